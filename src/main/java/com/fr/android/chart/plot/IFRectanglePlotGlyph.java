/*
 * Lays out and draws rectangular charts that have an x axis, a main value axis and an optional
 * second value axis, and manages a draggable data tip. The JSON constructor builds the three axes
 * and the interval background colours. layoutAxisGlyph runs staged passes that all share one
 * plot-bounds rectangle, then lines up the second axis's zero with the main axis's zero. draw
 * paints the background, stripes and grid, then the data tip, then the series through the
 * superclass, and then each axis shifted by the scroll offsets. initDataTip, refreshDataTip,
 * alignDataTip and the drag handler share the inherited dataTip and chooseDataPoint.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFIntervalColorBackground;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartActionPlot;
import com.fr.android.chart.IFChartAttrAxisPosition;
import com.fr.android.chart.IFChartAxisFactory;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFLineStyleInfo;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFValueAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTipButton;
import com.fr.android.chart.shape.IFDataTipButton4Bar;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

/**
 * 长方形的plot,抽出方向坐标的公用处理逻辑
 *
 *
 */

public abstract class IFRectanglePlotGlyph extends IFPlotGlyph {
    /**
     * Bounds on where the main axis's zero may sit, as a fraction of its length, for the second
     * axis to move alone. Example: length 400 and zero offset 100 gives 100 > 80 and 100 < 320, so
     * only the second axis moves.
     */
    private static final double MAX_SECOND = 0.8;
    private static final double MIN_SECOND = 0.2;
    protected static final int THREE_HUNDRED = 300;
    protected static final int FIVE_HUNDRED = 500;
    // 这个次坐标轴
    private IFAxisGlyph secondAxisGlyph;
    private IFAxisGlyph xAxisGlyph;
    private IFAxisGlyph yAxisGlyph;

    /**
     * Read from the JSON key "interactiveAxisTooltip"; optBoolean yields false when the key is
     * absent.
     */
    private boolean interactiveAxisTooltip;
    /**
     * 横向的隔行背景色
     */
    private int horizontalIntervalBackgroundColor;
    /**
     * 纵向的隔行背景色
     */
    private int verticalIntervalBackgroundColor;

    /**
     * Leaves every axis null. Layout, drawing and data-tip code call methods on xAxisGlyph and
     * yAxisGlyph without a null check, so both must be set through the setters before use.
     */
    public IFRectanglePlotGlyph() {

    }

    /**
     * 返回一个长方形的plot
     */
    public IFRectanglePlotGlyph(JSONObject object) {
        super(object);
        // A null object leaves the axes null and both interval colours 0, which means no stripes
        // are painted.
        if (object != null) {
            interactiveAxisTooltip = object.optBoolean("interactiveAxisTooltip");
            horizontalIntervalBackgroundColor = IFHelper.rgb2Color(object.optString("horizontalIntervalBackgroundColor"));
            verticalIntervalBackgroundColor = IFHelper.rgb2Color(object.optString("verticalIntervalBackgroundColor"));

            xAxisGlyph = IFChartAxisFactory.createAxisGlyph(object.optJSONObject("xAxisGlyph"), object.optString("xAxisGlyphType"));
            // Only the x axis gets the plot's data-tip flag; drawDataTip also consults the x
            // axis's label visibility.
            xAxisGlyph.setSupportDataTip(isSupportDataTip());
            yAxisGlyph = IFChartAxisFactory.createAxisGlyph(object.optJSONObject("yAxisGlyph"), object.optString("yAxisGlyphType"));
            // Other code null-checks secondAxisGlyph, so the second axis is treated as optional.
            secondAxisGlyph = IFChartAxisFactory.createAxisGlyph(object.optJSONObject("secondAxisGlyph"), object.optString("secondAxisGlyphType"));
        }

    }

    /**
     * 设置yAxisGlyph
     */
    @Override
    public void setyAxisGlyph(IFAxisGlyph yAxisGlyph) {
        this.yAxisGlyph = yAxisGlyph;
    }

    /**
     * 获取yAxisGlyph
     */
    @Override
    public IFAxisGlyph getyAxisGlyph() {
        return this.yAxisGlyph;
    }

    /**
     * 设置SecondAxisGlyph
     */
    public void setSecondAxisGlyph(IFAxisGlyph secondAxisGlyph) {
        this.secondAxisGlyph = secondAxisGlyph;
    }

