/*
 * Builds a 4 x 3 grid of month cells in code and keeps the year on display, the picked month and
 * one marked year, month and drawable. refresh draws the mark only while the displayed year equals
 * the marked year, so paging with lastYear and nextYear hides and restores it without losing it. A
 * cell click may be refused for a future month; otherwise it moves the mark to that month and
 * reports year and month to the listener.
 */
package com.ixrilia.slaughter.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The twelve months of one year in a 4 x 3 grid; prev/next page by year. The marked month gets
 * the given drawable as its background.
 */
public class YearMonthView extends LinearLayout {

    public interface OnMonthClickListener {
        void onMonthClick(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final TextView[] cells = new TextView[12];
    private int currentYear;
    private int currentMonth;
    private int markYear;
    private int markMonth;
    /**
     * 0 means no drawable; refresh then marks nothing, so clicks before showYearMonth move the
     * mark without showing it.
     */
    private int markRes;
    /**
     * When false, months after the current one can't be picked.
     */
    private boolean selectEnabled = true;
    private OnMonthClickListener monthClickListener;
    private OnYearChangeListener yearChangeListener;

    public YearMonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                // Row-major numbering: row 2, column 1 gives 2 * 3 + 1 + 1 = 8, stored at
                // cells[7].
                final int month = r * 3 + c + 1;
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                t.setTextColor(Color.BLACK);
                t.setText(month + "月");
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMonthCellClick(month);
                    }
                });
                cells[month - 1] = t;
                row.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;
        refresh();
    }

    private void onMonthCellClick(int month) {
        Calendar now = Calendar.getInstance();
        // Encodes year and month as one number, year * 100 + month, so any later month in the same
        // year or any month of a later year compares greater.
        int nowValue = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
        if (!selectEnabled && currentYear * 100 + month > nowValue) {
            return;
        }
        // A click moves the mark to the displayed year and keeps the drawable already set.
        currentMonth = month;
        markYear = currentYear;
        markMonth = month;
        refresh();
        if (monthClickListener != null) {
            monthClickListener.onMonthClick(currentYear, month);
        }
    }

    private void refresh() {
        for (int i = 0; i < 12; i++) {
            if (markRes != 0 && markYear == currentYear && markMonth == i + 1) {
                cells[i].setBackgroundResource(markRes);
            } else {
                cells[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Shows the given year with the given month (1-12) marked.
     */
    public void showYearMonth(int year, int month, int drawableId) {
        currentYear = year;
        currentMonth = month;
        markYear = year;
        markMonth = month;
        markRes = drawableId;
        refresh();
    }

    /**
     * Changes only the displayed year; currentMonth and the mark stay, so the mark reappears on
     * paging back.
     */
    public void lastYear() {
        currentYear--;
        refresh();
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(currentYear);
        }
    }

    public void nextYear() {
        currentYear++;
        refresh();
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(currentYear);
        }
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setSelectEnabled(boolean enabled) {
        this.selectEnabled = enabled;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.monthClickListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }
}
