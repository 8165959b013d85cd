/*
 * Shows a calendar grid in a popup that the user swipes week by week and taps to pick a date. init
 * resolves the selected date (today when year is 0), works out which week row of its month holds
 * that date, and builds the first grid. onFling steps currentWeek and lets normalizeWeek roll
 * viewYear, viewMonth and weekCount across month and year edges. It then builds a fresh
 * CalendarAdapter and grid for the new week. Taps and flings both report a year-month-day string,
 * with month and day padded to two digits, to the DateSelectListener. DateHelper supplies leap
 * years, month lengths and weekdays numbered 0 for Sunday to 6 for Saturday.
 */
package com.ixrilia.slaughter.xcc.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.widget.calendar.CalendarAdapter;
import com.ixrilia.slaughter.xcc.view.dialog.ContentPopupWindow;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarView extends ContentPopupWindow implements GestureDetector.OnGestureListener {

    private static String TAG = "CalendarView";

    /**
     * Month shown by the grid. After swipes it can differ from the month of the selected date.
     */
    private int viewYear;
    private int viewMonth;
    /**
     * currentWeek is the 1-based row within viewMonth that is on screen. weekCount is the number
     * of rows viewMonth needs.
     */
    private int currentWeek;
    private int weekCount;

    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private GestureDetector gestureDetector = null;
    /**
     * The selected date is passed to every adapter as strings. In the shown code only init sets
     * it, so taps and swipes do not change it.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int selectedWeek = 0;
    private int monthWeeks = 0;


    private String dateText = "";

    private int daysInMonth = 0;
    private int firstWeekday = 0;
    private int weekTotal = 0;

    private DateHelper helper = null;
    private boolean leapYear = false;

    // 选中的条目下标
    private int selectedPosition = 0;
    // 布局中的日期数字对应的字符串
    private String[] dayLabels = new String[7];

    private CalendarAdapter adapter;
    /**
     * False whenever the constructor gets a nonzero year, so the adapter is told the picker did
     * not open on today.
     */
    private boolean isToday = true;

    public CalendarView(Context context, int width, int height, int year, int month, int day) {
        super(context, width, height);
        init(year, month, day);
    }

    private void init(int year, int month, int day) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        // The pattern has no zero padding, so splitting on '-' yields plain numbers for year,
        // month and day that Integer.parseInt reads directly.
        dateText = sdf.format(date);

        if (year == 0) {
            selectedYear = Integer.parseInt(dateText.split("-")[0]);
            selectedMonth = Integer.parseInt(dateText.split("-")[1]);
            selectedDay = Integer.parseInt(dateText.split("-")[2]);
        } else {
            isToday = false;
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
        }

        // 默认的月视图获取的应该是选中日期所在的月
        viewYear = selectedYear;
        viewMonth = selectedMonth;
        // helper must exist before updateMonthInfo and the week arithmetic below, because both
        // call into it.
        helper = new DateHelper();

        // Fills leapYear, daysInMonth and firstWeekday. calculateWeekCount and the week-row branch
        // below read those fields.
        updateMonthInfo(selectedYear, selectedMonth);

        // 获取当前月的星期总数（包含上月或者下月的补位）
        monthWeeks = calculateWeekCount();

        weekCount = monthWeeks;

        // 应该默认显示的是点击当天所在的星期
        if (firstWeekday == 7) {
            selectedWeek = selectedDay / 7 + 1;
        } else {
            // Row 1 holds days 1 to 7 - firstWeekday, and each later row holds seven more. For a
            // month starting on Wednesday (3), row 1 holds days 1 to 4. Day 10 gives 10 - 4 = 6,
            // not a multiple of 7, so the row is 6 / 7 + 2 = 2. Day 11 gives 7, a multiple, so the
            // row is 7 / 7 + 1 = 2.
            if (selectedDay <= 7 - firstWeekday) {
                selectedWeek = 1;
            } else {
                if ((selectedDay - (7 - firstWeekday)) % 7 == 0) {
                    selectedWeek = (selectedDay - (7 - firstWeekday)) / 7 + 1;
                } else {
                    selectedWeek = (selectedDay - (7 - firstWeekday)) / 7 + 2;
                }
            }
        }
        currentWeek = selectedWeek;

        // Runs before setupFlipper so the first adapter gets a week in range. A selection in the
        // last row of a month that does not end on Saturday is therefore shown as week 1 of the
        // next month.
        normalizeWeek();

        setupFlipper();
    }

    /**
     * Counts grid rows for any month and also stores the count in weekTotal. A 31-day month
     * starting Wednesday needs (3 + 31) / 7 + 1 = 5 rows. A 28-day February starting Sunday needs
     * exactly 28 / 7 = 4.
     */
    public int getWeekCount(int year, int month) {
        int firstWeeks = getFirstWeekday(year, month);
        int days = helper.getDaysInMonth(helper.isLeapYear(year), month);

        if (firstWeeks == 7) {
            firstWeeks = 0;
        }

        if ((days + firstWeeks) % 7 == 0) {
            weekTotal = (firstWeeks + days) / 7;
        } else {
            weekTotal = (firstWeeks + days) / 7 + 1;
        }
        return weekTotal;
    }

    /**
     * 获取当前月第一天是星期几
     */
    public int getFirstWeekday(int year, int month) {
        return helper.getFirstWeekday(year, month);
    }

    /**
     * Weekday of the month's last day, from 0 for Sunday to 6 for Saturday. normalizeWeek compares
     * it with 6.
     */
    public int getLastWeekday(int year, int month) {
        return helper.getWeekday(year, month, helper.getDaysInMonth(helper.isLeapYear(year), month));
    }

    /**
     * Must run before calculateWeekCount, which reads only the fields set here.
     */
    public void updateMonthInfo(int year, int month) {
        leapYear = helper.isLeapYear(year);
        daysInMonth = helper.getDaysInMonth(leapYear, month);
        firstWeekday = helper.getFirstWeekday(year, month);
    }

    /**
     * 计算当前月包含的周数
     */
    public int calculateWeekCount() {
        // Uses the same rounding-up division as getWeekCount, but reads the month fields instead
        // of taking a year and month.
        int f = 0;
        if (firstWeekday == 7) {
            f = 0;
        } else {
            f = firstWeekday;
        }

        if ((daysInMonth + f) % 7 == 0) {
            weekTotal = (f + daysInMonth) / 7;
        } else {
            weekTotal = (f + daysInMonth) / 7 + 1;
        }
        return weekTotal;
    }

    protected void setupFlipper() {
        // The detector must exist before the grid's touch listener can fire, because the listener
        // forwards every event to it.
        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) contentView.findViewById(R.id.flipper1);
        adapter = new CalendarAdapter(context, context.getResources(), viewYear, viewMonth, currentWeek, weekCount, selectedPosition, currentWeek == 1, isToday, "" + selectedYear, "" + selectedMonth, "" + selectedDay);

        // setupGridView creates the grid that the adapter is attached to below. dayLabels comes
        // from the same adapter, so click positions index its day strings.
        setupGridView();
        dayLabels = adapter.getDays();
        gridView.setAdapter(adapter);
        // The position comes from the adapter after it is built. Every later fling reports the
        // date in this same column of the new week.
        selectedPosition = adapter.getTodayPosition();
        gridView.setSelection(selectedPosition);
        // The first grid becomes the flipper's child at index 0, which both fling branches later
        // remove.
        flipper.addView(gridView, 0);
    }

    private void setupGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        // 触摸事件交给手势识别处理
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets a fling consume the touch. Events it leaves
                // unhandled reach the GridView, so item clicks still fire.
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "day:" + dayLabels[position]);
                // The tapped cell becomes the remembered position, so later flings report the same
                // column of each new week.
                selectedPosition = position;
                adapter.setSelectedPosition(selectedPosition);
                adapter.notifyDataSetChanged();

                int year = adapter.getYearAt(selectedPosition);
                int month = adapter.getMonthAt(selectedPosition);
                String day = dayLabels[selectedPosition];

                // Month 3 and day "9" become "03" and "09", giving for example year-03-09.
                String _month = formatTwoDigits(month + "");
                String _day = formatTwoDigits(day);

                if (listener != null) {
                    listener.onDateSelected(year + "-" + _month + "-" + _day);
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Brings viewYear, viewMonth and currentWeek back into range after a step. Past the last row
     * gives the first row of the next month. On the last row, the month is kept only if it ends on
     * Saturday (weekday 6). Otherwise that row is shown as week 1 of the next month. Before row 1
     * gives the previous month at weekCount if it ends on Saturday, else at weekCount - 1.
     */
    public void normalizeWeek() {
        if (currentWeek > weekCount) {
            if (viewMonth + 1 <= 12) {
                viewMonth += 1;
            } else {
                viewMonth = 1;
                viewYear += 1;
            }

            currentWeek = 1;
            // The new month's row count replaces weekCount, so the next step is checked against
            // that month.
            weekCount = getWeekCount(viewYear, viewMonth);
        } else if (currentWeek == weekCount) {
            // 刚好到了最后一周，则判断是不是最后的星期是不是周六，如果是则没问题
            int temp = getLastWeekday(viewYear, viewMonth);

            // A last row that ends before Saturday also holds the next month's first days. It is
            // shown as that month's week 1, so the same week never counts as both months.
            if (temp != 6) {
                if (viewMonth + 1 <= 12) {
                    viewMonth += 1;
                } else {
                    viewMonth = 1;
                    viewYear += 1;
                }
                currentWeek = 1;
                weekCount = getWeekCount(viewYear, viewMonth);
            }
        } else if (currentWeek < 1) {
            // Stepping back from row 1 of January gives December of the year before.
            if (viewMonth - 1 >= 1) {
                viewMonth -= 1;
            } else {
                viewMonth = 12;
                viewYear -= 1;
            }

            weekCount = getWeekCount(viewYear, viewMonth);
            // A month ending on Saturday has a full last week of its own.
            currentWeek = getLastWeekday(viewYear, viewMonth) == 6 ? weekCount : weekCount - 1;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向左滑动
        if (e1.getX() - e2.getX() > 80) {
            // A new grid replaces the gridView field. The old grid stays in the flipper until
            // removeViewAt(0) below.
            setupGridView();
            currentWeek += 1;
            normalizeWeek();

            // The adapter is rebuilt from the normalized viewYear, viewMonth and currentWeek.
            // currentWeek == 1 tells it when the row starts a month.
            adapter = new CalendarAdapter(context, context.getResources(), viewYear, viewMonth, currentWeek, weekCount, selectedPosition, currentWeek == 1, isToday, "" + selectedYear, "" + selectedMonth, "" + selectedDay);
            dayLabels = adapter.getDays();
            gridView.setAdapter(adapter);
            // The new grid goes to index 1 and showNext moves to it. Removing index 0 then leaves
            // a single child for the next swipe.
            flipper.addView(gridView, 1);

            adapter.setSelectedPosition(selectedPosition);
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_push_left_in_new));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_push_left_out_new));
            flipper.showNext();
            flipper.removeViewAt(0);

            // Re-reports the date in the remembered column of the new week, so a swipe alone
            // changes the date sent to the listener.
            int year = adapter.getYearAt(selectedPosition);
            int month = adapter.getMonthAt(selectedPosition);
            String day = dayLabels[selectedPosition];

            String _month = formatTwoDigits(month + "");
            String _day = formatTwoDigits(day);

            if (listener != null) {
                listener.onDateSelected(year + "-" + _month + "-" + _day);
            }
            return true;
        } else if (e1.getX() - e2.getX() < -80) {// 向右滑动
            setupGridView();
            // Right swipe: one week back. normalizeWeek handles stepping before row 1.
            currentWeek -= 1;
            normalizeWeek();

            adapter = new CalendarAdapter(context, context.getResources(), viewYear, viewMonth, currentWeek, weekCount, selectedPosition, currentWeek == 1, isToday, "" + selectedYear, "" + selectedMonth, "" + selectedDay);
            dayLabels = adapter.getDays();
            gridView.setAdapter(adapter);
            flipper.addView(gridView, 1);

            adapter.setSelectedPosition(selectedPosition);
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_push_right_in_new));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_push_right_out_new));
            // With two children and index 0 on screen, showPrevious wraps to the new grid at index
            // 1.
            flipper.showPrevious();
            flipper.removeViewAt(0);

            int year = adapter.getYearAt(selectedPosition);
            int month = adapter.getMonthAt(selectedPosition);
            String day = dayLabels[selectedPosition];

            String _month = formatTwoDigits(month + "");
            String _day = formatTwoDigits(day);

            if (listener != null) {
                listener.onDateSelected(year + "-" + _month + "-" + _day);
            }
            return true;
        }
        // Shorter or mostly vertical drags are left unconsumed by the fling handler.
        return false;
    }

    DateSelectListener listener;

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Parses the text as an int and prints at least two digits: 5 gives "05" and 12 stays "12".
     * Text that is not a number throws NumberFormatException.
     */
    private String formatTwoDigits(String text) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(Integer.parseInt(text));
    }

    /**
     * Called on every tap and every accepted swipe with year-month-day text.
     */
    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
