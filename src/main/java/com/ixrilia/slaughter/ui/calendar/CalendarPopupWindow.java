/*
 * A full-screen popup that lets the user pick either a day (mode 1) or a month (mode 2), and hands
 * the pick back through getSelectedDate or getSelectedMonth once it closes. The constructor shows
 * the window through initViews, then builds the views for the chosen mode. In day mode a
 * CalendarView and a YearMonthView take turns inside one container, and state tracks which one is
 * visible. bindCalendar and showYearView each rebind the shared title, previous, next and confirm
 * controls for their own view on every switch. Confirm closes only once something is selected, and
 * dismiss() frees the static guard so another popup can open.
 */
package com.ixrilia.slaughter.ui.calendar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历弹窗，选定的结果通过getSelectedDate或getSelectedMonth获取
 */
public class CalendarPopupWindow extends PopupWindow {
    private CalendarView calendarView;
    private YearMonthView yearMonthView;
    private ViewGroup.LayoutParams layoutParams;
    private int state; // 为1时则代表当前视图为“月视图”，为2时代表为“年视图”
    private Context context;
    /**
     * Read only while the constructor runs, so changing it later has no effect; a value other than
     * 1 or 2 leaves the shown popup with an empty container and no listeners.
     */
    public int mode = 1;  //1为日期选择,2为月份选择
    public String selectedDate;  //mode == 1
    public String selectedMonth; //mode == 2

    private FrameLayout container;
    private TextView monthTitle;
    private RelativeLayout prevButton,nextButton;
    private Button confirmButton;

    private Handler handler;
    /**
     * Stays true until the delayed title animation posted in the constructor runs, so the first
     * bindCalendar call leaves the title shake to that task.
     */
    private Boolean firstShow=true;
    /**
     * Shared by all instances. While one popup is open, initViews in any new instance inflates
     * nothing and shows nothing, and the constructor then builds nothing; dismiss() resets it, as
     * does the popup's content leaving its window.
     */
    private static boolean sShowing = false;
    private String today;

    /**
     * Copied into each view as it is created; setEnabled pushes later changes to views that
     * already exist.
     */
    private boolean enabled = false;


    public CalendarPopupWindow(Context context, View view, String firstDate) {
        this(context, view, firstDate, 1);
    }

