/*
 * Lays out a square marker for each XY data point, at its x value on the horizontal value axis and
 * its value on the series' vertical axis, and sizes both axes from the data. refreshAxisGlyph
 * takes the x range from the shown points and the y range from the plot's data helpers.
 * layoutDataSeriesGlyph maps each point through the axes, wraps the square in an IFMarkerGlyph
 * styled like a line marker, registers it for animation and sets it as the point's draw
 * implementation. Label bounds, label colour and the data tip reuse the line and bubble variants.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFMarkerGlyph;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFValueAxisGlyph;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4XY;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTip4Bubble;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

/**
 * Scatter plot: every data point is a marker at its x value on the horizontal value axis and its
 * value on the vertical one.
 */
public class IFXYScatterPlotGlyph extends IFRectanglePlotGlyph {

    /**
     * Half the marker side in pixels: a point mapped to (100, 50) gets the square from (95, 45),
     * 10 by 10.
     */
    private static final double MARKER_RADIUS = 5.0;

    public IFXYScatterPlotGlyph() {
        super();
        // Only the no-argument constructor sets two value axes here; the JSON constructor leaves
        // the axes to super(jo).
        this.setxAxisGlyph(new IFValueAxisGlyph(IFPosition.BOTTOM));
        this.setyAxisGlyph(new IFValueAxisGlyph(IFPosition.LEFT));
    }

    public IFXYScatterPlotGlyph(JSONObject jo, IFChartGlyph chartGlyph) {
        super(jo);
    }

    @Override
    public void layoutDataSeriesGlyph() {
        IFAxisGlyph xAxis = getxAxisGlyph();
        for (int i = 0; i < getSeriesSize(); i++) {
            IFDataSeries series = getSeries(i);
            IFAxisGlyph yAxis = getSeriesAxisGlyph(i);
            // Series hidden by their paint state, or a missing axis, are skipped, so their points
            // get no marker.
            if (series == null || xAxis == null || yAxis == null
                    || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            for (int k = 0; k < series.getDataPointCount(); k++) {
                IFDataPoint dataPoint = series.getDataPoint(k);
                // Points that are not XY points or whose value is null get no marker.
                if (!(dataPoint instanceof IFDataPoint4XY) || dataPoint.isValueIsNull()) {
                    continue;
                }
                double x = xAxis.getPoint2D(((IFDataPoint4XY) dataPoint).getX()).getX();
                double y = yAxis.getPoint2D(dataPoint.getValue()).getY();
                IFMarkerGlyph markerGlyph = new IFMarkerGlyph();
                // Markers are styled from the condition collection and the series colours the same
                // way line markers are.
                markerGlyph.dealCondition4Line(getConditionCollection(), dataPoint, createColors4Series());
                markerGlyph.setShape(new IFChartRect(x - MARKER_RADIUS, y - MARKER_RADIUS, MARKER_RADIUS * 2, MARKER_RADIUS * 2));
                getAnimationsShapes().addShapes(markerGlyph.getAnimationObject());
                dataPoint.setDrawImpl(markerGlyph);
                dealDataPointLabel(dataPoint);
            }
        }
        // Label bounds are settled once, after every marker is laid out.
        dealLabelBoundsInOrder();
        refreshDataTip();
    }

    /**
     * The x axis spans the x values of the shown points, the y axis their values, both from 0 on.
     */
    @Override
    public void refreshAxisGlyph() {
        IFAxisGlyph xAxis = getxAxisGlyph();
        if (xAxis != null) {
            // Starting both ends at 0 keeps 0 in the x range: x values 3 to 8 give 0 to 8, values
            // -2 to 5 give -2 to 5, and no points give 0 to 0.
            double min = 0;
            double max = 0;
            for (int i = 0; i < getSeriesSize(); i++) {
                IFDataSeries series = getSeries(i);
                if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                    continue;
                }
                for (int k = 0; k < series.getDataPointCount(); k++) {
                    IFDataPoint dataPoint = series.getDataPoint(k);
                    if (dataPoint instanceof IFDataPoint4XY && !dataPoint.isValueIsNull()) {
                        double x = ((IFDataPoint4XY) dataPoint).getX();
                        min = Math.min(min, x);
                        max = Math.max(max, x);
                    }
                }
            }
            xAxis.resetOldMinMax();
            xAxis.initMinMaxValue(min, max);
        }
        IFAxisGlyph yAxis = getyAxisGlyph();
        if (yAxis != null) {
            yAxis.resetOldMinMax();
            // The y range comes from the left axis data, not from each series' own axis.
            yAxis.initMinMaxValue(getMinValueFromData(yAxis.isLog(), IFChartAxisPosition.AXIS_LEFT),
                    getMaxValueFromData(IFChartAxisPosition.AXIS_LEFT));
        }
    }

    @Override
    protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension labelSize,
                                                              IFChartRect dataPointShapeBounds, IFPosition position) {
        // Labels are placed around the marker as for line chart points.
        return getDataPointLabelBoundsWithPosition4Line(labelSize, dataPointShapeBounds, position);
    }

    @Override
    protected int getDataPointBackgroundColor(IFDataPoint dataPoint) {
        return getDataPointBackgroundColor4Line(dataPoint);
    }

    @Override
    public void createDataTip() {
        // Uses the bubble style of data tip.
        this.dataTip = new IFDataTip4Bubble();
    }
}
