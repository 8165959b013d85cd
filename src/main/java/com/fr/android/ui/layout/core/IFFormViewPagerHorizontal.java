/*
 * Decides when a ViewPager hosting form content should take a touch gesture away from an embedded
 * scrollable child. Callers register the current inner target through setHorizontalScrollView or
 * setScrollChartView, and each setter first clears all earlier references, so only one mode is
 * active at a time. onInterceptTouchEvent records the ACTION_DOWN point and locks a direction once
 * per gesture. It intercepts a horizontal swipe only when the inner horizontal view already sits
 * at the edge it is moving towards, or when the chart agrees. dispatchTouchEvent clears the lock
 * when the gesture ends, and getScrollYInViewPager reports the vertical offset of whichever target
 * is set.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fr.android.chart.IFChartWebEvent;
import com.fr.android.ui.IFHorizontalScrollView;
import com.fr.android.ui.IFScrollView;

public class IFFormViewPagerHorizontal extends ViewPager {

    private IFHorizontalScrollView horizontalScrollView;
    private IFScrollView reportUIScrollView;
    private ScrollingView verticalScrollView;
    private IFChartWebEvent scrollChartView;
    /**
     * Locked once per gesture by the first clear movement. Cleared on ACTION_UP or ACTION_CANCEL in
     * dispatchTouchEvent.
     */
    private int direction = DIRECTION_UNKOWN;
    private static final int DIRECTION_UNKOWN = -1;
    private static final int DIRECTION_LANDSCAPE = 1; //横向
    private static final int DIRECTION_PORTRAIT = 2; //纵向
    private float x1;
    private float x2;
    private float y1;
    private float y2;

    public IFFormViewPagerHorizontal(final Context context) {
        super(context);
    }

    public IFFormViewPagerHorizontal(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            direction = DIRECTION_UNKOWN;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // The superclass result is discarded, but the call still lets ViewPager track the gesture.
        // Non-MOVE events are also fed to onTouchEvent, so the pager sees the down and up of every
        // gesture even while a child handles it.
        super.onInterceptTouchEvent(ev);
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            onTouchEvent(ev);
        }
        boolean intercept = false;
        // x1 and y1 hold the ACTION_DOWN point, and every later event in the gesture is measured
        // against it rather than against the previous event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();
        } else if (horizontalScrollView != null) {
            x2 = ev.getX();
            y2 = ev.getY();
            float absDeltaX = Math.abs(x1 - x2);
            float absDeltaY = Math.abs(y1 - y2);
            // The direction locks on the first event that moves more than 1.5 px on either axis,
            // to whichever axis moved more. Until then it stays unknown, and the edge checks below
            // still run.
            if (direction < 0) {
                if (absDeltaX > 1.5 || absDeltaY > 1.5) {
                    if (absDeltaX > absDeltaY) {
                        direction = DIRECTION_LANDSCAPE;
                    } else {
                        direction = DIRECTION_PORTRAIT;
                    }
                }
            }
            // A vertical gesture is always left to the children. Otherwise the pager intercepts
            // only at an edge: a leftward swipe (x1 - x2 > 0) when offset plus extent equals
            // range, or a rightward swipe when the offset is 0. Example: x1=100, x2=90, offset
            // 300, extent 500 and range 800 give 800 == 800, so the pager takes the swipe.
            if (direction == DIRECTION_PORTRAIT) {
                intercept = false;
            } else if ((x1 - x2 > 0) && horizontalScrollView.computeHorizontalScrollOffset() + horizontalScrollView.computeHorizontalScrollExtent()
                == horizontalScrollView.computeHorizontalScrollRange()) {
                intercept = true;
            } else if ((x2 - x1 > 0) && horizontalScrollView.computeHorizontalScrollOffset() == 0) {
                intercept = true;
            }
        } else if (scrollChartView != null) {
            x2 = ev.getX();
            if (Math.abs(x2 - x1) > 50) {
                intercept = scrollChartView.isInterceptTouchEvent(ev);
            }
        }
        return intercept;
    }

    /**
     * In chart mode and with no target, this returns the pager's own scrollY. Otherwise it returns
     * the vertical view's offset, falling back to the report view's offset when the first offset
     * is 0.
     */
    public int getScrollYInViewPager() {
        if (scrollChartView != null) {
            return super.getScrollY();
        } else if (verticalScrollView != null) {
            int scrollOffset = verticalScrollView.computeVerticalScrollOffset();
            if (scrollOffset == 0 && reportUIScrollView != null) {
                scrollOffset = reportUIScrollView.computeVerticalScrollOffset();
            }
            return scrollOffset;
        }
        return super.getScrollY();
    }

    public void setScrollChartView(final IFChartWebEvent scrollChartView) {
        resetScrollCurrent();
        this.scrollChartView = scrollChartView;
    }

    public void setHorizontalScrollView(final IFHorizontalScrollView horizontalScrollView, final ScrollingView verticalScrollView,
        final IFScrollView reportUIScrollView) {
        resetScrollCurrent();
        this.horizontalScrollView = horizontalScrollView;
        this.verticalScrollView = verticalScrollView;
        this.reportUIScrollView = reportUIScrollView;
    }

    /**
     * Both setters call this first, so no reference from an earlier registration survives into the
     * new mode.
     */
    public void resetScrollCurrent() {
        scrollChartView = null;
        horizontalScrollView = null;
        verticalScrollView = null;
        reportUIScrollView = null;
    }
}
