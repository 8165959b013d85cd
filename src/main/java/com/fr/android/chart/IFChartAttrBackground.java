/*
 * Series condition carrying an optional background, built from JSON by IFBackgroundFactory.
 */
package com.fr.android.chart;

import com.fr.android.base.IFBackgroundFactory;

import org.json.JSONObject;

public class IFChartAttrBackground extends IFDataSeriesCondition{


	private IFBackground type;

	public IFChartAttrBackground(){
	}

	public IFChartAttrBackground(JSONObject jo){
		if(jo == null){
			return;
		}

		// Without the "seriesBackground" key the background stays null, so callers of
		// getSeriesBackground must handle null.
		if(jo.has("seriesBackground")){
			type =  IFBackgroundFactory.createBackground(jo.optJSONObject("seriesBackground"));
		}
	}

	public void setSeriesBackground(IFBackground type){
		this.type = type;
	}

	public IFBackground getSeriesBackground(){
		return type;
	}

	@Override
	public boolean equals(Object obj) {

		// Equality ignores the background; any two instances are equal.
		return obj != null && obj instanceof IFChartAttrBackground;

	}
}
