/*
 * Cancel button handler for a dialog in AddNewUserActivity; cancel, unlike dismiss, also fires the
 * dialog's cancel listener if one is set.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

/**
 * On click for cancel 
 * 
 */
class CancelClickListener implements View.OnClickListener {
    final AddNewUserActivity activity;
    final AlertDialog dialog;

    CancelClickListener(AddNewUserActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
