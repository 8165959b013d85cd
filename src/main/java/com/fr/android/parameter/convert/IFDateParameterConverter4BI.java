/*
 * Builds a readable label for a date widget. The value is a JSON object of year, month, day and
 * quarter numbers, or a start/end pair of such objects. The words for start, end and each quarter
 * are localized strings read through the device context.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;

import org.json.JSONObject;

public class IFDateParameterConverter4BI extends IFAbstractParameterConverter implements IFParameterConverter4MultiEditor {
    /**
     * Resource keys for quarters one to four; quarter n uses index n-1.
     */
    static final String[] QUARTER_ID = new String[]{"fr_para_quarter_1st", "fr_para_quarter_2nd", "fr_para_quarter_3rd", "fr_para_quarter_4th"};

    public IFDateParameterConverter4BI() {
    }

    public String convertValue4Label(JSONObject dateWidgetValue) {
        // A null or empty object gives "". A "start" key selects the range form; otherwise year,
        // month, day and quarter are concatenated, so month 3, day 0 and quarter 0 give the year
        // followed by "-3".
        return dateWidgetValue != null && dateWidgetValue.length() > 0 ? (dateWidgetValue.has("start") ? this.makeValue4DataRange(dateWidgetValue) : this.makeValue4Year(dateWidgetValue) + this.makeValue4Month(dateWidgetValue) + this.makeValue4Day(dateWidgetValue) + this.makeValue4Quarter(dateWidgetValue)) : "";
    }

    private String makeValue4DataRange(JSONObject dateWidgetValue) {
        String value = "";
        JSONObject start = dateWidgetValue.optJSONObject("start");
        JSONObject end = dateWidgetValue.optJSONObject("end");
        if (start != null) {
            value = IFInternationalUtil.getString(IFContextHelper.getDeviceContext(), "fr_para_date_start") + ":" + this.makeValue4Year(start) + this.makeValue4Month(start) + this.makeValue4Day(start);
        }

        if (end != null) {
            value = value + " " + IFInternationalUtil.getString(IFContextHelper.getDeviceContext(), "fr_para_date_end") + ":" + this.makeValue4Year(end) + this.makeValue4Month(end) + this.makeValue4Day(end);
        }

        return value;
    }

    private String makeValue4Year(JSONObject dateWidgetValue) {
        // A missing year reads as 0 and prints "0".
        int year = dateWidgetValue.optInt("year");
        return "" + year;
    }

    private String makeValue4Month(JSONObject dateWidgetValue) {
        int month = dateWidgetValue.optInt("month", 0);
        // A month below 1, including a missing one, adds nothing; the same holds for days.
        return month < 1 ? "" : "-" + month;
    }

    private String makeValue4Day(JSONObject dateWidgetValue) {
        int day = dateWidgetValue.optInt("day", 0);
        return day < 1 ? "" : "-" + day;
    }

    private String makeValue4Quarter(JSONObject dateWidgetValue) {
        int quarter = dateWidgetValue.optInt("quarter", 0);
        String value = "";
        // Quarter 2, for example, reads the key at QUARTER_ID[1] and prefixes a space.
        if (quarter > 0) {
            value = " " + IFInternationalUtil.getString(IFContextHelper.getDeviceContext(), QUARTER_ID[quarter - 1]);
        }

        return value;
    }
}
