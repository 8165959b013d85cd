package com.fr.android.parameter.convert;

import android.content.Context;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Makes the parameter control behind a fill-in cell from the cell's widget options. Every type is
 * edited as text here; a dictionary in the options ("controlAttr.data") maps the shown text to the
 * stored value.
 */
public class IFParameterFactory {

    private IFParameterFactory() {
    }

    public static IFParameter createParameter(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String widgetName,
                                              JSONObject widgetOptions, String sessionID) {
        TextParameter parameter = new TextParameter(context, jsCx, scope, widgetOptions, sessionID);
        parameter.setWidgetName(widgetName);
        parameter.setVisible(widgetOptions == null || !widgetOptions.optBoolean("invisible", false));
        return parameter;
    }

    /**
     * A parameter whose value is its text.
     */
    static class TextParameter extends IFParameterWidget {

        private String text = "";

        TextParameter(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject widgetOptions, String sessionID) {
            super(context, jsCx, scope, widgetOptions, sessionID);
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text == null ? "" : text;
        }
    }
}
