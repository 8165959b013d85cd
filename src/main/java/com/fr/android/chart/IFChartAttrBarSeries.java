/*
 * Bar-series condition holding the axis side, a series overlap and a category interval. The
 * defaults are the right axis, -0.25 and 1.
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFChartAxisPosition;

import org.json.JSONObject;

public class IFChartAttrBarSeries extends IFDataSeriesCondition {
	private static final double STA_SERIES_GAP = -0.25;
	private IFChartAxisPosition axisPosition = IFChartAxisPosition.AXIS_RIGHT;
	private double seriesOverlapPercent = STA_SERIES_GAP;
	private double categoryIntervalPercent = 1;

	public IFChartAttrBarSeries(){
		
	}
	
	public IFChartAttrBarSeries(JSONObject jo){
		if(jo == null){
			return;
		}
		this.axisPosition = IFChartAxisPosition.parse(jo.optString("axisPosition"));
		// optDouble returns NaN for a missing key, so JSON without "seriesOverlapPercent" or
		// "categoryIntervalPercent" stores NaN instead of the defaults above.
		this.seriesOverlapPercent = jo.optDouble("seriesOverlapPercent");
		this.categoryIntervalPercent = jo.optDouble("categoryIntervalPercent");
	}
	
	public void setSeriesOverlapPercent(double seriesOverlapPercent){
		this.seriesOverlapPercent = seriesOverlapPercent;
	}
	
	public double getSeriesOverlapPercent(){
		return seriesOverlapPercent;
	}
	
	public void setCategoryIntervalPercent(double percent){
		this.categoryIntervalPercent = percent;
	}

	public IFChartAxisPosition getAxisPosition(){
		return axisPosition;
	}
	
	public void setAxisPosition(IFChartAxisPosition axisPosition){
		this.axisPosition = axisPosition;
	}
	
	public double getCategoryIntervalPercent(){
		return categoryIntervalPercent;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances compare equal, whatever their values.
		return obj != null && obj instanceof IFChartAttrBarSeries;
	}
}