    /**
     * 获取SecondAxisGlyph
     */
    @Override
    public IFAxisGlyph getSecondAxisGlyph() {
        return this.secondAxisGlyph;
    }

    /**
     * 设置horizontalIntervalBackgroundColor
     */
    public void setHorizontalIntervalBackgroundColor(int horizontalIntervalBackgroundColor) {
        this.horizontalIntervalBackgroundColor = horizontalIntervalBackgroundColor;
    }

    /**
     * 设置verticalIntervalBackgroundColor
     */
    public void setVerticalIntervalBackgroundColor(int verticalIntervalBackgroundColor) {
        this.verticalIntervalBackgroundColor = verticalIntervalBackgroundColor;
    }

    /**
     * 设置 是否交互轴的提示
     * @param interactiveAxisTooltip
     */
    public void setInteractiveAxisTooltip(boolean interactiveAxisTooltip) {
        this.interactiveAxisTooltip = interactiveAxisTooltip;
    }

    /**
     * 必须实现 不同形状类型的处理 实现 坐标的布局
     */
    @Override
    public void layoutAxisGlyph() {
        // Uses the getters rather than the fields, so a subclass that overrides a getter changes
        // which axis is laid out.
        layoutDoubleAxisGlyph(getxAxisGlyph(), getyAxisGlyph(), getSecondAxisGlyph());
    }

    @Override
    public void refreshAxisGlyph() {
        // Percentage axes keep their range. Every other value axis clears its old range and takes
        // new bounds from the data, with the main axis reading the left-side series and the second
        // axis the right-side series. The minimum also depends on whether the axis is logarithmic.
        if (!yAxisGlyph.isPercentage()) {
            yAxisGlyph.resetOldMinMax();
            yAxisGlyph.initMinMaxValue(getMinValueFromData(yAxisGlyph.isLog(), IFChartAxisPosition.AXIS_LEFT), getMaxValueFromData(IFChartAxisPosition.AXIS_LEFT));
        }
        //次坐标轴可能为空
        if (null != secondAxisGlyph && !secondAxisGlyph.isPercentage()) {
            secondAxisGlyph.resetOldMinMax();
            //给次坐标轴设置最小值和最大值
            secondAxisGlyph.initMinMaxValue(getMinValueFromData(secondAxisGlyph.isLog(), IFChartAxisPosition.AXIS_RIGHT), getMaxValueFromData(IFChartAxisPosition.AXIS_RIGHT));
        }
    }

    protected double getMarkerSize() {
        return 0;
    }

    /**
     * Each stage runs over all three axes before the next stage starts. The axes receive the same
     * plotBounds object during the shrinking passes. Zero alignment comes last because it reads
     * the zero points, origins and unit lengths that calculateAxisGlyph has just produced.
     */
    protected void layoutDoubleAxisGlyph(IFAxisGlyph xAxisGlyph, IFAxisGlyph yAxisGlyph, IFAxisGlyph secondAxisGlyph) {
        // Both rectangles come from getBounds() before any pass runs. Axis bounds and zero bounds
        // are therefore set from the plot rectangle as it stood before this layout.
        IFChartRect bounds = this.getBounds();
        IFChartRect plotBounds = getBounds();
        initAxisGlyphBoundsAndZeroBounds(xAxisGlyph, bounds);
        initAxisGlyphBoundsAndZeroBounds(yAxisGlyph, bounds);
        initAxisGlyphBoundsAndZeroBounds(secondAxisGlyph, bounds);

        dealPlotBoundsWithAxisGlyph(xAxisGlyph, plotBounds);
        dealPlotBoundsWithAxisGlyph(yAxisGlyph, plotBounds);
        dealPlotBoundsWithAxisGlyph(secondAxisGlyph, plotBounds);

        dealPlotBoundsWidthAxisInHorizontal(xAxisGlyph, plotBounds);
        dealPlotBoundsWidthAxisInHorizontal(yAxisGlyph, plotBounds);
        dealPlotBoundsWidthAxisInHorizontal(secondAxisGlyph, plotBounds);

        calculateAxisGlyphAttr(xAxisGlyph, plotBounds);
        calculateAxisGlyphAttr(yAxisGlyph, plotBounds);
        calculateAxisGlyphAttr(secondAxisGlyph, plotBounds);

        dealSecondAxisGlyphWithZero(yAxisGlyph, secondAxisGlyph);
        // The rectangle left over after the axis passes becomes the plot's bounds.
        this.setBounds(plotBounds);
    }

