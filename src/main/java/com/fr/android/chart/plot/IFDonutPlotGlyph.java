/*
 * Lays out ring and half-ring charts in which each category is one concentric band, and a series'
 * share is its absolute value divided by the category's total. initArcValues derives the radius,
 * band width, inner radius and center from the current bounds. getArcInnerRadius and
 * getActOuterRadius then place each band's edges inside that geometry. Data-tip selection stores
 * the category and series, resets rotateAngle and asks the chart glyph to relayout whenever the
 * series changes. A click on the tip cycles to the next series that takes part in layout and has a
 * shape at the current category.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTip4Donut;
import com.fr.android.stable.IFHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 环形图和半圆图图形生成
 */
public abstract class IFDonutPlotGlyph extends IFPlotGlyph {
    // 起始角
    protected static final double START_ANGLE = 90;
    // 圆360度
    protected static final double CIRCLE = 360;
    // 饼的角度
    protected static final double PIE = 180;
    protected static final double HALF = 2.0;
    // 边缘间距
    protected static final double MARGIN_GAP = 3.0;

    /**
     * Radial width of one category band including its gap, set by initArcValues as (radius minus
     * innerRadius) divided by the category count.
     */
    protected double arcWidth = 0;
    /**
     * Fraction of the ring radius left empty in the middle; the no-arg constructor sets 0.5.
     */
    protected double innerRadiusPercent;
    // 元素尺寸
    protected double innerRadius = 0;
    /**
     * Ring radius used for bands; in outer style it is outerArcRadius divided by OUTER_PERCENT,
     * leaving room outside the rings.
     */
    protected double radius = 0;
    protected IFPoint2D centerPoint = new IFPoint2D();

    // 图从内嵌变为外显后计算出来的外径
    protected double outerArcRadius = 0;

    // 分类间隙,系列间隙
    protected double seriesGap;
    protected double categoryGap;
    protected ArrayList<IFChartRect> labelBounds = new ArrayList<IFChartRect>();
    protected int outerCategory = 0;
    //图从内嵌变为外显后将某个外边缘的tick旋转到0°下的旋转角度
    protected double rotateAngle = 0;
    // 某些情况下，环形图使用所占真实尺寸
    private static double OUTER_PERCENT = 1.1;//NOTICE OUTER_PERCENT是常数不应该被修改

    public void setCategoryGap(double categoryGap) {
        this.categoryGap = categoryGap;
    }

    public double getSeriesGap() {
        return seriesGap;
    }

    public void setSeriesGap(double seriesGap) {
        this.seriesGap = seriesGap;
    }

    public double getCategoryGap() {
        return categoryGap;
    }

    public double getInnerRadiusPercent() {
        return innerRadiusPercent;
    }

    /**
     * 设置内径百分比
     * @param innerRadiusPercent 内径百分比
     */
    public void setInnerRadiusPercent(double innerRadiusPercent) {
        this.innerRadiusPercent = innerRadiusPercent;
    }

    public IFDonutPlotGlyph() {
        super();
        innerRadiusPercent = 0.5;
        seriesGap = 0.05;
        categoryGap = 0.2;
    }

    public IFDonutPlotGlyph(JSONObject json) {
        super(json);
        if (json == null) {
            return;
        }
        // optDouble yields NaN for a missing key, and the no-arg constructor's defaults are not
        // applied on this path.
        innerRadiusPercent = json.optDouble("innerRadiusPercent");
        seriesGap = json.optDouble("seriesGap");
        categoryGap = json.optDouble("categoryGap");
    }

    /**
     * 计算比率
     * @param categoryIndex 分类索引
     * @param seriesIndex 系列索引
     * @return number
     */
    protected double getPercent(int seriesIndex, int categoryIndex) {
        // Example: laid-out values 30, -10 and 60 give a total of 100, so the second series gets
        // 10 / 100 = 0.1. A total of zero returns 0 instead of dividing.
        double totalValue = getTotalValue(categoryIndex);
        return totalValue <= 0
                ? 0
                : Math.abs(getSeries(seriesIndex).getDataPoint(categoryIndex).getValue()) / totalValue;
    }

