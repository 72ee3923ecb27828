package com.garmera.spo2_bt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.UUID;

/**
 * The live screen and the oximeter behind Robolectric's Bluetooth shadows. DataActivity runs its
 * Bluetooth start-up task 2 s after it starts; settle() lets it fire within the test that started
 * the screen; with the oximeter bonded it opens nothing. No screen is destroyed: DataActivity's
 * onDestroy ends the process.
 */
final class Oximeter {
    static final String ADDRESS = "00:11:22:33:44:55";
    private static long startedAt;

    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    static ActivityController<DataActivity> start(Intent intent) {
        BluetoothDevice bonzer = device(ADDRESS, "Bonzer");
        shadowOf(bonzer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(bonzer));
        startedAt = System.currentTimeMillis();
        return Robolectric.buildActivity(DataActivity.class, intent).setup();
    }

    static void settle() throws InterruptedException {
        if (startedAt != 0) {
            Thread.sleep(Math.max(0, startedAt + 2500 - System.currentTimeMillis()));
            startedAt = 0;
            Fixtures.await(() -> true);
        }
    }

    /** What the device chooser hands the live screen once a device is tapped. */
    static Intent chosen(String address, String name) {
        return new Intent("choose_bt_done").putExtra("device_address", address).putExtra("device_name", name);
    }

    static void connect(ActivityController<DataActivity> screen) {
        device(ADDRESS, "Bonzer");
        screen.newIntent(chosen(ADDRESS, "Bonzer"));
        Fixtures.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Connected to"));
    }

    static BluetoothSocket socket() throws Exception {
        return device(ADDRESS, "Bonzer").createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    static byte[] frame(int signal, int wave, int flags, int pr, int spo2) {
        return new byte[] {(byte) (0x80 | signal), (byte) wave, (byte) (flags | (pr & 0x80) >> 1),
            (byte) (pr & 0x7f), (byte) spo2};
    }

    /** Writes bytes into the connected socket, as the oximeter sends them. */
    static void send(byte[] bytes) throws Exception {
        shadowOf(socket()).getInputStreamFeeder().write(bytes);
    }

    private Oximeter() {
    }
}
