/*
 * Lays out an area chart. layoutDataSeriesGlyph walks the series, and for each area series
 * dealAreaShape4PlotGlyph turns the visible data points into pixel positions, a closed area path,
 * a top line, markers and labels, all registered with the plot's animation shapes. For stacked
 * plots the base of each point comes from getBaseValue, which sums the series laid out before it.
 * After every series is done, label bounds are settled and the data tip is refreshed.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartActionPlot;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFMarkerGlyph;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.core.IFAreaHighLightChartStyle;
import com.fr.android.chart.core.IFAreaTopDownShadeStyle;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

/**
 * Area plot: each series is the area between its values and the category axis (or, stacked, the
 * series below it), filled in the series colour and edged by a fold line along its top.
 */
public class IFAreaPlotGlyph extends IFCategoryPlotGlyph {

    /**
     * Half the side of the square each data point marker uses; 5 gives a 10 by 10 square.
     */
    private static final double MARKER_RADIUS = 5.0;

    public IFAreaPlotGlyph() {
        super();
    }

    public IFAreaPlotGlyph(JSONObject jo, IFChartGlyph chartGlyph) {
        super(jo);
    }

    @Override
    public void layoutDataSeriesGlyph() {
        // Series that are not IFDataSeries4Area are left without an area.
        for (int i = 0; i < getSeriesSize(); i++) {
            IFDataSeries series = getSeries(i);
            if (series instanceof IFDataSeries4Area) {
                dealAreaShape4PlotGlyph((IFDataSeries4Area) series, this, getxAxisGlyph(), getSeriesAxisGlyph(i));
            }
        }
        // Runs once after all series, so label placement covers the labels of every series.
        dealLabelBoundsInOrder();
        refreshDataTip();
    }

