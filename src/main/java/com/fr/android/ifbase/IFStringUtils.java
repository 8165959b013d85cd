/*
 * Null-tolerant string helpers for emptiness and blankness tests, JSON and type detection,
 * trimming, prefix and suffix padding, joining, line splitting and lenient number conversion. Many
 * methods treat null as empty instead of throwing. The JSON checks answer by trying a full
 * org.json parse and catching any failure. isNumber, isDate and the equality helpers delegate to
 * IFGeneralUtils, IFDateUtils and IFComparatorUtils.
 */
package com.fr.android.ifbase;

import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用的IFStringUtils处理类
 */
public class IFStringUtils {

    public static final String EMPTY = "";

    public static final String NULL_STRING = "null";

    public static final String BLANK = " ";

    /**
     * The private constructor prevents instantiation, so only the static members are used.
     */
    private IFStringUtils() {
        super();
    }

    /**
     * 字符串是否为空
     *
     * @param str 待检查的字符
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字符串是不是非空
     *
     * @param str 待检查的字符
     * @return 是否为非空
     */
    public static boolean isNotEmpty(String str) {
        return !IFStringUtils.isEmpty(str);
    }

    /**
     * 字符串是否为空白
     *
     * @param str 待检查的字符
     * @return 是否为空白
     */
    public static boolean isBlank(String str) {
        int strLen;
        // Null and "" are blank, and so is any string made only of characters that
        // Character.isWhitespace accepts, such as "  \t".
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 字符串不为空白
     *
     * @param str 待检查的字符
     * @return 是否不为空白
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 字符串是否是JSON数组
     *
     * @param value 待检查的字符
     * @return 是否是JSON数组
     */
    public static boolean isJSONArray(String value) {
        boolean res = false;
        if (isEmpty(value)) {
            return res;
        }
        try {
            // Text counts as an array only if org.json parses it as one, so "[1,2]" passes while
            // "{}" and "1" do not.
            JSONArray json = new JSONArray(value);
            if (json != null) {
                res = true;
            }
        } catch (Exception ex) {

        }
        return res;
    }

    /**
     * 是否是JSON
     *
     * @param value 字符串
     * @return 是否是JSON
     */
    public static boolean isJSON(String value) {
        boolean res = false;
        if (isEmpty(value)) {
            return res;
        }
        try {
            // The same test for objects: "{}" passes, while "[1]" does not.
            JSONObject json = new JSONObject(value);
            if (json != null) {
                res = true;
            }
        } catch (Exception ex) {

        }

        return res;
    }


    /**
     * 是否是布尔类型
     *
     * @param str 待检查的字符串
     * @return 是否是布尔类型
     */
    public static boolean isBoolean(String str) {
        boolean res = false;
        if (IFStringUtils.isEmpty(str)) {
            return res;
        }
        try {
            // Only the texts false and true pass, as compared by IFComparatorUtils.
            if (IFComparatorUtils.equals("false", str) || IFComparatorUtils.equals("true", str)) {
                res = true;
            }
        } catch (Exception ex) {
            // do nothing
        }

        return res;
    }

    public static boolean string2Boolean(String str) {
        boolean result = false;
        if (IFStringUtils.isEmpty(str)) {
            return result;
        }
        try {
            // Boolean.parseBoolean accepts "true" in any letter case. Anything else, including
            // "yes", gives false.
            result = Boolean.parseBoolean(str);
        } catch(Exception e){
        }

        return result;
    }

    /**
     * 转化为数字
     *
     * @param str 待检查的字符串
     * @return 是否是数字
     */
    public static boolean isNumber(String str) {
        return IFGeneralUtils.string2Number(str) != null;
    }

    /**
     * 转化为日期
     *
     * @param str 待检查的字符串
     * @return 是否是日期
     */
    public static boolean isDate(String str) {
        return IFDateUtils.string2Date(str, true) != null;
    }

    /**
     * 去除字符串首尾的空指 null值判断
     *
     * @param str 待检查的字符串
     * @return trim后的字符串
     */
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * 去除字符串首尾的空指<br>
     * 1. trim后，isEmpty的时候返回null<br>
     * 2. trim前的字符串为null返回null<br>
     *
     * @param str 待检查的字符串
     * @return trim后的字符串
     */
    public static String trimToNull(String str) {
        String trimmed = trim(str);
        return isEmpty(trimmed) ? null : trimmed;
    }

    /**
     * 字符串开头补齐
     *
     * @param str 待检查的字符串
     * @param start 开头的字符串
     * @return 补齐以后的字符串
     */
    public static String perfectStart(String str, String start) {
        // Adds start only when it is missing: ("abc", "/") gives "/abc", "/abc" stays as it is,
        // and null gives "/" alone.
        return str != null ? (!str.startsWith(start) ? (start + str) : str) : start;
    }

    /**
     * 字符串结尾补齐
     *
     * @param str 待检查的字符串
     * @param end 结尾补齐的字符串
     * @return 补齐以后的字符串
     */
    public static String perfectEnd(String str, String end) {
        return str != null ? (!str.endsWith(end) ? (str + end) : str) : end;
    }

    /**
     * 左右环绕字符串
     *
     * @param str 待检查的字符串
     * @param surround 环绕的字符串
     * @return 环绕以后的字符串
     */
    public static String perfectSurround(String str, String surround) {
        // ("a", "'") gives "'a'", and a string that is already wrapped is left unchanged.
        return str != null ? perfectStart(perfectEnd(str, surround), surround) : surround;
    }

    /**
     * 字符串长度
     *
     * @param str 待检查的字符串
     * @return 字符串长度
     */
    public static int getLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * 首尾补齐后比较
     *
     * @param s1 待比较的字符
     * @param s2 待比较的字符2
     * @param start 首尾补齐的字符串
     * @return 补齐后是否相等
     */
    public static boolean equalsIgnore(String s1, String s2, String start) {
        // Both strings are wrapped in start before comparing, so with "/" the values "abc", "/abc"
        // and "/abc/" all compare equal.
        return IFComparatorUtils.equals(
                perfectStart(perfectEnd(s1, start), start),
                perfectStart(perfectEnd(s2, start), start));
    }

    /**
     * 是否包含
     *
     * @param str 目标字符串
     * @param str1 子字符串
     * @return 是否包含
     */
    public static boolean contains(String str, String str1) {
        // A null target never contains anything.
        return str != null ? str.indexOf(str1) > -1 : false;
    }

    /**
     * 文本转趋于字符串
     *
     * @param text 待检查的字符串
     * @return 行信息
     */
    public static StringTokenizer text2StringTokenizer(String text) {
        // The delimiter is chosen from the first line break found: a "\r\n" pair, a lone "\r", or
        // otherwise "\n". StringTokenizer treats each delimiter character separately and skips
        // empty tokens, so "a\r\n\r\nb" yields only "a" and "b".
        StringTokenizer st = new StringTokenizer(text, "\n");
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                if (i < len - 1 && text.charAt(i + 1) == '\n') {
                    st = new StringTokenizer(text, "\r\n");
                } else {
                    st = new StringTokenizer(text, "\r");
                }
                break;
            } else if (c == '\n') {
                break;
            }
        }

