/*
 * Abstract base for gauge glyphs, holding a value, an optional title and an IFMeterStyle. On each
 * draw, resetBeforeDraw first recomputes the style's start value, end value and tick size, and in
 * AUTO mode it also rebuilds three colored intervals sized around the value. initTransientValue
 * then reads those numbers to measure the title, snap the sweep angle to 180, 270 or 360 degrees,
 * size the radius and center, build the arc and pick the interval color that contains the value.
 * The two steps must run in that order because the geometry depends on the scale. This class
 * itself paints only the title, in coordinates relative to bounds.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFSpecialGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;

public abstract class IFMeter extends IFSpecialGlyph implements IFAnimationSetter {
    /**
     * Added in valueToAngle so that the sweep is centered on the vertical axis.
     */
    protected static final double BASIC_ANGLE = 90D;
    /**
     * Seed tick size in getTickSize; it is scaled by powers of ten to match the range.
     */
    private static final double BASE = 0.09D;
    private static final double GAP_BASE = 0.07D;
    /**
     * Fraction of the radius reserved below the center, together with the height of the
     * current-value text, in adjustRadius.
     */
    private static final double CURRENT_GAP = 0.18D;
    protected static final int PIE = 180;
    private static final int HUNDRED = 100;
    protected static final int CIR = 2 * PIE;
    /**
     * Equals 360 - 90 = 270, the middle sweep that the arrow angle snaps to.
     */
    private static final int CHORD = CIR - PIE / 2;
    /**
     * Only the 180-degree sweep falls below this limit, so only that sweep gets the 5-degree arc
     * padding in calculateMeterShape.
     */
    private static final double METER_ANOTHER_ANGLE = 190D;
    private static final double OFF_ANGLE = 5D;
    /**
     * Horizontal and vertical padding; initTransientValue subtracts it plus 6 more from bounds.
     */
    private static final double METER_WIDTH_OFF = 8D;
    private static final int TEN = 10;
    /**
     * The scale span is divided into 9 ticks.
     */
    private static final int INTERVAL = 9;
    private static final int DEFAULT_HEIGHT = 250;


    protected IFChartArc2D meterShape;

    protected transient double radius;

    protected transient double meterMiddleX;

    protected transient double meterMiddleY;

    protected transient double startAngle;

    protected transient double extentAngle;

    protected IFChartTextGlyph titleGlyph;

    /**
     * Starts at 0x0, so a meter without a title reserves no height for one.
     */
    protected transient IFChartDimension titleDim = new IFChartDimension(0,0);

    protected IFChartDimension maxLabelDim;

    protected double value;

    /**
     * The default is the same red as the first auto interval. It keeps its previous value when
     * dealChosenColor finds no matching interval.
     */
    protected int chosenColor = Color.rgb(0xfc, 0x70, 0x70);

    protected float factor = 1.0f;

    protected IFChartRect bounds;

    protected IFMeterStyle meterStyle;

    public IFMeter(IFChartTextGlyph title, double value, IFMeterStyle meterStyle) {
        this.setTitle(title);
        this.setValue(value);
        this.meterStyle = meterStyle;
    }

    public void setBounds(IFChartRect bounds) {
        this.bounds = bounds;
    }

    public IFChartRect getBounds() {
        return bounds;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        /**
         * 转到canvas的原点.
         */
        this.resetBeforeDraw();
        // Must follow resetBeforeDraw, because the radius, arc and chosen color read the start
        // value, end value and intervals it just set.
        this.initTransientValue();
        // Moves the origin to the meter's corner so every computed position is relative to bounds.
        // The translation is undone on the last line of draw.
        canvas.translate((float) bounds.getX(), (float) bounds.getY());
        if (titleGlyph != null && meterStyle.isShowCategoryTitle()) {
            // The title is centered on meterMiddleX and sits 7 px above the top of the circle
            // (meterMiddleY - radius).
            titleGlyph.setBounds(new IFChartRect(meterMiddleX - titleDim.getWidth() / 2, meterMiddleY - titleDim.getHeight() - radius - 7, titleDim.getWidth(), titleDim.getHeight()));
            paint.reset();
            this.getTitle().draw(canvas, paint);
        }

        canvas.translate((float) (-bounds.getX()), (float) (-bounds.getY()));
    }

    public void resetBeforeDraw() {
        // AUTO mode: a negative value gives a scale of value*3 to 0 (-20 gives -60..0), and any
        // other value gives 0 to value*1.5 (40 gives 0..60). After the tick size is derived,
        // resetAutoMax or resetAutoMax4Negative replaces the range with 9 ticks' worth, and with
        // order 0 the 0..60 case becomes 0..63.
        if (meterStyle.getDesignType() == IFMeterStyle.AUTO) {
            meterStyle.clearAllInterval();
            if (value < 0) {
                meterStyle.setStartValue(new BigDecimal(value * 3));
                meterStyle.setEndValue(new BigDecimal(0));
                //刻度间隔的处理
                double tickSize = getTickSize();
                meterStyle.setTickSize(new BigDecimal(tickSize));
                //重设区间值(颜色)
                resetAutoMax4Negative();
            } else {
                meterStyle.setStartValue(new BigDecimal(0));
                meterStyle.setEndValue(new BigDecimal(value * 3 / 2));
                //刻度间隔的处理
                double tickSize = getTickSize();
                meterStyle.setTickSize(new BigDecimal(tickSize));
                //重设区间值(颜色)
                resetAutoMax();
            }
        } else {
            // Custom mode takes the range from the first interval's begin to the last interval's
            // end, so at least one interval must exist.
            this.resetCustomMax();
            double tickSize = getTickSize();
            meterStyle.setTickSize(new BigDecimal(tickSize));
        }
    }

    protected void resetCustomMax() {
        int count = meterStyle.getIntervalCount();
        meterStyle.setEndValue(meterStyle.getInterval(count - 1).getEndValue());
        meterStyle.setStartValue(meterStyle.getInterval(0).getBeginValue());
    }

    //随着值的变大, 切换颜色板.
    protected void resetAutoMax() {
        String name = IFInternationalUtil.getString("fr_chart_dashboard_area");
        if (meterStyle.getDesignType() == IFMeterStyle.AUTO) {
            meterStyle.clearAllInterval();
            double start = 0;
            // With a tick size of 7 and order 0, the span is 7*9*1 = 63, which gives the intervals
            // 0-21 (red), 21-42 (yellow) and 42-63 (green).
            double tickSize = meterStyle.getTickSizeFormula() * INTERVAL * this.getOrder();
            meterStyle.setStartValue(new BigDecimal(start));
            meterStyle.setEndValue(new BigDecimal(start + tickSize));
            IFMeterInterval n0 = new IFMeterInterval(name, new BigDecimal("" + start), new BigDecimal("" + ((start + tickSize) / 3)));
            n0.setBackgroundColor(Color.rgb(252, 112, 112));
            meterStyle.addInterval(n0);
            IFMeterInterval n1 = new IFMeterInterval(name, new BigDecimal("" + ((start + tickSize) / 3)), new BigDecimal("" + ((start + tickSize) * 2 / 3)));
            n1.setBackgroundColor(Color.rgb(255, 226, 50));
            meterStyle.addInterval(n1);
            IFMeterInterval n2 = new IFMeterInterval(name, new BigDecimal("" + ((start + tickSize) * 2 / 3)), new BigDecimal("" + (start + tickSize)));
            n2.setBackgroundColor(Color.rgb(124, 224, 145));
            meterStyle.addInterval(n2);
        }

    }

    //随着值的变小, 切换颜色板.
    protected void resetAutoMax4Negative() {
        String name = IFInternationalUtil.getString("fr_chart_dashboard_area");
        if (meterStyle.getDesignType() == IFMeterStyle.AUTO) {
            meterStyle.clearAllInterval();
            double end = 0;
            // This mirrors resetAutoMax below zero: a span of 63 gives -63..-42 (red), -42..-21
            // (yellow) and -21..0 (green).
            double tickSize = meterStyle.getTickSizeFormula() * INTERVAL * this.getOrder();
            double start = end - tickSize;
            meterStyle.setStartValue(new BigDecimal(start));
            meterStyle.setEndValue(new BigDecimal(end));
            IFMeterInterval n0 = new IFMeterInterval(name, new BigDecimal("" + start), new BigDecimal("" + (start * 2 / 3)));
            n0.setBackgroundColor(Color.rgb(252, 112, 112));
            meterStyle.addInterval(n0);
            IFMeterInterval n1 = new IFMeterInterval(name, new BigDecimal("" + (start * 2 / 3)), new BigDecimal("" + (start / 3)));
            n1.setBackgroundColor(Color.rgb(255, 226, 50));
            meterStyle.addInterval(n1);
            IFMeterInterval n2 = new IFMeterInterval(name, new BigDecimal("" + (start / 3)), new BigDecimal("" + (end)));
            n2.setBackgroundColor(Color.rgb(124, 224, 145));
            meterStyle.addInterval(n2);
        }

    }

    //当前值的尺寸测试
    protected IFChartDimension getCurrentValueDim() {
        IFChartTextAttr chartTextAttr = meterStyle.getValueTextAttr();
        // The value is measured as it will be displayed: scaled down by 10^order and rounded to
        // two decimals.
        double tempValue = value / this.getOrder();
        double d = dealWithDoubleValue(tempValue);
        return IFGlyphUtils.calculateTextDimensionWithNoRotation(String.valueOf(d), chartTextAttr);
    }

    //刻度值的尺寸测试
    public IFChartDimension getTickLabelDim() {
        double order = getOrder();
        double startValue = meterStyle.getStartValueResult() / order;
        double endValue = meterStyle.getEndValueFormula() / order;
        double tickSize = meterStyle.getTickSizeFormula();
        IFChartDimension result = new IFChartDimension();

        double currentValue = startValue;
        IFChartTextAttr chartTextAttr = new IFChartTextAttr();

        while (currentValue <= endValue) {
            IFChartDimension compareDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(String.valueOf(currentValue).trim(), chartTextAttr);
            if (compareDim.getWidth() > result.getWidth()) {
                result = compareDim;
            }
            currentValue += tickSize;
        }
        return result;
    }

    protected double dealWithDoubleValue(double value) {
        DecimalFormat df = new DecimalFormat("##.##");
        // Rounds to at most two decimals through a "##.##" pattern, so 3.14159 gives 3.14.
        return IFStringUtils.string2Double(df.format(value));
    }

    //去掉多余的zero.
    protected String dealWithDisplayValue(double value) {
        //去掉小数点之后多余的零
        Format format;
        // Whole numbers are shown without decimals, so 5.0 gives "5" and 2.5 gives "2.5".
        if (value == (int) value) {
            format = IFFormatFactory.string2Format("##");
        } else {
            format = IFFormatFactory.string2Format("##.##");
        }
        return format.format(value);

    }

    protected double getOrder() {
        // Gives 10 to the power of the style's order, so order 3 gives 1000. Displayed values are
        // divided by this.
        return Math.pow(TEN, meterStyle.getOrder());
    }

    //最大刻度-最小刻度值
    protected double getTickSize() {
        double order = this.getOrder();
        double tickSize;
        // A scaled range under 10 is handled with BigDecimal. For a range of 5, extentB becomes 1
        // and the seed becomes 0.9; adding 0.9 repeatedly reaches 5.4, and 5.4 / 9 gives a tick of
        // 0.6.
        if (((this.meterStyle.getEndValueFormula() - this.meterStyle.getStartValueResult()) / order) < TEN) {
            BigDecimal tickSizeB = new BigDecimal(Double.toString(BASE));
            BigDecimal endB = new BigDecimal(Double.toString(this.meterStyle.getEndValueFormula() / order));
            BigDecimal startB = new BigDecimal(Double.toString(this.meterStyle.getStartValueResult() / order));
            BigDecimal extentB = endB.subtract(startB);
            while (extentB.doubleValue() > 1) {
                extentB = extentB.divide(extentB, 10, BigDecimal.ROUND_HALF_EVEN);
                tickSizeB = tickSizeB.multiply(new BigDecimal(Double.toString(TEN)));
            }
            BigDecimal currentB = tickSizeB;
            while (currentB.doubleValue() < endB.subtract(startB).doubleValue()) {
                currentB = currentB.add(tickSizeB);
            }
            tickSize = currentB.doubleValue() / INTERVAL;
        } else {
            // The seed 0.09 is multiplied by 10 for each division of the range by 10 until the
            // range is at most 1, then grown in steps of that size until it covers the range, then
            // split into 9. For a range of 60, the seed becomes 9, grows to 63, and gives a tick
            // of 7.
            tickSize = BASE;
            double realEnd = this.meterStyle.getEndValueFormula() / order;
            double realStart = this.meterStyle.getStartValueResult() / order;
            double extent = realEnd - realStart;
            while (extent > 1) {
                extent = extent / TEN;
                tickSize *= TEN;
            }
            double step = tickSize;
            while (tickSize < realEnd - realStart) {
                tickSize += step;
            }
            tickSize /= INTERVAL;
        }
        return tickSize;
    }


    //计算半径.先计算希望的半径, 但不超上边界.
    private void calculateRadius(int angle, double w, double h) {
        if (angle == CIR) {
            radius = Math.min(w, h) / 2;
        } else if (angle >= PIE) {
            radius = Math.min(h / (1 + Math.sin(((angle - PIE) / 2) * Math.PI / 180)), w / 2);
        } else {
            radius = Math.min(h, w / 2);
        }
        if (radius > h / 2) {
            meterMiddleY = radius + titleDim.getHeight();
        } else {
            meterMiddleY = h / 2;
        }
    }

    //根据当前值的高度, 重新修正半径.
    protected void adjustRadius(double w, double h) {
        int angle = this.getMeterStyle().getMeterAngle();
        // The space needed below the center is the height of the current-value text plus 18% of
        // the radius. Any overflow past the bounds height is taken off the height available for
        // the radius.
        double currentHeight = this.getCurrentValueDim().getHeight() + radius * CURRENT_GAP;
        if ((meterMiddleY + currentHeight) > bounds.getHeight()) {
            h -= ((currentHeight) + meterMiddleY - bounds.getHeight());
        }
        if (angle == CIR) {
            radius = Math.min(w, h) / 2;
        } else if (angle > PIE) {
            // Sweeps over 180 extend below the center by r*sin((angle-180)/2). For 270 that is sin
            // 45 ≈ 0.707, so the radius is h / 1.707. The halving is integer division, which is
            // exact for the snapped angles.
            radius = Math.min(h / (1 + Math.sin(((angle - PIE) / 2) * Math.PI / 180)), w / 2);
        } else {
            radius = Math.min(h, w / 2);
        }


        meterMiddleY = radius + titleDim.getHeight();
        // The center is never placed above half the bounds height.
        meterMiddleY = Math.max(meterMiddleY, bounds.getHeight() / 2);
    }

    protected void initTransientValue() {
        if (titleGlyph != null) {
            titleDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(titleGlyph.getText(), getMeterStyle().getTitleTextAttr());
        }

        // Snaps the arrow's maximum angle to a sweep of 180 (up to 180), 270 (up to 270) or 360
        // (anything larger).
        if (meterStyle.getMaxArrowAngle() <= PIE) {
            meterStyle.setMeterAngle(PIE);
        } else if (meterStyle.getMaxArrowAngle() <= CHORD) {
            meterStyle.setMeterAngle(CHORD);
        } else {
            meterStyle.setMeterAngle(CIR);
        }

        double w = bounds.getWidth() - METER_WIDTH_OFF - 6;
        double h = bounds.getHeight() - METER_WIDTH_OFF - 6 - titleDim.getHeight();
        //X始终是一半.
        meterMiddleX = bounds.getWidth() / 2;
        if (meterStyle.getMeterAngle() == CIR) {
            radius = Math.min(w, h) / 2;
        } else {
            int angle = this.getMeterStyle().getMeterAngle();
            if (angle > PIE) {
                radius = Math.min(h / (1 + Math.sin(((angle - PIE) / 2) * Math.PI / 180)), w / 2);
            } else {
                radius = Math.min(h, w / 2);
            }
        }
        // This first radius and center are only a starting point; adjustRadius corrects them for
        // the value text below the center.
        meterMiddleY = radius + titleDim.getHeight();


        this.adjustRadius(w, h);

        this.calculateMeterShape();
        dealChosenColor();

    }


    private void dealChosenColor() {
        // Values above the scale end take the last interval's color. Otherwise the first interval
        // containing the value, inclusive at both ends, wins, so a value on a shared boundary
        // takes the earlier interval's color.
        if (value > meterStyle.getEndValueFormula()) {
            //大于右区间直接取最后区间
            chosenColor = meterStyle.getInterval(meterStyle.getIntervalCount() - 1).getBackgroundColor();
        } else {
            for (int i = 0; i < meterStyle.getIntervalCount(); i++) {
                IFMeterInterval n = meterStyle.getInterval(i);
                if (value >= n.getStartValueResult() && value <= n.getEndValueResult()) {
                    chosenColor = n.getBackgroundColor();
                    break;
                }
            }
        }
    }

    protected void calculateMeterShape() {
        // The start value maps to meterAngle/2 + 90 degrees and the end value to 90 -
        // meterAngle/2. For a 180-degree sweep that is 180 and 0, so extentAngle is -180.
        startAngle = valueToAngle(meterStyle.getStartValueResult(), getMeterStyle().getMeterAngle());
        extentAngle = valueToAngle(meterStyle.getEndValueFormula(), getMeterStyle().getMeterAngle()) - startAngle;
        // Only the 180-degree sweep passes this test. Its arc angles are offset by 5 degrees
        // (start - 5, end + 5).
        if (meterStyle.getMeterAngle() < METER_ANOTHER_ANGLE) {
            meterShape = new IFChartArc2D(meterMiddleX - radius, meterMiddleY - radius, radius * 2, radius * 2,
                    startAngle - OFF_ANGLE, startAngle + extentAngle + OFF_ANGLE, true);
        } else {
            meterShape = new IFChartArc2D(meterMiddleX - radius, meterMiddleY - radius, radius * 2, radius * 2,
                    startAngle, startAngle + extentAngle, true);
        }
    }

    @Override
    public IFShape getShape() {
        return this.bounds;
    }

    protected double valueToAngle(double value, int meterAngle) {
        double offset = value - getMeterStyle().getStartValueResult();
        // Angles fall as the value rises. On a 0..63 scale with a 180-degree sweep, 0 maps to 180,
        // 31.5 to 90 and 63 to 0.
        return meterAngle / 2 + BASIC_ANGLE - offset / (getMeterStyle().getEndValueFormula() - getMeterStyle().getStartValueResult()) * meterAngle;
    }

    /**
     * 区间未配置起始值时按区间序号计算, 结果不小于刻度起始值.
     */
    protected double deal4Begin(int nt, IFMeterInterval n) {
        double tempCount = meterStyle.getIntervalCount();
        double startIn = meterStyle.getStartValueResult();
        // With no configured begin value, interval nt starts at an equal share of the range: on a
        // 0..90 scale with 3 intervals, nt 1 starts at 30. The result is clamped so it is never
        // below the scale start.
        double temp = ((meterStyle.getEndValueFormula() - startIn) * nt) / tempCount + startIn;
        Number startNumber = n.getBeginValue();
        if (startNumber != null) {
            temp = startNumber.doubleValue();
        }
        return (temp < meterStyle.getStartValueResult()) ? meterStyle.getStartValueResult() : temp;
    }

    protected double deal4End(int nt, IFMeterInterval n) {
        double tempCount = meterStyle.getIntervalCount();
        double startIn = meterStyle.getStartValueResult();
        // Uses the same equal split ending at share nt+1 (nt 1 ends at 60), and the result is
        // clamped so it never exceeds the scale end.
        double temp = ((meterStyle.getEndValueFormula() - startIn) * (nt + 1)) / tempCount + startIn;
        Number endNumber = n.getEndValue();
        if (endNumber != null) {
            temp = endNumber.doubleValue();
        }
        return (temp > meterStyle.getEndValueFormula()) ? meterStyle.getEndValueFormula() : temp;
    }

    protected IFChartDimension getValueTextDim(String value, IFChartTextAttr chartTextAttr, double length) {
        IFChartDimension dim = null;
        float fontSize = chartTextAttr.getFont().getSize();

        dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(value, chartTextAttr);

        // Shrinks the font one size at a time until the text fits the given length. The font
        // object is changed in place, so the caller's text attribute keeps the smaller size. A
        // length of zero or less skips the shrinking.
        while (dim.getWidth() > length && length > 0) {
            chartTextAttr.getFont().setSize(--fontSize);
            dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(value, chartTextAttr);
        }
        return dim;
    }

    public void setMeterStyle(IFMeterStyle meterStyle) {
        this.meterStyle = meterStyle;
    }

    public IFMeterStyle getMeterStyle() {
        return meterStyle;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return this.value;
    }

    public void setTitle(IFChartTextGlyph title) {
        this.titleGlyph = title;
    }

    public void setMaxLabelDim(IFChartDimension maxTextLabelDim) {
        this.maxLabelDim = maxTextLabelDim;
    }

    public IFChartTextGlyph getTitle() {
        return titleGlyph;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }

    @Override
    public IFAnimationType getAnimationType() {
        return null;
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return null;
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {
    }
}
