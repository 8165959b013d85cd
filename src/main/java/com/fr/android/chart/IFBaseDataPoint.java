package com.fr.android.chart;

/**
 * A data point, as the condition attributes see it.
 */
public interface IFBaseDataPoint {

    int getSeriesIndex();

    int getCategoryIndex();
}
