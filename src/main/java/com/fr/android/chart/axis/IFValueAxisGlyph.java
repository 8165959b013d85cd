/*
 * Lays out and draws a numeric chart axis on an Android canvas, either linear or logarithmic. The
 * layout methods measure label text and alert text, then shrink the plot rectangle to make room
 * for them. calculateAxisLengthUnit turns axisLength into pixels per value, or per power of the
 * main unit in log mode, and getPoint2D uses that to map values onto points from originPoint. The
 * drawing methods thin ticks, grid lines and labels through getTickSamplingTime, and step values
 * with BigDecimal so repeated sums stay exact. The inherited minValue, maxValue, tickLength,
 * unitLength and alert widths link these steps, so bounds and unit length must be set before
 * anything is drawn.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFUtils;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFChartConstants;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFPosition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 数值型坐标轴.
 */
public class IFValueAxisGlyph extends IFNumberAxisGlyph {

	/**
	 * Caps the 3D label band at 28% of the plot's height or width in getCateLabelWidth.
	 */
	private static final double MAX_LABEL_PERCENT = 0.28;
	private static final double DEFAULT_WIDTH = 30;
	/**
	 * TICK_NUMBER is the divisor used when getTickSamplingTime gives up after MAX_TICK tries.
	 */
	private static final double TICK_NUMBER = 20;
	private static final double MAX_TICK = 1000.0;

	private static final double BASE_LOG = 10.0;
	/**
	 * In log mode, getPoint2D treats values at or below this as the cross value, because the log
	 * of a value near or below zero is not usable.
	 */
	private static final double LOG_MIN = 1E-10;
	/**
	 * Smallest width reported for axis labels, even when there are no labels to measure.
	 */
	private final static double LABEL_WIDTH = 8;
	/**
	 * Gap in pixels between the unit label and the plot or axis bounds.
	 */
	private final static int UNIT_GAP_LABEL = 3;
    private final static double ALERT_LABEL_MAX_WIDTH_PERCENT = 0.12;// 预警值内容的最大宽度
	/**
	 * Extra space added after the widest alert label when the plot is shrunk for it.
	 */
	private final static int ALERT_LABEL_LINE_GAP = 2;

	private final static double LABEL_GAP = 8;// 标签之间的间隔
	private boolean alignZeroValue = false;//是否保证坐标轴上只存在一个0，即两个对称/同号坐标轴的0对齐在同一条线上
	
	/**
	 * Defaults for a new axis: range 0 to 10, tick step 2 and no minor ticks.
	 */
	public IFValueAxisGlyph(IFPosition axisPosition) {
		this.position = axisPosition;
        setDrawBetweenTick(true);
		initMinMaxValue(0, 10);
		tickLength = 2;
		smallTickLength = 0;
	}

	/**
	 * optBoolean returns false when the key is absent, so zero alignment stays off unless the JSON
	 * asks for it.
	 */
	public IFValueAxisGlyph(JSONObject jo) {
		super(jo);
		if (jo != null){
			this.alignZeroValue = jo.optBoolean("alignZeroValue");
		}
	}
	public void setAlignZeroValue(boolean alignZeroValue) {
		this.alignZeroValue = alignZeroValue;
	}

	/**
	 * 返回是否保证坐标轴上只存在一个0,默认为false
	 */
	public boolean isAlignZeroValue() {
		return alignZeroValue;
	}

	/**
	 * After the base class reserves space for axis labels, the plot is shrunk again for alert
	 * labels and the unit label.
	 */
	@Override
	public void dealPlotBoundsWithAxisLabel(IFChartRect plot) {
		super.dealPlotBoundsWithAxisLabel(plot);
		dealPlotBoundsWithAlert(plot);
	}

