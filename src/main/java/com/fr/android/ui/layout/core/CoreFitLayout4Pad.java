package com.fr.android.ui.layout.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;
import com.fr.android.utils.IFMotionEventHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Places each IFWidget at the absolute x and y of its CoreFitLayoutParams. A nonzero changeHeight
 * moves every child that starts lower by that amount and adds it to the total height.
 */
public class CoreFitLayout4Pad extends CoreFitLayoutAbstract implements NestedScrollingChild, NestedScrollingParent {

    /**
     * 总长度
     */
	private int totalHeight;

    /**
     * 设备屏幕高度
     */
	protected int screenHeight;

	private int showWidth = 0;
	private int showHeight = 0;
	private boolean backTriggered = false;

	private NestedScrollingParentHelper mNestedScrollingParentHelper;
	private NestedScrollingChildHelper mNestedScrollingChildHelper;

	public CoreFitLayout4Pad(Context ctx, JSONObject obj, int showWidth, int showHeight) {
		super(ctx);
		this.showWidth = showWidth;
		this.showHeight = showHeight;
		setBackgroundColor(Color.WHITE);

		mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
		mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
		mNestedScrollingChildHelper.setNestedScrollingEnabled(true);

		screenHeight = IFUIHelper.getFormShowHeight(ctx);
		totalHeight = showHeight;
	}

    /**
     * 测量高度
     * @param widthMeasureSpec 宽
     * @param heightMeasureSpec 高
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		for (int i = 0; i < getChildCount(); i++) {
			IFWidget view = (IFWidget) getChildAt(i);
			if(view != null) {
				LayoutParams params = view.getLayoutParams();
				if(params != null) {
					measureChild(view, params.width, params.height);
				}
			}
		}

		// For example, showHeight 1000 with changes of +200 and -50 gives 1150. This value bounds
		// vertical scrolling.
		totalHeight = showHeight + effectAllParamYValue();

		setMeasuredDimension(showWidth, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
							int b)
	{
         	Map<Integer,Integer> yPositionChangesMap = getLayoutChangesMap();

		for (int i = 0; i < getChildCount(); i++) {
			IFWidget view = (IFWidget) getChildAt(i);
			if(view != null) {
				CoreFitLayoutParams params = (CoreFitLayoutParams) view.getLayoutParams();
				if(params != null) {
					int left = params.getX();
					int right = params.getX() + params.width;
					int top = params.getY() + effectOtherParamValue(yPositionChangesMap, params.getY());
					int bottom = params.height + top;

				   // With a single child, a chart or report keeps its own size instead of taking
				   // the params size.
				   if(getChildCount() > 1 && (view.isChart() || view.isReport())) {
                        view.setDimension(params.width, params.height, false, false);
					}

					view.layout(left, top, right, bottom);
				}

			}
		}
	}

	/**
	 * Keyed by the original y, so of two changed widgets on the same row only the later one
	 * counts.
	 */
	protected Map<Integer,Integer> getLayoutChangesMap() {
		Map<Integer,Integer> yPositionChangesMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < getChildCount(); i++) {
			IFWidget view = (IFWidget) getChildAt(i);
			if(view != null && view.getLayoutParams() != null) {
				CoreFitLayoutParams params = (CoreFitLayoutParams) view.getLayoutParams();

				if(params.getChangeHeight() != 0) {
					yPositionChangesMap.put(params.getY(), params.getChangeHeight());
				}
			}
		}

