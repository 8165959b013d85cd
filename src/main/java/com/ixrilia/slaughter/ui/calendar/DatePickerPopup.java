/*
 * Shows a full-screen popup calendar, anchored to a given view, in which the user picks a day and
 * confirms it. The constructor shows it through setupView, which puts a CalendarView in a frame
 * and calls refreshDate to mark the stored date and wire the month buttons and confirm button.
 * Tapping the title swaps the frame to a YearMonthView via showYearPicker, which rewires the same
 * buttons to step years. Choosing a month swaps back and calls refreshDate again. The chosen date
 * is kept in selectedDate and copied to DateUtil.emptyString, and the next popup starts from
 * there.
 */
package com.ixrilia.slaughter.ui.calendar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util2.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * POPUP 弹出框。完成调用界面 Button的相关调用。
 */
public class DatePickerPopup extends PopupWindow {

    //月份日期View对象
    private CalendarView calendarView;
    //上一页（月份前）
    private RelativeLayout prevButton;
    //下一页（月份后）
    private RelativeLayout nextButton;
    //点击弹出框显示的控件（月份）
    private TextView titleText;
    //存放 CallendarView
    private FrameLayout container;
    //YearMonthView年月份对象
    private YearMonthView yearPicker;
    //完成按钮
    private Button enterButton;
    //CalendarView/YearMonthPicker共用的布局参数
    private ViewGroup.LayoutParams layoutParams;
    //传递过来的context
    private Context context;
    /**
     * Posts the delayed title animation once, during setup.
     */
    private Handler handler;
    /**
     * Start and end of a range, read only when rangeMode is 1. In that case refreshDate shows the
     * span, and the confirm button also accepts a set dateRange[0].
     */
    public String[] dateRange = new String[2];
    /**
     * Field initialisers run before the constructor body, so this already holds the last clicked
     * date when validateSelectedDate checks it. Anything not in strict yyyy-MM-dd form becomes
     * null, which means no selection.
     */
    public String selectedDate = DateUtil.emptyString;

    /**
     * 1 while the day grid is in the frame and 2 while the year/month picker is. The title click
     * acts only in mode 1, and onMonthClick sets it back to 1.
     */
    private int displayMode;
    private int rangeMode = 0;
    /**
     * Stays true until the delayed title animation has run, so the refreshDate call during setup
     * doesn't play it too. Later refreshes shake the title each time.
     */
    private Boolean shouldShockText = true;

    private static boolean popupShowing = false;

    public DatePickerPopup(Context context, View view) {
        // The flag is static and shared by every instance, so only one of these popups is built at
        // a time. While one is showing, this constructor builds and shows nothing. The flag is
        // cleared in dismiss() and when the popup's content leaves its window.
        if (!popupShowing) {
            popupShowing = true;
            // The CalendarView must exist before setupView, which adds it to the frame and reads
            // its year and month.
            calendarView = new CalendarView(context);
            setupView(context, view);
        }
    }

