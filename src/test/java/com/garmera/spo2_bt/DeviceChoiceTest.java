/*
 * Covers how the app picks and connects a Bluetooth oximeter: the startup check that opens the
 * chooser, the chooser list fed by discovery broadcasts, the intents the chooser sends back, and
 * the live screen's connect, failure, lost-link and pairing-error paths. Broadcasts go through the
 * application and reach receivers when broadcast idles the main looper once. Connection state is
 * read from the btService log tag through lastStateChange. Oximeter.settle runs after every test,
 * passed or failed.
 */
package com.garmera.spo2_bt;

import static com.garmera.spo2_bt.Fixtures.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmera.spo2_bt.grapy.LineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DeviceChoiceTest {

    @After
    public void settle() throws InterruptedException {
        Oximeter.settle();
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // await with a condition that already holds idles the main looper once, which is when the
        // registered receivers run.
        await(() -> true);
    }

    private static Intent found(BluetoothDevice device) {
        return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    private static Intent unbonded(BluetoothDevice device, int reason) {
        return new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra("android.bluetooth.device.extra.REASON", reason);
    }

    /**
     * Returns the last logged state change under the btService tag, or an empty string if none was
     * logged yet.
     */
    private static String lastStateChange() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("btService");
        String last = "";
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("MESSAGE_STATE_CHANGE")) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void startupOpensTheChooserUnlessABonzerIsBonded() throws Exception {
        DataActivity screen = Oximeter.start(new Intent()).get();
        // Bonded devices are cleared after the screen has started, so the startup check that opens
        // the chooser runs after this point; the sleep and idle give it time.
        shadowOf(adapter()).setBondedDevices(Set.of());
        Thread.sleep(2500);
        await(() -> true);
        assertEquals(ChooseBtActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        BluetoothDevice other = Oximeter.device("00:00:00:00:00:01", "Pulse");
        shadowOf(adapter()).setBondedDevices(Set.of(other));
        // Calling run directly repeats the check on the test thread, so its result can be read at
        // once.
        new BtStartupTask(screen).run();
        assertEquals(ChooseBtActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With a bonded device at Oximeter.ADDRESS named Bonzer, the check starts no chooser and
        // keeps that same object in lastDevice.
        BluetoothDevice bonzer = Oximeter.device(Oximeter.ADDRESS, "Bonzer");
        shadowOf(adapter()).setBondedDevices(Set.of(other, bonzer));
        new BtStartupTask(screen).run();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertSame(bonzer, screen.lastDevice);
    }

    @Test
    public void chooserListsEachFoundDeviceOnceAndRestartsWhenDiscoveryEnds() {
        ChooseBtActivity chooser = Robolectric.buildActivity(ChooseBtActivity.class).setup().get();
        assertTrue(adapter().isDiscovering());
        BluetoothDevice paired = Oximeter.device("00:00:00:00:00:02", "Paired one");
        // Marked bonded so its row shows the bind label; the unbonded row shows a single space.
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothDevice fresh = Oximeter.device("00:00:00:00:00:03", "New one");
        broadcast(found(paired));
        broadcast(found(fresh));
        // The paired device is found a second time; the list must still hold two rows.
        broadcast(found(paired));

        ListView list = chooser.findViewById(R.id.bt_list);
        // Makes the ListView create its row views so getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        assertEquals(chooser.getString(R.string.bind),
                ((TextView) list.getChildAt(0).findViewById(R.id.bound)).getText().toString());
        assertEquals(" ", ((TextView) list.getChildAt(1).findViewById(R.id.bound)).getText().toString());
        assertEquals("00:00:00:00:00:03", ((TextView) list.getChildAt(1).findViewById(R.id.mac)).getText().toString());

        View restart = chooser.findViewById(R.id.btn_restart);
        assertEquals(View.GONE, restart.getVisibility());
        // Discovery is stopped first so that the restart click is seen turning it back on.
        adapter().cancelDiscovery();
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(View.VISIBLE, restart.getVisibility());
        restart.performClick();
        assertTrue(adapter().isDiscovering());
    }

    @Test
    public void aNewScanEmptiesTheListAndTheAdapterComingOnStartsOne() {
        ChooseBtActivity chooser = Robolectric.buildActivity(ChooseBtActivity.class).setup().get();
        broadcast(found(Oximeter.device("00:00:00:00:00:03", "New one")));
        ListView list = chooser.findViewById(R.id.bt_list);
        shadowOf(list).populateItems();
        // A new scan starting clears the rows found by the earlier one.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        shadowOf(list).populateItems();
        assertEquals(0, list.getCount());

        // Stopped again so that the STATE_ON broadcast is what restarts discovery.
        adapter().cancelDiscovery();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(adapter().isDiscovering());
    }

    @Test
    public void aChosenDeviceThatStartsTheLiveScreenIsConnected() {
        ActivityController<DataActivity> live = Oximeter.start(Oximeter.chosen(Oximeter.ADDRESS, "Bonzer"));
        // Waits for the connected state in the log; the toast must then begin with the connected
        // text.
        await(() -> "MESSAGE_STATE_CHANGE: STATE_CONNECTED".equals(lastStateChange()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(live.get().getString(R.string.bt_connected)));
    }

    @Test
    public void anInsecureLinkConnectsToo() {
        DataActivity live = Oximeter.start(new Intent()).get();
        // Reads the screen's private connector field to call connect with false, the insecure
        // link.
        BluetoothConnector connector = ReflectionHelpers.getField(live, "btConnector");
        connector.connect(Oximeter.device(Oximeter.ADDRESS, "Bonzer"), false);
        await(() -> "MESSAGE_STATE_CHANGE: STATE_CONNECTED".equals(lastStateChange()));
    }

    @Test
    public void tappingADeviceConnectsTheLiveScreenAndCloseReturnsWithout() {
        ActivityController<DataActivity> live = Oximeter.start(new Intent());
        ChooseBtActivity chooser = Robolectric.buildActivity(ChooseBtActivity.class).setup().get();
        broadcast(found(Oximeter.device(Oximeter.ADDRESS, "Bonzer")));
        ListView list = chooser.findViewById(R.id.bt_list);
        shadowOf(list).populateItems();
        // Tapping the row cancels discovery, finishes the chooser and sends the device back to
        // DataActivity with action choose_bt_done.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(adapter().isDiscovering());
        assertTrue(chooser.isFinishing());
        Intent chosen = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("choose_bt_done", chosen.getAction());

        // Hands the chooser's intent to the running live screen, which shows a connecting dialog
        // with the device name.
        live.newIntent(chosen);
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(live.get().getString(R.string.connect_to) + "Bonzer",
                shadowOf(connecting).getMessage().toString());
        await(() -> !connecting.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(live.get().getString(R.string.bt_connected)));
        assertEquals("MESSAGE_STATE_CHANGE: STATE_CONNECTED", lastStateChange());

        ChooseBtActivity again = Robolectric.buildActivity(ChooseBtActivity.class).setup().get();
        again.findViewById(R.id.btn_close).performClick();
        assertTrue(again.isFinishing());
        Intent cancel = shadowOf(again).getNextStartedActivity();
        assertEquals("choose_bt_cancel", cancel.getAction());
        assertNull(cancel.getExtras());
    }

    @Test
    public void failedConnectToastsAndListensAgain() throws Exception {
        ActivityController<DataActivity> live = Oximeter.start(new Intent());
        // With Oximeter.socket() closed before the choice arrives, the connect fails; the screen
        // must toast, hide the connecting dialog and go back to listening.
        Oximeter.socket().close();
        live.newIntent(Oximeter.chosen(Oximeter.ADDRESS, "Bonzer"));
        await(() -> live.get().getString(R.string.bt_connect_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("MESSAGE_STATE_CHANGE: STATE_LISTEN", lastStateChange());
    }

    @Test
    public void lostLinkToastsClearsReadyAndListensAgain() throws Exception {
        ActivityController<DataActivity> live = Oximeter.start(new Intent());
        Oximeter.connect(live);
        // The oximeter sends one frame and goes away: its end of the link dies.
        Thread oximeter = new Thread(() -> {
            try {
                Oximeter.send(Oximeter.frame(4, 50, 0, 80, 97));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        oximeter.start();
        // Joined so the frame is fully sent, and the sending end gone, before the test waits for
        // the lost-link toast.
        oximeter.join();
        await(() -> live.get().getString(R.string.connection_lost).equals(ShadowToast.getTextOfLatestToast()));
        // The one frame sent before the drop reached the first line of the wave chart as exactly
        // one value.
        assertEquals(1, ((LineData) live.get().waveChart.getLineData().get(0)).getValues().size());
        assertFalse(live.get().btReady);
        assertEquals("MESSAGE_STATE_CHANGE: STATE_LISTEN", lastStateChange());
    }

    @Test
    public void pairingThatEndsUnbondedWithAKnownReasonNamesTheDevice() {
        Oximeter.start(new Intent());
        BluetoothDevice device = Oximeter.device(Oximeter.ADDRESS, "Bonzer");
        Context app = RuntimeEnvironment.getApplication();
        // The reason goes under the platform's extra name as a raw string key; reason 1 gives the
        // PIN error toast naming the device.
        broadcast(unbonded(device, 1));
        assertEquals(app.getString(R.string.bluetooth_pairing_pin_error_message, "Bonzer"),
                ShadowToast.getTextOfLatestToast());
        broadcast(unbonded(device, 3));
        // Reason 3 adds no toast: the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());

        // With the chooser open too, reason 4 raises the count from 1 to 3, two toasts in that one
        // step, one of them naming the device as down.
        Robolectric.buildActivity(ChooseBtActivity.class).setup();
        broadcast(unbonded(device, 4));
        assertTrue(ShadowToast.showedToast(
                app.getString(R.string.bluetooth_pairing_device_down_error_message, "Bonzer")));
        assertEquals(3, ShadowToast.shownToastCount());
        broadcast(unbonded(device, 7));
        // Reason 7 gives the general pairing error text with the device name.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.bluetooth_pairing_error_message, "Bonzer")));
    }
}
