/*
 * Turns loosely typed values into java.util.Date and reformats date text. object2Date dispatches
 * on type: Dates and Calendars pass through, Numbers are read as epoch milliseconds or spreadsheet
 * serial days, and anything else becomes text for string2Date. string2Date handles digit-only
 * text, d/M/yyyy against M/d/yyyy, and otherwise lets transDate try a fixed list of the shared
 * formats. skipNull decides whether unreadable input yields null or the current time.
 */
package com.fr.android.ifbase;

import com.fr.android.stable.IFLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IFDateUtils {

    private static final int VALUE1000 = 1000;
    private static final int VALUE25569 = 25569;
    private static final int VALUE60 = 60;
    private static final int VALUE24 = 24;
    private static final int VALUE1000000 = 1000000;
    // 时间格式化， 线程不安全， 静态方法加锁处理
    public static final DateFormat DATEFORMAT1 = new SimpleDateFormat("yyyy/MM/dd");
    public static final DateFormat DATEFORMAT2 = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat DATEFORMAT3 = new SimpleDateFormat("dd/MM/yyyy");
    public static final DateFormat DATEFORMAT4 = new SimpleDateFormat("MM/dd/yyyy");
    public static final DateFormat DATEFORMAT5 = new SimpleDateFormat("yyyyMMdd");

    public static final DateFormat DATETIMEFORMAT1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final DateFormat DATETIMEFORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat DATETIMEFORMAT3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat DATETIMEFORMAT4 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final DateFormat DATETIMEFORMAT5 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
    public static final DateFormat DATETIMEFORMAT6 = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss.SSS");

    public static final DateFormat TIMEFORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * With skipNull false the returned value is never null, because any unreadable input becomes
     * the current time.
     */
    public static Date object2Date(Object date, boolean skipNull) {
        Date result = null;
        if (date instanceof Date) {
            result = (Date) date;
        } else if (date instanceof Calendar) {
            result = ((Calendar) date).getTime();
        } else if (date instanceof Number) {
            // The fraction of an Excel serial is kept as its time of day: 25569.5 becomes noon.
            long temp = ((Number) date).longValue();

            // Values above one million are epoch milliseconds; values up to one million are serial
            // days. Example: 45000 is 19431 days past 25569, giving 19431 × 86,400,000 ms.
            // longValue is used only for this test; the serial arithmetic keeps the full double.
            if (temp > VALUE1000000) {
                result = new Date(temp);
            } else {
            	//按excel日期序号处理, 25569对应1970-01-01
                long millis = Math.round((((Number) date).doubleValue() - VALUE25569) * VALUE1000 * VALUE24 * VALUE60 * VALUE60);
                result = new Date(millis);
            }
        } else if (date != null) {
            String datestr = IFGeneralUtils.objectToString(date);
            // Text starting with a minus sign is read as negative epoch milliseconds; if it is not
            // an integer, Long.parseLong throws NumberFormatException to the caller.
            if (datestr.startsWith("-")) {
                result = new Date(Long.parseLong(datestr));
            } else {
                result = string2Date(datestr, skipNull);
            }

        }

        if (!skipNull && result == null) {
            result = new Date();
        }
        return result;

    }

    public static Date string2Date(String datestr, boolean skipNull) {
        Date result;
        if (IFStringUtils.isBlank(datestr)) {
            result = null;
        } else if (datestr.matches("^\\d+$")) {
            Long timeStamp;
            try {
                timeStamp = Long.valueOf(datestr);
            } catch (NumberFormatException e) {
                if (datestr.length() <= 3) {
                    throw new RuntimeException("can't cast String to Long! might too long or contain error String value", e);
                }
                try {
                    timeStamp = Long.valueOf(datestr.substring(0, datestr.length() - 3));
                } catch (NumberFormatException e1) {
                    throw new RuntimeException("can't cast String to Long! might too long or contain error String value", e1);
                }
            }
            result = IFDateUtils.object2Date(timeStamp, true);
        } else if (datestr.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
            try {
                // Java interns string literals, so every synchronized block in this class on the
                // same literal shares one monitor, and no two of them use the shared formats at
                // once.
                synchronized ("") {
                    result = (Integer.parseInt(datestr.substring(0, datestr.indexOf('/'))) > 12 ? DATEFORMAT3 : DATEFORMAT4).parse(datestr);
                }
            } catch (ParseException e) {
                IFLogger.error(datestr + " can't be parsed to Date");
                result = transDate(datestr, skipNull);
            }
        } else {
            result = transDate(datestr, skipNull);
        }
        return result;
    }

    /**
     * DateFormat.parse accepts a matching prefix and ignores trailing text, so the patterns with a
     * time must come before the date-only ones; otherwise "2020/01/02 10:30:00" would match
     * yyyy/MM/dd and lose its time. "2020-01-02 10:30" fails yyyy-MM-dd HH:mm:ss and is caught by
     * the next pattern. The first pattern that parses wins.
     */
    private static Date transDate(String datestr, boolean skipNull) {
        Date result = null;
        DateFormat[] formats = new DateFormat[]{
                DATETIMEFORMAT1,
                DATETIMEFORMAT2,
                DATETIMEFORMAT3,
                DATETIMEFORMAT4,
                DATETIMEFORMAT5,
                DATETIMEFORMAT6,
                DATEFORMAT1,
                DATEFORMAT2,
                DATEFORMAT3,
                TIMEFORMAT
        };

        boolean parseDate = false;
        for (DateFormat format : formats) {
            try {
                synchronized ("") {
                    result = format.parse(datestr);
                    parseDate = true;
                    break;
                }

            } catch (ParseException e) {
                // 尝试下一个格式
            }

        }
        if (!parseDate) {
            if (skipNull) {
                result = null;
            } else {
                IFLogger.error(datestr + " can't be parsed to Date");
                result = new Date();
            }

        }
        return result;
    }

    public static Date integerForm2Date(String datestr) throws ParseException {
        Date result;
        if (IFStringUtils.isBlank(datestr)) {
            result = null;
        } else {
            synchronized ("") {
                result = DATEFORMAT5.parse(datestr);
            }
        }

        return result;

    }

    public static Date createDate(int year, int month, int day) {
        return createDate(year, month, day, 0, 0, 0);
    }

    /**
     * The calendar is first reset to epoch 0, so milliseconds are 0, and fields are set in the
     * default time zone. month is 1-based and is shifted to Calendar's 0-based MONTH. The calendar
     * is lenient by default, so createDate(2020, 1, 32) rolls over to 1 February 2020.
     */
    public static Date createDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(0);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        return calendar.getTime();
    }

    /**
     * Returns src unchanged when it cannot be read as a date, so the result need not follow
     * formatStyle.
     */
    public static String convertToFormatDateString(String src, String formatStyle) {
        Date date = string2Date(src, true);
        if (date != null) {
            SimpleDateFormat sf = new SimpleDateFormat(formatStyle);
            return sf.format(date);
        } else {
            return src;
        }
    }

    public static Date convertFormatDateString2Date(String dateStr, String formatStyle) {
        SimpleDateFormat format = new SimpleDateFormat(formatStyle);
        Date date = null;
        try {
            if (IFStringUtils.isNotEmpty(dateStr)) {
                date = format.parse(dateStr);
            }
        } catch (ParseException e) {
            IFLogger.error("error in convertFormatDateString2Date");
        }
        return date;
    }

    /**
     * Only text longer than 24 characters that parses as a date is shortened to yyyy-MM-dd. For
     * example, "Thu Jan 02 10:00:00 GMT 2020" has 28 characters and matches the English EEE MMM
     * pattern. Shorter dates are returned as given.
     */
    public static String converString4ComboBox(String str) {
        Date date = string2Date(str, true);
        if (IFStringUtils.isNotEmpty(str)
                && str.length() > 24
                //如果能转成时间 并且长度大于24 按照 yyyy-MM-dd显示
                && date != null) {
            return IFDateUtils.convertToFormatDateString(str, "yyyy-MM-dd");
        }
        return str;
    }
}
