package com.fr.android.parameter.ui.widget;

import android.content.Context;

import com.fr.android.parameter.utils.IFParaEditListener;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

import java.util.Arrays;
import java.util.List;

/**
 * The parameter widget types the app edits, and the editor of each. A widget "type" in the report
 * server's JSON is one of these names.
 */
public class IFParaWidgetEditorFactory {
    static final String COMBO = "combo";
    static final String RADIO_GROUP = "radiogroup";
    static final String CHECKBOX_GROUP = "checkboxgroup";
    static final String TAG_COMBO = "tagcombocheckbox";
    static final String NUMBER_RANGE = "numberrange";
    static final String BI_TEXT = "bi_text";
    static final String BI_TREE = "bi_tree";
    static final String CHECKBOX = "checkbox";

    private static final List<String> TREE_TYPES = Arrays.asList("tree", "treecombobox", BI_TREE);
    private static final List<String> CONTAINER_TYPES = Arrays.asList("absolute", "container");
    private static final List<String> LOADED_TYPES = Arrays.asList(COMBO, "combocheckbox", RADIO_GROUP, CHECKBOX_GROUP, TAG_COMBO, "tree", "treecombobox");

    private IFParaWidgetEditorFactory() {
    }

    /**
     * The type has an editor of its own.
     */
    public static boolean checkSupport(String type) {
        return COMBO.equals(type) || RADIO_GROUP.equals(type) || CHECKBOX_GROUP.equals(type) || TAG_COMBO.equals(type)
                || NUMBER_RANGE.equals(type) || BI_TEXT.equals(type) || BI_TREE.equals(type);
    }

    /**
     * The value is changed in the row itself (a tap switches a check box), without an editor.
     */
    public static boolean hasNoEditor(String type) {
        return CHECKBOX.equals(type);
    }

    public static boolean needJSONArray(JSONObject option) {
        return option != null && option.optBoolean("returnArray");
    }

    /**
     * A container whose first supported inner widget stands for it.
     */
    public static boolean compatChildElement(String type) {
        return CONTAINER_TYPES.contains(type);
    }

    public static boolean hasTreeTypeData(String type) {
        return TREE_TYPES.contains(type);
    }

    /**
     * The widget's options come from the server and are kept for offline use.
     */
    public static boolean needCacheData(String type) {
        return LOADED_TYPES.contains(type);
    }

    /**
     * The editor of a supported type, or null.
     */
    public static IFParaBaseEditor createEditor(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject options,
                                                String widgetName, IFParaEditListener listener) {
        String type = options.optString("type");
        if (COMBO.equals(type) || RADIO_GROUP.equals(type)) {
            return new IFParaDropDownComboBoxEditor(context, cx, scope, options, widgetName, listener);
        } else if (CHECKBOX_GROUP.equals(type)) {
            return new IFParaCheckboxGroupEditor(context, cx, scope, options, widgetName, listener);
        } else if (TAG_COMBO.equals(type)) {
            return new IFParaDropDownCheckboxEditor(context, cx, scope, options, widgetName, listener);
        } else if (NUMBER_RANGE.equals(type)) {
            return new IFParaNumberRangeEditor(context, cx, scope, options, widgetName, listener);
        } else if (BI_TEXT.equals(type)) {
            return new IFParaText4BIEditor(context, cx, scope, options, widgetName, listener);
        } else if (BI_TREE.equals(type)) {
            return new IFParaTreeComboBox4BIEditor(context, cx, scope, options, widgetName, listener, true);
        }
        return null;
    }
}
