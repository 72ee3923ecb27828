/*
 * Covers CSV export from the graph screen and the CsvWriter it uses. The export helper drives one
 * export end to end: the click must show the progress dialog and start DBMonitorService, then the
 * helper waits until the export thread blocks, runs the service itself, and waits for the thread
 * and the dialog to finish. The tests check the written file and share intent, the toast for
 * unmounted storage, an export started after the service already stopped, a failing writer, and
 * quoting.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.garmera.spo2_bt.csv.CsvWriter;
import com.garmera.spo2_bt.db.DBMonitorService;
import com.garmera.spo2_bt.db.LocationContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CsvExportTest {
    @Rule
    public TemporaryFolder sdCard = new TemporaryFolder();

    /** Clicks export and starts the service it asks for, as Android would, once the export waits for it. */
    private static void export(GraphActivity screen) throws InterruptedException {
        screen.findViewById(R.id.btn_export).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(screen.getString(R.string.exporting), shadowOf(progress).getMessage().toString());
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DBMonitorService.class.getName(), service.getComponent().getClassName());

        // One-element array so the lambda below can set the thread it finds.
        Thread[] export = new Thread[1];
        Fixtures.await(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The service runs only once the export thread is blocked, so this helper covers
                // the order in which the export waits first; the third test covers the other
                // order.
                if (thread instanceof CsvExportThread && thread.getState() == Thread.State.WAITING) {
                    export[0] = thread;
                }
            }
            return export[0] != null;
        });
        // Robolectric does not run a started service by itself, so the helper creates it and
        // delivers the start with start id 1.
        Robolectric.buildService(DBMonitorService.class, service).create().startCommand(0, 1);
        export[0].join(5000);
        Fixtures.await(() -> !progress.isShowing());
    }

    @Test
    public void exportWritesTheUsersReadingsOldestFirstAndSharesTheFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sdCard.getRoot().toPath());
        long ann = Fixtures.addUser("Ann");
        // Readings are inserted newest first, so an oldest-first file shows the export sorts by
        // date.
        Fixtures.addReading(ann, 2_000_000L, 95, 72, 2.7f);
        Fixtures.addReading(ann, 1_000_000L, 97, 70, 1.4f);
        // Another user's reading, which must not appear in the file.
        Fixtures.addReading(ann + 1, 1_500_000L, 90, 60, 1.4f);
        Fixtures.chooseUser(ann, "Ann");
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class).setup().get();
        export(screen);

        File csv = new File(sdCard.getRoot(), "com.garmera.spo2_bt/Ann_"
                + DateFormatter.formatCompactDate(System.currentTimeMillis()) + ".csv");
        // Every field is quoted, header included, and the rows run oldest first.
        assertEquals(List.of("\"TIME\",\"SPO2\",\"PR\",\"PI\"",
                "\"" + DateFormatter.formatDateTime(1_000_000L) + "\",\"97\",\"70\",\"1.4\"",
                "\"" + DateFormatter.formatDateTime(2_000_000L) + "\",\"95\",\"72\",\"2.7\""),
                Files.readAllLines(csv.toPath()));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(csv), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void exportWithoutStorageShowsWhyAsAToast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Fixtures.chooseUser(Fixtures.addUser("Ann"), "Ann");
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class).setup().get();
        export(screen);
        assertEquals(screen.getString(R.string.export_csv_fail_sd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void exportGoesOnWhenTheCleanupFinishedBeforeItWaited() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Fixtures.chooseUser(Fixtures.addUser("Ann"), "Ann");
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class).setup().get();
        CsvExportThread export = new CsvExportThread(screen, screen.handler);
        // The service runs to its stopSelf before the export thread starts, so the export must not
        // block waiting for it.
        DBMonitorService service = Robolectric.buildService(DBMonitorService.class).create().startCommand(0, 1).get();
        Fixtures.await(() -> shadowOf(service).isStoppedBySelf());
        export.start();
        export.join(5000);
        assertFalse(export.isAlive());
        Fixtures.await(() -> screen.getString(R.string.export_csv_fail_sd).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWriteThatFailsIsReportedAsAFailure() {
        Fixtures.addReading(1, 1_000_000L, 97, 70, 1.4f);
        Writer full = new Writer() {
            @Override
            public void write(char[] chars, int offset, int length) throws IOException {
                throw new IOException("disk full");
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        int[] what = {0};
        // The handler runs on the main looper, so what is only set once await idles it.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            what[0] = msg.what;
            return true;
        });
        // run is called on the test thread instead of start, so the export has ended before the
        // wait; the cursor holds every stored reading.
        new com.garmera.spo2_bt.csv.CsvExportThread(RuntimeEnvironment.getApplication(),
                Fixtures.resolver().query(LocationContract.MEASURE_URI, new String[] {"date", "spo2", "pr", "pi"},
                        null, null, null), full, handler).run();
        Fixtures.await(() -> what[0] != 0);
        // Only the message code is checked; 11 is the code this test takes as the failure report.
        assertEquals(11, what[0]);
    }

    @Test
    public void csvWriterQuotesWhatNeedsIt() throws Exception {
        StringWriter out = new StringWriter();
        CsvWriter csv = new CsvWriter(out);
        csv.writeColumn("a\"b");
        csv.writeColumn("plain", false);
        csv.writeColumn("x,y", false);
        csv.writeColumn(null);
        csv.writeColumn("two\nlines", false);
        csv.endRecord();
        csv.writeColumn("unended");
        csv.close();
        // Expected: the inner quote doubled inside quotes, plain bare, the comma and line-break
        // values quoted, null as an empty field, and a newline from endRecord; unended never
        // reached endRecord, so close leaves it out.
        assertEquals("\"a\"\"b\",plain,\"x,y\",,\"two\nlines\"\n", out.toString());

        StringWriter bare = new StringWriter();
        // With the two '\0' arguments no quoting happens at all: the quote in a"b stays single and
        // c;d is written bare although ';' is the delimiter.
        CsvWriter semicolons = new CsvWriter(bare, ';', '\0', '\0');
        semicolons.writeColumn("a\"b");
        semicolons.writeColumn("c;d");
        semicolons.endRecord();
        semicolons.close();
        assertEquals("a\"b;c;d\n", bare.toString());
        assertFalse(bare.toString().contains("\"\""));
    }
}
