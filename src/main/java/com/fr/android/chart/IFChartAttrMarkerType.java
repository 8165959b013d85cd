/*
 * Holds one data series marker type as a string, set directly or read from the "markerType" key of
 * a JSON object; equals is true for any instance of this class whatever its marker type.
 */
package com.fr.android.chart;

import org.json.JSONObject;

public class IFChartAttrMarkerType extends IFDataSeriesCondition {

    private String markerType = "";

    public IFChartAttrMarkerType() {

    }

    public IFChartAttrMarkerType(String markerType){
        this.markerType = markerType;
    }

    public IFChartAttrMarkerType(JSONObject jo){
        if(jo != null){
            // A missing key gives an empty string, the same default the no-argument constructor
            // leaves.
            markerType = jo.optString("markerType");
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof IFChartAttrMarkerType;
    }

    public String getMarkerType() {
        return markerType;
    }

    public void setMarkerType(String markerType) {
        this.markerType = markerType;
    }
}
