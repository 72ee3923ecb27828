/*
 * Builds a LineChart in code, lays it out, gives it flat spo2 and pr series and draws it onto a
 * bitmap of the same size. The test then reads one pixel on each series line to check that each
 * line is drawn at its value's height and in its own colour.
 */
package com.garmera.spo2_bt.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartTest {

    @Test
    public void aChartMadeInCodeDrawsTheLinesItIsGivenAfterLayout() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        // 1110 x 270 gives an x step of 11 and a plot height of 250: y = 262 - value.
        chart.layout(0, 0, 1110, 270);
        // A constant 100 puts the spo2 line at y=162; a constant 200 puts the pr line at y=62.
        chart.setSpo2List(new ArrayList<>(Collections.nCopies(100, 100)));
        chart.setPrList(new ArrayList<>(Collections.nCopies(100, 200)));
        Bitmap bitmap = Bitmap.createBitmap(1110, 270, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // At x=300, about the 27th point with a step of 11, both lines are within the plot, and
        // each pixel must have the exact colour of its series.
        assertEquals(0xff5F8BC5, bitmap.getPixel(300, 162));
        assertEquals(0xffFF8040, bitmap.getPixel(300, 62));
    }
}
