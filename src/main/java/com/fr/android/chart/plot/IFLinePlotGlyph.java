/*
 * Lays out line charts. For each series that takes part in layout, it walks the data points and
 * maps each one to the middle of its category on the x axis and to its percent value on that
 * series' y axis. It then builds a straight or curved path and a marker glyph for each point. Null
 * values either break the line into a new subpath or are bridged, depending on the
 * null-value-break setting, and both this setting and curving can be overridden per series by the
 * condition collection. isStartPoint is shared state across the per-point calls and is reset for
 * each series. The data tip gets a line as long as the y axis.
 */
package com.fr.android.chart.plot;

import com.fr.android.base.IFGlyph;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartActionPlot;
import com.fr.android.chart.IFChartAttrCurveLine;
import com.fr.android.chart.IFChartAttrNullValueBreak;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFDataSeriesCondition;
import com.fr.android.chart.IFMarkerGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

import java.util.Arrays;

public class IFLinePlotGlyph extends IFCategoryPlotGlyph {

    /**
     * Plot-wide curve default, used when no series condition overrides it.
     */
    private boolean isCurve = false;
    /**
     * True when the next placed point must begin a new subpath; set at each series start and after
     * a null break.
     */
    private boolean isStartPoint = true;
    //markerGlyph的半径
    private static final double MARKERRAD = 5.0;

    public IFLinePlotGlyph() {
        super();
    }

    public IFLinePlotGlyph(JSONObject jo, IFChartGlyph dataSeriesGlyph) {
        super(jo);
        if(jo == null){
            return;
        }
        isCurve = jo.optBoolean("isCurve");
    }

    public void setCurve(boolean isCurve) {
        this.isCurve = isCurve;
    }

    /**
     * 是否是曲线
     */
    public boolean isCurve(IFDataSeries dataSeries) {
        // The condition is seeded with the plot default, and a null result also falls back to that
        // default.
        IFDataSeriesCondition condition = getConditionCollection().getDataSeriesCondition(
                new IFChartAttrCurveLine(isCurve), dataSeries, null);
        return condition != null ? ((IFChartAttrCurveLine) condition).isCurve() : isCurve;
    }

    public boolean isNullValueBreak(IFDataSeries dataSeries) {
        IFDataSeriesCondition condition = getConditionCollection().getDataSeriesCondition(
                new IFChartAttrNullValueBreak(isNullValueBreak), dataSeries, null);
        return condition != null ? ((IFChartAttrNullValueBreak) condition).isNullValueBreak()
                : isNullValueBreak();
    }

    /**
     * 处理所有序列
     */
    @Override
    public void layoutDataSeriesGlyph() {
        for (int i = 0; i < this.getSeriesSize(); i++) {
            // 折线系列图形
            IFDataSeries dataSeries = getSeries(i);
            // 画线
            dealLine4PlotGlyph(dataSeries, this, getxAxisGlyph(), getSeriesAxisGlyph(i));
        }
        // Label bounds are arranged only after every series has placed its labels, then the data
        // tip is refreshed against the new layout.
        dealLabelBoundsInOrder();
        refreshDataTip();
    }

    public void dealLine4PlotGlyph(IFDataSeries dataSeries, IFCategoryPlotGlyph plot,
                                   IFAxisGlyph xAxis, IFAxisGlyph yAxis) {
        if (dataSeries == null) {
            return;
        }
        if (IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())){
            return;
        }

        // 为了基准线的正确性，需要把path分为两个
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartGeneralPath firstPath = new IFChartGeneralPath();
        path.setActionPlot(IFChartActionPlot.LINE);
        firstPath.setActionPlot(IFChartActionPlot.LINE);

