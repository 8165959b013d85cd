/*
 * Draws a blue gauge dial on an Android Canvas on top of whatever the IFMeter superclass paints,
 * with every size taken as a fraction of the inherited radius around meterMiddleX/meterMiddleY.
 * draw() shifts the canvas to the bounds origin and then paints in layers: a metallic outer ring
 * and a blue inner disc, one coloured band per interval, white tick marks with labels, the orange
 * pointer with its blue hub, and finally the value and unit text. drawArcForInterval stores the
 * band thickness in arcWidth and drawTickLine reads it, so intervals must be drawn before ticks.
 * Several steps reset the shared Paint, so each layer sets the colour, style and shader it needs.
 */
package com.fr.android.chart.plot;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;

import java.math.BigDecimal;

/**
 * Gauge variant whose geometry comes from the fractions below, all multiplied by radius; with
 * radius 200 the band runs from 170 out to 156 in, ticks start at 150, labels sit at 110 and the
 * pointer tip reaches 144.
 */
public class IFMeterBlue extends IFMeter {

    // blue meter部分
    // 背景中间径向渐变圆的半径比例
    private static final double BACK_CIRCLE = 0.9;
    /**
     * Band thickness and outer band radius as fractions of radius; the inner band edge is
     * ARC_RADIUS minus ARC_WIDTH, i.e. 0.78 of radius.
     */
    private static final double ARC_WIDTH = 0.07;
    private static final double ARC_RADIUS = 0.85;

    /**
     * Tick ring sizes: the gap inside the band, the long and short tick lengths, and the radius of
     * the circle the label centres lie on.
     */
    private static final double TICK_GAP = 0.03;
    private static final double LONG_TICK_LEN = 0.12;
    private static final double SHORT_TICK_LEN = 0.08;
    private static final double TICK_LABEL_LENGTH = 0.55;

    /**
     * Distance from the centre to the pointer tip as a fraction of radius.
     */
    private static final double ARROW_LENGTH = 0.72;

    // 中心箭头椭圆外径
    private static final double ARROW_OUTER_R = 0.36;
    // 中心箭头椭圆内径
    private static final double ARROW_INNER_R = 0.12;
    // 中心箭头背景的圆
    private static final double ARROW_BACK_R = 0.44;


    /**
     * Passed to the style as its maximum arrow angle before the superclass initialisation runs.
     */
    private static final int MAX_ANGLE = 300;
    private static final int ANGLE = 90;

    /**
     * Set by each interval band and read by drawTickLine to keep ticks inside the band; with no
     * intervals it keeps its last value, 0 on a fresh or deserialised instance.
     */
    private transient double arcWidth = 0;

    public IFMeterBlue(IFChartTextGlyph gl, double chartGroup, IFMeterStyle style) {
        super(gl, chartGroup, style);
    }

    /**
     * The arrow angle is set first so it is already in place when the superclass initialisation
     * runs.
     */
    @Override
    protected void initTransientValue() {
        meterStyle.setMaxArrowAngle(MAX_ANGLE);
        super.initTransientValue();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        resetBeforeDraw();
        super.draw(canvas, paint);
        // Everything below uses coordinates relative to the bounds origin, so the canvas is
        // shifted there for the whole drawing.
        canvas.translate((float) bounds.getX(), (float) bounds.getY());
        // 仪表盘装饰
        drawBackground(canvas, paint);
        // 绘制各个Interval
        int length = meterStyle.getIntervalCount();
        for (int i = 0; i < length; i++) {
            drawArcForInterval(canvas, paint, meterStyle.getInterval(i), i);
        }
        // 绘制刻度
        drawTicks(canvas, paint);
        // 绘制箭头
        drawArrow(canvas, paint);
        // 正中下 绘制numMeter的值和名称
        drawDisplay(canvas, paint);
        // Undoes the shift so later drawing on the same canvas is not offset.
        canvas.translate((float) -bounds.getX(), (float) -bounds.getY());
    }

