/*
 * Pages vertically through rows that are each measured and laid out one screen high, stacked top
 * to bottom. A drag that is mostly vertical is taken from the rows and moves the scroll position,
 * clamped to the first and last row. On release the scroller animates to the neighbouring row or
 * back to the start. computeScroll drives that animation and, once it ends, reports the row that
 * is showing. While that animation runs, touches are passed to the base handler.
 */
package com.fr.android.ui.layout.crosslayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stacks its children (the rows of a cross layout) one screen high each and pages between them by
 * dragging up or down.
 */
public class VerticalDragLayout extends BaseDragLayout {
    private int mLastY;
    private float downX;
    private float downY;
    private final int touchSlop;

    public VerticalDragLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes over a drag that goes more up or down than sideways; sideways drags stay with the
     * rows.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mLastY = (int) ev.getY();
                // Recorded here as well, because when a move is intercepted, onTouchEvent gets the
                // gesture without its down event.
                mScrollStart = getScrollY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                return dy > touchSlop && dy > Math.abs(ev.getX() - downX);
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height keeps the last known one, so rows are not measured to nothing.
        if (height > 0) {
            screenHeight = height;
        }
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Row i spans i to i+1 screen heights; with 900px screens, row 2 lies at 1800 to 2700.
            child.layout(0, i * screenHeight, child.getMeasuredWidth(), (i + 1) * screenHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrolling) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getY();
        obtainVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScrollStart = getScrollY();
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Positive when the finger moves up, which scrolls toward lower rows. For example,
                // scrollY 100 with dy -300 is cut to -100, ending at 0.
                int dy = mLastY - y;
                int scrollY = getScrollY();
                // Dragging stops at the first and the last row.
                int maxScrollY = Math.max(0, screenHeight * (getChildCount() - 1));
                if (scrollY + dy < 0) {
                    dy = -scrollY;
                } else if (scrollY + dy > maxScrollY) {
                    dy = maxScrollY - scrollY;
                }
                scrollBy(0, dy);
                mLastY = y;
                break;
            default:
                mScrollEnd = getScrollY();
                int delta = mScrollEnd - mScrollStart;
                // More than a third of the height moves to the neighbouring row, less springs back.
                if (wantScrollToNext()) {
                    // With a 900px screen and a drag from 0 to 400, delta 400 exceeds 300, so the
                    // scroll goes 500 further to 900; a drag to 200 scrolls back by 200.
                    mScroller.startScroll(0, getScrollY(), 0, delta > screenHeight / 3 ? screenHeight - delta : -delta);
                } else if (wantScrollToPre()) {
                    mScroller.startScroll(0, getScrollY(), 0, -delta > screenHeight / 3 ? -screenHeight - delta : -delta);
                }
                // Set on every release; computeScroll clears it once the scroller has finished.
                isScrolling = true;
                postInvalidate();
                recycleVelocity();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        } else {
            // Integer division gives the row whose top is at or above the scroll position, so 1800
            // / 900 is row 2; a zero height counts as row 0.
            int current = screenHeight == 0 ? 0 : getScrollY() / screenHeight;
            // currentPage is updated only together with a listener call, so with no listener it
            // keeps its old value.
            if (current != currentPage && mPageChangeListener != null) {
                currentPage = current;
                mPageChangeListener.onPageChange(currentPage);
            }
            isScrolling = false;
        }
    }
}