    protected void initAxisGlyphBoundsAndZeroBounds(IFAxisGlyph axisGlyph, IFChartRect bounds) {
        if (axisGlyph != null) {
            axisGlyph.setBounds(bounds.clone());
            axisGlyph.setPlotZeroBounds(bounds.clone());
        }
    }

    protected void dealPlotBoundsWithAxisGlyph(IFAxisGlyph axisGlyph, IFChartRect plotBounds) {
        if (axisGlyph != null) {
            axisGlyph.dealPlotBoundsWithAxisLabel(plotBounds);
        }
    }

    protected void dealPlotBoundsWidthAxisInHorizontal(IFAxisGlyph axisGlyph, IFChartRect plotBounds) {
        if (axisGlyph != null) {
            axisGlyph.dealPlotBoundsWithLabelInHorizontal(plotBounds);
        }
    }

    protected void calculateAxisGlyphAttr(IFAxisGlyph axisGlyph, IFChartRect plotBounds) {
        if (axisGlyph != null) {
            axisGlyph.calculateAxisGlyph(plotBounds);
        }
    }


    /**
     * 把次坐标轴的零点 向主坐标轴的零点对齐
     * @param yAxisGlyph     主坐标轴
     * @param secondAxisGlyph 次坐标轴
     */
    private void dealSecondAxisGlyphWithZero(IFAxisGlyph yAxisGlyph, IFAxisGlyph secondAxisGlyph) {
        // A non-null second axis with zero alignment must be an IFValueAxisGlyph, or the cast
        // throws ClassCastException.
        if (secondAxisGlyph != null && ((IFValueAxisGlyph) secondAxisGlyph).isAlignZeroValue()) {
            IFPoint2D mainAxisGlyphP = yAxisGlyph.getPointInBounds(0);
            IFPoint2D secondAxisGlyphP = secondAxisGlyph.getPointInBounds(0);

            // 1.获取主次负方向坐标轴两个的0点坐标
            boolean isHorizontal = yAxisGlyph.getPosition() == IFPosition.LEFT || (yAxisGlyph.getPosition() == IFPosition.RIGHT);
            double mainAxisGlyphX = isHorizontal ? mainAxisGlyphP.getY() : mainAxisGlyphP.getX();
            double secondAxisGlyphX = isHorizontal ? secondAxisGlyphP.getY() : secondAxisGlyphP.getX();
            // 2.判断坐标轴之间是否都正都负,位置关系:上下 或者 左右
            if (mainAxisGlyphX != secondAxisGlyphX) {

                IFChartRect mainAxisBounds = yAxisGlyph.getBounds();
                double mainHeight = isHorizontal ? mainAxisBounds.getHeight() : mainAxisBounds.getWidth();
                // Offset of the main zero from the start of the main axis's bounds along its own
                // direction.
                double mainZeroOffset = mainAxisGlyphX - (isHorizontal ? mainAxisBounds.getY() : mainAxisBounds.getX());

                // Example: bounds Y 50, length 400 and main zero 250 give offset 200, inside (80,
                // 320), so the second axis moves to 250. With the main zero at 100, the offset is
                // 50, below 80. If the second zero is at 300, both axes then move to (100 + 300) /
                // 2 = 200.
                if ( mainZeroOffset > (mainHeight * MIN_SECOND) && (mainZeroOffset < mainHeight * MAX_SECOND)) {
                    //把次坐标轴的零点设置成主坐标轴零点
                    dealAxisGlyphZeroPoint(secondAxisGlyph, isHorizontal, mainAxisGlyphX);
                } else {
                    //把主次坐标轴的零点设置成同一个位置
                    dealAxisGlyphZeroPoint(yAxisGlyph, isHorizontal, (mainAxisGlyphX + secondAxisGlyphX) / 2.0);
                    dealAxisGlyphZeroPoint(secondAxisGlyph, isHorizontal, (mainAxisGlyphX + secondAxisGlyphX) / 2.0);
                }
            }
        }
    }

