/*
 * Cancel-button handler for a DataActivity alert dialog. It only cancels the dialog, and the
 * activity reference it keeps is not used.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.view.View;

class MessageCancelListener
  implements View.OnClickListener
{
  final DataActivity activity;
  final AlertDialog dialog;

  MessageCancelListener(DataActivity dataActivity, AlertDialog alertDialog)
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
