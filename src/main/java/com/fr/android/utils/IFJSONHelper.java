/*
 * Reorders the widget items of a template so they follow the name order in its itemsIndex array.
 * adjustSeq collects the matching items through getMobileSeq, writes them back over the front of
 * the items array and blanks the remaining slots.
 */
package com.fr.android.utils;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFJSONHelper {

    public static void adjustSeq(JSONObject templateInfo) {
        if (templateInfo != null) {
            JSONArray app_index = templateInfo.optJSONArray("itemsIndex");
            if(app_index == null || app_index.length() <= 1){
                return;
            }
            JSONArray app_items = templateInfo.optJSONArray("items");

            // The reordered list holds references to the original objects and is built in full
            // before any write, so overwriting positions in place loses nothing. Example: items
            // [X, Y, Z] with itemsIndex [Z, X] become [Z, X, {}].
            ArrayList<JSONObject> tmpArrays = getMobileSeq(app_items, app_index);
            for (int i = 0; i < tmpArrays.size(); i++) {
                try {
                    app_items.put(i, tmpArrays.get(i));
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            }

            // Slots beyond the matched items get empty objects, so the array keeps its length
            // while unmatched items drop out.
            if (tmpArrays.size() < app_items.length()) {
                for (int i = tmpArrays.size(); i < app_items.length(); i++) {
                    try {
                        app_items.put(i, new JSONObject());
                    } catch (JSONException e) {
                        IFLogger.error(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * For each index name in order, scans every item and takes one whose widgetName equals it, or
     * whose first child in its own items array has that widgetName. An item matched by several
     * names is added once per match; non-object entries are logged and skipped.
     */
    private static ArrayList<JSONObject> getMobileSeq(JSONArray items, JSONArray indexes) {
        ArrayList<JSONObject> arrayWidget = new ArrayList<JSONObject>();

        for (int index = 0; index < indexes.length(); index++) {
            for (int j = 0; j < items.length(); j++) {
                JSONObject widgetJO = items.optJSONObject(j);
                if (widgetJO == null) {
                    IFLogger.error("IFJSONHelper: error in optJSONObject");
                } else {
                    String targetName = indexes.optString(index);
                    String widgetName = widgetJO.optString("widgetName");
                    if (IFComparatorUtils.equals(targetName, widgetName)) {
                        arrayWidget.add(widgetJO);
                    } else {
                        JSONArray tmpItems = widgetJO.optJSONArray("items");
                        if (tmpItems != null && tmpItems.optJSONObject(0) != null) {
                            JSONObject tmpJO = tmpItems.optJSONObject(0);
                            targetName = indexes.optString(index);
                            widgetName = tmpJO.optString("widgetName");
                            if (IFComparatorUtils.equals(targetName, widgetName)) {
                                arrayWidget.add(widgetJO);
                            }
                        }
                    }
                }
            }
        }
        return arrayWidget;
    }
}
