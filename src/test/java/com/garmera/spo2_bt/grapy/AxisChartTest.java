/*
 * Draws an AxisChart onto a 101 by 60 bitmap using native graphics and checks pixels near where
 * the grid lines fall. After red latitude and blue longitude colours are set, those colours appear
 * at sample points; once both kinds of line are turned off and the chart is redrawn, the same
 * points are empty.
 */
package com.garmera.spo2_bt.grapy;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxisChartTest {

    private static Bitmap draw(AxisChart chart) {
        Bitmap bitmap = Bitmap.createBitmap(101, 60, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The strongest of red, green and blue drawn on or beside the pixel. */
    private static int colourNear(Bitmap bitmap, int x, int y, boolean acrossRows) {
        int best = 0;
        for (int d = -1; d <= 1; d++) {
            int pixel = acrossRows ? bitmap.getPixel(x, y + d) : bitmap.getPixel(x + d, y);
            // When alphas are equal the earlier pixel is kept.
            best = Color.alpha(pixel) > Color.alpha(best) ? pixel : best;
        }
        return Color.alpha(best) == 0 ? 0 : Color.rgb(Color.red(best), Color.green(best), Color.blue(best));
    }

    @Test
    public void gridLinesFollowTheTitlesAndTheirColoursAndAreHiddenOnRequest() {
        AxisChart chart = new AxisChart(RuntimeEnvironment.getApplication());
        chart.layout(0, 0, 101, 60);
        chart.setAxisMarginTop(0);
        chart.setAxisMarginLeft(20);
        chart.setAxisYTitles(List.of("0", "50", "100"));
        chart.setAxisXTitles(List.of("a", "b", "c"));
        chart.setLatitudeColor(Color.RED);
        chart.setLongitudeColor(Color.BLUE);
        // A transparent border keeps the border from adding colour to the samples.
        chart.setBorderColor(Color.TRANSPARENT);

        Bitmap shown = draw(chart);
        assertEquals(Color.RED, colourNear(shown, 40, 20, true) | Color.BLACK);
        assertEquals(Color.BLUE, colourNear(shown, 60, 30, false) | Color.BLACK);
        // Below (40,20) at y=30 there is no horizontal line, so that neighbourhood stays fully
        // transparent.
        assertEquals(0, colourNear(shown, 40, 30, true));

        chart.setDisplayLatitude(false);
        chart.setDisplayLongitude(false);
        Bitmap hidden = draw(chart);
        // With both kinds of line hidden, the points that held red and blue are now empty.
        assertEquals(0, colourNear(hidden, 40, 20, true));
        assertEquals(0, colourNear(hidden, 60, 30, false));
    }
}
