package com.fr.android.chart.core;

/**
 * Base of the high-light styles: a gradient fill of baseColor with a gloss on top.
 */
public abstract class IFHighLightChart extends IFChartStyle {

    protected int baseColor;
}
