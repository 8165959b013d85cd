/*
 * Draws one normal-style gauge dial inside its bounds: coloured interval bands on an outer ring,
 * white tick marks with value labels over the bands, the current value and unit as text, and a
 * triangular pointer with a hub. draw moves the canvas to the bounds origin and then paints in a
 * fixed order, so later layers sit on top. The band thickness computed while painting bands is
 * stored in arcWidth and read when placing ticks, so bands must be drawn before ticks. Values map
 * to counterclockwise angles in degrees through valueToAngle, and y is flipped because canvas y
 * grows downward.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;

import java.math.BigDecimal;

/**
 * Normal表盘
 */
public class IFMeterNormal extends IFMeter {
    /**
     * Sizes below are fractions of radius: the pointer tip reaches 0.74 of it, the coloured band
     * is 0.24 thick, and ticks start 0.02 outward from the band's inner edge.
     */
    private static final double ARROW_LENGTH = 0.74;
    private static final double TICK_GAP = 0.02;
    private static final double LONG_TICK_LEN = 0.18;
    private static final double SHORT_TICK_LEN = 0.1;
    private static final double INNER_RADIUS = 0.14;
    private static final double ARC_WIDTH = 0.24;
    private static final double ARROW_OUTER_R = 0.06;
    private static final double ARROW_INNER_R = 0.04;

    private static final int NINGHTY = 90;
    /**
     * Band thickness, set by drawArcForInterval and read by drawTickLine; it keeps 0, or its
     * previous value, when no band is drawn in a pass.
     */
    private transient double arcWidth = 0;

    public IFMeterNormal(IFChartTextGlyph title, double value, IFMeterStyle meterStyle) {
        super(title, value, meterStyle);
    }


    @Override
    public void draw(Canvas canvas, Paint paint) {
        resetBeforeDraw();
        super.draw(canvas, paint);
        // Meter centre and radius are used as bounds-relative coordinates, so the canvas origin is
        // moved to the bounds corner first.
        canvas.translate((float) bounds.getX(), (float) bounds.getY());
        int count = meterStyle.getIntervalCount();
        for (int i = 0; i < count; i++) {
            drawArcForInterval(canvas, paint, meterStyle.getInterval(i), i);
        }
        // Ticks come after the bands because drawTickLine reads the arcWidth set while drawing
        // them, and the white ticks must paint over the bands.
        drawTicks(canvas, paint);
        drawDisplay(canvas, paint);
        drawArrow(canvas, paint);
        // 平移回去，otherwise会影响下一个表盘的绘制
        canvas.translate((float) -bounds.getX(), (float) -bounds.getY());
    }

    private void drawArrow(Canvas g2d, Paint paint) {
        int oldColor = paint.getColor();
        IFChartArc2D circle = new IFChartArc2D(this.meterMiddleX, this.meterMiddleY, radius * ARROW_INNER_R, 0, 360, false);
        // The pointer is drawn only when the value lies between the start and end values
        // inclusive; an out-of-range value still shows its text.
        if (this.getValue() >= this.meterStyle.getStartValueResult() && this.getValue() <= this.meterStyle.getEndValueFormula()) {
            drawArrowAngle(g2d, paint, circle);
        }
        paint.setColor(oldColor);
    }

