package com.fr.android.chart;

import com.fr.android.chart.plot.datapoint.IFDataPoint;

/**
 * Listener of touches on the data points of a chart.
 */
public interface IFChartDelegate {

    /**
     * A data point was chosen (highlighted) by a tap.
     */
    void oneChooseDataPoint(IFDataPoint dataPoint);

    void singleTap(IFDataPoint dataPoint);

    void onLongPress(IFDataPoint dataPoint);
}
