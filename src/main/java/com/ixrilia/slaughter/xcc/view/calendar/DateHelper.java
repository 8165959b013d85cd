/*
 * Provides calendar arithmetic for CalendarView: leap years, month lengths, and weekdays numbered
 * 0 for Sunday to 6 for Saturday. Each getter also stores its result in a field before returning
 * it.
 */
package com.ixrilia.slaughter.xcc.view.calendar;

import java.util.Calendar;

public class DateHelper {
	private int daysInMonth = 0;
	private int firstWeekday = 0;
	private int weekday = 0;

	/**
	 * 判断是不是闰年
	 * 
	 * 年份能被4整除而不能被100整除的是闰年。 如2004年就是闰年,1900年不是闰年
	 * 
	 * 年份能被400整除的是闰年。如2000年是闰年
	 */
	public boolean isLeapYear(int year) {
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		}
		return false;
	}

	/**
	 * month is 1-based. For a value outside 1 to 12 no case matches, and the value left by the
	 * previous call (0 on a new instance) is returned.
	 */
	public int getDaysInMonth(boolean isleap, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;

		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			if (isleap) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
		}
		return daysInMonth;
	}

	/*
	 * 日历类，用来获取当前月第一天是星期几
	 */
	public int getFirstWeekday(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, hence month - 1. For example, month 2 sets February.
		calendar.set(year, month - 1, 1);
		// 减一的原因是因为calendar是从星期日开始算的
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}

	/*
	 * 日历类，用来获取选中日期是星期几
	 */
	public int getWeekday(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Day-of-month overflow is left to Calendar's lenient handling. Callers pass the month
		// length from getDaysInMonth.
		calendar.set(year, month - 1, day);
		weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekday;
	}
}
