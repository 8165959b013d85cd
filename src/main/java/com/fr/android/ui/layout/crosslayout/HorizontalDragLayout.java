/*
 * Shows its children as a horizontal strip of full-screen pages that the user drags sideways,
 * settling on a page when the finger lifts. onMeasure sizes the view to the display or to a fixed
 * height, and onLayout places child i at i times the screen width. During a drag, touch events
 * call scrollBy; on release they start the inherited Scroller. Drags are claimed directly only
 * near the left and right edges below the top band, and the superclass decides everywhere else.
 * computeScroll runs the settle animation, then derives the page index and notifies the page
 * listener.
 */
package com.fr.android.ui.layout.crosslayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.stable.IFHelper;

public class HorizontalDragLayout extends BaseDragLayout {
    private int mLastX;
    private int extraPadding = 0;
    private boolean isInVerticalLayout;
    private boolean useConcretHeight;
    private int height;
    /**
     * Width in pixels (23dp) of the strips at each side where a touch is taken by this layout
     * instead of being passed on.
     */
    private int interactWidth = IFHelper.dip2px(getContext(), 23f);

    public HorizontalDragLayout(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (getContext() != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            screenHeight = displayMetrics.heightPixels;
            // A height set through setConcretHeight overrides the display height, while the width
            // always follows the display.
            if (useConcretHeight) {
                screenHeight = height;
            }
            screenWidth = displayMetrics.widthPixels;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                measureChild(child, screenWidth, screenHeight);
            }
        }
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    protected void onLayout(final boolean changed, int l, int t, int r, int b) {
        t += extraPadding;
        int childCount = getChildCount();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The layout params are widened to hold every page side by side; for example, 3 children
        // on a 1080 px display give 3240 px. They must be MarginLayoutParams or the cast fails.
        lp.width = childCount * screenWidth;
        setLayoutParams(lp);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Child i spans i*screenWidth to (i+1)*screenWidth from l, so with l=0 and a width
                // of 1080 the second child covers 1080 to 2160. Inside a vertical layout, each
                // child fills 0 to screenHeight and ignores t, b and extraPadding.
                if (isInVerticalLayout) {
                    child.layout(i * screenWidth + l, 0, (i + 1) * screenWidth + l, screenHeight);
                } else {
                    child.layout(i * screenWidth + l, t, (i + 1) * screenWidth + l, b);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // A touch in the central band, or within 60dp of the top, goes through normal
        // interception. A touch inside an edge strip below that band is always intercepted.
        // Example: at density 2 the strip is 46 px, so x=20, y=500 is taken here.
        if ((x >= interactWidth && x <= screenWidth - interactWidth) || y <= IFHelper.dip2px(getContext(), 60F)) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean retValue;
        // While the settle animation runs, events skip the drag logic and go straight to the
        // superclass.
        if (isScrolling) {
            retValue = super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            obtainVelocity(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mScrollStart = getScrollX();
                    mLastX = x;
                    // This repeats the band test from interception. A down in an edge strip
                    // returns true at once to claim the gesture; any other down falls through to
                    // the superclass.
                    if ((x >= interactWidth && x <= screenWidth - interactWidth) || y <= IFHelper.dip2px(getContext(), 60F)) {
                        break;
                    } else {
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    dealMove(x);
                    break;
                // ACTION_UP and every other action, including ACTION_CANCEL, settle the page.
                case MotionEvent.ACTION_UP:
                default:
                    dealRelease();
                    break;
            }
            retValue = super.onTouchEvent(event);
        }
        return retValue;
    }

    private void dealRelease() {
        mScrollEnd = getScrollX();
        // deltaX is how far this drag moved from mScrollStart. Going forward scrolls by
        // screenWidth - deltaX, so the total travel is exactly one page; otherwise -deltaX returns
        // to the start. Example: width 1080 and a drag from 0 to 600 at 1500 px/s pass both tests
        // (600 > 540), so the scroller runs from 600 by 480 to 1080.
        int deltaX = mScrollEnd - mScrollStart;
        if (wantScrollToNext()) {
            if (shouldScrollToNext()) {
                mScroller.startScroll(getScrollX(), 0, screenWidth - deltaX, 0);
            } else {
                mScroller.startScroll(getScrollX(), 0, -deltaX, 0);
            }
        }
        if (wantScrollToPre()) {
            if (shouldScrollToPre()) {
                mScroller.startScroll(getScrollX(), 0, -screenWidth - deltaX, 0);
            } else {
                mScroller.startScroll(getScrollX(), 0, -deltaX, 0);
            }
        }
        // postInvalidate leads to computeScroll, which clears isScrolling once the scroller
        // reports finished.
        isScrolling = true;
        postInvalidate();
        recycleVelocity();
    }

    private void dealMove(int currentX) {
        // A new drag stops any settle still in progress, so the finger and the animation do not
        // both move the content.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int dx = mLastX - currentX;
        int scrollX = getScrollX();
        // dx is clamped so scrollX stays between 0 and the start of the last page; for example, a
        // move of -30 at scrollX 0 becomes 0. Math.max keeps the limit at 0 when there are no
        // children.
        int maxScrollX = Math.max(0, screenWidth * (getChildCount() - 1));
        if (scrollX + dx < 0) {
            dx = -scrollX;
        } else if (scrollX + dx > maxScrollX) {
            dx = maxScrollX - scrollX;
        }
        scrollBy(dx, 0);
        mLastX = currentX;
    }

    private boolean shouldScrollToNext() {

        // A page change needs at least 1250 px/s, plus either more than half a screen of travel or
        // more than 2500 px/s.
        return (Math.abs(getVelocity()) >= 1250) && ((mScrollEnd - mScrollStart > screenWidth / 2) || (Math.abs(getVelocity()) > 2500));
    }

    private boolean shouldScrollToPre() {

        return (Math.abs(getVelocity()) >= 1250) && ((-mScrollEnd + mScrollStart > screenWidth / 2) || (Math.abs(getVelocity()) > 2500));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each frame moves to its current x and schedules another frame.
        // When it stops, integer division picks the page: scrollX 2160 with a width of 1080 gives
        // page 2. The listener fires only if that page differs from currentPage.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else {
            int current = getScrollX() / screenWidth;
            if (current != currentPage && mPageChangeListener != null) {
                currentPage = current;
                mPageChangeListener.onPageChange(currentPage);
            }
            isScrolling = false;
        }

    }

    private int getVelocity() {
        // Units of 1000 give pixels per second, which is the scale of the 1250 and 2500
        // thresholds; the value is truncated to int.
        mVelocityTracker.computeCurrentVelocity(1000);
        return (int) mVelocityTracker.getXVelocity();

    }

    public void changePage(int page) {
        // Jumps immediately without the scroller, leaving currentPage and the listener untouched;
        // negative pages are ignored.
        if (page >= 0) {
            scrollTo(page * screenWidth, 0);
        }
    }

    public void setInVerticalLayout() {
        isInVerticalLayout = true;
    }

    public void setConcretHeight(int height) {
        useConcretHeight = true;
        this.height = height;
    }

    public void setExtraPadding(int extraPadding) {
        this.extraPadding = extraPadding;
    }
}
