/*
 * Converts single-choice combo values using the controlAttr.data pairs: convertValue maps a shown
 * text to its value, and convertValue4Label maps a value to its text for a label.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFComboParameterConverter extends IFAbstractParameterConverter {
    public IFComboParameterConverter() {
    }

    /**
     * Example: value "a" with data {value:a,text:A} gives "A". An unmatched or empty value, or
     * missing data, returns the label instead.
     */
    public String convertValue4Label(String label, String value, JSONObject option) {
        String finalValue = value;
        boolean useValue = false;
        if (IFStringUtils.isNotEmpty(value)) {
            JSONObject controlAttr = option.optJSONObject("controlAttr");
            if (controlAttr != null) {
                Map<String, String> map = new HashMap();
                JSONArray dataArray = controlAttr.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    // Duplicate values keep the text of the last entry.
                    for (int i = 0; i < dataArray.length(); ++i) {
                        JSONObject object = dataArray.optJSONObject(i);
                        if (object != null) {
                            String key = object.optString("value");
                            String txt = object.optString("text");
                            map.put(key, txt);
                        }
                    }

                    String showValue = map.get(value);
                    if (IFStringUtils.isEmpty(showValue)) {
                        finalValue = value;
                    } else {
                        finalValue = showValue;
                        useValue = true;
                    }
                }
            }
        }

        return useValue ? finalValue : label;
    }

    /**
     * Scans data in order and returns the value of the first entry whose text equals the input, so
     * text "A" gives "a". With no match, the input comes back unchanged through the base method;
     * with no controlAttr or empty data, it is returned directly.
     */
    public String convertValue(String value, JSONObject option) {
        String realValue = value;
        JSONObject controlAttr = option.optJSONObject("controlAttr");
        if (controlAttr != null) {
            JSONArray dataArray = controlAttr.optJSONArray("data");
            if (dataArray != null && dataArray.length() != 0) {
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject object = dataArray.optJSONObject(i);
                    if (object != null && IFComparatorUtils.equals(object.optString("text"), value)) {
                        realValue = object.optString("value");
                        return realValue;
                    }
                }

                realValue = super.convertValue(value, option);
            }
        }

        return realValue;
    }
}
