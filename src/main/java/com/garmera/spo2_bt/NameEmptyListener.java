/*
 * Closes the given dialog with cancel, so a cancel listener on it runs; the activity itself stays
 * open.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class NameEmptyListener implements View.OnClickListener {
    final AddNewUserActivity activity;
    final AlertDialog dialog;

    NameEmptyListener(AddNewUserActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