    /**
     * 初始化view相关数据.
     *
     * @param context 传递过来的context
     * @param view    传递过来的view
     */
    private void setupView(final Context context, View view) {
        //验证selectedDate的数据
        validateSelectedDate();
        this.context = context;
        View popupWindowView = View.inflate(context, R.layout.popupwindow_calendar, null);
        popupWindowView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The window can be removed with its host screen without dismiss() running.
                popupShowing = false;
            }
        });
        ImageView backgroundImage = (ImageView) popupWindowView.findViewById(R.id.calender_background);
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_pigmanager);
        backgroundImage.startAnimation(fadeIn);
        LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.ll_popup);
        Animation scaleIn = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        layout.startAnimation(scaleIn);

        //设置显示背景样式，由于点击日历空白处，会Dismiss。所以点击框大小与手机的大小相同
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // On older Android versions, PopupWindow needs a background before outside touches and the
        // back key will dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(popupWindowView);
        showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        update();

        //按钮
        prevButton = (RelativeLayout) popupWindowView.findViewById(R.id.popupwindow_calendar_last);
        nextButton = (RelativeLayout) popupWindowView.findViewById(R.id.popupwindow_calendar_next);
        titleText = (TextView) popupWindowView.findViewById(R.id.popupwindow_calendar_month);
        container = (FrameLayout) popupWindowView.findViewById(R.id.framelayout_calendar);
        enterButton = (Button) popupWindowView.findViewById(R.id.popupwindow_calendar_bt_enter);
        // One shared LayoutParams, reused each time the frame swaps between the two child views.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(calendarView, layoutParams);

        //刷新日历显示
        refreshDate();

        this.displayMode = 1;
        // Created once and reused for every switch to the picker.
        yearPicker = new YearMonthView(context);

        //延迟500毫秒后播放标题动画
        handler = new Handler();
        // After 500 ms the title shakes once and shouldShockText turns false. From then on,
        // refreshDate shakes it on every refresh.
        handler.postDelayed(new Runnable() {
            public void run() {
                titleText.startAnimation(AnimationUtils.loadAnimation(context, com.ixrilia.slaughter.R.anim.calendar_text_shock));
                shouldShockText = false;
            }
        }, 500);

        titleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (displayMode == 1) {
                    // 1.点击直接显示选择月份，渐现动画。
                    calendarView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_out));
                    // The frame holds one child at a time, so the grid is removed before the
                    // picker is added to keep them from stacking.
                    container.removeAllViews();
                    container.addView(yearPicker, layoutParams);
                    yearPicker.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_in));

                    //切换到年月份选择
                    showYearPicker();
                    displayMode = 2;
                }
            }
        });
    }

    /**
     * 刷新月份与日期View对象.
     */
    private void refreshDate() {

        //获取calendarViews的数据并显示titleText上。
        titleText.setText(calendarView.getCalendarYear() + "年" + calendarView.getCalendarMonth() + "月");

        if (!shouldShockText) {
            titleText.startAnimation(AnimationUtils.loadAnimation(context, com.ixrilia.slaughter.R.anim.calendar_text_shock));
        }

        // The date is split on its first and last dash, so a month part of 07 parses to 7. The
        // grid then jumps to the selected month, and the title is overwritten to match.
        if (selectedDate != null) {
            int year = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
            int month = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
            titleText.setText(year + "年" + month + "月");
            calendarView.showCalendar(year, month);

            // A range display needs both ends; otherwise the single selected day gets the red
            // circle.
            if (rangeMode == 1 && dateRange[0] != null && dateRange[1] != null) {
                calendarView.setDateFromTo(dateRange);
            } else {
                calendarView.markDate(selectedDate, R.drawable.calendar_red_circle);
            }
        }

        // Listeners are registered again on every call, which is what restores month stepping on
        // the buttons after the year picker has rebound them.
        calendarView.setOnCalendarClickListener(new CalendarView.OnCalendarClickListener() {

            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // Writing the choice to the static DateUtil.emptyString makes it the starting
                // selection of the next popup, through the selectedDate initialiser.
                selectedDate = dateFormat;
                DateUtil.emptyString = selectedDate;
            }
        });


        calendarView.setOnCalendarDateChangedListener(new CalendarView.OnDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                titleText.setText(year + "年" + month + "月");
            }
        });
        //上一页
        prevButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                calendarView.lastMonth();
            }
        });
        //下一页
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });
        enterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //dateRange[0] 表示起始日期
                if (selectedDate != null || dateRange[0] != null) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 跳转年月份选择
     */
    private void showYearPicker() {
        // Opens the picker at the month the grid currently shows, marked with the red circle.
        yearPicker.showYearMonth(calendarView.getCalendarYear(), calendarView.getCalendarMonth(), R.drawable.calendar_red_circle);

        titleText.setText(yearPicker.getCurrentYear() + "年");

        titleText.startAnimation(AnimationUtils.loadAnimation(context, com.ixrilia.slaughter.R.anim.calendar_text_shock));

        yearPicker.setOnMonthClickListener(new YearMonthView.OnMonthClickListener() {

            @Override
            public void onMonthClick(int year, int month) {

                // Compares the picker's current year and month with those of the selected date. If
                // they differ, the mark is removed and the selection dropped, so refreshDate below
                // will not jump back to the old month.
                if (selectedDate != null) {
                    if (yearPicker.getCurrentYear() == Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")))
                            && yearPicker.getCurrentMonth() == Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")))) {
                        // Same year and month, so the selection and its mark are kept.
                        ;
                    } else {
                        calendarView.removeMark(selectedDate);
                        selectedDate = null;
                    }
                }

                yearPicker.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_out));
                container.removeAllViews();
                container.addView(calendarView, layoutParams);
                // Shows the clicked month. When a selection survived, refreshDate then shows that
                // selection's month and marks it again.
                calendarView.showCalendar(year, month);
                calendarView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calenar_key_scale_in));
                // Restores the month buttons and confirm button that showYearPicker replaced.
                refreshDate();
                displayMode = 1;
            }
        });

        yearPicker.setOnYearChangeListener(new YearMonthView.OnYearChangeListener() {

            @Override
            public void onYearChange(int year) {
                titleText.setText(year + "年");
            }
        });
        //上一页
        prevButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Previous/next now step years until refreshDate replaces these listeners after a
                // month is picked.
                yearPicker.lastYear();
            }
        });
        //下一页
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                yearPicker.nextYear();
            }
        });
        // Confirm does nothing while the picker is shown.
        enterButton.setOnClickListener(null);
    }

    /**
     * 验证起始时间的格式是否正确。
     */
    private void validateSelectedDate() {
        if (!isValidDate(selectedDate)) {
            selectedDate = null;
        }
    }

    public boolean isValidDate(String date) {
        boolean convertSuccess = true;
        // Null or empty input returns false, which validateSelectedDate turns into no selection.
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // 指定日期格式为四位年-两位月份-两位日期，注意yyyy-MM-dd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01
            format.setLenient(false);
            format.parse(date);
        } catch (ParseException e) {
            // 如果throw java.text.ParseException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    @Override
    public void dismiss() {
        // Clears the shared flag before closing, so the next constructor call builds a new popup.
        popupShowing = false;
        super.dismiss();
    }
}
