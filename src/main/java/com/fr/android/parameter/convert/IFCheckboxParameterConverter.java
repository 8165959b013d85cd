/*
 * Supplies a checkbox's value as text, falling back to the option's own value when the given one
 * is empty.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFUIHelper;

import org.json.JSONObject;

public class IFCheckboxParameterConverter extends IFAbstractParameterConverter {
    public IFCheckboxParameterConverter() {
    }

    public String convertValue(String value, JSONObject option) {
        String result = value;
        if (!IFStringUtils.isNotEmpty(value)) {
            // A boolean true or the text "true" in any case gives "true"; anything else, including
            // a missing value, gives "false".
            if (!option.optBoolean("value") && !IFUIHelper.equalsNoCap(option.optString("value"), "true")) {
                result = "false";
            } else {
                result = "true";
            }
        }

        return result;
    }
}
