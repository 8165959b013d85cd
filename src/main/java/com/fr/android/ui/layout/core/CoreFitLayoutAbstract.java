package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fr.android.utils.IFTouchEventManager;

/**
 * GestureDetector takes this view as its listener, so subclasses supply the gesture callbacks.
 */
public abstract class CoreFitLayoutAbstract extends ViewGroup implements IFTouchEventManager {
	/**
	 * HEIGHT_SHIFT is the overshoot in pixels, SCROLL_END_TIME is the base glide duration in ms,
	 * and SCALE_VELOCITY scales speed into distance.
	 */
	protected static final int HEIGHT_SHIFT = 100;
	protected static final double SCROLL_END_TIME = 1500;
	protected static final double SCALE_VELOCITY = 1.5;
	protected int mLastX;
	protected int mLastY;
	protected int mNestedOffsetY;

	/**
	 * true为可以滚动
	 */
	protected boolean canScroll = true;
	protected boolean isLongPress = false;
	protected Scroller scroller;
	protected GestureDetector gestureDetector;
	/**
	 * Stays -1 until the first ACTION_DOWN, which fails the edge-swipe test.
	 */
	protected float startX = -1;
    protected float startY = 0;
	protected int[] mScrollOffset = new int[2];
	protected int[] mScrollConsumed = new int[2];


	public CoreFitLayoutAbstract(Context ctx) {
		super(ctx);

		scroller = new Scroller(ctx);
		gestureDetector = new GestureDetector(this);
	}

	protected void onUserInteraction(MotionEvent e) {
		startY = e.getRawY();
		startX = e.getRawX();
	}

	/**
	 * Clears the sideways offset left by an edge drag and keeps the vertical position.
	 */
	protected void restoreLayoutScrollX(MotionEvent e2) {
		scrollTo(0, this.getScrollY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public void onLongPress(MotionEvent e) {
		isLongPress = true;
	}

}
