/*
 * Draws a pie chart of PieDataEntity values, each slice sized by its share of the total, with a
 * short leader line and a percentage label. setDataList drops zero values, sums the total and
 * sizes angles; onSizeChanged derives the radius; onDraw moves the origin to the centre and
 * drawPie records each slice's start angle while drawing. onTouchEvent turns a touch inside the
 * radius into an angle, finds the slice by binary search over those start angles, redraws it
 * enlarged and reports its index to the OnPieClickListener.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixrilia.slaughter.xcc.pigfarminfo.bean.PieDataEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PieChart extends View {

    private int contentWidth; //控件宽度
    private int contentHeight; //控件高度
    private RectF bounds; //饼图扇形弧形区域
    private RectF highlightBounds; //饼图扇形点击后的弧形区域
    private Paint fillPaint; //饼图填充画笔
    private Paint linePaint; //饼图描线画笔
    private Paint textPaint;
    private Path path; //扇形显示path
    private float radius; //饼图的半径

    private List<PieDataEntity> slices;//数据源
    private float total;//总值
    /**
     * Start angles in degrees, one per slice, filled in ascending order by drawPie and searched by
     * onTouchEvent.
     */
    private float[] angles;//所有扇形的起始角度

    /**
     * Holds the slice index plus one, as computed in onTouchEvent; drawPie highlights slice
     * selectedIndex - 1, and -1 means none.
     */
    private int selectedIndex = -1; //当前选中的扇形索引

    public PieChart(Context context) {
        super(context);
        initPaints();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void setOnItemPieClickListener(OnPieClickListener onPieClickListener) {
        listener = onPieClickListener;
    }

    private void initPaints() {
        bounds = new RectF();
        highlightBounds = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(30);

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();

        //计算出饼形图的矩形尺寸
        radius = (float) (Math.min(contentWidth, contentHeight) / 2 * 0.7);
        // The radius above halves the smaller side as an integer before scaling by 0.7, e.g. 300
        // by 400 gives 150 * 0.7 = 105. Bounds are centred on the origin because onDraw translates
        // the canvas to the centre; the highlight bounds reach 16 pixels further on every side.
        bounds.left = -radius;
        bounds.top = -radius;
        bounds.right = radius;
        bounds.bottom = radius;

        //点击后，突出显示的矩形尺寸是比普通矩形稍大
        highlightBounds.left = -radius - 16;
        highlightBounds.top = -radius - 16;
        highlightBounds.right = radius + 16;
        highlightBounds.bottom = radius + 16;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (slices != null) {
            //将坐标系移动到图形的中心
            canvas.translate(contentWidth / 2, contentHeight / 2);
            //绘制饼形图
            drawPie(canvas);
        }
    }

    /**
     * 绘制饼形图
     *
     * @param canvas
     */
    private void drawPie(Canvas canvas) {
        float startAngle = 0;
        Rect rect = new Rect();
        for (int i = 0; i < slices.size(); i++) {
            float sweepAngle;
            // With several slices each sweep loses 1 degree and the next start adds it back,
            // leaving a 1-degree gap; e.g. values 30 and 10 (total 40) give sweeps 269 and 89
            // starting at 0 and 270. A single slice keeps the full 360.
            if (slices.size() == 1) {
                sweepAngle = (slices.get(i).getValue() / total) * 360;
            } else {
                sweepAngle = (slices.get(i).getValue() / total) * 360 - 1;
            }

            fillPaint.setColor(getResources().getColor(slices.get(i).getColor()));
            if (slices.get(i).getValue() > 0) {
                if (selectedIndex - 1 == i) {
                    canvas.drawArc(highlightBounds, startAngle, sweepAngle, true, fillPaint);
                } else {
                    canvas.drawArc(bounds, startAngle, sweepAngle, true, fillPaint);
                }
                //计算指示线的起止坐标
                float lineStartX;
                float lineStartY;
                float lineEndX;
                float lineEndY;
                Log.i("toRadians", (sweepAngle / 2 + startAngle) + "****" + Math.toRadians(sweepAngle / 2 + startAngle));
                // The leader line runs along the slice's middle angle from the rim out to radius +
                // 16, the edge of the highlighted arc; angles run clockwise from the positive x
                // axis because y points down.
                lineStartX = (float) (radius * Math.cos(Math.toRadians(sweepAngle / 2 + startAngle)));
                lineStartY = (float) (radius * Math.sin(Math.toRadians(sweepAngle / 2 + startAngle)));
                lineEndX = (float) ((radius + 16) * Math.cos(Math.toRadians(sweepAngle / 2 + startAngle)));
                lineEndY = (float) ((radius + 16) * Math.sin(Math.toRadians(sweepAngle / 2 + startAngle)));

                angles[i] = startAngle; //保存每个扇形的起始角度，用于点击查找
                startAngle += sweepAngle + 1;
                canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);
                // Share rounded to two places, e.g. 30 of 40 gives 75.0, drawn as "75.0%".
                double percent = round((((slices.get(i).getValue() / total)) * 100), 2);
                String s = percent + "%";
                textPaint.getTextBounds(s, 0, s.length(), rect);
                // startAngle has already moved past this slice here, so the choice depends on
                // where the next slice begins: from 0 to 180 degrees the label goes below the line
                // end, otherwise above it.
                if (startAngle <= 180 && startAngle >= 0) {
                    canvas.drawText(percent + "%", lineEndX - (rect.width() / 2), lineEndY + rect.height() + 10, textPaint);
                } else {
                    canvas.drawText(percent + "%", lineEndX - (rect.width() / 2), lineEndY - (rect.height() / 2), textPaint);
                }
            }
        }
    }


    /**
     * 设置数据源
     *
     * @param s
     */

    public void setDataList(List<PieDataEntity> s) {
        List<PieDataEntity> list = new ArrayList<>();
        for (int i = 0; i < s.size(); i++) {
            float value = s.get(i).getValue();
            // Zero values are dropped so they take no angle and no touch range; s must not be
            // null.
            if (value != 0 && value != 0.0) {
                list.add(s.get(i));
            }
        }
        this.slices = list;
        total = 0;
        for (PieDataEntity slice : slices) {
            total += slice.getValue();
        }
        angles = new float[slices.size()];
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //计算点击区域并转换成角度
                float touchX = event.getX() - contentWidth / 2;
                float touchY = event.getY() - contentHeight / 2;
                float touchedAngle = 0;
                // atan gives -90 to 90 degrees; the quadrant offsets and the wrap below map it to
                // 0 to 360 in the same clockwise sense drawPie uses, e.g. dx -10, dy 10 gives -45
                // + 180 = 135.
                if (touchX < 0 && touchY < 0) {
                    touchedAngle += 180;
                } else if (touchY < 0 && touchX > 0) {
                    touchedAngle += 360;
                } else if (touchY > 0 && touchX < 0) {
                    touchedAngle += 180;
                } else {
                    touchedAngle += 0;
                }
                touchedAngle += Math.toDegrees(Math.atan(touchY / touchX));

                if (touchedAngle < 0) {
                    touchedAngle += 360;
                }
                double sqrt = Math.sqrt(touchX * touchX + touchY * touchY);
                float touchDistance = (float) sqrt;
                //计算点击了哪个区域
                if (touchDistance < radius) {
                    // Only touches inside the normal radius count, even for an enlarged slice.
                    if (angles != null) {
                        int found = Arrays.binarySearch(angles, touchedAngle);
                        // A miss returns -(insertion point) - 1, so -found - 1 is the insertion
                        // point, which equals the containing slice's index plus one; e.g. angles
                        // 0, 120, 240 and a touch at 150 give -3, so selectedIndex is 2 and
                        // position 1 is reported.
                        selectedIndex = found >= 0 ? found + 1 : -found - 1;
                        invalidate();
                        if (listener != null) {
                            listener.onClick(selectedIndex - 1);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public static double round(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Goes through Double.toString so the BigDecimal holds the printed decimal rather than the
        // exact binary value; HALF_UP then turns 12.345 into 12.35.
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public interface OnPieClickListener {

        void onClick(int position);
    }

    private OnPieClickListener listener;
}
