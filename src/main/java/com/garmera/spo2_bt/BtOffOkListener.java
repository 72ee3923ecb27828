/*
 * Dialog click listener that keeps a reference to the DataActivity, but its onClick is empty, so a
 * click runs no code here.
 */
package com.garmera.spo2_bt;

import android.content.DialogInterface;

class BtOffOkListener
  implements DialogInterface.OnClickListener
{
  final DataActivity activity;

  BtOffOkListener(DataActivity dataActivity)
  {
    this.activity = dataActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
  }
}
