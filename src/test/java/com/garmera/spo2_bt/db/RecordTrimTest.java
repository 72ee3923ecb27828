/*
 * Checks that DBMonitorService trims one user's stored readings down to a limit and then stops
 * itself. The helper creates the service, sets its MAX_RECORDS, sends a start command and joins
 * any CleanupThread, so the row counts checked afterwards are taken once the trimming has
 * finished. Each test seeds the measure table with Fixtures, chooses a current user and then
 * checks row counts by selection.
 */
package com.garmera.spo2_bt.db;

import static com.garmera.spo2_bt.Fixtures.addReading;
import static com.garmera.spo2_bt.Fixtures.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garmera.spo2_bt.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RecordTrimTest {

    /** Starts the service as Android does and waits for its cleanup thread. */
    private static DBMonitorService trim(int maxRecords) throws InterruptedException {
        ServiceController<DBMonitorService> controller = Robolectric.buildService(DBMonitorService.class).create();
        DBMonitorService service = controller.get();
        // The limit is set after create and before startCommand, so it is already in place when
        // the start command begins the work the helper then waits for.
        service.MAX_RECORDS = maxRecords;
        controller.startCommand(0, 1);
        // Every live thread is scanned, and each CleanupThread found is joined for up to five
        // seconds; a join that times out returns without failing, and the counts are then checked
        // as they stand.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CleanupThread) {
                thread.join(5000);
            }
        }
        Fixtures.await(() -> true);
        return service;
    }

    @Test
    public void oldestReadingsBeyondTheLimitAreDeletedThenTheServiceStops() throws Exception {
        // Another user's readings lie between Ann's, so her ids are not consecutive.
        for (int i = 1; i <= 8; i++) {
            // Ann's readings have dates 1000 to 8000 and spo2 values 91 to 98.
            addReading(1, 1000L * i, 90 + i, 70, 1.4f);
            if (i == 4) {
                addReading(2, 500, 90, 70, 1.4f);
                addReading(2, 600, 90, 70, 1.4f);
            }
        }
        Fixtures.chooseUser(1, "Ann");
        // With 8 readings and a limit of 5, the 3 oldest (dates 1000, 2000 and 3000) must go,
        // which leaves exactly the 5 dated 4000 and later.
        DBMonitorService service = trim(5);
        assertEquals(5, count(LocationContract.MEASURE_URI, "userid=1"));
        assertEquals(5, count(LocationContract.MEASURE_URI, "userid=1 and date>=4000"));
        // User 2's rows are dated 500 and 600, older than all of Ann's, yet they survive, so
        // trimming counts and deletes only the current user's rows.
        assertEquals(2, count(LocationContract.MEASURE_URI, "userid=2"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void atTheLimitNothingIsDeletedAndTheServiceStops() throws Exception {
        // Exactly as many readings as the limit, so none may be removed.
        for (int i = 1; i <= 5; i++) {
            addReading(1, 1000L * i, 95, 70, 1.4f);
        }
        Fixtures.chooseUser(1, "Ann");
        DBMonitorService service = trim(5);
        assertEquals(5, count(LocationContract.MEASURE_URI, null));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutACurrentUserItStopsAtOnce() {
        // Only create is run, with no start command, so any stop seen here happens during create
        // while no user is chosen.
        DBMonitorService service = Robolectric.buildService(DBMonitorService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Fixtures.chooseUser(1, "Ann");
        // Once a user is chosen, a freshly created service no longer stops itself during create.
        assertFalse(shadowOf(Robolectric.buildService(DBMonitorService.class).create().get()).isStoppedBySelf());
    }
}
