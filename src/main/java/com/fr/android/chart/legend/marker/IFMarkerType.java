package com.fr.android.chart.legend.marker;

/**
 * The kinds of data point markers, with the names the chart JSON uses for them ("markerType").
 * NULL draws no marker.
 */
public enum IFMarkerType {
    NULL("NullMarker"),
    CIRCLE("CircleMarker"),
    SQUARE_FILLED("SquareFilledMarker"),
    DIAMOND_FILLED("DiamondFilledMarker"),
    TRIANGLE_FILLED("TriangleFilledMarker"),
    DIAMOND("DiamondMarker"),
    ALL_EQUAL("AllEqualMarker"),
    CLOCK_LINE("ClockLineMarker"),
    ANTI_CLOCK_LINE("AntiClockLineMarker");

    private final String name;

    IFMarkerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The kind with the given name; NULL for an unknown or empty name.
     */
    public static IFMarkerType parse(String name) {
        for (IFMarkerType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return NULL;
    }
}
