/*
 * Checks the graph screen against 250 readings of one user, each test building a fresh screen over
 * the data set up in readings(). The shown window holds 100 readings, newest first in pageData.
 * The older and newer buttons page it by 100, and a horizontal swipe slides it by one reading. A
 * tap on the chart fills the SpO2, pulse and time fields with the sample under it.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garmera.spo2_bt.widget.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {
    private static final long BASE = 1_700_000_000_000L;

    /** Reading i of 250, oldest first: a minute apart, with SpO2 and pulse telling them apart. */
    private static long date(int i) {
        return BASE + i * 60_000L;
    }

    @Before
    public void readings() {
        long ann = Fixtures.addUser("Ann");
        for (int i = 0; i < 250; i++) {
            // For reading i, SpO2 is 40 + i % 60 and pulse 50 + i % 150, so reading 180 gives 40
            // and 80.
            Fixtures.addReading(ann, date(i), 40 + i % 60, 50 + i % 150, 1.4f);
        }
        // This single reading is newer than all of Ann's but belongs to another user; the window
        // still starts at date(249), so the screen must leave it out.
        Fixtures.addReading(ann + 1, date(250), 99, 99, 1.4f);
        Fixtures.chooseUser(ann, "Ann");
    }

    /** The shown window starts at this row, counted from the newest reading. */
    private static void assertShowsFromRow(GraphActivity screen, int row) {
        // Row 0 is the newest shown reading and row 99 the oldest: at row 150 they are readings 99
        // and 0, the very first one stored.
        assertEquals(date(249 - row), ((Map<?, ?>) screen.pageData.get(0)).get("date"));
        assertEquals(date(249 - row - 99), ((Map<?, ?>) screen.pageData.get(99)).get("date"));
    }

    private static void touch(LineChart chart, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // Down at the first x, moves at the middle ones and up at the last, all at height 50;
            // two equal xs make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs[i], 50, 0));
        }
        Fixtures.await(() -> true);
        // Robolectric lays the screen out but does not draw it; the chart shows a selection when drawn.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String text(GraphActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNewestHundredOfTheUserAndATapShowsTheSample() {
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class).setup().get();
        assertShowsFromRow(screen, 0);
        LineChart chart = screen.findViewById(R.id.chart);
        // The taps below take sample n to sit at x = 10 + n * step across the chart width.
        int step = (chart.getWidth() - 10) / 100;
        // Every tenth sample is drawn, ten steps right of its own x: the fourth point is sample 30,
        // reading 180, and the last is sample 90, reading 240.
        touch(chart, 10 + 40 * step, 10 + 40 * step);
        assertEquals(String.valueOf(40 + 180 % 60), text(screen, R.id.tv_spo2));
        assertEquals(String.valueOf(50 + 180 % 150), text(screen, R.id.tv_pr));
        assertEquals(DateFormatter.formatDateMinute(date(180)), text(screen, R.id.tv_month));
        touch(chart, 10 + 100 * step, 10 + 100 * step);
        // Reading 240 also gives SpO2 40 + 0 = 40, so only the date field tells it apart from
        // reading 180.
        assertEquals(String.valueOf(40 + 240 % 60), text(screen, R.id.tv_spo2));
        assertEquals(DateFormatter.formatDateMinute(date(240)), text(screen, R.id.tv_month));
    }

    @Test
    public void olderAndNewerButtonsPageByAHundred() {
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class).setup().get();
        // Each press goes 100 readings further back: row 100, then row 150, whose window ends at
        // the oldest reading.
        screen.priHourButton.performClick();
        assertShowsFromRow(screen, 100);
        screen.priHourButton.performClick();
        assertShowsFromRow(screen, 150);
        assertNull(ShadowToast.getLatestToast());
        // With no older page left, the press shows the no_data toast and leaves the window where
        // it was.
        screen.priHourButton.performClick();
        assertEquals(screen.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertShowsFromRow(screen, 150);

        // Newer steps back 100 from row 150 to 50 and then to row 0; one more press adds a second
        // toast without moving.
        screen.nextHourButton.performClick();
        assertShowsFromRow(screen, 50);
        screen.nextHourButton.performClick();
        assertShowsFromRow(screen, 0);
        screen.nextHourButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertShowsFromRow(screen, 0);
    }

    @Test
    public void aSwipeSlidesTheWindowByOneReading() {
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class).setup().get();
        LineChart chart = screen.findViewById(R.id.chart);
        // A rightward drag of 110 px shows one reading older; the leftward drag returns, and a
        // further one stops at row 0 since nothing is newer.
        touch(chart, 50, 160, 160);
        assertShowsFromRow(screen, 1);
        touch(chart, 200, 80, 80);
        assertShowsFromRow(screen, 0);
        touch(chart, 200, 80, 80);
        assertShowsFromRow(screen, 0);
        // After the buttons have paged, a swipe slides the page they show.
        screen.priHourButton.performClick();
        screen.priHourButton.performClick();
        // From row 150 the leftward swipe moves to 149; the two newer presses then bring it to row
        // 0, so the rightward swipe lands on row 1.
        touch(chart, 200, 80, 80);
        assertShowsFromRow(screen, 149);
        screen.nextHourButton.performClick();
        screen.nextHourButton.performClick();
        touch(chart, 50, 160, 160);
        assertShowsFromRow(screen, 1);
    }
}
