/*
 * Cancel-button handler for a DataActivity restart dialog. It only cancels the dialog, and the
 * activity reference it keeps goes unused.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class RestartCancelListener
  implements View.OnClickListener
{
  final DataActivity activity;
  final AlertDialog dialog;

  RestartCancelListener(DataActivity dataActivity, AlertDialog alertDialog)
  {
    this.activity = dataActivity;
    this.dialog = alertDialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.cancel();
  }
}