    /**
     * 计算绘图区域预警之后的边界.
     */
    public void dealPlotBoundsWithAlert(IFChartRect plot) {
        /*
         * 如果设置了预警线的标签，会影响绘图区域
		 * 左右预警线
		 */
        this.dealAlertLabelWidth();
        // The widths of the alert labels must be computed first, because dealAlertLabelWidth
        // resets and refills maxLeftAlert and maxRightAlert.
        double alertLeft = plot.getX();
        double alertTop = plot.getY();
        // A side with no alert labels reserves nothing. A side with labels also reserves
        // ALERT_LABEL_LINE_GAP, so a 60-pixel label takes 62 pixels.
        double maxLeftAlert = this.maxLeftAlert > 0 ? this.maxLeftAlert + ALERT_LABEL_LINE_GAP : 0;
        double maxRightAlert = this.maxRightAlert > 0 ? this.maxRightAlert + ALERT_LABEL_LINE_GAP : 0;
        // The unit label only needs room when a unit is set and axis labels are shown.
        double unitWidth = (IFStringUtils.isNotEmpty(getShowUnit()) && isShowAxisLabel())? getMaxLabelWidth() : 0;
        double fontSize = getTextAttr() != null && getTextAttr().getFont() != null ? getTextAttr().getFont().getSize() : 0;
        // On a vertical axis, alert labels take horizontal space and the unit label takes vertical
        // space. It sits above the plot normally and below it when the axis is reversed, where
        // half the font size is also kept free.
        if (getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT) {
            if (axisReversed) {
                plot.setRect(alertLeft + maxLeftAlert, alertTop,
                        plot.getWidth() - maxRightAlert - maxLeftAlert,
                        plot.getHeight() - unitWidth - UNIT_GAP_LABEL - fontSize / 2);
            } else {
                plot.setRect(alertLeft + maxLeftAlert, alertTop + unitWidth,
                        plot.getWidth() - maxRightAlert - maxLeftAlert,
                        plot.getHeight() - unitWidth - UNIT_GAP_LABEL);
            }
        } else {
            // On a horizontal axis, alert labels take vertical space: the right-side width moves
            // the top edge down and both widths reduce the height. The unit label takes width, at
            // the left when the axis is reversed.
            if (axisReversed) {
                plot.setRect(alertLeft + unitWidth, alertTop + maxRightAlert,
                        plot.getWidth() - unitWidth,
                        plot.getHeight() - maxLeftAlert - maxRightAlert);
            } else {
                plot.setRect(alertLeft, alertTop + maxRightAlert, plot.getWidth() - unitWidth, plot.getHeight() - maxLeftAlert - maxRightAlert);
            }
        }
    }

	@Override
    public double getPreLeftWidth4DataSheet() {
		calculateTitleDimension();
		this.dealAlertLabelWidth();
		// Only a left-side alert label needs room to the left of the data sheet.
		double maxLeftAlert = this.maxLeftAlert == 0 ? 0 : this.maxLeftAlert + ALERT_LABEL_LINE_GAP;//右边数据表若有预警标签则左边预留空间
		// A left axis returns its full left extent: alert space, widest label, title width and
		// tick length. A right axis only returns the left-side alert space, and horizontal axes
		// return 0.
		if(position == IFPosition.LEFT){
			return maxLeftAlert + getMaxLabelWidthAndInitStartEndLabelDim() + titleDim.getWidth() + getTickLengthShow();
		}else if(position == IFPosition.RIGHT){
			return maxLeftAlert;
		}else {
			return 0;
		}
	}

	@Override
	protected double getMaxLabelWidthAndInitStartEndLabelDim() {
		double specialWidth = 0;

		// Labels are measured only when they are shown or a data tip is supported. Otherwise the
		// width is 0 and the start and end label sizes are left unchanged.
		if (showLabel
				&& (isShowAxisLabel || isSupportDataTip())) {
			specialWidth = LABEL_WIDTH;
			List dimsList = getAxisLabelDimList();
            if(dimsList == null || dimsList.isEmpty()){
                return specialWidth;
            }
            int size = dimsList.size();
            for (int i = 0; i < size; i++) {
                IFChartDimension dim = (IFChartDimension)dimsList.get(i);
                double width;
                // When shouldBeHeight is true, the label height counts as its extent across the
                // axis.
                if(shouldBeHeight()){
                    width = dim.getHeight();
                }else{
                    width = dim.getWidth();
                }
                specialWidth = width < specialWidth ? specialWidth : width;
                // The sizes of the first and last labels are recorded as a side effect, for use
                // when the axis ends are laid out.
                if(i == 0){
                    startLabelDim = dim;
                }
                if(i == size - 1){
                    endLabelDim = dim;
                }
            }
		}
		return specialWidth;
    }

    /**
     * Builds the size of each label by stepping from minValue to maxValue. It returns null when
     * the increment is not positive, and callers then fall back to LABEL_WIDTH.
     */
    private List getAxisLabelDimList() {
        List dimsList = null;
        BigDecimal incrementValue = calculateIncrementValue();
        if (incrementValue.doubleValue() > 0) {
            dimsList = new ArrayList();
            // The value is built from Double.toString so the BigDecimal starts at the short
            // decimal text, for example 0.1, rather than at its binary expansion.
            BigDecimal start = new BigDecimal(Double.toString(minValue));
            //明细表中，没有设置单位默认值返回1
            String sunit = this.getShowUnit();
            // Each label shows the value divided by the display unit. Multiplying by 1 / unit
            // turns 1500 with a unit of 1000 into 1.5.
            double unit = 1;
            if (IFStringUtils.isNotEmpty(sunit)) {
                unit = IFAxisHelper.getDivideUnit(sunit);
            }

            //对数
            if (isLog() && minValue == 0) {
                minValue = 1;
                start = new BigDecimal(Double.toString(minValue));
            }

            // The number of labels comes from stepValue, while the label text moves forward by
            // incrementValue. The two differ only when checkIncrementNotTooSmall replaces the
            // step.
            BigDecimal stepValue = this.checkIncrementNotTooSmall(incrementValue, maxValue - minValue);

            // In log mode, t is multiplied by the step each time, for example 1, 10, 100 with base
            // 10. Otherwise the step is added.
            for (double t = minValue; t <= maxValue; ) {
                dimsList.add(getAxisLabelDim( value2String(start.multiply(new BigDecimal(Double.toString(1 / unit))).doubleValue()) ));

                if (isLog()) {
                    start = start.multiply(incrementValue);
                } else {
                    start = start.add(incrementValue);
                }

                if (isLog()) {
                    t *= stepValue.doubleValue();
                } else {
                    t += stepValue.doubleValue();
                }
            }
        }

        return dimsList;
    }

