package com.fr.android.chart;

import android.view.MotionEvent;

/**
 * A chart view inside a scrolling layout; tells the layout whether it may take a touch.
 */
public interface IFChartWebEvent {

    /**
     * Whether the parent may intercept this touch event.
     */
    boolean isInterceptTouchEvent(MotionEvent event);

    /**
     * 1 when the chart scrolls vertically itself, otherwise 0.
     */
    int getScrollInY();
}
