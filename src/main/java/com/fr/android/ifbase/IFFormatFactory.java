/*
 * Builds a Format from a pattern whose first character picks the kind: "D" followed by a
 * SimpleDateFormat pattern, "T" for IFTextFormat, and anything else a DecimalFormat pattern.
 */
package com.fr.android.ifbase;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

public class IFFormatFactory  {

    public static Format string2Format(String formatStr) {
        Format result;
        if (IFStringUtils.isEmpty(formatStr)) {
            result = null;
        } else if (formatStr.startsWith("D")) {
            String dateFormatStr = formatStr.substring(1, formatStr.length());
            result = new SimpleDateFormat(dateFormatStr);
        } else if (formatStr.startsWith("T")) {
            result = IFTextFormat.getInstance();
        } else {
            // The currency sign ¤ would print the locale's currency symbol; replacing it with the
            // literal fullwidth yen sign ￥ fixes the symbol whatever the locale. An invalid
            // pattern makes applyPattern throw IllegalArgumentException.
            String replaceSymbol = "\u00a4";
            DecimalFormat dformat = new DecimalFormat("");
            dformat.applyPattern(formatStr.replace(replaceSymbol, "\uffe5"));
            result = dformat;
        }
        return result;
    }
}
