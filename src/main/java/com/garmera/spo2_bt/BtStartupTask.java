/*
 * Timer task that searches the Bluetooth adapter's bonded devices for one named "Bonzer" and
 * stores it as the activity's lastDevice. If nothing is bonded, or no match leaves lastDevice
 * null, it opens ChooseBtActivity so a device can be picked.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import java.util.Set;
import java.util.TimerTask;

class BtStartupTask extends TimerTask
{
  final DataActivity activity;

  BtStartupTask(DataActivity dataActivity)
  {
    this.activity = dataActivity;
  }

  @Override
  public void run()
  {
    Set<BluetoothDevice> deviceSet = this.activity.mBluetoothAdapter.getBondedDevices();
    if (0 == deviceSet.size()) {
        Log.d("btchecking", "BT check ok. No pair device");
        this.activity.startActivity(new Intent().setClass(this.activity, ChooseBtActivity.class));
    } else {
      // If several bonded devices share the name, the last one iterated is kept.
      for (BluetoothDevice device : deviceSet) {
        if ("Bonzer".equals(device.getName())) {
          this.activity.lastDevice = device;
        }
      }
      // This tests the activity field, so a lastDevice stored by an earlier run also keeps the
      // chooser closed.
      if (this.activity.lastDevice == null) {
        this.activity.startActivity(new Intent().setClass(this.activity,
                                                          ChooseBtActivity.class));
      }
    }
  }
}
