/*
 * Maps a numeric value to a color by scanning a list of value ranges, each paired with a color.
 * The list is built either from the "areaColors" array of a JSON object or from three parallel
 * arrays. A lookup returns the color of the first range that contains the value, or -1 when no
 * range does. The index getters expose each range's color and a legend label for it.
 */
package com.fr.android.chart.plot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图块颜色信息
 */
public class IFMapHotAreaColor{
	/**
	 * Holds IFAreaColor entries in insertion order, and that order matters because
	 * getColorWithValue returns the first match.
	 */
	private List areaColors = new ArrayList();
	
	public IFMapHotAreaColor(JSONObject jo){
		if (jo != null) {
			areaColors.clear();
			if (jo.has("areaColors")) {
				JSONArray jaArea = jo.optJSONArray("areaColors");
				for (int i = 0; i < jaArea.length(); i++) {
					areaColors.add(new IFAreaColor(jaArea.optJSONObject(i)));
				}
			}
		}
	}
	
	public IFMapHotAreaColor(double[] minValues, double[] maxValues, int[] colors){
		if(colors != null){
			for(int i = 0; i < colors.length; i++){
				// minValues and maxValues are indexed by the length of colors, so each must be at
				// least as long as colors.
				areaColors.add(new IFAreaColor(minValues[i], maxValues[i], colors[i]));
			}
		}
	}
	
	public int getColorWithValue(double value){
		int size = areaColors.size();
		for(int i = 0; i < size; i++){
			IFAreaColor ac = (IFAreaColor)areaColors.get(i);
			// The bounds are normalized, so a range stored as min 10, max 0 still matches values 0
			// to 10. Both ends are inclusive, which means a value on a boundary shared by two
			// ranges gets the earlier range's color.
			double min = Math.min(ac.getMinValue(), ac.getMaxValue());
			double max = Math.max(ac.getMinValue(), ac.getMaxValue());
			if(min <= value && value <= max){
				return ac.getColor(); 
			}
		}
		// -1 means no range matched. As an ARGB int, -1 is the same bit pattern as opaque white.
		return -1;
	}
	
	public int getHotAreaSize(){
		return areaColors.size();
	}
	
	public int getColorWithIndex(int index){
		return ((IFAreaColor)areaColors.get(index)).getColor();
	}
	
	public String getLegendLabelWithIndex(int index){
		IFAreaColor ac = (IFAreaColor)areaColors.get(index);
		// The label puts the max value first and the min value second, joined by a hyphen.
		return ac.getMaxValue() + "-" + ac.getMinValue();
	}
}
