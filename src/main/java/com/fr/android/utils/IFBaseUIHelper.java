package com.fr.android.utils;

import android.content.Context;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;

/**
 * Date patterns that typed-in parameter values are tried against. KEY_REGEX holds the separators
 * a value can contain; a pattern is tried when it contains the separator found in the value.
 */
public class IFBaseUIHelper {
    private static final String YEAR = "\u5e74";
    private static final String MONTH = "\u6708";
    private static final String DAY = "\u65e5";

    public static String[] KEY_REGEX = new String[]{"-", "/", ".", YEAR};

    public static String[] DATE_REGEX = buildDateRegex(YEAR, MONTH, DAY);

    private static String[] buildDateRegex(String year, String month, String day) {
        return new String[]{
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM",
                "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy/MM",
                "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd", "yyyy.MM",
                "yyyy" + year + "MM" + month + "dd" + day + " HH:mm:ss",
                "yyyy" + year + "MM" + month + "dd" + day,
                "yyyy" + year + "MM" + month,
                "yyyyMMdd", "HH:mm:ss"
        };
    }

    /**
     * Takes the year, month and day words of the device language (strings fr_year, fr_month,
     * fr_day) into the patterns.
     */
    public static void convertNames(Context context) {
        String year = word(context, "fr_year", YEAR);
        String month = word(context, "fr_month", MONTH);
        String day = word(context, "fr_day", DAY);
        KEY_REGEX = new String[]{"-", "/", ".", year};
        DATE_REGEX = buildDateRegex(year, month, day);
    }

    private static String word(Context context, String key, String fallback) {
        String value = IFInternationalUtil.getString(context, key);
        return IFStringUtils.isEmpty(value) || IFStringUtils.equals(value, key) ? fallback : value;
    }
}
