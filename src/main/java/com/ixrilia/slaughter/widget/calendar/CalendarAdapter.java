package com.ixrilia.slaughter.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The seven days of one week (Sunday first) for the week calendar popups. The week is the
 * week-th row of month/year; its leading or trailing days may fall in the previous or next
 * month, so each cell knows its own year and month. The cell of the marked day (today, or the
 * given day when useToday is false) is the initial position; the selected cell is highlighted.
 */
public class CalendarAdapter extends BaseAdapter {

    private final Context context;
    private final Resources res;
    private final String[] days = new String[7];
    private final int[] years = new int[7];
    private final int[] months = new int[7];
    private int selectedPosition;
    private int todayPosition = -1;

    public CalendarAdapter(Context context, Resources res, int year, int month, int week, int weekCount,
                           int selectedPosition, boolean isFirstWeek, boolean useToday,
                           String markYear, String markMonth, String markDay) {
        this.context = context;
        this.res = res;
        this.selectedPosition = selectedPosition;
        CalendarHelper helper = new CalendarHelper();
        int firstWeekday = helper.getFirstWeekday(year, month);
        int daysInMonth = helper.getDaysInMonth(helper.isLeapYear(year), month);
        int prevYear = month == 1 ? year - 1 : year;
        int prevMonth = month == 1 ? 12 : month - 1;
        int daysInPrev = helper.getDaysInMonth(helper.isLeapYear(prevYear), prevMonth);
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;
        int mY = parse(markYear);
        int mM = parse(markMonth);
        int mD = parse(markDay);
        for (int i = 0; i < 7; i++) {
            int day = (week - 1) * 7 + i - firstWeekday + 1;
            if (day < 1) {
                years[i] = prevYear;
                months[i] = prevMonth;
                day += daysInPrev;
            } else if (day > daysInMonth) {
                years[i] = nextYear;
                months[i] = nextMonth;
                day -= daysInMonth;
            } else {
                years[i] = year;
                months[i] = month;
            }
            days[i] = String.valueOf(day);
            if (years[i] == mY && months[i] == mM && day == mD) {
                todayPosition = i;
            }
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The day numbers of the seven cells. */
    public String[] getDays() {
        return days;
    }

    public int getYearAt(int position) {
        return years[position];
    }

    public int getMonthAt(int position) {
        return months[position];
    }

    /** The cell of the marked day, or the selected cell when that day is not in this week. */
    public int getTodayPosition() {
        return todayPosition >= 0 ? todayPosition : selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            int h = (int) (40 * res.getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        cell.setText(days[position]);
        if (position == selectedPosition) {
            cell.setBackgroundColor(Color.parseColor("#2E7BD6"));
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setTextColor(position == todayPosition ? Color.RED
                    : (position == 0 || position == 6 ? Color.GRAY : Color.BLACK));
        }
        return cell;
    }
}
