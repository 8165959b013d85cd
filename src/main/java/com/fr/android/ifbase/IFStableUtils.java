/*
 * General helpers for reading asset text, formatting and parsing numbers, joining collections, and
 * converting between integers and letter sequences such as A=1, Z=26, AA=27.
 * convertNumberStringToString is the main path: it turns a Number into display text, first
 * expanding simple scientific notation through stringAfterCheckE and needConvert. It then trims a
 * trailing ".0" or rounds away long runs of 9s or 0s left by binary floating point. string2Number
 * goes the other way, choosing Integer, BigInteger, Double or BigDecimal by the shape of the text.
 */
package com.fr.android.ifbase;

import android.content.Context;
import android.content.res.AssetManager;

import com.fr.android.stable.IFLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用的类库工具类
 */
public class IFStableUtils {

    public static final String DOT = ".";

    /**
     * Index n-1 holds the letter for value n, from 1 to 26, as used by convertIntToABC.
     */
    private static final char[] DIGITS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z',
    };

    /**
     * 从Assets文件夹中读相应的文件
     *
     * @param context 上下文
     * @param fileName  文件名
     * @return  返回内容字符串
     */
    public static String readFromAsserts(Context context, String fileName){
        // Returns "" when context is null, fileName is empty, or the asset cannot be opened or
        // read. The bytes are decoded with the platform default charset by
        // ByteArrayOutputStream.toString().
        String result = "";
        if (context == null || IFStringUtils.isEmpty(fileName)) {
            return result;
        }
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            byte[] b = new byte[1024];
            while ((i=is.read(b)) != -1) {
                baos.write(b, 0, i);
            }
            baos.close();
            is.close();
            return baos.toString();
        } catch (
                IOException e) {
        }
        return result;
    }


    /**
     * Unlike the other methods, this one is an instance method. It logs and returns null when the
     * text is not a valid JSON object.
     */
    public JSONObject createJSONObject(String jsonString) {
        JSONObject retJSONObject = null;
        try {
            retJSONObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            IFLogger.error(e.getMessage(), e);
        }
        return retJSONObject;
    }

    /**
     * Returns the infinity sign, with a minus for the negative constant, when obj equals one of
     * IFOperationUtils' infinity values. Otherwise it returns "", which
     * convertNumberStringToString reads as "not infinite".
     */
    public static String checkInfinity(Object obj) {
        if (IFOperationUtils.POSITIVE_INFINITY.equals(obj)) {
            return "\u221e";
        } else if (IFOperationUtils.NEGATIVE_INFINITY.equals(obj)) {
            return "-\u221e";
        }
        return "";
    }


    /**
     * 将数字转换为文本
     * @param obj 数字
     * @param isNumber  true-去掉.0 false--科学计数法和去掉.00
     * @return 文本
     */
    public static String convertNumberStringToString(Number obj, boolean isNumber) {
        String str = checkInfinity(obj);
        if (!IFStringUtils.isNotEmpty(str)) {
            // Only text containing a '.' is reworked, so whole numbers such as 42 come back
            // exactly as toString gives them.
            str = obj.toString();
            int index = str.indexOf('.');
            if (index >= 0) {
                int indexE = str.indexOf('E');
                // Expands E notation with a one-digit mantissa: 1.5E-5 becomes "0.000015" and
                // 1.2345E3 becomes "1234.5".
                str = stringAfterCheckE(str, index, indexE);
                int index1 = str.indexOf('.');
                // With isNumber set, with no dot left, or for a BigDecimal, only a trailing ".0"
                // is cut: 5.0 gives "5", while a BigDecimal 2.50 stays "2.50".
                if (isNumber || index1 == -1 || obj instanceof BigDecimal) {
                    if (str.endsWith(".0")) {
                        str = str.substring(0, str.length() - 2);
                    }
                } else {
                    // temp holds the fraction digits. A run of four 9s is rounded off at the digit
                    // before the run.
                    String temp = str.substring(index1 + 1);
                    int last = temp.indexOf("9999");
                    if (last >= 0) {
                        double d = IFStringUtils.string2Double(str);
                        if (last == 0) {
                            // A run that starts right after the dot rounds to a whole number:
                            // 1.9999999999999998 gives "2".
                            str = Long.toString(Math.round(d));
                        } else if (Math.abs(d) > Long.MAX_VALUE) {
                            str = Double.toString(d);
                            int dotIndex = str.indexOf(".");
                            if (dotIndex > 0 && str.length() - dotIndex - 1 > last) {
                                str = str.substring(0, dotIndex + last + 1);
                            }
                            if (str.endsWith(".0")) {
                                str = str.substring(0, str.length() - 2);
                            }
                        } else {
                            String dotStr = d < 0 ? "-" : "";
                            // floor is 10^(last-1) and ceil is 10^last, so the value is rounded at
                            // last fraction digits with integer math. For 2.4999999999999996, last
                            // is 1, factor = round(24.999999999999996) = 25, and the result is "2"
                            // + "." + "5" = "2.5".
                            long floor = (long) Math.pow(10, last - 1);
                            long ceil = floor * 10;
                            if (floor != Long.MAX_VALUE && ceil != Long.MAX_VALUE) {
                                long factor = Math.round(Math.abs(d) * ceil);
                                String dStr = dotStr + Long.toString(factor / ceil);
                                long rem = ceil == 0 ? 0 : factor % ceil;
                                if (rem >= 0) {
                                    if (rem == 0) {
                                        // A zero remainder means the rounded fraction is all
                                        // zeros, so it is written as last zeros.
                                        StringBuffer buffer = new StringBuffer("");
                                        for (; last > 0; last--) {
                                            buffer.insert(0, "0");
                                        }
                                        str = dStr + "." + buffer;
                                    } else {
                                        StringBuffer buffer = new StringBuffer(Long.toString(rem));
                                        // Left-pads the remainder with zeros up to last digits:
                                        // 1.0099999999 has last 2, factor 101 and rem 1, padded to
                                        // "01", which gives "1.01".
                                        while (rem < floor) {
                                            rem *= 10;
                                            buffer.insert(0, "0");
                                        }
                                        str = dStr + "." + buffer;
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a 9s run, a run of four 0s cuts the fraction there but keeps at
                        // least one digit: 0.30000000000000004 gives "0.3". This is skipped while
                        // the text still has an exponent.
                        int lastZero = temp.indexOf("0000");
                        if (lastZero >= 0 && indexE == -1) {
                            str = str.substring(0, index1 + Math.max(lastZero, 1) + 1);
                        }
                        if (str.endsWith(".0")) {
                            str = str.substring(0, str.length() - 2);
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Joins the mantissa digits without the dot, then moves the dot by the exponent. A negative
     * exponent drops trailing zeros and inserts -step zeros before the first digit, so -1.5E-5
     * gives "-0.000015". A positive one puts the dot step digits in, or pads zeros when the digits
     * run out, so 1.2345E7 gives "12345000".
     */
    private static String stringAfterCheckE(String str, int index, int indexE) {
        if (needConvert(index, indexE, str)) {
            String start = str.substring(0, indexE);
            StringBuffer buffer = new StringBuffer(start.substring(index + 1));
            buffer.insert(0, start.substring(0, index));
            String end = str.substring(indexE + 1);
            end = end.startsWith("+") ? end.substring(1) : end;
            int step = Integer.parseInt(end);
            if (step <= 0) {
                while (buffer.charAt(buffer.length() - 1) == '0') {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                for (int i = 0; i < -step; i++) {
                    buffer.insert(index - 1, "0");
                }
                buffer.insert(index, ".");
            } else {
                if (buffer.length() - index > step) {
                    buffer.insert(step + index, '.');
                } else {
                    while (buffer.length() - index < step) {
                        buffer.append('0');
                    }
                }
            }
            str = buffer.toString();
        }
        return str;
    }

    /**
     * True only for E notation with a single integer digit, optionally after a sign, which is the
     * form Double.toString produces.
     */
    private static boolean needConvert(int index, int indexE, String str) {
        return (index == 1 && indexE > 0)
                || (index == 2 && indexE > 0 && (str.startsWith("-") || str.startsWith("+")));
    }

    /**
     * Null input yields null, and so does text with a redundant leading zero such as "007" or
     * "-01". Text matching neither pattern, such as "abc" or "1e", also yields null. A leading '+'
     * is dropped first.
     */
    public static Number string2Number(String str) {
        Number retVal = null;
        if (str == null) {
            return retVal;
        }
        if (str.startsWith("+")) {
            str = str.substring(1, str.length());
        }
        if (isStartWithZeroAndCannotbeDecimal(str)) {
            return retVal;
        }
        // Whole numbers become an Integer, or a BigInteger when they exceed the int range, as with
        // "3000000000".
        if (str.matches("[\\-]?\\d+")) {
            try {
                retVal = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                retVal = new BigInteger(str);
            }
        } else if (str.matches("[\\-]?\\d+([\\.]\\d+)?([Ee][\\-\\+]?\\d+)?")) {
            try {
                retVal = Double.valueOf(str);
                // A Double is kept only when it prints back as the same text. "1.5" stays a
                // Double, while "1.10" or "1e3" become a BigDecimal, which keeps the written
                // digits and precision.
                if (retVal.toString().equals(str)) {
                    return retVal;
                }
            } catch (NumberFormatException ignore) {
            }
            retVal = new BigDecimal(str);
        }
        return retVal;
    }

    private static boolean isStartWithZeroAndCannotbeDecimal(String str) {
        // "0", "0.5", "0E3", "-0" and "-0.5" pass this check, while "00" and "-05" are rejected.
        return (str.startsWith("0") && str.length() > 1 && !str.startsWith("0E") && !str.startsWith("0.")) ||     // 以0开头大于1个字符的，且第二个字符不是E和.
                (str.startsWith("-0") && str.length() > 2 && !str.startsWith("-0E") && !str.startsWith("-0."));  // 以-0开头大于2个字符的，且第二个字符不是E和.
    }

    //将一个集合类转换成字符串 以分隔符分割
    public static String join(Collection<?> s, String delimiter) {
        // An empty collection gives "". Elements are appended through String.valueOf, so a null
        // element appears as "null".
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = s.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (iter.hasNext()) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    public static String join(Object[] array, String delimiter) {
        Collection<?> list = Arrays.asList(array);
        return join(list, delimiter);
    }

    public static String join(Object[] array) {
        return join(array, "");
    }

    /**
     * 将字母转换为int值.<br>
     * 例 A-1，Z-26， AA-27<br>
     *
     * @param str 待转换的字符串                     <br>
     * @return 对应的数值  溢出时返回0      <br>
     */
    public static int convertABCToInt(String str) {
        int sum = 0;
        Character baseOut = new Character('A');
        String upper = str.toUpperCase();
        int len = upper.length();
        for (int i = 0; i < len; i++) {
            // Character.getNumericValue gives 10 for A up to 35 for Z, so each letter adds its
            // 1-based position in base 26: "AA" = 1*26 + 1 = 27. The input is upper-cased first,
            // so "aa" gives the same result.
            sum = sum * 26 + Character.getNumericValue(upper.charAt(i)) - Character.getNumericValue(baseOut.charValue()) + 1;

            // Returns 0 once the sum is large enough that one more letter could overflow an int.
            // The check runs after every letter, the last one included.
            if (sum > (Integer.MAX_VALUE - 1 - Character.getNumericValue(upper.charAt(i)) + Character.getNumericValue(baseOut.charValue())) / 26) {
                return 0;
            }
        }

        return sum;
    }

    /**
     * 将int值转换为字母
     */
    public static String convertIntToABC(int nOpt) {
        StringBuffer res = new StringBuffer();
        if (0 == nOpt) {
            return "";
        }
        // Works in base 26 with no zero digit: a remainder of 0 stands for Z and borrows one from
        // the next place. For 52 the first letter is Z, then (52-26)/26 = 1 gives A, so the result
        // is "AZ"; 27 gives "AA".
        while (0 != nOpt) {
            int idx = nOpt % 26;
            if (0 == idx) {
                idx = 26;
            }
            res.insert(0, DIGITS[idx - 1]);
            nOpt = (nOpt - idx) / 26;
        }

        return res.toString();
    }
}
