/*
 * A Cancel click makes the ChooseBtActivity's close button visible and changes nothing else.
 */
package com.garmera.spo2_bt;

import android.view.View;

/**
 * On click for Cancel
 *
 */
class BtCancelListener implements View.OnClickListener {
    final ChooseBtActivity activity;

    BtCancelListener(ChooseBtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeButton.setVisibility(View.VISIBLE);
    }
}
