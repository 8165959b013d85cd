/*
 * Maps parameter values between the text a widget shows and the real value it submits. It uses the
 * entries under controlAttr.data as value/text pairs and writes results back into the option JSON.
 * Display text is read from option.value and the real value from controlAttr.value; each is split
 * into entries, looked up in a map built from the data pairs, and joined again with the option's
 * delimiter, which defaults to a comma. With no controlAttr, both come straight from option.value.
 * The other defaults return their input, so subclasses override what their widget needs.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IFAbstractParameterConverter implements IFParameterConverter {
    public IFAbstractParameterConverter() {
    }

    public JSONObject convertPara(JSONObject option) {
        return option;
    }

    /**
     * Writes value and realValue into the option and returns that same object; a null option is
     * returned as null with nothing written.
     */
    public JSONObject convertPara(String value, String realValue, JSONObject option) {
        if (option != null) {
            this.writeValue2Option(value, realValue, option);
        }

        return option;
    }

    public String convertToShortPath(String path) {
        return path;
    }

    public String convertValue(String value, JSONObject option) {
        return value;
    }

    /**
     * Ignores the value argument and reads the real value from the option instead.
     */
    public String convertRealValue(String value, JSONObject option) {
        return this.readRealValueFromOption(option);
    }

    public String reconvertValue(String value, JSONObject option) {
        return value;
    }

    /**
     * Example: value "a,b" with data [{value:a,text:A},{value:b,text:B}] maps value to text and
     * gives "A,B". An entry that already equals some text, such as "A", is kept; an entry matching
     * neither is dropped.
     */
    public String readValueFromOption(JSONObject option) {
        JSONObject controlAttr = option.optJSONObject("controlAttr");
        String delimiter = option.optString("delimiter", ",");
        String value;
        if (controlAttr == null) {
            value = this.getValueFromOption(option);
        } else {
            value = option.optString("value");
            JSONArray dataArray = controlAttr.optJSONArray("data");
            // Lookup is skipped when the value is empty or there is no data, so option.value is
            // returned as read.
            if (IFStringUtils.isNotEmpty(value) && dataArray != null && dataArray.length() > 0) {
                Map<String, String> map4ShowValue = this.getDataMap4ShowValue(dataArray);
                List<String> valueList = this.createValueList(value, delimiter);
                value = this.findValueFromMap(valueList, delimiter, map4ShowValue, this.getOptionTextList(dataArray));
            }
        }

        return value;
    }

    /**
     * Accepts a JSON array string such as ["a","b"]. If that does not parse, it accepts a
     * delimited string such as "a,b". Both give [a, b]. The delimiter is quoted before the
     * split, so "|" or "." split literally.
     */
    private List<String> createValueList(String value, String delimiter) {
        List<String> valueList = new ArrayList();

        try {
            JSONArray valueArray = new JSONArray(value);
            int examCount = valueArray == null ? 0 : valueArray.length();

            for (int i = 0; i < examCount; ++i) {
                valueList.add(valueArray.optString(i));
            }
        } catch (Exception e) {
            String[] values = value.split(Pattern.quote(delimiter));
            int examCount = values == null ? 0 : values.length;

            for (int i = 0; i < examCount; ++i) {
                valueList.add(values[i]);
            }
        }

        return valueList;
    }

    /**
     * Mirror of readValueFromOption: reads controlAttr.value, maps text to value and checks
     * entries against the value list, so "A,b" with the data above gives "a,b".
     */
    public String readRealValueFromOption(JSONObject option) {
        JSONObject controlAttr = option.optJSONObject("controlAttr");
        String delimiter = option.optString("delimiter", ",");
        String realValue;
        if (controlAttr == null) {
            realValue = this.getValueFromOption(option);
        } else {
            realValue = controlAttr.optString("value");
            JSONArray dataArray = controlAttr.optJSONArray("data");
            if (IFStringUtils.isNotEmpty(realValue) && dataArray != null && dataArray.length() > 0) {
                Map<String, String> map4RealValue = this.getDataMap4RealValue(dataArray);
                List<String> valueList = this.createValueList(realValue, delimiter);
                realValue = this.findValueFromMap(valueList, delimiter, map4RealValue, this.getOptionValueList(dataArray));
            }
        }

        return realValue;
    }

    protected String getValueFromOption(JSONObject option) {
        String delimiter = option.optString("delimiter", ",");
        JSONArray array = option.optJSONArray("value");
        String value;
        // A non-empty array such as [1,2] with delimiter ";" becomes "1;2"; a one-element array
        // gives that element with no delimiter.
        if (array != null && array.length() > 0) {
            value = "";

            for (int i = 0; i < array.length(); ++i) {
                value = value + array.opt(i);
                if (i < array.length() - 1) {
                    value = value + delimiter;
                }
            }
        } else {
            value = option.optString("value");
        }

        return value;
    }

    /**
     * Keys are option values, so a later duplicate value overwrites the earlier text.
     */
    protected Map<String, String> getDataMap4ShowValue(JSONArray data) {
        Map<String, String> map = new HashMap();

        for (int i = 0; i < data.length(); ++i) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                String key = object.optString("value");
                String value = object.optString("text");
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * Reverse of getDataMap4ShowValue, keyed by text; duplicate texts keep the last value.
     */
    protected Map<String, String> getDataMap4RealValue(JSONArray data) {
        Map<String, String> map = new HashMap();

        for (int i = 0; i < data.length(); ++i) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                String key = object.optString("text");
                String value = object.optString("value");
                map.put(key, value);
            }
        }

        return map;
    }

    private List<String> getOptionTextList(JSONArray data) {
        List<String> optionValueList = new ArrayList();

        for (int i = 0; i < data.length(); ++i) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                optionValueList.add(object.optString("text"));
            }
        }

        return optionValueList;
    }

    private List<String> getOptionValueList(JSONArray data) {
        List<String> optionValueList = new ArrayList();

        for (int i = 0; i < data.length(); ++i) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                optionValueList.add(object.optString("value"));
            }
        }

        return optionValueList;
    }

    /**
     * Keeps input order. Each entry is replaced by its mapped value when that is non-empty;
     * otherwise it is kept only if it already appears in optionValueList, and is dropped
     * otherwise.
     */
    protected String findValueFromMap(List<String> valueList, String delimiter, Map<String, String> map, List<String> optionValueList) {
        List<String> list = new ArrayList();

        for (int i = 0; i < valueList.size(); ++i) {
            String temp = map.get(valueList.get(i));
            if (IFStringUtils.isNotEmpty(temp)) {
                list.add(temp);
            } else if (optionValueList.contains(valueList.get(i))) {
                list.add(valueList.get(i));
            }
        }

        return IFStringUtils.join(delimiter, list);
    }

    public String convertValue4Label(String label, String value, JSONObject option) {
        return label;
    }

    /**
     * When controlAttr exists the pair is written to both objects, so either read path sees it. A
     * JSONException is logged and the later puts in that block are skipped.
     */
    public void writeValue2Option(String value, String realValue, JSONObject option) {
        if (option != null) {
            JSONObject controlAttr = option.optJSONObject("controlAttr");
            if (controlAttr == null) {
                try {
                    option.put("value", value);
                    option.put("realValue", realValue);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            } else {
                try {
                    option.put("value", value);
                    option.put("realValue", realValue);
                    controlAttr.put("value", value);
                    controlAttr.put("realValue", realValue);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            }
        }

    }

    /**
     * Reshapes a bound value to the form the editor expects. When needJSONArray is true, a value
     * lacking either bracket is wrapped, so a becomes ["a"]. Otherwise a bracketed value is
     * flattened: ["a","b"] loses its quotes and brackets and gives a,b with its commas kept.
     * Unquoted [1,2] with delimiter ";" has its commas replaced first and gives 1;2. Empty or null
     * values are returned as they are.
     */
    public String handleDataBinding(String value, JSONObject option) {
        if (!IFStringUtils.isEmpty(value)) {
            if (IFParaWidgetEditorFactory.needJSONArray(option)) {
                if (!value.contains("[") || !value.contains("]")) {
                    value = "[\"" + value + "\"]";
                }
            } else if (value.contains("[") && value.contains("]")) {
                value = value.contains("\"") ? value.replace("\"", "") : value.replace(",", getDelimiter(option));
                value = value.replace("[", "").replace("]", "");
            }
        }

        return value;
    }

    public String getDelimiter(JSONObject option) {
        return option.optString("delimiter", ",");
    }

    /**
     * Always returns null at this level.
     */
    public JSONArray generateDataArray(String value, String realValue) {
        return null;
    }
}
