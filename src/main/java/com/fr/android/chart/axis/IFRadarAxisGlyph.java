/*
 * Places category spokes around a center, maps each category's value onto its spoke, and draws the
 * spokes, polygon grid rings, banded background, ticks, value labels and category labels of a
 * radar chart. Values can come from one shared min/max range or from per-category ranges read from
 * JSON or set through the setters, and every position is derived by getIFPoint2D. The order of use
 * is: init(bounds) sets origin, radius and angular step, then the drawing methods read them.
 * Category and tick labels drawn in one drawAxisLine pass share one IFBoundsManager, so a later
 * label that would overlap an earlier one is skipped.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFShape;
import com.fr.android.base.IFStyle;
import com.fr.android.base.IFUtils;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFChartConstants;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFLine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 雷达图坐标轴
 */
public class IFRadarAxisGlyph extends IFNumberAxisGlyph {
    /**
     * Serves both as the top inset reserved for labels in dealPlotBoundsWithAxisLabel and as the
     * minimum side margin.
     */
    private static final double HEIGHT = 12d;
    private static final double LABEL_WIDTH = 8d;
    private static final double CIR_ANGLE = 360.0;
    private static final double HALF = 0.5;
    private static final double ANGLE = 90;
    public static final int ANGLE_90 = 90;
    public static final int ANGLE_270 = 270;

    /**
     * Set by init to the shorter side of the bounds; half of it becomes the axis length, the
     * radius of every spoke.
     */
    private double diameter = 0.0;
    /**
     * Angular step between neighbouring spokes in radians, 2π / categoryCount after init.
     */
    private double radian = 0;
    /**
     * Index of the category drawn straight up; every angle is computed from (category -
     * categoryNum), so changing it rotates the whole chart.
     */
    private int categoryNum = 0;
    /**
     * While true, category and value labels and the unit caption are measured and positioned but
     * not drawn.
     */
    private boolean isRotating = false;
    private int categoryCount;
    private List labelList = new ArrayList();
    /**
     * When true all categories share the axis min/max, so grid rings, background bands and ticks
     * on spoke 0 alone are drawn; when false each spoke gets its own ticks and labels.
     */
    private boolean isAllMaxMin = true;
    //各个 category 的最小值，最大值
    private double[] radarMin;
    private double[] radarMax;

    public IFRadarAxisGlyph() {
    }

    /**
     * Per-category ranges are built only when both JSON arrays exist; otherwise
     * getCateMin/getCateMax fall back to the shared range.
     */
    public IFRadarAxisGlyph(JSONObject radarAxisJson) {
        super(radarAxisJson);
        categoryCount = radarAxisJson.optInt("categoryCount");
        isAllMaxMin = radarAxisJson.optBoolean("isAllMaxMin");

        JSONArray labelListJson = radarAxisJson.optJSONArray("labelList");
        int labelSize = labelListJson == null ? 0: labelListJson.length();
        for (int i = 0; i < labelSize; i++) {
            labelList.add(labelListJson.opt(i));
        }

        JSONArray minArray = radarAxisJson.optJSONArray("radarMin");
        JSONArray maxArray = radarAxisJson.optJSONArray("radarMax");
        if (minArray != null && maxArray != null) {
            radarMax = new double[categoryCount];
            radarMin = new double[categoryCount];
            // Only indices below both the label count and categoryCount are filled, so with fewer
            // labels than categories the trailing entries stay 0.0.
            for (int i = 0; i < labelSize && i < categoryCount; i++){
                radarMin[i] = minArray.optDouble(i);
                radarMax[i] = maxArray.optDouble(i);
            }
        }
    }

    public void setD(double D) {
        this.diameter = D;
    }

    public void setRadian(double radian) {
        this.radian = radian;
    }

    /**
     * Builds one path out of every spoke, from each category's minimum point to its maximum point.
     */
    public IFShape getShape() {
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartLine2D[] axisLines = getAxisLines();
        for (int i = 0; i < axisLines.length; i ++) {
            path.append(axisLines[i].getPath());
        }
        return path;
    }