    /**
     * Builds the area of one series in the plot: its top edge through the (stacked) values, back
     * along its base. The path holds the top points first and the base points in reverse, as the
     * area animation expects.
     */
    public void dealAreaShape4PlotGlyph(IFDataSeries4Area series, IFCategoryPlotGlyph plot, IFAxisGlyph xAxis, IFAxisGlyph yAxis) {
        // A skipped series returns here without touching its earlier draw objects.
        if (series == null || xAxis == null || yAxis == null
                || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
            return;
        }
        int count = series.getDataPointCount();
        // The arrays are sized for every point, but n counts only the points kept, so skipped
        // points leave the tail of each array unused.
        float[] xs = new float[count];
        float[] tops = new float[count];
        float[] bases = new float[count];
        int n = 0;
        for (int k = 0; k < count; k++) {
            IFDataPoint dataPoint = series.getDataPoint(k);
            // A null value, or a point outside the plot, is left out, and the area joins its
            // neighbours directly across the gap.
            if (dataPoint == null || dataPoint.isValueIsNull()) {
                continue;
            }
            // Points sit at the middle of their category: tick index 2 becomes axis value 2.5.
            float x = (float) xAxis.getPoint2D(xAxis.getTickIndex4Value(k) + 0.5).getX();
            if (isDataPointXNotInPlotBounds(x)) {
                continue;
            }
            // Example, stacked: the series before has 3 at k and this series has 2, so base is 3
            // and top is 5; both are then turned into pixel y by the value axis.
            double base = getBaseValue(series, plot, yAxis, k);
            double top = base + plot.getDataPointPercentValue(series, k);
            xs[n] = x;
            tops[n] = (float) yAxis.getPoint2D(top).getY();
            bases[n] = (float) yAxis.getPoint2D(base).getY();
            initMarkerGlyph(dataPoint, x, tops[n]);
            dealDataPointLabel(dataPoint);
            n++;
        }
        // With no kept points the series gets no area and no top line.
        if (n == 0) {
            series.setDrawImpl(null);
            series.setTopFoldLine(null);
            return;
        }
        IFChartGeneralPath area = new IFChartGeneralPath();
        IFChartGeneralPath topLine = new IFChartGeneralPath();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                area.moveTo(xs[i], tops[i]);
                topLine.moveTo(xs[i], tops[i]);
            } else {
                area.lineTo(xs[i], tops[i]);
                topLine.lineTo(xs[i], tops[i]);
            }
        }
        // Walking back along the bases closes the shape; for three points the path is top0, top1,
        // top2, base2, base1, base0.
        for (int i = n - 1; i >= 0; i--) {
            area.lineTo(xs[i], bases[i]);
        }
        area.closePath();
        area.setActionPlot(IFChartActionPlot.AREA);
        area.setAxisReversed(yAxis.isAxisReversed());
        topLine.setActionPlot(IFChartActionPlot.LINE);

        IFShapeGlyph areaGlyph = new IFShapeGlyph(area);
        areaGlyph.dealCondition(getConditionCollection(), series, createColors4Series());
        series.setDrawImpl(areaGlyph);
        getAnimationsShapes().addShapes(area);

        IFChartFoldLine foldLine = new IFChartFoldLine(topLine);
        getConditionCollection().dealLineStyleInfo(foldLine.getLineStyleInfo(), series, createColors4Series());
        series.setTopFoldLine(foldLine);
        getAnimationsShapes().addShapes(topLine);

        // The colour is read after dealCondition, so the shade or high-light style matches the
        // conditional colour.
        int color = areaGlyph.getBackgroundColor();
        if (getPlotStyle() == IFPlotStyleType.STYLE_SHADE) {
            series.setDataSeriesStyle(new IFAreaTopDownShadeStyle(color, true, area, yAxis.isAxisReversed()));
        } else if (getPlotStyle() == IFPlotStyleType.STYLE_OUTER) {
            series.setDataSeriesStyle(new IFAreaHighLightChartStyle(color, true, area, yAxis.isAxisReversed()));
        } else {
            series.setDataSeriesStyle(null);
        }
    }

    /**
     * Where the area of the series starts at category k: on top of the laid-out series before it
     * when stacked, else at the axis crossing (0, or the axis minimum above 0).
     */
    private double getBaseValue(IFDataSeries series, IFCategoryPlotGlyph plot, IFAxisGlyph yAxis, int k) {
        // Only series before this one in plot order count; series that are not laid out, and
        // series with a null value at k, are skipped.
        if (plot.isStacked()) {
            double base = 0;
            for (int i = 0; i < plot.getSeriesSize(); i++) {
                IFDataSeries s = plot.getSeries(i);
                if (s == series) {
                    break;
                }
                if (s == null || IFChartPaintStateType.notCalculateLayout(s.getPaintState())) {
                    continue;
                }
                IFDataPoint p = s.getDataPoint(k);
                if (p != null && !p.isValueIsNull()) {
                    base += plot.getDataPointPercentValue(s, k);
                }
            }
            return base;
        }
        // Example: a cross value of 0 and a cross value in plot of 20 give a base of 20.
        return Math.max(yAxis.getCrossValueInPlot(), yAxis.getCrossValue());
    }

    /**
     * Example: a point at (100, 50) gets the marker rect (95, 45, 10, 10). The marker's animation
     * object joins the plot's animations, and the marker becomes the point's draw implementation.
     */
    private void initMarkerGlyph(IFDataPoint dataPoint, float x, float y) {
        IFMarkerGlyph markerGlyph = new IFMarkerGlyph();
        markerGlyph.dealCondition4Line(getConditionCollection(), dataPoint, createColors4Series());
        markerGlyph.setShape(new IFChartRect(x - MARKER_RADIUS, y - MARKER_RADIUS, MARKER_RADIUS * 2, MARKER_RADIUS * 2));
        getAnimationsShapes().addShapes(markerGlyph.getAnimationObject());
        dataPoint.setDrawImpl(markerGlyph);
    }

    /**
     * Labels sit at the data points as on a line plot.
     */
    @Override
    protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension labelSize,
                                                              IFChartRect dataPointShapeBounds, IFPosition position) {
        return getDataPointLabelBoundsWithPosition4Line(labelSize, dataPointShapeBounds, position);
    }

    @Override
    protected int getDataPointBackgroundColor(IFDataPoint dataPoint) {
        return getDataPointBackgroundColor4Line(dataPoint);
    }
}