    public CalendarPopupWindow(final Context context, View view, String date, int flag) {

        mode = flag;
        // initViews must run first: it shows the window and looks up container, monthTitle and the
        // three buttons that all code below uses.
        initViews(context, view);
        // isShowing() is this instance's own state, so it is false when initViews skipped
        // inflation; returning here keeps the code below off container and monthTitle, which stay
        // null in that case.
        if (!isShowing()) {
            // Another popup is open (a second tap, say): this one inflated and shows nothing.
            return;
        }

        if (mode == 1) {

            // date format: yyyy-MM-dd
            if (TextUtils.isEmpty(date)) {
                // An empty or null date falls back to the first day of the current month, so
                // selectedDate is set before bindCalendar reads it.
                selectedDate = FuncOa.getCurMonthFirstDay();
            } else {
                selectedDate = date;
            }

            calendarView = new CalendarView(context);
            calendarView.setSelectEnabled(enabled);
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            container.addView(calendarView, layoutParams);
            // Must follow addView and the selectedDate default: it titles the grid, moves it to
            // the selected month and marks that day.
            bindCalendar();

            /* 设置默认弹出月视图 */
            state = 1;

            /* 实例化YearMonthView */
            yearMonthView = new YearMonthView(context);
            yearMonthView.setSelectEnabled(enabled);

            /* 打开popupwindow时月文字闪一闪 */
            handler = new Handler();
            // The title shakes once, 500 ms after opening; the Handler posts to the looper of the
            // thread that built the popup.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    monthTitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.text_shock));
                    firstShow = false;
                }
            }, 500);

            // Only the month title leads from the day grid to the year grid; the state check makes
            // a tap while the year grid is shown do nothing, and state returns to 1 when a month
            // is picked there.
            monthTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (state == 1) {// 当前月视图，点击切换为年视图
                        calendarView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_out));
                        container.removeAllViews();
                        container.addView(yearMonthView, layoutParams);
                        yearMonthView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_in));

                        showYearView();

                        state = 2;
                    }
                }
            });

        } else if (mode == 2) {

            // date format: yyyy-MM
            if (TextUtils.isEmpty(date)) {
                // substring(0, 7) keeps the year and month of a yyyy-MM-dd value, so "2024-03-01"
                // becomes "2024-03".
                selectedMonth = FuncOa.getCurMonthFirstDay().substring(0, 7);
            } else {
                selectedMonth = date;
            }

            /* 实例化YearMonthView */
            yearMonthView = new YearMonthView(context);
            yearMonthView.setSelectEnabled(enabled);

            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            container.addView(yearMonthView, layoutParams);
            // The year is characters 0 to 3 and the month characters 5 and 6, so "2024-03" shows
            // year 2024 with month 3 marked; a passed date must keep that zero-padded shape or the
            // substring call throws.
            yearMonthView.showYearMonth(Integer.valueOf(selectedMonth.substring(0,4)), Integer.valueOf(selectedMonth.substring(5,7)), R.drawable.red_circle);
            monthTitle.setText(yearMonthView.getCurrentYear() + "年");
            yearMonthView.setOnYearChangeListener(new YearMonthView.OnYearChangeListener() {
                @Override
                public void onYearChange(int year) {
                    monthTitle.setText(year + "年");
                }
            });

            // In month mode the year grid is the only view and nothing rebinds these arrows, so
            // they always page by year.
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yearMonthView.lastYear();

                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yearMonthView.nextYear();

                }
            });

            // Tapping a month only records it; the popup stays open until confirm. Single-digit
            // months are zero-padded to keep the yyyy-MM shape: year 2024 with month 3 gives
            // "2024-03", month 11 gives "2024-11".
            yearMonthView.setOnMonthClickListener(new YearMonthView.OnMonthClickListener() {
                @Override
                public void onMonthClick(int year, int month) {
                    if (month < 10) {
                        selectedMonth = String.valueOf(year) + "-0" + String.valueOf(month);
                    } else {
                        selectedMonth = String.valueOf(year) + "-" + String.valueOf(month);
                    }
                }
            });

            // dismiss() also clears sShowing and fires any OnDismissListener the caller set, which
            // is where callers read getSelectedMonth.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedMonth != null) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Claims the static guard before anything else, then inflates the layout, starts the fade and
     * scale-in animations, shows the window at the anchor view's window and looks up the shared
     * controls. When the guard is already taken nothing happens and every view field stays null.
     */
    private void initViews(Context context, View view) {

        if (!sShowing) {

            sShowing = true;

            this.context = context;
            View contentView = View.inflate(context, R.layout.popupwindow_calendarx, null);
            contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The window can be removed with its host screen without dismiss() running.
                    sShowing = false;
                }
            });
            /*背景渐变*/
            ImageView grayBg = (ImageView) contentView.findViewById(R.id.calender_background);
            grayBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calendar_fade_in));
            /*日历渐变放大*/
            LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll_popup);
            ll.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_scale_in));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(contentView);
            showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            update();

            prevButton = (RelativeLayout) contentView.findViewById(R.id.popupwindow_calendar_last);
            nextButton = (RelativeLayout) contentView.findViewById(R.id.popupwindow_calendar_next);
            monthTitle = (TextView) contentView.findViewById(R.id.popupwindow_calendar_month);
            container = (FrameLayout) contentView.findViewById(R.id.popupwindow_calendar);
            confirmButton = (Button) contentView.findViewById(R.id.popupwindow_calendar_bt_enter);
        }
    }

    /**
     * Titles the day grid, moves it to the selected date's month and marks that day, or marks
     * today when nothing is selected, then claims the shared controls for day paging. It runs on
     * first build and each time a month is picked in the year grid, so it re-registers every
     * listener showYearView replaced.
     */
    private void bindCalendar() {

        monthTitle.setText(calendarView.getCalendarYear() + "年" + calendarView.getCalendarMonth() + "月");


        if (!firstShow) {
            monthTitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.text_shock));
        }

        if (selectedDate != null) {

            // For "2024-03-15" the first dash is at index 4 and the last at 7, giving year 2024
            // and month 3 from "03".
            int startYear = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
            int startMonth = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
            monthTitle.setText(startYear + "年" + startMonth + "月");
            calendarView.showCalendar(startYear, startMonth);
            calendarView.markDate(selectedDate, R.drawable.calendar_date_focused);
        }


        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


        // today comes from the device clock and is marked only when no date is selected.
        today = format.format(new Date());
        if (selectedDate != null) {
            list.add(selectedDate);
        } else {
            list.add(today);
        }
        calendarView.addMarks(list, 0);
        calendarView.setOnCalendarClickListener(new CalendarView.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String SolarTerm) {

                int intToMonth = Integer.parseInt(SolarTerm.substring(SolarTerm.indexOf("-") + 1, SolarTerm.lastIndexOf("-")));

                // A tapped cell from a neighbouring month only turns the page; only a cell in the
                // shown month becomes selectedDate. The -11 tests cover the year boundary: showing
                // month 1 and tapping a day of month 12 gives 1 - 12 = -11 in the first test, so
                // lastMonth runs; showing 12 and tapping month 1 gives 1 - 12 = -11 in the second,
                // so nextMonth runs.
                if ((calendarView.getCalendarMonth() - intToMonth == 1)
                        || (calendarView.getCalendarMonth()) - intToMonth == -11) {
                    calendarView.lastMonth();
                } else if ((intToMonth - calendarView.getCalendarMonth() == 1)
                        || (intToMonth - calendarView.getCalendarMonth()) == -11) {
                    calendarView.nextMonth();
                } else {

                    calendarView.clearAllMarks();
                    calendarView.markDate(SolarTerm, R.drawable.calendar_date_focused);
                    selectedDate = SolarTerm;
                }
            }
        });
        calendarView.setOnCalendarDateChangedListener(new CalendarView.OnDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {

                monthTitle.setText(year + "年" + month + "月");

            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.lastMonth();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });
        // Confirm does nothing until a date is selected; once showYearView has cleared
        // selectedDate, the user must tap a day again before this button closes the popup.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDate != null) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the year grid at the calendar's current year and month and claims the shared controls
     * for year paging; confirm is unbound here, so it does nothing until a month is picked and
     * bindCalendar runs again.
     */
    private void showYearView() {
        yearMonthView.showYearMonth(calendarView.getCalendarYear(), calendarView.getCalendarMonth(), R.drawable.red_circle);
        monthTitle.setText(yearMonthView.getCurrentYear()+"年");
        monthTitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.text_shock));
        yearMonthView.setOnMonthClickListener(new YearMonthView.OnMonthClickListener() {
            @Override
            public void onMonthClick(int year, int month) {

                // 如果上次点击了某一个日期，切换到月视图时，取消前一日期的标记
                if (selectedDate != null) {
                    // Compares yearMonthView's current year and month with those parsed from
                    // selectedDate; on any difference the mark is removed and selectedDate becomes
                    // null, so bindCalendar marks today instead.
                    if (yearMonthView.getCurrentYear() != Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")))
                            || yearMonthView.getCurrentMonth() != Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")))) {
                        calendarView.removeMark(selectedDate);
                        selectedDate = null;
                    }
                }
                yearMonthView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_out));
                container.removeAllViews();
                container.addView(calendarView, layoutParams);
                // showCalendar moves the grid to the picked month; if selectedDate was kept,
                // bindCalendar then shows that date's month again.
                calendarView.showCalendar(year, month);
                calendarView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_in));
                bindCalendar();
                state = 1;
            }
        });

        yearMonthView.setOnYearChangeListener(new YearMonthView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                monthTitle.setText(year + "年");
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearMonthView.lastYear();

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearMonthView.nextYear();

            }
        });
        confirmButton.setOnClickListener(null);
    }

    /**
     * Read after the popup closes, typically from an OnDismissListener; in day mode it can be null
     * if the year grid cleared the selection and the popup was then closed other than through
     * confirm.
     */
    public String getSelectedDate() {
        return selectedDate;
    }

    public String getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Updates whichever views exist; in month mode calendarView is null, so only the year grid
     * changes.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (calendarView != null) {
            calendarView.setSelectEnabled(enabled);
        }

        if (yearMonthView != null) {
            yearMonthView.setSelectEnabled(enabled);
        }
    }

    /**
     * 重置显示标记，之后才能再次弹出新的日历窗口
     */
    @Override
    public void dismiss() {
        // The guard is cleared before the superclass dismiss, which runs the OnDismissListener, so
        // that listener may already open a new popup.
        sShowing = false;
        super.dismiss();
    }
}