    /**
     * If the increment is under a thousandth of the range, the sampling count is used as the step
     * instead. For example, an increment of 0.001 over a range of 10 gives 1 < 10, so it is
     * replaced and no more than a few thousand labels are measured. Log axes keep their base.
     */
    private BigDecimal checkIncrementNotTooSmall(BigDecimal incrementValue, double range){
        if(!isLog() && incrementValue.multiply(new BigDecimal(1000)).doubleValue() < range){
            return new BigDecimal(getTickSamplingTime());
        }
        return incrementValue;
    }

    /*
         * 取得标签的最大宽度
         */
    private double getMaxLabelWidth() {
        // Used to size the unit label space. It returns 0 when axis labels are hidden.
        if (!isShowAxisLabel) {
            return 0;
        } else {
            double specialWidth = LABEL_WIDTH;

            List dimsList = getAxisLabelDimList();
            if(dimsList == null || dimsList.isEmpty()){
                return specialWidth;
            }
            int size = dimsList.size();
            for (int i = 0; i < size; i++) {
                IFChartDimension dim = (IFChartDimension) dimsList.get(i);
                double width;
                // Takes the dimension opposite to the one getMaxLabelWidthAndInitStartEndLabelDim
                // takes: the width when shouldBeHeight is true, the height otherwise.
                if(shouldBeHeight()){
                    width = dim.getWidth();
                }else{
                    width = dim.getHeight();
                }
                specialWidth = width < specialWidth ? specialWidth : width;
            }

            return specialWidth;
        }
    }

    private BigDecimal calculateIncrementValue(){
        BigDecimal incrementValue;
        // The increment comes from one of three sources, in this order: a custom main unit uses
        // tickLength, a log axis uses the log base, and otherwise IFAxisHelper chooses a step for
        // the min-to-max range.
        if (isCustomMainUnit()) {
            incrementValue = new BigDecimal(tickLength);
        } else if (isLog()) {
            incrementValue = new BigDecimal(Double.toString(getBaseLog()));
        } else {
            incrementValue = IFAxisHelper.calculateIncrement(minValue, maxValue);
        }
        return incrementValue;
    }

	/**
	 * Refills maxLeftAlert and maxRightAlert from scratch on each call, so the result reflects
	 * only the current alerts.
	 */
	protected void dealAlertLabelWidth() {
		maxLeftAlert = 0;
		maxRightAlert = 0;

		for (int i = 0; i < getAlertValues().length; i++) {
			IFChartAlertValueGlyph alertValue = getAlertValues()[i];
			//轴,预警值标签同方向
			IFChartTextAttr textAttr = new IFChartTextAttr();
			textAttr.setFont(alertValue.getAlertFont());

			String alertContent = alertValue.getAlertContent();
            IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(alertContent, textAttr);
            //弄成最大宽度
            double maxLabelWidth = getPlotZeroBounds().getWidth() * ALERT_LABEL_MAX_WIDTH_PERCENT;
            maxLabelWidth = dim.getWidth() > maxLabelWidth ? maxLabelWidth : dim.getWidth();
            dim.setWidth(maxLabelWidth);
			
			// On a vertical axis the width counts, plus 4 pixels. On a horizontal axis the text
			// height is what takes space.
			double width = (getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT) ? dim.getWidth() + 4: dim.getHeight();
			// Alerts placed on the LEFT go to the left total, and every other position goes to the
			// right total. Each side keeps its widest label.
			if(alertValue.getAlertPosition() == IFPosition.LEFT){
				maxLeftAlert = Math.max(width, maxLeftAlert);
		}else{
				maxRightAlert = Math.max(width, maxRightAlert);
			}
		}

	}

    /**
     * Labels wrap only on a vertical axis and only once the zero plot bounds exist.
     */
    public boolean isNeedAutoWrap() {
        return (getPosition() == IFPosition.LEFT
                || getPosition() == IFPosition.RIGHT) && plotZeroBounds != null;
    }

