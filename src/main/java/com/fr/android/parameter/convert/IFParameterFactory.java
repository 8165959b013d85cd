package com.fr.android.parameter.convert;

import android.content.Context;

import com.fr.android.stable.IFLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Makes the parameter control behind a fill-in cell from the cell's widget options. Every type is
 * edited as text here; the converter of the widget type maps the shown text to the stored value
 * through the options' dictionary ("controlAttr.data").
 */
public class IFParameterFactory {

    private static final Map<String, Class<? extends IFParameterConverter>> CONVERTERS = new HashMap<String, Class<? extends IFParameterConverter>>();

    static {
        CONVERTERS.put("combo", IFComboParameterConverter.class);
        CONVERTERS.put("checkbox", IFCheckboxParameterConverter.class);
        CONVERTERS.put("checkboxgroup", IFCheckboxGroupParameterConverter.class);
        CONVERTERS.put("radiogroup", IFRadioGroupParameterConverter.class);
        CONVERTERS.put("datetime", IFDateTimeParameterConverter.class);
        CONVERTERS.put("numberrange", IFNumberRangeParameterConverter.class);
        CONVERTERS.put("tagcombocheckbox", IFTagComboBoxParameterConverter.class);
        CONVERTERS.put("treecombobox", IFTreeComboBoxParameterConverter.class);
    }

    private IFParameterFactory() {
    }

    static IFParameterConverter converterOf(String type) {
        Class<? extends IFParameterConverter> clazz = CONVERTERS.get(type);
        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
        return new IFAbstractParameterConverter() {
        };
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

        private final IFParameterConverter converter;
        private String text = "";

        TextParameter(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject widgetOptions, String sessionID) {
            super(context, jsCx, scope, widgetOptions, sessionID);
            converter = converterOf(getType());
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text == null ? "" : text;
            if (widgetOptions != null) {
                converter.writeValue2Option(this.text, this.text, widgetOptions);
            }
        }

        @Override
        public String getRealValue() {
            return widgetOptions == null ? text : converter.readRealValueFromOption(widgetOptions);
        }
    }
}
