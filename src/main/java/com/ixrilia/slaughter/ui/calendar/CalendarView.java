/*
 * Builds a month grid of TextViews in code: a weekday header row and six rows of seven day cells,
 * each cell paired with its "yyyy-MM-dd" date in a parallel array. showCalendar fills that array
 * from the Sunday on or before the first of the month, then refreshMarks recolours every cell from
 * the two mark collections. Each mark method changes a collection and then calls refreshMarks, so
 * marks stay in place when the month changes. Clicks go through onCellClick, which can refuse
 * future dates before passing row, column and date to the listener.
 */
package com.ixrilia.slaughter.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Month grid of 6 weeks, Sunday first, with the days of the neighbouring months in gray. Dates
 * are "yyyy-MM-dd". A marked date gets the given drawable as its background; dates added with
 * addMarks are drawn in red.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String date);
    }

    public interface OnDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private static final int ROWS = 6;
    private static final int COLS = 7;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * cells and dates share their indexes: dates[r][c] is the date text of the day shown in
     * cells[r][c], and both are refilled by showCalendar.
     */
    private final TextView[][] cells = new TextView[ROWS][COLS];
    private final String[][] dates = new String[ROWS][COLS];
    /**
     * Date text to drawable resource id used as the cell background; the keys come from the same
     * format as the dates array, so lookups match.
     */
    private final Map<String, Integer> marks = new HashMap<>();
    /**
     * Dates drawn in red, kept apart from marks: removeMark and setDateFromTo leave them alone,
     * and only clearAllMarks empties them.
     */
    private final Set<String> textMarks = new HashSet<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * calendarMonth is 1-12, one more than Calendar.MONTH.
     */
    private int calendarYear;
    private int calendarMonth;
    /**
     * When false, days after today can't be picked.
     */
    private boolean selectEnabled = true;
    private OnCalendarClickListener clickListener;
    private OnDateChangedListener dateChangedListener;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        for (String w : WEEK) {
            TextView t = new TextView(context);
            t.setText(w);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(Color.DKGRAY);
            header.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The header gets weight 1 like each of the six rows, so it takes one seventh of the
        // height.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLS; c++) {
                // Copies into final locals so each anonymous listener keeps its own cell position.
                final int fr = r, fc = c;
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(fr, fc);
                    }
                });
                cells[r][c] = t;
                row.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        Calendar now = Calendar.getInstance();
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    private void onCellClick(int row, int col) {
        String date = dates[row][col];
        // With the fixed-width yyyy-MM-dd pattern, text order matches day order, so a positive
        // compareTo means the cell is after today.
        if (!selectEnabled && date.compareTo(format.format(new Date())) > 0) {
            return;
        }
        if (clickListener != null) {
            clickListener.onCalendarClick(row, col, date);
        }
    }

    /**
     * Shows the given month (1-12).
     */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar c = Calendar.getInstance();
        // clear() drops the time fields, so every cell date is midnight and each add of one day
        // lands on the next calendar day.
        c.clear();
        c.set(year, month - 1, 1);
        // Steps back to Sunday: if the first falls on a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is
        // 1, so it goes back 3 days; a first on a Sunday goes back 0 and day 1 opens the top row.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int r = 0; r < ROWS; r++) {
            for (int col = 0; col < COLS; col++) {
                dates[r][col] = format.format(c.getTime());
                cells[r][col].setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                // The tag records whether the day belongs to the shown month; refreshMarks reads
                // it to pick black or light gray.
                cells[r][col].setTag(c.get(Calendar.MONTH) + 1 == month);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        refreshMarks();
    }

    private void refreshMarks() {
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                TextView t = cells[r][c];
                Integer res = marks.get(dates[r][c]);
                if (res != null) {
                    t.setBackgroundResource(res);
                } else {
                    t.setBackgroundColor(Color.TRANSPARENT);
                }
                if (textMarks.contains(dates[r][c])) {
                    t.setTextColor(Color.RED);
                } else {
                    // The red text mark takes precedence over the in-month or out-of-month colour.
                    t.setTextColor(Boolean.TRUE.equals(t.getTag()) ? Color.BLACK : Color.LTGRAY);
                }
            }
        }
    }

    /**
     * January wraps to December of the previous year; the listener is called after showCalendar,
     * so it receives the new year and month.
     */
    public void lastMonth() {
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    /**
     * Adds to earlier marks; a second call for the same date replaces its drawable.
     */
    public void markDate(String date, int drawableId) {
        marks.put(date, drawableId);
        refreshMarks();
    }

    /**
     * Marks every day from dateRange[0] to dateRange[1] (both "yyyy-MM-dd", inclusive) with a
     * light background.
     */
    public void setDateFromTo(String[] dateRange) {
        // Drops every earlier drawable mark, including those set by markDate; text marks remain.
        marks.clear();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(dateRange[0]));
            Date end = format.parse(dateRange[1]);
            // The end day itself is marked; when the start is after the end, the loop marks
            // nothing.
            while (!c.getTime().after(end)) {
                marks.put(format.format(c.getTime()), android.R.color.holo_blue_light);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (java.text.ParseException e) {
            // an unreadable range marks nothing
        }
        refreshMarks();
    }

    /**
     * Joins earlier text marks; dates already present are kept once by the set.
     */
    public void addMarks(List<String> dateList, int flag) {
        textMarks.addAll(dateList);
        refreshMarks();
    }

    public void removeMark(String date) {
        marks.remove(date);
        refreshMarks();
    }

    public void clearAllMarks() {
        marks.clear();
        textMarks.clear();
        refreshMarks();
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * Only limits clicks; future days are still drawn normally.
     */
    public void setSelectEnabled(boolean enabled) {
        this.selectEnabled = enabled;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }
}