	@Override
	protected double getCateLabelWidth(IFChartRect plot) {
        // Only 3D charts, which have a cubic, use the sizing below. It gives the widest label plus
        // 8 pixels on each side, at least 30, and at most 28% of the plot. A 50-pixel label gives
        // 66, which is cut to 56 on a 200-pixel plot.
        if(getCubic() == null){
            return super.getCateLabelWidth(plot);
        }
        double temp = Math.max(DEFAULT_WIDTH, getMaxLabelWidthAndInitStartEndLabelDim() + LABEL_GAP * 2);
        return shouldBeHeight()? Math.min(plot.getHeight() * MAX_LABEL_PERCENT, temp) : Math.min(plot.getWidth() * MAX_LABEL_PERCENT, temp);
	}

	@Override
	public void calculateAxisLengthUnit() {
		// In log mode, unitLength is pixels per power of the main unit. For a range of 1 to 1000
		// with main unit 10 on a 200-pixel axis, that is 200 / 3, about 66.7.
		if (isLog()) {
			unitLength = axisLength / (Math.log(maxValue) / Math.log(getMainUnit()) - Math.log(minValue) / Math.log(getMainUnit()));
		} else if (maxValue - minValue > 0) {
			unitLength = axisLength / (maxValue - minValue);
		}
	}

	/*
	* 获取坐标轴轴交叉值
	*/
	@Override
	public double getCrossValue() {
		return minValue;
	}

	/*
	 * 获取坐标轴交汇值
	 */
	@Override
	public double getCrossValueInPlot() {
		// The plot crosses the axis at 1 on a log axis and at 0 otherwise.
		return isLog() ? 1 : 0;
	}

	@Override
	public double getArrowValue() {
		return maxValue;
	}

	@Override
	public IFPoint2D getPointInBounds(double value) {
		if (isLog() && getCrossValue() > 0) {

		} else {
			// Outside the log case, values are clamped to the axis range so the point stays on the
			// axis.
			if (value < getCrossValue()) {
				value = getCrossValue();
			}
			if (value > getArrowValue()) {
				value = getArrowValue();
			}
		}

		return getPoint2D(value);
	}

	@Override
	public IFPoint2D getPoint2D(double value) {
		// Gives the offset from minValue in value units, or in powers of the main unit for a log
		// axis. For example, with a cross value of 1 and main unit 10, the value 100 gives 2. That
		// offset is scaled by unitLength.
		double rel = 0;
		if (isLog() && getCrossValue() > 0) {
			if (value <= LOG_MIN) {
				value = getCrossValue();
			}
			rel = (Math.log(value) - Math.log(getCrossValue())) / Math.log(getMainUnit());
		} else {
			rel = value - getCrossValue();
		}

		double axisLen = unitLength * rel;
		// A reversed axis runs the other way, so the pixel offset is negated.
		if (isAxisReversed()) {
			axisLen = -axisLen;
		}

		double pointX = getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT ? 0 : axisLen;
		// Screen y grows downward, so larger values on a vertical axis move up: the offset is
		// subtracted.
		double pointY = getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT ? -axisLen : 0;

		pointX += originPoint.getX();
		pointY += originPoint.getY();

		return new IFPoint2D(pointX, pointY);
	}

	/**
	 * Returns how many ticks to merge into one step so that each step is at least 15 pixels long.
	 * For a range of 0 to 100 with tickLength 10 on a 100-pixel axis, there are 10 ticks of 10
	 * pixels each; with i = 2, ceil(5) = 5 steps of 20 pixels, so the result is 2.
	 */
	@Override
	public int getTickSamplingTime() {
		int i = 1;
		double tickNumber = (getMaxValue() - getMinValue()) / tickLength;
		// In log mode, the tick count becomes the power of 10 just below the range. A range of 999
		// lies between 100 and 1000, so the count is 2.
		if (isLog()) {
			double abs = Math.abs(getMaxValue() - getMinValue());
			for (int exponent = 0; Math.pow(BASE_LOG, exponent) < abs; exponent++) {
				if (Math.pow(BASE_LOG, exponent + 1) > abs) {
					tickNumber = exponent;
					break;
				}
			}
		}

		// Axes of 15 pixels or less are never thinned. After 1000 tries, i becomes the tick count
		// divided by 20.
		while (axisLength > 15 && axisLength / (Math.ceil(tickNumber / i)) < 15) {
			i++;
			if (i > MAX_TICK) {
				i = (int) (tickNumber / TICK_NUMBER);
				break;
			}
		}

		return i;
	}

