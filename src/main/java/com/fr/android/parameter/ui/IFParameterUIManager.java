package com.fr.android.parameter.ui;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Linkage of the parameters of one parameter list: which widgets load their options with the
 * value of which others ("dependence"). The name list is parallel to the widget list it is given.
 */
public class IFParameterUIManager {
    private final ArrayList<IFBaseWidget> widgets;
    private final List<String> widgetNames = new ArrayList<String>();
    /**
     * Lower-cased widget name to the lower-cased names of the widgets it depends on.
     */
    private final Map<String, List<String>> dependence = new HashMap<String, List<String>>();
    private final List<IFBaseWidget> linkedWidget = new ArrayList<IFBaseWidget>();

    public IFParameterUIManager(ArrayList<IFBaseWidget> widgets) {
        this.widgets = widgets;
    }

    public void addWidgetName(String name) {
        widgetNames.add(name);
    }

    public String getWidgetName(int index) {
        return widgetNames.get(index);
    }

    /**
     * Reads the widget's "dependence" names; a leading '$' is dropped.
     */
    public void addDependence(JSONObject widget) {
        JSONArray deps = widget == null ? null : widget.optJSONArray("dependence");
        int len = deps == null ? 0 : deps.length();
        if (len == 0) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < len; i++) {
            String name = deps.optString(i);
            if (IFStringUtils.isNotEmpty(name)) {
                names.add((name.startsWith("$") ? name.substring(1) : name).toLowerCase());
            }
        }
        dependence.put(widget.optString("widgetName").toLowerCase(), names);
    }

    /**
     * Finds the widgets that depend on the source; getLinkedWidget then gives them.
     */
    public boolean generateLinkage(String sourceWidgetName) {
        linkedWidget.clear();
        if (sourceWidgetName == null) {
            return false;
        }
        for (IFBaseWidget widget : widgets) {
            List<String> deps = dependence.get(widget.getWidgetName() == null ? "" : widget.getWidgetName().toLowerCase());
            if (deps != null && deps.contains(sourceWidgetName.toLowerCase())) {
                linkedWidget.add(widget);
            }
        }
        return !linkedWidget.isEmpty();
    }

    public List<IFBaseWidget> getLinkedWidget() {
        return linkedWidget;
    }
}
