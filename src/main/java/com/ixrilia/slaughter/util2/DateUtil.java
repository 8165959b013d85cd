/*
 * Produces date strings for the current moment and nearby dates, mostly as yyyy-MM-dd or yyyy-MM,
 * and shows date picker dialogs that report the chosen date through a SingleCallback as a
 * formatted string. Each method that formats builds its own SimpleDateFormat, in the default
 * locale and time zone, so no formatter is shared between calls or threads. The Calendar helpers
 * start from Calendar.getInstance(), which is the current moment, and shift or set one field
 * before formatting. Many methods go through formatDate, and formatMinutes hands its rounding to
 * ViewUtils.formatTwoDecimals.
 */
package com.ixrilia.slaughter.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ixrilia.slaughter.module.common.CallbackContracts.SingleCallback;
import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理工具类
 **/
public class DateUtil {

    public static String emptyString = "";

    /**
     * 日期转字符串
     *
     * @param pattern 日期格式
     * @param date    待格式化的日期
     */
    public static String formatDate(String pattern, Date date) {
        // A fresh formatter per call matters because SimpleDateFormat is not thread-safe. The
        // pattern letters follow SimpleDateFormat rules, so "yyyy-MM" for the third month prints
        // the month as "03".
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 获取当前系统时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前日期，格式yyyy-MM-dd
     */
    public static String getToday() {
        return formatDate("yyyy-MM-dd", new Date());
    }

    /**
     * 获取当前月份，格式yyyy-MM
     */
    public static String getCurrentMonth() {
        return formatDate("yyyy-MM", new Date());
    }

    /**
     * 展示日期选择器
     */
    public static void showDatePicker(Context context, final SingleCallback callback) {
        // The picker uses the library's default wheels. Its select listener runs only when the
        // user confirms a date, and it reports that date as yyyy-MM-dd.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // callback must be non-null, because it is called here without a check.
                callback.onResult(formatDate("yyyy-MM-dd", date));
            }
        })
                .build();
        pvTime.show();
    }

    /**
     * 根据模式加载日期选择器
     *
     * @param mode     选择器的模式，month 或 day
     */
    public static void showDatePickerByMode(Context context, final String mode, final SingleCallback callback) {
        // The six flags choose which wheels the picker shows, in the order year, month, day, hour,
        // minute, second. The default shows only year and month, so any mode other than "day" gets
        // that layout.
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        // mode must be non-null, because equals is called on it.
        if (mode.equals("month")) {
            type = new boolean[]{true, true, false, false, false, false};
        } else if (mode.equals("day")) {
            type = new boolean[]{true, true, true, false, false, false}; // 只显示 年月日
        }
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The output pattern follows mode. Any mode that is not "month" falls through to
                // yyyy-MM-dd.
                switch (mode) {
                    case "month":
                        callback.onResult(formatDate("yyyy-MM", date));
                        break;
                    case "day":
                        callback.onResult(formatDate("yyyy-MM-dd", date));
                        break;
                    default:
                        callback.onResult(formatDate("yyyy-MM-dd", date));
                        break;
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    // Scroll changes are ignored. Only the confirm listener above produces a
                    // result.
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(type)
                .isDialog(true)
                .build();

        // getDialog is expected to return a dialog because isDialog(true) was set. The null checks
        // still let the picker show with default placement if the dialog or its window is missing.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Stretches the picker container to full width and pins it to the bottom with zero
            // side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvTime.show();
    }

    public static String getLastYearStart() {
        // Takes the year as the text before the first '-' of today's yyyy-MM-dd string. If the
        // current year is Y, the result is "(Y-1)-01-01".
        String today = getToday();
        int year = Integer.parseInt(today.substring(0, today.indexOf("-")));
        return (year - 1) + "-01-01";
    }

    public static String getFirstDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_YEAR to 1 keeps the current year and moves to its first day. Only the
        // date part is printed.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return formatDate("yyyy-MM-dd", calendar.getTime());
    }

    public static String getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current year and month and moves to day 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return formatDate("yyyy-MM-dd", calendar.getTime());
    }

    public static String getFirstDayOfMonthBefore(int month) {
        Calendar calendar = Calendar.getInstance();
        // A negative month moves forward instead. Calendar rolls the year as needed, so
        // subtracting 2 from month 1 gives month 11 of the previous year.
        calendar.add(Calendar.MONTH,-month);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Only the yyyy-MM prefix is kept and "-01" is appended. This makes any day clamping done
        // by add irrelevant.
        return simpleDateFormat.format(calendar.getTime()).substring(0,7)+"-01";
    }

    /**
     * 获取昨天，格式yyyy-MM-dd
     */
    public static String getYesterday() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        date = calendar.getTime();
        return formatDate("yyyy-MM-dd", date);
    }

    /**
     * 获取几个月前，格式yyyy-MM
     * @param before 要获取的是几个月前的
     */
    public static String getMonthBefore(int before) {
        // Stays empty if anything in the try block throws, so callers receive "" rather than an
        // exception.
        String dataString = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            // With before set to 0 the result is the current month. A negative value moves
            // forward.
            calendar.add(Calendar.MONTH, -before);
            Date data = calendar.getTime();
            dataString = simpleDateFormat.format(data);
        } catch (Exception e) {

        }
        return dataString;
    }

    public static String getWeekdayName() {
        //获取当前时间戳
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 EEEE");
        // EEEE prints the full weekday name in the default locale.
        return new SimpleDateFormat("EEEE").format(date);
    }

    public static long toTimestamp(String date) {
        // Expects date as yyyy-MM-dd. " 00:00" is appended to match the pattern's time part, and
        // the result is the local start of that day in epoch seconds.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        // If parsing fails this stays at the current moment, so the method returns the current
        // time instead of throwing.
        Date mCalendarDate = new Date();
        try {
            mCalendarDate = simpleDate.parse(date + " 00:00");
        } catch (Exception e) {
            e.getStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCalendarDate);
        Date date1 = calendar.getTime();

        return date1.getTime() / 1000;
    }

    public static String formatMinutes(long minutes){
        // The long becomes a double through its decimal text and is then divided by 60. For
        // example, 90 minutes gives "1.50".
        double value = Double.parseDouble(minutes+"");
        return ViewUtils.formatTwoDecimals(value / 60);
    }

    public static String formatClockTime(long timestamp){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Long time = Long.valueOf(timestamp);
        // timestamp is in seconds, and the HH:mm result uses the default time zone. A value
        // outside the int range makes Integer.parseInt throw NumberFormatException.
        int seconds = Integer.parseInt((time+""));
        return simpleDateFormat.format(new Date(seconds *1000l));
    }
}
