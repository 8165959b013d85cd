/*
 * Draws a simple-style meter: a grey band over the full sweep, a coloured band from the start
 * value up to the current value, the start and end tick labels, and the current value with its
 * units in the centre. draw resets the bounds and lets the parent draw. It then shifts the canvas
 * to the plot's top-left corner, so every later step works in local coordinates around
 * meterMiddleX and meterMiddleY, and shifts it back at the end. Angles stay in the maths
 * convention (counter-clockwise, y up) until drawArcWithAngle converts them to canvas angles.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;

/**
 * 简单样式的指针图
 */
public class IFMeterSimple extends IFMeter {
	/**
	 * Band thickness as a share of the radius, so the band runs from 0.88 to 1.0 of the radius.
	 */
	private static final double ARC_WIDTH = 0.12;
	private static final int MAX_ANGLE = 300;
	private static final double ARROW_LENGTH = 0.88;
	/**
	 * Subtracted from ARROW_LENGTH, so tick labels sit at 0.82 of the radius.
	 */
	private static final double UNIT_GAP = 0.06;

    public IFMeterSimple(IFChartTextGlyph parent, double identifier, IFMeterStyle meterStyle) {
        super(parent, identifier, meterStyle);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        //绘画之前需要重新设置图形边界
        resetBeforeDraw();
        super.draw(canvas, paint);
        // This return comes before the translate, so an unusable radius leaves the canvas
        // unshifted.
        if(radius <= 0) {
            return;
        }
        canvas.translate((float) bounds.getX(), (float) bounds.getY());
        //绘画默认的灰色背景
        double startAngle = 90 + meterStyle.getMaxArrowAngle() / 2;//总是默认灰色背景圆弧按着默认图形方向按顺时针绘制角度
        // With the 300-degree sweep the grey band runs from 240 degrees to -60 degrees, from lower
        // left over the top to lower right.
        drawArcWithAngle(canvas, paint, startAngle, startAngle - meterStyle.getMaxArrowAngle(), Color.argb(127, 214, 214, 214));
        //绘制部分, 用户选定的范围
        drawArc(canvas, paint, value * factor, this.chosenColor);
        //绘制仪表盘刻度
        drawTicks(canvas, paint);
        //绘制仪表盘文字
        drawDisplay(canvas, paint);
        // Undoes the earlier translate so later drawing on the shared canvas is not offset.
        canvas.translate((float) -bounds.getX(), (float) -bounds.getY());
    }

    @Override
    protected void initTransientValue() {
        // Set first so the parent's initialisation reads a 300-degree sweep rather than the
        // style's own.
        meterStyle.setMaxArrowAngle(MAX_ANGLE);
        super.initTransientValue();
    }

	//绘制圆弧
	//value表示要绘画到的数值
    private void drawArc(Canvas canvas, Paint paint, double value,int color) {
        // Values at or below the start draw no band, and values above the end are clamped so the
        // coloured band never overruns the grey one.
        if(value <= meterStyle.getStartValueResult()){
            return;
        }

        if(value > meterStyle.getEndValueFormula()) {
            value = meterStyle.getEndValueFormula();
        }

        double endValue = value;
        double startAngle = valueToAngle(meterStyle.getStartValueResult(),getMeterStyle().getMaxArrowAngle());
        double endAngle =  valueToAngle(endValue, getMeterStyle().getMaxArrowAngle());
        drawArcWithAngle(canvas, paint, startAngle, endAngle, color);
    }