    /**
     * 绘制当前默认实际值的指针
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawArrow(Canvas canvas, Paint paint) {
        int oldColor = paint.getColor();
        // Outside the start to end range nothing is drawn, not even the translucent back circle or
        // the hub.
        if (getValue() >= meterStyle.getStartValueResult() && getValue() <= meterStyle.getEndValueFormula()) {
            // 绘制箭头三角形
            drawArrowAngle(canvas, paint);
        }
        paint.setColor(oldColor);
    }

    /**
     * Builds the pointer as a triangle and fills the two given paths with its left and right
     * halves; returns the whole triangle for the shadow pass.
     */
    private IFChartGeneralPath getPointerPath(IFChartGeneralPath left, IFChartGeneralPath right) {
        double startAngle = -90;
        // Angles are mathematical degrees, counter-clockwise from the positive x axis, which is
        // why y uses minus: canvas y grows downward.
        double value = valueToAngle(this.value * factor, meterStyle.getMaxArrowAngle());

        // 指针有两个点
        double polygonX1 = meterMiddleX + radius * ARROW_INNER_R * Math.cos(Math.toRadians(value) - Math.toRadians(startAngle));
        // The two base points sit at the pointer angle plus and minus 90 degrees, at
        // ARROW_INNER_R; for radius 200 and angle 90 they are (cx-24, cy) and (cx+24, cy), with
        // the tip at (cx, cy-144).
        double polygonY1 = meterMiddleY - radius * ARROW_INNER_R * Math.sin(Math.toRadians(value) - Math.toRadians(startAngle));
        double polygonX2 = meterMiddleX + radius * ARROW_INNER_R * Math.cos(Math.toRadians(startAngle) + Math.toRadians(value));
        double polygonY2 = meterMiddleY - radius * ARROW_INNER_R * Math.sin(Math.toRadians(startAngle) + Math.toRadians(value));

        // 顶部的一个点
        double vertexX = meterMiddleX + ARROW_LENGTH * radius * Math.cos(Math.toRadians(value));
        double vertexY = meterMiddleY - ARROW_LENGTH * radius * Math.sin(Math.toRadians(value));

        // 画路径
        left.moveTo((float) vertexX, (float) vertexY);
        // Each half runs from the tip to one base corner and the midpoint of the base, so the two
        // halves meet along the pointer's centre line.
        left.lineTo((float) polygonX1, (float) polygonY1);
        left.lineTo((float) (polygonX2 + polygonX1) / 2, (float) (polygonY2 + polygonY1) / 2);
        left.closePath();

        right.moveTo((float) vertexX, (float) vertexY);
        right.lineTo((float) polygonX2, (float) polygonY2);
        right.lineTo((float) (polygonX2 + polygonX1) / 2, (float) (polygonY2 + polygonY1) / 2);
        right.closePath();

        // The full triangle is returned so the caller can draw it over both halves in one pass.
        IFChartGeneralPath shadow = new IFChartGeneralPath();
        shadow.moveTo((float) vertexX, (float) vertexY);
        shadow.lineTo((float) polygonX1, (float) polygonY1);
        shadow.lineTo((float) polygonX2, (float) polygonY2);
        shadow.closePath();
        return shadow;
    }

