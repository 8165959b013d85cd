/*
 * Converts a date-time parameter between formatted text and an option value of the form
 * {"date_milliseconds": n}. convertPara parses text with the option's format into milliseconds and
 * stores that object under value. convertValue formats it back with the same format, which
 * defaults to yyyy-MM-dd, and also serves as the real value.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFLogger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IFDateTimeParameterConverter extends IFAbstractParameterConverter {
    public IFDateTimeParameterConverter() {
    }

    public JSONObject convertPara(JSONObject option) {
        JSONObject valueJSON = option.optJSONObject("value");
        if (valueJSON != null) {
            try {
                String milliseconds = String.valueOf(valueJSON.optLong("date_milliseconds"));
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }

        return option;
    }

    public JSONObject convertPara(String value, String realValue, JSONObject option) {
        if (option != null) {
            if (IFStringUtils.isNotEmpty(value)) {
                // Text such as a formatted date becomes a millisecond string before the numeric
                // parse below.
                value = this.reconvertValue4JSON(value, option);
            }

            JSONObject valueJSON = new JSONObject();

            try {
                long millisecond = 0L;
                if (IFStringUtils.isNotBlank(value)) {
                    try {
                        // Text that is neither a parseable date nor a number is logged and stored
                        // as 0.
                        millisecond = Long.parseLong(value);
                    } catch (Exception e) {
                        IFLogger.error(e.getMessage());
                    }

                    valueJSON.put("date_milliseconds", millisecond);
                } else {
                    // Blank text stores an empty string, which convertValue later shows as empty
                    // text.
                    valueJSON.put("date_milliseconds", "");
                }

                option.put("value", valueJSON);
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
        }

        return option;
    }

    public String reconvertValue4JSON(String value, JSONObject option) {
        if (IFStringUtils.isNotEmpty(value)) {
            // Tries the option's format first, then parseDate with no format. If both fail the
            // text is returned as is, so a millisecond string passes straight through.
            Date date = IFUIHelper.parseDate(value, option.optString("format", "yyyy-MM-dd"));
            if (date == null) {
                date = IFUIHelper.parseDate(value);
            }

            if (date != null) {
                value = String.valueOf(date.getTime());
            }
        }

        return value;
    }

    public String convertValue(String value, JSONObject option) {
        String format = option.optString("format", "yyyy-MM-dd");
        JSONObject valueJSON = option.optJSONObject("value");
        String millisecond = option.optString("value");
        value = "";
        // Ignores the argument. A plain non-blank string value is returned as stored; an object is
        // formatted from its milliseconds.
        if (valueJSON == null && !IFStringUtils.isBlank(millisecond)) {
            value = millisecond;
        } else if (valueJSON != null && IFStringUtils.isNotBlank(valueJSON.optString("date_milliseconds"))) {
            // A stored "" is left as empty text.
            long milliseconds = valueJSON.optLong("date_milliseconds");
            value = IFUIHelper.getTimeStr(format, milliseconds);
        }

        return value;
    }

    public String convertRealValue(String value, JSONObject option) {
        return this.convertValue(value, option);
    }
}