    //参照目标0点位置，设置其它坐标轴的0点位置和原点坐标
    private void dealAxisGlyphZeroPoint(IFAxisGlyph axisGlyph, boolean isHorizontal, double zeroLocation) {

        // Scales the axis so that its zero lands on zeroLocation. Example with bounds Y 50, length
        // 400, old zero 350 and target 250: the factor is 200/300 ≈ 0.667, the origin Y becomes 50
        // + 400 × 0.667 ≈ 316.7, and the length becomes ≈ 266.7.
        if (null == axisGlyph) {
            return;
        }

        IFChartRect axisBounds = axisGlyph.getBounds();
        double length = isHorizontal ? axisBounds.getHeight() : axisBounds.getWidth();
        IFPoint2D oldZeroP = axisGlyph.getPointInBounds(0);
        double oldZero = isHorizontal ? oldZeroP.getY() : oldZeroP.getX();
        double alterPercent = 1;
        // 3.重新计算次坐标轴的0点坐标和轴的长度
        if (oldZero > zeroLocation) {
            // 坐标变短了
            alterPercent = (zeroLocation - axisBounds.getY()) / (oldZero - axisBounds.getY());
            // Only this shrinking branch moves the origin. In the growing branch the origin stays
            // where it is and only the length and unit change.
            axisGlyph.getOrigin().setY((axisBounds.getY() + length * alterPercent));
        } else if (oldZero < zeroLocation) {
            // 坐标变长了
            alterPercent = (length - (zeroLocation - axisBounds.getY())) / (length - (oldZero - axisBounds.getY()));
        }

        // Length and unit length are scaled by the same factor, so values keep their proportions
        // on the axis. Equal zeros leave the factor at 1.
        axisGlyph.setAxisLength((length * alterPercent));
        axisGlyph.setUnitLen((axisGlyph.getUnitLen() * alterPercent));
    }


    /**
     * A fresh IFChartAttrAxisPosition serves as the lookup template for the series' condition.
     * AXIS_RIGHT selects the second axis, which may be null. Any other position selects the main y
     * axis.
     */
    public IFAxisGlyph getSeriesAxisGlyph(int i) {
        //根据系列条件属性中的坐标轴位置选择坐标轴，默认为主坐标轴
        IFAxisGlyph mainAxis;
        IFChartAttrAxisPosition chartAttrAxisPosition = new IFChartAttrAxisPosition();
        chartAttrAxisPosition = (IFChartAttrAxisPosition) getConditionCollection().getDataSeriesCondition(chartAttrAxisPosition, getSeries(i), null);
        IFChartAxisPosition axisPosition = chartAttrAxisPosition.getAxisPosition();
        if (IFComparatorUtils.equals(axisPosition, IFChartAxisPosition.AXIS_RIGHT)) {
            mainAxis = getSecondAxisGlyph();
        } else {
            mainAxis = getyAxisGlyph();
        }

        return mainAxis;
    }

    /**
     * 获取 到数据表的左边距 为各坐标轴预留宽度之和
     */
    @Override
    public double getPreLeft4DataSheet() {
        // Sums the left widths the axes reserve; a null axis adds 0.
        return (xAxisGlyph == null ? 0 : xAxisGlyph.getPreLeftWidth4DataSheet())
                + (yAxisGlyph == null ? 0 : yAxisGlyph.getPreLeftWidth4DataSheet())
                + (secondAxisGlyph == null ? 0 : secondAxisGlyph.getPreLeftWidth4DataSheet());
    }

    /**
     * Builds the curve from the two paths with curveTo, then applies the same series setup as a
     * straight line.
     */
    protected void dealCurveLinePath(IFChartGeneralPath verticalPath, IFChartGeneralPath fittingVP, IFDataSeries dataSeries) {
        IFBaseChartUtils.curveTo(verticalPath, fittingVP);
        dealLinePath(verticalPath, dataSeries);
    }


    protected void dealCommonLinePath(IFChartGeneralPath shape, IFDataSeries dataSeries) {
        //这里是常规的线条
        dealLinePath(shape, dataSeries);
    }

    /**
     * The drawer wraps the path and is attached to the series. The path is registered for
     * animation and marked as a line action. The series' conditional line style and colours then
     * go into the drawer's line style info, so initCondition must follow the creation of drawImpl.
     */
    private void dealLinePath(IFChartGeneralPath shape, IFDataSeries dataSeries) {
        IFChartFoldLine drawImpl = new IFChartFoldLine(shape);
        dataSeries.setDrawImpl(drawImpl);
        // 添加点的样式及动画
        getAnimationsShapes().addShapes(shape);
        if (shape != null) {
            shape.setActionPlot(IFChartActionPlot.LINE);
        }

        initCondition(drawImpl.getLineStyleInfo(), dataSeries);
    }

