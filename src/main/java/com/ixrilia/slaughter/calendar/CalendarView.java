/*
 * Draws a month grid of 42 day cells under a weekday header and keeps the selection state the grid
 * is painted from. showMonth fills cellDates with consecutive dates, starting on the
 * firstDayOfWeek on or before the 1st. refreshCells then paints every cell from marks, the
 * rangeFrom..rangeTo range and the in-month tag. Taps go through onCellClick, which updates the
 * range or the marks, repaints, and calls the listeners. previousMonth and nextMonth are the only
 * calls that fire DateChangedListener.
 */
package com.ixrilia.slaughter.calendar;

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
import java.util.Locale;
import java.util.Map;

/**
 * Month view of the date picker popup: a row of weekday names and six rows of days. In day mode
 * (0) a tap picks one day and moves the mark to it; in week mode (1) a tap picks the whole week
 * around the day, the week starting on firstDayOfWeek (Calendar.SUNDAY .. SATURDAY). Dates are
 * "yyyy-MM-dd".
 */
public class CalendarView extends LinearLayout {

    public interface DayClickListener {
        void onDayClick(int year, int month, String date);
    }

    public interface DateChangedListener {
        void onDateChanged(int year, int month);
    }

    public interface WeekClickListener {
        void onWeekClick(String[] selectedDates);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final int selectMode;
    private final int firstDayOfWeek;
    /**
     * cells and cellDates run in parallel: the cell at row r, column c has index r*7+c in both
     * arrays.
     */
    private final TextView[] cells = new TextView[42];
    private final String[] cellDates = new String[42];
    /**
     * Maps a "yyyy-MM-dd" date to a drawable resource. A marked date is painted with its drawable,
     * ahead of the range highlight.
     */
    private final Map<String, Integer> marks = new HashMap<>();
    /**
     * "yyyy-MM-dd" strings sort in date order, which refreshCells relies on when it compares
     * strings for the range test.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private int year;
    private int month;
    private String rangeFrom;
    private String rangeTo;
    private DayClickListener dayClickListener;
    private DateChangedListener dateChangedListener;
    private WeekClickListener weekClickListener;

    public CalendarView(Context context) {
        this(context, 0, Calendar.SUNDAY);
    }

    public CalendarView(Context context, int selectMode, int firstDayOfWeek) {
        super(context);
        this.selectMode = selectMode;
        // Values outside Calendar.SUNDAY (1) to SATURDAY (7), such as 0 or 8, fall back to SUNDAY.
        this.firstDayOfWeek = firstDayOfWeek >= Calendar.SUNDAY && firstDayOfWeek <= Calendar.SATURDAY
                ? firstDayOfWeek : Calendar.SUNDAY;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout head = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            // Rotates the header to start at firstDayOfWeek. With MONDAY (2), i=0 gives index 1
            // "一" and i=6 gives (2-1+6)%7=0 "日".
            tv.setText(WEEK_NAMES[(this.firstDayOfWeek - 1 + i) % 7]);
            head.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final int index = r * 7 + c;
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight((int) (36 * getResources().getDisplayMetrics().density));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(index);
                    }
                });
                cells[index] = tv;
                row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            // Each row gets height 0 with weight 1, so the six rows share the view's remaining
            // height equally.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, while showMonth takes 1 to 12, hence the +1.
        showMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    public void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar cal = Calendar.getInstance();
        // clear resets all fields, including the time of day, so only the date set next counts.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Counts the leading days from the previous month. If the 1st is a Wednesday (4) and weeks
        // start on MONDAY (2), lead is (4-2+7)%7=2. A month starting on firstDayOfWeek has lead 0.
        int lead = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells.length; i++) {
            cellDates[i] = format.format(cal.getTime());
            cells[i].setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            // The tag is true only for days of the shown month. refreshCells reads it to paint the
            // other days light gray.
            cells[i].setTag(cal.get(Calendar.MONTH) + 1 == month);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        refreshCells();
    }

    /**
     * Rolls back over the year boundary: January goes to December of the year before. The listener
     * is told the new year and month after the grid is refilled.
     */
    public void previousMonth() {
        if (month == 1) {
            showMonth(year - 1, 12);
        } else {
            showMonth(year, month - 1);
        }
        notifyDateChanged();
    }

