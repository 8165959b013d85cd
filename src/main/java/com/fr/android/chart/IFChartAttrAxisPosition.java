/*
 * Series condition recording which axis a series is plotted against, defaulting to the left axis.
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFChartAxisPosition;

import org.json.JSONObject;

public class IFChartAttrAxisPosition extends IFDataSeriesCondition {
	private IFChartAxisPosition axisPosition = IFChartAxisPosition.AXIS_LEFT;
	
	public IFChartAttrAxisPosition(){
		
	}

	public IFChartAttrAxisPosition(JSONObject jo) {
		if(jo == null){
			return;
		}

		// A missing key passes an empty string to parse.
		this.axisPosition = IFChartAxisPosition.parse(jo.optString("axisPosition"));
	}

	public IFChartAttrAxisPosition(String position){
		this.axisPosition = IFChartAxisPosition.parse(position);
	}

	public IFChartAttrAxisPosition(IFChartAxisPosition position) {
		
	}

	public IFChartAxisPosition getAxisPosition(){
		return axisPosition;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal to any other instance whatever its position, so equality tells only the kind of
		// condition.
		return obj != null && obj instanceof IFChartAttrAxisPosition;
	}
}