    public void setCategoryLabelList(ArrayList<String> labelList) {
        this.labelList = labelList;
    }

    public void setCategoryCount(int count) {
        this.categoryCount = count;
    }

    public double getCrossValue() {
        return minValue;
    }

    public double getArrowValue() {
        return maxValue;
    }

    /**
     * Must run before any drawing: for bounds 300x200 the origin is the center, diameter 200, axis
     * length 100, and with 5 categories the step is 72 degrees.
     */
    public void init(IFChartRect bounds) {
        setBounds(bounds);
        setOrigin(new IFPoint2D(bounds.getCenterX(), bounds.getCenterY()));
        setD(Math.min(bounds.getWidth(), bounds.getHeight()));
        setRadian(Math.toRadians(CIR_ANGLE / categoryCount));
        setAxisLength(this.diameter / 2.0);
    }

    @Override
    public void dealPlotBoundsWithAxisLabel(IFChartRect pb) {
        // Widest label in the first half of labelList and in the second half, each starting at 8
        // px and raised to at least 12 px below.
        double firstHalfWidth = LABEL_WIDTH;
        double secondHalfWidth = LABEL_WIDTH;
        int count = labelList.size();
        for (int i = 0; i < count; i++) {
            IFChartDimension labelDim = IFGlyphUtils.
                    calculateTextDimensionWithRotation(IFUtils.objectToString(labelList.get(i)), new IFChartTextAttr());
            if (i < count / 2) {
                firstHalfWidth = Math.max(labelDim.getWidth(), firstHalfWidth);
            } else {
                secondHalfWidth = Math.max(labelDim.getWidth(), secondHalfWidth);
            }
        }
        firstHalfWidth = Math.max(firstHalfWidth, HEIGHT);
        secondHalfWidth = Math.max(secondHalfWidth, HEIGHT);

        // The margin is capped at 28% of the plot width; e.g. widths 30 and 50 in a 200 px plot
        // give min(50, 56) = 50, leaving a 100 px wide plot.
        double sideMargin = Math.min(Math.max(firstHalfWidth, secondHalfWidth), pb.getWidth() * 0.28);

        // The same margin is removed on left and right, and 12 px is removed from the top only.
        pb.setRect(pb.getX() + sideMargin, pb.getY() + HEIGHT, pb.getWidth() - 2 * sideMargin, pb.getHeight() - HEIGHT);
    }

    public void calculateAxisLengthUnit() {
        // Pixels per value unit on the shared range; e.g. axis length 100 over range 0..50 gives
        // 2.
        unitLength = axisLength / (getMaxValue() - getMinValue());
    }

    /**
     * Uses the per-category minimum only when the array covers the index; otherwise the shared
     * minimum (the cross value).
     */
    private double getCateMin(int i) {
        if (i >= 0 && radarMin != null && radarMin.length > i) {
            return radarMin[i];
        }
        return getCrossValue();
    }

    /**
     * Same rule as getCateMin, falling back to the shared maximum.
     */
    private double getCateMax(int i) {
        if (i >= 0 && radarMax != null && radarMax.length > i) {
            return radarMax[i];
        }
        return getMaxValue();
    }

    /**
     * Returns 0 when axis labels are hidden; otherwise at least 8 px, widened by the text of the
     * tick values stepped through on every category's range.
     */
    protected double getMaxLabelWidthAndInitStartEndLabelDim() {
        double maxLabelWidth = 0d;
        if (!isShowAxisLabel) {
            return maxLabelWidth;
        }
        maxLabelWidth = LABEL_WIDTH;
        for (int i = 0; i < categoryCount; i++) {

            double minValue = getCateMin(i);
            double maxValue = getCateMax(i);
            BigDecimal bigDecimalIncrement = IFAxisHelper.calculateIncrement(minValue, maxValue);
            // A non-positive increment would never advance the loop, so that category is skipped.
            if (bigDecimalIncrement.doubleValue() <= 0) {
                continue;
            }
            // The tick is kept as a BigDecimal built from the decimal string so repeated additions
            // do not accumulate binary rounding errors in the label text, while the loop bound
            // uses the double copy.
            BigDecimal bigDecimalTic = new BigDecimal(Double.toString(minValue));
            while (minValue <= maxValue) {
                bigDecimalTic = bigDecimalTic.add(bigDecimalIncrement);
                double labelWidth = getAxisLabelWidth(value2String(bigDecimalTic.doubleValue()));
                maxLabelWidth = Math.max(maxLabelWidth, labelWidth);
                minValue += bigDecimalIncrement.doubleValue();
            }
        }
        return maxLabelWidth;
    }

