/*
 * Series condition holding one IFLine style. The no-arg constructor delegates to THICK, and the
 * JSON one parses an integer code.
 */
package com.fr.android.chart;

import com.fr.android.stable.IFLine;

import org.json.JSONObject;

public class IFChartAttrLineStyle extends IFDataSeriesCondition{

	private IFLine lineStyle = IFLine.THICK;
	
	public IFChartAttrLineStyle(IFLine lineStyle){
		this.lineStyle = lineStyle;
	}
	
	public IFChartAttrLineStyle(JSONObject jo){
		if(jo == null){
			return;
		}

		// A missing "lineStyle" key gives 0 to IFLine.parse.
		this.lineStyle = IFLine.parse(jo.optInt("lineStyle"));
	}

	public IFChartAttrLineStyle(){
		
		this(IFLine.THICK);
	}
	
	public IFLine getLineStyle(){
		return lineStyle;
	}
	
	public void setLineStyle(IFLine lineStyle){
		this.lineStyle = lineStyle;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality ignores the style.
		return obj != null && obj instanceof IFChartAttrLineStyle;
	}
}
