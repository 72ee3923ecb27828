/*
 * All drawing happens in onDraw, in a fixed order: border, horizontal grid lines with Y titles,
 * vertical grid lines with X titles, then the two axes on top. The setters only store values and
 * request no redraw, so a change shows only once the view is invalidated. One Paint serves every
 * shape and text, and each step sets its colour (the border also its style) first, so no step
 * depends on what the previous one left in it.
 */
package com.garmera.spo2_bt.grapy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Chart base: a border, the X and Y axes, and latitude (horizontal) and longitude (vertical) lines,
 * one per axis title, spread evenly over the plot. The plot lies right of axisMarginLeft, below
 * axisMarginTop and above axisMarginBottom; titles are written in those margins.
 */
public class AxisChart extends View {

    private int axisXColor = Color.WHITE;
    private int axisYColor = Color.WHITE;
    private int borderColor = Color.WHITE;
    private float axisMarginTop = 5;
    private float axisMarginLeft = 40;
    private float axisMarginBottom = 20;
    /**
     * A null list skips that grid and its titles; an empty list draws no lines either, since its
     * loop runs zero times.
     */
    private List<String> axisYTitles;
    private List<String> axisXTitles;
    private int longtitudeFontSize = 10;
    private int longtitudeFontColor = Color.WHITE;
    private int latitudeColor = Color.GRAY;
    private int latitudeFontColor = Color.WHITE;
    private int longitudeColor = Color.GRAY;
    /**
     * Titles are drawn inside the grid loops, so turning a grid off with displayLatitude or
     * displayLongitude hides its titles as well.
     */
    private boolean displayAxisXTitle = true;
    private boolean displayAxisYTitle = true;
    private boolean displayLatitude = true;
    private boolean displayLongitude = true;
    // One paint for every draw, since the wave chart redraws with each reading.
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AxisChart(Context context) {
        super(context);
    }

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Y of the X axis: a 200-pixel-high view with the default 20-pixel bottom margin gives
        // 180.
        float bottom = getHeight() - axisMarginBottom;
        paint.setTextSize(longtitudeFontSize);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        // Width - 1 and height - 1 keep the stroked right and bottom edges on the view's last
        // pixel column and row instead of outside it.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        // Back to FILL so the titles come out as filled text, not outlines.
        paint.setStyle(Paint.Style.FILL);

        if (displayLatitude && axisYTitles != null) {
            int count = axisYTitles.size();
            // Even spacing from the X axis up to the top margin, with count 1 special-cased to
            // avoid dividing by zero. Example: bottom 180, top margin 5, four titles give a step
            // of 175 / 3, so y = 180, about 121.7, about 63.3 and 5.
            for (int i = 0; i < count; i++) {
                // The first title sits on the X axis, the last one at the top margin.
                float y = count == 1 ? bottom : bottom - i * (bottom - axisMarginTop) / (count - 1);
                paint.setColor(latitudeColor);
                canvas.drawLine(axisMarginLeft, y, getWidth(), y, paint);
                if (displayAxisYTitle) {
                    paint.setColor(latitudeFontColor);
                    canvas.drawText(axisYTitles.get(i), 0, y, paint);
                }
            }
        }

        if (displayLongitude && axisXTitles != null) {
            int count = axisXTitles.size();
            for (int i = 0; i < count; i++) {
                // Spread from the Y axis to width - 1, the border's right edge. Example: width
                // 300, left margin 40, five titles give a step of 259 / 4 = 64.75, so x = 40,
                // 104.75, 169.5, 234.25 and 299.
                float x = count == 1 ? axisMarginLeft
                        : axisMarginLeft + i * (getWidth() - 1 - axisMarginLeft) / (count - 1);
                paint.setColor(longitudeColor);
                canvas.drawLine(x, axisMarginTop, x, bottom, paint);
                if (displayAxisXTitle) {
                    paint.setColor(longtitudeFontColor);
                    // Baseline one font size below the X axis, inside the bottom margin, with the
                    // text starting at its grid line.
                    canvas.drawText(axisXTitles.get(i), x, bottom + longtitudeFontSize, paint);
                }
            }
        }

        // Axes come last so they cover the first grid line of each set, which lies in the same
        // place.
        paint.setColor(axisXColor);
        canvas.drawLine(axisMarginLeft, bottom, getWidth(), bottom, paint);
        paint.setColor(axisYColor);
        canvas.drawLine(axisMarginLeft, axisMarginTop, axisMarginLeft, bottom, paint);
    }

    public float getAxisMarginLeft() {
        return axisMarginLeft;
    }

    public float getAxisMarginBottom() {
        return axisMarginBottom;
    }

    public void setAxisXColor(int axisXColor) {
        this.axisXColor = axisXColor;
    }

    public void setAxisYColor(int axisYColor) {
        this.axisYColor = axisYColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setAxisMarginTop(float axisMarginTop) {
        this.axisMarginTop = axisMarginTop;
    }

    public void setAxisMarginLeft(float axisMarginLeft) {
        this.axisMarginLeft = axisMarginLeft;
    }

    public void setAxisYTitles(List<String> axisYTitles) {
        this.axisYTitles = axisYTitles;
    }

    public void setAxisXTitles(List<String> axisXTitles) {
        this.axisXTitles = axisXTitles;
    }

    public void setLongtitudeFontSize(int longtitudeFontSize) {
        this.longtitudeFontSize = longtitudeFontSize;
    }

    public void setLongtitudeFontColor(int longtitudeFontColor) {
        this.longtitudeFontColor = longtitudeFontColor;
    }

    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }

    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public void setDisplayAxisXTitle(boolean displayAxisXTitle) {
        this.displayAxisXTitle = displayAxisXTitle;
    }

    public void setDisplayAxisYTitle(boolean displayAxisYTitle) {
        this.displayAxisYTitle = displayAxisYTitle;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }
}
