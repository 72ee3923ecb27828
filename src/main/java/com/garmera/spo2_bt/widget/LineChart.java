/*
 * Draws SpO2 and PR history as two polylines over 100-sample lists, plotting one point for every
 * ten samples, and lets a tap pick a sample whose time and values are shown in attached TextViews.
 * Data comes in through setFullData or the per-list setters. Each of these rebuilds the pixel
 * point lists and invalidates the view. onSizeChanged computes the layout, creates the background
 * bitmap and rebuilds the points again, because points built before the first layout use a zero
 * xStep and height. onDraw draws that bitmap, so it relies on a size change having happened first.
 * Horizontal drags of more than 100 pixels go to the LoadDataCallback instead of selecting a
 * sample.
 */
package com.garmera.spo2_bt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garmera.spo2_bt.R;
import com.garmera.spo2_bt.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChart extends View {

    private float lineWidth;
    private float graphLineWidth;

    private Paint textPaint;
    private Paint gridPaint;
    private Paint spo2LinePaint;
    private Paint prLinePaint;
    private Paint bitmapPaint;

    private Bitmap bitmap;

    /**
     * Holds Long timestamps at the same indexes as spo2List and prList, so one selectedIndex
     * addresses all three lists.
     */
    private List timeList;
    private List spo2List;
    private List prList;

    private TextView spo2TextView;
    private TextView prTextView;
    private TextView dateTextView;

    private int width;
    private int height;

    private float scaleFactor;
    private int rowHeight;
    private int marginLeft;
    private int plotWidth;
    private int marginTop;
    private int plotHeight;
    private int xStep;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private float minValue;
    private float maxValue;

    /**
     * One map per tenth sample, with Integer entries "x" and "y" for pixel position and "show" set
     * to 0 or 1; prPoints has the same shape.
     */
    private List spo2Points;
    private List prPoints;

    private LoadDataCallback loadDataCallback;

    private List historyList;


    /**
     * Stays within 0..99 because selectPoint rejects other values; the point with index
     * selectedIndex / 10 is the one drawn with a ring.
     */
    private int selectedIndex = 0;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        initPaints();

        timeList = new ArrayList<>();
        spo2List = new ArrayList<>();
        prList = new ArrayList<>();
        spo2Points = new ArrayList<>();
        prPoints = new ArrayList<>();
        historyList = new ArrayList<>();
    }


    /**
     * Runs on every draw. The date label needs a non-empty timeList, and the value labels need
     * both value lists to be non-empty. Each non-empty list must hold more than selectedIndex
     * entries, which the 100-entry setters provide.
     */
    private void updateLabels() {

        final int time_count = timeList.size();
        if(time_count == 0) return;
        if (dateTextView != null) {
            Long date = (Long)timeList.get(selectedIndex);
            String timeStr = DateFormatter.formatDateMinute(date);
            dateTextView.setText(timeStr);
        }

        final int spo2_count = spo2List.size();
        final int pr_count = prList.size();
        if(spo2_count == 0 || pr_count == 0) return;
        // The casts assume Integer elements, which setFullData supplies through intValue().
        int spo2 = (int) spo2List.get(selectedIndex);
        int pr = (int) prList.get(selectedIndex);

        if (spo2TextView != null) {
            spo2TextView.setText(Integer.toString(spo2));
        }
        if (prTextView != null) {
            prTextView.setText(Integer.toString(pr));
        }



    }

    /**
     * Maps a touch x to a sample index, undoing the ten-step offset the points are drawn with.
     * Example: marginLeft 10, xStep 10 and x = 385 give index 27. Results outside 0..99 keep the
     * previous selection.
     */
    private void selectPoint(float x, float y) {
        int index = (int) ((x - marginLeft) / xStep) - 10;
        if (timeList.size() != 0) {
            if(index >=0 && index <= 99) {
                selectedIndex = index;
            }
        }
    }

    /**
     * With w = 1010 and h = 520 this gives rowHeight (520 - 20) / 10 = 50, plotWidth 1000,
     * plotHeight 500 and xStep 10. xStep is truncated, so a width of 905 gives xStep 895 / 100 =
     * 8.
     */
    private void computeLayout(int w, int h) {
        width = w;
        height = h;

        // 上空トラバスが 0, 下空トラバス = 20
        int bottomPadding = 20;
        rowHeight = (height + 0 - bottomPadding ) / 10;

        marginLeft = 10;
        plotWidth = width - marginLeft;
        marginTop = 0;
        plotHeight = height + 0 - bottomPadding;
        xStep = plotWidth / 100;

    }

    /**
     * Joins only the points whose "show" is non-zero. A hidden point is bridged by a straight
     * segment between its visible neighbours, and the first visible point opens the path with
     * moveTo. Each visible point then gets a filled-stroke circle of radius graphLineWidth - 2.
     */
    private void drawSpo2Line(Canvas canvas){

        final int size = spo2List.size();
        if(size == 0) return;

        Path spo2Path = new Path();
        boolean i_flag = true;
        for (int i = 0; i < spo2Points.size(); i++) {
            Map spo2Point = (Map) spo2Points.get(i);
            if((int) spo2Point.get("show") != 0) {
                if (i_flag == true) {
                    spo2Path.moveTo((int) spo2Point.get("x"), (int) spo2Point.get("y"));
                    i_flag = false;
                } else {
                    spo2Path.lineTo((int) spo2Point.get("x"), (int) spo2Point.get("y"));
                }
            }
        }
        canvas.drawPath(spo2Path, spo2LinePaint);

        for(int i = 0; i < spo2Points.size() ; i++) {
            Map spo2Point = (Map) spo2Points.get(i);
            if((int) spo2Point.get("show") != 0) {
                canvas.drawCircle((int) spo2Point.get("x"), (int) spo2Point.get("y"), (graphLineWidth - 2), spo2LinePaint);
                // 選択中の場合は枠取りする
                if (i == (selectedIndex / 10)) {
                    canvas.drawCircle((int) spo2Point.get("x"), (int) spo2Point.get("y"), (graphLineWidth + 2), spo2LinePaint);
                }
            }
        }
    }

    /**
     * Turns every tenth sample into a pixel point. x is shifted right by ten steps, and y maps the
     * range 0..250 onto plotHeight, then moves down by half a row. With the example layout (height
     * 520, plotHeight 500, rowHeight 50, xStep 10), sample 30 with value 98 gives x = 100 + 10 +
     * 300 = 410 and y = 500 - 49000 / 250 + 25 = 329.
     */
    private void buildSpo2Points() {

        int wSpace = xStep * 10;
        int hSpaceHalf = rowHeight / 2;

        spo2Points.clear();

        final int spo2_len = spo2List.size();
        // The list is cleared first, so any length other than 100 leaves no points and no line is
        // drawn.
        if(spo2_len != 100) return;

        for (int i = 0; i < 100; ++i) {
            if ((i % 10) == 0) {
                int value = (int) spo2List.get(i);

                Map spo2Point = new HashMap();
                spo2Point.put("x", wSpace + marginLeft + (xStep * i) );
                // Integer arithmetic multiplies before dividing so that the truncation happens
                // only once.
                spo2Point.put("y", (height - 20 - (plotHeight * value / 250)) + hSpaceHalf);

                if (value == 0) {
                    // 値が0の点は表示しない
                    spo2Point.put("show", new Integer(0));
                } else {
                    spo2Point.put("show", new Integer(1));
                }
                spo2Points.add(spo2Point);
            }
        }

    }


    /**
     * Same path-then-circles drawing as drawSpo2Line, using prPoints and the PR paint, so the PR
     * line is painted over the SpO2 line.
     */
    private void drawPrLine(Canvas canvas){
        final int size = prList.size();
        if(size == 0) return;

        Path prPath = new Path();
        boolean i_flag = true;
        for (int i = 0; i < prPoints.size(); i++) {
            Map nextPoint = (Map) prPoints.get(i);
            if((int) nextPoint.get("show") != 0) {
                if (i_flag == true) {
                    prPath.moveTo((int) nextPoint.get("x"), (int) nextPoint.get("y"));
                    i_flag = false;
                } else {
                    prPath.lineTo((int) nextPoint.get("x"), (int) nextPoint.get("y"));
                }
            }
        }

        canvas.drawPath(prPath, prLinePaint);

        for(int i = 0; i < prPoints.size(); i++) {
            Map nextPoint = (Map) prPoints.get(i);
            if((int) nextPoint.get("show") != 0) {
                canvas.drawCircle((int) nextPoint.get("x"), (int) nextPoint.get("y"), (graphLineWidth - 2), prLinePaint);
                // 選択中の場合は枠取りする
                if (i == (selectedIndex / 10)) {
                    canvas.drawCircle((int) nextPoint.get("x"), (int) nextPoint.get("y"), (graphLineWidth + 2), prLinePaint);
                }
            }
        }

    }

    /**
     * Uses the same x and y mapping as buildSpo2Points, which makes both series share one vertical
     * scale of 0..250.
     */
    private void buildPrPoints(){

        int halfOfXStep = xStep / 2;
        int wSpace = xStep * 10;
        int hSpaceHalf = rowHeight / 2;

        prPoints.clear();

        final int pr_len = prList.size();
        if(pr_len != 100) return;

        for(int i = 0; i < 100; ++i) {
            if((i % 10) == 0) {
                int value = (int)prList.get(i);
                Map prPoint = new HashMap();
                prPoint.put("x", wSpace + marginLeft + (xStep * i) );
                prPoint.put("y", (height - 20 - (plotHeight * value / 250)) + hSpaceHalf);

                if (value == 0) {
                    // 値が0の点は表示しない
                    prPoint.put("show", new Integer(0));
                } else {
                    prPoint.put("show", new Integer(1));
                }
                prPoints.add(prPoint);
            }
        }

    }


    private void initPaints() {

        // This one dimension sets both stroke widths and the point radii, which are graphLineWidth
        // ± 2.
        graphLineWidth = getResources().getDimension(R.dimen.graph_line_width);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(6);
        textPaint.setTextAlign(Paint.Align.LEFT);

        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setAntiAlias(false);
        gridPaint.setStrokeWidth(4);

        spo2LinePaint = new Paint();
        spo2LinePaint.setAntiAlias(true);
        spo2LinePaint.setDither(true);
        spo2LinePaint.setColor(0xff5F8BC5);
        spo2LinePaint.setStyle(Paint.Style.STROKE);
        spo2LinePaint.setStrokeJoin(Paint.Join.ROUND);
        spo2LinePaint.setStrokeCap(Paint.Cap.ROUND);
        spo2LinePaint.setStrokeWidth(graphLineWidth);

        prLinePaint = new Paint();
        prLinePaint.setAntiAlias(true);
        prLinePaint.setDither(true);
        prLinePaint.setColor(0xffFF8040);
        prLinePaint.setStyle(Paint.Style.STROKE);
        prLinePaint.setStrokeJoin(Paint.Join.ROUND);
        prLinePaint.setStrokeCap(Paint.Cap.ROUND);
        prLinePaint.setStrokeWidth(graphLineWidth);
    }


    public void setRange(float min, float max, float factor) {
        minValue = min;
        maxValue = max;
        scaleFactor = factor;
    }

    public void setValueViews(TextView spo2TextView, TextView prTextView) {
        this.spo2TextView = spo2TextView;
        this.prTextView = prTextView;
    }

    /**
     * Drawing order is the background bitmap, then SpO2, then PR, then the labels. The bitmap
     * exists only after onSizeChanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        drawSpo2Line(canvas);
        drawPrLine(canvas);

        updateLabels();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w, h);
        // A new blank ARGB bitmap is created on every size change.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Points hold absolute pixels derived from xStep and height, so they must be rebuilt after
        // each layout change.
        buildSpo2Points();
        buildPrPoints();
    }

    /**
     * downX is a moving anchor for swipe steps, while startX keeps the press position. Every 100
     * pixels of horizontal travel from the anchor fires the callback once and resets the anchor,
     * so a long drag fires several times. On release, a total travel of under 100 pixels from
     * startX counts as a tap and selects at downX. The method returns true so that move and up
     * events keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startX = downX;
                startY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if(loadDataCallback != null){
                    float x = event.getX();
                    float y = event.getY();
                    float dx = Math.abs(x - downX);
                    if (dx > 100) {
                        if (x > downX) {
                            // A rightward drag passes true and a leftward drag passes false.
                            loadDataCallback.onLoadData(true);
                        } else {
                            loadDataCallback.onLoadData(false);
                        }
                        downX = x;
                        downY = x;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                float dis = Math.abs(x - startX);
                if (dis < 100) {
                    selectPoint(downX, downY);
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * SPO2のdataをセット
     */
    public void setSpo2List(ArrayList list) {
        // Copies exactly the first 100 entries, so a shorter list throws
        // IndexOutOfBoundsException. The points are then rebuilt and the view redrawn.
        final int size = spo2List.size();
        int i;
        if (size != 0) {
            spo2List.clear();
            for (i = 0; i < 100; i++) {
                spo2List.add(list.get(i));
            }
            buildSpo2Points();
            invalidate();
        }else{
            spo2List.clear();
            for (i = 0; i < 100; i++) {
                spo2List.add(list.get(i));
            }
            buildSpo2Points();
            invalidate();
        }
    }

    /**
     * PRのdataをセット
     */
    public void setPrList(ArrayList list) {
        // Copies the first 100 PR values the same way setSpo2List copies SpO2 values.
        final int size = prList.size();
        int i;
        if (size != 0) {
            prList.clear();
            for (i = 0; i < 100; i++) {
                prList.add(list.get(i));
            }
            buildPrPoints();
            invalidate();
        }else{
            prList.clear();
            for (i = 0; i < 100; i++) {
                prList.add(list.get(i));
            }
            buildPrPoints();
            invalidate();
        }
    }


    public void setDateTextView(TextView tv) {
        this.dateTextView = tv;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLoadDataCallback(LoadDataCallback cb) {
        loadDataCallback = cb;
    }

    /**
     * Reads entries 99 down to 0, so dbDataList.get(0) ends up at chart index 99, the rightmost
     * sample. It needs at least 100 maps, each with Long values under "spo2", "pr" and "date"; a
     * missing value throws on intValue().
     */
    public void setFullData(ArrayList dbDataList){

        spo2List.clear();
        prList.clear();
        timeList.clear();

        // 0番目から99番目に表示する
        // dbDataListを逆順に保存する
        int max_counts = 100;
        Long spo2_DB;
        Long pr_DB;
        Long date_DB;
        Log.d("meauserData", "get Spo2= **************"  );
        for(int i = (max_counts - 1); i >=0 ; i--) {
            Map dbData = (Map) dbDataList.get(i);
            spo2_DB = (Long) dbData.get("spo2");
            pr_DB = (Long) dbData.get("pr");
            date_DB = (Long) dbData.get("date");

            Log.d("meauserData", "get Spo2=" + spo2_DB );
            spo2List.add(spo2_DB.intValue());
            prList.add(pr_DB.intValue());
            timeList.add(date_DB);
        }
        Log.d("meauserData", "get Spo2= **************"  );
        buildSpo2Points();
        buildPrPoints();
        invalidate();

    }


    /**
     * Does not rebuild any points, because times only feed the date label.
     */
    public void setTimeList(ArrayList list) {

        timeList.clear();
        for (int i = 0; i < 100; i++) {
            timeList.add(list.get(i));
        }
        invalidate();

    }

}