    /**
     * True only for a non-null text attribute with vertical alignment.
     */
    protected boolean shouldBeHeight() {
        IFChartTextAttr tex = getTextAttr();
        return tex != null ? tex.getAlignText() == IFStyle.VERTICALTEXT :false;
    }

    /**
     * 获取点值所对应的点
     *
     * @param category  类别维度下标
     * @param pointValue    点值
     * @return  点值对应的点
     */
    public IFPoint2D getPointInBounds(int category, double pointValue) {
        // Clamps into the category's range before mapping; e.g. range 0..100 and value 120 is
        // drawn at 100.
        double cateMin = getCateMin(category);
        double cateMax = getCateMax(category);
        if (pointValue < cateMin) {
            pointValue = cateMin;
        }
        if (pointValue > cateMax) {
            pointValue = cateMax;
        }
        return getIFPoint2D(category, pointValue);
    }

    /**
     * Distance from the origin is (value - cateMin) scaled so cateMax lands at axisLength; the
     * direction is π/2 plus the category's offset angle, with y subtracted because screen y grows
     * downward. Example: 4 categories, categoryNum 0, axis length 100, range 0..100, value 50:
     * category 0 lands 50 px above the origin, category 1 at angle π lands 50 px to its left.
     */
    private IFPoint2D getIFPoint2D(int category, double value) {
        double cateMin = getCateMin(category);
        double cateMax = getCateMax(category);
        double pointValueToMin = value - cateMin;

        double rate = axisLength / (cateMax - cateMin);
        double angle = radian * (category - categoryNum);
        IFPoint2D point = new IFPoint2D(originPoint.getX() + Math.cos(Math.PI / 2 + angle) * pointValueToMin * rate,
                originPoint.getY() -  Math.sin(Math.PI / 2 + angle) * pointValueToMin * rate);
        return point;
    }
    /**
     * Draws one polygon ring per main unit from the cross value up to and including the maximum,
     * and only for a shared range with a visible grid style, positive unit and non-zero color.
     */
    public void drawAxisGrid(Canvas canvas, Paint paint) {
        if (!isAllMaxMin || getMainGridStyle() == IFLine.NONE) {
            return;
        }
        if (getMainUnit() <= 0) {
            return;
        }
        if (getMainGridColor() == 0) {
            return;
        }
        paint.setColor(getMainGridColor());
        double v = getCrossValue();
        while (v <= getMaxValue()) {
            IFChartLine2D[] radarLineSet = getGridLine(v);
            int lineKeyId = 0;
            while (lineKeyId < radarLineSet.length) {
                radarLineSet[lineKeyId].draw(canvas, paint);
                lineKeyId++;
            }
            v += getMainUnit();
        }
    }

    /**
     * Fills every second band between rings; e.g. range 0..100 with unit 20 fills 0-20, 40-60 and
     * 80-100.
     */
    public void paintRadarBackground(Canvas canvas, Paint paint, int radarGridBackgroundColor){
        if (!isAllMaxMin) {
            return;
        }
        if (getMainUnit() <= 0) {
            return;
        }
        if (radarGridBackgroundColor == 0) {
            return;
        }
        paint.setColor(radarGridBackgroundColor);
        double v = getCrossValue();
        // The bound keeps the band's outer edge v + unit at or below the maximum.
        while (v <= getMaxValue() - getMainUnit()) {
            getRadarPath(v, getMainUnit()).paint(canvas, paint);
            //奇数的才有背景颜色
            v += getMainUnit() * 2;
        }
    }

