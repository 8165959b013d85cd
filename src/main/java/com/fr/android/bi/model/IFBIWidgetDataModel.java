/*
 * Holds one BI widget's settings and layout data parsed from JSON and writes it back out.
 * parseJSON reads the "settings" block and the top-level keys into fields and turns each
 * "dimensions" entry into an IFBIDimensionModel. toJSONObject rebuilds an object with the same
 * keys, turning the dimension list back into a map keyed by each model's key id. The getters
 * expose name, type, title visibility, title centering and whether type 4 shows a total page
 * count.
 */
package com.fr.android.bi.model;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFBIWidgetDataModel {

    private JSONObject bounds;
    private JSONObject view;
    private String name;
    private int type;
    private String widgetTitle;
    private JSONObject filterValue;
    private int page;
    private int showCount;
    private JSONArray sortSequence;
    private List<IFBIDimensionModel> dimensionsList;
    //setting
    private boolean showNumber;
    private boolean freezeFirstColumn;
    private boolean showName;
    private String themeColor;
    private JSONArray columnSize;
    private int tableStyle;
    private boolean titleCenter;

    public IFBIWidgetDataModel(JSONObject jsonObject) {
        parseJSON(jsonObject);
    }

    public void parseJSON(JSONObject jsonObject) {
        // The settings fields are assigned only when the block exists; otherwise they keep their
        // previous values, which for a new instance are false, 0 or null. Missing keys read
        // through opt calls give false, 0 or "" instead of throwing.
        JSONObject settingObject = jsonObject.optJSONObject("settings");

        if (settingObject != null) {
            showNumber = settingObject.optBoolean("show_number");
            freezeFirstColumn = settingObject.optBoolean("freeze_first_column");
            themeColor = settingObject.optString("theme_color");
            tableStyle = settingObject.optInt("table_style");
            showName = settingObject.optBoolean("show_name");
            columnSize = settingObject.optJSONArray("column_size");
            // Only name_pos 21 counts as centered; any other or missing value gives false.
            titleCenter = settingObject.optInt("name_pos", 0) == 21;
        }
        sortSequence = jsonObject.optJSONArray("sort_sequence");

        showCount = jsonObject.optInt("showCount");

        type = jsonObject.optInt("type");

        widgetTitle = jsonObject.optString("widget_title");

        bounds = jsonObject.optJSONObject("bounds");

        page = jsonObject.optInt("page");

        name = jsonObject.optString("name");

        parseDimensions(jsonObject.optJSONObject("dimensions"));

        view = jsonObject.optJSONObject("view");

        filterValue = jsonObject.optJSONObject("filter_value");
    }

    public void parseDimensions(JSONObject dimensions) {
        // The list is replaced on each call and stays empty when dimensions is absent; its order
        // follows the JSON object's key iteration.
        dimensionsList = new ArrayList<IFBIDimensionModel>();
        if (dimensions != null) {
            Iterator<?> keys = dimensions.keys();
            while (keys.hasNext()) {
                String keyId = keys.next().toString();
                dimensionsList.add(new IFBIDimensionModel(keyId, dimensions.optJSONObject(keyId)));
            }
        }
    }

    public JSONObject toJSONObject() {
        // org.json drops a key whose put value is null, so null fields such as a missing bounds or
        // view are left out rather than written as null.
        JSONObject jsonObject = new JSONObject();
        JSONObject settingObject = new JSONObject();
        try {
            settingObject.put("show_number", showNumber);
            // The freeze flag is written under both key spellings, while parseJSON reads only
            // freeze_first_column.
            settingObject.put("freeze_first_cloumn", freezeFirstColumn);
            settingObject.put("freeze_first_column", freezeFirstColumn);
            settingObject.put("theme_color", themeColor);
            settingObject.put("table_style", tableStyle);
            settingObject.put("show_name", showName);
            settingObject.put("column_size", columnSize);
            // name_pos is written only when centered, so parsing this output gives back the same
            // titleCenter.
            if (titleCenter) {
                settingObject.put("name_pos", 21);
            }

            jsonObject.put("settings", settingObject);

            jsonObject.put("sort_sequence", sortSequence);

            jsonObject.put("showCount", showCount);

            jsonObject.put("type", type);

            jsonObject.put("widget_title", widgetTitle);

            jsonObject.put("bounds", bounds);

            jsonObject.put("page", page);

            jsonObject.put("name", name);

            JSONObject dimensionJSONObject = new JSONObject();
            for (IFBIDimensionModel dimensionModel : dimensionsList) {
                // Null entries are skipped, and when models share a key id only the last one stays
                // in the map.
                if (dimensionModel != null) {
                    dimensionJSONObject.put(dimensionModel.getKeyId(), dimensionModel.toJSONObject());
                }
            }

            jsonObject.put("dimensions", dimensionJSONObject);

            jsonObject.put("view", view);

            jsonObject.put("filter_value", filterValue);

        } catch (JSONException e) {
            // On a JSONException the error is logged and the partly filled object is still
            // returned.
            IFLogger.error(e.getLocalizedMessage());
        }
        return jsonObject;
    }

    public String getWidgetName(){
        return name;
    }

    public int getType(){
        return type;
    }

    public boolean isShowTitle(){
        return showName;
    }


    /**
     * Compares the type as text with "4", so this is true only when type is 4.
     */
    public boolean showTotalPage(){
        return IFStringUtils.equals(type + "", "4");

    }

    public boolean isTitleCenter(){
        return titleCenter;
    }
}
