package com.fr.android.chart;

/**
 * The kind of plot a path belongs to; it selects how the path animates.
 */
public enum IFChartActionPlot {
    NONE,
    LINE,
    AREA,
    RADAR,
    RADAR_DISAPPEAR,
    XY,
    TOPFOLDLINE,
    HIGHLOWLINE
}
