/*
 * Dialog button handler for a ChooseBtActivity whose onClick body is empty, so a press does
 * nothing beyond the dialog's own handling.
 */
package com.garmera.spo2_bt;

import android.content.DialogInterface;

/**
 * listener for discover ok
 *
 */
class DiscoverOkListener implements DialogInterface.OnClickListener {
    final ChooseBtActivity activity;

    DiscoverOkListener(ChooseBtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
