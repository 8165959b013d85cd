/*
 * Implements pull-to-refresh for a FrameLayout. Dragging down while the content is at its top
 * scrolls the whole container to a negative scrollY, which reveals a hint layout, and releasing
 * beyond 75dp starts a refresh. Single-pointer touches go through dispatchTouchEvent into
 * onTouchEvent, which adds up finger travel in deltaY and scrolls by half of it; nested-scrolling
 * children instead drive onNestedPreScroll and onStopNestedScroll. Both paths share currentState,
 * which also sets the hint type through changeHintStatus. After doRefresh, the host calls
 * exitRefresh or exitRefreshImmediate, which show the result and animate back to 0 through
 * ScrollToNormalRunnable.
 */
package com.fr.android.ui.pull2refresh;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.report.IFVerticalScrollStatusListener;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFMotionEventHelper;

public class IFPull2RefreshInnerContainer extends FrameLayout implements NestedScrollingParent {
    public static final float TWO_F = 2.0f;
    public static final int DELAY_MILLIS = 16;
    public static final int ANI_DALAY = 250;
    public static final float THOU_F = 1000f;
    public static final int COUNT_DOWN_INTERVAL = 500;
    public static final int MILLIS_IN_FUTURE = 1000;
    /**
     * Cleared by pull once the drag passes the 75dp threshold, so further downward moves stop
     * scrolling until the finger comes back above it.
     */
    private boolean canScroll = true;
    private boolean enabled = true;
    private IFPull2RefreshHintLayout hintLayout;
    /**
     * lastMotionY is the Y of the previous event; deltaY is the negated total finger travel since
     * ACTION_DOWN, so a downward pull makes it negative.
     */
    private float lastMotionY, deltaY;
    private State currentState = State.NORMAL;
    private IFPull2RefreshListener refreshListener;
    private ScrollToNormalRunnable scrollToNormalRunnable;
    private IFVerticalScrollStatusListener verticalScrollStatusListener;
    private NestedScrollingParentHelper mNestedScrollingParentHelper;

    public IFPull2RefreshInnerContainer(Context context) {
        super(context);
        this.mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Stores the flag checked by isOnTouchEnable rather than passing it to View.setEnabled.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setTopHint(final IFPull2RefreshHintLayout topHint) {
        this.hintLayout = topHint;
    }

    public void setRefreshListener(final IFPull2RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called when a refresh ends: shows the success or failed hint, then a one-second Timer
     * animates the container back to 0.
     */
    public void exitRefresh(final boolean success) {
        if (success) {
            this.currentState = State.REFRESHED;
        }
        else {
            this.currentState = State.FAILED;
        }
        this.changeHintStatus(this.currentState);
        new Timer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL).start();
    }

    /**
     * Shows the success hint and starts the return animation at once, without the one-second
     * pause.
     */
    public void exitRefreshImmediate() {
        this.currentState = State.REFRESHED;
        this.changeHintStatus(this.currentState);
        this.smoothScrollTo(this.getScrollY() * TWO_F);
    }

    /**
     * NORMAL has no case, so it leaves the hint type unchanged; the OK type is set directly by
     * onTouchEvent.
     */
    private void changeHintStatus(final State state) {
        if (this.hintLayout != null) {
            switch (state) {
                case REFRESHING: {
                    this.hintLayout.setHintType(IFPull2RefreshHintLayout.HintType.WAITING);
                    break;
                }
                case REFRESHED: {
                    this.hintLayout.setHintType(IFPull2RefreshHintLayout.HintType.SUCCESS);
                    break;
                }
                case FAILED: {
                    this.hintLayout.setHintType(IFPull2RefreshHintLayout.HintType.FAILED);
                    break;
                }
                case PULLING: {
                    this.hintLayout.setHintType(IFPull2RefreshHintLayout.HintType.NORMAL);
                    break;
                }
            }
        }
    }

    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Multi-finger gestures go only to the children and never move the container.
        if (motionEvent.getPointerCount() > 1) {
            return super.dispatchTouchEvent(motionEvent);
        }
        IFMotionEventHelper.logOut(motionEvent, "dis  refreshcontainer  -- > ");
        // Children see each event first; the container reacts only to moves they did not consume,
        // and to every ACTION_UP, so that a pull always ends.
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);

