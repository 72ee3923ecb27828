package com.garmera.spo2_bt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.garmera.spo2_bt.db.LocationContract;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Stored users and readings, the chosen user, clicks that start a screen, and waiting for worker threads. */
public final class Fixtures {

    public static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    public static long addUser(String name) {
        ContentValues values = new ContentValues();
        values.put("username", name);
        return Long.parseLong(resolver().insert(LocationContract.DATAZ_URI, values).getLastPathSegment());
    }

    public static long addReading(long userId, long date, int spo2, int pr, float pi) {
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("date", date);
        values.put("spo2", spo2);
        values.put("pr", pr);
        values.put("pi", pi);
        return Long.parseLong(resolver().insert(LocationContract.MEASURE_URI, values).getLastPathSegment());
    }

    public static void chooseUser(long id, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("pre", Context.MODE_PRIVATE).edit()
                .putLong("current_id", id).putString("current_name", name).commit();
    }

    /** Clicks the view and returns the start of an activity that the click asked for. */
    public static Intent clickOn(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** On a device a closed managed cursor ends the app when the activity restarts and requeries it. */
    public static void assertNoClosedManagedCursor(Activity screen) {
        for (Cursor cursor : shadowOf(screen).getManagedCursors()) {
            assertFalse(cursor.isClosed());
        }
    }

    public static int count(Uri uri, String where) {
        try (Cursor cursor = resolver().query(uri, new String[] {"_id"}, where, null, null)) {
            return cursor.getCount();
        }
    }

    /** Runs the main looper until the condition holds, as the app's threads post to it. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Fixtures() {
    }
}
