/*
 * Turns date selections held in BI widget JSON into filter JSON with epoch-millisecond bounds. A
 * selection can be a single day, a custom start/end range, year/quarter/month parts, or a
 * "complex" date given as a type code counted from today or from another widget's time. getFilter
 * reads one widget and appends a filter to the caller's array through the getDate overloads, which
 * wrap getFilterDate output with the widget's _src. getDimensionMap4Date runs getFilter over all
 * date widgets and stores a copy of the arrays in the static dimensionsMap, which getTimeBywId and
 * convertComplexDate type 18 read, so that map must be filled first. convertRelativeTime derives a
 * base time from such an array with getValues and shifts it into a range; most failures are
 * printed and yield 0, an empty object or an empty string.
 */
package com.fr.android.bi.utils;

import com.fr.android.ifbase.IFDateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BI单元格计算时间筛选结果的类
 */
public class IFBIDateUtils {


    /**
     * 按年分组
     */
    public static final int BI_WIDGET_GROUP_YEAR = 6;
    /**
     * 按季分组
     */
    public static final int BI_WIDGET_GROUP_QUARTER = 7;
    /**
     * 按月分组
     */
    public static final int BI_WIDGET_GROUP_MONTH = 8;
    /**
     * 按天分组
     */
    public static final int BI_WIDGET_GROUP_DAY = 10;
    /**
     * 按日期
     */
    public static final int BI_WIDGET_DATE = 52;

    /**
     * 按年
     */
    public static final int BI_WIDGET_YEAR = 49;
    /**
     * 按年+季
     */
    public static final int BI_WIDGET_YEAR_QUARTER = 50;
    /**
     * 按年+月
     */
    public static final int BI_WIDGET_YEAR_MONTH = 51;


    /**
     * 日期范围
     */
    public static final int BI_WIDGET_DATE_RANGE = 48;

