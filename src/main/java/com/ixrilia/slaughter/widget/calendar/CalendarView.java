/*
 * A popup calendar that shows one week of a month at a time as a row in a 7-column GridView inside
 * a ViewFlipper. The constructor fixes a reference date and runs initDate, which finds that date's
 * week row, normalizes it and builds the first grid. Horizontal flings step the week forward or
 * back; normalizeWeek rolls currentWeek, currentMonth and currentYear across month and year edges
 * before a new CalendarAdapter and grid replace the old one. Taps and flings report the selected
 * cell to the OnDateSelectListener as a year-MM-dd string.
 */
package com.ixrilia.slaughter.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BasePopupWindow;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarView extends BasePopupWindow  implements GestureDetector.OnGestureListener {
    private static String TAG = "ZzL";
    private ViewFlipper flipper = null;                                                 // 动画ViewFlipper
    private GridView gridView = null;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter adapter;                                                          // 自定义的适配器
    /**
     * Reference date, fixed after initDate; month is 1-12. It is passed as strings to every
     * adapter, so each newly built week still knows the original day.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * 1-based row, within currentMonth, of the week on screen; after normalizeWeek it lies between
     * 1 and weekCount_c.
     */
    private int currentWeek = 0;                                                        // 当前周
    private int selectedWeek = 0;                                                        // 当前选择的周
    private int monthWeekCount = 0;                                                        // 每月的周数
    private String currentDate = "";                                                        // 现在的日期 格式：yyyy-M-d
    private int daysOfMonth = 0;                                                        // 某月的天数
    private int dayOfWeek = 0;                                                            // 某月第一天是星期几
    /**
     * Scratch value overwritten by both countWeeks and countMonthWeeks.
     */
    private int weeksOfMonth = 0;                                                        // 一个月中的周数
    private CalendarHelper calHelper = null;                                                        // 日历助手
    private boolean isLeapyear = false;                                                    // 是否为闰年
    private int selectedPosition = 0;                                                    // 当前选择的位置
    /**
     * Row count of currentMonth; normalizeWeek recomputes it whenever it changes month, and
     * initDate first sets it from the reference month.
     */
    private int weekCount_c = 0;                                                        // 当前月的周数
    private int currentYear, currentMonth;
    private String[] dayNumber = new String[7];
    OnDateSelectListener listener;

    /**
     * Set to false only when the constructor gets a nonzero year, and passed on to each adapter.
     */
    private boolean useToday = true; //是否使用本地(本周)日期

    /**
     * A y of 0 means use today's date; otherwise m must be 1-12, because CalendarHelper subtracts
     * one before calling Calendar.set.
     */
    public CalendarView(Context context, int w, int h, int y, int m, int d) {
        super(context, w, h);
        initDate(y, m, d);
    }

    // 初始化数据并在各个集合中添加数据
    private void initDate(int y, int m, int d) {
        Date date = new Date();
        // The unpadded pattern yields a year, a 1-based month and a day separated by "-", which
        // initDate splits and parses as plain integers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);

        if (y == 0) {
            year_c = Integer.parseInt(currentDate.split("-")[0]);        // 当前月所在的年(使用今天的日期)
            month_c = Integer.parseInt(currentDate.split("-")[1]);        // 当前月(使用今天的日期)
            day_c = Integer.parseInt(currentDate.split("-")[2]);        // 当前日(使用今天的日期)
        } else {
            //注意:使用自定义日期时,不使用今天的日期
            useToday = false;

            year_c = y;        // 当前月所在的年(使用自定义日期)
            month_c = m;        // 当前月(使用自定义日期)
            day_c = d;        // 当前日(使用自定义日期)
        }
        currentYear = year_c;
        currentMonth = month_c;

        calHelper = new CalendarHelper();

        updateMonthInfo(year_c, month_c);                        // 获取某月的信息
        monthWeekCount = countMonthWeeks();        // 获取该月有几周
        weekCount_c = monthWeekCount;

        // Row of the reference day: the first row holds days 1 to 7 - dayOfWeek, and each later
        // row holds seven days. If the month starts on Wednesday (3), row 1 holds days 1-4; day 12
        // gives 12 - 4 = 8, not a multiple of 7, so 8 / 7 + 2 = row 3 (days 12-18), while day 11
        // gives 7, so 7 / 7 + 1 = row 2.
        if (dayOfWeek == 7) {
            selectedWeek = day_c / 7 + 1;
        } else {
            if (day_c <= 7 - dayOfWeek) {
                selectedWeek = 1;
            } else {
                if ((day_c - (7 - dayOfWeek)) % 7 == 0) {
                    selectedWeek = (day_c - (7 - dayOfWeek)) / 7 + 1;
                } else {
                    selectedWeek = (day_c - (7 - dayOfWeek)) / 7 + 2;
                }
            }
        }
        currentWeek = selectedWeek;

        // If the reference day sits in a last row shared with the next month, this moves the
        // display to week 1 of the next month.
        normalizeWeek();
        initViews();
    }

    // 计算某月的周数
    public int countWeeks(int year, int month) {
        // Rows needed are ceil((days + first weekday) / 7): a 31-day month starting Wednesday
        // needs 34 cells, giving 5 rows, while a 28-day February starting Sunday fills exactly 4.
        int firstwd = getFirstWeekday(year, month);
        int dayCount = calHelper.getDaysInMonth(calHelper.isLeapYear(year), month);
        if (firstwd == 7) {
            firstwd = 0;
        }
        if ((dayCount + firstwd) % 7 == 0) {
            weeksOfMonth = (dayCount + firstwd) / 7;
        } else {
            weeksOfMonth = (dayCount + firstwd) / 7 + 1;
        }
        return weeksOfMonth;
    }

    // 获取某月第一天是星期几
    public int getFirstWeekday(int year, int month) {
        return calHelper.getFirstWeekday(year, month);
    }

    // 获取某月最后一天是星期几
    public int getWeekdayOf(int y, int m) {
        // Weekday of the month's last day, 0 being Sunday; normalizeWeek tests it for 6 (Saturday)
        // to see whether the last row is shared with the next month.
        return calHelper.getWeekday(y, m, calHelper.getDaysInMonth(calHelper.isLeapYear(y), m));
    }

    // 获取月的信息 (该月的总天数，获取该月第一天是星期几)
    public void updateMonthInfo(int year_c, int month_c) {
        isLeapyear = calHelper.isLeapYear(year_c);
        daysOfMonth = calHelper.getDaysInMonth(isLeapyear, month_c);
        dayOfWeek = calHelper.getFirstWeekday(year_c, month_c);
    }

    // 计算每月的周数
    public int countMonthWeeks() {
        // Same row count as countWeeks, but read from the dayOfWeek and daysOfMonth left by the
        // last updateMonthInfo call, so that call must come first.
        int firstWeekday = 0;
        if (dayOfWeek == 7) {
            firstWeekday = 0;
        } else {
            firstWeekday = dayOfWeek;
        }
        if ((daysOfMonth + firstWeekday) % 7 == 0) {
            weeksOfMonth = (firstWeekday + daysOfMonth) / 7;
        } else {
            weeksOfMonth = (firstWeekday + daysOfMonth) / 7 + 1;
        }
        return weeksOfMonth;
    }

    /**
     * 初始化日历表
     */
    protected void initViews() {
        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) contentView.findViewById(R.id.flipper1);
        // contentView and context are inherited from BasePopupWindow. The adapter receives the
        // selectedPosition held before this call, which is 0 at construction.
        CalendarAdapter daysShow = new CalendarAdapter(context, context.getResources(), currentYear, currentMonth, currentWeek, weekCount_c, selectedPosition, currentWeek == 1, useToday, year_c + "", month_c + "", day_c + "");
        adapter = daysShow;

        // Must run before setAdapter and addView, because it replaces the gridView field with a
        // new grid.
        createGridView();
        dayNumber = daysShow.getDays();
        gridView.setAdapter(adapter);
        // 获得当前选择的位置
        selectedPosition = daysShow.getTodayPosition();
        gridView.setSelection(selectedPosition);
        flipper.addView(gridView, 0);
    }

    private void createGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);    // 设置对齐方式
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));    // 去除点击选中的背景
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // Routes every touch to the gesture detector so flings reach onFling; the result is the
        // detector's, so a false lets the grid handle the touch itself, including item clicks.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将该事件传入到gestureDetector中
                return gestureDetector.onTouchEvent(event);

            }
        });
        // Marks the tapped cell and reports its date. The year and month come from the adapter,
        // because a row can span two months.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "day:" + dayNumber[position]);
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                int y = adapter.getYearAt(selectedPosition);
                int m = adapter.getMonthAt(selectedPosition);
                String d = dayNumber[selectedPosition];
                // The day text is parsed as an integer, so dayNumber entries must hold only digits
                // or parseInt throws.
                String month = formatTwoDigits(m + "");
                String day = formatTwoDigits(d);
                if(listener!=null){
                    listener.onDateSelected(y + "-" + month + "-" + day);
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from these callbacks leaves the touch to the grid; only onFling acts.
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    // 标准化周
    public void normalizeWeek() {
        // Moved past the last row, so show week 1 of the next month, wrapping December to January
        // of the next year.
        if (currentWeek > weekCount_c) {
            if (currentMonth + 1 <= 12) {
                currentMonth += 1;
            } else {
                currentMonth = 1;
                currentYear += 1;
            }
            currentWeek = 1;
            weekCount_c = countWeeks(currentYear, currentMonth);
        } else if (currentWeek == weekCount_c) {
            // 月末不是星期六时，最后一周算作下个月的第一周
            if (getWeekdayOf(currentYear, currentMonth) == 6) {
                return;
            }
            // The last row ends before Saturday, so it is shown as week 1 of the next month. For a
            // 31-day month starting Wednesday, the last day falls on (3 + 30) % 7 = 5 (Friday), so
            // week 5 becomes week 1 of the next month.
            if (currentMonth + 1 <= 12) {
                currentMonth += 1;
            } else {
                currentMonth = 1;
                currentYear += 1;
            }
            currentWeek = 1;
            weekCount_c = countWeeks(currentYear, currentMonth);
        } else if (currentWeek < 1) {
            // Moved before week 1, so step to the previous month, wrapping January to December of
            // the previous year.
            if (currentMonth - 1 >= 1) {
                currentMonth -= 1;
            } else {
                currentMonth = 12;
                currentYear -= 1;
            }
            weekCount_c = countWeeks(currentYear, currentMonth);
            // Unless the previous month ends on Saturday, its last week is the same row as this
            // month's week 1, so stepping back lands on the week before it.
            if (getWeekdayOf(currentYear, currentMonth) == 6) {
                currentWeek = weekCount_c;
            } else {
                currentWeek = weekCount_c - 1;
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean ret = false;
        // A horizontal drag of more than 80 pixels counts as a swipe; moving the finger left
        // advances one week.
        if (e1.getX() - e2.getX() > 80) {  // 向左滑动
            createGridView();
            currentWeek += 1;
            normalizeWeek();
            CalendarAdapter daysShow = new CalendarAdapter(context, context.getResources(), currentYear, currentMonth, currentWeek, weekCount_c, selectedPosition, currentWeek == 1, useToday, year_c + "", month_c + "", day_c + "");
            adapter = daysShow;
            dayNumber = daysShow.getDays();
            gridView.setAdapter(daysShow);
            // The new grid goes after the visible one, so showNext displays it, and removing index
            // 0 leaves the flipper with one child.
            flipper.addView(gridView, 1);

            // 设置选中的那一天
            daysShow.setSelectedPosition(selectedPosition);

            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in_new));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out_new));
            flipper.showNext();
            flipper.removeViewAt(0);    // 删除前面的View，保证资源
            // 通知监听器选中的日期
            int y = daysShow.getYearAt(selectedPosition);
            int m = daysShow.getMonthAt(selectedPosition);
            // selectedPosition is kept, so the same column in the new week is selected and
            // reported to the listener.
            String d = dayNumber[selectedPosition];
            String month = formatTwoDigits(m + "");
            String day = formatTwoDigits(d);
            if (listener != null) {
                listener.onDateSelected(y + "-" + month + "-" + day);
            }

            ret = true;
        } else if (e1.getX() - e2.getX() < -80) {    // 向右滑动
            createGridView();
            currentWeek -= 1;
            normalizeWeek();
            CalendarAdapter daysShow = new CalendarAdapter(context, context.getResources(), currentYear, currentMonth, currentWeek, weekCount_c, selectedPosition, currentWeek == 1, useToday, year_c + "", month_c + "", day_c + "");
            adapter = daysShow;
            dayNumber = daysShow.getDays();
            gridView.setAdapter(daysShow);
            flipper.addView(gridView, 1);

            // 设置选中的那一天
            daysShow.setSelectedPosition(selectedPosition);
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in_new));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out_new));
            // With two children and index 0 showing, showPrevious wraps to the new grid at index
            // 1.
            flipper.showPrevious();
            flipper.removeViewAt(0);
            // 通知监听器选中的日期
            int y = daysShow.getYearAt(selectedPosition);
            int m = daysShow.getMonthAt(selectedPosition);
            String d = dayNumber[selectedPosition];
            String month = formatTwoDigits(m + "");
            String day = formatTwoDigits(d);
            if (listener != null) {
                listener.onDateSelected(y + "-" + month + "-" + day);
            }

            ret = true;
        }
        return ret;
    }

    public interface OnDateSelectListener{
        void onDateSelected(String date);
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops all reporting.
     */
    public void setOnDateSelectListener(OnDateSelectListener listener){
        this.listener = listener;
    }

    private String formatTwoDigits(String no){
        // The "00" pattern pads to two digits, so "3" becomes "03" and "12" stays "12".
        DecimalFormat df = new DecimalFormat("00");
        return df.format(Integer.parseInt(no));
    }
}
