package com.fr.android.chart.core;

/**
 * Base of the plane 3D styles, which shade a shape of the given colour.
 */
public abstract class IFPlane3DChart extends IFChartStyle {

    protected int color;
}