    /**
     * One segment per category, each joining spoke i to spoke i+1 at the same value, so the
     * segments together form a closed polygon.
     */
    public IFChartLine2D[] getGridLine(double value) {
        IFChartLine2D[] arr = new IFChartLine2D[categoryCount];

        for (int i = 0; i < categoryCount; i++) {
            // The last segment wraps back to spoke 0 to close the ring.
            if (i == categoryCount - 1) {
                arr[i] = new IFChartLine2D(getIFPoint2D(i, value), getIFPoint2D(0, value));
            } else {
                arr[i] = new IFChartLine2D(getIFPoint2D(i, value), getIFPoint2D(i + 1, value));
            }
        }
        return arr;
    }

    /**
     * Traces the inner polygon at value forward, steps out along spoke 0 to value + unit and
     * traces the outer polygon backward, so the two loops run in opposite directions and the
     * enclosed area is the band between them.
     */
    private IFChartGeneralPath getRadarPath(double value, double unit) {
        IFChartGeneralPath generalPath = new IFChartGeneralPath();
        for (int i = 0; i < categoryCount; i++) {
            if (i == 0) {
                generalPath.moveTo((float) getIFPoint2D(i, value).getX(), (float) getIFPoint2D(i, value).getY());
            } else {
                generalPath.lineTo((float) getIFPoint2D(i, value).getX(), (float) getIFPoint2D(i, value).getY());
            }
        }
        generalPath.lineTo((float) getIFPoint2D(0, value).getX(), (float) getIFPoint2D(0, value).getY());
        generalPath.lineTo((float) getIFPoint2D(0, value + unit).getX(), (float) getIFPoint2D(0, value + unit).getY());
        for (int i = categoryCount - 1; i >= 0; i--) {
            generalPath.lineTo((float) getIFPoint2D(i, value + unit).getX(), (float) getIFPoint2D(i, value + unit).getY());
        }
        generalPath.closePath();
        return generalPath;
    }

