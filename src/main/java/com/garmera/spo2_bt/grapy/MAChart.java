package com.garmera.spo2_bt.grapy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garmera.spo2_bt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line chart with a filled area under the curve and a vertical divider bar. The points are rebuilt
 * from lineData on every draw.
 */
public class MAChart extends AxisChart {

    private final String TAG = "MAChart";
    // Màu sắc cho đường thẳng và vùng ngăn cách (chưa được khởi tạo)
    private Paint linePaint, dividePaint, areaPaint;

    // Đường dẫn cho đường thẳng, vùng ngăn cách và vùng (chưa được khởi tạo)
    private Path linePath,dividePath, areaPath;

    // Dữ liệu cho đồ thị đường (chưa được khởi tạo)
    private List lineData;

    // Các điểm trên đồ thị (chưa được khởi tạo)
    private List points;

    // Số điểm tối đa hiển thị trên đồ thị
    private int maxPointNum;

    // Giá trị tối thiểu và tối đa trên đồ thị
    private int minValue, maxValue;

    // Kích thước chiều rộng và chiều cao của đồ thị
    private int viewWidth, viewHeight;

    // Độ dày dư (để vẽ) và độ bo tròn cho vùng
    private float yExceed, boardRound;

    // Tọa độ x cho vùng ngăn cách
    private float divideX;

    // Chỉ mục của vùng ngăn cách
    private int divideIndex = 0;

    // Xác định xem đồ thị có trống hay không
    private boolean empty = false;

    // Phương thức khởi tạo cho MAChart
    public MAChart(Context context) {
        super(context);
    }

