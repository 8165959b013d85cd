/*
 * Chooses a converter by the widget's type string and builds the IFParameter around it. A null
 * widget gives null rather than a parameter. Types not listed get an anonymous
 * IFAbstractParameterConverter, so a parameter is still built for an unknown or empty type. When
 * the built parameter has no widget name, the label passed in becomes its name.
 */
package com.fr.android.parameter.convert;

import android.content.Context;

import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Builds a report parameter from its widget JSON, with the converter of its widget type.
 */
public class IFParameterFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private IFParameterFactory() {
    }

    /**
     * A missing widget gives no parameter.
     */
    public static IFParameter createParameter(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String label,
                                              JSONObject widget, String sessionID) {
        if (widget == null) {
            return null;
        }
        IFParameter parameter = new IFParameter(context, jsCx, scope, label, widget, sessionID, createConverter(widget.optString("type")));
        // A fill-in cell's widget options may not name the widget; the cell passes its name as label.
        if (IFStringUtils.isEmpty(parameter.getWidgetName())) {
            parameter.setWidgetName(label);
        }
        return parameter;
    }

    /**
     * Matches the type exactly with equals. For example, "tree" and "treecombobox" share the tree
     * converter, while "Combo" or an empty type falls through to the default.
     */
    static IFParameterConverter createConverter(String type) {
        if ("combo".equals(type)) {
            return new IFComboParameterConverter();
        } else if ("radiogroup".equals(type)) {
            return new IFRadioGroupParameterConverter();
        } else if ("checkboxgroup".equals(type)) {
            return new IFCheckboxGroupParameterConverter();
        } else if ("tagcombocheckbox".equals(type)) {
            return new IFTagComboBoxParameterConverter();
        } else if ("checkbox".equals(type)) {
            return new IFCheckboxParameterConverter();
        } else if ("datetime".equals(type)) {
            return new IFDateTimeParameterConverter();
        } else if ("treecombobox".equals(type) || "tree".equals(type)) {
            return new IFTreeComboBoxParameterConverter();
        } else if ("numberrange".equals(type)) {
            return new IFNumberRangeParameterConverter();
        } else if ("bi_date".equals(type)) {
            return new IFDateParameterConverter4BI();
        }
        // An empty subclass, so every method keeps the abstract base's own behaviour.
        return new IFAbstractParameterConverter() {
        };
    }
}
