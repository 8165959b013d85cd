package com.fr.android.utils;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.parameter.convert.IFParameter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options dependence of parameters: a widget whose options are loaded with the values of the
 * widgets named in its "dependence". When a source changes, each dependent parameter gets the new
 * value and loads its options again when it is next edited.
 */
public class IFOptionsDependenceHelper extends IFDependenceHelper {

    @Override
    public void addDependence(JSONObject dependenceObj) {
        IFValueDependenceHelper.addNamedDependence(this, dependenceObj, "dependence");
    }

    public void doOptionsDep(String widgetName, String realValue, List<IFParameter> parameters) {
        if (widgetName == null || parameters == null || !checkDependence(widgetName)) {
            return;
        }
        ArrayList<String> dependents = getDependence(widgetName);
        Map<String, String> depValue = new HashMap<String, String>();
        depValue.put(widgetName, realValue);
        for (IFParameter parameter : parameters) {
            for (String name : dependents) {
                if (IFComparatorUtils.equals(parameter.getWidgetName().toLowerCase(), name)) {
                    parameter.setDepParaMap(depValue);
                    parameter.setNeedRefresh(true);
                }
            }
        }
    }
}
