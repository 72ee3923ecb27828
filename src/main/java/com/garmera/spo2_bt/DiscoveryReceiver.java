/*
 * Reacts to Bluetooth broadcasts for a ChooseBtActivity and keeps its device list and restart
 * button in step with discovery. A scan start clears the list and hides the button. A found device
 * is added when accepted, and a scan end shows the button again. The adapter turning on starts a
 * scan, and a bond falling to none shows a pairing error toast.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Receive result of discovery
 * 
 * 
 */
class DiscoveryReceiver extends BroadcastReceiver {
    final ChooseBtActivity activity;

    DiscoveryReceiver(ChooseBtActivity activity) {
        this.activity = activity;
    }

    /**
     * Maps the reason for a lost bond to a message: 1, 2 and 4 have their own texts, and 5 to 8
     * share a general one. Any other code, including the missing-extra default, shows nothing. For
     * example, reason 2 shows the rejected text formatted with the device name.
     */
    private void showPairingError(Context context, String deviceName, int errorCode) {
        int msgId;
        switch (errorCode) {
            case 1:
                msgId = R.string.bluetooth_pairing_pin_error_message;
                break;
            case 2:
                msgId = R.string.bluetooth_pairing_rejected_error_message;
                break;
            case 4:
                msgId = R.string.bluetooth_pairing_device_down_error_message;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                msgId = R.string.bluetooth_pairing_error_message;
                break;
            default:
                return;
        }
        String message = context.getString(msgId, deviceName);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Each found device becomes a map with the keys "name", "mac" and "bound".
            HashMap<String, String> item = new HashMap<String, String>();
            Log.d("btchecking", "Get BT device:" + device.getName() + "-" + device.getAddress());

            item.put("name", device.getName());
            item.put("mac", device.getAddress());
            // A bonded device is marked with the bind text and sets activity.registered, which
            // this receiver only ever sets to true.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                item.put("bound", activity.getResources().getString(R.string.bind));
                activity.registered = true;
            } else {
                item.put("bound", activity.getResources().getString(R.string.space));
            }
            // Only items accepted by activity.isNewDevice are added, and the adapter is then told
            // to redraw.
            if (activity.isNewDevice(item)) {
                activity.devices.add(item);
                activity.deviceAdapter.notifyDataSetChanged();
            }
        }
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.restartButton.setVisibility(View.VISIBLE);
        }
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            activity.restartButton.setVisibility(View.GONE);
            // Clearing here makes each scan start from an empty list, and the restart button stays
            // hidden until the finished broadcast arrives.
            activity.devices.clear();
            activity.deviceAdapter.notifyDataSetChanged();
        }

        // Enabling the adapter is asynchronous, so discovery starts once it reports it is on.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
        }

        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            // A missing extra reads as Integer.MIN_VALUE, which is not BOND_NONE, so the broadcast
            // is ignored.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
            // Only report when the bond state became NONE
            if (bondState != BluetoothDevice.BOND_NONE)
                return;
            // Device just got unbound.
            int errorCode = intent.getIntExtra("android.bluetooth.device.extra.REASON", Integer.MIN_VALUE);
            showPairingError(context, device.getName(), errorCode);
        }
    }
}