	//默认顺时针绘制, startAngle 开始角度, endAngle 结束角度
    private void drawArcWithAngle(Canvas canvas, Paint paint, double startAngle, double endAngle, int color) {
        // The sweep runs clockwise on screen from startAngle down to endAngle, so equal or
        // reversed angles draw nothing.
        if(startAngle <= endAngle) {
            return;
        }
        paint.setColor(color);
        // Negative sweep, e.g. 240 to -60 gives -300.
        double arcValue = endAngle - startAngle;
        // Canvas angles grow clockwise because y points down. The maths end of -60 becomes canvas
        // 60 (lower right), and adding the -300 sweep gives canvas -240, the lower-left start. The
        // path therefore begins at the maths end.
        startAngle = (360 - endAngle)%360; //图形按着默认的方位开始画，startAngle又变成了arc.startAngle,对应的角度变大了
        endAngle = startAngle + arcValue;

        // Inner edge of the band, e.g. 88 at radius 100.
        float r = (float) (radius - radius * ARC_WIDTH);//内层圆弧的半径
        float R = (float) radius;//外层圆弧的半径
        IFChartGeneralPath path = new IFChartGeneralPath();
        double outerCircleStartX = meterMiddleX + R * Math.cos(Math.toRadians(startAngle));
        double innerCircleStartX = meterMiddleX + r * Math.cos(Math.toRadians(startAngle));
        double outerCircleEndX = meterMiddleX + R * Math.cos(Math.toRadians(endAngle));
        double innerCircleEndX = meterMiddleX + r * Math.cos(Math.toRadians(endAngle));
        double outerCircleStartY = meterMiddleY + R * Math.sin(Math.toRadians(startAngle));
        double innerCircleStartY = meterMiddleY + r * Math.sin(Math.toRadians(startAngle));
        double outerCircleEndY = meterMiddleY + R * Math.sin(Math.toRadians(endAngle));
        double innerCircleEndY = meterMiddleY + r * Math.sin(Math.toRadians(endAngle));

        // Band outline: outer arc forward, a line across to the inner edge, the inner arc back,
        // then close.
        path.moveTo((float) outerCircleStartX, (float) outerCircleStartY);
        IFChartRect arc0 = new IFChartRect(meterMiddleX - R, meterMiddleY - R, R * 2.0f, R * 2.0f);//外层的圆
        path.getPath().arcTo(arc0.getRectF(), (float)startAngle, (float)arcValue);
        path.lineTo((float) innerCircleEndX, (float) innerCircleEndY);
        IFChartRect arc1 = new IFChartRect(meterMiddleX - r, meterMiddleY - r, r * 2.0f, r * 2.0f);//内层的圆
        path.getPath().arcTo(arc1.getRectF(), (float)endAngle, (float) (-arcValue));
        path.closePath();

        //画这个大的圆弧的两个端点处的小的半圆
        path.getPath().addCircle((float) (outerCircleStartX + innerCircleStartX) / 2.0f, (float) (outerCircleStartY + innerCircleStartY) / 2.0f, (float) (radius * ARC_WIDTH/2.0), Path.Direction.CCW);
        path.getPath().addCircle((float) (outerCircleEndX + innerCircleEndX) / 2.0f, (float) (outerCircleEndY + innerCircleEndY) / 2.0f, (float) (radius * ARC_WIDTH/2.0), Path.Direction.CCW);
        path.paint(canvas,paint);
    }

	//绘制仪表盘的刻度
    private void drawTicks(Canvas canvas, Paint paint) {

        // Both ends are divided by the order, so with an order of 10 an end value of 450 is
        // labelled 45.
        double order = getOrder();
        double rangeOfStart = meterStyle.getStartValueResult() / order;//仪表分度的开始值
        double rangeOfEnd = meterStyle.getEndValueFormula() / order;//仪表分度结束值
        if(rangeOfStart > rangeOfEnd) {
            return;
        }
        // Collects the bounds of each drawn label so the end label is skipped if it would overlap
        // the start label.
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartTextAttr labelAttr = new IFChartTextAttr();
        float fontSize = labelAttr.getFont().getSize();
        // The font is fitted against the raw text of both end values joined together, not against
        // the formatted labels.
        String labelName = String.valueOf(rangeOfStart) + String.valueOf(rangeOfEnd);
        Rect textBounds = new Rect();
        paint.setTextSize(fontSize);
        paint.getTextBounds(labelName, 0, labelName.length(), textBounds);
        // Shrinks one unit at a time until that text is at most two thirds of the radius wide,
        // about 66.7 px at radius 100.
        while(textBounds.width() > radius*2/3) {
            fontSize -= 1.0;
            paint.setTextSize(fontSize);
            paint.getTextBounds(labelName, 0, labelName.length(), textBounds);
        }
        labelAttr.getFont().setSize(fontSize);

        //左刻度值
        drawTickLabel(canvas, paint, rangeOfStart, path, true, labelAttr);

        //右刻度值, 整圆时不画
        if(meterStyle.getMaxArrowAngle() != IFMeterStyle.CIRCLE) {
            drawTickLabel(canvas, paint, rangeOfEnd, path, false, labelAttr);
        }

    }

