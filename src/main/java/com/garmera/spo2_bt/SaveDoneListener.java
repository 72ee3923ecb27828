/*
 * Closes the dialog before finishing the activity, so the dialog is not still showing when its
 * window goes away.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class SaveDoneListener implements View.OnClickListener{
    final AddNewUserActivity activity;
    final AlertDialog dialog;

    SaveDoneListener(AddNewUserActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
