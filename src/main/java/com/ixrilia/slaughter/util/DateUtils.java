package com.ixrilia.slaughter.util;

import java.text.ParseException;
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
	 * 日期加若干天: the yyyy-MM-dd date that many days after date; the text itself when it is not
	 * such a date.
	 */
	public static String addDays(String date, int days) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return date;
		}
		calendar.add(Calendar.DATE, days);
		return formatDate("yyyy-MM-dd", calendar.getTime());
	}
}
