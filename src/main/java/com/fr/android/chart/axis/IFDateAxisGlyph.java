/*
 * Turns date data into an integer date axis and draws it. The integer positions are counted in the
 * main date type. initMinMaxValue runs in a fixed order: convert the minimum, convert the maximum,
 * choose the main and secondary units, then pad the maximum to the main unit. The drawing methods
 * then read minValue, maxValue and unitLength. calculateAxisLengthUnit and getPoint2D place each
 * value one unitLength apart from the crossing value. Grid, tick and label loops walk a Date
 * forward with nextDate, which changes the Date it is given, so each loop must rebuild its start
 * date before walking again.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFChartConstants;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFDateUtils;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFPosition;

import java.math.BigDecimal;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 日期轴配置
 */
public class IFDateAxisGlyph extends IFCategoryAxisGlyph {

    /**
     * Rough day counts per month and per year, returned by getDateTypeNumber for month and year
     * axes.
     */
    private static final double MONTHDAY = 30;
    private static final double YEARDAY = 365;
    /**
     * Span added to the maximum whenever the range is empty or inverted.
     */
    private static final double MAXMOREVALUE = 10;
    private static final double FIVE = 5;
    private static final double LABEL_WIDTH = 8D;

    public IFDateAxisGlyph(JSONObject jo) {
        super(jo);
        if (jo != null) {
            // optInt yields 0 when a key is absent, so an axis without these keys gets type 0.
            this.mainType = jo.optInt("mainType");
            this.secondType = jo.optInt("secondType");
        }
    }

