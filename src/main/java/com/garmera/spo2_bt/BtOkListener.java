/*
 * An Ok click asks the ChooseBtActivity to request turning Bluetooth on, through
 * requestEnableBluetooth.
 */
package com.garmera.spo2_bt;

import android.view.View;

/**
 * On click for Ok
 * 
 */

class BtOkListener implements View.OnClickListener {
    final ChooseBtActivity activity;

    BtOkListener(ChooseBtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestEnableBluetooth();
    }
}
