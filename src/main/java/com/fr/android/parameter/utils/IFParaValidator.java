/*
 * Validates text typed into a parameter control against the control's option object, returning an
 * empty string when the input is acceptable and a message otherwise. checkValid picks one path. It
 * runs an identity-number check when the option's regex equals the sentinel in ID_REGEX; otherwise
 * it runs a number, datetime or plain-text check chosen by the option's type. Every failure
 * message starts with the control's errorMsg or a localized default, and some append a localized
 * reason in parentheses.
 */
package com.fr.android.parameter.utils;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class IFParaValidator {
    /**
     * Compared with the regex option as a plain string, never compiled as a pattern.
     */
    private static String ID_REGEX = "idcardRegex";

    /**检验文本框输入的合法性*/
    public static String checkValid (String value_input, JSONObject para_option) {

        //如果控件的验证不存在，默认返回无错误信息
        if (para_option == null) {
            return "";
        }

        // Blank is allowed unless the option says otherwise, and an allowed empty input passes
        // before any other check.
        boolean allowBlank = para_option.optBoolean("allowBlank", true);
        /**先判断值是否为空,且允许为空*/
        if (allowBlank && IFStringUtils.isEmpty(value_input)) {
            return "";
        }

        String bad_message = para_option.optString("errorMsg", IFInternationalUtil.getString("fr_input_value_incorrect"));

        /**判断是否是身份证验证*/
        if (IFComparatorUtils.equals(para_option.optString("regex"), ID_REGEX)) {
            if (isValidIDNumber(value_input)) {
                return "";
            }
        } else {

            /**判断是否允许为空*/
            if (!allowBlank && IFStringUtils.isEmpty(value_input)) {
                return bad_message + "(" + IFInternationalUtil.getString("fr_not_allowed_empty") + ")";
            }

            /**数字的话,需要验证最大最小值和正则式*/
            if (IFComparatorUtils.equals(para_option.optString("type"), "number")) {
                return checkValidNumber(value_input, para_option, bad_message);

            } else if (IFComparatorUtils.equals(para_option.optString("type"), "datetime")) {
                /**对于日期的话，判断是否满足最大和最小日期*/
                return checkValidTime(value_input, para_option, bad_message);

            } else {
                /**对于文本的话，就直接验证文本是否满足正则*/
                return checkValidText(value_input, para_option.optString("regex"), bad_message);
            }
        }

        // Reached only when the identity check fails.
        return bad_message;
    }


    /**
     * 验证身份证的正确性
     *
     * @param idNumber 身份证num
     * @return 是否有效
     */
    public static boolean isValidIDNumber(String idNumber) {
        //省，直辖市代码表
        String[] aCity = {"11", "12", "13", "14", "15", "21", "22",
                "23", "31", "32", "33", "34", "35", "36", "37", "41", "42",
                "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
                "62", "63", "64", "65", "71", "81", "82", "91"};
        //每位加权因子
        String[] Wi = {"7", "9", "10", "5", "8", "4", "2", "1", "6",
                "3", "7", "9", "10", "5", "8", "4", "2"};
        //第18位校检码
        String[] aCheck = {"1", "0", "x", "9", "8", "7", "6", "5", "4",
                "3", "2"};

        String card = "";
        int iSum17 = 0;
        //身份证校验
        if (idNumber.length() == 15 || idNumber.length() == 18) {
            if (idNumber.length() == 18) {
                card = idNumber.substring(0, 17);
            } else if (idNumber.length() == 15) {
                card = idNumber.substring(0, 6) + "19" + idNumber.substring(6, 15);
            }
            if (!IFStringUtils.isNumeric(card)) {
                return false;
            }

            //判断省、直辖市的代码是否正确
            List<String> citys = Arrays.asList(aCity);
            String province = card.substring(0, 2);
            if (!citys.contains(province)) {
                return false;
            }
            String year = card.substring(6, 10);
            String month = card.substring(10, 12);
            String day = card.substring(12, 14);
            //判断是否为正确的日期
            if (!(Integer.parseInt(month) <= 12 && Integer.parseInt(month) != 0)) {
                return false;
            }
            if (!(Integer.parseInt(day) <= 31 && Integer.parseInt(day) != 0)) {
                return false;
            }
            String checkDay = year + "-" + month + "-" + day;
            if (!IFStringUtils.isDate(checkDay)) {
                return false;
            }

            //18位身份证判断校验码是否符合
            if (idNumber.length() != 18) {
                // A 15-character number has no check character, so it passes once the date is
                // valid.
                return true;
            }
            //计算加权因子之和
            for (int i = 0; i < 17; i++) {
                // Each of the 17 digits is multiplied by the weight at the same position, and the
                // sum modulo 11 picks the expected check character. Example: a sum of 134 gives
                // 134 % 11 = 2, so "x" is expected.
                iSum17 += Integer.parseInt(String.valueOf(card.charAt(i))) * Integer.parseInt(Wi[i]);
            }
            //得到模值
            int Mod = iSum17 % 11;
            card = card + aCheck[Mod];
            //校验码是否匹配
            if (!card.toUpperCase().equals(idNumber.toUpperCase())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private static String checkValidNumber (String value, JSONObject para_option, String bad_message) {
        String pattern;
        boolean allowDecimals = para_option.optBoolean("allowDecimals", true);
        boolean allowNegative = para_option.optBoolean("allowNegative", true);
        int maxDecLength = para_option.optInt("maxDecLength", 32);
        int maxIntLength = para_option.optInt("maxIntLength", 16);
        double maxValue = para_option.optDouble("maxValue", Double.MAX_VALUE);
        double minValue = para_option.optDouble("minValue", -Double.MAX_VALUE);


        // Builds an anchored pattern: an optional minus, an integer part that is either 0 or a
        // non-zero digit followed by at most maxIntLength - 1 digits, and, when decimals are
        // allowed, a point with up to maxDecLength digits. With the defaults, "12.5", "5." and
        // "-0" match, while "012" and "+3" do not.
        if (allowDecimals) {
            if (allowNegative) {
                pattern = "^[\\-]?([1-9][0-9]{0," + (maxIntLength - 1) + "}|0)([.][0-9]{0," + maxDecLength + "})?$";
            } else {
                pattern = "^([1-9][0-9]{0," + (maxIntLength - 1) + "}|0)([.][0-9]{0," + maxDecLength + "})?$";
            }
        } else {
            if (allowNegative) {
                pattern = "^[\\-]?([1-9][0-9]{0," + (maxIntLength - 1) + "}|0)$";
            } else {
                pattern = "^([1-9][0-9]{0," + (maxIntLength - 1) + "}|0)$";
            }
        }

        if (!Pattern.compile(pattern).matcher(value).matches()) {
            return bad_message + "(" + IFInternationalUtil.getString("fr_digital_format_incorrect") + ")";
        }

        Double doubleNum = IFStringUtils.string2Double(value);
        // Both bounds are inclusive, and missing bounds default to the full double range.
        if (!(doubleNum >= minValue && doubleNum <= maxValue)) {
            return bad_message + "(" + IFInternationalUtil.getString("fr_digital_size_exceeds_allowable_range") + ")";
        }

        return "";
    }

    private static String checkValidTime (String value, JSONObject para_option, String bad_message) {

        String format = para_option.optString("format", "yyyy-MM-dd");
        // If the value does not parse with the configured format, it is retried with an empty
        // format. A result of 0 is treated as no parse throughout.
        long time = IFUIHelper.getTimeInMs(format, value);
        if (time == 0) {
            time = IFUIHelper.getTimeInMs("", value);
        }
        // startDate acts as the lower bound and endDate as the upper bound; a bound that is
        // missing or gives 0 is skipped.
        long maxValue = IFUIHelper.getTimeInMs(format, para_option.optString("startDate"));
        long minValue = IFUIHelper.getTimeInMs(format, para_option.optString("endDate"));

        // An unparseable input (time 0) fails here as too early whenever a start date is set.
        if (maxValue > 0 && time < maxValue) {
            return bad_message + "(" + IFInternationalUtil.getString("fr_input_date_time_earlier") + ")";
        }

        if (minValue > 0 && time > minValue) {
            return bad_message + "(" + IFInternationalUtil.getString("fr_input_date_time_later") + ")";
        }

        //特别验证日期合法性
        if (time == 0 && IFUIHelper.getTimeInMs("", value) == 0) {
            return bad_message;
        }

        return "";
    }

    private static String checkValidText (String value, String pattern, String bad_message) {
        // An empty pattern accepts any text; otherwise the whole value must match, not just a part
        // of it.
        if (IFStringUtils.isNotEmpty(pattern)) {
            if (!Pattern.compile(pattern).matcher(value).matches()) {
                return bad_message;
            }
        }
        return "";
    }
}
