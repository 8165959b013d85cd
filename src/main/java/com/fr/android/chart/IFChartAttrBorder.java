/*
 * Series border condition holding a line style, a colour and a round-corner flag. The defaults are
 * no line, colour 0 and not round.
 */
package com.fr.android.chart;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;

import org.json.JSONObject;

public class IFChartAttrBorder extends IFDataSeriesCondition {
	//线样式
	public IFLine borderStyle = IFLine.NONE;
	//颜色
	public int borderColor = 0;
	//是否圆边框
	private boolean isRoundBorder = false;

	public IFChartAttrBorder(){}

	public IFChartAttrBorder(JSONObject jo){
		if(jo == null){
			return;
		}

		this.isRoundBorder = jo.optBoolean("isRoundBorder");
		// The style arrives as an integer code for IFLine.parse, and the colour as a string that
		// IFHelper.rgb2Color converts; a missing "isRoundBorder" reads false.
		this.borderStyle = IFLine.parse(jo.optInt("borderStyle"));
		this.borderColor = IFHelper.rgb2Color(jo.optString("borderColor"));
	}

	public void setBorderColor(int borderColor){
		this.borderColor = borderColor;
	}

	public int getBorderColor(){
		return borderColor;
	}

	public void setBorderStyle(IFLine borderStyle){
		this.borderStyle = borderStyle;
	}

	public IFLine getBorderStyle(){
		return borderStyle;
	}

	public void setRoundBorder(boolean isRoundBorder){
		this.isRoundBorder = isRoundBorder;
	}

	public boolean isRoundBorder(){
		return isRoundBorder;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality ignores style, colour and corner flag.
		return obj != null && obj instanceof IFChartAttrBorder;
	}
}