    public void nextMonth() {
        if (month == 12) {
            showMonth(year + 1, 1);
        } else {
            showMonth(year, month + 1);
        }
        notifyDateChanged();
    }

    private void notifyDateChanged() {
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(year, month);
        }
    }

    /** Marks date with a background drawable (e.g. the red circle of the selected day). */
    public void markDate(String date, int drawableRes) {
        // Putting the same date again replaces its drawable. Each change repaints all 42 cells.
        marks.put(date, drawableRes);
        refreshCells();
    }

    public void unmarkDate(String date) {
        marks.remove(date);
        refreshCells();
    }

    /** Highlights the days from dates[0] to dates[1], both included. */
    public void setDateFromTo(String[] dates) {
        // dates needs at least two entries. A null in either one turns the range highlight off,
        // because inRange requires both ends.
        rangeFrom = dates[0];
        rangeTo = dates[1];
        refreshCells();
    }

    public void setOnCalendarClickListener(DayClickListener listener) {
        dayClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(DateChangedListener listener) {
        dateChangedListener = listener;
    }

    public void setOnWeekClickListener(WeekClickListener listener) {
        weekClickListener = listener;
    }

    private void onCellClick(int index) {
        String date = cellDates[index];
        if (selectMode == 1) {
            // Finds the start of the tapped row. For index 17 this gives 14, so the week is cells
            // 14 to 20, dates that may spill into the next or previous month.
            int start = index - index % 7;
            setDateFromTo(new String[]{cellDates[start], cellDates[start + 6]});
            if (weekClickListener != null) {
                weekClickListener.onWeekClick(new String[]{cellDates[start], cellDates[start + 6]});
            }
        } else {
            // In day mode, if any mark exists, the drawable of an existing mark is moved to the
            // tapped date and every other mark is dropped. With no marks, the tapped day becomes a
            // one-day range instead.
            Integer drawable = null;
            for (Integer d : marks.values()) {
                drawable = d;
            }
            marks.clear();
            if (drawable != null) {
                marks.put(date, drawable);
            } else {
                rangeFrom = rangeTo = date;
            }
            refreshCells();
        }
        // Fires in both modes. In week mode it runs after onWeekClick and reports the tapped day,
        // not the week.
        if (dayClickListener != null) {
            try {
                Date d = format.parse(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                // Year and month come from the tapped date, not from the shown month, so a tap on
                // a gray leading day reports the previous month.
                dayClickListener.onDayClick(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, date);
            } catch (java.text.ParseException ignored) {
                // cellDates are always written with format
            }
        }
    }

    private void refreshCells() {
        for (int i = 0; i < cells.length; i++) {
            String date = cellDates[i];
            TextView tv = cells[i];
            // Boolean.TRUE.equals gives false for a missing tag instead of throwing.
            boolean inMonth = Boolean.TRUE.equals(tv.getTag());
            boolean inRange = rangeFrom != null && rangeTo != null && date != null
                    && date.compareTo(rangeFrom) >= 0 && date.compareTo(rangeTo) <= 0;
            Integer mark = date == null ? null : marks.get(date);
            // Paint priority is mark first, then range, then plain. A marked day inside the range
            // keeps its drawable.
            if (mark != null) {
                tv.setBackgroundResource(mark);
                tv.setTextColor(Color.WHITE);
            } else if (inRange) {
                tv.setBackgroundColor(Color.parseColor("#2E7BD6"));
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                // Days outside the shown month that are neither marked nor in range are drawn
                // light gray.
                tv.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
            }
        }
    }
}
