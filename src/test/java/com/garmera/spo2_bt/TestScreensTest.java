/*
 * Checks the developer screens reached from TestActivity. Its fake-reading button hands the
 * running live screen an update_data intent. Its two table screens each list rows, add one fixed
 * sample and delete all. Rows added through Fixtures after a table screen is built still show in
 * its list.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmera.spo2_bt.db.DBOperatorTest;
import com.garmera.spo2_bt.db.LocationContract;
import com.garmera.spo2_bt.db.MeasureDBTest;
import com.garmera.spo2_bt.grapy.LineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @After
    public void settle() throws InterruptedException {
        Oximeter.settle();
    }

    /**
     * The list is counted only after Fixtures.await has run, since the tests add and delete rows
     * after the screen is built.
     */
    private static int listed(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        Fixtures.await(() -> true);
        return list.getAdapter().getCount();
    }

    @Test
    public void fakeReadingReachesTheRunningLiveScreen() {
        long user = Fixtures.addUser("Ann");
        ActivityController<DataActivity> live = Oximeter.start(new Intent("show_data").putExtra("user_id", user));
        TestActivity tests = Robolectric.buildActivity(TestActivity.class).setup().get();
        Intent reading = Fixtures.clickOn(tests, R.id.test_get_data);
        assertEquals("update_data", reading.getAction());
        assertEquals(DataActivity.class.getName(), reading.getComponent().getClassName());

        // The intent goes to the already running screen; the fake reading shows 0.0 % perfusion
        // and dashes for SpO2, yet adds one wave value and one row for the chosen user.
        live.newIntent(reading);
        DataActivity screen = live.get();
        assertEquals("0.0 %", ((TextView) screen.findViewById(R.id.tv_pl)).getText().toString());
        assertEquals("- - %", ((TextView) screen.findViewById(R.id.tv_spo2)).getText().toString());
        assertEquals(1, ((LineData) screen.waveChart.getLineData().get(0)).getValues().size());
        assertEquals(1, Fixtures.count(LocationContract.MEASURE_URI, "userid=" + user));
    }

    @Test
    public void userTableScreenAddsItsSampleAndDeletesAll() {
        TestActivity tests = Robolectric.buildActivity(TestActivity.class).setup().get();
        Intent open = Fixtures.clickOn(tests, R.id.test_user_db);
        DBOperatorTest screen = Robolectric.buildActivity(DBOperatorTest.class, open).setup().get();
        // This user is added after the screen was built, yet it is listed.
        Fixtures.addUser("Ann");
        assertEquals(1, listed(screen));
        screen.findViewById(R.id.btnDBAdd).performClick();
        assertEquals(2, listed(screen));
        // The add button's sample user is fixed: name '123', sex 0, age 10, height 150, weight 60.
        assertEquals(1, Fixtures.count(LocationContract.DATAZ_URI,
                "username='123' and sex=0 and age=10 and height=150 and weight=60"));
        screen.findViewById(R.id.btnDBDelAll).performClick();
        assertEquals(0, listed(screen));
        assertEquals(0, Fixtures.count(LocationContract.DATAZ_URI, null));
    }

    @Test
    public void measureTableScreenAddsItsSampleAndDeletesAll() {
        TestActivity tests = Robolectric.buildActivity(TestActivity.class).setup().get();
        Intent open = Fixtures.clickOn(tests, R.id.test_measure_db);
        MeasureDBTest screen = Robolectric.buildActivity(MeasureDBTest.class, open).setup().get();
        // This reading is for user 2, so the sample added next, for user 1, is a second, distinct
        // row.
        Fixtures.addReading(2, 1000, 97, 70, 1.4f);
        assertEquals(1, listed(screen));
        screen.findViewById(R.id.btnDBAdd).performClick();
        assertEquals(2, listed(screen));
        // The sample reading stores SpO2 10, pulse 150, PI 60 and a positive date.
        assertEquals(1, Fixtures.count(LocationContract.MEASURE_URI,
                "userid=1 and spo2=10 and pr=150 and pi=60 and date>0"));
        screen.findViewById(R.id.btnDBDelAll).performClick();
        assertEquals(0, listed(screen));
    }
}
