/*
 * OK-button handler for a DataActivity alert dialog. It dismisses the dialog, switches Bluetooth
 * off through the activity, and then finishes that activity, in that order.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class MessageOkListener
  implements View.OnClickListener
{
  final DataActivity activity;
  final AlertDialog dialog;

  MessageOkListener(DataActivity dataActivity, AlertDialog alertDialog)
  {
    this.activity = dataActivity;
    this.dialog = alertDialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.activity.disableBluetooth();
    this.activity.finish();
  }
}
