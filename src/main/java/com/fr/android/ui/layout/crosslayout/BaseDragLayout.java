package com.fr.android.ui.layout.crosslayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Base of the paging layouts: each child takes one screen, and a drag moves to the neighbouring
 * page. Subclasses measure, lay out and handle the drag along their own axis.
 */
public abstract class BaseDragLayout extends ViewGroup {
    protected int screenWidth;
    protected int screenHeight;
    protected Scroller mScroller;
    protected VelocityTracker mVelocityTracker;
    protected int mScrollStart;
    protected int mScrollEnd;
    protected int currentPage = 0;
    protected boolean isScrolling = false;
    protected PageChangeListener mPageChangeListener;

    public BaseDragLayout(Context context) {
        super(context);
        mScroller = new Scroller(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.mPageChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    protected void obtainVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    protected void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The drag so far (mScrollEnd - mScrollStart) went forward.
     */
    protected boolean wantScrollToNext() {
        return mScrollEnd > mScrollStart;
    }

    protected boolean wantScrollToPre() {
        return mScrollEnd < mScrollStart;
    }
}
