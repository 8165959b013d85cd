/*
 * Draws a group header pinned over the top of an expandable list. The header view comes from
 * OnHeaderUpdateListener and is never added as a child. onMeasure sizes it, refreshHeader
 * positions and fills it on each scroll, and dispatchDraw paints it after the rows so it sits on
 * top. The list registers itself as its own scroll listener and forwards events to any listener
 * callers set. dispatchTouchEvent claims gestures that start on the header, so they become header
 * clicks rather than list scrolls.
 */
package com.ixrilia.slaughter.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible group pinned at the top. The
 * next group's row pushes the pinned header up as it reaches it. A tap on the pinned header is
 * passed to the header view's click listener.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /**
         * The view drawn as pinned header; it is measured and drawn by the list, not attached.
         */
        View getPinnedHeader();

        /**
         * Called with the index of the group whose header should show; the view is filled for that
         * group here.
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnHeaderUpdateListener headerUpdateListener;
    /**
     * The caller's listener; onScroll and onScrollStateChanged forward to it after the header
     * work.
     */
    private OnScrollListener scrollListener;
    /**
     * True from an ACTION_DOWN inside the header until the gesture ends, so the whole gesture
     * stays with the header.
     */
    private boolean headerTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // This view keeps the superclass listener slot. The override below only stores the
        // caller's listener, so the header keeps updating whatever listener callers install.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Null removes the pinned header.
     */
    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            invalidate();
            return;
        }
        // requestLayout makes onMeasure size the new header, and postInvalidate draws it.
        headerView = listener.getPinnedHeader();
        listener.updatePinnedHeader(headerView, firstVisibleGroup());
        requestLayout();
        postInvalidate();
    }

    private int firstVisibleGroup() {
        // Maps the first flat row to its packed position and takes the group part.
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        // Measured with the list's own specs, so the header can be as wide as the list.
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }
        // Keeps the top that refreshHeader last set, so a relayout does not undo a push-up in
        // progress.
        int top = headerView.getTop();
        headerView.layout(0, top, headerWidth, top + headerHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn over a list with no adapter or no rows.
        if (headerView != null && getAdapter() != null && getCount() > 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Updates the header for the first visible group and moves it up while the next group's row
     * overlaps it.
     */
    protected void refreshHeader() {
        if (headerView == null || headerUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int group = firstVisibleGroup();
        int offset = 0;
        // Flat row of the next group's header. getChildAt below returns null when that row is off
        // screen.
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        View nextGroupView = getChildAt(nextGroupPos - firstVisiblePos);
        // Example: a 48 px header with the next group's row at top 30 gives offset -18. The header
        // then spans -18 to 30, and its bottom meets the next row.
        if (nextGroupPos > firstVisiblePos && nextGroupView != null && nextGroupView.getTop() < headerHeight) {
            offset = nextGroupView.getTop() - headerHeight;
        }
        headerView.layout(0, offset, headerWidth, headerHeight + offset);
        headerUpdateListener.updatePinnedHeader(headerView, group);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && getCount() > 0) {
            // Uses the header's current bounds, which include any push-up offset.
            boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    headerTouched = inHeader;
                    if (headerTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (headerTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (headerTouched) {
                        headerTouched = false;
                        // Lifting outside the header after pressing on it consumes the gesture
                        // without a click.
                        if (inHeader) {
                            headerView.performClick();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    headerTouched = false;
                    break;
            }
        }
        // Every other event, and every event while there is no header or no rows, goes to the list
        // as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // refreshHeader runs only while the list has rows.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
