/*
 * Decides, for a NestedScrollView holding a report table or chart, when the outer view takes a
 * vertical drag from the inner scroller registered for the current gesture. Callers register the
 * inner view with setScrollReportView or setScrollChartView, each of which clears any earlier
 * registration. onInterceptTouchEvent reads the registration to pick a rule and clears it when the
 * gesture ends with UP or CANCEL. With nothing registered, the stock NestedScrollView interception
 * applies.
 */
package com.fr.android.report;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fr.android.chart.IFChartWebEvent;
import com.fr.android.ui.IFHorizontalScrollView;
import com.fr.android.ui.IFScrollView;

import java.lang.reflect.Field;

public class IFFormNestedScrollLayout extends NestedScrollView {


    private ScrollingView scrollReportView;
    private IFChartWebEvent scrollChartView;
    private IFHorizontalScrollView horizontalReportScrollView;
    private IFScrollView reportUIScrollView;//report+ui复用控件内部的scrollView
    private int frozenRowHeight;//冻结行并集高度，用来在参与计算report+ui滑动的累计高度

    /**
     * Gesture start point from ACTION_DOWN and the latest point, compared to choose horizontal or
     * vertical handling.
     */
    private float y1 = 0;
    private float y2 = 0;
    private float x1 = 0;
    private float x2 = 0;

    private Field mScroller;

    public IFFormNestedScrollLayout(Context context) {
        super(context);
        init();
    }

    public IFFormNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IFFormNestedScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Looks up a field named mScroller declared on the runtime class; if there is none, the
     * exception is printed and mScroller stays null.
     */
    private void init() {
        try {
            mScroller = getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any chart registration first; frozenHeight is added to the inner scroll view's bottom
     * test.
     */
    public void setScrollReportView(ScrollingView scrollReportView, IFHorizontalScrollView horizontalReportScrollView, IFScrollView reportUIScrollView, int frozenHeight) {
        resetScrollCurrent();
        this.scrollReportView = scrollReportView;
        this.horizontalReportScrollView = horizontalReportScrollView;
        this.reportUIScrollView = reportUIScrollView;
        this.frozenRowHeight = frozenHeight;
    }

    public void setScrollChartView(IFChartWebEvent scrollView) {
        resetScrollCurrent();
        this.scrollChartView = scrollView;
    }

    /**
     * Clears every registration, so each setter leaves only its own kind registered.
     */
    private void resetScrollCurrent() {
        scrollChartView = null;
        scrollReportView = null;
        horizontalReportScrollView = null;
        reportUIScrollView = null;
        frozenRowHeight = 0;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean ret = false;
        // With only the horizontal view registered, no branch below sets ret, so nothing is
        // intercepted.
        if (scrollChartView != null || horizontalReportScrollView != null || scrollReportView != null) {
            // Called for its effect on the parent's drag tracking; its result is ignored here.
            super.onInterceptTouchEvent(ev);

            //表格包含横向滑动的ScrollView的标示，参与控制滑动事件拦截状态
            boolean canHorizontalScroll = horizontalReportScrollView != null && ((horizontalReportScrollView.computeHorizontalScrollRange() - horizontalReportScrollView.computeHorizontalScrollExtent()) > 0);

            if (ev.getAction() != MotionEvent.ACTION_MOVE) {
                onTouchEvent(ev);
            }

            // Registrations last one gesture: after UP or CANCEL nothing is registered, and the
            // branches below yield false.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                resetScrollCurrent();
            }

            // The start point is set only on DOWN; later events compare against it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                y1 = ev.getY();
                x1 = ev.getX();
            } else if (scrollReportView != null) {

                y2 = ev.getY();
                x2 = ev.getX();

                // When the table can scroll sideways and horizontal travel dominates, the gesture
                // stays with the child.
                if (canHorizontalScroll && (Math.abs(x2 - x1) > Math.abs(y2 - y1))) {
                    //水平滑动，不进行拦截
                } else {
                    //表格，进行是最大滑动区域的判定，如果没有到达最大滑动区域的话，滑动交给HorizontalReportScrollView控制，否则交给ScrollView控制
                    if ((y1 - y2) > 0 && (scrollReportView.computeVerticalScrollOffset() + (scrollReportView.computeVerticalScrollExtent()) == (scrollReportView.computeVerticalScrollRange()))) {
                        //需要在判断IFScrollView的滑动区域
                        if (reportUIScrollView != null) {
                            // Finger moving up with the table at its bottom: intercept once the
                            // inner view also reaches its end, counting frozen rows, for example
                            // offset 900 + extent 600 + frozen 100 ≥ range 1600.
                            if (reportUIScrollView.computeVerticalScrollOffset() + reportUIScrollView.computeVerticalScrollExtent() + frozenRowHeight >= reportUIScrollView.computeVerticalScrollRange()) {
                                ret = true;
                            }
                        } else {
                            ret = true;
                        }


                    } else if ((y2 - y1) > 0 && (scrollReportView.computeVerticalScrollOffset() == 0)) {
                        //需要在判断IFScrollView的滑动区域
                        if (reportUIScrollView != null) {
                            // Finger moving down with the table at its top: intercept once the
                            // inner view is also at its top.
                            if (reportUIScrollView.computeVerticalScrollOffset() == 0) {
                                ret = true;
                            }
                        } else {
                            ret = true;
                        }

                    }
                }
            } else if (scrollChartView != null) {
                y2 = ev.getY();

                // The chart decides for itself, and only after more than 50 px of vertical travel
                // from the start point.
                if (Math.abs(y1 - y2) > 50) {
                    ret = scrollChartView.isInterceptTouchEvent(ev);
                }
            }
        } else {
            ret = super.onInterceptTouchEvent(ev);
        }

        return ret;
    }

    /**
     * True when the registered view is scrolled away from its top. A chart takes precedence over a
     * table, and with neither registered the answer is false.
     */
    public boolean isCurrentViewCanScroll() {

        boolean canScroll = false;
        if (scrollChartView != null || scrollReportView != null) {
            if (scrollChartView != null) {
                canScroll = scrollChartView.getScrollInY() > 0;
            } else if (scrollReportView != null) {
                canScroll = scrollReportView.computeVerticalScrollOffset() > 0 || (reportUIScrollView != null && reportUIScrollView.computeVerticalScrollOffset() > 0);
            }
        }

        return canScroll;
    }

}