    //绘制单个刻度值, isLeft表示起始端的刻度
    private void drawTickLabel(Canvas canvas, Paint paint, double rectOfTick, IFChartGeneralPath path, boolean isLeft, IFChartTextAttr labelAttr) {
        double arc = ARROW_LENGTH*radius;//默认求刻度数字的位置的距离，默认按90度时的方式求
        // Clears colour and size left by earlier drawing; the size is set again from labelAttr
        // below.
        paint.reset();
        paint.setAntiAlias(true);

        if(!meterStyle.isTickLabelsVisible()) {
            paint.reset();
            return;
        }
        // The start label sits at 90 + sweep/2 and the end label at 90 - sweep/2 in maths degrees,
        // which is 240 and -60 for a 300-degree sweep.
        double startAngle = 90 + meterStyle.getMaxArrowAngle() / 2;
        if(!isLeft) {
            startAngle -= meterStyle.getMaxArrowAngle();
        }
        String label = null;
        // A configured unit format takes priority over the default display formatting.
        if(meterStyle.getUnitFormat() != null) {
            label = meterStyle.getUnitFormat().format((Double.valueOf(rectOfTick)));
        } else {
            label = dealWithDisplayValue(rectOfTick);
        }
        paint.setColor(Color.rgb(51, 51, 51));
        paint.setTextSize(labelAttr.getFont().getSize());
        Rect textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        double angle = startAngle * Math.PI / 180;
        // y is subtracted because the angle is in maths convention; at 240 degrees and radius 100
        // the corner lands about (-41, +71) from the centre.
        double labelX = meterMiddleX + ( arc - UNIT_GAP * radius) * Math.cos(angle) ;
        double labelY = meterMiddleY - ( arc - UNIT_GAP * radius) * Math.sin(angle);

        // The end label is moved left by its own width, so it extends from its anchor toward the
        // left.
        if(!isLeft) {
            labelX = labelX - textBounds.width();
        }
        IFChartRect rBound = new IFChartRect(labelX, labelY, textBounds.width(), textBounds.height());

        //绘制在这个范围内，要保证文字能够放下, isLeft上面已经判断过，所以增加了一种跟左刻度比较的方式
        if(path.intersect(rBound)) {
            return;
        }
        // Recorded only when drawn, so a skipped label cannot block another.
        path.append(rBound,false);
        IFGlyphUtils.drawStrings(canvas, paint, label, labelAttr, rBound);

        paint.reset();
    }

	//绘制仪表盘的值和单位
    private void  drawDisplay(Canvas canvas, Paint paint) {
        //绘制仪表盘上显示的数字
        paint.reset();
        paint.setAntiAlias(true);
        // Scaled by the same order as the tick labels before rounding and formatting.
        double displayData = getValue() / getOrder();
        displayData = dealWithDoubleValue(displayData);
        String display = dealWithDisplayValue(displayData);
        IFChartTextAttr valueTextAttr = meterStyle.getValueTextAttr();
        // Saved because getValueTextDim may change the font size. The paint takes the size as it
        // stands afterwards, and then the attribute gets its saved size back.
        float temSize = valueTextAttr.getFont().getSize();
        IFChartDimension dim = getValueTextDim(display, valueTextAttr, radius);

        paint.setTextSize(valueTextAttr.getFont().getSize());
        valueTextAttr.getFont().setSize(temSize);
        // Centred horizontally; y is the baseline, half the text height below the centre.
        double x = meterMiddleX - dim.getWidth() / 2;
        double y = meterMiddleY + dim.getHeight() / 2;
        paint.setColor(chosenColor);
        canvas.drawText(display, (float) x, (float)y, paint);

        //绘制单位
        paint.setColor(Color.rgb(96, 96, 96));
        IFChartTextAttr unitGlyph = meterStyle.getUnitTextAttr();
        paint.setTextSize(unitGlyph.getFont().getSize());
        String units = meterStyle.getUnits();
        IFChartDimension tick_dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(units, unitGlyph);
        // Baseline one unit-text height above the centre, so the units sit above the value.
        canvas.drawText(units, (float)(meterMiddleX - tick_dim.getWidth() / 2), (float) (meterMiddleY  - tick_dim.getHeight()), paint);
    }
}