    private void drawArrowAngle(Canvas canvas, Paint paint) {
        // 画底部透明的圆
        paint.setColor(Color.WHITE);
        // An alpha of 25 out of 255 makes the back disc a faint white glow behind the pointer.
        paint.setAlpha(25);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) meterMiddleX, (float) meterMiddleY, (float) (radius * ARROW_BACK_R), paint);

        // 画指针 分成两个面
        IFChartGeneralPath left = new IFChartGeneralPath();
        IFChartGeneralPath right = new IFChartGeneralPath();
        IFChartGeneralPath shadow = getPointerPath(left, right);

        int bg = Color.rgb(242, 150, 0);
        int lineBg = Color.rgb(216, 110, 30);

        paint.setColor(bg);
        left.paint(canvas, paint);
        paint.setColor(lineBg);
        right.paint(canvas, paint);

        paint.setColor(Color.BLACK);
        paint.setAlpha(127);
        // The blur filter stays on the paint until the reset below, so it affects only the shadow
        // pass.
        paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));
        shadow.draw(canvas, paint);
        // Clears colour, alpha and mask filter before the hub is drawn.
        paint.reset();

        // 画中间的'大本'
        int[] colors = new int[]{Color.rgb(20, 134, 255), Color.rgb(0, 90, 238)};
        IFChartArc2D middle = new IFChartArc2D(meterMiddleX, meterMiddleY, radius * ARROW_OUTER_R, 0, 360, false);
        // RadialGradient rejects a radius that is not positive, so the gradient fill is skipped
        // when radius is 0 and only the hub outline is drawn.
        if (radius > 0) {
            RadialGradient gradient = new RadialGradient((float) meterMiddleX, (float) meterMiddleY, (float) (radius * ARROW_OUTER_R), colors, null, Shader.TileMode.REPEAT);
            paint.setShader(gradient);
            middle.paint(canvas, paint);
            paint.setShader(null);
            paint.reset();
        }
        // 给中间的圆画边
        paint.setColor(Color.rgb(16, 68, 160));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle((float) meterMiddleX, (float) meterMiddleY, (float) (radius * ARROW_OUTER_R), paint);
    }

    /**
     * 根据给的四个点(圆心外的两个，圆心内的两个)绘制圆弧
     *
     * @param canvas canvas
     * @param paint  paint
     */
    private void drawArcForInterval(Canvas canvas, Paint paint, IFMeterInterval interval, int index) {
        // 保存旧的样式,画完要还原回去
        int oldColor = paint.getColor();
        // Colour and stroke width are saved here and restored at the end so the next interval
        // starts from the same paint.
        float oldWidth = paint.getStrokeWidth();

        // 画圆弧
        paint.setColor(interval.getBackgroundColor());
        // 计算旧的起始值，再计算坐标
        double tempStartAngle = deal4Begin(index, interval);
        double tempEndAngle = deal4End(index, interval);
        // An interval whose begin lies past its end is not drawn at all.
        if (tempStartAngle > tempEndAngle) {
            return;
        }
        double startAngle = valueToAngle(tempStartAngle, getMeterStyle().getMaxArrowAngle());
        double endAngle = valueToAngle(tempEndAngle, getMeterStyle().getMaxArrowAngle());
        // The sweep is measured in gauge angles before the start and end are flipped to canvas
        // angles.
        double sweepAngle = endAngle - startAngle;
        // 转化为普通的坐标系后的角度
        startAngle = (360 - endAngle) % 360;
        // A gauge angle t becomes 360 - t on the canvas, where angles run clockwise; the end
        // therefore works out to 360 - startAngle, so gauge 60 to 120 becomes canvas 240 to 300.
        endAngle = startAngle + sweepAngle;

        // Stored in the field so the tick pass can place ticks just inside the band.
        arcWidth = radius * ARC_WIDTH;
        float outRadius = (float) (radius * ARC_RADIUS);
        float inRadius = (float) (radius * ARC_RADIUS - arcWidth);

        // Stroke width 3 is in effect while the band path is painted.
        paint.setStrokeWidth(3);
        // 组合长弧和短弧
        IFChartGeneralPath path = new IFChartGeneralPath();
        // 圆弧的四个点, 外弧和内弧
        double outRadiusPoint4Begin = (meterMiddleX + outRadius * Math.cos(Math.toRadians(startAngle)));
        // From here on points use plus sin, matching the clockwise canvas angles computed above.
        double innerRadiusPoint4Begin = (meterMiddleX + inRadius * Math.cos(Math.toRadians(startAngle)));
        double outRadiusPoint4End = (meterMiddleX + outRadius * Math.cos(Math.toRadians(endAngle)));
        double innerRadiusPoint4End = (meterMiddleX + inRadius * Math.cos(Math.toRadians(endAngle)));

        double outRadiusPointY4Begin = (meterMiddleY + outRadius * Math.sin(Math.toRadians(startAngle)));
        double innerRadiusPointY4Begin = (meterMiddleY + inRadius * Math.sin(Math.toRadians(startAngle)));
        double outRadiusPointY4End = (meterMiddleY + outRadius * Math.sin(Math.toRadians(endAngle)));
        double innerRadiusPointY4End = (meterMiddleY + inRadius * Math.sin(Math.toRadians(endAngle)));

        // 先画外圆弧，再连线画内圆弧，最后封闭路径
        path.moveTo((float) outRadiusPoint4Begin, (float) outRadiusPointY4Begin);

        // The outer oval bounds a circle of outRadius; arcTo adds the outer edge from the start
        // point through the sweep.
        IFChartRect oval = new IFChartRect(meterMiddleX - outRadius, meterMiddleY - outRadius, 2 * outRadius, 2 * outRadius);
        Path innerPath = path.getPath();
        RectF rectf = oval.getRectF();
        // The path continues from the moveTo point, so the outer arc, the joining line and the
        // reversed inner arc form one closed band.
        innerPath.arcTo(rectf, (float) startAngle, (float) sweepAngle);
        // 画直线连接外弧，内弧
        path.lineTo((float) innerRadiusPoint4End, (float) innerRadiusPointY4End);
        // 画内圆弧
        oval = new IFChartRect(meterMiddleX - inRadius, meterMiddleY - inRadius, 2 * inRadius, 2 * inRadius);
        innerPath = path.getPath();
        rectf = oval.getRectF();
        // 最后一个参数，-sweepAngle表示反方向画圆弧，即从endAngle画圆弧到startAngle
        innerPath.arcTo(rectf, (float) endAngle, (float) -sweepAngle);

        // Closing returns from the inner arc's end to the outer start, sealing the band's second
        // side.
        path.closePath();

        // A circle of diameter arcWidth at the band's mid-radius rounds off the band's canvas
        // start end for the last interval.
        if (index == meterStyle.getIntervalCount() - 1) {
            path.getPath().addCircle((float) (outRadiusPoint4Begin + innerRadiusPoint4Begin) / 2, (float) (outRadiusPointY4Begin + innerRadiusPointY4Begin) / 2, (float) arcWidth / 2, Path.Direction.CCW);
        }

        // The first interval gets the same rounded cap at its canvas end point.
        if (index == 0) {
            path.getPath().addCircle((float) (outRadiusPoint4End + innerRadiusPoint4End) / 2, (float) (outRadiusPointY4End + innerRadiusPointY4End) / 2, (float) arcWidth / 2, Path.Direction.CCW);
        }

        path.paint(canvas, paint);

        // 画完要还原回去
        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }

    /**
     * 绘制刻度
     *
     * @param canvas canvas
     * @param paint  paint
     */
    private void drawTicks(Canvas canvas, Paint paint) {
        // 刻度值
        double tickValue = dealWithDoubleValue(meterStyle.getTickSizeFormula());
        // Tick values are divided by this order so they are stepped and labelled in scaled units,
        // then multiplied back when turned into angles.
        double order = getOrder();

        // A step of zero or less would never advance the loop, so no ticks are drawn.
        if (tickValue <= 0) {
            return;
        }
        double start = meterStyle.getStartValueResult() / order;
        double end = meterStyle.getEndValueFormula() / order;
        if (start > end) {
            return;
        }
        int oc = paint.getColor();
        paint.setColor(Color.BLACK);

        // 小刻度的值间隔
        double increaseValue;
        IFChartGeneralPath labelArr = new IFChartGeneralPath();
        // Starts one step below start so the first addition inside the loop gives start exactly;
        // after k passes it holds start + k*tick.
        BigDecimal decimal = (new BigDecimal(Double.toString(start)).subtract(new BigDecimal(Double.toString(tickValue))));
        // Stepping through BigDecimal keeps the values exact; with start 0 and tick 0.1 plain
        // doubles reach 0.30000000000000004 where this gives 0.3.
        for (double i = start; i <= end; i = BigDecimal.valueOf(i).add(BigDecimal.valueOf(tickValue)).doubleValue()) {
            decimal = decimal.add(new BigDecimal(Double.toString(tickValue)));
            // 大刻度
            if (i != start && i != end) {
                drawTickLine(canvas, paint, i * order, false, true);
            } else {
                // Both end values pass isLarge; because isTick is true for every major tick, all
                // major ticks get the long length anyway.
                drawTickLine(canvas, paint, i * order, true, true);
            }
            // 绘制大刻度对应的刻度值
            if (meterStyle.getMaxArrowAngle() != IFMeterStyle.CIRCLE || i != end) {
                drawTickLabel(canvas, paint, decimal.doubleValue(), labelArr);
            }
        }

        // 每个大刻度分成5个小刻度
        increaseValue = tickValue / 5;

        // 小刻度
        for (double i = start; i <= end; i += increaseValue) {
            // 只画小刻度
            if ((i - start) % tickValue == 0) {
                // Minor steps are tick/5; with tick 10 the values run 0, 2, 4, ... 10, and 0 and
                // 10 are skipped because a major tick is already there.
                continue;
            }
            drawTickLine(canvas, paint, i * order, false, false);
        }
        // Restores the colour that was in place before the tick pass.
        paint.setColor(oc);
    }

    /**
     * 绘制刻度线
     *
     * @param x 刻度的值
     */
    private void drawTickLine(Canvas canvas, Paint paint, double x, boolean isLarge, boolean isTick) {
        // 为了不改变之前绘制的态势，这里暂存属性
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();

        double start = x;
        // The tick value is turned into a gauge angle, and both end points of the tick lie on the
        // ray at that angle.
        double angle = valueToAngle(start, getMeterStyle().getMaxArrowAngle());

        // 刻度和Interval之间留出间隔
        double length = radius * ARC_RADIUS - arcWidth - radius * TICK_GAP;

        // 刻度线长度
        double tickWidth;
        // Every major tick passes isTick true, so only the minor ticks, which pass false for both,
        // use the short length.
        if (isTick || isLarge) {
            tickWidth = radius * LONG_TICK_LEN;
        } else {
            tickWidth = radius * SHORT_TICK_LEN;
        }

        // The outer end sits TICK_GAP inside the band's inner edge; the inner end is tickWidth
        // further in, e.g. 150 and 126 for radius 200.
        double tempX1 = (meterMiddleX + length * Math.cos(Math.PI * (angle / 180)));
        double tempY1 = (meterMiddleY - length * Math.sin(Math.PI * (angle / 180)));

        double tempX2 = (meterMiddleX + (length - tickWidth) * Math.cos(Math.PI * (angle / 180)));
        double tempY2 = (meterMiddleY - (length - tickWidth) * Math.sin(Math.PI * (angle / 180)));

        // Larger dials get 2-pixel lines, smaller ones 1-pixel lines.
        paint.setStrokeWidth(radius > 100 ? 2f : 1f);
        // 画刻度线
        paint.setColor(Color.WHITE);
        // 画线
        new IFChartLine2D(tempX2, tempY2, tempX1, tempY1).draw(canvas, paint);
        // 画完要还原回去
        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }

    /**
     * 绘制刻度值
     *
     * @param value     当前刻度
     */
    private void drawTickLabel(Canvas canvas, Paint paint, double value, IFChartGeneralPath labelPath) {
        // The reset clears any shader or style left from earlier passes; the colour saved just
        // below is therefore the reset default.
        paint.reset();
        paint.setAntiAlias(true);
        int oldColor = paint.getColor();
        if (meterStyle.isTickLabelsVisible()) {
            //刻度值对应的角度
            double angle = valueToAngle(getOrder() * value, getMeterStyle().getMaxArrowAngle());
            // The unit format, when set, wins over the default display formatting.
            String tickLabel;
            if (meterStyle.getUnitFormat() != null) {
                tickLabel = meterStyle.getUnitFormat().format(value);
            } else {
                tickLabel = dealWithDisplayValue(value);
            }

            paint.setColor(Color.WHITE);
            paint.setTextSize(new IFChartTextAttr().getFont().getSize());
            Rect fontMetricsInt = new Rect();
            paint.getTextBounds(tickLabel, 0, tickLabel.length(), fontMetricsInt);
            // The label is centred horizontally on the point at TICK_LABEL_LENGTH, and y is the
            // text baseline, half the text height below that point.
            double x = (meterMiddleX + radius * TICK_LABEL_LENGTH * Math.cos(Math.PI * (angle / 180))) - fontMetricsInt.width() / 2;
            double y = (meterMiddleY - radius * TICK_LABEL_LENGTH * Math.sin(Math.PI * (angle / 180)) + fontMetricsInt.height() / 2);
            IFChartRect rect = new IFChartRect(x, y, fontMetricsInt.width(), fontMetricsInt.height());
            // labelPath collects the rectangles of labels already drawn in this pass; a label that
            // would overlap one of them is skipped.
            if (labelPath.intersect(rect)) {
                return;
            }
            labelPath.append(rect, false);

            canvas.drawText(tickLabel, (float) x, (float) y, paint);

        }
        paint.setColor(oldColor);
    }

    /**
     * 绘制显示实际值的数字
     */
    private void drawDisplay(Canvas canvas, Paint paint) {
        // Reset so that earlier shaders and styles do not leak into the text.
        paint.reset();
        paint.setAntiAlias(true);
        float oldSize = paint.getTextSize();
        // The value is scaled by the order before it is formatted.
        String value = dealWithDisplayValue(dealWithDoubleValue(getValue() / getOrder()));
        IFChartTextAttr valueTextAttr = meterStyle.getValueTextAttr();
        float currentSize = valueTextAttr.getFont().getSize();
        // The text is measured with a width limit of the hub back circle, radius*ARROW_BACK_R.
        IFChartDimension dim = getValueTextDim(value, valueTextAttr, radius * ARROW_BACK_R);

        paint.setTextSize(valueTextAttr.getFont().getSize());
        // The font size is read after measuring and then put back to the saved size, so any change
        // made during measuring applies to this drawing only.
        valueTextAttr.getFont().setSize(currentSize);

        // Centred horizontally; the baseline sits one text height below the centre, so the value
        // appears under the hub centre.
        double x = this.meterMiddleX - dim.getWidth() / 2d;
        double y = this.meterMiddleY + dim.getHeight();
        paint.setColor(Color.WHITE);
        canvas.drawText(value, (float) x, (float) y, paint);

        IFChartTextAttr unitTextAttr = meterStyle.getUnitTextAttr();
        paint.setTextSize(unitTextAttr.getFont().getSize());
        value = meterStyle.getUnits();
        // The unit text is measured without rotation and drawn centred above the middle, its
        // baseline half a text height above the centre.
        dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(value, unitTextAttr);
        x = this.meterMiddleX - dim.getWidth() / 2d;
        y = this.meterMiddleY - dim.getHeight() / 2d;

        canvas.drawText(value, (float) x, (float) y, paint);
        // oldSize was read after the reset, so this restores the default text size.
        paint.setTextSize(oldSize);
    }


    /**
     * 绘制仪表盘装饰
     *
     * @param canvas canvas 画笔
     */
    private void drawBackground(Canvas canvas, Paint paint) {
        // 先画外圈的灰色渐变背景
        int[] colors = {Color.rgb(234, 231, 227), Color.rgb(154, 149, 154), Color.rgb(255, 255, 255), Color.rgb(142, 136, 139), Color.rgb(181, 181, 182), Color.rgb(234, 231, 227), Color.rgb(154, 149, 154), Color.rgb(255, 255, 255), Color.rgb(142, 136, 139), Color.rgb(181, 181, 182), Color.rgb(234, 231, 227)};


        // The ring colours repeat one five-colour run twice and end on the first colour, so the
        // sweep has no seam at 0 degrees.
        SweepGradient g = new SweepGradient((float) meterMiddleX, (float) meterMiddleY, colors, null);
        paint.setShader(g);
        canvas.drawCircle((float) meterMiddleX, (float) meterMiddleY, (float) radius, paint);

        // 再画中间的径向渐变
        int[] colorsTwo = new int[]{Color.rgb(20, 134, 255), Color.rgb(0, 35, 64)};
        float[] positions = new float[]{0, 1};
        // Guarded because RadialGradient rejects a non-positive radius; the inner disc covers 0.9
        // of radius, leaving the metallic rim visible.
        if (radius > 0) {
            RadialGradient gradient = new RadialGradient((float) meterMiddleX, (float) meterMiddleY, (float) (radius * BACK_CIRCLE), colorsTwo, positions, Shader.TileMode.REPEAT);
            paint.setShader(gradient);
            canvas.drawCircle((float) meterMiddleX, (float) meterMiddleY, (float) (radius * BACK_CIRCLE), paint);
        }
        // Clears the shader so later passes do not paint through a gradient.
        paint.setShader(null);
        paint.reset();
    }

}