    /**
     * 最大最小值处理
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    @Override
    public void initMinMaxValue(double minValue, double maxValue) {
        // The minimum must be converted before the maximum; tempMin and tempMax are the converted
        // values, taken before the units are set.
        makeSureMinValue(minValue);
        makeSureMaxValuePreliminary(maxValue);
        double tempMin = getMinValue();
        double tempMax = getMaxValue();
        calculate4Unit(tempMin, tempMax);
        makeSureMaxValueFinally(tempMin, tempMax);
    }

    protected int tickNumberChangeUponLabelLocation() {
        // Labels placed between ticks keep every slot; labels placed on ticks drop one, so the
        // last value lands on the end of the axis.
        return isDrawBetweenTick() ? 0 : -1;
    }

    private double getRealMinValue() {
        return getMinValue();
    }

    private double getRealMaxValue() {
        // One past the maximum, so the maximum value still gets a slot of its own.
        return getMaxValue() + 1;
    }

    @Override
    protected void calculateAxisLengthUnit() {
        // Example: with min 0, max 10 and labels on ticks, tickNumber = 11 - 0 - 1 = 10, so a 500
        // px axis gets unitLength 50. Between ticks it is 11, which gives about 45.45.
        double tickNumber = getRealMaxValue() - getRealMinValue() + tickNumberChangeUponLabelLocation();
        if (tickNumber <= 0) {
            this.unitLength = 1;
        } else {
            // Math.max keeps a fractional tickNumber below 1 from making a unit longer than the
            // axis.
            this.unitLength = axisLength / Math.max(1, tickNumber);
        }
    }

    /**
     * 确认最小值
     */
    private void makeSureMinValue(double minValue) {
        if (isCustomMinValue()) {
            // A custom minimum is stored as a timestamp; it is turned into a Date and then into an
            // integer position of the main date type.
            setMinValue(IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) getMinValue(), 6), getMainType()));
        } else {
            setMinValue(IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) minValue, 6), getMainType()));
        }
    }

    /**
     * 初步确定最大值
     */
    private void makeSureMaxValuePreliminary(double maxValue) {
        if (isCustomMaxValue()) {
            setMaxValue(IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) getMaxValue(), 6), getMainType()));
        } else {
            setMaxValue(IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) maxValue, 6), getMainType()));
        }
    }

    /**
     * 确定主次单位
     */
    private void calculate4Unit(double tmpMin, double tmpMax) {
        // An empty or inverted range is widened by MAXMOREVALUE before the units are chosen.
        if (tmpMax <= tmpMin) {
            tmpMax = tmpMin + MAXMOREVALUE;
        }
        // 设置主次单位
        if (!isCustomMainUnit()) {
            setMainUnit(new BigDecimal("5"));
        }

        if (!isCustomSecUnit()) {
            // The main unit is truncated to an int before dividing by 5. For example, 5 gives 1.0
            // and 7.5 gives 7 / 5 = 1.4.
            int mainUnit = (int) getMainUnit();
            setSecUnit(mainUnit / FIVE);
        }
    }

    /**
     * 最终确定最大值
     */
    private void makeSureMaxValueFinally(double tmpMin, double tmpMax) {
        //如果计算的不和间隔对齐了就+1，未来最大值不贴着边框跑
        if ((tmpMax - tmpMin) % getMainUnit() != 0) {
            // This rounds the span up to a whole number of main units. Example: min 0, max 12,
            // unit 5 gives 12 % 5 = 2, so max becomes 12 + 5 - 2 = 15. The next step then sets a
            // non-custom maximum to 20, one spare unit.
            tmpMax = tmpMax + getMainUnit() - (tmpMax - tmpMin) % getMainUnit();
        }
        if (!isCustomMaxValue()) {
            setMaxValue(tmpMax + getMainUnit());
        }

        // Last guard, so a custom maximum at or below the minimum still leaves a positive span.
        if (getMinValue() >= getMaxValue()) {
            setMaxValue(getMinValue() + MAXMOREVALUE);
        }
    }

    @Override
    protected double getDateTypeNumber() {
        // Day-sized value of one main unit; any type other than month or year counts as 1.
        double dateType = 1;
        if (getMainType() == IFChartConstants.MONTH_TYPE) {
            dateType = MONTHDAY;
        } else if (getMainType() == IFChartConstants.YEAR_TYPE) {
            dateType = YEARDAY;
        }
        return dateType;
    }

    @Override
    public int getTickIndex4Value(int index) {
        // The category label at index is parsed into a Date and then mapped to its integer
        // position in the main type.
        Date date = IFDateUtils.object2Date(this.categoryLabelList.get(index), true);
        return (int) IFBaseChartUtils.date2Int(date, getMainType());
    }

    @Override
    protected double getMaxLabelWidthAndInitStartEndLabelDim() {
        double maxWidth = 0;
        // With labels hidden and no data tip, no label space is reserved.
        if (!showLabel || (!isShowAxisLabel && !isSupportDataTip())) {
            return maxWidth;
        }
        // LABEL_WIDTH is the smallest width returned once labels are shown.
        maxWidth = LABEL_WIDTH;
        Date minDate = IFBaseChartUtils.long2Date((long) minValue, getMainType());
        Date maxDate = IFBaseChartUtils.long2Date((long) maxValue, getMainType());

        int loop = 0;
        // The step between measured labels is the main unit times the interval; a positive label
        // number overrides the computed tick number.
        int labelInterval = getTickNumber4CalDim();
        if (getLabelNumber() > 0) {
            labelInterval = getLabelNumber();
        }
        // The first label measured sets startLabelDim; every later one overwrites endLabelDim, so
        // it ends as the last label's size.
        while (isBeyondDateRange(minDate, maxDate, (int) getMainUnit() * labelInterval)) {
            String categoryLabel = null;
            if (this.format != null) {
                categoryLabel = this.format.format(minDate);
            } else {
                categoryLabel = new SimpleDateFormat("yyyy-MM-dd").format(minDate);
            }//translate the category to string    
            IFChartDimension dim = getAxisLabelDim(categoryLabel);
            if (loop == 0) {
                this.startLabelDim = dim;
                loop++;
            } else {
                this.endLabelDim = dim;
            }
            double dw = getAxisLabelWidth(categoryLabel);
            maxWidth = dw < maxWidth ? maxWidth : dw;
            minDate = nextDate(minDate, getMainType(), (int) getMainUnit() * labelInterval);
        }
        return maxWidth;
    }

    @Override
    public IFPoint2D getPoint2D(double value) {
        IFPoint2D point;
        // Values are measured from the crossing value, which is the real minimum, so the minimum
        // sits at the origin. Vertical axes subtract from y because canvas y grows downward.
        // Example: min + 3 with unitLength 50 lies 150 px from the origin.
        value -= getCrossValue();
        if (getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT) {
            point = new IFPoint2D(originPoint.getX(), originPoint.getY() - value * unitLength);
        } else {
            point = new IFPoint2D(originPoint.getX() + value * unitLength, originPoint.getY());
        }
        return point;
    }

    @Override
    public void drawAxisGrid(Canvas canvas, Paint paint) {
        if (this.needDrawMainAxisGrid()) {
            drawGridLine(canvas, paint, this.getMainGridStyle(), this.getMainGridColor(), (int) getMainUnit(), getMainType());
        }
    }

    /**
     * 是否绘制主网格线
     *
     * @return true 要
     */
    private boolean needDrawMainAxisGrid() {
        // A grid is drawn only when there is a line style, a positive main unit and a non-zero
        // color.
        return getMainGridStyle() != IFLine.NONE && getMainUnit() > 0 && getMainGridColor() != 0;
    }

    private void drawGridLine(Canvas canvas, Paint paint, IFLine lineStyle, int color, int mainUnit, int unitType) {
        // Paired with the restore at the end of the method.
        canvas.save();
        paint.setColor(color);
        paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(lineStyle));
        Date minDate = IFBaseChartUtils.long2Date((long) minValue, getMainType());
        Date maxDate = IFBaseChartUtils.long2Date((long) maxValue, getMainType());
        // Grid lines are spaced by the sampling factor times the main unit.
        int tickNumber = getTickSamplingTime();
        IFDateUtils.object2Date(new Double(getMinValue()), false);
        // The loop stops once the date passes the maximum, or at once if the step is not positive.
        while (isBeyondDateRange(minDate, maxDate, tickNumber * mainUnit)) {
            IFChartLine2D[] lines = getGridLine(IFBaseChartUtils.date2Int(minDate, getMainType()));
            for (int i = 0; i < lines.length; i++) {
                lines[i].draw(canvas, paint);
            }
            minDate = nextDate(minDate, unitType, tickNumber * mainUnit);
        }
        canvas.restore();
    }

    /**
     * 绘制坐标轴的线
     */
    @Override
    protected void drawAxisLine(Canvas canvas, Paint paint) {
        canvas.save();
        IFLine lineStyle = getLineStyle();
        // Without a visible line color and style, only the ticks and labels are drawn.
        if (!(getLineColor() != 0 && lineStyle != IFLine.NONE)) {
            drawTicks(canvas, paint);
            canvas.restore();
            return;
        }
        if (getMinValue() == getMaxValue()) {
            return;
        }
        paint.setColor(getLineColor());
        paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(lineStyle));
        IFPoint2D startPoint = getPoint2D(getRealMinValue());
        // Adding the label-location change makes the line span the same number of units that
        // calculateAxisLengthUnit divided the length by.
        IFPoint2D endPoint = getPoint2D(getRealMaxValue() + tickNumberChangeUponLabelLocation());
        new IFChartLine2D(startPoint, endPoint).draw(canvas, paint);
        drawArrow(canvas, paint, getPoint2D(getMinValue()), getPoint2D(getMaxValue()));
        drawTicks(canvas, paint);
        canvas.restore();
    }

    @Override
    protected void drawTicks(Canvas canvas, Paint paint) {
        // Axes shorter than 15 px get no ticks or labels.
        if (axisLength < 15) {
            return;
        }
        paint.setStrokeWidth(1);
        Date min = IFBaseChartUtils.long2Date((long) minValue, getMainType());
        Date max = IFBaseChartUtils.long2Date((long) maxValue, getMainType());
        Format dateFormat = getFormat() == null ? new SimpleDateFormat("yyyy-MM-dd") : getFormat();

        //压缩因子
        int tickNumber = getTickSamplingTime();
        if (getLabelNumber() > 0) {
            tickNumber = getLabelNumber();
        }
        // Labels between ticks are shifted half a unit.
        double tmp_type = isDrawBetweenTick() ? 0.5 : 0;
        // The guard checks only the main unit, while the step is the main unit times tickNumber.
        while (isBeyondDateRange(min, max, (int) getMainUnit())) {
            drawTickLine(canvas, paint, getTickLine(IFBaseChartUtils.date2Int(min, getMainType()), MAIN_TICK_LENGTH, getTickMarkType()));
            min = nextDate(min, getMainType(), (int) getMainUnit() * tickNumber);
        }
        // The tick loop advanced the same Date object, so the start must be rebuilt before the
        // label pass.
        min = IFBaseChartUtils.long2Date((long) minValue, getMainType());
        // Each drawn label's bounds are recorded. A label that intersects an earlier one is
        // skipped, so overlaps are thinned in drawing order.
        IFBoundsManager manager = new IFBoundsManager();
        paint.reset();
        while (isBeyondDateRange(min, max, (int) getMainUnit())) {
            double tmpValue = IFBaseChartUtils.date2Int(min, getMainType());
            String label = dateFormat.format(min);
            IFChartRect rect = getLabelBounds(tmpValue, tmp_type, label);
            if (!manager.isInteract(rect)) {
                drawLabel(canvas, paint, tmpValue, tmp_type, label);
                manager.addBounds(rect);
            }
            min = nextDate(min, getMainType(), (int) getMainUnit() * tickNumber);
        }
    }

    /**
     * 日期类型的坐标轴的刻度的循环条件：当前刻度值没有超过最大的刻度值，并且间隔大于0
     */
    private boolean isBeyondDateRange(Date min, Date max, int interval) {
        // The maximum is inclusive, and a non-positive interval ends the loop at once.
        return min.getTime() <= max.getTime() && interval > 0;
    }

    /**
     * 下一个刻度
     */
    public Date nextDate(Date d, int dateType, int value) {
        // The Date setters change d in place and roll overflow into larger fields, so setMonth(13)
        // moves into the next year. Any other date type returns d unchanged.
        if (dateType == IFChartConstants.SECOND_TYPE) {
            d.setSeconds(d.getSeconds() + value);
        } else if (dateType == IFChartConstants.MINUTE_TYPE) {
            d.setMinutes(d.getMinutes() + value);
        } else if (dateType == IFChartConstants.HOUR_TYPE) {
            d.setHours(d.getHours() + value);
        } else if (dateType == IFChartConstants.MONTH_TYPE) {
            d.setMonth(d.getMonth() + value);
        } else if (dateType == IFChartConstants.YEAR_TYPE) {
            d.setYear(d.getYear() + value);
        } else if (dateType == IFChartConstants.DAY_TYPE) {
            d.setDate(d.getDate() + value);
        }
        return d;
    }

    @Override
    public double getCrossValue() {
        // The axis crosses at the real minimum and its arrow sits at the real maximum, one past
        // maxValue.
        return getRealMinValue();
    }

    @Override
    public double getArrowValue() {
        return getRealMaxValue();
    }
}