    /**
     * 获取总值
     * @param categoryIndex 分类索引
     * @return number
     */
    protected double getTotalValue(int categoryIndex) {
        int seriesCount = getSeriesSize();

        double total = 0;
        for (int i = 0; i < seriesCount; i++) {
            IFDataSeries dataSeries = getSeries(i);
            // Series left out of layout add nothing, so the shares of the remaining series sum to
            // 1.
            if (IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())){
                continue;
            }
            total += Math.abs(dataSeries.getDataPoint(categoryIndex).getValue());
        }
        return total;
    }

    protected double getArcInnerRadius(int categoryIndex) {
        // Band start plus half the gap fraction of one band. Example: innerRadius 50, arcWidth 20,
        // categoryGap 0.2, category 1 gives 2 + 70 = 72.
        return arcWidth * categoryGap / 2 + (innerRadius + arcWidth * categoryIndex);
    }

    protected double getActOuterRadius(int categoryIndex) {
        double outerRadius = innerRadius + arcWidth * (categoryIndex + 1);
        // Same example: 50 + 20 * 2 = 90, minus 2 gives 88, so the drawn band is arcWidth * (1 -
        // categoryGap) = 16 thick.
        return outerRadius - arcWidth * categoryGap / 2;
    }


    @Override
    public void layoutAxisGlyph() {
        IFChartRect bounds = getBounds();
        if(isSupportDataTip()){
            // Moves the top edge down and shrinks the height by the scaled tip height, changing
            // the shared bounds object in place.
            float height = IFHelper.calculateSize(46);
            bounds.setRect(bounds.getX(), bounds.getY() + height, bounds.getWidth(), bounds.getHeight()
                    - height);
        }
    }

    @Override
    public void layoutDataSeriesGlyph() {
    }

    // [start]dataTip和切换

    protected void initArcValues() {
        IFChartRect bounds = getBounds();
        // 总的外径
        double outerRadius = Math.min(bounds.getWidth(), bounds.getHeight()) / 2 - MARGIN_GAP;
        radius = outerRadius;
        // 图从内嵌变为外显后要计算一个真正的外径,同外径一样，内径不用重新计算
        if(plotStyle == IFPlotStyleType.STYLE_OUTER){
            outerArcRadius = outerRadius;
            radius = outerArcRadius / OUTER_PERCENT;
        }
        // Example: radius 97, inner percent 0.5 and 2 categories give arcWidth 24.25 and
        // innerRadius 48.5.
        arcWidth = radius * (1 - getInnerRadiusPercent()) / getCategoryCount();
        innerRadius = radius * getInnerRadiusPercent();
        centerPoint.setLocation(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);

    }

    /**
     * Creates the tip lazily, then centers its button horizontally, radius plus a scaled gap of 31
     * above the bounds center. This reads radius, so initArcValues must have run first.
     */
    public void refreshDataTip() {
        if (dataTip == null) {
            initDataTip();
        }
        // 刷新数据箭头按钮中心点
        dataTip.getDataTipButton().setCenter(
                new IFPoint2D(getBounds().getCenterX(), getBounds().getCenterY() - radius
                        - IFHelper.calculateSize(31)));
        setChooseTipRect();
    }

    public void initDataTip() {
        if (dataTip == null) {
            dataTip = new IFDataTip4Donut();
        }
        int defaultSeries = 0;
        int defaultCategory = 0;
        boolean isFind = false;
        // 依次查找参与布局计算的系列，找到含数据点的系列就跳出；都没有时取最后一个参与计算的系列
        for (int i = 0; i < getSeriesSize(); i++) {
            if (IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())){
                continue;
            }
            for (int j = 0; j < getSeries(i).getDataPointCount(); j++) {
                if(getSeries(i).getDataPoint(j) != null){
                    defaultCategory = j;
                    isFind = true;
                    break;
                }
            }
            defaultSeries = i;
            if (isFind) {
                break;
            }
        }

        // When no series takes part in layout, both defaults stay 0.
        dealDataTip(defaultSeries, defaultCategory);
    }

    /**
     * The category is always stored; only a change of series clears the rotation and, when
     * chartGlyph is non-null, triggers a relayout before the base class handles the tip.
     */
    @Override
    public void dealDataTip(int seriesIndex, int categoryIndex, IFChartGlyph chartGlyph) {
        this.categoryIndex = categoryIndex;
        if(this.seriesIndex != seriesIndex) {
            // 从之前切换过条角度清零
            rotateAngle = 0;
            this.seriesIndex = seriesIndex;
            if(chartGlyph != null){
                chartGlyph.refreshLayoutAndChangeAxis();
            }
        }
        super.dealDataTip(seriesIndex, categoryIndex, chartGlyph);
    }

    @Override
    public void onDataTipSeriesClick(int series, int categoryIndex, IFChartGlyph chartGlyph) {
        // 没有参与布局计算的系列就直接返回
        int size = getSeriesSize();
        for(int i = 0; i < getSeriesSize(); i++){
            if (IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())){
                size --;
            }
        }
        // Returning here also keeps the loop below from cycling forever when no series qualifies.
        if(size <= 0){
            return;
        }
        do{
            // Wraps cyclically, so with 3 series a click on series 2 tries 0 next. If the current
            // series is the only qualifying one, the loop comes back to it.
            series = (series + 1) %getSeriesSize();
        }while(IFChartPaintStateType.notCalculateLayout(getSeries(series).getPaintState()) || getSeries(series).getDataPoint(categoryIndex).getShape() == null);
        dealDataTip(series, categoryIndex, chartGlyph);
        // chartGlyph is used without a null check here, so this method requires a non-null glyph.
        chartGlyph.setNeedRefreshNoAnimate(true);
    }

    // [cat:end] dataTip和切换

    /**
     * 是否支持数据提示
     */
    @Override
    public boolean isSupportDataTip() {
        return this.showDataTip;
    }

    @Override
    public boolean isSupportZoom() {
        return false;
    }

}
