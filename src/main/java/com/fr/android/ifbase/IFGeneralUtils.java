/*
 * Converts loose values to numbers or text, handing number parsing and printing to IFStableUtils,
 * and adds an ASCII letter test and a URL plausibility check.
 */
package com.fr.android.ifbase;

import java.net.URL;

public class IFGeneralUtils {
    public static int ascCodeA = Character.valueOf('A');
    public static int ascCodeZ = Character.valueOf('Z');
    public static int ascCodea = Character.valueOf('a');
    public static int ascCodez = Character.valueOf('z');
    public static int ascCode0 = Character.valueOf('0');
    public static int ascCode9 = Character.valueOf('9');
    public static int ascCodef = Character.valueOf('f');
    public static int ascCodeW = Character.valueOf('W');
    private static final int TAIL_LENGTH = 9;


    /**
     * 把Object转换成Number类型
     *
     * @param value      对象
     * @param isNullable 是否接受null值，true的话当value为null就返回null，false为0
     * @return 返回数值
     */
    public static Number objectToNumber(Object value, boolean isNullable) {
        // With isNullable false the result is never null: null input and unparseable text both
        // give Integer 0.
        Number result;
        if (value == null) {
            result = isNullable ? null : 0;
        } else if (value instanceof Number) {
            result = (Number) value;
        } else {
            String str = objectToString(value);
            // Surrounding whitespace is trimmed before parsing.
            result = string2Number(str == null ? str : str.trim());

            if (result == null && !isNullable) {
                result = 0;
            }

        }
        return result;
    }


    public static String objectToString(Object value) {
        // null prints as an empty string, not "null".
        Object o = value == null ? "" : value;
        String result;

        if (o instanceof String) {
            result = (String) o;
        } else if (o instanceof Number) {
            result = IFStableUtils.convertNumberStringToString(((Number) o), false);
        } else{
            result = o.toString();
        }


        return result;
    }

    public static Number string2Number(String str) {
        return IFStableUtils.string2Number(str);
    }

    /**
     * Only ASCII A-Z and a-z count, so a letter such as 'é' returns false.
     */
    public static boolean isLetter(char c) {
        return (c >= ascCodeA && c <= ascCodeZ) || (c >= ascCodea && c <= ascCodez);

    }

    public static boolean isURL(String url) {

        boolean result = false;
        String temUrl = IFStringUtils.contains(url, "http://") ? url : "http://" + url;
        try {
            if (!IFStringUtils.isEmpty(new URL(temUrl).getHost())) {
                result = true;
            }
        } catch (Exception e) {
            // 不是合法的URL
        }
        return result;
    }
}
