/*
 * Series condition choosing between a smooth curve and straight segments. The flag comes from a
 * constructor argument, from JSON or from the setter.
 */
package com.fr.android.chart;

import org.json.JSONObject;

/**
 * 曲线，折线分界的属性
 */
public class IFChartAttrCurveLine extends IFDataSeriesCondition {
	//是否显示为曲线
	private boolean isCurve = false;

	public IFChartAttrCurveLine(){

	}

	public IFChartAttrCurveLine(JSONObject jo){
		if(jo == null){
			return;
		}

		// A missing "isCurve" key reads as false.
		this.isCurve = jo.optBoolean("isCurve");
	}

	public IFChartAttrCurveLine(boolean isCurve) {
		this.isCurve = isCurve;
	}

	public void setCurve(boolean isCurve){
		this.isCurve = isCurve;
	}

	public boolean isCurve(){
		return isCurve;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances are equal.
		return obj != null && obj instanceof IFChartAttrCurveLine;
	}
}
