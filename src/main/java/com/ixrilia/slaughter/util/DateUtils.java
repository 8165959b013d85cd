package com.ixrilia.slaughter.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 与日期相关操作
 * 
 */
public class DateUtils {

	/**
	 * 对日期进行格式化处理
	 * 
	 * @param format
	 *            格式
	 * @param d
	 *            日期
	 * @return 日期字符串
	 */
	public static String formatDate(String format, Date d) {
		// A fresh SimpleDateFormat per call, since one instance can't be shared across threads.
		return new SimpleDateFormat(format).format(d);
	}

	public static String getYesterday() {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		// Calendar.add rolls over month and year, using the device time zone.
		calendar.add(Calendar.DATE, -1);
		return formatDate("yyyy-MM-dd", calendar.getTime());
	}

	/**
	 * The yyyy-MM-dd date the given number of days after date (before it for a negative number);
	 * a date that can't be read is returned as it is.
	 */
	public static String addDays(String date, int days) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			calendar.add(Calendar.DATE, days);
			return formatDate("yyyy-MM-dd", calendar.getTime());
		} catch (java.text.ParseException e) {
			return date;
		}
	}
}
