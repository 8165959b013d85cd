/*
 * Converts checkbox-group values, which hold several entries joined by a delimiter, between their
 * stored form, option texts and a display form joined by "、". convertPara derives both strings
 * from the option and writes them back. convertValue4Label turns a raw value into option texts
 * when at least one entry matches, and otherwise keeps the given label.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFCheckboxGroupParameterConverter extends IFAbstractParameterConverter {
    public IFCheckboxGroupParameterConverter() {
    }

    /**
     * Reads the display text first, then the real value, then writes both into the option through
     * the overload below.
     */
    public JSONObject convertPara(JSONObject option) {
        String value = this.readValueFromOption(option);
        this.convertPara(value, this.convertRealValue(value, option), option);
        return option;
    }

    public JSONObject convertPara(String value, String realValue, JSONObject option) {
        if (option != null) {
            if (IFStringUtils.isNotEmpty(value)) {
                String delimiter = option.optString("delimiter");
                // A leading delimiter is removed, so ",a,b" becomes "a,b". With no delimiter key
                // the delimiter is empty and nothing changes; a value made only of the delimiter
                // is kept.
                if (value.startsWith(delimiter) && value.length() > delimiter.length()) {
                    value = value.substring(delimiter.length());
                }
            }

            this.writeValue2Option(value, realValue, option);
        }

        return option;
    }

    /**
     * Example: "a,b" with the default comma gives "a、b".
     */
    public String reconvertValue(String value, JSONObject option) {
        return value.replace(this.getDelimiter(option), "、");
    }

    /**
     * The value argument is not used; the value is re-read from the option. The delimiter is
     * quoted before the split, so it matches literally.
     */
    public String convertValue(String value, JSONObject option) {
        String ascValue = this.readValueFromOption(option);
        return IFStringUtils.isNotEmpty(ascValue) ? IFStableUtils.join(ascValue.split(Pattern.quote(this.getDelimiter(option))), "、") : ascValue;
    }

    public String convertRealValue(String value, JSONObject option) {
        return this.readRealValueFromOption(option);
    }

    public String convertValue4Label(String label, String value, JSONObject option) {
        boolean useValue = false;
        String finalValue = value;
        if (IFStringUtils.isNotEmpty(value)) {
            String delimiter = this.getDelimiter(option);
            // A value already joined with "、", as reconvertValue produces, is split on "、"
            // instead.
            if (!value.contains(delimiter) && value.contains("、")) {
                delimiter = "、";
            }

            JSONObject controlAttr = option.optJSONObject("controlAttr");
            if (controlAttr != null) {
                Map<String, String> map = new HashMap();
                JSONArray dataArray = controlAttr.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    String[] values = value.split(Pattern.quote(delimiter));
                    String showValue = "";
                    finalValue = showValue;

                    String key;
                    JSONObject object;
                    for (int l = 0; l < dataArray.length(); ++l) {
                        object = dataArray.optJSONObject(l);
                        if (object != null) {
                            key = object.optString("value");
                            String txt = object.optString("text");
                            map.put(key, txt);
                        }
                    }

                    // Each piece is appended after a delimiter, as its text when mapped or as
                    // itself otherwise. With a mapped to A, "a,b" builds ",A,b", which is trimmed
                    // below to "A,b". One match is enough to return the built string.
                    for (String tmpValue : values) {
                        String tmpShowValue = map.get(tmpValue);
                        if (IFStringUtils.isNotEmpty(tmpShowValue)) {
                            tmpShowValue = finalValue + delimiter + tmpShowValue;
                            useValue = true;
                        } else {
                            tmpShowValue = finalValue + delimiter + tmpValue;
                        }

                        finalValue = tmpShowValue;
                    }
                }
            }

            if (finalValue.startsWith(delimiter) && finalValue.length() > 1) {
                finalValue = finalValue.substring(delimiter.length(), finalValue.length());
            }
        }

        // With no controlAttr, no data or no matching entry, the label is returned unchanged.
        return useValue ? finalValue : label;
    }
}