    // Phương thức khởi tạo cho MAChart với thuộc tính đầu vào
    public MAChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Phương thức khởi tạo cho MAChart với thuộc tính đầu vào và kiểu tùy chỉnh
    public MAChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Khởi tạo các đường dẫn, màu sắc, và các thuộc tính đồ họa
    private void init() {
        if (this.areaPath == null)
            this.areaPath = new Path();

        if (this.linePath == null)
            this.linePath = new Path();

        if (this.dividePath == null)
            this.dividePath = new Path();

        if (this.linePaint == null) {
            this.linePaint = new Paint();
            this.linePaint.setColor(Color.WHITE);
            this.linePaint.setAntiAlias(true);
            this.linePaint.setDither(true);
            this.linePaint.setStrokeWidth(4.0F);
            this.linePaint.setStrokeCap(Paint.Cap.ROUND);
            this.linePaint.setStrokeJoin(Paint.Join.ROUND);
            this.linePaint.setStyle(Paint.Style.STROKE);
        }

        if (this.dividePaint == null) {
            this.dividePaint = new Paint();
            this.dividePaint.setColor(0xFF7799CE);
            this.dividePaint.setAntiAlias(true);
            this.dividePaint.setDither(true);
            this.dividePaint.setStrokeWidth(8.0F);
            this.dividePaint.setStrokeCap(Paint.Cap.ROUND);
            this.dividePaint.setStrokeJoin(Paint.Join.ROUND);
            this.dividePaint.setStyle(Paint.Style.STROKE);
        }

        if (this.areaPaint == null) {
            this.areaPaint = new Paint();
            this.areaPaint.setColor(0xFFADC4E4);
            this.areaPaint.setAntiAlias(true);
            this.areaPaint.setStrokeCap(Paint.Cap.ROUND);
            this.areaPaint.setStyle(Paint.Style.FILL);
            this.areaPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        if (this.points == null)
            this.points = new ArrayList();

        if (this.yExceed == 0.0F)
            this.yExceed = getResources().getDimension(R.dimen.machart_y_exceed);

        // yExceed reassigned to zero after being initialized from resources
        this.yExceed = 0.0F;

        // A boardRound of zero is replaced by the resource dimension, so zero cannot be kept as a
        // radius.
        if (this.boardRound == 0.0F)
            this.boardRound = getResources().getDimension(R.dimen.machart_board_round);
    }

    // Dựng đường thẳng và vùng tô từ các điểm đã tính
    private void buildPath() {
        float y = this.viewHeight + this.yExceed;
        this.linePath.reset();
        // Both paths start at the left edge, boardRound above the bottom, which is where the
        // area's left corner arc ends.
        this.linePath.moveTo(0.0F, this.viewHeight - this.boardRound);
        this.areaPath.reset();
        this.areaPath.moveTo(0.0F, this.viewHeight - this.boardRound);
        // With no points, only the start moves are built, and divideX keeps its value from the
        // last draw.
        if (this.points.size() == 0)
            return;
        // While fewer than maxPointNum points exist, the divider sits on point divideIndex - 1.
        // Once the chart is full it sits on point divideIndex. For example, with divideIndex 5 it
        // is index 4 before the chart fills and index 5 after.
        if (this.points.size() < this.maxPointNum) {
            for (int i = 0; i < this.points.size(); i++) {
                float x = (Float) ((Map) this.points.get(i)).get("x");
                float pointY = (Float) ((Map) this.points.get(i)).get("y");
                this.linePath.lineTo(x, pointY);
                this.areaPath.lineTo(x, pointY);
                if (i == this.divideIndex - 1)
                    this.divideX = x;
            }
        } else {
            for (int i = 0; i < this.points.size(); i++) {
                float x = (Float) ((Map) this.points.get(i)).get("x");
                float pointY = (Float) ((Map) this.points.get(i)).get("y");
                this.linePath.lineTo(x, pointY);
                this.areaPath.lineTo(x, pointY);
                if (i == this.divideIndex)
                    this.divideX = x;
            }
        }

        // Closes the area along the bottom: down at the last x, a rounded right corner, across to
        // the left edge, then a rounded left corner.
        float lastX = (Float) ((Map) this.points.get(this.points.size() - 1)).get("x");
        this.areaPath.lineTo(lastX, this.viewHeight);
        this.areaPath
                .arcTo(
                        new RectF(lastX - this.boardRound, this.viewHeight - this.boardRound,
                                lastX, this.viewHeight), 0.0F, 90.0F);
        this.areaPath.lineTo(0.0F, this.viewHeight);
        this.areaPath.arcTo(
                new RectF(0.0F, this.viewHeight - this.boardRound,
                        this.boardRound, this.viewHeight), 90.0F, 90.0F);
        this.areaPath.close();
    }

    // Vẽ vùng ngăn cách lên canvas
    private void drawDivider(Canvas canvas) {
        // Draws a 4-pixel bar from y 10 to 2 pixels above the bottom. Near the right edge it is
        // narrowed to end at viewWidth. For example, viewWidth 300 and divideX 298 give a width of
        // 2.
        float dividerWidth = 4.0F;
        // Kiểm tra xem đường dẫn có vượt quá chiều rộng hiển thị hay không
        if (this.divideX + 4.0F > this.viewWidth) {
            dividerWidth = this.viewWidth - this.divideX;
        }
        this.dividePath.reset();
        this.dividePath.moveTo(this.divideX, 10.0F);
        this.dividePath.lineTo(this.divideX + dividerWidth, 10.0F);
        this.dividePath.lineTo(dividerWidth + this.divideX, this.viewHeight - 2);
        this.dividePath.lineTo(this.divideX, this.viewHeight - 2);
        this.dividePath.close();
        canvas.drawPath(this.dividePath, this.dividePaint);
    }

    // Vẽ đường thẳng dựa trên đường dẫn (linePath) trong canvas
    private void drawLine(Canvas canvas){
        canvas.drawPath(this.linePath, this.linePaint);
    }

    // Vẽ vùng dựa trên đường dẫn (areaPath) trong canvas
    private void drawArea(Canvas canvas) {
        canvas.drawPath(this.areaPath, this.areaPaint);
    }

    // Hiển thị đồ thị rỗng
    public void showEmpty() {
        this.empty = true;
        invalidate();
    }

    // Ẩn đồ thị rỗng
    public void hideEmpty() {
        this.empty = false;
        invalidate();
    }

    // Phương thức vẽ chính của đồ thị (nếu được ghi đè)
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    // Tính toán các điểm trên đồ thị
    protected void computePoints() {
        // When the view is narrower than maxPointNum, the point limit drops to the width and
        // points are 1 pixel apart. Otherwise the width after the left margin is split evenly. For
        // example, width 500, margin 20 and 240 points give a step of 2, with the first x at 21.
        int index = 0;
        int pointLimit = this.getMaxPointNum();
        float step;
        if (getWidth() < this.getMaxPointNum()) {
            pointLimit = getWidth();
            step = 1.0F;
        } else {
            step = (super.getWidth() - super.getAxisMarginLeft())
                    / this.getMaxPointNum();
        }
        float middleY = (int) ((float) (super.getHeight() - super.getAxisMarginBottom()) / 2.0F);
        // Only the first series is drawn, so lineData must hold at least one LineData.
        LineData lineData = (LineData) this.lineData.get(0);
        Path linePath = this.linePath;
        Path areaPath = this.areaPath;
        List pointList = this.points;
        List values = lineData.getValues();
        float x = super.getAxisMarginLeft() + step / 2.0F;
        if (values != null) {
            for (; index < values.size() && index < pointLimit; index++) {
                // The ratio is 0 at minValue and 1 at maxValue, and each value must be a Float.
                // For example, range 0–100, value 25 and plot height 200 give valueHeight 50 and y
                // 150. Equal min and max divide by zero.
                float ratio = ((Float) values.get(index) - getMinValue())
                        / (getMaxValue() - getMinValue());
                float valueHeight = (super.getHeight() - super.getAxisMarginBottom()) * ratio;
                float y = super.getHeight() - super.getAxisMarginBottom() - valueHeight;
                // Values at the minimum are moved down by yExceed.
                if (valueHeight == 0.0F)
                    y += this.yExceed;
                HashMap hashMap = new HashMap();
                if (index == 0) {
                    hashMap.put("x", Float.valueOf(0.0F));
                    hashMap.put("y", Float.valueOf(middleY));
                }
                hashMap.put("x", Float.valueOf(x));
                hashMap.put("y", Float.valueOf(y));
                x += step;
                // Inserting at index only appends in order because onDraw clears points first.
                pointList.add(index, hashMap);
            }
        }
    }

    // Dựng lại các điểm từ dữ liệu đường rồi vẽ lại đồ thị
    public void buildPoints() {
        init();
        this.points.clear();
        if (this.lineData != null)
            computePoints();
        invalidate();
    }

    // Trả về danh sách dữ liệu đường
    public List getLineData() {
        return this.lineData;
    }

    // Trả về số điểm tối đa
    public int getMaxPointNum() {
        return this.maxPointNum;
    }

    // Trả về giá trị tối đa
    public int getMaxValue() {
        return this.maxValue;
    }

    // Trả về giá trị tối thiểu
    public int getMinValue() {
        return this.minValue;
    }

    // Phương thức vẽ chính của đồ thị
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        init();
        this.areaPath.reset();
        this.linePath.reset();
        // Paths and points are cleared every frame so nothing builds up between draws.
        this.points.clear();
        if (this.empty) {
            this.linePath.reset();
            this.linePath.moveTo(0.0F, this.viewHeight + this.yExceed);
            this.linePath.lineTo(this.viewWidth, this.viewHeight + this.yExceed);
            drawLine(canvas);
        } else if (this.lineData != null) {
            // The area is painted first so the line and the divider are drawn on top of it.
            computePoints();
            buildPath();
            drawArea(canvas);
            drawLine(canvas);
            drawDivider(canvas);
        }
    }

    // Xử lý sự kiện khi kích thước của đồ thị thay đổi
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Both sizes stay zero until the first layout, and the path and divider geometry use them.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    // Thiết lập chỉ mục cho vùng ngăn cách
    public void setDivideIndex(int divideIndex) {
        // Setters do not invalidate, so changes show on the next draw.
        this.divideIndex = divideIndex;
    }

    // Thiết lập dữ liệu cho đồ thị đường
    public void setLineData(List lineData) {
        this.lineData = lineData;
    }

    // Thiết lập số điểm tối đa hiển thị trên đồ thị
    public void setMaxPointNum(int maxPointNum) {
        this.maxPointNum = maxPointNum;
    }

    // Thiết lập giá trị tối đa trên đồ thị
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    // Thiết lập giá trị tối thiểu trên đồ thị
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
}
