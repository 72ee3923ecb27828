/*
 * Seeds three readings, two for user 1 and one for user 2, and makes user 1 the current user
 * before each test. One test presses the all button and checks that only user 1's rows are gone,
 * that the latest dialog shows the done text, and that its OK button finishes the screen. The
 * other presses cancel and checks that the screen finishes with all three rows left.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.garmera.spo2_bt.db.LocationContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClearAllRecordTest {

    @Before
    public void readings() {
        Fixtures.addReading(1, 1000, 97, 70, 1.4f);
        Fixtures.addReading(1, 2000, 96, 71, 1.4f);
        Fixtures.addReading(2, 3000, 95, 72, 1.4f);
        Fixtures.chooseUser(1, "Ann");
    }

    @Test
    public void allDeletesOnlyTheCurrentUsersReadingsAndTheDoneDialogCloses() {
        ClearAllRecordActivity screen = Robolectric.buildActivity(ClearAllRecordActivity.class).setup().get();
        screen.findViewById(R.id.btn_all).performClick();
        assertEquals(0, Fixtures.count(LocationContract.MEASURE_URI, "userid=1"));
        assertEquals(1, Fixtures.count(LocationContract.MEASURE_URI, "userid=2"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.done),
                ((TextView) done.getWindow().findViewById(R.id.message)).getText().toString());
        // The dialog's views are looked up in its own window, not in the activity.
        done.getWindow().findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesAndDeletesNothing() {
        ClearAllRecordActivity screen = Robolectric.buildActivity(ClearAllRecordActivity.class).setup().get();
        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
        // A null where counts every reading, whatever its user.
        assertEquals(3, Fixtures.count(LocationContract.MEASURE_URI, null));
    }
}