    private void initCondition(IFLineStyleInfo lineStyleInfo, IFDataSeries dataSeries) {
        getConditionCollection().dealLineStyleInfo(lineStyleInfo, dataSeries, createColors4Series());
    }


    /**
     * 设置xAxisGlyph
     * @param xAxisGlyph xAxisGlyph
     */
    @Override
    public void setxAxisGlyph(IFAxisGlyph xAxisGlyph) {

        this.xAxisGlyph = xAxisGlyph;
    }

    /**
     * 获取xAxisGlyph
     *
     * @return xAxisGlyph
     */
    @Override
    public IFAxisGlyph getxAxisGlyph() {
        return this.xAxisGlyph;
    }

    /**
     * 基类重写预留的对应位置距离
     */
    @Override
    public double getPreGap4AxisTopUnit() {
        // Reserves 18 at the top when either value axis shows a unit; the x axis is not
        // considered.
        return isAxisShowUnit(yAxisGlyph) || isAxisShowUnit(secondAxisGlyph) ? 18D : 0D;
    }

    private boolean isAxisShowUnit(IFAxisGlyph axisGlyph) {
        return axisGlyph != null && axisGlyph.getShowUnit() != null;
    }

    /**
     * 基类重写预留的对应位置距离
     */
    @Override
    public double getPreGap4AxisRightUnit() {
        return 0;
    }

    /**
     * Background and grid go first so the series paint over them. Axes go last so they stay on top
     * of the series.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // plot里的背景信息
        drawInfo(canvas, paint);

        // 数据标签的东西 放在plot层 数据标签有可能在坐标轴的上方
        drawDataTip(canvas, paint);

        // 绘制图形 数据系列等
        super.draw(canvas, paint);

        // 这里需要绘制坐标轴
        // 绘制坐标轴 要先平移坐标轴 再绘制坐标轴上面的东西 然后再讲坐标轴平移回去
        drawAxisGlyph(xAxisGlyph, canvas, paint);
        drawAxisGlyph(yAxisGlyph, canvas, paint);
        drawAxisGlyph(secondAxisGlyph, canvas, paint);
    }

    /**
     * 绘制数据标签 只在x轴不显示标签时绘制
     * @param canvas 画布
     * @param paint 画笔
     */
    protected void drawDataTip(Canvas canvas, Paint paint) {
        // The tip is drawn only when the plot supports it, the x axis hides its labels and a tip
        // exists. xAxisGlyph must be non-null here.
        if (!isSupportDataTip() || xAxisGlyph.isShowAxisLabel() || dataTip == null) {
            return;
        }
        int count = getSeriesSize();
        // Counts the visible series. The method exits when none are visible or when the tip's own
        // series is hidden.
        int countDeleteSeries = count;
        for (int i = 0; i < getSeriesSize(); i++) {
            if (IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                // 隐藏的系列不计入
                countDeleteSeries -= 1;
            }
        }

        if (countDeleteSeries <= 0 || IFChartPaintStateType.notCalculateLayout(getSeries(dataTip.getSeriesNum()).getPaintState())) {
            return;
        }
        IFDataPoint dataPoint = getSeries(dataTip.getSeriesNum()).getDataPoint(dataTip.getCategoryNum());
        IFDataTipButton button = dataTip.getDataTipButton();
        if (dataPoint == null || dataPoint.getShape() == null) {
            return;
        }
        // 得到设置位置
        button.setCenterX(dataPoint.getShape().getBounds2D().getCenterX() + hasTransX);
        button.setCenterY(dataPoint.getShape().getBounds2D().getCenterY() + hasTransY);
        dataTip.draw(canvas, paint);
    }

    private void drawAxisGlyph(IFAxisGlyph axisGlyph, Canvas canvas, Paint paint) {
        if (axisGlyph != null) {
            // Horizontal axes shift only along X, and left or right axes only along Y. Each axis
            // therefore scrolls only along its own direction.
            float translateX = hasTransX + this.translateX;
            float translateY = 0;

            if (axisGlyph.getPosition() == IFPosition.LEFT || axisGlyph.getPosition() == IFPosition.RIGHT) {
                translateX = 0;
                translateY = hasTransY + this.translateY;
            }
            canvas.translate(translateX, translateY);
            axisGlyph.draw(canvas, paint);
            // Undoes the translation so that the next axis starts from an untranslated canvas.
            canvas.translate(-translateX, -translateY);
        }
    }

