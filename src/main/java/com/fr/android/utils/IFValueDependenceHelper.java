package com.fr.android.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Value dependence of parameters: a widget whose value is worked out from the values of the
 * widgets named in its "valueDependence".
 */
public class IFValueDependenceHelper extends IFDependenceHelper {

    @Override
    public void addDependence(JSONObject dependenceObj) {
        addNamedDependence(this, dependenceObj, "valueDependence");
    }

    static void addNamedDependence(IFDependenceHelper helper, JSONObject widget, String key) {
        JSONArray names = widget == null ? null : widget.optJSONArray(key);
        String widgetName = widget == null ? null : widget.optString("widgetName");
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            helper.addDependence(name.startsWith("$") ? name.substring(1) : name, widgetName);
        }
    }
}
