/*
 * Holds two date strings and measures the whole-day distance from the start to the end. One method
 * reads them as full dates and the other as year-month values. Both methods read the same two
 * fields, which only the two-argument constructor sets.
 */
package com.ixrilia.slaughter.ui.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateSpan {
    private String startDate;
    private String endDate;

    /**
     * Dates are stored unparsed, so a malformed string shows up only when a method parses it.
     */
    public DateSpan(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Leaves both dates null, so daysBetween returns -1 on such an instance.
     */
    public DateSpan() {
    }

    /**
     * yyyy-MM-dd格式比较
     */
    @SuppressLint("SimpleDateFormat")
    public double daysBetween() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long daysBetween = 0;

        // The -1 marks missing dates, while a parse failure falls to the catch and returns 0, the
        // same as two equal dates.
        if (startDate == null || endDate == null)
            return -1;

        try {
            Date now = f.parse(startDate);
            Date before = f.parse(endDate);
            GregorianCalendar cal = new GregorianCalendar();
            GregorianCalendar cal2 = new GregorianCalendar();
            cal.setTime(now);
            cal2.setTime(before);

            // Rounded to whole days so a daylight-saving shift does not drop a day, e.g. 2024-03-01 to 2024-03-05 gives 4.
            daysBetween = Math.round((cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000.0 * 3600 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daysBetween;
    }


    /**
     * yyyy-MM格式比较
     */
    @SuppressLint("SimpleDateFormat")
    public double daysBetweenMonth() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        long daysBetween = 0;
        try {
            // The result is positive when endDate is later than startDate.
            Date now = f.parse(startDate);
            Date before = f.parse(endDate);

            GregorianCalendar cal = new GregorianCalendar();
            GregorianCalendar cal2 = new GregorianCalendar();
            cal.setTime(now);
            cal2.setTime(before);

            // Each yyyy-MM value parses to the first of its month, so 2024-01 to 2024-03 gives 31
            // + 29 = 60 days.
            daysBetween = Math.round((cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000.0 * 3600 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daysBetween;
    }
}
