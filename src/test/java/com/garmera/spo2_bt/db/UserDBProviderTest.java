/*
 * Exercises the content provider behind the LocationContract URIs through the resolver. User rows
 * in dataz get defaults on insert, and a row URI limits an update or delete to that one id,
 * combined with any selection passed. Measure rows come back newest first, a version one database
 * file is replaced with usable tables when opened, both tables report the same MIME types, and an
 * unknown path is refused with IllegalArgumentException.
 */
package com.garmera.spo2_bt.db;

import static com.garmera.spo2_bt.Fixtures.addReading;
import static com.garmera.spo2_bt.Fixtures.count;
import static com.garmera.spo2_bt.Fixtures.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserDBProviderTest {

    @Test
    public void newUserRowGetsDefaultsAndRowUrisAddressOneRow() {
        // Taken before the insert, so it is a lower bound for the created timestamp.
        long before = System.currentTimeMillis();
        Uri first = resolver().insert(LocationContract.DATAZ_URI, null);
        Uri second = resolver().insert(LocationContract.DATAZ_URI, null);
        String[] columns = {"username", "created", "sex", "age", "height", "weight"};
        try (Cursor row = resolver().query(first, columns, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // An empty insert names the user with the system "untitled" string.
            assertEquals(android.content.res.Resources.getSystem().getString(android.R.string.untitled),
                    row.getString(0));
            assertTrue(row.getLong(1) >= before);
            // Columns 2 to 5 are sex, age, height and weight, and each defaults to 0.
            for (int i = 2; i < columns.length; i++) {
                assertEquals(0, row.getInt(i));
            }
        }

        ContentValues name = new ContentValues();
        name.put("username", "Dee");
        assertEquals(1, resolver().update(second, name, null, null));
        assertEquals(1, count(LocationContract.DATAZ_URI, "username='Dee'"));
        // The second row's age is 0, so the selection age=5 matches nothing; a row URI therefore
        // combines its id with the selection rather than replacing it.
        assertEquals(0, resolver().update(second, name, "age=5", null));
        // The table URI with no selection reaches both user rows.
        assertEquals(2, resolver().update(LocationContract.DATAZ_URI, name, null, null));

        // The sex=1 selection fails against the default sex of 0, so the first row survives this
        // call and is deleted by the next one.
        assertEquals(0, resolver().delete(first, "sex=1", null));
        assertEquals(1, resolver().delete(first, null, null));
        assertEquals(1, resolver().delete(LocationContract.DATAZ_URI, null, null));
        assertEquals(0, count(LocationContract.DATAZ_URI, null));
    }

    @Test
    public void measuresAreStoredQueriedNewestFirstUpdatedAndDeleted() {
        addReading(1, 1000, 97, 70, 1.4f);
        // addReading returns the new row id, which is kept to build a row URI.
        long newest = addReading(1, 3000, 95, 72, 2.7f);
        addReading(2, 2000, 90, 80, 0.7f);
        // No sort order is given. The rows are inserted with dates 1000, 3000 and 2000, yet the
        // first row returned is the one dated 3000, so the default order is by date, newest first,
        // not by insertion.
        try (Cursor rows = resolver().query(LocationContract.MEASURE_URI,
                new String[] {"_id", "userid", "date", "spo2", "pr", "pi"}, null, null, null)) {
            assertEquals(3, rows.getCount());
            rows.moveToFirst();
            assertEquals(newest, rows.getLong(0));
            assertEquals(95, rows.getInt(3));
            assertEquals(72, rows.getInt(4));
            assertEquals(2.7f, rows.getFloat(5), 0.001f);
        }
        Uri row = ContentUris.withAppendedId(LocationContract.MEASURE_URI, newest);
        ContentValues spo2 = new ContentValues();
        spo2.put("spo2", 99);
        assertEquals(1, resolver().update(row, spo2, null, null));
        assertEquals(1, count(row, "spo2=99"));
        // Both of user 1's rows match, including the one just changed to 99.
        assertEquals(2, resolver().update(LocationContract.MEASURE_URI, spo2, "userid=1", null));

        assertEquals(1, resolver().delete(row, "userid=1", null));
        // The ? placeholder is bound to "1" and removes user 1's last reading (date 1000), leaving
        // only user 2's row.
        assertEquals(1, resolver().delete(LocationContract.MEASURE_URI, "userid=?", new String[] {"1"}));
        assertEquals(1, count(LocationContract.MEASURE_URI, null));

        // A measure insert with no values still creates a row, with its date left NULL.
        Uri empty = resolver().insert(LocationContract.MEASURE_URI, null);
        assertEquals(1, count(empty, "date IS NULL"));
    }

    @Test
    public void aVersionOneDatabaseIsRebuiltWhenOpened() {
        // locations.db in the app's database directory is the file this test expects the provider
        // to open.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("locations.db");
        path.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null)) {
            // These version one tables lack the reading columns such as date and spo2.
            old.execSQL("CREATE TABLE dataz (_id INTEGER PRIMARY KEY, username TEXT)");
            old.execSQL("CREATE TABLE measure (_id INTEGER PRIMARY KEY, userid INTEGER)");
            old.setVersion(1);
        }
        // This insert, and the spo2 query after it, work only if opening the version one file
        // yields tables that have the reading columns.
        addReading(1, 1000, 97, 70, 1.4f);
        assertEquals(1, count(LocationContract.MEASURE_URI, "spo2=97"));
    }

    @Test
    public void typesAndUnknownUris() {
        // Both table URIs share one directory type, and a URI with an id appended gets the
        // matching item type.
        assertEquals("vnd.android.cursor.dir/vnd.google.note", resolver().getType(LocationContract.DATAZ_URI));
        assertEquals("vnd.android.cursor.dir/vnd.google.note", resolver().getType(LocationContract.MEASURE_URI));
        assertEquals("vnd.android.cursor.item/vnd.google.note",
                resolver().getType(ContentUris.withAppendedId(LocationContract.DATAZ_URI, 4)));
        assertEquals("vnd.android.cursor.item/vnd.google.note",
                resolver().getType(ContentUris.withAppendedId(LocationContract.MEASURE_URI, 4)));

        // Same authority as the contract URIs, but a path the provider does not match.
        Uri unknown = Uri.parse("content://hi.com.baby.provider.location/other");
        Runnable[] calls = {
            () -> resolver().getType(unknown),
            () -> resolver().query(unknown, null, null, null, null),
            () -> resolver().update(unknown, new ContentValues(), null, null),
            () -> resolver().delete(unknown, null, null),
        };
        // Each call must throw IllegalArgumentException naming the unknown URI. The AssertionError
        // from fail is not caught here, so a call that returns normally fails the test.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("accepted " + unknown);
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().contains("Unknown URI"));
            }
        }
    }
}