		return yPositionChangesMap;
	}

	/**
	 * 影响所有的Y坐标
	 */
	public int effectAllParamYValue() {

		int allChangedValue = 0;
		Map<Integer,Integer> yPositionChangesMap = getLayoutChangesMap();
		for(Integer key : yPositionChangesMap.keySet()) {
			allChangedValue += yPositionChangesMap.get(key);
		}

		return allChangedValue;
	}

	/**
	 * 将变换大小后的y坐标影响展示在未变换的坐标上
	 * @param yPositionChangesMap 坐标变化集合
	 * @param oldYPosition 变化之前的Y坐标
	 */
	public int effectOtherParamValue(Map<Integer,Integer> yPositionChangesMap, int oldYPosition) {

		int changedValue = 0;

		// The test is strict, so widgets on the changed row stay put. With changes {100: 50, 300:
		// 20}, a widget at y=300 shifts 50 and one at y=400 shifts 70.
		for(Integer key : yPositionChangesMap.keySet()) {
			if (oldYPosition > key) {
				changedValue += yPositionChangesMap.get(key);
			}
		}
		return changedValue;
	}


	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Stops any running fling so the new touch takes over.
		if(!scroller.isFinished()) {
			scroller.abortAnimation();
		}

		// At the top, a touch in the upper 25dp returns false so the detector drops that gesture.
		if(getScrollY() == 0 && e.getY() < IFHelper.dip2px(getContext(), 25)){
			return false;
		}

		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		boolean isSlidingToLeft = false;
		float distance = e2.getRawX() - startX;
		// A drag that starts within 50dp of the left screen edge moves content sideways with the
		// finger. Passing half the screen width triggers back, so the context must be an Activity.
		if(startX >= 0 && startX <= IFHelper.dip2px(getContext(), 50)) {
			scrollTo(-(int) e2.getRawX(), getScrollY());
			if(!backTriggered && distance > (IFDeviceUtils.getScreenWidth(getContext()) >> 1)) {
				backTriggered = true;
				((Activity)getContext()).onBackPressed();
			}
			isSlidingToLeft = true;
		} else {
			touchMove(e2, (int) distanceY);
		}
		return isSlidingToLeft;
	}

	protected boolean touchMove(MotionEvent e2, int deltaY)
	{
		boolean consumed = false;
		if(canScroll) {
			checkScrollRange(e2, deltaY);
			consumed = true;
		}
		return consumed;
	}

	private void checkScrollRange(MotionEvent e2, int deltaY)
	{
		if(canScroll) {
			int scrollY = getScrollY();
			// Checks run top, then bottom, then zero, and the last one wins. Content never scrolls
			// above 0, and if totalHeight is less than screenHeight it stays at 0.
			if(scrollY + deltaY < getTop() - HEIGHT_SHIFT)//top
			{
				deltaY = getTop() - scrollY - HEIGHT_SHIFT;
			}
			if(scrollY + deltaY + screenHeight > totalHeight)//bottom
			{
				deltaY = totalHeight - screenHeight - scrollY;
			}
			if(scrollY + deltaY < 0)
			{
				deltaY = -scrollY;
			}
			if(deltaY != 0) {
				scrollBy(0, deltaY);
				smoothScrollWhenTouchUp(e2, deltaY);
			}
		}
	}

	private void smoothScrollWhenTouchUp(MotionEvent e, int deltaY) {
		if (e == null || deltaY == 0) return;
		// Projects the move's average speed into a glide. For example, 20px over 400ms gives 0.05
		// * 1.5 * 1500 = 112px. The duration then shrinks with any clamping: keeping 56 of 112
		// gives 750ms.
		int velocity = (int) ((double) deltaY / (e.getEventTime() - e.getDownTime()) * SCALE_VELOCITY * SCROLL_END_TIME);
		double destDeltaY = velocity;
		int scrollY = getScrollY();
		if (scrollY + destDeltaY < getTop() - HEIGHT_SHIFT)
		{
			destDeltaY = getTop() - scrollY - HEIGHT_SHIFT;
		}
		// Unlike a direct drag, the glide may pass the bottom by HEIGHT_SHIFT.
		if (scrollY + destDeltaY + screenHeight > totalHeight + HEIGHT_SHIFT)
		{
			destDeltaY = totalHeight - screenHeight - scrollY + HEIGHT_SHIFT;
		}
		if (scrollY + destDeltaY < 0)
		{
			destDeltaY = -scrollY;
		}
		double scrollEndTime = destDeltaY / velocity * SCROLL_END_TIME;
		scroller.startScroll(0, getScrollY(), 0, (int) destDeltaY,
				(int) scrollEndTime);
		postInvalidate();
	}



	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// A zero delta only re-clamps the current position.
		touchMove(e2, 0);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		IFMotionEventHelper.logOut(event, "onTouch  core fit listview   ---> ", result);
		return result;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Records the raw down position before the detector runs, so onScroll can test for an
			// edge swipe.
			backTriggered = false;
			onUserInteraction(ev);
		}


		if(gestureDetector != null){
			gestureDetector.onTouchEvent(ev);
		}
		// The detector sees every event, and children still receive it.
		return super.dispatchTouchEvent(ev);
	}

	@Override public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		return true;
	}


	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
	}

	@Override
	public void onStopNestedScroll(View target) {
		mNestedScrollingParentHelper.onStopNestedScroll(target);
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

		IFLogger.error("parent on nestedscroll");

	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
	{
		// Same limits as the glide. The whole clamped amount is applied here and reported as
		// consumed.
		int destDeltaY = dy;
		int scrollY = getScrollY();
		if (scrollY + destDeltaY < getTop() - HEIGHT_SHIFT)
		{
			destDeltaY = getTop() - scrollY - HEIGHT_SHIFT;
		}
		if (scrollY + destDeltaY + screenHeight > totalHeight + HEIGHT_SHIFT)
		{
			destDeltaY = totalHeight - screenHeight - scrollY + HEIGHT_SHIFT;
		}
		if (scrollY + destDeltaY < 0)
		{
			destDeltaY = -scrollY;
		}

        consumed[1] = destDeltaY;
        scrollTo(getScrollX(), getScrollY() + destDeltaY);



        IFLogger.error("parent onNestedPreScroll");


		startNestedScroll(View.SCROLL_AXIS_VERTICAL);

		// On a downward scroll, only the part not applied here is offered to the parent; for
		// example, dy -30 with -10 applied leaves -20. An upward dy is offered in full.
		int offeredDy = dy;
		//要减去自己本生的dy值
		if (dy < 0) {
			offeredDy = dy - destDeltaY;
		}


        int finalDy = offeredDy;
        mScrollConsumed[1] = finalDy;    	
        if (dispatchNestedPreScroll(0, finalDy, mScrollConsumed, mScrollOffset)) {
		    finalDy -= mScrollConsumed[1];
		    mNestedOffsetY += mScrollOffset[1];
		}

		if (dy < 0) {//向下滑动
			int unNoscrolled = finalDy - destDeltaY;
			if(dispatchNestedScroll(0, unNoscrolled, 0, finalDy, mScrollOffset)) {
				mNestedOffsetY += mScrollOffset[1];
			}
		} else {
			if (dispatchNestedScroll(0, 0, 0, finalDy, mScrollOffset)) {
				mNestedOffsetY += mScrollOffset[1];
			}
		}
        stopNestedScroll();




	}



	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		IFLogger.error("parent onNestedFling");
		return false;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		IFLogger.error("parent onNestedPreFling");
		return false;
	}

	@Override
	public int getNestedScrollAxes() {
		return mNestedScrollingParentHelper.getNestedScrollAxes();
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
	}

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
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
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
