package com.fr.android.chart;

/**
 * A data series, as the condition attributes see it.
 */
public interface IFBaseDataSeries {

    int getSeriesIndex();
}