    /**
     * 绘制所有图表图形中共有的信息
     * @param canvas 画布
     * @param paint 画笔
     */
    public void drawInfo(Canvas canvas, Paint paint) {
        // 画plot
        this.paint(canvas, paint);

        // 画隔行背景色
        paintXBackground(canvas, paint);
        // The stripes come after the plot fill and before the grid, so grid lines sit over the
        // stripes.
        paintYBackground(canvas, paint);

        // 画背景网格
        drawBackgroundGrid(canvas, paint);
    }

    private void paintXBackground(Canvas canvas, Paint paint) {
        // 绘制隔行背景色
        if (verticalIntervalBackgroundColor != 0) {
            // The vertical-stripe colour is painted as bands positioned by BOTTOM, spaced by
            // getVerticalIntervalLength.
            IFIntervalColorBackground background = new IFIntervalColorBackground(verticalIntervalBackgroundColor, IFPosition.BOTTOM);
            background.setIntervalLength(getVerticalIntervalLength());
            background.paint(canvas, paint, getOutline4Fill());
        }
    }

    private void paintYBackground(Canvas canvas, Paint paint) {
        if (horizontalIntervalBackgroundColor != 0) {
            IFIntervalColorBackground background = new IFIntervalColorBackground(horizontalIntervalBackgroundColor, IFPosition.LEFT);
            background.setIntervalLength(getHorizontalIntervalLength());
            background.paint(canvas, paint, getOutline4Fill());
        }
    }

    /**
     * With the x axis at the top or bottom, horizontal stripes follow the y axis step; otherwise
     * they follow the x axis step. Example: unitLen 2 pixels per unit and mainUnit 50 give a
     * stripe every 100 pixels.
     */
    private double getHorizontalIntervalLength() {
        return xAxisGlyph.getPosition() == IFPosition.BOTTOM || xAxisGlyph.getPosition() == IFPosition.TOP
                ? yAxisGlyph.getUnitLen() * yAxisGlyph.getMainUnit() : xAxisGlyph.getUnitLen() * xAxisGlyph.getMainUnit();
    }

    private double getVerticalIntervalLength() {
        return xAxisGlyph.getPosition() == IFPosition.BOTTOM || xAxisGlyph.getPosition() == IFPosition.TOP
                ? xAxisGlyph.getUnitLen() * xAxisGlyph.getMainUnit() : yAxisGlyph.getUnitLen() * yAxisGlyph.getMainUnit();
    }

    /**
     * 绘制背景网格
     * @param canvas 画布
     * @param paint 画笔
     */
    public void drawBackgroundGrid(Canvas canvas, Paint paint) {
        // Axes without bounds, such as axes not yet laid out, are skipped in drawAxisGrid.
        drawAxisGrid(yAxisGlyph, canvas, paint);
        drawAxisGrid(xAxisGlyph, canvas, paint);
        drawAxisGrid(secondAxisGlyph, canvas, paint);
    }

    private void drawAxisGrid(IFAxisGlyph axisGlyph, Canvas canvas, Paint paint) {
        if (axisGlyph != null && axisGlyph.getBounds() != null) {
            axisGlyph.drawAxisGrid(canvas, paint);
        }
    }

    /**
     * 创建数据标签 由子类实现
     */
    public void createDataTip() {

    }

