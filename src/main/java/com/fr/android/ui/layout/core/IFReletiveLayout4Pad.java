/*
 * Places form widgets at fixed positions on a canvas of fixed width and base height, and stretches
 * the canvas vertically when children report a change in height. getLayoutChangesMap collects each
 * child's height change keyed by its y position. onMeasure adds all of these changes to the base
 * height, and onLayout pushes each child down by the changes recorded above it. Touch handling
 * tracks one registered chart or report target, which the setters set and ACTION_UP clears;
 * getScrollYInPadLayout reads it to report the current vertical offset.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.chart.IFChartWebEvent;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.ui.IFScrollView;
import com.fr.android.ui.IFWidget;
import com.fr.android.utils.IFMotionEventHelper;

import java.util.HashMap;
import java.util.Map;

public class IFReletiveLayout4Pad extends CoreFitLayoutAbstract {

    private int showWidth = 0;
    private int showHeight = 0;
    protected int screenHeight;
    private int totalHeight;

    /**
     * wid and hei are the canvas size in pixels. totalHeight starts at hei and is recomputed on
     * every measure pass.
     */
    public IFReletiveLayout4Pad(Context context, int wid, int hei) {
        super(context);
        showWidth = wid;
        showHeight = hei;
        setBackgroundColor(Color.WHITE);
        screenHeight = IFUIHelper.getFormShowHeight(context);
        totalHeight = hei;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params != null) {
                    measureChild(child, params.width , params.height);
                }
            }
        }
        // The measured height grows by the sum of all height changes, which may be negative. The
        // width stays at the constructor value.
        totalHeight = showHeight + effectAllParamYValue();
        setMeasuredDimension(showWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Map<Integer, Integer> layoutChangesMap = getLayoutChangesMap();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                CoreFitLayoutParams cParams = (CoreFitLayoutParams) child.getLayoutParams();
                if (cParams != null) {
                    int cl = cParams.getX();
                    int cr = cParams.getX() + cParams.width;
                    int ct = cParams.getY();
                    // The child is shifted by every change whose key lies strictly above its
                    // original y. A child sitting exactly at a change's key is not moved by that
                    // change.
                    ct += effectOtherParamValue(layoutChangesMap, ct);
                    int cb = ct + cParams.height;

                    if (child instanceof IFWidget) {
                        IFWidget w = (IFWidget) child;
                        // With more than one child, chart and report widgets are resized to their
                        // layout-param size before being placed. A lone widget is not resized
                        // here.
                        if ((getChildCount() > 1) && (w.isChart() || w.isReport())) {
                            w.setDimension(cParams.width, cParams.height, false, false);
                        }
                    }
                    child.layout(cl, ct, cr, cb);
                }
            }
        }
    }


    /**
     * HashMap keys collapse duplicates, so if two children share the same y, only the change of
     * the later child is kept.
     */
    protected Map<Integer, Integer> getLayoutChangesMap() {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getLayoutParams() != null) {
                CoreFitLayoutParams cParams = (CoreFitLayoutParams) child.getLayoutParams();
                if (cParams.getChangeHeight() != 0) {
                    map.put(cParams.getY(), cParams.getChangeHeight());
                }
            }
        }
        return map;
    }

    public int effectAllParamYValue() {
        Map<Integer, Integer> valueMap = getLayoutChangesMap();
        int sum = 0;
        for (Integer key : valueMap.keySet()) {
            sum += valueMap.get(key);
        }
        return sum;
    }

    /**
     * Example: with changes {100: 40, 300: -10}, a child at y=300 gets 40 because only key 100
     * lies below it. A child at y=400 gets 30, and one at y=100 gets 0. effectAllParamYValue
     * returns 30 for the same map.
     */
    public int effectOtherParamValue(Map<Integer, Integer> valueMap, int value) {
        int sum = 0;
        for (Integer key : valueMap.keySet()) {
            if (value > key) {
                sum += valueMap.get(key);
            }
        }
        return sum;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only ACTION_UP clears the registered scroll targets. They therefore stay set from the
        // moment a child registers them until the finger lifts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            resetScrollCurrent();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {

    }

    /**
     * For a chart target this returns getScrollInY. For a report target it returns the report's
     * offset when non-zero, else reportUIScrollView's offset when non-zero, else this view's
     * scrollY. Example: a report offset of 0 and a UI offset of 120 return 120.
     */
    public int getScrollYInPadLayout() {
        if (scrollChartView != null) {
            return scrollChartView.getScrollInY();
        } else if (scrollReportView != null) {
            if (scrollReportView.computeVerticalScrollOffset() == 0) {
                if (reportUIScrollView != null) {
                    return reportUIScrollView.computeVerticalScrollOffset() == 0 ? super.getScrollY() : reportUIScrollView.computeVerticalScrollOffset();
                }
                return super.getScrollY();
            }

            return scrollReportView.computeVerticalScrollOffset();

        }
        return super.getScrollY();
    }

    private ScrollingView scrollReportView;
    private IFScrollView reportUIScrollView;
    private IFChartWebEvent scrollChartView;

    /**
     * Clearing first removes any chart target, so at most one target type is active at a time.
     */
    public void setScrollReportView(final ScrollingView scrollReportView, final IFScrollView reportUIScrollView) {
        resetScrollCurrent();
        this.scrollReportView = scrollReportView;
        this.reportUIScrollView = reportUIScrollView;
    }

    public void setScrollChartView(final IFChartWebEvent scrollChartView) {
        resetScrollCurrent();
        this.scrollChartView = scrollChartView;
    }

    private void resetScrollCurrent() {
        scrollChartView = null;
        scrollReportView = null;
        reportUIScrollView = null;
    }

    private float y1;
    private float y2;

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The superclass result is passed to IFMotionEventHelper.logOut together with the event,
        // then returned unchanged.
        boolean retValue = super.onTouchEvent(ev);
        IFMotionEventHelper.logOut(ev, "onTouch  core fit listview   ---> ", retValue);
        return retValue;
    }
}