        // Only the main path gets the reversed-axis flag; firstPath is used to collect curve
        // points.
        path.setAxisReversed(getxAxisGlyph().isAxisReversed());
        dealLine4AllSeries(dataSeries, plot, xAxis, yAxis, path, firstPath);
        // Chosen after all points are placed, so one series is drawn either entirely curved or
        // entirely straight.
        if (isCurve(dataSeries)) {
            dealCurveLinePath(path, firstPath, dataSeries);
        } else {
            dealCommonLinePath(path, dataSeries);
        }

    }

    /**
     * 把一条系列中所有的数据点所画的线连起来
     */
    private void dealLine4AllSeries(IFDataSeries dataSeries, IFCategoryPlotGlyph plot,
                                    IFAxisGlyph xAxis, IFAxisGlyph yAxis, IFChartGeneralPath path,
                                    IFChartGeneralPath firstPath) {
        // nextStandIndex counts the points actually placed. The arrays are sized by non-null
        // points, which is an upper bound because points outside the x bounds are skipped too.
        // Example: 5 points with 1 null and 1 out of bounds give arrays of 4, of which 3 are
        // filled and trimmed by copyOf.
        int nextStandIndex = 0;
        int standardPointSize = calculateLineDataCount(dataSeries);
        double[] data_x = new double[standardPointSize];
        double[] data_y = new double[standardPointSize];
        isStartPoint = true;
        // 画数据点和线段
        for (int k = 0; k < dataSeries.getDataPointCount(); k++) {
            IFDataPoint dataPoint = dataSeries.getDataPoint(k);
            if (dataPoint.isValueIsNull()) {
                // With breaking on, the next placed point starts a new subpath; with it off, the
                // line joins straight across the gap.
                if (isNullValueBreak(dataSeries)) {
                    isStartPoint = true;
                }
                continue;
            }
            double percent = plot.getDataPointPercentValue(dataSeries.getSeriesIndex(), k);
            // 算点位于轴上中间位置
            double cat = xAxis.getTickIndex4Value(k) + 0.5;
            IFPoint2D xPoint = xAxis.getPoint2D(cat);
            float point_x = (float) xPoint.getX();
            // X坐标不在绘图区内的点跳过
            if (isDataPointXNotInPlotBounds(point_x)) {
                continue;
            }
            // 算系列中在X轴相同的数据点的点位
            float point_y = calculatePoint_y(dataSeries, plot, yAxis, percent, k);
            data_x[nextStandIndex] = point_x;
            data_y[nextStandIndex] = point_y;
            nextStandIndex++;

            dealLinePoint4EveryDataPoint(path, firstPath, point_x, point_y, dataSeries);
            initMarkerGlyph(dataPoint, point_x, point_y);

            dealDataPointLabel(dataPoint);
        }
        // 处理趋势线拟合
        trendLineFitting(Arrays.copyOf(data_x, nextStandIndex), Arrays.copyOf(data_y, nextStandIndex), dataSeries);
    }

    /**
     * 为每个数据点与前面所有数据点连线
     */
    private void dealLinePoint4EveryDataPoint(IFChartGeneralPath path,
                                              IFChartGeneralPath firstPath, float point_x, float point_y, IFDataSeries dataSeries) {
        if (isCurve(dataSeries)) {
            // In curve mode the points of a run collect in firstPath. At each new run, the
            // previous run is converted onto path by curveTo before firstPath is reset, and the
            // last run is still in firstPath when dealCurveLinePath receives it.
            if (isStartPoint) {
                IFBaseChartUtils.curveTo(path, firstPath);
                firstPath.reset();
                firstPath.moveTo(point_x, point_y);
                path.moveTo(point_x, point_y);
                isStartPoint = false;
            } else {
                firstPath.lineTo(point_x, point_y);
            }
        } else {
            if (isStartPoint) {
                path.moveTo(point_x, point_y);
                isStartPoint = false;
            } else {
                path.lineTo(point_x, point_y);
            }
        }
    }

    /**
     * 计算线要绘制的点的数量
     * */
    private int calculateLineDataCount(IFDataSeries dataSeries){
        int result = 0;
        for (int k = 0; k < dataSeries.getDataPointCount(); k++) {
            IFDataPoint dataPoint = dataSeries.getDataPoint(k);
            if (dataPoint.isValueIsNull()) {
                continue;
            }
            result++;
        }
        return result;
    }


    /**
     * 计算y坐标
     */
    private float calculatePoint_y(IFDataSeries dataSeries, IFCategoryPlotGlyph plot,
                                   IFAxisGlyph yAxis, double percent, int k) {
        float point_y = 0;
        if (yAxis != null) {
            IFPoint2D yPoint = yAxis.getPoint2D(percent);
            point_y = (float) yPoint.getY();
        }
        return point_y;
    }

    /**
     * 计算实际显示范围
     */
    @Override
    protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension labelSize,
                                                              IFChartRect dataPointShapeBounds, IFPosition position) {
        return getDataPointLabelBoundsWithPosition4Line(labelSize, dataPointShapeBounds, position);
    }

    private void initMarkerGlyph(IFDataPoint dataPoint, float x, float y) {
        IFMarkerGlyph markerGlyph = new IFMarkerGlyph();
        markerGlyph.dealCondition4Line(getConditionCollection(), dataPoint, createColors4Series());
        // A 10 by 10 box centered on the point. Example: point (100, 50) gives (95, 45, 10, 10).
        markerGlyph.setShape(new IFChartRect(x - MARKERRAD, y - MARKERRAD, MARKERRAD * 2,
                MARKERRAD * 2));
        getAnimationsShapes().addShapes(markerGlyph.getAnimationObject());
        dataPoint.setDrawImpl(markerGlyph);
    }

    /**
     * 折线图背景色做特殊处理
     */
    @Override
    protected int getDataPointBackgroundColor(IFDataPoint dataPoint) {
        return getDataPointBackgroundColor4Line(dataPoint);
    }

    @Override
    public void createDataTip() {
        super.createDataTip();
        dataTip.getDataTipButton().setHasLine(true);
        dataTip.getDataTipButton().setLineLength(this.getyAxisGlyph().getAxisLength());
    }

    /**
     * First restores the original animation type on the previously chosen series' glyph if it
     * carries the new type. It then gives the new type to the selected series' glyph, so only one
     * series shows it at a time.
     */
    @Override
    protected void dealDataTip4Series(int series, IFAnimationType newAnimationType,
                                      IFAnimationType originalDataTipAnimationType) {
        // 数据序列为null,或者数据序列不参与布局计算
        IFDataSeries dataSeries = getSeries(series);
        if (dataSeries == null || IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
            return;
        }
        if (chooseDataPoint != null) {
            IFDataSeries watchTips = getSeries(chooseDataPoint.getSeriesIndex());
            IFGlyph watchTipsGly = watchTips.getDrawImpl();
            if (watchTipsGly != null && watchTipsGly.getAnimationType() == newAnimationType) {
                watchTipsGly.setAnimationType(originalDataTipAnimationType);
            }
        }

        IFDataSeries dataSeries1 = getSeries(series);
        IFGlyph iFGlyph = dataSeries1.getDrawImpl();
        if (iFGlyph != null && iFGlyph.getAnimationType() != newAnimationType) {
            iFGlyph.setAnimationType(newAnimationType);
        }
    }

}
