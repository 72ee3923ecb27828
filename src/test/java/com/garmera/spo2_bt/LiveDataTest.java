/*
 * Drives the live screen with oximeter frames built by Oximeter.frame and written into
 * Robolectric's Bluetooth socket after Oximeter.connect. It checks what reaches the SpO2, pulse
 * and perfusion fields, the wave chart and the measure table. Each frame test sends, then waits
 * with Fixtures.await until the screen shows the change before asserting. Other tests cover the
 * info rows, the search button and the exit dialog, and settle() runs after every test.
 */
package com.garmera.spo2_bt;

import static com.garmera.spo2_bt.Fixtures.await;
import static com.garmera.spo2_bt.Oximeter.frame;
import static com.garmera.spo2_bt.Oximeter.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garmera.spo2_bt.db.LocationContract;
import com.garmera.spo2_bt.grapy.LineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    @After
    public void settle() throws InterruptedException {
        Oximeter.settle();
    }

    private static String text(DataActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Values held by the wave chart's first line, in the order they arrived.
     */
    private static List<?> wave(DataActivity screen) {
        return ((LineData) screen.waveChart.getLineData().get(0)).getValues();
    }

    @Test
    public void framesReachTheScreenAndTheUsersReadingIsStoredOncePerSecond() throws Exception {
        long user = Fixtures.addUser("Ann");
        ActivityController<DataActivity> controller =
                Oximeter.start(new Intent("show_data").putExtra("user_id", user));
        DataActivity screen = controller.get();
        assertEquals("- - %", text(screen, R.id.tv_spo2));
        Oximeter.connect(controller);

        // Two frames in one read reach the screen within the same second: only the first is stored.
        byte[] two = new byte[10];
        // Both frames carry signal code 8, which the perfusion field shows as 20.0 %.
        System.arraycopy(frame(8, 60, 0, 70, 98), 0, two, 0, 5);
        System.arraycopy(frame(8, 61, 0, 71, 94), 0, two, 5, 5);
        send(two);
        // The screen ends on the second frame's values: 94 % in red and pulse 71, with both wave
        // values kept in order.
        await(() -> text(screen, R.id.tv_spo2).equals("94 %"));
        assertEquals(0xFFFF0000, ((TextView) screen.findViewById(R.id.tv_spo2)).getCurrentTextColor());
        assertEquals("71 bpm", text(screen, R.id.tv_prbpm));
        assertEquals("20.0 %", text(screen, R.id.tv_pl));
        assertEquals(List.of(60f, 61f), wave(screen));
        // Only the first frame, with SpO2 98, became a row, tied to the user from the intent.
        assertEquals(1, Fixtures.count(LocationContract.MEASURE_URI, "userid=" + user + " and spo2=98"));
        assertEquals(1, Fixtures.count(LocationContract.MEASURE_URI, null));

        // Waiting a full second puts the next frame in a new second, so it is stored too; pulse
        // 172 also exercises the high bit carried in the flags byte.
        Thread.sleep(1000);
        send(frame(4, 62, 0, 172, 96));
        await(() -> text(screen, R.id.tv_spo2).equals("96 %"));
        // At 96 % the SpO2 text is white, where 94 % was red.
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.tv_spo2)).getCurrentTextColor());
        assertEquals("172 bpm", text(screen, R.id.tv_prbpm));
        // Signal code 4 maps to 1.4 %.
        assertEquals("1.4 %", text(screen, R.id.tv_pl));
        assertEquals(2, Fixtures.count(LocationContract.MEASURE_URI, "userid=" + user));
        Fixtures.assertNoClosedManagedCursor(screen);
    }

    @Test
    public void aReadingThatStartsTheScreenIsShown() {
        DataActivity screen = Oximeter.start(new Intent("update_data").putExtra("spo2", 97)
                .putExtra("pr", 80).putExtra("pi", 2).putExtra("date", 1000L)).get();
        assertEquals("97 %", text(screen, R.id.tv_spo2));
        assertEquals("80 bpm", text(screen, R.id.tv_prbpm));
        assertEquals(1, wave(screen).size());
    }

    @Test
    public void probeErrorClearsTheValuesAndTheWaveWhileOtherInvalidFramesOnlyMoveTheWave() throws Exception {
        // This intent has no user_id, and no row is stored anywhere in this test, not even for the
        // valid 97 % frame.
        ActivityController<DataActivity> controller = Oximeter.start(new Intent("show_data"));
        DataActivity screen = controller.get();
        Oximeter.connect(controller);
        send(frame(4, 50, 0, 80, 97));
        await(() -> text(screen, R.id.tv_spo2).equals("97 %"));

        // Flag 0x10 in the third byte empties all three fields and marks the wave chart empty.
        send(frame(4, 50, 0x10, 80, 97));
        await(() -> text(screen, R.id.tv_spo2).equals("- - %"));
        assertEquals("- - bpm", text(screen, R.id.tv_prbpm));
        assertEquals("- - %", text(screen, R.id.tv_pl));
        assertTrue((Boolean) ReflectionHelpers.getField(screen.waveChart, "empty"));

        // Flag 0x20 makes the frame invalid but not a probe error: its wave value 33 is still
        // appended and clears the empty mark, while the fields keep their dashes.
        send(frame(4, 33, 0x20, 90, 99));
        await(() -> wave(screen).size() == 2);
        assertEquals(33f, wave(screen).get(1));
        assertFalse((Boolean) ReflectionHelpers.getField(screen.waveChart, "empty"));
        assertEquals("- - %", text(screen, R.id.tv_spo2));
        assertEquals(0, Fixtures.count(LocationContract.MEASURE_URI, null));
    }

    @Test
    public void eachRowOpensItsExplanationWhoseButtonClosesIt() {
        DataActivity screen = Oximeter.start(new Intent()).get();
        // Each row gives the view to click, then the title and message the dialog must show.
        int[][] rows = {
            {R.id.data_spo2, R.string.about_spo2, R.string.about_spo2_info},
            {R.id.data_pr, R.string.about_pr, R.string.about_pr_info},
            {R.id.data_pl, R.string.about_pi, R.string.about_pi_info},
        };
        for (int[] row : rows) {
            screen.findViewById(row[0]).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            // The dialog screen is built from the intent the row started, so its texts come from
            // that intent.
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
            assertEquals(screen.getString(row[1]), ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
            assertEquals(screen.getString(row[2]), ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
            dialog.findViewById(R.id.dialog_btn).performClick();
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void searchOpensTheChooserUntilDataComesThenOffersToRestart() throws Exception {
        ActivityController<DataActivity> controller = Oximeter.start(new Intent());
        DataActivity screen = controller.get();
        // With no data yet, the search button opens the device chooser straight away.
        screen.findViewById(R.id.search_bt).performClick();
        assertEquals(ChooseBtActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Oximeter.connect(controller);
        send(frame(4, 40, 0, 80, 97));
        // btReady and one wave value show that data has come in; after that the button asks before
        // restarting discovery.
        await(() -> screen.btReady && wave(screen).size() == 1);
        screen.findViewById(R.id.search_bt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.restart_bt_discovery),
                ((TextView) dialog.getWindow().findViewById(R.id.message)).getText().toString());
        // OK closes the dialog, keeps the wave's one point and opens the chooser again.
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(screen.waveChart, "points")).size());
        assertEquals(ChooseBtActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExitAndOkTurnsBluetoothOff() {
        DataActivity screen = Oximeter.start(new Intent()).get();
        // Back only asks; cancel closes the dialog and the screen keeps running.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.exit_info),
                ((TextView) dialog.getWindow().findViewById(R.id.message)).getText().toString());
        dialog.getWindow().findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // OK turns the default adapter off and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(screen.isFinishing());
    }
}
