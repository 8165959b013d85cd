/*
 * Shows one week at a time as seven day-of-month cells, Monday first, inside a ViewFlipper that
 * holds two page layouts; a horizontal fling moves to the following or preceding week. The shared
 * days array holds the seven LabelItems (day number as code, yyyy-MM-dd as label) for whichever
 * page currentLayout points at. setDate, setNextWeekDays and setLastWeekDays refill that array,
 * and refreshDateViews writes it into the page's cells. Tapping a cell stores its date in the
 * static PieActivity.pieTag and reports it through OnDateSelectListener. Week changes toggle
 * currentLayout before refilling, so the hidden page is written first and then flipped into view.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.PieActivity;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按星期显示的日历，左右滑动切换
 *
 */
public class DaysCalendarView extends ViewFlipper implements OnGestureListener {
    private Context context;
    private LabelItem[] days = new LabelItem[7];// 一个星期七天
    private SimpleDateFormat dateFormat;// 日期格式：yyyy-MM-dd
    private Animation slideLeftIn;// 出现的动画
    private Animation slideLeftOut;// 消失的动画
    private Animation slideRightIn;// 出现的动画
    private Animation slideRightOut;// 消失的动画
    private GestureDetector gestureDetector;
    // ViewFlipper管理的两个子布局
    private LinearLayout secondWeekLayout;
    private LinearLayout firstWeekLayout;
    /**
     * This is the page that refreshDateViews, clearSelection and selectDate act on. The two week
     * methods toggle it so that it names the page being shown or about to be shown.
     */
    private LinearLayout currentLayout;
    /**
     * The value runs from 1 for Monday to 7 for Sunday, so selectedLocation - 1 indexes days. Only
     * setDate changes it.
     */
    private int selectedLocation;// 选中的是星期几
    // 初始日期
    private String currentDate;
    private OnDateSelectListener dateSelectListener;

