/*
 * Fill-style condition: a colour style plus a list of colours read from JSON. getColorIndex cycles
 * through that list, so any non-negative index maps to one of its colours. fillStyleName is a free
 * label set and read by callers.
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFColorStyle;
import com.fr.android.stable.IFHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFChartAttrFillStyle extends IFDataSeriesCondition {

	public static final String XML_TAG = "AttrFillStyle";

	private IFColorStyle colorStyle = IFColorStyle.COLOR_DEFAULT;
	private ArrayList<Integer> colorList = new ArrayList<Integer>();
	//用于着色区分类别
	private String fillStyleName = "";

	public IFChartAttrFillStyle(JSONObject jo){
		if(jo == null){
			return;
		}

		colorStyle = IFColorStyle.parse(jo.optInt("colorStyle"));
		// Both the "colorlist" and "colorList" keys are accepted, and the lower-case one is tried
		// first.
		JSONArray colorListJA = jo.optJSONArray("colorlist");
		if(colorListJA == null){
			colorListJA = jo.optJSONArray("colorList");
		}

		if(colorListJA != null && colorListJA.length() > 0){
			// A non-empty colour list changes COLOR_DEFAULT to COLOR_ACC; any other style read
			// from JSON is kept.
			if(colorStyle == IFColorStyle.COLOR_DEFAULT){
				colorStyle = IFColorStyle.COLOR_ACC;
			}
		}

		if(colorListJA != null){
			for(int i=0; i< colorListJA.length(); i++){
				colorList.add(IFHelper.rgb2Color(colorListJA.optString(i)));
			}
		}
	}

	public IFColorStyle getColorStyle(){
		return colorStyle;
	}

	public void setFillStyleName(String fillStyleName){
		this.fillStyleName = fillStyleName;
	}

	public String getFillStyleName(){
		return fillStyleName;
	}

	public void setColorStyle(IFColorStyle colorStyle){
		this.colorStyle = colorStyle;
	}

	public int getColorIndex(int i){
		// Wraps around the list: with 3 colours, index 5 gives the colour at position 2. A
		// negative index or an empty list returns -1.
		if(i >= 0 && !colorList.isEmpty()){
			return colorList.get(i % colorList.size()).intValue();
		}
		return -1;
	}

	public void clearColors() {
		colorList.clear();
	}

	public int getColorSize() {
		return colorList.size();
	}

	public void addFillColor(int color) {
		colorList.add(color);
	}

	@Override
	public boolean equals(Object obj) {

		// Equality ignores style and colours.
		return obj != null && obj instanceof IFChartAttrFillStyle;

	}
}
