/*
 * Closes the given dialog with dismiss, not cancel, so no cancel listener on the dialog runs.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GraphActivity activity;
	final AlertDialog dialog;

	DismissDialogClickListener(GraphActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
