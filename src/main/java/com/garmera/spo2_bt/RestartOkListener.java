/*
 * OK-button handler for a DataActivity restart dialog. It dismisses the dialog, rebuilds the
 * points of the activity's wave chart, and then opens ChooseBtActivity so a Bluetooth device can
 * be chosen again.
 */
package com.garmera.spo2_bt;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class RestartOkListener
  implements View.OnClickListener
{
  final DataActivity activity;
  final AlertDialog dialog;

  RestartOkListener(DataActivity dataActivity, AlertDialog alertDialog)
  {
    this.activity = dataActivity;
    this.dialog = alertDialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();

    // Rebuilds the wave chart's points before the device chooser opens.
    this.activity.waveChart.buildPoints();

    this.activity.startActivity(new Intent().setClass(this.activity, ChooseBtActivity.class));
  }
}
