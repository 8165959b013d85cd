package com.fr.android.parameter.ui.widget;

import org.json.JSONObject;

/**
 * What the report needs to know about a parameter editor type.
 */
public class IFParaWidgetEditorFactory {

    private IFParaWidgetEditorFactory() {
    }

    /**
     * Whether the widget's value goes to the server as a JSON array.
     */
    public static boolean needJSONArray(JSONObject widgetOptions) {
        return widgetOptions != null && widgetOptions.optBoolean("returnArray");
    }

    /**
     * Whether the editor of this type chooses from a dictionary, whose widget options are then
     * kept with the written data.
     */
    public static boolean needCacheData(String type) {
        return "combo".equals(type) || "combocheckbox".equals(type) || "tagcombocheckbox".equals(type)
                || "tree".equals(type) || "treecombobox".equals(type) || "radiogroup".equals(type) || "checkboxgroup".equals(type);
    }
}
