/*
 * Handler for DataActivity that acts on Bluetooth service messages by their what code. It logs
 * state changes and sets or clears btReady. It passes received bytes to the activity's
 * OximeterReader and records the connected device's address and name. It shows toasts and closes
 * the connect dialog on connection or failure.
 */
package com.garmera.spo2_bt;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class UiHandler extends Handler
{
  final DataActivity activity;
  
  UiHandler(DataActivity dataActivity)
  {
    this.activity = dataActivity;
  }
  
  @Override
  public void handleMessage(Message msg) {
    // Message codes come from the Bluetooth service.
    switch (msg.what)
    {
    // Sync with the BT service, and get the messages
    case 1:
      Log.i("btService", ("MESSAGE_STATE_CHANGE: " + activity.getState(msg.arg1)));
      break;
    // arg1 is the count of valid bytes in the array, so only that many are decoded. Any received
    // data marks the link ready.
    case 2:
      byte[] buffer = (byte[]) msg.obj;
      this.activity.btReady = true;
      this.activity.oximeterReader.setBuffer(buffer, msg.arg1);
      break;
    case 7:
      // Clears btReady, and case 2 sets it again when data next arrives.
      this.activity.btReady = false;
      break;
    case 4:
      // Success and failure both close the connect dialog only when it exists and is showing, so a
      // message that arrives without one still goes on to the toast.
      if ((this.activity.connectDialog != null) && (this.activity.connectDialog.isShowing()))
        this.activity.connectDialog.dismiss();
      // The key is read exactly as "device_addres". A Bundle returns null for a key the sender did
      // not use.
      this.activity.deviceAddress = msg.getData().getString("device_addres");
      this.activity.deviceName = msg.getData().getString("device_name");
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.bt_connected) + activity.deviceName, Toast.LENGTH_SHORT).show();
      break;
    case 5:
      Toast.makeText(this.activity.getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
      break;
    case 6:
      if ((this.activity.connectDialog != null) && (this.activity.connectDialog.isShowing()))
        this.activity.connectDialog.dismiss();
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.bt_connect_fail), Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