	@Override
	public void draw4ThreeD(Canvas g2d, Paint paint) {
		// Everything is drawn relative to the cubic's fifth corner. The translation is undone
		// before restore.
		g2d.save();
		IFPoint2D[] points = getCubic().getPoints();

		IFPoint2D origin = points[4];
		g2d.translate((float)origin.getX(), (float)origin.getY());

		// Background and grid are drawn first, so labels, the title and alert lines are painted on
		// top of them.
		drawValueAxisBackground(g2d, paint);//绘制坐标轴的背景颜色
		//gridline
		drawAxisGrid(g2d, paint);

		// Clears the grid color and stroke so they do not reach the labels.
		paint.reset();
		drawTickLabel(g2d, paint);

        drawAxisTitle(g2d, paint);

		//预警区域
		drawAfterPlot4AlertValues(g2d, paint);

		g2d.translate((float)-origin.getX(), (float)-origin.getY());
		g2d.restore();
	}
    /**
     * Only LEFT and BOTTOM axes get a gray gradient, running upward or to the right. The reset at
     * the end removes the shader so later drawing does not pick it up.
     */
    private void drawValueAxisBackground(Canvas g2d, Paint paint){
        //坐标轴背景颜色
        int startColor = Color.rgb(212, 212, 212);
        int endColor  =  Color.rgb(247, 247, 247);
        IFChartRect axisBounds = getBounds();
        if(position == IFPosition.LEFT) {
            IFPoint2D start = new IFPoint2D(axisBounds.getX(), (axisBounds.getY() + axisBounds.getHeight()));
            IFPoint2D end = new IFPoint2D(axisBounds.getX(), axisBounds.getY());
            Shader shader = new LinearGradient((float)start.getX(), (float)start.getY(), (float)end.getX(), (float)end.getY(), startColor, endColor, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            axisBounds.paint(g2d, paint);
        }else if(position == IFPosition.BOTTOM) {
            IFPoint2D start = new IFPoint2D(axisBounds.getX(), axisBounds.getY());
            IFPoint2D end = new IFPoint2D(axisBounds.getX() + axisBounds.getWidth(), axisBounds.getY());
            Shader shader = new LinearGradient((float)start.getX(), (float)start.getY(), (float)end.getX(), (float)end.getY(), startColor, endColor, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            axisBounds.paint(g2d, paint);
        }
        paint.reset();
    }
	/**
	 * 绘制坐标轴网格线.
	 */
	@Override
	public void drawAxisGrid(Canvas g2d, Paint paint) {
		// Axes of 15 pixels or less get no grid, matching the cut-off for ticks and labels.
		if (axisLength <= 15) {
			return;
		}

		int tickSamplingTime = getTickSamplingTime();
		// A grid line is drawn only when the grid style is not NONE, the main unit is positive and
		// the grid color is not 0.
		if (getMainGridStyle() != IFLine.NONE && getMainUnit() > 0 && getMainGridColor() != 0) {
			drawMainGridLine(g2d, paint, tickSamplingTime);
		}
	}

	@Override
    protected void drawAfterPlot4AlertValues(Canvas g2d, Paint paint) {
		IFChartAlertValueGlyph[] alertValues = getAlertValues();
		if (alertValues != null) {
			dealWithAlertLinesLabel();
			

			// A single bounds manager is passed to every alert glyph in turn while its line and
			// label are prepared.
			IFBoundsManager m = new IFBoundsManager();
			//预警线
			for (int i = 0; i < getAlertValues().length; i++) {
				IFChartAlertValueGlyph glyph = getAlertValues()[i];

				//处理预警线的标签
				glyph.dealWithAlertLine( m);

				//绘制
				glyph.draw(g2d, paint);
			}
		}
	}
	private void drawMainGridLine(Canvas g2d, Paint paint, int tickSamplingTime) {
		g2d.save();

		paint.setColor(getMainGridColor());
		paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(getMainGridStyle()));

		if (isLog()) {
			drawMainGridLineWithLog(g2d, paint);
		} else {
			drawMainGridLineWithGeneral(g2d, paint, tickSamplingTime);
		}
		g2d.restore();
	}

	/**
	 * Log grid lines need a main unit above 1. Otherwise the powers would never grow and the loop
	 * would not end.
	 */
	private void drawMainGridLineWithLog(Canvas g2d, Paint paint) {
		if (getMainUnit() <= 1) {
			return;
		}

		double value = getCrossValue();

		// Gives the cross value's exponent in the main unit, which is then stepped by whole
		// powers. With cross 2 and base 10, lines fall at 2, 20, 200 and so on.
		double unit = Math.log(value) / Math.log(getMainUnit());
		for (; value <= maxValue; ) {
			IFChartLine2D[] lines = getGridLine(value);
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null)
                    continue;
				lines[i].draw(g2d, paint);
			}

			unit++;
			value = Math.exp(unit * Math.log(getMainUnit()));
		}

	}


	private void drawMainGridLineWithGeneral(Canvas g2d, Paint paint, int tickSamplingTime) {
		// The sum is kept in BigDecimal, so steps of 0.2 give 0.6 exactly rather than a drifted
		// double. The step is mainUnit times the sampling count: a unit of 0.1 sampled by 2 gives
		// lines at 0, 0.2, 0.4.
		BigDecimal start = new BigDecimal(Double.toString(minValue));
		BigDecimal incrementValue = new BigDecimal(Double.toString(getMainUnit() * tickSamplingTime));
		for (double t = minValue; t <= maxValue; ) {
			IFChartLine2D[] lines = getGridLine(t);
            for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null)
                    continue;
				lines[i].draw(g2d, paint);
			}

			start = start.add(incrementValue);
			t = start.doubleValue();
		}

	}


	@Override
	protected void drawAxisLine(Canvas g2d, Paint paint)
	{
		// 单值只绘制标签
		if (minValue == maxValue) {
			return;
		}

		g2d.save();
		IFLine lineStyle = getLineStyle();
		// The line and arrow need a visible color and style, but ticks and labels are drawn either
		// way.
		if (getLineColor() != 0 && lineStyle != IFLine.NONE) {
			paint.setColor(getLineColor());
            paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(lineStyle));

			new IFChartLine2D(getPoint2D(minValue), getPoint2D(maxValue)).draw(g2d, paint);

            drawArrow(g2d, paint, getPoint2D(minValue), getPoint2D(maxValue));
		}

		drawTicks(g2d, paint);
		g2d.restore();
	}

	/**
	 * 绘制刻度.
	 */
	@Override
	protected void drawTicks(Canvas g2d, Paint paint) {
		// Drawing ticks also draws the labels, so an axis of 15 pixels or less shows neither.
		if (axisLength <= 15) {
			return;
		}

		paint.reset();
		paint.setStrokeWidth(1);

		int tickSamplingTime = getTickSamplingTime();
		if (isLog()) {
			drawTicks4Log(g2d, paint);
		} else {
			if (maxValue > minValue) {
				drawTicks4General( g2d, paint, tickSamplingTime);
			}
		}

		// Tick stroke settings are cleared before the labels are drawn.
		paint.reset();
		//绘制标签
		drawTickLabel(g2d, paint);
	}

	private void drawTickLabel(Canvas g2d, Paint paint) {
		if (axisLength <= 15) {
			return;
		}

		String sunit = "1";
		double unit = 1;
		// The unit label is drawn only when a unit is set and labels are shown. The unit string is
		// assigned inside the condition.
		if (IFStringUtils.isNotEmpty(sunit = getShowUnit()) && isShowAxisLabel()) {
			unit = IFAxisHelper.getDivideUnit(sunit);
			drawUnitGlyph(g2d, paint, IFChartConstants.getUnitKey2Value(sunit));
		}

		// A fixed label count, when set, overrides the computed sampling count.
		int tickSamplingTime = getLabelNumber() > 0? getLabelNumber(): getTickSamplingTime();
		BigDecimal increment4Time = new BigDecimal(Double.toString(tickLength));
		BigDecimal ratio = new BigDecimal(Double.toString(tickSamplingTime));
		if (isLog()) {
			drawLabel4Log(g2d, paint, unit, increment4Time, ratio);
		} else {
			if (maxValue > minValue && tickLength > 0) {
				drawLabel4General(g2d, paint, unit, increment4Time, ratio);
			}
		}
	}

	private void drawTicks4Log(Canvas g2d, Paint paint) {
		if (getMainUnit() > 1) { //主单元刻度线
			double value = getCrossValue();
			double unit = Math.log(value) / Math.log(getMainUnit());

			for (; value <= maxValue; ) {
                // Main log ticks fall on each power of the main unit, starting from the cross
                // value. This is the same stepping as the log grid lines.
                drawTickLine(g2d, paint, getTickLine(value, MAIN_TICK_LENGTH, getTickMarkType()));

				unit++;
				value = Math.exp(unit * Math.log(getMainUnit()));
			}
		}

		//次单元刻度线
 		if (getSecUnit() > 1) {
			double value = getCrossValue();

			int i = 0; //次单位次数
			while (value <= maxValue) {
                drawTickLine(g2d, paint, getTickLine(value, SEC_TICK_LENGTH, getSecTickMarkType()));

				value += i++;
			}
		}
	}

	private void drawTicks4General(Canvas g2d, Paint paint, int tickSamplingTime) {
		double increment;

		//绘制
		if (tickLength > 0) {
			//主刻度
			increment = tickSamplingTime * tickLength;
			// Main ticks start one step past minValue, because the axis origin sits at minValue.
			// With tickLength 10 and sampling 2, ticks fall at 20, 40 and so on.
			double t = minValue + increment;

			for (; t <= maxValue; ) {
                drawTickLine(g2d, paint, getTickLine(t, MAIN_TICK_LENGTH, getTickMarkType()));

				t += increment;
			}
		}
		// Minor ticks are drawn only when main ticks are not thinned and a minor step is set.
		if (tickSamplingTime <= 1 && smallTickLength > 0) {
			//次刻度
			double t = minValue + smallTickLength;
			increment = smallTickLength;
			for (; t <= maxValue; ) {
                drawTickLine(g2d, paint, getTickLine(t, SEC_TICK_LENGTH, getSecTickMarkType()));

				t += increment;
			}
		}
	}

    private void drawUnitGlyph(Canvas g2d, Paint paint, String text){
		// Measured with default text attributes, so its size does not depend on the axis font.
		IFChartTextGlyph glyph = new IFChartTextGlyph(text, new IFChartTextAttr());

		IFChartDimension dim = glyph.preferredDimension();
		IFChartRect unitLabelBounds = null;

		double unitWidth = getMaxLabelWidth();
        double fontSize = getTextAttr().getFont().getSize();
		// On horizontal axes the unit label goes past the right end, or before the left end when
		// the axis is reversed. On vertical axes it goes above the top, or below the bottom when
		// reversed.
		if (getPosition() == IFPosition.TOP) {
            if(axisReversed){
                unitLabelBounds = new IFChartRect(getBounds().getX() - dim.getWidth() - UNIT_GAP_LABEL - unitWidth / 2 + UNIT_GAP_LABEL,
                        getBounds().getY() + dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
            } else {
                unitLabelBounds = new IFChartRect(getBounds().getX() + getBounds().getWidth() + UNIT_GAP_LABEL + unitWidth / 2,
                        getBounds().getY() + dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
            }
		} else if (getPosition() == IFPosition.LEFT) {
            if(axisReversed){
                unitLabelBounds = new IFChartRect(getBounds().getX(),
                        getBounds().getY() + getBounds().getHeight() + UNIT_GAP_LABEL + fontSize / 2, dim.getWidth(), dim.getHeight());
            } else {
                unitLabelBounds = new IFChartRect(getBounds().getX(),
                        getBounds().getY() - dim.getHeight() - fontSize / 2, dim.getWidth(), dim.getHeight());
            }
		} else if (getPosition() == IFPosition.BOTTOM) {
            if(axisReversed){
                unitLabelBounds = new IFChartRect(getBounds().getX() - dim.getWidth() - UNIT_GAP_LABEL - fontSize / 2,
                        getBounds().getY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
            } else {
                unitLabelBounds = new IFChartRect(getBounds().getX() + getBounds().getWidth() + UNIT_GAP_LABEL + unitWidth / 2,
                        getBounds().getY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight());
            }
        } else if (getPosition() == IFPosition.RIGHT) {
            if(axisReversed){
                unitLabelBounds = new IFChartRect(getBounds().getX() + unitWidth - dim.getWidth() / 2,
                        getBounds().getY() + getBounds().getHeight() + UNIT_GAP_LABEL + fontSize / 2, dim.getWidth(), dim.getHeight());
            } else {
                unitLabelBounds = new IFChartRect(getBounds().getX() + unitWidth - dim.getWidth() / 2,
                        getBounds().getY() - dim.getHeight() - fontSize / 2, dim.getWidth(), dim.getHeight());
            }
		}

		glyph.setBounds(unitLabelBounds);
		glyph.draw(g2d, paint);
	}

	private void drawLabel4Log(Canvas g2d, Paint paint, double unit, BigDecimal increment4Time, BigDecimal ratio) {
		if (getMainUnit() > 1) {
			BigDecimal start = new BigDecimal(Double.toString(getCrossValue()));
			// Each label is the previous one times tickLength raised to the sampling count. For
			// tickLength 10 and ratio 1, labels read 1, 10, 100.
			BigDecimal incrementValue = new BigDecimal(Math.pow(increment4Time.doubleValue(), ratio.doubleValue()));
			for (double t = getCrossValue(); t <= maxValue; ) {
				drawLabel(g2d, paint, t, 0,  value2String(start.multiply(new BigDecimal(Double.toString(1 / unit))).doubleValue()));

				start = incrementValue.multiply(start);
				t = start.doubleValue();
			}
		}
	}

	private void drawLabel4General(Canvas g2d, Paint paint, double unit, BigDecimal increment4Time, BigDecimal ratio) {
		BigDecimal start = new BigDecimal(Double.toString(minValue));
        IFBoundsManager m = new IFBoundsManager();
		// Labels move forward by tickLength times the sampling count. From 0 with tickLength 5 and
		// ratio 2, they read 0, 10, 20. The shared bounds manager is passed to every drawLabel
		// call.
		for (double t = minValue; t <= maxValue; ) {
			drawLabel(g2d, paint, t, 0, value2String( start.multiply(new BigDecimal(Double.toString(1 / unit))).doubleValue()), m);

			start = start.add(increment4Time.multiply(ratio));
			t = start.doubleValue();
		}
	}

    private void dealWithAlertLinesLabel(){
        List alertValues = new ArrayList();

		return;
	}

	@Override
	protected IFChartRect getLabelBounds(double value, double labelOffset, String label) {
		// Charts without a cubic use the inherited layout. The 3D layout returns null until
		// plotLastBounds is known.
		if(getCubic() == null){
			return super.getLabelBounds(value, labelOffset, label);
		}
		IFChartRect originBounds = null;
		if (plotLastBounds == null) {
			return null;
		}

		IFPoint2D realPoint = getPoint2D(value + labelOffset);
		IFChartTextAttr ta = getTextAttr();
        ta = ta == null ? new IFChartTextAttr() : ta;

        IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithRotation(label, ta);

        IFPosition labelAlign = getPosition(); //标签布局在轴的某侧

		double labelHeight = dim.getHeight();
		double labelWidth = dim.getWidth();

        // LEFT labels are centered half the axis width to the left of the value point. BOTTOM
        // labels are centered half the bounds height below it. Other positions get null.
        if (labelAlign == IFPosition.LEFT) {
            originBounds = new IFChartRect(realPoint.getX() - getBounds().getWidth() / 2 - labelWidth / 2,
                    realPoint.getY() - labelHeight / 2, labelWidth, labelHeight);
        } else if (labelAlign == IFPosition.BOTTOM) {
            originBounds = new IFChartRect(realPoint.getX() - labelWidth / 2,
                    realPoint.getY() + bounds.getHeight() / 2 - labelHeight / 2, labelWidth, labelHeight);
        }
        return originBounds;
	}



	private void addSingleAlertValueInOrder(Number alertNum, List alertValues, IFChartAlertValueGlyph glyph){
		if(alertNum != null){
			double value = alertNum.doubleValue();
			// Alerts outside the axis range are left out of the list.
			if(value >= getMinValue() && value <= getMaxValue()){
				addAlertValueInOrder(alertValues, value, glyph);
			}
		}
	}
	/**
	 * Inserts a [value, glyph] pair before the first stored value that is larger. Equal values go
	 * after the existing ones, so inserting 3 into 1, 5 gives 1, 3, 5, while a second 5 goes after
	 * the first.
	 */
	private void addAlertValueInOrder(List alertValues, double value, IFChartAlertValueGlyph alertGlyph){
		List pair = new ArrayList();
		pair.add(new Double(value));
		pair.add(alertGlyph);
		boolean add = false;
		for (int i = 0; i < alertValues.size(); i++) {
			List curr = (List)alertValues.get(i);
			if(IFUtils.string2Number(curr.get(0).toString()).doubleValue() > value){
				alertValues.add(i, pair);
				add = true;
				break;
			}
		}
		if(!add){
			alertValues.add(pair);
		}
	}

	public double getModelAlertValue(IFChartAlertValueGlyph alertValue, int modelIndex) {
		// Spreads alerts evenly across the range. For a range of 0 to 100 with 3 alerts, index 0
		// gives 100 × 1 / 5 = 20 and index 2 gives 60.
		return ((maxValue - minValue) * (modelIndex + 1)) / (getAlertValues().length + 2);
	}

	@Override
    protected void calBoundsWithMoreLabel4Cate(IFChartRect plot) {
		// Reserves 40 units, scaled by IFHelper.calculateSize. The plot shrinks only by the part
		// the axis labels do not already cover: a scaled 40 against 25-pixel labels takes 15 more.
		float width = 40;
		width = IFHelper.calculateSize(width);
		double axisWidth = getAxisLabelWidth();
		double offset4Height = width > axisWidth ? width - axisWidth : 0;
		double offset4X = width > axisWidth ? width - axisWidth : 0;
		// Space is taken only when data tips are supported, and from the side where the axis sits.
		// A RIGHT axis loses width without moving x.
		if (isSupportDataTip()) {
			switch (getPosition()) {
				case BOTTOM:
					plot.setRect(plot.getX(), plot.getY(), plot.getWidth(), plot.getHeight() - offset4Height);
					break;
				case TOP:
					plot.setRect(plot.getX(), plot.getY() + offset4Height, plot.getWidth(), plot.getHeight() - offset4Height);
					break;
				case LEFT:
					plot.setRect(plot.getX() + offset4X, plot.getY(), plot.getWidth() - offset4X, plot.getHeight());
					break;
				case RIGHT:
					plot.setRect(plot.getX(), plot.getY(), plot.getWidth() - offset4X, plot.getHeight());
					break;
			}
		}
	}
}
