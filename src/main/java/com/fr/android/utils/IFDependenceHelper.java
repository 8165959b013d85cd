/*
 * Records which parameter widgets depend on which. depMap is keyed by the lower-cased source
 * widget name and holds a list of lower-cased dependent names. The widget helpers read the value
 * or options dependence array of an IFParameter and add one edge for each entry, and subclasses
 * add edges from a JSON object. checkDependence and getDependence look names up without regard to
 * case.
 */
package com.fr.android.utils;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.convert.IFParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 依赖关系辅助类
 */
public abstract class IFDependenceHelper {

	protected Map<String, ArrayList<String>> depMap = new HashMap<String, ArrayList<String>>();
	
	/**
	 * 添加值依赖
	 *
	 */
	public void addValueDependence(IFParameter widget){
		if(widget != null){
			addDependence(widget, widget.getValueDependeceArray());
		}
	}
	
	/**
	 * 添加依赖
	 * 
	 * @param widget 参数控件
	 * @param depWidgetArray 依赖项
	 */
	private void addDependence(IFParameter widget, JSONArray depWidgetArray) {
		if(widget == null){
			return;
		}
		String widgetName = widget.getWidgetName();
		int len = depWidgetArray == null ? 0 : depWidgetArray.length();
		for (int i = 0; i < len; i++) {
			// A leading '$' is dropped, so widget 'B' with the entries ['$A'] records a -> [b].
			String name = depWidgetArray.optString(i);
			if(IFStringUtils.isNotEmpty(name) && name.startsWith("$")){
				addDependence(name.substring(1), widgetName);
			}else{
				addDependence(name, widgetName);
			}
		}
	}
	
	/**
	 * 添加下拉值依赖
	 *
	 */
	public void addOptionsDependence(IFParameter widget){
		if(widget != null){
			addDependence(widget, widget.getOptionsDependenceArray());
		}
	}

	/**
	 * 添加依赖
	 * 
	 * @param sourceWidgetName 源参数控件名
	 * @param dependenceWidgetName 依赖源参数的参数控件名
	 */
	public void addDependence(String sourceWidgetName, String dependenceWidgetName) {
		// Both names must be non-null, because toLowerCase runs before the blank check. A widget
		// that depends on itself, in any case, is skipped, and repeating a pair appends a
		// duplicate entry.
		if (IFComparatorUtils.equals(sourceWidgetName.toLowerCase(), dependenceWidgetName.toLowerCase())) {
			return;
		}

		if(IFStringUtils.isBlank(sourceWidgetName)|| IFStringUtils.isBlank(dependenceWidgetName)){
			return;
		}

		ArrayList<String> list = depMap.get(sourceWidgetName.toLowerCase());
		if (list == null || list.isEmpty()) {
			list = new ArrayList<String>();
		}
		
		list.add(dependenceWidgetName.toLowerCase());
		depMap.put(sourceWidgetName.toLowerCase(), list);
	}
	
	public boolean checkDependence(String sourceWidgetName){
		return depMap.containsKey(sourceWidgetName.toLowerCase());
	}
	
	/**
	 * Returns the map's own list, so changing the result changes the stored edges; an unknown name
	 * gives null.
	 */
	public ArrayList<String> getDependence(String sourceWidgetName){
		return depMap.get(sourceWidgetName.toLowerCase());
	}

	public abstract void addDependence(JSONObject dependenceObj);

}
