/*
 * Wraps a single view made by the subclass and lets the user drag the whole layout down while that
 * view is at its top. The intercept step uses the down position and the touch slop to decide
 * whether a pull begins, and then takes the rest of the gesture. The touch step follows the finger
 * at half speed by scrolling this layout to a negative y. On release it either starts a refresh or
 * springs back. The layout stays pulled down until onRefreshComplete is called.
 */
package com.fr.android.ui.ptrlibrary;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A layout around one refreshable view: pulling down while that view is at its top, further than
 * a threshold, starts a refresh and tells the listener; onRefreshComplete() ends it. Views added
 * to this layout go into the refreshable view when that is a ViewGroup.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This class calls only onPullDownToRefresh.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The layout moves half the finger's distance.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;
    private final int mTouchSlop;
    /**
     * False while the constructor runs, so adds and removals until then act on this layout itself.
     */
    private boolean mLayoutReady;

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs inside this constructor, before a subclass's own fields are initialised, so it may
        // use only its argument.
        mRefreshableView = createRefreshableView(context);
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayoutReady = true;
    }

    /**
     * The view that is pulled.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * Whether the refreshable view shows its top, so that a pull down means a refresh.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeAllViews() {
        if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).removeAllViews();
        } else {
            super.removeAllViews();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop, with no refresh running and the view at
                // its top, starts a pull; from then on the gesture comes to onTouchEvent.
                if (!mRefreshing && isReadyForPullStart() && event.getY() - mInitialMotionY > mTouchSlop) {
                    mLastMotionY = event.getY();
                    mIsBeingDragged = true;
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    // Finger movement above the start point is clamped to 0. For example, down at
                    // 100 and now at 340 gives -240 / 2, so the layout scrolls to -120.
                    int pull = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
                    scrollTo(0, pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A pull must go past an eighth of the height: in an 800px layout the scroll
                    // must pass -100, which is finger travel over 200px. With no listener it
                    // always springs back.
                    if (-getScrollY() > getHeight() / 8 && mOnRefreshListener != null) {
                        mRefreshing = true;
                        mOnRefreshListener.onPullDownToRefresh(this);
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }
}
