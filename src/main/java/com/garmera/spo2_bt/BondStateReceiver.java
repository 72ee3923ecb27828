/*
 * Listens for Bluetooth bond state broadcasts and, when a device ends up with no bond, turns the
 * unbond reason into a pairing error message shown as a short toast naming the device.
 */
package com.garmera.spo2_bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class BondStateReceiver extends BroadcastReceiver {
    final DataActivity activity;

    BondStateReceiver(DataActivity activity) {
        this.activity = activity;
    }

    private void showBondError(Context context, String deviceName, int reason) {
        // Zero means no message; it stays zero for reason 3 and any code outside 1 to 8, and the
        // check below then skips the toast.
        int messgaeId = 0;
        // Unbond reason codes reported by the system
        switch(reason) {
            case 1:
                messgaeId = R.string.bluetooth_pairing_pin_error_message;
                break;

            case 2:
                messgaeId = R.string.bluetooth_pairing_rejected_error_message;
                break;

            case 4:
                messgaeId = R.string.bluetooth_pairing_device_down_error_message;
                break;

            case 5:
            case 6:
            case 7:
            case 8:
                messgaeId = R.string.bluetooth_pairing_error_message;
                break;
        }

        if (messgaeId != 0) {
            // The device name fills the message's format argument, so reason 2 gives the rejected
            // message naming that device.
            String message = context.getString(messgaeId, deviceName);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                // Only BOND_NONE is handled; bonding and bonded states are ignored.
                switch(state) {
                    case BluetoothDevice.BOND_NONE:
                        // The reason extra is read by its string key; if it is missing it defaults
                        // to BluetoothDevice.ERROR, which matches no case and shows nothing.
                        int reason = intent.getIntExtra("android.bluetooth.device.extra.REASON", BluetoothDevice.ERROR);
                        this.showBondError(context, device.getName(), reason);
                        break;
                }
            }
        }
    }
}
