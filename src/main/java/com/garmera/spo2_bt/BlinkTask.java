/*
 * Timer callback that, on each tick, posts a BlinkRunnable to the activity's UI thread, where
 * Android views must be changed.
 */
package com.garmera.spo2_bt;

import android.widget.TextView;

import java.util.TimerTask;

class BlinkTask extends TimerTask {
    final DataActivity activity;
    final TextView blinkView;

    BlinkTask(DataActivity activity, TextView blinkView) {
        this.activity = activity;
        this.blinkView = blinkView;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new BlinkRunnable(this));
    }

}