    /**
     * 获取一个周期内的筛选日期的json
     *
     * @param date     时间（毫秒）
     * @param dateType 日期类型
     */
    public static JSONObject getFilterDate(Long date, int dateType) {
        JSONObject values = new JSONObject();
        // The widget type picks the group code written beside the value: year 49 gives group 6,
        // year-quarter 50 gives 7, year-month 51 gives 8 and date 52 gives 10, while date is
        // stored unchanged as "values".
        switch (dateType) {
            case BI_WIDGET_YEAR:
                try {
                    values.put("group", BI_WIDGET_GROUP_YEAR);
                    values.put("values", date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case BI_WIDGET_YEAR_QUARTER:
                try {
                    values.put("group", BI_WIDGET_GROUP_QUARTER);
                    values.put("values", date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case BI_WIDGET_YEAR_MONTH:
                try {
                    values.put("group", BI_WIDGET_GROUP_MONTH);
                    values.put("values", date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case BI_WIDGET_DATE:
                try {
                    values.put("group", BI_WIDGET_GROUP_DAY);
                    values.put("values", date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Any other type, including the range type 48, returns an empty object.
            default:
                break;
        }
        return values;
    }

    /**
     * 获取一个自定义日期范围的json
     *
     * @param start    开始时间
     * @param end      结束时间
     * @param dateType 时间类型
     */
    public static JSONObject getFilterDate(Long start, Long end, int dateType) {
        JSONObject values = new JSONObject();
        try {
            // Zero marks an unset bound, so a side whose value is 0 is left out and the object may
            // hold only start, only end, or nothing.
            if (start != 0) {
                values.put("start", start);
            }
            if (end != 0) {
                values.put("end", end);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Scratch widget type for the key loop in getFilter; being static, it is shared by every
     * caller, and getFilter resets it to 0 after each use.
     */
    private static int type;
    /**
     * Copy of the per-widget filter arrays keyed by widget name; null until setDimensionsMap runs,
     * and read by getTimeBywId.
     */
    private static Map<String, JSONArray> dimensionsMap;
    private static JSONArray tempArray;

    /**
     * 得到单元格作为数据源参与计算的时间const array的json值
     *
     * @param object         写入filter_type与filter_value的结果
     * @param formulaElement 组件的json
     * @param array          收集筛选条件的数组
     */
    public static void getFilter(JSONObject object, JSONObject formulaElement, JSONArray array) {
        try {
            // A value that is not a JSON object throws here and lands in the catch below, which
            // retries it as a plain year number.
            JSONObject itemValue = formulaElement.getJSONObject("value");
            if (itemValue.has("type")) {

                // Type "19" wraps the real date one level down under "value"; for any other type
                // except "15", a "type" field that is itself an object replaces itemValue, and the
                // branches below inspect the unwrapped object.
                if (itemValue.getString("type").equals("19")) {
                    itemValue = itemValue.getJSONObject("value");
                } else if (!itemValue.getString("type").equals("15") && itemValue.optJSONObject("type") != null) {
                    itemValue = itemValue.optJSONObject("type");
                }
            }
            // The object's shape chooses the filter: "day" means one calendar day taken at 00:00,
            // "start"/"end" a range, "type" a complex date, and otherwise each key is a separate
            // year, month or quarter part.
            if (itemValue.has("day")) {
                Long date = dayBegin2Millis(itemValue, 0l, BI_WIDGET_DATE);
                getDate(object, formulaElement, date, IFBIDateUtils.BI_WIDGET_DATE, array);
            } else if (itemValue.has("start") || itemValue.has("end")) {
                // A missing side keeps 0, which getFilterDate then omits from the range.
                Long start = 0l;
                Long end = 0l;
                if (itemValue.has("start")) {
                    if (itemValue.optJSONObject("start").has("type")) {
                        // A side with type 19 holds a year/month/day object under "value", another
                        // type is a complex date code, and a side without type is the
                        // year/month/day object itself. The start is taken at 00:00 of its day and
                        // the end, below, at 23:59:59.999 of its day.
                        if (itemValue.getJSONObject("start").getInt("type") == 19) {
                            start = dayBegin2Millis(itemValue.getJSONObject("start").getJSONObject("value"), start, BI_WIDGET_DATE_RANGE);
                        } else {
                            start = convertComplexDate(itemValue.getJSONObject("start"));
                        }

                    } else {
                        start = dayBegin2Millis(itemValue.getJSONObject("start"), start, BI_WIDGET_DATE_RANGE);
                    }

                }
                if (itemValue.has("end")) {
                    if (itemValue.optJSONObject("end").has("type")) {
                        if (itemValue.getJSONObject("end").getInt("type") == 19) {
                            end = dayEnd2Millis(itemValue.getJSONObject("end").getJSONObject("value"), end, BI_WIDGET_DATE_RANGE);

                        } else {
                            end = convertComplexDate(itemValue.getJSONObject("end"));
                        }

                    } else {
                        end = dayEnd2Millis(itemValue.getJSONObject("end"), end, BI_WIDGET_DATE_RANGE);
                    }

                }
                // The range goes out with filter_type 64 even when both sides stayed 0 and its
                // filter_value is empty.
                getDate(object, formulaElement, start, end, BI_WIDGET_DATE_RANGE, array);
            } else if (itemValue.has("type")) {
                // A bare type with no day or range is a complex date, filed as a single date
                // filter with group 10.
                Long complexDate = convertComplexDate(itemValue);
                getDate(object, formulaElement, complexDate, IFBIDateUtils.BI_WIDGET_DATE, array);
            } else {
                // Each key adds its own filter to array, so {"year":2020,"quarter":2} appends two
                // entries, one with group 6 and values 2020 and one with group 7 and values 2. A
                // non-numeric value throws and falls to the catch.
                Iterator it = itemValue.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    Long time = itemValue.getLong(key);
                    if (key.equals("year")) {
                        type = BI_WIDGET_YEAR;
                    } else if (key.equals("month")) {
                        type = BI_WIDGET_YEAR_MONTH;
                    } else if (key.equals("quarter")) {
                        type = BI_WIDGET_YEAR_QUARTER;
                    }
                    getDate(object, formulaElement, time, type, array);
                    // Because of this reset, a key other than year, month or quarter leaves type
                    // at 0, for which getFilterDate returns an empty filter_value.
                    type = 0;
                }
            }

        } catch (Exception e) {
            // This also runs when a later step fails for an object value; getLong then throws on
            // the object, and that JSONException is only printed.
            try {
                // value不是对象时按年处理
                Long value = formulaElement.getLong("value");
                getDate(object, formulaElement, value, BI_WIDGET_YEAR, array);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * 得到用于标签显示的日期文字
     */
    public static String getFilter4Label(JSONObject itemValue) {
        // Stays empty when nothing matches or any step throws, since label is assigned only after
        // a full conversion.
        String label = "";
        try {
            // Only numeric type 19 is unwrapped here; other type codes reach the complex-date
            // branch.
            if (itemValue.has("type") && itemValue.optInt("type", 0) == 19) {
                itemValue = itemValue.getJSONObject("value");
            }
            if (itemValue.has("day")) {
                Long date = dayBegin2Millis(itemValue, 0l, BI_WIDGET_DATE);
                label = IFDateUtils.DATEFORMAT2.format(date);
            } else if (itemValue.has("start") || itemValue.has("end")) {
                Long start = 0l;
                Long end = 0l;
                // Unlike getFilter, both sides are read without a has check, so a range with only
                // one side throws and the label stays empty.
                if (itemValue.getJSONObject("start").has("type")) {
                    if (itemValue.getJSONObject("start").getInt("type") == 19) {
                        start = dayBegin2Millis(itemValue.getJSONObject("start").getJSONObject("value"), start, BI_WIDGET_DATE_RANGE);
                    } else {
                        start = convertComplexDate(itemValue.getJSONObject("start"));
                    }
                } else {
                    start = dayBegin2Millis(itemValue.getJSONObject("start"), start, BI_WIDGET_DATE_RANGE);
                }
                // The end is taken at 00:00 of its day rather than 23:59:59.999; only the date
                // part reaches the label.
                if (itemValue.getJSONObject("end").has("type")) {
                    if (itemValue.getJSONObject("end").getInt("type") == 19) {
                        end = dayBegin2Millis(itemValue.getJSONObject("end").getJSONObject("value"), end, BI_WIDGET_DATE_RANGE);
                    } else {
                        end = convertComplexDate(itemValue.getJSONObject("end"));
                    }
                } else {
                    end = dayBegin2Millis(itemValue.getJSONObject("end"), end, BI_WIDGET_DATE_RANGE);
                }
                // Both bounds are formatted with DATEFORMAT2 and joined into one "start … end"
                // text.
                label = "起始日期：" + IFDateUtils.DATEFORMAT2.format(start)
                        + " 结束日期：" + IFDateUtils.DATEFORMAT2.format(end);
            } else if (itemValue.has("type")) {
                Long complexDate = convertComplexDate(itemValue);
                label = IFDateUtils.DATEFORMAT2.format(complexDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * 将时间参数转换为筛选用的json，写入result
     */
    public static void getFilterTime(JSONObject itemValue, JSONObject result) {
        try {
            // Any type above 18 is unwrapped, so a wrapped object with type 19 or more is replaced
            // by its "value" before the shape checks.
            if (itemValue.has("type") && itemValue.optInt("type") > 18) {
                itemValue = itemValue.getJSONObject("value");
            }
            if (itemValue.has("day")) {
                Long date = dayBegin2Millis(itemValue, 0l, BI_WIDGET_DATE);
                result.put("group", BI_WIDGET_GROUP_DAY);
                result.put("values", date);
            } else if (itemValue.has("start") || itemValue.has("end")) {
                Long start = 0l;
                Long end = 0l;
                if (itemValue.has("start")) {
                    if (itemValue.optJSONObject("start").has("type")) {
                        if (itemValue.getJSONObject("start").getInt("type") == 19) {
                            start = dayBegin2Millis(itemValue.getJSONObject("start").getJSONObject("value"), start, BI_WIDGET_DATE_RANGE);
                        } else {
                            start = convertComplexDate(itemValue.getJSONObject("start"));
                        }
                    } else {
                        start = dayBegin2Millis(itemValue.getJSONObject("start"), start, BI_WIDGET_DATE_RANGE);
                    }
                    // Keys are written as soon as each side is converted, so when a later step
                    // throws, result keeps what was already put.
                    result.put("start", start);
                }
                if (itemValue.has("end")) {
                    if (itemValue.getJSONObject("end").has("type")) {
                        if (itemValue.getJSONObject("end").getInt("type") == 19) {
                            end = dayEnd2Millis(itemValue.getJSONObject("end").getJSONObject("value"), end, BI_WIDGET_DATE_RANGE);
                        } else {
                            end = convertComplexDate(itemValue.getJSONObject("end"));
                        }
                    } else {
                        end = dayEnd2Millis(itemValue.getJSONObject("end"), end, BI_WIDGET_DATE_RANGE);
                    }
                    result.put("end", end);
                }
            } else if (itemValue.has("type")) {
                // A complex date becomes one millisecond value; only type 18, relative to another
                // widget, also gets the day group.
                result.put("values", convertComplexDate(itemValue));
                if (itemValue.optInt("type") == 18) {
                    result.put("group", BI_WIDGET_GROUP_DAY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Long dayBegin2Millis(JSONObject obj, final Long date, int type) {
        // The pattern expects year, two-digit month, two-digit day, then hour, minute and
        // millisecond, so the seven trailing zeros fill hour 00, minute 00 and millisecond 000.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmSSS");
        try {
            // month is zero-based and is padded when below 9, i.e. months 0 to 8 become 01 to 09.
            // Example: {"year":2020,"month":2,"day":5} builds "202003050000000", which parses to 5
            // March 2020 at 00:00 local time.
            Date result = format.parse(obj.getString("year") + (obj.optInt("month") < 9 ? ("0" + (obj.getInt("month") + 1)) : ("" + (obj.getInt("month") + 1)))
                    + (obj.optInt("day") < 10 ? ("0" + (obj.getString("day"))) : (obj.getString("day"))) + "0000000");
            return result.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing field, returns the caller's fallback; every caller
            // here passes 0.
            return date;
        }

    }

    private static Long dayEnd2Millis(JSONObject obj, final Long date, int type) {
        Long start = dayBegin2Millis(obj, date, type);
        // Adds one day less one millisecond to the day's start, e.g. a start of 0 gives 86399999;
        // a fallback returned by dayBegin2Millis is shifted the same way.
        return start + 86400000l - 1;
    }

    /**
     * 记录selectvalues数组中的时间范围的json类型
     *
     * @param start          开始时间
     * @param end            结束时间
     * @param type           时间类型，分组方式
     */
    public static void getDate(JSONObject object, JSONObject formulaElement, Long start, Long end, int type, JSONArray array) {
        try {
            // Without a "value" key nothing is added and object is left untouched.
            if (formulaElement.has("value")) {
                JSONObject filt = new JSONObject();
                filt.put("filter_value", getFilterDate(start, end, type));
                filt.put("filter_type", 64);
                // If the widget has no "dimensions" object this throws before array.put, so no
                // partial filter is appended.
                JSONObject selectValuesSrc = formulaElement.getJSONObject("dimensions");
                Iterator it = selectValuesSrc.keys();
                JSONObject src = new JSONObject();
                // Each pass overwrites src, so the filter carries the _src of the last key the
                // iterator returns; an empty dimensions object leaves src empty.
                while (it.hasNext()) {
                    String key = it.next().toString();
                    src = selectValuesSrc.getJSONObject(key).getJSONObject("_src");
                }
                filt.put("_src", src);
                array.put(filt);
                // object.filter_value refers to the same array instance, so later appends to array
                // by other getDate calls are seen through object too.
                object.put("filter_type", 80);
                object.put("filter_value", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录selectvalues数组中的时间的json类型
     *
     * @param date           时间（毫秒）
     * @param type           时间分组类型
     */
    public static void getDate(JSONObject object, JSONObject formulaElement, Long date, int type, JSONArray array) {
        try {
            if (formulaElement.has("value")) {
                JSONObject filt = new JSONObject();
                filt.put("filter_value", getFilterDate(date, type));
                // 70 marks a single-value filter built from group and values, where the range
                // overload uses 64.
                filt.put("filter_type", 70);
                JSONObject selectValuesSrc = formulaElement.getJSONObject("dimensions");
                Iterator it = selectValuesSrc.keys();
                JSONObject src = new JSONObject();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    src = selectValuesSrc.getJSONObject(key).getJSONObject("_src");
                }
                filt.put("_src", src);
                array.put(filt);
                object.put("filter_type", 80);
                object.put("filter_value", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 年初
     */
    public static Long getMillisOfYearBegin(int year) {
        // Returns 0 when parsing fails.
        Long result = 0l;
        try {
            // Builds 00:00:00.000 on 1 January, e.g. year 2021 gives "2021.01.01.00.00.00.000".
            Date date = IFDateUtils.DATETIMEFORMAT6.parse(year + ".01.01.00.00.00.000");
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 年末
     */
    public static Long getMillisOfYearEnd(int year) {
        Long result = 0l;
        try {
            Date date = IFDateUtils.DATETIMEFORMAT6.parse(year + ".12.31.23.59.59.999");
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 月初
     */
    public static Long getMillisOfMonthBegin(final int year, final int month) {
        // month is zero-based; year 2021 with month 1 gives iMonth 2 and
        // "2021.02.01.00.00.00.000", and months 0 to 8 gain the leading zero.
        int iMonth = month + 1;
        Long result = 0l;
        try {
            Date date;
            if (iMonth <= 9) {
                date = IFDateUtils.DATETIMEFORMAT6.parse(year + ".0" + iMonth + ".01.00.00.00.000");
            } else {
                date = IFDateUtils.DATETIMEFORMAT6.parse(year + "." + iMonth + ".01.00.00.00.000");
            }
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 月末
     */
    public static Long getMillisOfMonthEnd(final int year, final int month) {
        int iMonth = month + 1;
        Long result = 0l;
        Calendar calendar = Calendar.getInstance();
        Date temp = null;
        try {
            // The first of the month is parsed only so the calendar can report how many days the
            // month has.
            temp = IFDateUtils.DATEFORMAT1.parse(year + "/" + iMonth + "/01");
            calendar.setTime(temp);
            if (iMonth <= 9) {
                // Example: year 2020 with month 1 gives iMonth 2; February 2020 has 29 days, so
                // the string is "2020.02.29.23.59.59.999". Returns 0 when parsing fails.
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + ".0" + iMonth + "." + calendar.getActualMaximum(calendar.DATE) + ".23.59.59.999");
            } else {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + "." + iMonth + "." + calendar.getActualMaximum(calendar.DATE) + ".23.59.59.999");
            }
            result = temp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 周初
     *
     * @param year
     * @param month
     * @param date
     */
    public static Long getMillisOfWeekBegin(final int year, final int month, final int date) {
        Long result = 0l;
        Calendar calendar = Calendar.getInstance();
        // The given day is taken as the week's first day with no snap to a weekday; Calendar.set
        // normalizes an out-of-range day, and month and day are read back from the calendar while
        // the year comes from the argument.
        calendar.set(year, month, date);
        String tempDate = null;
        if (calendar.get(calendar.DATE) < 10) {
            tempDate = "0" + calendar.get(calendar.DATE);
        } else {
            tempDate = "" + calendar.get(calendar.DATE);
        }
        try {
            Date temp;
            if (calendar.get(calendar.MONTH) <= 9) {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + ".0" + (calendar.get(calendar.MONTH) + 1) + "." + tempDate + ".00.00.00.000");
            } else {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + "." + (calendar.get(calendar.MONTH) + 1) + "." + tempDate + ".00.00.00.000");
            }
            result = temp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 周末
     *
     * @param year
     * @param month
     * @param date
     */
    public static Long getMillisOfWeekEnd(int year, int month, int date) {
        Long result = 0l;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        // The end is six days after the given day, so begin and end span seven days. Example:
        // 2020, month 11, day 28 gives 3 January 2021 at 23:59:59.999.
        calendar.add(calendar.DATE, 6);
        String tempDate = null;
        if (calendar.get(calendar.DATE) < 10) {
            tempDate = "0" + calendar.get(calendar.DATE);
        } else {
            tempDate = "" + calendar.get(calendar.DATE);
        }
        try {
            Date temp;
            // 加6天后可能跨年，年份取自calendar
            if (calendar.get(calendar.MONTH) < 9) {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(calendar.get(calendar.YEAR) + ".0" + (calendar.get(calendar.MONTH) + 1) + "." + tempDate + ".23.59.59.999");
            } else {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(calendar.get(calendar.YEAR) + "." + (calendar.get(calendar.MONTH) + 1) + "." + tempDate + ".23.59.59.999");
            }
            result = temp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 日初
     */
    public static Long getMillisOfDayBegin(int year, int month, int date) {
        Long result = 0l;
        Calendar calendar = Calendar.getInstance();
        // The calendar only normalizes the day of month; year and month are written from the
        // arguments. Example: 2020, 2, 15 gives "2020.03.15.00.00.00.000".
        calendar.set(year, month, date);
        try {
            Date temp;
            if (month <= 8) {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + ".0" + (month + 1) + "." + calendar.get(calendar.DATE) + ".00.00.00.000");
            } else {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + "." + (month + 1) + "." + calendar.get(calendar.DATE) + ".00.00.00.000");
            }
            result = temp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 日末
     */
    public static Long getMillisOfDayEnd(int year, int month, int date) {
        Long result = 0l;
        Calendar calendar = Calendar.getInstance();
        // Same string as getMillisOfDayBegin but ending at 23:59:59.999, the last millisecond of
        // the day.
        calendar.set(year, month, date);
        try {
            Date temp;
            if (month <= 8) {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + ".0" + (month + 1) + "." + calendar.get(calendar.DATE) + ".23.59.59.999");
            } else {
                temp = IFDateUtils.DATETIMEFORMAT6.parse(year + "." + (month + 1) + "." + calendar.get(calendar.DATE) + ".23.59.59.999");
            }
            result = temp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 转换时间动态参数
     */
    public static void convertRelativeTime(JSONObject filteringValueObject, JSONArray valuesArray, JSONArray filterFilterValue) throws JSONException {
        /**
         * 取filter_value下的filter_value，没有则取filter_value本身
         */
        JSONObject filterValue = null;
        // optJSONObject returns null when filter_value is absent or not an object, so this line
        // requires filter_value to be an object.
        if (filteringValueObject.optJSONObject("filter_value").has("filter_value")) {
            filterValue = filteringValueObject.optJSONObject("filter_value").optJSONObject("filter_value");
        } else {
            filterValue = filteringValueObject.optJSONObject("filter_value");
        }

        JSONObject rs = new JSONObject();
        // getValues gives the base time in milliseconds; 0 marks a custom range whose bounds are
        // copied below as they are.
        Long temp = getValues(valuesArray);

        /**
         * 若是非分组的自定义时间范围，则value为0，直接取出选择范围的start和end
         */
        if (temp == 0l) {
            // Only the first entry of valuesArray supplies the copied bounds.
            if (valuesArray.optJSONObject(0).optJSONObject("filter_value").has("start")) {
                rs.put("start", valuesArray.optJSONObject(0).optJSONObject("filter_value").optLong("start"));
            }
            if (valuesArray.optJSONObject(0).optJSONObject("filter_value").has("end")) {
                rs.put("end", valuesArray.optJSONObject(0).optJSONObject("filter_value").optLong("end"));
            }
        }
        // DATEFORMAT2 output is split on "-" into year, month and day, with month starting at 1; a
        // base of 0 still formats the epoch date in the local zone, which the type switch then
        // shifts.
        String[] currentDates = IFDateUtils.DATEFORMAT2.format(temp).split("-");
        int year = Integer.parseInt(currentDates[0]);
        int month = Integer.parseInt(currentDates[1]);
        int day = Integer.parseInt(currentDates[2]);
        int fvalue = 0;
        int foffset = 0;
        int svalue = 0;
        int soffset = 0;
        // Without a "value" object all four numbers stay 0, so the shifts below move nothing.
        if (filterValue.has("value")) {
            fvalue = filterValue.optJSONObject("value").optInt("fvalue");
            foffset = filterValue.optJSONObject("value").optInt("foffset");
            svalue = filterValue.optJSONObject("value").optInt("svalue");
            soffset = filterValue.optJSONObject("value").optInt("soffset");
        }


        /**
         * offset为0时向前偏移，否则向后偏移
         */
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so the 1-based month from the text is lowered before set.
        --month;
        calendar.set(year, month, day);
        switch (filterValue.optInt("type")) {
            // 偏移年后再偏移季度，取整个季度
            case 20:
                // Type 20 applies the year shift first, then the quarter shift as three months per
                // quarter, e.g. svalue 2 with soffset 0 moves back six months.
                calendar.add(calendar.YEAR, foffset == 0 ? -fvalue : fvalue);
                calendar.add(calendar.MONTH, (soffset == 0 ? -svalue : svalue) * 3);
                // 对齐季度第一月
                switch ((calendar.get(calendar.MONTH) + 1) % 3) {
                    // (MONTH+1)%3 is 0 in a quarter's last month and 2 in its middle month, so
                    // stepping back 2 or 1 reaches the first month. Example: base 2020-05-10,
                    // fvalue 1 back and svalue 1 forward gives August 2019, index 7, which steps
                    // back to July, so the range is 1 July 2019 to 30 September 2019 23:59:59.999.
                    case 0:
                        calendar.add(calendar.MONTH, -2);
                        break;
                    case 2:
                        calendar.add(calendar.MONTH, -1);
                        break;
                    default:
                        break;
                }
                rs.put("start", getMillisOfMonthBegin(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH)));
                // Two months after the aligned first month is the quarter's last month, at most
                // index 11 because the first month is 0, 3, 6 or 9.
                rs.put("end", getMillisOfMonthEnd(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH) + 2));
                break;
            // 偏移年后再偏移月，取整个月
            case 21:
                calendar.add(calendar.YEAR, foffset == 0 ? -fvalue : fvalue);
                calendar.add(calendar.MONTH, soffset == 0 ? -svalue : svalue);
                rs.put("start", getMillisOfMonthBegin(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH)));
                rs.put("end", getMillisOfMonthEnd(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH)));
                break;
            // 偏移年后再偏移周，取一周
            case 22:
                calendar.add(calendar.YEAR, foffset == 0 ? -fvalue : fvalue);
                // Weeks shift as multiples of seven days; the week then starts on the shifted day
                // itself and ends six days later.
                calendar.add(calendar.DAY_OF_YEAR, (soffset == 0 ? -svalue : svalue) * 7);
                rs.put("start", getMillisOfWeekBegin(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                rs.put("end", getMillisOfWeekEnd(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                break;
            // 偏移年后再偏移天，取一天
            case 23:
                calendar.add(calendar.YEAR, foffset == 0 ? -fvalue : fvalue);
                calendar.add(calendar.DAY_OF_YEAR, soffset == 0 ? -svalue : svalue);
                rs.put("start", getMillisOfDayBegin(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                rs.put("end", getMillisOfDayEnd(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                break;
            // 偏移月后再偏移周，取一周
            case 24:
                calendar.add(calendar.MONTH, foffset == 0 ? -fvalue : fvalue);
                calendar.add(calendar.DAY_OF_YEAR, (soffset == 0 ? -svalue : svalue) * 7);
                rs.put("start", getMillisOfWeekBegin(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                rs.put("end", getMillisOfWeekEnd(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                break;
            // 偏移月后再偏移天，取一天
            case 25:
                calendar.add(calendar.MONTH, foffset == 0 ? -fvalue : fvalue);
                calendar.add(calendar.DAY_OF_YEAR, soffset == 0 ? -svalue : svalue);
                rs.put("start", getMillisOfDayBegin(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                rs.put("end", getMillisOfDayEnd(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE)));
                break;
            // 偏移年，取整年
            case 26:
                calendar.add(calendar.YEAR, foffset == 0 ? -fvalue : fvalue);
                rs.put("start", getMillisOfYearBegin(calendar.get(calendar.YEAR)));
                rs.put("end", getMillisOfYearEnd(calendar.get(calendar.YEAR)));
                break;
            // 取紧邻所选范围之前、长度相同的范围
            case 28:
                // Uses the bounds copied from a custom range, which exist only when the base was
                // 0; otherwise optLong reads 0 for both. Example: start 1000 and end 1999 give
                // duration 999, so the new range is 0 to 999, ending one millisecond before the
                // old start.
                Long tempStart = rs.optLong("start");
                Long tempEnd = rs.optLong("end");
                Long duration = tempEnd - tempStart;
                rs.put("start", tempStart - duration - 1);
                rs.put("end", tempStart - 1);
                break;
            default:
                break;
        }
        /**
         * 按filter_type区分选择小于某时间或大于某时间时，结束时间或开始时间相对于选择时间需要偏移1毫秒
         */
        switch (filteringValueObject.optInt("filter_type")) {
            // 74 keeps everything before the computed range: the end becomes one millisecond
            // before its start and the start is dropped; getLong throws JSONException out of the
            // method when there is no start.
            case 74:
                rs.put("end", rs.getLong("start") - 1);
                rs.remove("start");
                break;
            // 75 keeps everything after the range: the start becomes one millisecond after its end
            // and the end is dropped; a missing end reads as 0, giving a start of 1.
            case 75:
                rs.put("start", rs.optLong("end") + 1);
                rs.remove("end");
                break;
            default:
                break;

        }
        // Replaces the filter_value of the first entry of filterFilterValue with the computed
        // bounds, so an object must already sit at index 0.
        filterFilterValue.optJSONObject(0).put("filter_value", rs);
    }

    /**
     * 获取组件选择的具体时间的毫秒
     */
    private static Long getValues(JSONArray valuesArray) {
        Long result = 0l;
        // The first entry decides how the whole array is read.
        JSONObject filter = valuesArray.optJSONObject(0).optJSONObject("filter_value");
        // A group with values 0 marks a custom range, returned as 0 so convertRelativeTime reads
        // start and end itself.
        if (filter.has("group") && filter.optLong("values") == 0) {
            /**
             * 自定义时间范围,不做处理，直接在调用方获取start和end
             */
            result = 0l;
        } else if (filter.has("group") && filter.optLong("values") <= 5000) {
            // Values up to 5000 are read as calendar parts rather than milliseconds; parts absent
            // from the array default to year 2016, month index 0 and day 1.
            int year = 2016;
            int month = 0;
            int day = 1;
            int quarter = -1;
            // Each entry sets the part named by its group; a later entry with the same group
            // overwrites an earlier one.
            for (int i = 0; i < valuesArray.length(); i++) {
                filter = valuesArray.optJSONObject(i).optJSONObject("filter_value");
                int type = filter.optInt("group");
                switch (type) {
                    case BI_WIDGET_GROUP_YEAR:
                        year = filter.optInt("values");
                        break;
                    case BI_WIDGET_GROUP_MONTH:
                        // The month value goes unchanged into getMillisOfDayBegin, which takes a
                        // zero-based month.
                        month = filter.optInt("values");
                        break;
                    case BI_WIDGET_GROUP_DAY:
                        day = filter.optInt("values");
                        break;
                    case BI_WIDGET_GROUP_QUARTER:
                        quarter = filter.optInt("values");
                        break;
                }
            }
            // A quarter 1 to 4 overrides month with its first month index 0, 3, 6 or 9. Example:
            // entries with group 6 value 2019 and group 7 value 3 give 1 July 2019 at 00:00.
            switch (quarter) {
                case 1:
                    month = 0;
                    break;
                case 2:
                    month = 3;
                    break;
                case 3:
                    month = 6;
                    break;
                case 4:
                    month = 9;
                    break;
            }
            // filter now holds the loop's last entry, so only that entry's "year" key can override
            // the year.
            if (filter.has("year")) {
                year = filter.optInt("year");
            }
            result = getMillisOfDayBegin(year, month, day);
        } else {
            // Larger values, or a first entry with no group, are returned as milliseconds.
            result = filter.optLong("values");
        }

        return result;
    }

    public static void setDimensionsMap(Map<String, JSONArray> data) {
        // Replaces the whole map on each call; every array is copied through its JSON text, so
        // later changes to the caller's arrays do not reach it, and an entry whose copy fails is
        // skipped.
        dimensionsMap = new HashMap<String, JSONArray>();
        for (String key : data.keySet()) {
            try {
                dimensionsMap.put(key, new JSONArray(data.get(key).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据微件获取微件的时间
     *
     * @param wId
     */
    public static Long getTimeBywId(String wId) {
        // dimensionsMap is null until setDimensionsMap has run, so calling this first throws
        // NullPointerException.
        if (dimensionsMap.containsKey(wId)) {
            // Reads "values" of the widget's first filter; a range filter has only start and end,
            // so it yields 0, the same as an unknown widget.
            return dimensionsMap.get(wId).optJSONObject(0).optJSONObject("filter_value").optLong("values");
        }
        return 0l;
    }

    /**
     * 收集日期类组件的筛选条件，按组件名存入map
     */
    public static void getDimensionMap4Date(JSONObject widgets, HashMap<String, JSONArray> map) {
        Iterator it = widgets.keys();
        // One scratch object is shared by all widgets and overwritten on each getFilter call; only
        // the arrays are kept.
        JSONObject filterObject = new JSONObject();
        while (it.hasNext()) {
            JSONArray array = new JSONArray();
            JSONObject widget = widgets.optJSONObject(it.next().toString());
            // Types 48 to 52 are the date range, year, year-quarter, year-month and date widgets;
            // other widgets and non-object entries are skipped.
            if (widget != null && widget.length() != 0 && widget.optInt("type") >= BI_WIDGET_DATE_RANGE && widget.optInt("type") <= BI_WIDGET_DATE) {
                getFilter(filterObject, widget, array);
                try {
                    // Arrays are keyed by widgetName, so two widgets with the same name keep only
                    // the last array; a widget without widgetName is skipped here although its
                    // array was already built.
                    map.put(widget.getString("widgetName"), array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The map passed in is filled in place as well, and setDimensionsMap stores a separate
        // copy of it.
        setDimensionsMap(map);
    }

    public static JSONObject convertMillis2JsonObject(Long millis) throws Exception {
        // Example: a time whose DATEFORMAT2 text is "2020-03-05" gives
        // {"year":2020,"month":2,"day":5}, the zero-based shape that dayBegin2Millis reads.
        String[] dateValues = IFDateUtils.DATEFORMAT2.format(millis).split("-");
        int year = Integer.parseInt(dateValues[0]);
        int month = Integer.parseInt(dateValues[1]);
        int day = Integer.parseInt(dateValues[2]);
        JSONObject result = new JSONObject();
        result.put("year", year).put("month", month - 1).put("day", day);
        return result;
    }


    /**
     * 将复杂日期参数转换为year、month、day形式
     * @param jo
     * @throws Exception
     */
    public static void convertComplexDate4DatePicker(JSONObject jo) throws Exception {
        JSONObject tempJo = null;
        // Rewrites jo in place: a start or end with a type other than 19 becomes a year/month/day
        // object, while type 19 sides and sides without type stay as they are.
        if (jo.has("start")) {
            tempJo = jo.optJSONObject("start");
            if (tempJo.has("type") && tempJo.optInt("type", 0) != 19) {
                jo.put("start", IFBIDateUtils.convertMillis2JsonObject(IFBIDateUtils.convertComplexDate(tempJo)));
            }

        }
        if (jo.has("end")) {
            tempJo = jo.optJSONObject("end");
            if (tempJo.has("type") && tempJo.optInt("type", 0) != 19) {
                jo.put("end", IFBIDateUtils.convertMillis2JsonObject(IFBIDateUtils.convertComplexDate(tempJo)));
            }
        }
        // A single complex date without start or end gets year, month and day merged into jo
        // itself, and its type and value keys stay.
        if (!jo.has("start") && !jo.has("end")) {
            if (jo.has("type")) {
                JSONObject dateFields = IFBIDateUtils.convertMillis2JsonObject(IFBIDateUtils.convertComplexDate(jo));
                Iterator it = dateFields.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    jo.put(key, dateFields.getInt(key));
                }
            }
        }

    }


    /**
     * 将复杂日期参数转换为毫秒
     * @param jo
     */
    public static Long convertComplexDate(JSONObject jo) throws JSONException, ParseException {
        // The current time is formatted and split on "." into year, 1-based month and day.
        String now = IFDateUtils.DATETIMEFORMAT6.format(System.currentTimeMillis());
        IFDateUtils.DATETIMEFORMAT6.parse(now);
        String[] nowArray = now.split("\\.");  // 得到当前日期
        int year = Integer.parseInt(nowArray[0]);
        int month = Integer.parseInt(nowArray[1]);  // 注意：month从1开始
        int date = Integer.parseInt(nowArray[2]);
        // value is the count of years, months, quarters, weeks or days for the shifting types;
        // type 18 reads value as an object instead.
        int type = jo.optInt("type"), value = jo.optInt("value");
        Calendar calendar = Calendar.getInstance();
        // Reparsing only the date sets the calendar to 00:00 today, dropping the current time of
        // day.
        calendar.setTime(IFDateUtils.DATEFORMAT1.parse(year + "/" + month + "/" + date));
        switch (type) {
            // 前value年
            case 1:
                calendar.add(Calendar.YEAR, -value);
                break;
            // 后value年
            case 2:
                calendar.add(Calendar.YEAR, value);
                break;
            // 本年年初
            case 3:
                // Types 3, 4, 7 and 8 return their boundary directly, with the end types at
                // 23:59:59.999; every other type returns the calendar at 00:00 of its day.
                return getMillisOfYearBegin(calendar.get(Calendar.YEAR));

            // 本年年末
            case 4:
                return getMillisOfYearEnd(calendar.get(Calendar.YEAR));

            // 前value月
            case 5:
                calendar.add(Calendar.MONTH, -value);
                break;
            // 后value月
            case 6:
                calendar.add(Calendar.MONTH, value);
                break;
            // 本月月初
            case 7:
                return getMillisOfMonthBegin(calendar.get(Calendar.YEAR), calendar.get(calendar.MONTH));
            // 本月月末
            case 8:

                return getMillisOfMonthEnd(calendar.get(Calendar.YEAR), calendar.get(calendar.MONTH));


            // 前value季度
            case 9:
                calendar.add(calendar.MONTH, value * (-3));
                break;
            // 后value季度
            case 10:
                calendar.add(calendar.MONTH, value * 3);
                break;
            // 本季度第一天
            case 11:
                // Example: on 2021-05-20 the day moves back to 1, then (5-1)%3 is 1, so one month
                // back gives 1 April 2021 at 00:00.
                calendar.add(calendar.DAY_OF_MONTH, -date + 1);
                // 对齐季度第一月
                calendar.add(calendar.MONTH, -((month - 1) % 3));
                break;
            // 本季度最后一天
            case 12:
                // 对齐季度最后一月
                switch (month % 3) {
                    // month%3 is 0 in a quarter's last month, 1 in its first and 2 in its middle.
                    // Example: 2021-05-20 has 5%3 = 2, so one month ahead to 20 June, then 30-20 =
                    // 10 days ahead to 30 June 2021 at 00:00.
                    case 0:
                        calendar.add(calendar.MONTH, 0);
                        break;
                    case 1:
                        calendar.add(calendar.MONTH, 2);
                        break;
                    case 2:
                        calendar.add(calendar.MONTH, 1);
                        break;
                }
                // 移到该月最后一天
                calendar.add(calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH));
                break;
            // 前value周
            case 13:
                calendar.add(Calendar.DAY_OF_MONTH, -7 * value);
                break;

            // 后value周
            case 14:
                calendar.add(Calendar.DAY_OF_MONTH, 7 * value);
                break;
            // 前value天
            case 15:
                calendar.add(Calendar.DAY_OF_MONTH, -value);
                break;

            // 后value天
            case 16:
                calendar.add(Calendar.DAY_OF_MONTH, value);
                break;
            // 相对于组件时间偏移
            case 18:
                // Starts from the time stored for the widget named by value.widgetInfo.wId, which
                // is 0 for an unknown widget and needs dimensionsMap filled beforehand.
                Long temptTime = getTimeBywId(jo.optJSONObject("value").optJSONObject("widgetInfo").optString("wId"));
                calendar.setTime(new Date(temptTime));
                int offsetForValueInYear = jo.optJSONObject("value").optJSONObject("offset").optInt("type");
                int soffsetForValueInYear = jo.optJSONObject("value").optJSONObject("offset").optInt("value");
                // Offset type 1 moves back by the offset value in years; any other offset type
                // returns the start of year 2016 without using the widget time.
                if (offsetForValueInYear == 1) {
                    calendar.add(calendar.YEAR, -soffsetForValueInYear);
                } else {
                    return getMillisOfYearBegin(2016);
                }
                break;
            // Unlisted types, including 17 and 19 and above, leave the calendar unchanged and
            // return 00:00 today.
            default:
        }
        return calendar.getTimeInMillis();
    }

}