        return st;
    }


    /**
     * 将字符串数据按照pt连接
     *
     * @param pt    连接字符串
     * @param array String类型的数据数组
     */
    public static String join(String pt, String[] array) {
        // An empty array gives "", and a single element is returned alone. The len times
        // first-length size only sets the starting capacity of the buffer, which grows as needed.
        int len = array.length;
        if (len == 0)
            return EMPTY;
        StringBuffer buffer = new StringBuffer(len * array[0].length())
                .append(array[0]);
        for (int i = 1; i < len; i++)
            buffer.append(pt).append(array[i]);
        return buffer.toString();
    }

    /**
     * A null or empty list gives "", and null elements appear as "null".
     */
    public static String join(String splittext, List<String> list) {
        String modules = "";
        if (list == null || list.isEmpty()) {
            modules = "";
        } else if (list.size() == 1) {
            modules = list.get(0);
        } else {
            modules = list.get(0);
            for (int i = 1, len = list.size(); i < len; i++) {
                modules += splittext + list.get(i);
            }
        }
        return modules;
    }

    public static String parseVersion(String versionNo) {
        // Maps the letters A to J onto the digits 0 to 9, so "BAC" becomes "102". Other characters
        // pass through unchanged.
        return versionNo.replace('A', '0').replace('B', '1').replace('C', '2').replace('D', '3').
                replace('E', '4').replace('F', '5').replace('G', '6').replace('H', '7').
                replace('I', '8').replace('J', '9');
    }

    /**
     * 两个字符串比较
     *
     * @param result 字符串1
     * @param empty 字符串2
     * @return 两个字符串是否相等
     */
    public static boolean equals(String result, String empty) {
        // Any null argument gives false, so two nulls are not equal here.
        if (result == null || empty == null) {
            return false;
        } else {
            return IFComparatorUtils.equals(result, empty);
        }
    }

    /**
     * 由列表构造字符串
     *
     * @param list 列表
     * @return 字符串
     */
    public static String makeStringFromList(List<String> list) {
        String tableStr = EMPTY;
        if (list != null && !list.isEmpty()) {
            // List.toString writes [a, b], and removing the brackets leaves "a, b".
            String str = list.toString();
            tableStr = str.substring(1, str.length() - 1);
        }
        return tableStr;
    }

    /**
     * 字符串转double类型
     * @param value 字符串
     * @return double
     */
    public static Double string2Double(String value){
        return string2Double(value, false);
    }

    /**
     * 字符串转double类型，可能为空
     * @param value 字符串
     * @return Double
     */
    public static Double string2DoubleMayBeNull(String value){
        return string2Double(value, true);
    }

    /**
     * 字符串转double类型
     * @param value 字符串
     * @param mayBeNull 是否为null
     * @return Double
     */
    private static Double string2Double(String value, boolean mayBeNull){
        // Empty or unparsable text gives 0.0, or null when mayBeNull is set. For example, "abc"
        // gives 0.0 through string2Double and null through string2DoubleMayBeNull.
        Double result = null;
        if(IFStringUtils.isEmpty(value)) {
            if (!mayBeNull) {
                result = new Double(0);
            }
        } else {
            try {
                result = Double.parseDouble(value);
            } catch (Exception e) {
                if (!mayBeNull) {
                    result = new Double(0);
                }
            }
        }
        return result;
    }

    public static boolean isNumeric(String str){
        // Only ASCII digits are accepted, and the "*" lets the empty string match. So "" counts as
        // numeric, while "-1" and "1.5" do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static String removeNullStr(String obj){
        // Returns "" when equalsNoCap matches obj to the text null, and returns obj itself
        // otherwise, including a real null.
        return IFComparatorUtils.equalsNoCap(NULL_STRING, obj) ? EMPTY : obj;
    }

    public static String isNullStringToEmpty(String str){
        // Null, "" and the exact text "null" all become "".
        return IFStringUtils.isEmpty(str) ? EMPTY
                : (IFComparatorUtils.equals(NULL_STRING, str) ? EMPTY : str);
    }
}
