/*
 * Declares what a BI widget offers for linkage and drilling. Callers fetch relate or drill
 * descriptors as JSON for a category column or a series row. They then pass those descriptors back
 * through the drill, relate and filter calls, which change what the widget shows.
 */
package com.fr.android.ui;

import com.fr.android.bi.utils.IFBIRelateInterface;

import org.json.JSONObject;

public interface IFBIWidgetInterface {

    JSONObject getRelateOptions(String colIndex, String value);

    JSONObject getCateDrillInfo(String colIndex);

    JSONObject getSeriesDrillInfo(String rowIndex);

    void doCateDrillDown(JSONObject drillParams, JSONObject drillValue);

    void doCateDrillUp(JSONObject drillParams);

    void doSeriesDrillDown(JSONObject drillParams, JSONObject drillValue);

    void doSeriesDrillUp(JSONObject drillParams);

    void setRelateInterface(IFBIRelateInterface bindRelate);

    void doRelate(JSONObject relateOptions);

    void doFilterParameter(JSONObject parameters);

    void doFilterDimensions(JSONObject parameters, JSONObject views, JSONObject sort);

    String getBIWidgetId();

    void showDrillMessage(String message);
}
