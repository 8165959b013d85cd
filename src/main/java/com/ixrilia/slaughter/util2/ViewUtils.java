/*
 * String, number and TextView helpers. The parse helpers return 0 instead of throwing for null,
 * empty or malformed text, and formatTwoDecimals always prints exactly two decimals.
 */
package com.ixrilia.slaughter.util2;

import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ViewUtils {

    private static String TAG = "ViewUitl";
    public static String substringAfter(String src, String separator){
        // Skips one character past the first match, so ("a-b-c", "-") gives "b-c". A separator
        // that is not found gives index 0, which returns all of src.
        return src.substring(src.indexOf(separator)+1,src.length());
    }

    public static String getTrimmedText(TextView textView){
        // Returns "" for a null view. Otherwise the view's text is returned with leading and
        // trailing whitespace removed.
        if(textView == null) return "";
        return textView.getText().toString().trim();
    }

    public static double parseDoubleSafe(String str){
        try {
            return str!=null&&!str.equals("")?Double.parseDouble(str):0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseIntSafe(String str){
        try {
            return str!=null&&!str.equals("")?Integer.parseInt(str):0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保留两位小数，并强制展示两位小数。
     */
    public static String formatTwoDecimals(double d){
        // new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored slightly
        // below that, rounds HALF_UP to 2.67. The "0.00" format then pads the result, so 1.5
        // becomes "1.50".
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
        d = bd.doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }
}