    @Override
    protected void drawAxisLine(Canvas canvas, Paint paint) {
        // Nothing, including the category labels and ticks drawn below, is painted when the line
        // color is 0 or the style is NONE.
        if (getLineColor() == 0) {
            return;
        }
		if (getLineStyle() == IFLine.NONE) {
			return;
		}
        // Shared by all category labels here and by every value label inside drawTicks, so overlap
        // checks span both.
        IFBoundsManager boundsManager = new IFBoundsManager();
        IFChartLine2D[] axisLines = getAxisLines();
        for (int i = 0; i < axisLines.length; i++ ) {
            //类别线
            paint.setColor(getLineColor());
            paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(lineStyle));
            axisLines[i].draw(canvas, paint);

            //画箭头
            drawArrow(canvas, paint, axisLines[i].getP1(), axisLines[i].getP2());

            // With an arrow shown, the label is pushed 16 px further out along the spoke so it
            // clears the arrow head.
            if (isArrowShow()) {
                //画标签，有箭头就要挪一下
                drawCateLabel(canvas, paint, i, axisLines[i].getP2(), 16, boundsManager);
            } else {
                //画标签
                drawCateLabel(canvas, paint, i, axisLines[i].getP2(), 0, boundsManager);
            }
        }
        //画刻度
        drawTicks(canvas, paint, boundsManager);
    }

    protected void drawTicks(Canvas canvas, Paint paint) {
    }

    /**
     * For every category: main ticks every increment times labelNumber with value labels, then
     * secondary ticks every secondary unit from min + secondary unit up to the max. Example: range
     * 0..100, increment 20, labelNumber 2 gives main ticks and labels at 0, 40 and 80.
     */
    protected void drawTicks(Canvas canvas, Paint paint, IFBoundsManager boundsManager) {

        paint.setColor(lineColor);

        for (int i = 0; i < categoryCount; i++) {
            // A label number of 0 or less is treated as 1, so the step never collapses to zero
            // through it.
            int labelNumber = getLabelNumber() > 0 ? getLabelNumber() : 1;

            double minValue = getCateMin(i);
            double maxValue = getCateMax(i);
            BigDecimal bigDecimalIncrement = isCustomMainUnit() ?
                    getBigDecimalMainUnit() :
                    IFAxisHelper.calculateIncrement(minValue, maxValue);
            // Without a custom secondary unit, five secondary steps fit in each main increment.
            double secIncrement = isCustomSecUnit() ?
            getSecUnit():bigDecimalIncrement.doubleValue() / 5.0;
            BigDecimal bigDecimalTic = new BigDecimal(Double.toString(minValue));
            BigDecimal bigDecimalNumberLabel = new BigDecimal(Double.toString(labelNumber));
            // Called once per category, so the unit caption is drawn again on each pass.
            double unit = checkDivUnit(canvas, paint);
            double minMark = minValue;
            // Requiring a positive step keeps the loop from running forever on a zero or negative
            // increment.
            while (minMark <= maxValue && bigDecimalIncrement.doubleValue() * labelNumber > 0) {
                // With a shared range every spoke would carry the same marks, so only spoke 0 gets
                // them.
                if (i == 0 || !isAllMaxMin) {
                    drawTickLine(canvas, paint, getTickLine(i, minMark, MAIN_TICK_LENGTH, getTickMarkType()));
                    drawFirstAxisLabel(canvas, paint, i, bigDecimalTic.doubleValue(), unit, boundsManager);
                }
                // The label value advances with BigDecimal arithmetic while the position uses the
                // double copy, keeping the label text free of accumulated rounding.
                bigDecimalTic = bigDecimalTic.add(bigDecimalIncrement.multiply(bigDecimalNumberLabel));
                minMark += bigDecimalIncrement.doubleValue() * labelNumber;
            }

            double m = minValue + secIncrement;
            while (m <= maxValue && secIncrement > 0) {
                if (i == 0 || !isAllMaxMin) {
                    drawTickLine(canvas, paint, getTickLine(i, m, SEC_TICK_LENGTH, getSecTickMarkType()));
                }
                m += secIncrement;
            }
        }
    }

    /**
     * Returns 1 unless a display unit is set and the chart is not rotating; in that case it
     * returns that unit's divisor and draws the localized unit caption at the top-left corner of
     * the axis bounds.
     */
    private double checkDivUnit(Canvas canvas, Paint paint) {
        double unit = 1;
        String divUnit = getShowUnit();

        if (divUnit != null && !isRotating) {
            unit = IFAxisHelper.getDivideUnit(divUnit);
            divUnit = IFChartConstants.getUnitKey2Value(divUnit);
            IFChartTextGlyph unitGlyph = new IFChartTextGlyph(IFInternationalUtil.getString("fr_unit") + ":" + divUnit, new IFChartTextAttr());
            paint.setTextSize(unitGlyph.getTextAttr().getFont().getSize());
            Rect rect = new Rect();
            paint.getTextBounds(unitGlyph.getText(), 0, unitGlyph.getText().length(), rect);
            unitGlyph.setBounds(new IFChartRect(getBounds().getX(), getBounds().getY(), rect.width(), rect.height()));
            unitGlyph.draw(canvas, paint);
        }
        return unit;
    }

    /**
     * Puts the category name just beyond the spoke end, lays it out by which side of the chart the
     * spoke points to, clamps it to the plot, and skips it if it overlaps an earlier label.
     */
    private void drawCateLabel(Canvas canvas, Paint paint, int cateIndex, IFPoint2D endPoint, double offset, IFBoundsManager boundsManager) {
        String text = labelList.get(cateIndex).toString();

        //标签左下角的点
        IFPoint2D point = new IFPoint2D(endPoint.getX() + Math.cos(radian * (cateIndex - categoryNum) + Math.PI / 2) * (offset),
                endPoint.getY() - Math.sin(radian * (cateIndex - categoryNum) + Math.PI / 2) * (offset));
        IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithRotation(text, new IFChartTextAttr());

        //算出角度
        double angle = ((cateIndex - categoryNum) * CIR_ANGLE / categoryCount + ANGLE) % CIR_ANGLE;
        //把负数变成正数拿去算
        if (angle < 0) {
            angle += CIR_ANGLE;
        }

        double x = point.getX();
        double y = point.getY();
        // Horizontal gap kept between the spoke end and a label placed on the left side.
        double width = 2;
        //如果是动态的 label 显示的位置应该根据区间大小位置变化
        if (!isAllMaxMin) {
            // Left-side labels must clear the per-spoke value labels drawn to the left of the tick
            // points, so the gap becomes 4 px plus the width of this category's maximum value
            // text.
            double cateMax = getCateMax(cateIndex);
            String maxShowText = value2String(cateMax / (getShowUnit() != null ? IFAxisHelper.getDivideUnit(getShowUnit()) : 1));
            double maxWidth = IFGlyphUtils.calculateTextDimensionWithRotation(maxShowText, new IFChartTextAttr()).getWidth();
            width = 4 + maxWidth;
        }
        // Angle example: 4 categories, categoryNum 3, cateIndex 0 gives (-270 + 90) % 360 = -180,
        // raised to 180, so the label goes to the left.
        IFPoint2D xy = initXY(x, y, angle, width, dim);
        x = xy.getX();
        y = xy.getY();

        // A label crossing the left edge is pinned to it, unless it is wider than 28% of the plot
        // width, in which case it is dropped.
        if (x < getPlotZeroBounds().getX()) {
            if (dim.getWidth() > getPlotZeroBounds().getWidth() * 0.28) {
                return;
            }
            x = getPlotZeroBounds().getX();
        }
        // A label crossing the right edge has its width cut to end at the edge, with the same 28%
        // rule for dropping it.
        if (dim.getWidth() + x > getPlotZeroBounds().getX() + getPlotZeroBounds().getWidth()) {
            if (dim.getWidth() > getPlotZeroBounds().getWidth() * 0.28) {
                return;
            }
            dim.setWidth(getPlotZeroBounds().getX() + getPlotZeroBounds().getWidth() - x);
        }
        IFChartRect bounds = new IFChartRect(x, y,
                dim.getWidth(), dim.getHeight());
        if (!isRotating) {
            if (boundsManager.isInteract(bounds)) {
                return;
            }
            boundsManager.addBounds(bounds);
            // Reset clears the color and stroke width set for the spokes before the text is drawn.
            paint.reset();
            IFGlyphUtils.drawStrings(canvas, paint, text, new IFChartTextAttr(), bounds);
        }

    }

    /**
     * 调整标签位置的逻辑
     *
     * @return 调整后的标签位置
     */
    private IFPoint2D initXY(double x, double y, double angle, double width, IFChartDimension dim) {
        // The gap is a third of a default font's size.
        IFFont font = new IFFont();
        float gap = font.getSize() / 3.0f;
        //x轴左 -> x轴右（270 -> 0 -> 90）
        //四种情况考虑 x轴左，y轴两侧，x轴右

        //并且第二第三象限的点要加上坐标轴标签的宽度
        if (angle > ANGLE && angle < ANGLE_270) {
            //x轴左
            x = x - width - dim.getWidth();

        } else if (angle > 0 && angle < ANGLE) {
            // Upper right quadrant: nudged right by the gap and raised half a label height to
            // center on the spoke end.
            x += gap;
            y -= dim.getHeight() / 2.0;
        } else if (angle > ANGLE_270 && angle < CIR_ANGLE) {
            //x轴右下
            x += gap;
            y -= dim.getHeight() / 2.0;

        } else if (angle == ANGLE) {
            //竖直的对齐就这样
            x -= dim.getWidth() / 2.0;
            y -= dim.getHeight() * 3.0 / 2.0;
        } else if (angle == ANGLE_270) {
            // Straight down: centered horizontally and left below the point; an angle of exactly 0
            // leaves the point unchanged.
            x -= dim.getWidth() / 2.0;
        }

        return new IFPoint2D(x, y);
    }

    /**
     * The tick crosses the spoke at right angles: the spoke's direction is π/2 plus the offset
     * angle, so offsetting by (cos, -sin) of the offset angle alone runs perpendicular to it.
     */
    private IFChartLine2D getTickLine(int category, double value, int length, com.fr.android.chart.core.IFTickMark tickMarkType) {
        IFPoint2D valuePoint = getIFPoint2D(category, value);
        IFPoint2D start = new IFPoint2D(valuePoint.getX() - length / 2.0 * Math.cos((category - categoryNum) * radian), valuePoint.getY() + length / 2.0 * Math.sin((category - categoryNum) * radian));
        IFPoint2D end = new IFPoint2D(valuePoint.getX() + length / 2.0 * Math.cos((category - categoryNum) * radian), valuePoint.getY() - length / 2.0 * Math.sin((category - categoryNum) * radian));

        // CROSS spans both halves, INSIDE only the start half, OUTSIDE only the end half, and any
        // other type gives a zero-length line.
        return tickMarkType == com.fr.android.chart.core.IFTickMark.CROSS ?
                new IFChartLine2D(start, end) : tickMarkType == com.fr.android.chart.core.IFTickMark.INSIDE ?
                new IFChartLine2D(start, valuePoint) : tickMarkType == com.fr.android.chart.core.IFTickMark.OUTSIDE ?
                new IFChartLine2D(valuePoint, end) : new IFChartLine2D(valuePoint, valuePoint);
    }

    /**
     * Draws the value divided by the display unit, right-aligned 5 px left of its point on the
     * spoke and vertically centered on it.
     */
    protected void drawFirstAxisLabel(Canvas canvas, Paint paint, int category, double value, double divUnit, IFBoundsManager boundsManager) {
        if (isShowAxisLabel()) {

            paint.reset();
            IFPoint2D point2D = getIFPoint2D(category, value);
            String text = value2String(value / divUnit);
            IFChartTextAttr tAttr = getTextAttr();
            if (tAttr == null) {
                tAttr = new IFChartTextAttr();
            }
            IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithRotation(text, tAttr);
            IFChartRect rect = new IFChartRect(point2D.getX() - dim.getWidth() - 5, point2D.getY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight());

            if(!isRotating) {
                // With a fixed label number every label is drawn; with 0, labels overlapping
                // earlier ones are skipped.
                if (getLabelNumber() != 0){
                    IFGlyphUtils.drawStrings(canvas, paint, text, tAttr, rect);
                } else {
                    if (!boundsManager.isInteract(rect)) {
                        boundsManager.addBounds(rect);
                        IFGlyphUtils.drawStrings(canvas, paint, text, tAttr, rect);
                    }
                }
            }
        }
    }

    /**
     * One spoke per category, from the point of its minimum (the origin) to the point of its
     * maximum.
     */
    private IFChartLine2D[] getAxisLines() {
        IFChartLine2D[] lines = new IFChartLine2D[categoryCount];
        for (int i = 0; i < categoryCount; i++) {
            lines[i] = new IFChartLine2D(getIFPoint2D(i, getCateMin(i)), getIFPoint2D(i, getCateMax(i)));
        }
        return lines;
    }

    protected void drawAxisTitle(Canvas canvas, Paint paint) {

    }

    //实际上没有左宽 ,返回设置为0
    public double getPreLeftWidth4DataSheet() {
        return 0;
    }

    public void setCategoryNum(int categoryNum) {
        this.categoryNum = categoryNum;
    }

    /**
     * Degrees of the direction half a category step before spoke i; e.g. 4 categories, categoryNum
     * 0, i 0 gives 90 × -0.5 + 90 = 45.
     */
    public double getStartAngle(int i) {
        return CIR_ANGLE / categoryCount * (i - categoryNum - HALF) + ANGLE;
    }

    /**
     * Degrees between neighbouring spokes.
     */
    public double getAngle() {
        return CIR_ANGLE / categoryCount;
    }

    public void setRotating(boolean rotating) {
        isRotating = rotating;
    }

    public boolean isAllMaxMin() {
        return isAllMaxMin;
    }

    public void setRadarMax(double[] radarMax) {
        this.radarMax = radarMax;
    }

    public void setRadarMin(double[] radarMin) {
        this.radarMin = radarMin;
    }
}
