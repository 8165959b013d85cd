/*
 * Line-series condition holding the axis side, curve and null-break flags, a line style and a
 * marker type. The defaults are the right axis, straight lines, breaking at null values, THICK and
 * "NullMarker".
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.stable.IFLine;

import org.json.JSONObject;

public class IFChartAttrLineSeries extends IFDataSeriesCondition {

	private IFChartAxisPosition axisPosition = IFChartAxisPosition.AXIS_RIGHT;
	private boolean isCurve = false;
	private boolean isNullValueBreak = true;
	private IFLine lineStyle = IFLine.THICK;
	private String markerType = "NullMarker";
	
	public IFChartAttrLineSeries(){}

	public IFChartAttrLineSeries(JSONObject jo) {
		if(jo == null){
			return;
		}
		this.axisPosition = IFChartAxisPosition.parse(jo.optString("axisPosition"));
		this.isCurve = jo.optBoolean("isCurve");
		// The JSON form does not keep those defaults for missing keys: optBoolean gives false, so
		// a missing "isNullValueBreak" turns breaking off, and a missing "markerType" gives an
		// empty string.
		this.isNullValueBreak = jo.optBoolean("isNullValueBreak");
		// The line style arrives as an integer code and is mapped through IFLine.parse.
		this.lineStyle = IFLine.parse(jo.optInt("lineStyle"));
		this.markerType = jo.optString("markerType");
	}

	public boolean isCurve(){
		return isCurve;
	}
	
	public void setCurve(boolean isCurve){
		this.isCurve = isCurve;
	}
	
	public boolean isNullValueBreak(){
		return isNullValueBreak;
	}
	
	public void setNullValueBreak(boolean isNullValueBreak){
		this.isNullValueBreak = isNullValueBreak;
	}
	
	public IFLine getLineStyle(){
		return lineStyle;
	}
	
	public void setLineStyle(IFLine lineStyle){
		this.lineStyle = lineStyle;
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
		// Any two instances compare equal.
		return obj != null && obj instanceof IFChartAttrLineSeries;
	}
}