    /**
     * A subclass's createDataTip must assign dataTip, because this method calls methods on it at
     * the end. The chosen point is the one whose shape centre is closest to the x axis origin,
     * comparing X distance first and Y distance only on a tie. When nothing qualifies, series 0
     * and category 0 are kept.
     */
    public void initDataTip() {
        if (dataTip == null) {
            // 创建对应的数据标签
            createDataTip();
        }
        IFDataSeries dataSeries;
        int tmpSeries = 0;
        int tmpCategory = 0;
        IFDataPoint maxDataPoint;
        double tmpDisX = Double.MAX_VALUE;
        double tmpDisY = Double.MAX_VALUE;
        // 找离x轴原点最近的dataPoint
        for (int i = 0; i < getSeriesSize(); i++) {
            // 隐藏的系列不参与
            if (IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                continue;
            }
            // 找对应的x y 坐标轴原点
            if (this.getxAxisGlyph().getOrigin() == null) {
                // Without an origin the search stops, and the 0/0 defaults are used.
                break;
            }

            for (int j = 0; j < getSeries(i).getDataPointCount(); j++) {
                maxDataPoint = getSeries(i).getDataPoint(j);
                if (maxDataPoint == null || maxDataPoint.getShape() == null) {
                    continue;
                }
                IFChartRect bounds2D = maxDataPoint.getShape().getBounds2D();
                if (bounds2D == null) {
                    continue;
                }
                double tmpX = Math.abs(bounds2D.getCenterX() - this.getxAxisGlyph().getOrigin().getX());
                double tmpY = Math.abs(bounds2D.getCenterY() - this.getxAxisGlyph().getOrigin().getY());
                if (isCloseToOrigin(tmpX, tmpY, tmpDisX, tmpDisY)) {
                    tmpCategory = j;
                    tmpSeries = i;
                    tmpDisX = tmpX;
                    tmpDisY = tmpY;
                }
                // In category mode only the first point with a shape in each series is considered.
                if (isCategoryType()) {
                    break;
                }
            }
        }
        dataSeries = getSeries(tmpSeries);
        chooseDataPoint = dataSeries.getDataPoint(tmpCategory);

        dataTip.setSeriesNum(tmpSeries);
        dataTip.setCategoryNum(tmpCategory);
    }


    /**
     * Example: a candidate (3, 10) against a best of (3, 12) ties on X and wins on Y. A candidate
     * (2, 100) beats (3, 0) on X alone.
     */
    protected boolean isCloseToOrigin(double tmpX, double tmpY, double tmpDisX, double tmpDisY) {
        return tmpX < tmpDisX || (tmpX == tmpDisX && tmpY < tmpDisY);
    }

    protected boolean isCategoryType() {
        return false;
    }

    /**
     * 需要使得 数据标签对齐到最近的位置
     * @param seriesNumber   系列
     * @param categoryNumber 分类
     */
    @Override
    public void alignDataTip(int seriesNumber, int categoryNumber) {
        // Only horizontal distance to the button's centre counts. Ties keep the earlier index, and
        // if no point has a shape, index 0 is used.
        double min = Double.MAX_VALUE;
        double distance;
        int index = 0;
        for (int i = 0; i < getSeries(seriesNumber).getDataPointCount(); i++) {
            IFDataPoint dropDataPoint = getSeries(seriesNumber).getDataPoint(i);
            if (dropDataPoint == null || dropDataPoint.getShape() == null) {
                continue;
            }
            double dropX = dropDataPoint.getShape().getBounds2D().getCenterX();
            distance = Math.abs(dataTip.getDataTipButton().getCenterX() - dropX);
            if (distance < min) {
                min = distance;
                index = i;
            }
        }
        dealDataTip(seriesNumber, index);
    }

    /**
     * refresh
     * 在拖拽以后 需要refresh 锚点 滑杆的位置
     */
    public void refreshDataTip() {
        // Does nothing unless tips are shown; otherwise it creates and positions the tip on first
        // use.
        if (!showDataTip) {
            return;
        }
        if (dataTip == null) {
            initDataTip();
        }
        // 为了得到这个数据标签的button
        IFDataTipButton button = dataTip.getDataTipButton();
        // 需要一直锁定在X轴或者Y轴上
        if (getxAxisGlyph() != null) {

            IFPoint2D organPoint = getxAxisGlyph().getOrigin();
            float axisLength = (float) getxAxisGlyph().getAxisLength();
            // A reversed axis passes a negative length to the button.
            if (getxAxisGlyph().isAxisReversed()) {
                axisLength = -axisLength;
            }
            // 设置一个选择的 小环形动画
            setChosenAnimation();

            // 设置标签的位置
            float distance = IFHelper.calculateSize(25);
            if (organPoint != null) {
                switch (button.getPosition()) {
                    case BOTTOM:
                        button.setAxis(organPoint.getX(), distance + organPoint.getY(), axisLength);
                        break;
                    case TOP:
                        button.setAxis(organPoint.getX(), organPoint.getY() - distance, axisLength);
                        break;
                    case LEFT:
                        button.setAxis(organPoint.getX() - distance, organPoint.getY(), axisLength);
                        break;
                    case RIGHT:
                        button.setAxis(organPoint.getX() + distance, organPoint.getY(), axisLength);
                        break;
                    default:
                        break;
                }
                if (button.isHasLine()) {
                    button.setLineLength(getyAxisGlyph().getAxisLength());
                }
                // Runs only when the origin exists.
                setChooseTipRect();
            }

        }
    }

