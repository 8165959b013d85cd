/*
 * Series condition holding an opacity from 0 to 255, read from a JSON fraction.
 */
package com.fr.android.chart;

import org.json.JSONObject;

public class IFChartAttrAlpha extends IFDataSeriesCondition {

	private static final int ALPHA_VALUE = 255;
	public int alpha = ALPHA_VALUE;

	public IFChartAttrAlpha(){
		this.alpha = ALPHA_VALUE;
	}

	public IFChartAttrAlpha(JSONObject jo){
		if(jo == null){
			return;
		}

		// The JSON value is a 0–1 fraction, scaled and then truncated: 0.5 gives 127. A missing
		// key gives NaN, which the int cast turns into 0.
		this.alpha = (int)(jo.optDouble("alpha") * ALPHA_VALUE);
	}

	public void setAlpha(int alpha){
		this.alpha = alpha;
	}

	public int getAlpha(){
		return alpha;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances are equal whatever their alpha, so equality tells only the kind of
		// condition.
		return obj != null && obj instanceof IFChartAttrAlpha;
	}


}
