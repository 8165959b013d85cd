/*
 * Computes the whole number of days from a start to an end date, both given as yyyy-MM-dd strings
 * to the constructor. daysBetween parses both and subtracts start from end, so an end before the
 * start gives a negative count.
 */
package com.ixrilia.slaughter.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 计算两日期间天数
 */
public class DateCompare {
	private String ENDDATE;
	private String STARTDATE;
	public DateCompare(String startdate,String enddate){
		this.STARTDATE = startdate;
		this.ENDDATE = enddate;
	}
	public DateCompare(){};
	@SuppressLint("SimpleDateFormat")
	public double daysBetween(){
		// Stays 0 when either string fails to parse, because the exception is only printed and not
		// rethrown.
		double days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(null != STARTDATE && null != ENDDATE){
			Date date1;
			try {
				date1 = sdf.parse(STARTDATE);
				Date date2 = sdf.parse(ENDDATE);
				GregorianCalendar gc1=new GregorianCalendar();  
		        GregorianCalendar gc2=new GregorianCalendar();  
		        gc1.setTime(date1);  
		        gc2.setTime(date2);  
		        // The millisecond difference is divided by 86,400,000 and rounded to the nearest
		        // whole day, so a daylight-saving hour is absorbed: 2020-01-01 to 2020-01-03 gives 2.0.
		        days = Math.round((gc2.getTimeInMillis() - gc1.getTimeInMillis())/(1000.0*3600*24));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			// -1 marks a missing date, which is always the case after the no-argument constructor,
			// since both fields stay null.
			days = -1;
		}
		return days;
	}
}
