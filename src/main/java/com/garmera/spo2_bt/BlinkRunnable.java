/*
 * Toggles the blink view's text between red and transparent on each run; any other current color
 * is left unchanged, so blinking only happens once the view is red or transparent.
 */
package com.garmera.spo2_bt;

import android.graphics.Color;

class BlinkRunnable implements Runnable {
    final BlinkTask task;

    BlinkRunnable(BlinkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        switch(task.blinkView.getCurrentTextColor()) {
            case Color.RED:
                task.blinkView.setTextColor(Color.TRANSPARENT);
                break;
            case Color.TRANSPARENT:
                task.blinkView.setTextColor(Color.RED);
                break;
        }
    }

}
