/*
 * Series condition holding one colour as an int. It is set directly, or converted from the JSON
 * "seriesColor" string by IFHelper.rgb2Color.
 */
package com.fr.android.chart;

import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFChartAttrColor extends IFDataSeriesCondition {

	private int seriesColor = 0;

	public IFChartAttrColor(){}

	public IFChartAttrColor(int seriesColor){
		this.seriesColor = seriesColor;
	}

	public IFChartAttrColor(JSONObject jo){
		if(jo == null){
			return;
		}

		this.seriesColor = IFHelper.rgb2Color(jo.optString("seriesColor"));
	}

	public int getSeriesColor(){
		return seriesColor;
	}

	public void setSeriesColor(int color){
		this.seriesColor = color;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances are equal regardless of colour.
		return obj != null && obj instanceof IFChartAttrColor;
	}
}