    public DaysCalendarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DaysCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(this);
        slideLeftIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.breed_push_left_in_pigmanager);
        slideLeftOut = AnimationUtils.loadAnimation(getContext(),
                R.anim.breed_push_left_out_pigmanager);
        slideRightIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.breed_push_right_in_pigmanager);
        slideRightOut = AnimationUtils.loadAnimation(getContext(),
                R.anim.breed_push_right_out_pigmanager);
        slideLeftIn.setDuration(400);
        slideLeftOut.setDuration(400);
        slideRightIn.setDuration(400);
        slideRightOut.setDuration(400);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // pieTag starts as the getDateDaysAgo(1) date, so the first refreshDateViews pass can
        // auto-click that day's cell. Flag 0 skips the refresh because currentLayout is still null
        // and no cells exist yet.
        currentDate = RequestUtils.getDateDaysAgo(1);
        PieActivity.pieTag = currentDate;
        setDate(currentDate, 0);
        // 两个日期布局
        firstWeekLayout = new LinearLayout(context);
        firstWeekLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        secondWeekLayout = new LinearLayout(context);
        secondWeekLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // currentLayout must be set before addWeekRow, because refreshDateViews reads it rather
        // than the layout that is passed in.
        currentLayout = firstWeekLayout;
        // 添加到ViewFlipper中
        addView(firstWeekLayout);
        addView(secondWeekLayout);
        // 初始化两个周日期
        addWeekRow(firstWeekLayout);
        // This call only adds an empty row to the second page; its refresh again targets the first
        // page, which by now has seven cells and so takes the update branch. The second page's
        // cells are created on the first swipe, when it becomes current.
        addWeekRow(secondWeekLayout);
    }

    /**
     * 创建一个星期的布局
     *
     * @param layout
     */
    private void addWeekRow(LinearLayout layout) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 100));
        layout.addView(linearLayout);
        refreshDateViews();// 根据代码赋值刷新日期
    }

    /**
     * 赋值
     *
     * @param date2String
     */
    public void setDate(String date2String, int flag) {
        try {
            Date date = dateFormat.parse(date2String);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar numbers Sunday as 1 through Saturday as 7. This remaps it so that Monday is
            // 1 and Sunday is 7; for a Wednesday, 4 becomes 3, and stepping back 3 days lands on
            // the Sunday before, so fillDays yields Monday through Sunday.
            selectedLocation = cal.get(Calendar.DAY_OF_WEEK);
            selectedLocation = (selectedLocation - 1) != 0 ? selectedLocation - 1 : 7;
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.get(Calendar.DAY_OF_MONTH) - selectedLocation); // 退到本周一的前一天
            fillDays(cal);
            // A positive flag also redraws the current page. setDate itself never touches the
            // flipper.
            if (flag > 0) {// 大于0表示更新界面
                refreshDateViews();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 往前走，显示下一个星期
     *
     * @param date2String
     */
    public void setNextWeekDays(String date2String) {
        try {
            Date date = dateFormat.parse(date2String);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The date passed in is the Sunday shown last, and fillDays starts on the day after
            // it, so days becomes the following Monday through Sunday.
            fillDays(cal);
            refreshDateViews();
            this.showNext(); // 显示下一个
        } catch (Exception e) {

        }
    }

    /**
     * 往后走，显示前一个星期
     *
     * @param date2String
     */
    public void setLastWeekDays(String date2String) {
        try {
            Date date = dateFormat.parse(date2String);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The date passed in is the Monday shown. Stepping back 8 days reaches the Sunday
            // before the previous Monday, so fillDays then yields the previous Monday through
            // Sunday.
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.get(Calendar.DAY_OF_MONTH) - 7 - 1); // 往前推一个星期的时间
            fillDays(cal);
            refreshDateViews();
            this.showPrevious(); // 显示前一个
        } catch (Exception e) {

        }
    }

    /**
     * 用cal之后的七天填充days，cal为日期中某一天
     *
     * @param cal
     */
    private void fillDays(Calendar cal) {
        // Each buildDay call advances the same Calendar by one day before recording it, so the
        // seven entries are consecutive days after the starting date.
        for (int i = 1; i <= 7; i++) {
            days[i - 1] = buildDay(cal);
        }
    }

    /**
     * 得到日期布局
     *
     * @return
     */
    private LinearLayout getDateView() {
        // Child 0 is the horizontal row that addWeekRow added, which holds the seven day cells.
        return (LinearLayout) currentLayout.getChildAt(0); // 日期View
    }

    /**
     * 重绘View中的日期文本
     */
    private void refreshDateViews() {
        LinearLayout linearLayout = getDateView();
        int sub_childe_count = linearLayout.getChildCount();
        if (sub_childe_count == 7) {// 子布局已经创建
            for (int i = 0; i < sub_childe_count; i++) {
                MineDaysTextView days_textview = (MineDaysTextView) linearLayout
                        .getChildAt(i);
                // Only the texts change here. The click listeners made in the other branch stay
                // bound and look up the days array at click time, so they follow the new week.
                days_textview.setText(days[i].getCode());
                // Auto-clicks Monday unless the selected weekday holds the getDateDaysAgo(1) date
                // and is not Monday, in which case that weekday is clicked. After swiping,
                // selectedLocation still refers to the last setDate call.
                if (!(days[selectedLocation - 1].getLabel().equals(RequestUtils
                        .getDateDaysAgo(1)))
                        || selectedLocation == 1) {// 选中日期不是getDateDaysAgo(1)或为周一时，默认选择第一项
                    if (i == 0)
                        days_textview.performClick();
                } else if (i == selectedLocation - 1) {
                    days_textview.performClick();
                }
            }
        } else {// 子布局未创建
            for (int i = 0; i < 7; i++) {
                // The view is final so that its own click listener can read its text and set its
                // background.
                final MineDaysTextView dayView = new MineDaysTextView(context);
                dayView.setGravity(Gravity.CENTER);
                dayView.setText(days[i].getCode());
                dayView.setTextColor(Color.GRAY);
                dayView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                dayView.setBackgroundColor(Color.WHITE);
                linearLayout.addView(dayView);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cells are matched by day number, which is unambiguous because seven
                        // consecutive days never repeat a day of the month.
                        for (LabelItem item : days) {
                            if (dayView.getText().toString()
                                    .equals(item.getCode())) {
                                PieActivity.pieTag = item.getLabel();
                                // clearSelection resets only the current page's cells before this
                                // one is highlighted.
                                clearSelection();
                                dayView.setBgColor(R.color.breed_active_color);
                                // 回调选中的日期
                                if (dateSelectListener != null)
                                    dateSelectListener
                                            .onDateSelected(PieActivity.pieTag);
                                break;
                            }
                        }
                    }
                });
                // The listener is attached before this call, so a programmatic click updates
                // pieTag and notifies the listener just like a tap.
                if (PieActivity.pieTag.equals(days[i].getLabel())) {
                    dayView.performClick();
                }
                // When this test holds, cell 0 is clicked as it is created. That rewrites pieTag
                // to the label of days[0], so no later cell matches the pieTag check above.
                if (!(days[selectedLocation - 1].getLabel().equals(RequestUtils
                        .getDateDaysAgo(1)))) {// 选中日期不是getDateDaysAgo(1)时，默认选择第一项
                    if (i == 0)
                        dayView.performClick();
                }
            }
        }
    }

    /** 选择某一天，自动获取本周时间布局 */
    public void selectDate(String dateString) {
        // Flag 0 means no auto-click happens, so pieTag and the listener are left unchanged; only
        // the current page's texts and highlight are updated, and only if its cells exist.
        this.setDate(dateString, 0);
        LinearLayout linearLayout = getDateView();
        int java_child_count = linearLayout.getChildCount();
        if (java_child_count == 7) {// 子布局已经创建
            for (int i = 0; i < java_child_count; i++) {
                MineDaysTextView days_textview = (MineDaysTextView) linearLayout
                        .getChildAt(i);
                days_textview.setText(days[i].getCode());
                if (days[i].getLabel().equals(dateString)) {
                    days_textview.setBgColor(R.color.breed_active_color);
                } else
                    days_textview.setBgColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        LinearLayout linearLayout = getDateView();
        int child_count = linearLayout.getChildCount();
        if (child_count == 7) {// 子布局已创建
            for (int i = 0; i < child_count; i++) {
                ((MineDaysTextView) linearLayout.getChildAt(i))
                        .setBgColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 创建LabelItem对象
     *
     * @param cal
     * @return
     */
    private LabelItem buildDay(Calendar cal) {
        // Calendar is lenient by default, so adding one day past the end of a month rolls over;
        // for example, the 31st plus one becomes the next month's 1st.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        return new LabelItem(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                dateFormat.format(cal.getTime()));
    }

    /**
     * 往前显示一个星期
     */
    public synchronized void showNextWeek() {
        // The toggle comes first so that refreshDateViews fills the page that showNext is about to
        // reveal.
        if (currentLayout == firstWeekLayout) {// 目前是第一个布局
            currentLayout = secondWeekLayout;
        } else {
            currentLayout = firstWeekLayout;
        }
        setInAnimation(slideLeftIn);
        setOutAnimation(slideLeftOut);
        // days[6] is the Sunday of the week shown now.
        LabelItem day6 = days[6]; // 获取显示的最后一个日期
        setNextWeekDays(day6.getLabel());// 显示下一个星期
    }

    /**
     * 往后显示一个星期
     */
    public synchronized void showPreviousWeek() {
        if (currentLayout == firstWeekLayout) {// 目前是第一个布局
            currentLayout = secondWeekLayout;
        } else {
            currentLayout = firstWeekLayout;
        }
        // The animations are set before the flip inside setLastWeekDays, so the old week slides
        // out to the right.
        setOutAnimation(slideRightOut);
        setInAnimation(slideRightIn);
        // days[0] is the Monday of the week shown now.
        LabelItem day6 = days[0]; // 获取显示的第一个日期
        setLastWeekDays(day6.getLabel());// 显示上一个星期
    }

    // 左右滑动切换日历
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the gesture detector before normal dispatch, so a fling anywhere over the
        // cells can change the week. Because the callbacks below return false, taps still reach
        // the cells.
        if (gestureDetector == null)
            return super.dispatchTouchEvent(ev);
        else if (gestureDetector.onTouchEvent(ev))
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumes also go to the detector, so flings over empty space are
        // seen as well.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown does not reserve the gesture, so the cells still get their
        // clicks.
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

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A horizontal travel of more than 20 pixels decides the direction. For example, starting
        // at x = 300 and ending at x = 100 gives 200, a leftward swipe, which shows the next week;
        // the reverse gives -200, which shows the previous week.
        if ((e1.getX() - e2.getX()) > 20) {
            this.showNextWeek();
        } else if ((e1.getX() - e2.getX()) < -20) {
            this.showPreviousWeek();
        }
        return false;
    }

    /**
     * The listener set here receives the yyyy-MM-dd label each time a cell is clicked, including
     * programmatic clicks made while refreshing.
     */
    public void setGetJsonFromServer(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    /** 日期点击监听 */
    public interface OnDateSelectListener {
        public void onDateSelected(String currentDate);
    }

}
