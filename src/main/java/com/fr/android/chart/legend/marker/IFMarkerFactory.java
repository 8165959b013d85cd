/*
 * Turns a marker type name, or a JSON object carrying one, into an IFMarker. IFMarkerType.parse
 * maps the name to a type, and create picks the subclass: the no-argument constructor when there
 * is no JSON, the JSON constructor otherwise. markerIndex2String rotates through SERIES_MARKERS
 * for series that have no type set.
 */
package com.fr.android.chart.legend.marker;

import org.json.JSONObject;

/**
 * Makes markers from their type names.
 */
public class IFMarkerFactory {

    /**
     * Markers given to series in turn when no marker type is set.
     */
    private static final IFMarkerType[] SERIES_MARKERS = {
            IFMarkerType.SQUARE_FILLED, IFMarkerType.DIAMOND_FILLED, IFMarkerType.TRIANGLE_FILLED,
            IFMarkerType.DIAMOND, IFMarkerType.ALL_EQUAL, IFMarkerType.CLOCK_LINE, IFMarkerType.ANTI_CLOCK_LINE
    };

    private IFMarkerFactory() {
    }

    /**
     * No JSON is passed, so the marker gets its default size and background; an unknown name or
     * "NullMarker" gives null.
     */
    public static IFMarker createMarker(String markerType) {
        return create(IFMarkerType.parse(markerType), null);
    }

    /**
     * Reads the type from "markerType" and the size and background from the object itself or from
     * its "marker" object.
     */
    public static IFMarker createMarker(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject markerJSON = json.optJSONObject("marker");
        if (markerJSON == null) {
            markerJSON = json;
        }
        // If the "marker" object has no markerType, the outer object's value is used. If neither
        // has one, the empty string parses to NULL and the result is null.
        String type = markerJSON.optString("markerType", json.optString("markerType"));
        return create(IFMarkerType.parse(type), markerJSON);
    }

    /**
     * The name of the marker for series index.
     */
    public static String markerIndex2String(int index) {
        // Example: index 8 gives 8 % 7 = 1, DiamondFilledMarker; index -3 gives 3, DiamondMarker.
        // CIRCLE is not in the rotation.
        int i = Math.abs(index) % SERIES_MARKERS.length;
        return SERIES_MARKERS[i].getName();
    }

    private static IFMarker create(IFMarkerType type, JSONObject json) {
        switch (type) {
            case SQUARE_FILLED:
                return json == null ? new IFSquareFilledMarker() : new IFSquareFilledMarker(json);
            case DIAMOND_FILLED:
                return json == null ? new IFDiamondFilledMarker() : new IFDiamondFilledMarker(json);
            case TRIANGLE_FILLED:
                return json == null ? new IFTriangleFilledMarker() : new IFTriangleFilledMarker(json);
            case DIAMOND:
                return json == null ? new IFDiamondMarker() : new IFDiamondMarker(json);
            case ALL_EQUAL:
                return json == null ? new IFAllEqualMarker() : new IFAllEqualMarker(json);
            case CLOCK_LINE:
                return json == null ? new IFClockLineMarker() : new IFClockLineMarker(json);
            case ANTI_CLOCK_LINE:
                return json == null ? new IFAntiClockLineMarker() : new IFAntiClockLineMarker(json);
            case CIRCLE:
                return json == null ? new IFCircleFilledMarker() : new IFCircleFilledMarker(json);
            // NULL lands here, so the type meaning no marker yields null.
            default:
                return null;
        }
    }
}
