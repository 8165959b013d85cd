/*
 * Lays out BI widgets in a list through a CoreFitLayoutAdapter4BI and routes single-finger touches
 * itself. On ACTION_DOWN it finds the child under the finger, remembers it in viewWithTouchEvent
 * and forwards the event to it in that child's coordinates. Once vertical travel reaches the touch
 * slop, later events of the gesture go only to that child and the list's own dispatch is skipped.
 * UP or CANCEL is also forwarded to the child, and the tracking fields are then reset for the next
 * gesture. Multi-touch events go straight to the superclass.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fr.android.bi.utils.IFBIDrillHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.ui.layout.IFWidgetTouchListener;
import com.fr.android.utils.IFMotionEventHelper;

import org.mozilla.javascript.Scriptable;

public class CoreFitLayoutListView4BI extends CoreFitLayoutListView {

    /**
     * Raw screen Y of the last ACTION_DOWN, used to measure vertical travel during moves; reset to
     * 0 on UP or CANCEL.
     */
    private int lastY = 0;
    private int lastX = 0;
    /**
     * Becomes true once vertical travel since the down reaches the touch slop, and stays true
     * until UP or CANCEL resets it.
     */
    boolean bScrollUpDown = false;
    /**
     * Child that received the current gesture's down event and the target of its later forwarded
     * events; null when no child was hit.
     */
    private View viewWithTouchEvent = null;
    private DisplayMetrics displayMetrics;

    /**
     * Sets a transparent selector and divider, 5dp padding and divider height, and no overscroll,
     * then builds the BI adapter from the JavaScript context, scope, session and client size it is
     * given.
     */
    public CoreFitLayoutListView4BI(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, String sessionID, int clientW, int clientH, int cellHorizontalNumber, IFWidgetTouchListener widgetTouchListener) {
        super(context);
        setWillNotCacheDrawing(true);
        setWillNotDraw(true);
        setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉滑动中的off color
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        int padding = IFHelper.dip2px(getContext(), 5);
        setPadding(padding, padding, padding, padding);
        setSmoothScrollbarEnabled(false);
        parentHelper = new NestedScrollingParentHelper(this);
        gestureDetector = new GestureDetector(this);
        adapter = new CoreFitLayoutAdapter4BI(context, jsContext, scope, sessionID, clientW, clientH, cellHorizontalNumber, widgetTouchListener);
        setAdapter(adapter);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(IFHelper.dip2px(getContext(), 5));
        displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * The cast holds only while the inherited adapter field still holds the
     * CoreFitLayoutAdapter4BI created in the constructor.
     */
    public CoreFitLayoutAdapter4BI getAdapter4BI() {
        return (CoreFitLayoutAdapter4BI) adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = true;

        // Multi-touch skips all forwarding and tracking, so pinch gestures are handled entirely by
        // the superclass.
        if (ev.getPointerCount() > 1) {
            consumed = super.dispatchTouchEvent(ev);
        } else {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                onUserInteraction(ev);
            }
            try {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = (int) ev.getRawY();
                    lastX = (int) ev.getRawX();
                    Rect rect = new Rect();
                    final int N = this.getChildCount();
                    int[] posAnchor = new int[2];
                    this.getLocationOnScreen(posAnchor);
                    // Converts raw screen coordinates into this view's frame, the same frame the
                    // children's hit rects use.
                    int x = (int) ev.getRawX() - posAnchor[0];
                    int y = (int) ev.getRawY() - posAnchor[1];
                    for (int i = 0; i < N; i++) {
                        final View view = this.getChildAt(i);
                        view.getHitRect(rect);
                        // Trims the hit box so touches near a child's top or bottom edge are not
                        // forwarded. The bottom trim uses the already shrunk height: a child from
                        // 0 to 200 becomes 20 to 191, since 180 / 20 = 9.
                        rect.top += (rect.bottom - rect.top) / 10;
                        rect.bottom -= (rect.bottom - rect.top) / 20;
                        if (rect.contains(x, y)) {
                            viewWithTouchEvent = view;
                            int[] posView = new int[2];
                            viewWithTouchEvent.getLocationOnScreen(posView);
                            // Shifts the event into the child's frame for the forwarded dispatch,
                            // then shifts it back so the superclass dispatch below still sees the
                            // original coordinates.
                            ev.offsetLocation(posAnchor[0] - posView[0], posAnchor[1] - posView[1]);
                            viewWithTouchEvent.dispatchTouchEvent(ev);
                            ev.offsetLocation(posView[0] - posAnchor[0], posView[1] - posAnchor[1]);
                            // Only the first matching child gets the down event.
                            break;
                        }
                    }
                }

                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    final int deltaY = Math.abs((int) ev.getRawY() - lastY);
                    if (deltaY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        bScrollUpDown = true;
                    }
                }

                // UP and CANCEL reach the tracked child whether or not a scroll happened, so it
                // always sees the end of its gesture.
                if ((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
                    int[] posAnchor = new int[2];
                    this.getLocationOnScreen(posAnchor);
                    int[] posView = new int[2];
                    if (viewWithTouchEvent != null) {
                        viewWithTouchEvent.getLocationOnScreen(posView);
                        ev.offsetLocation(posAnchor[0] - posView[0], posAnchor[1] - posView[1]);
                        viewWithTouchEvent.dispatchTouchEvent(ev);
                        ev.offsetLocation(posView[0] - posAnchor[0], posView[1] - posAnchor[1]);
                    }
                    viewWithTouchEvent = null;
                    bScrollUpDown = false;
                    lastY = 0;
                    lastX = 0;
                }

                // False after an UP or CANCEL because of the reset above, so those events also
                // reach the superclass dispatch.
                if (viewWithTouchEvent != null && bScrollUpDown) {
                    int[] posAnchor = new int[2];
                    this.getLocationOnScreen(posAnchor);
                    int[] posView = new int[2];
                    viewWithTouchEvent.getLocationOnScreen(posView);
                    ev.offsetLocation(posAnchor[0] - posView[0], posAnchor[1] - posView[1]);
                    viewWithTouchEvent.dispatchTouchEvent(ev);
                    ev.offsetLocation(posView[0] - posAnchor[0], posView[1] - posAnchor[1]);
                    // Returns true without calling the superclass, so the list itself does not
                    // scroll while a tracked child receives vertical moves.
                    return consumed;
                }
            } catch (Exception e) {
                // Any exception during forwarding is only printed, and the event falls through to
                // normal dispatch.
                e.printStackTrace();
            }
            consumed = super.dispatchTouchEvent(ev);
            IFMotionEventHelper.logOut(ev, "dis   corefitphone listview ---> ", consumed);

            // 未被消费的移动事件交给 onTouchEvent 处理
            if(ev.getAction() == MotionEvent.ACTION_MOVE && !consumed){
                consumed = onTouchEvent(ev);
            }else {
                // Every other case, including consumed moves, downs and ups, refreshes the drill
                // location with true.
                IFBIDrillHelper.updateLocation(true);
            }
        }

        return consumed;
    }

    @Override
    protected void upToRefreshChartWeb() {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returning false leaves scroll gestures reported by the gesture detector unhandled here.
        return false;
    }

    // 在 onWindowVisibilityChanged 中更新当前的 activity 位置信息
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        IFBIDrillHelper.updateLocation(false);

    }
}
