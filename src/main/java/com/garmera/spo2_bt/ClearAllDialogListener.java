/*
 * Handles a click by dismissing the held dialog and then finishing the ClearAllRecordActivity, so
 * the dialog closes before its activity ends.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class ClearAllDialogListener implements View.OnClickListener {
    final ClearAllRecordActivity activity;
    final AlertDialog dialog;

    ClearAllDialogListener(ClearAllRecordActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }

}
