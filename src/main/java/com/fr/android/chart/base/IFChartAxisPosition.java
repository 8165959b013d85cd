package com.fr.android.chart.base;

/**
 * Which value axis a series is drawn against.
 */
public enum IFChartAxisPosition {
    AXIS_LEFT, AXIS_RIGHT;

    /**
     * "right" or "AXIS_RIGHT" (any case) give AXIS_RIGHT; anything else, also null or an empty
     * string, gives AXIS_LEFT, the main axis.
     */
    public static IFChartAxisPosition parse(String position) {
        if (position != null) {
            String p = position.trim();
            if ("right".equalsIgnoreCase(p) || AXIS_RIGHT.name().equalsIgnoreCase(p)) {
                return AXIS_RIGHT;
            }
        }
        return AXIS_LEFT;
    }
}
