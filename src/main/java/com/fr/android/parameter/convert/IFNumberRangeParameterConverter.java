/*
 * Writes a readable label for a number range object with min, max, closemin and closemax keys. The
 * localized parameter word goes between the bounds, with ≤ or < and ≥ or > chosen by whether each
 * bound is closed.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONObject;

public class IFNumberRangeParameterConverter extends IFAbstractParameterConverter implements IFParameterConverter4MultiEditor {
    private static final String[] COMPARE_SYMBOL = new String[]{"≤", "<"};
    private static final String[] COMPARE_SYMBOL_REVERSED = new String[]{"≥", ">"};

    public IFNumberRangeParameterConverter() {
    }

    public String convertValue4Label(String label, String value, JSONObject option) {
        return super.convertValue4Label(label, value, option);
    }

    public String convertValue4Label(JSONObject numberRangeObj) {
        String min = numberRangeObj.optString("min");
        String max = numberRangeObj.optString("max");
        String var = IFInternationalUtil.getString(IFContextHelper.getDeviceContext(), "fr_parameter_value");
        String value = "";
        if (numberRangeObj.length() > 1) {
            ;
        }

        // Both bounds empty give the localized no-limitation text.
        if (!IFStringUtils.isNotEmpty(max) && !IFStringUtils.isNotEmpty(min)) {
            value = IFInternationalUtil.getString("fr_no_limitation");
        } else if (IFStringUtils.isEmpty(max)) {
            // Only min set: closemin true and min 5 give the word, then "≥", then "5".
            value = var + this.getReversedCompareSymbol(numberRangeObj.optBoolean("closemin")) + min;
        } else if (IFStringUtils.isEmpty(min)) {
            value = var + this.getCompareSymbol(numberRangeObj.optBoolean("closemax")) + max;
        } else {
            // Both set: an open min of 1 and a closed max of 5 give "1<", the word, then "≤5".
            value = min + this.getCompareSymbol(numberRangeObj.optBoolean("closemin")) + var + this.getCompareSymbol(numberRangeObj.optBoolean("closemax")) + max;
        }

        return value;
    }

    private String getCompareSymbol(boolean isContain) {
        return isContain ? COMPARE_SYMBOL[0] : COMPARE_SYMBOL[1];
    }

    private String getReversedCompareSymbol(boolean isContain) {
        return isContain ? COMPARE_SYMBOL_REVERSED[0] : COMPARE_SYMBOL_REVERSED[1];
    }
}
