/*
 * Area-series condition holding the axis side, a curve flag and a marker type. Its values come
 * either from field defaults or from a JSON object.
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFChartAxisPosition;

import org.json.JSONObject;

public class IFChartAttrAreaSeries extends IFDataSeriesCondition {

	public static final String XML_TAG = "AttrAreaSeries";
	private IFChartAxisPosition axisPosition = IFChartAxisPosition.AXIS_RIGHT;
	private boolean isCurve = false;
	private String markerType = "NullMarker";
	
	public IFChartAttrAreaSeries(){}

	public IFChartAttrAreaSeries(JSONObject jo) {
		if(jo == null){
			return;
		}
		// Missing keys do not keep the field defaults: axisPosition parses an empty string,
		// markerType becomes an empty string instead of "NullMarker", and isCurve reads false.
		this.axisPosition = IFChartAxisPosition.parse(jo.optString("axisPosition"));
		this.markerType = jo.optString("markerType");
		this.isCurve = jo.optBoolean("isCurve");
	}
	
	public boolean isCurve(){
		return isCurve;
	}
	
	public void setCurve(boolean isCurve){
		this.isCurve = isCurve;
	}
	
	public String getMarkerType(){
		return markerType;
	}
	
	public void setMarkerType(String markerType){
		this.markerType = markerType;
	}
	
	public IFChartAxisPosition getAxisPosition(){
		return axisPosition;
	}
	
	public void setAxisPosition(IFChartAxisPosition axisPosition){
		this.axisPosition = axisPosition;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality ignores the fields, so any two instances compare equal.
		return obj != null && obj instanceof IFChartAttrAreaSeries;
	}

}
