package com.ixrilia.slaughter.widget.calendar;

import java.util.Calendar;

/**
 * Months are 1-12 and weekdays run from 0 (Sunday) to 6 (Saturday). The fields only hold each
 * method's last result.
 */
public class CalendarHelper {

    /**
     * 验证某年是否是闰年
     * @param year  year to be checked
     * @return		true:某年是闰年
     * false:某年不是闰年
     */
    public boolean isLeapYear(int year){
        // Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
        return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
    }

    /**
     * 根据是否为闰年，返回当月的天数
     * @param isLeapYear ：是否为闰年
     * @param month ：月(1-12)
     * @return 返回当月的天数
     */
    public int getDaysInMonth(boolean isLeapYear, int month) {
        // A month outside 1-12 matches no case and returns the value left by the previous call, or
        // 0 before any call.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthDays = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthDays = 30;
                break;
            case 2:
                // 判断闰年
                if (isLeapYear) {
                    monthDays = 29;
                } else {
                    monthDays = 28;
                }
                break;
        }
        return monthDays;
    }

    private int monthDays = 0;

    /**
     * 计算某月一号是星期几
     * @param iyear	 指定的年份
     * @param imonth 指定的月份
     * @return 星期几(0为星期日)
     */
    public int getFirstWeekday(int iyear, int imonth) {
        Calendar calendar1 = Calendar.getInstance();
        // Calendar months are 0-based, hence imonth - 1. The time of day stays at the current
        // time, which does not change the weekday.
        calendar1.set(iyear, imonth - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0-6.
        firstWeekday = calendar1.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }

    private int firstWeekday = 0;

    /**
     * 计算某天是星期几
     * @param iyear	 指定的年份
     * @param imonth 指定的月份
     * @param iday   指定的号数
     * @return 星期几(0为星期日)
     */
    public int getWeekday(int iyear, int imonth, int iday) {
        Calendar calendar = Calendar.getInstance();
        // The default lenient Calendar rolls a day past the month's end into the following month.
        calendar.set(iyear, imonth - 1, iday);
        dateWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return dateWeekday;
    }

    private int dateWeekday = 0;
}
