/*
 * List that passes vertical drags to a nested-scrolling parent and draws a pinned header stack
 * over its rows. Horizontal drags go to the plain list. Vertical moves are first offered to the
 * parent, which can only take them when the list sits at its top or bottom edge. After each
 * layout, the adapter's pinned state for the first visible row decides whether the header row is
 * hidden, filled or pushed up, and pinned cell text is forwarded to the table view. setAdapter
 * needs an IFBIColListAdapter, and setTableView must run before a header with pinned text or
 * content is shown.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fr.android.bi.utils.IFBIUtils;

public class IFBITableListView extends ListView implements NestedScrollingChild {
	private IFBIComplexTableView tableView;
	private LinearLayout headerViewContainer;

	/**
	 * 滑动坐标
	 */

	private float startY = -1;
	private float startX = -1;
	private final static int MAX_ALPHA = 255;
	private NestedScrollingChildHelper mNestedScrollingChildHelper;
	private int[] mScrollOffset = new int[2];
	/**
	 * Total window shift reported by the parent during the current gesture, added to each event so
	 * the list sees coordinates relative to where it started; cleared on down, up and cancel.
	 */
	private int mNestedOffsetY;
	private int[] mScrollConsumed = new int[2];

	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private boolean mHeaderViewVisible;

	private IFBIColListAdapter mAdapter;
	// 本listview代表第几层
	private int level;

	private int mLastX;
	private int mLastY;

	public IFBITableListView(Context context) {
		super(context);
		setDividerHeight(0);
		setVerticalFadingEdgeEnabled(false);
		mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
		mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 记录scroll 的起始 移动值
	 */
	private void onUserInteraction(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getRawY();
			startX = ev.getRawX();
			mLastY = (int) ev.getY();
			mLastX = (int) ev.getX();
			mNestedOffsetY = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		int y = (int) event.getY();
		int x = (int) event.getX();
		Boolean handled = null;

		event.offsetLocation(0, mNestedOffsetY);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE: {
			int dy = mLastY - y;
			int oldY = getScrollY();
			// A drag that is more horizontal than vertical goes straight to the list and skips
			// nested scrolling.
			if (Math.abs(mLastX - x) > Math.abs(dy)) {
				handled = super.onTouchEvent(event);
				break;
			}
			startNestedScroll(ListView.SCROLL_AXIS_VERTICAL);
			// dy is positive when the finger moves up. The parent may consume part of it and shift
			// this view; the consumed part is taken out of dy and the shift is removed from the
			// event's coordinates.
			if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
				dy -= mScrollConsumed[1];
				event.offsetLocation(0, -mScrollOffset[1]);
				mNestedOffsetY += mScrollOffset[1];
			}
			handled = super.onTouchEvent(event);
			mLastY = y - mScrollOffset[1];

			// A downward drag reports its leftover after the list has handled it. With oldY 0 and
			// dy -12, scrolledDeltaY is max(0,-12)=0, the consumed part is 0, and all -12 goes to
			// the parent as unconsumed.
			if (dy < 0) {
				final int scrolledDeltaY = Math.max(0, oldY + dy);
				final int unconsumedY = dy - (scrolledDeltaY - oldY);
				if (dispatchNestedScroll(0, scrolledDeltaY - oldY, 0, unconsumedY, mScrollOffset)) {
					event.offsetLocation(0, mScrollOffset[1]);
					mNestedOffsetY += mScrollOffset[1];
					mLastY -= mScrollOffset[1];
				}
			}

			stopNestedScroll();

		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Offsets are cleared both before and after the list sees the final event, so the next
			// gesture starts with no carried-over shift.
			mLastY = 0;
			mNestedOffsetY = 0;
			handled = super.onTouchEvent(event);
			mLastY = 0;
			mNestedOffsetY = 0;
			stopNestedScroll();
			break;
		}

		return handled != null ? handled : super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerViewContainer != null) {
			measureChild(headerViewContainer, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = headerViewContainer.getMeasuredWidth();
			mHeaderViewHeight = headerViewContainer.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerViewContainer != null) {
			// The header stack is pinned at the list's top-left at its measured size, then
			// reconfigured for the new first visible row.
			headerViewContainer.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void setPinnedHeaderView(LinearLayout rootLayout) {

		headerViewContainer = rootLayout;
		if (headerViewContainer != null) {
			// A pinned header replaces the fading edge, and requestLayout gets the new header
			// measured.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setLevel(int tmpLevel) {
		Log.d("BITableListView", "setLevel = " + tmpLevel);
		level = tmpLevel;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be an IFBIColListAdapter, or this cast throws.
		mAdapter = (IFBIColListAdapter) adapter;
	}

	public void configureHeaderView(int position) {
		int deep = level;
		// The adapter position checked for the header is offset by this list's level plus one: for
		// level 1 and first visible row 5 it is 7.
		int headerPosition = position + deep + 1;
		if (headerViewContainer == null) {
			return;
		}

		// States 0, 1 and 2 hide, show and push up the header row at this level; any other value
		// changes nothing.
		int state = mAdapter.getPinnedHeaderState(headerPosition, deep);
		switch (state) {
		case 0: // 隐藏
			onPinnedHeaderGone(deep, headerPosition);

			break;

		case 1: // 显示
			onPinnedHeaderVisible(deep, headerPosition);
			break;

		case 2: // 上推
			if (deep >= 0) {
				onPinnedHeaderPushUp(deep, headerPosition);
			}
			break;
		}
		Log.d("BITableListView", "deep = " + deep + " level = " + level);
		if (deep < level) {
			configureHeaderView(position);
		} else if (deep > level) {
			for (int i = level + 1; i <= deep; i++) {
				View tmpView = headerViewContainer.getChildAt(i);
				if (tmpView != null) {
					tmpView.setVisibility(View.GONE);
				}
			}
			configureHeaderView(position + deep - level - 1);
		}

	}

	protected void onPinnedHeaderGone(int deep, int position) {
		mHeaderViewVisible = false;
		View tmpView = headerViewContainer.getChildAt(deep);
		if (tmpView != null) {
			tmpView.setVisibility(View.GONE);
		}

	}

	protected void onPinnedHeaderVisible(int deep, int position) {
		mAdapter.configurePinnedHeader(headerViewContainer, position, deep);
		if (mAdapter.getPinnedCellText() != null) {
			tableView.setPinnedCell(mAdapter.getPinnedCellText(), mAdapter.getPinnedCellIcon(),
					mAdapter.getPinnedCelllevel());
		}

		if (mAdapter.getPinnedCellContent() != null) {
			tableView.setPinnedContent(mAdapter.getPinnedCellContent());
		}

		// A fully shown header sits at zero offset at this level.
		mAdapter.setHeaderOffset(headerViewContainer, 0, 0, deep);
		mHeaderViewVisible = true;
	}

	protected void setTableView(IFBIComplexTableView tableView) {
		this.tableView = tableView;
	}

	/**
	 * 
	 * @param deep
	 *            此多行表头成为了头字段后所处的层数
	 * @param position
	 *            对应Adapter的position,对应的item成为了顶部界面
	 */
	protected void onPinnedHeaderPushUp(int deep, int position) {

		if (deep < 0) {
			return;
		}
		// Uses the visible child at index deep, whose bottom edge decides how far the header row
		// is pushed.
		View firstView = getChildAt(deep);
		if (firstView == null) {
			return;
		}
		int bottom = firstView.getBottom();
		View headView = headerViewContainer.getChildAt(deep);
		if (headView == null) {
			return;
		}
		int headerHeight = headView.getHeight() + mAdapter.getHeaderInitialTop(deep);
		int y;
		// When that child's bottom is above the header's lower edge, the header moves up by the
		// difference: header height 40, initial top 0 and bottom 25 give y = -15. Otherwise y is
		// 0.
		if (bottom < headerHeight) {
			y = bottom - headerHeight;
		} else {
			y = 0;
		}

		mAdapter.configurePinnedHeader(headerViewContainer, position, deep);

		int top = y + mAdapter.getHeaderInitialTop(deep);
		if (headView.getTop() != top) {// 如果不等于指定的要显示的top
			mAdapter.setHeaderOffset(headerViewContainer, y, 0, deep);
		}
		mHeaderViewVisible = true;

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so the header covers them.
			drawChild(canvas, headerViewContainer, getDrawingTime());
		}

	}

	// Nested

	@Override
	public boolean isNestedScrollingEnabled() {
		return mNestedScrollingChildHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return mNestedScrollingChildHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		mNestedScrollingChildHelper.stopNestedScroll();
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return mNestedScrollingChildHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
			int[] offsetInWindow) {
		return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		// Lets the parent take a drag only once the list can scroll no further that way. dy is
		// zeroed unless the list is at its bottom edge when the finger moves up, or at its top
		// edge when the finger moves down.
		if (dy > 0) {// 向下滑动
			if (!IFBIUtils.isListViewReachBottomEdge(this)) {
				dy = 0;
			}
		} else {// 向上滑动
			if (!IFBIUtils.isListViewReachTopEdge(this)) {
				dy = 0;
			}
		}
		return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
	}
}