    private IFChartGeneralPath getPointerPath() {
        // arrowWidth is -π/2, so angle - arrowWidth and angle + arrowWidth point 90 degrees to
        // either side of the pointer; the two base corners sit on that perpendicular at
        // ARROW_OUTER_R, on the hub circle.
        double arrowWidth = Math.toRadians(-90);
        double angle = this.valueToAngle(this.value * factor, meterStyle.getMaxArrowAngle());
        // 箭头底端两点
        double x1 = this.meterMiddleX + radius * ARROW_OUTER_R * Math.cos(Math.PI * (angle / 180) - arrowWidth);
        // y is subtracted because canvas y grows downward while angles grow counterclockwise.
        double y1 = this.meterMiddleY - radius * ARROW_OUTER_R * Math.sin(Math.PI * (angle / 180) - arrowWidth);

        double x2 = this.meterMiddleX + radius * ARROW_OUTER_R * Math.cos(Math.PI * (angle / 180) + arrowWidth);
        double y2 = this.meterMiddleY - radius * ARROW_OUTER_R * Math.sin(Math.PI * (angle / 180) + arrowWidth);

        // 箭头尖端
        double x3 = this.meterMiddleX + radius * ARROW_LENGTH * Math.cos(Math.PI * (angle / 180));
        double y3 = this.meterMiddleY - radius * ARROW_LENGTH * Math.sin(Math.PI * (angle / 180));

        // For a PIE meter beyond the thresholds derived from arrowWidth, one base corner moves to
        // the centre and the other to INNER_RADIUS on the opposite side, since 2 * arrowWidth is
        // -π, a half turn.
        if (this.meterStyle.getMeterAngle() == PIE) {
            if (180 - 360 * arrowWidth < angle) {
                x1 = this.meterMiddleX + radius * INNER_RADIUS * Math.cos(Math.PI * (angle / 180) - 2 * arrowWidth);
                y1 = this.meterMiddleY - radius * INNER_RADIUS * Math.sin(Math.PI * (angle / 180) - 2 * arrowWidth);
                x2 = this.meterMiddleX;
                y2 = this.meterMiddleY;
            }
            if (180 * arrowWidth > angle) {
                x1 = this.meterMiddleX;
                y1 = this.meterMiddleY;
                x2 = this.meterMiddleX + radius * INNER_RADIUS * Math.cos(Math.PI * (angle / 180) + 2 * arrowWidth);
                y2 = this.meterMiddleY - radius * INNER_RADIUS * Math.sin(Math.PI * (angle / 180) + 2 * arrowWidth);
            }
        }

        // A triangle from the tip back to both base corners, plus the whole hub circle, so the
        // pointer and hub are painted as one shape.
        IFChartGeneralPath path = new IFChartGeneralPath();
        path.moveTo((float) x3, (float) y3);
        path.lineTo((float) x1, (float) y1);
        path.lineTo((float) x2, (float) y2);
        path.closePath();
        path.getPath().addCircle((float) this.meterMiddleX, (float) this.meterMiddleY, (float) (radius * ARROW_OUTER_R), Path.Direction.CCW);
        return path;
    }

    private void drawArrowAngle(Canvas g2d, Paint paint, IFChartArc2D circle) {

        IFChartGeneralPath path = getPointerPath();

        paint.setColor(chosenColor);
        path.paint(g2d, paint);
        paint.setColor(Color.WHITE);
        // The white circle of ARROW_INNER_R is painted after the pointer so it sits on top of the
        // coloured hub.
        circle.paint(g2d, paint);
    }


    // 画圆弧
    private void drawArcForInterval(Canvas g2d, Paint paint, IFMeterInterval meterInterval, int index) {
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();
        paint.setColor(meterInterval.getBackgroundColor());

        double begin = deal4Begin(index, meterInterval);
        double end = deal4End(index, meterInterval);

        if (begin > end) {
            return;
        }

        double a = valueToAngle(begin, getMeterStyle().getMaxArrowAngle());
        double b = valueToAngle(end, getMeterStyle().getMaxArrowAngle());

        double sweepAngle = b - a;
        // Canvas angles run clockwise because y points down, so the counterclockwise angle b
        // becomes -b, wrapped by CIR, and the arc sweeps clockwise from there back to a. Example:
        // a = 30, b = 120 gives sweep 90, beginAngle CIR - 120 and endAngle CIR - 30.
        double beginAngle = (CIR - b) % CIR;
        double endAngle = beginAngle + sweepAngle;

        // Kept in the field so drawTickLine can place ticks against the band's inner edge.
        arcWidth = radius * ARC_WIDTH;
        float inRadius = (float) (radius - 0 - arcWidth);
        float outRadius = (float) (radius - 0);

        paint.setStrokeWidth(3);

        IFChartGeneralPath path = new IFChartGeneralPath();

        // Band outline: start on the outer circle, arc along the outer edge, cross to the inner
        // circle at the far end, arc back with a negative sweep, then close.
        path.moveTo((float) (meterMiddleX + outRadius * Math.cos(Math.toRadians(beginAngle))),
                (float) (meterMiddleY + outRadius * Math.sin(Math.toRadians(beginAngle))));

        IFChartRect outRec = new IFChartRect(meterMiddleX - outRadius, meterMiddleY - outRadius, 2f * outRadius, 2f * outRadius);

        path.getPath().arcTo(outRec.getRectF(), (float) beginAngle, (float) sweepAngle);

        path.lineTo((float) (meterMiddleX + inRadius * Math.cos(Math.toRadians(endAngle))),
                (float) (meterMiddleY + inRadius * Math.sin(Math.toRadians(endAngle))));

        IFChartRect inRec = new IFChartRect(meterMiddleX - inRadius, meterMiddleY - inRadius, 2f * inRadius, 2f * inRadius);

        path.getPath().arcTo(inRec.getRectF(), (float) endAngle, (float) -sweepAngle);

        path.closePath();

        path.paint(g2d, paint);

        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }


    private void drawTicks(Canvas g2d, Paint paint) {
        // Tick values are divided by getOrder() so loops and labels work in scaled units; they are
        // multiplied back when turned into angles.
        double tickSize = dealWithDoubleValue(meterStyle.getTickSizeFormula());
        double order = getOrder();

        // Written as !(tickSize > 0) so zero, negative and NaN steps all skip ticks; a zero step
        // would otherwise never advance the loops.
        if (!(tickSize > 0)) {
            return;
        }

        double begin = meterStyle.getStartValueResult() / order;
        double end = meterStyle.getEndValueFormula() / order;

        if (begin > end) {
            return;
        }

        int oldColor = paint.getColor();
        paint.setColor(Color.BLACK);


        IFBoundsManager manager = new IFBoundsManager();

        // 画分段
        // the first step of the section.
        BigDecimal cursor = new BigDecimal(Double.toString(begin)).subtract(new BigDecimal(Double.toString(tickSize)));
        // node advances through BigDecimal so repeated sums stay exact and node == end can match
        // the last tick; cursor starts one step before begin and is bumped first, so it equals
        // node as a decimal. Example: begin 0.2, step 0.02 gives labels 0.2, 0.22, 0.24.
        for (double node = begin; node <= end; node = BigDecimal.valueOf(node).add(BigDecimal.valueOf(tickSize)).doubleValue()) {
            // 防止从0.2开始最后的刻度是0.2200000003
            cursor = cursor.add(new BigDecimal(Double.toString(tickSize)));
            // Only the first and last ticks pass big=true, but because section is true here, every
            // tick in this loop gets the long length.
            if (node == begin || node == end) {
                drawTickLine(g2d, paint, node * order, true, true);
            } else {
                drawTickLine(g2d, paint, node * order, false, true);
            }
            if (this.meterStyle.getMaxArrowAngle() == IFMeterStyle.CIRCLE && node == end) {
                // 最大角度为360的时候,最后一个值和第一个值一样，这个时候不重复显示显示最后一个值
                continue;
            }

            // The label uses cursor's decimal value rather than node, and drawTickLabel drops it
            // if it overlaps a label already placed in manager.
            drawTickLabel(g2d, paint, cursor.doubleValue(), manager);
        }

        // 画分段之间的间隔
        // the section between env sections.
        double sectionTickSize = tickSize / 5;
        for (double node = begin; node <= end; node += sectionTickSize) {
            if ((node - begin) % tickSize != 0) {
                drawTickLine(g2d, paint, node * order, false, false);
            }
        }


        paint.setColor(oldColor);

    }

    /**
     * Measures each label text with getTextBounds and keeps the widest pixel width.
     */
    private double getMaxLabelWidth(Paint paint) {
        double order = getOrder();
        double begin = meterStyle.getStartValueResult() / order;
        double end = meterStyle.getEndValueFormula() / order;

        double tickSize = meterStyle.getTickSizeFormula();

        double width = 0;
        String temp = "";
        Rect rect;
        for (double i = begin; i <= end; i += tickSize) {
            temp = meterStyle.getUnitFormat() != null ? meterStyle.getUnitFormat().format(i) : this.dealWithDisplayValue(value);
            rect = new Rect();
            paint.getTextBounds(temp, 0, temp.length(), rect);
            width = rect.width() > width ? rect.width() : width;
        }
        return width;
    }

