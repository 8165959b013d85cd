/*
 * Shows one year's months as a 4 x 3 grid of tappable cells and highlights one month of one year.
 * init sets the marked year, the month and the mark drawable. previousYear and nextYear move
 * currentYear and repaint, so the mark appears only while the paged year equals the year given to
 * init. A tap records the month and reports it with the year currently shown. Only init and year
 * paging repaint the cells.
 */
package com.ixrilia.slaughter.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The twelve months of one year in a 4 x 3 grid, shown when the date picker's title is tapped.
 * The month being shown carries the mark drawable; previousYear/nextYear page the year.
 */
public class MonthPickerView extends LinearLayout {

    /**
     * Receives the year shown at tap time and the tapped month, from 1 to 12.
     */
    public interface MonthClickListener {
        void onMonthClick(int year, int month);
    }

    public interface YearChangeListener {
        void onYearChange(int year);
    }

    /**
     * Cell i holds month i + 1, filled row by row.
     */
    private final TextView[] cells = new TextView[12];
    private int currentYear;
    private int currentMonth;
    private int markYear;
    /**
     * Zero means no mark, and refresh then paints every cell plain.
     */
    private int markDrawable;
    private MonthClickListener monthClickListener;
    private YearChangeListener yearChangeListener;

    public MonthPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                // Months are numbered row by row: r = 2, c = 1 gives month 8.
                final int month = r * 3 + c + 1;
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setText(month + "月");
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentMonth = month;
                        if (monthClickListener != null) {
                            monthClickListener.onMonthClick(currentYear, month);
                        }
                    }
                });
                cells[month - 1] = tv;
                row.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-to-12 range the cells use.
        currentMonth = now.get(Calendar.MONTH) + 1;
    }

    public void init(int year, int month, int markDrawable) {
        this.currentYear = year;
        this.currentMonth = month;
        this.markYear = year;
        this.markDrawable = markDrawable;
        refresh();
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void previousYear() {
        currentYear--;
        yearChanged();
    }

    public void nextYear() {
        currentYear++;
        yearChanged();
    }

    /**
     * Repaints before notifying, so the listener sees the grid already drawn for the new year.
     */
    private void yearChanged() {
        refresh();
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(currentYear);
        }
    }

    public void setOnMonthClickListener(MonthClickListener listener) {
        monthClickListener = listener;
    }

    public void setOnYearChangeListener(YearChangeListener listener) {
        yearChangeListener = listener;
    }

    private void refresh() {
        for (int i = 0; i < cells.length; i++) {
            // With init(Y, 5, d), index 4 (month 5) is marked while currentYear is Y; after
            // nextYear no cell matches and every cell is plain.
            if (currentYear == markYear && i + 1 == currentMonth && markDrawable != 0) {
                cells[i].setBackgroundResource(markDrawable);
                cells[i].setTextColor(Color.WHITE);
            } else {
                cells[i].setBackgroundColor(Color.TRANSPARENT);
                cells[i].setTextColor(Color.BLACK);
            }
        }
    }
}