    /**
     * chooseDataPoint must be non-null. Only a point that has a drawer gets the chosen animation.
     */
    protected void setChosenAnimation() {
        if (chooseDataPoint.getDrawImpl() != null) {
            chooseDataPoint.setAnimationType(IFAnimationType.CHOSEN);
        }
    }

    /**
     * 在中心值得拖拽的时候 重新设置 plot中需要的数据变化
     * @param formerPoint   开始点
     * @param currentPoint  当前点
     * @param dataTipButton 标签的按钮
     * @param seriesNumber  第几个系列
     * @param plotGlyph     plot
     */
    @Override
    public void onDataTipButtonDrag(IFPoint2D formerPoint, IFPoint2D currentPoint, IFDataTipButton4Bar dataTipButton, int seriesNumber, IFChartGlyph plotGlyph) {
        // Only horizontal drag movement is applied to the button; vertical movement is fixed at 0.
        double x = currentPoint.getX() - formerPoint.getX();
        double y = 0;
        IFChartRect bounds2D;
        // 根据当前位置重新寻找到当前距离最近的数据位置
        IFDataSeries dataSeries = getSeries(seriesNumber);
        // 找到当前出现的最近点
        for (int i = 0; i < dataSeries.getDataPointCount(); i++) {
            IFDataPoint dataPoint = dataSeries.getDataPoint(i);
            if (dataPoint == null || dataPoint.getShape() == null) {
                continue;
            }
            bounds2D = dataPoint.getShape().getBounds2D();
            // 根据当前的位置判断当前的点 为哪一个点
            if (bounds2D.getX() < currentPoint.getX() && currentPoint.getX() < bounds2D.getX() + bounds2D.getWidth()) {
                this.chooseDataPoint.setAnimationType(IFAnimationType.DEFAULT);
                this.chooseDataPoint = dataPoint;
                this.chooseDataPoint.setAnimationType(IFAnimationType.CHOSEN);

            }
        }
        dataTipButton.makeSure4Drag(x, y);
    }

    /**
     * 求解离触点最近的数据点
     * @param identPoint 触点
     * @param gui chartGlyph
     */
    @Override
    protected void findNearestDataPoint(IFPoint2D identPoint, IFChartGlyph gui) {
        // Compares squared Euclidean distances between the touch and each shape centre. Hidden
        // series and points without shapes are skipped, and strict < keeps the first point on
        // ties.
        double min = Double.MAX_VALUE;
        double distance;
        int tempCategory = -1;
        int tempSeries = -1;
        int seriesCount = getSeriesSize();
        for (int i = 0; i < seriesCount; i++) {
            IFDataSeries dataSeries = getSeries(i);
            if (dataSeries == null || IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
                continue;
            }
            int categoryCount = dataSeries.getDataPointCount();
            for (int j = 0; j < categoryCount; j++) {
                IFDataPoint dataPoint = dataSeries.getDataPoint(j);
                if (dataPoint == null) {
                    continue;
                }
                if (dataPoint.getShape() == null) {
                    continue;
                }
                double x = dataPoint.getShape().getBounds2D().getCenterX();
                double y = dataPoint.getShape().getBounds2D().getCenterY();

                distance = Math.abs(Math.pow(identPoint.getX() - x, 2) + Math.pow(identPoint.getY() - y, 2));
                if (distance < min) {
                    min = distance;
                    tempCategory = j;
                    tempSeries = i;
                }
            }
        }
        // Nothing is reported when no point qualified. The delegate is notified only if one is
        // set.
        if (tempSeries >= 0 && tempCategory >= 0) {

            gui.findWithGlyph(getSeries(tempSeries).getDataPoint(tempCategory));

            if (gui.getChartDelegate() != null) {
                gui.getChartDelegate().oneChooseDataPoint(getSeries(tempSeries).getDataPoint(tempCategory));
            }
        }
    }



}