    private void drawTickLine(Canvas g2d, Paint paint, double angle, boolean big, boolean section) {
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();

        // The angle parameter carries a value in original units; it is turned into degrees here.
        double a = valueToAngle(angle, getMeterStyle().getMaxArrowAngle());

        // With arcWidth at 0.24·radius, a long tick runs from 0.22·radius to 0.04·radius inside
        // the outer edge, staying within the band.
        double rac = radius - arcWidth + radius * TICK_GAP;

        double length = radius * LONG_TICK_LEN;

        if (!section && !big) {
            length = radius * SHORT_TICK_LEN;
        }
        double x1 = meterMiddleX + (rac * Math.cos(Math.PI * (a / 180)));
        double y1 = meterMiddleY - (rac * Math.sin(Math.PI * (a / 180)));

        double x2 = meterMiddleX + ((rac + length) * Math.cos(Math.PI * (a / 180)));
        double y2 = meterMiddleY - ((rac + length) * Math.sin(Math.PI * (a / 180)));

        // Lines are 2 px on dials with radius above 100, otherwise 1 px; anti-aliasing is left on
        // afterwards.
        paint.setStrokeWidth(radius > 100 ? 2 : 1);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        new IFChartLine2D(x2, y2, x1, y1).draw(g2d, paint);

        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }

    // draw the label of the tick mark line on the chart
    private void drawTickLabel(Canvas g2d, Paint paint, double angle, IFBoundsManager manager) {
        // reset() runs before the old size and colour are read, so the values restored at the end
        // are the defaults, not the caller's.
        paint.reset();
        paint.setAntiAlias(true);
        float oldSize = paint.getTextSize();
        int oldColor = paint.getColor();
        if (meterStyle.isTickLabelsVisible()) {
            // angle is a scaled value here; multiplying by getOrder() restores the real value
            // before it becomes degrees.
            double a = valueToAngle(angle * getOrder(), getMeterStyle().getMaxArrowAngle());
            String value = meterStyle.getUnitFormat() != null ? meterStyle.getUnitFormat().format(angle) : this.dealWithDisplayValue(angle);

            paint.setColor(Color.rgb(51, 51, 51));
            paint.setTextSize(new IFChartTextAttr().getFont().getSize());

            Rect rect = new Rect();
            paint.getTextBounds(value, 0, value.length(), rect);

            double rx1 = radius * ARROW_LENGTH;
            double x = meterMiddleX + rx1 * Math.cos(Math.PI * (a / 180));
            double y = meterMiddleY - rx1 * Math.sin(Math.PI * (a / 180));

            // On the right half of the dial, below 90 or above 270 degrees, the text is shifted
            // left by its width so it stays inside the dial.
            if (a < NINGHTY || a > 270) {
                x = x - rect.width();
            }

            IFChartRect rect2d = new IFChartRect(x, y, rect.width(), rect.height());

            // A label that overlaps one already placed is skipped; the manager is created anew for
            // each drawTicks call.
            if (manager.isInteract(rect2d)) {
                return;
            }
            manager.addBounds(rect2d);

            // drawText takes a baseline, so adding the text height puts the text top at y,
            // matching rect2d.
            g2d.drawText(value, (float) x, (float) (y + rect.height()), paint);
        }

        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
    }

    /**
     * 画当前表盘值，单位
     * draw the value and unit of the chart
     *
     * @param canvas top chart canvas
     */
    private void drawDisplay(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        float oldSize = paint.getTextSize();
        // The value is divided by getOrder() before formatting, the same scale as the tick labels.
        String value = dealWithDisplayValue(dealWithDoubleValue(getValue() / getOrder()));
        IFChartTextAttr textAttr = meterStyle.getValueTextAttr();
        paint.setTextSize(textAttr.getFont().getSize());
        IFChartDimension anchorTextDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(value, textAttr);

        IFChartTextAttr unitTextAttr = meterStyle.getUnitTextAttr();
        double startX = meterMiddleX - anchorTextDim.getWidth() / 2;
        // Baseline one text height below the hub edge, so the value sits centred just under the
        // pointer hub.
        double startY = meterMiddleY + radius * ARROW_OUTER_R + anchorTextDim.getHeight();
        paint.setColor(chosenColor);
        canvas.drawText(value, (int) startX, (int) startY, paint);
        // 画单位
        paint.setColor(Color.rgb(96, 96, 96));
        paint.setTextSize(unitTextAttr.getFont().getSize());

        String unit = meterStyle.getUnits();
        IFChartDimension unitDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(unit, unitTextAttr);
        // The unit is centred horizontally, a third of the pointer length above the centre.
        canvas.drawText(unit, (float) (meterMiddleX - unitDim.getWidth() / 2), (float) (meterMiddleY - radius * ARROW_LENGTH / 3), paint);

        paint.setTextSize(oldSize);
    }


}
