package com.ixrilia.slaughter.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top. The
 * screen supplies the header view and refreshes it for the group shown (OnHeaderUpdateListener);
 * a tap on the pinned header is handed to the header view's own click listener.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** The view pinned at the top; it is measured and drawn by this list. */
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnHeaderUpdateListener headerUpdateListener;
    private OnScrollListener scrollListener;
    private boolean touchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFadingEdgeLength(0);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /** A null listener removes the pinned header. */
    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            requestLayout();
            return;
        }
        headerView = listener.getPinnedHeader();
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        listener.updatePinnedHeader(headerView, firstVisibleGroupPos);
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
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
        int delta = headerView.getTop();
        headerView.layout(0, delta, headerWidth, headerHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && getFirstVisiblePosition() >= getHeaderViewsCount()) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && getFirstVisiblePosition() >= getHeaderViewsCount()) {
            boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
            if (ev.getAction() == MotionEvent.ACTION_DOWN && inHeader) {
                touchOnHeader = true;
                return true;
            }
            if (touchOnHeader) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    touchOnHeader = false;
                    if (inHeader) {
                        headerView.performClick();
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchOnHeader = false;
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Pushes the pinned header up while the next group's header scrolls in under it. */
    protected void refreshHeader() {
        if (headerView == null || headerUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));
        if (group == firstVisibleGroupPos + 1) {
            View view = getChildAt(1);
            if (view != null && view.getTop() <= headerHeight) {
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        headerUpdateListener.updatePinnedHeader(headerView, firstVisibleGroupPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }
}