        IFMotionEventHelper.logOut(motionEvent, "dis  refreshcontainer -- > ", dispatchTouchEvent);

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction(motionEvent);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !dispatchTouchEvent) {
            return this.onTouchEvent(motionEvent);
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return dispatchTouchEvent;
        }
        return this.onTouchEvent(motionEvent);
    }

    // Records the starting point of a new gesture
    private void onUserInteraction(final MotionEvent motionEvent) {
        this.lastMotionY = motionEvent.getY();
        this.deltaY = 0.0f;
    }

    public boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean handled = false;
        if (this.isOnTouchEnable(motionEvent)) {
            switch (motionEvent.getAction()) {
                default:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Example with 75dp = 150px: dragging down 320px in total gives deltaY -320,
                    // pull scrolls to -160, and the hint shows OK because -320 + 300 <= 0.
                    final float moveY = motionEvent.getY() - this.lastMotionY;
                    // Moves of one pixel or less are ignored, but lastMotionY is still updated
                    // below.
                    if (Math.abs(moveY) > 1.0f) {
                        this.currentState = State.PULLING;
                        this.changeHintStatus(this.currentState);
                        this.deltaY -= moveY;
                        this.pull(this.deltaY);
                    }
                    if (this.hintLayout != null && this.deltaY + IFHelper.dip2px(this.getContext(), 75.0f) * TWO_F <= 0.0f) {
                        this.hintLayout.setHintType(IFPull2RefreshHintLayout.HintType.OK);
                    }
                    this.lastMotionY = motionEvent.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Release past the threshold: refreshing starts and the container is parked at
                    // exactly -75dp so the hint stays visible.
                    if (this.currentState == State.PULLING && this.deltaY + IFHelper.dip2px(this.getContext(), 75.0f) * TWO_F <= 0.0f) {
                        this.currentState = State.REFRESHING;
                        if (this.refreshListener != null) {
                            IFContextManager.setDoingRefresh(true);
                            this.refreshListener.doRefresh();
                        }
                        this.changeHintStatus(this.currentState);
                        this.scrollTo(0, -IFHelper.dip2px(this.getContext(), 75.0f));
                        return true;
                    }
                    // No pull happened in this gesture, so the release is consumed with nothing to
                    // animate.
                    if (this.currentState == State.NORMAL) {
                        return true;
                    }
                    // A short pull: animate back to 0 and hide the hint.
                    this.smoothScrollTo(this.getScrollY() * TWO_F);
                    if (this.hintLayout != null) {
                        this.hintLayout.setVisibility(GONE);
                    }
                    break;
                }
            }
            IFMotionEventHelper.logOut(motionEvent, "onTouch  refreshcontainer -- > ");

            handled = super.onTouchEvent(motionEvent);

            IFMotionEventHelper.logOut(motionEvent, "onTouch  refreshcontainer -- > ", handled);
        }
        return handled;
    }

    /**
     * Pulls are ignored when the touch is within 60dp of the screen's left edge (raw X), while
     * refreshing, when offline, on a temp page, when the enabled flag is false, or when a scroll
     * listener reports the content is not at its start.
     */
    private boolean isOnTouchEnable(MotionEvent motionEvent) {
        return !(motionEvent.getRawX() < IFHelper.dip2px(this.getContext(), 60.0f)) && this.currentState != State.REFRESHING && !IFAppConfig.isOffLine && !IFContextManager.isFromTempPage() && (this.verticalScrollStatusListener == null || this.verticalScrollStatusListener.isScroll2Start()) && this.enabled;
    }

    /**
     * offset is deltaY, and the container follows at half speed. canScroll is computed after
     * scrolling, so the move that crosses -2×75dp still scrolls and the ones after it do not.
     */
    private void pull(final float offset) {
        if (this.canScroll) {
            this.scrollTo(0, Math.round(offset / TWO_F));
        }
        this.canScroll = (offset + IFHelper.dip2px(this.getContext(), 75.0f) * TWO_F > 0.0f);
    }

    private void smoothScrollTo(float offset) {
        // Callers pass twice the scroll position, as pull halves deltaY: a scrollY of -150 is
        // passed as -300 and starts the animation at -150.
        final int round = Math.round(offset / TWO_F);
        // State becomes NORMAL when the animation starts, and again when it ends.
        this.scrollToNormalRunnable = new ScrollToNormalRunnable(round, 0);
        this.currentState = State.NORMAL;
        this.changeHintStatus(this.currentState);
        this.post(this.scrollToNormalRunnable);
    }

    public void setVerticalScrollStatusListener(final IFVerticalScrollStatusListener verticalScrollStatusListener) {
        this.verticalScrollStatusListener = verticalScrollStatusListener;
    }

    /**
     * Accepts nested scrolls on every axis from any child.
     */
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        this.mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    public void onStopNestedScroll(View view) {
        this.mNestedScrollingParentHelper.onStopNestedScroll(view);
        // A refresh starts only when nested scrolling left the header fully open;
        // onNestedPreScroll caps scrollY at -75dp, so this means exactly -75dp.
        if (this.currentState == State.PULLING && this.getScrollY() <= -IFHelper.dip2px(this.getContext(), 75.0f)) {
            this.currentState = State.REFRESHING;
            if (this.refreshListener != null) {
                IFContextManager.setDoingRefresh(true);
                this.refreshListener.doRefresh();
            }
            this.changeHintStatus(this.currentState);
        }
    }

    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        IFLogger.error("parent on nestedscroll");
    }

    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The parent consumes only the distance it scrolls itself. scrollY stays within [-75dp, 0].
        int scrollyY = getScrollY() + dy;
        if (scrollyY < -IFHelper.dip2px(this.getContext(), 75.0f)) {
            scrollyY = -IFHelper.dip2px(this.getContext(), 75.0f);
        }
        scrollyY = scrollyY > 0 ? 0 : scrollyY;
        // Every pre-scroll marks the state PULLING, even when scrollY stays at 0.
        this.currentState = State.PULLING;
        // Example with 75dp = 150px: scrollY -40 and dy +100 clamps to 0, so 40 is consumed and
        // the child gets the remaining 60.
        consumed[1] = scrollyY - getScrollY();
        this.scrollTo(getScrollX(), scrollyY);
    }

    /**
     * Returning false leaves flings entirely to the child.
     */
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        IFLogger.error("parent onNestedFling");
        return false;
    }

    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        IFLogger.error("parent onNestedPreFling");
        return false;
    }

    public int getNestedScrollAxes() {
        return this.mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    private enum State {
        REFRESHING,
        REFRESHED,
        FAILED,
        PULLING,
        NORMAL
    }

    /**
     * Counts down 1000ms; its ticks do nothing, and only onFinish starts the return animation.
     */
    class Timer extends CountDownTimer {
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smoothScrollTo(getScrollY() * TWO_F);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
        }
    }

    /**
     * Animates scrollY from current to target in frames posted 16ms apart, over about 250ms.
     */
    final class ScrollToNormalRunnable implements Runnable {
        private int target;
        private int current;
        private final Interpolator interpolator;
        private long startTime;

        public ScrollToNormalRunnable(final int current, final int target) {
            this.startTime = -1L;
            this.target = target;
            this.current = current;
            this.interpolator = new DecelerateInterpolator();
        }

        @Override
        public void run() {
            // The first run only records the start time; scrolling begins on the next frame.
            if (this.startTime == -1L) {
                this.startTime = System.currentTimeMillis();
            }
            else {
                // progress is the elapsed time in thousandths of 250ms, clamped to [0, 1000]. Each
                // step is the interpolated fraction of the remaining distance, so at progress 1000
                // the step equals the distance and current lands on target. Example: current -150
                // at 100ms gives progress 400, fraction 1-(0.6)^2 = 0.64, step -96, current -54.
                final long progress = Math.max(Math.min((System.currentTimeMillis() - this.startTime) * 1000L / 250L, 1000L), 0L);
                final float distance = this.current - this.target;
                final int round = Math.round(this.interpolator.getInterpolation(progress / 1000.0f) * distance);
                this.current -= round;
                IFPull2RefreshInnerContainer.this.scrollTo(0, this.current);
            }
            if (this.current != this.target) {
                IFPull2RefreshInnerContainer.this.postDelayed(this, 16L);
            } else {
                // Once target is reached, the state is set back to NORMAL and no further frame is
                // posted.
                currentState = State.NORMAL;
            }
        }
    }

}
