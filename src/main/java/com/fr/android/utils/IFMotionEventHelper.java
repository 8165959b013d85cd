/*
 * Gathers touch-handling constants and static helpers: time and distance thresholds for taps and
 * double taps, integer codes for native event kinds, and distance calculations on MotionEvent
 * pointers.
 */
package com.fr.android.utils;

import android.view.MotionEvent;

public class IFMotionEventHelper {

    public static final int DOUBLE_CLICK_DISTANCE = 20;


    public static final  int NATIVE_EVENT_CLICK = 11;

    public static final  int NATIVE_EVENT_LONG_CLICK = 13;

    public static final  int NATIVE_EVENT_SWIPE_LEFT = 17;

    public static final  int NATIVE_EVENT_SWIPE_RIGHT = 19;

    public static final int NATIVE_DRAG = 23;

    public static final int NATIVE_DROP = 29;
    /**
     * The time limits are in milliseconds, the unit MotionEvent uses for its event and down times.
     */
    public static final int DOUBLE_CLICK_TIME = 300;
    public static final int SINGLE_CLICK_TIME = 200;
    public static final int SINGLE_CLICK_DISTANCE = 10;

    /**
     * Returns the straight-line distance between pointers 0 and 1, or 0 when fewer than two
     * pointers are down. For example, pointers at (0,0) and (3,4) give 5.
     */
    public static float get2PointerDistance(MotionEvent event) {

        float dis = 0f;
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            dis = (float) Math.sqrt(dx*dx + dy*dy);
        }

        return dis;
    }

    public static boolean isSingleTap(MotionEvent event) {
        // A tap counts when it is released within 200 ms of its down time. Down at 1000 and up at
        // 1150 gives 150, which is a tap. A null event gives false.
        return null != event && Math.abs(event.getEventTime() - event.getDownTime()) < SINGLE_CLICK_TIME;
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float)Math.sqrt((dx*dx + dy*dy));
    }

    public static void logOut(MotionEvent event, String  string) {
        // Logging is disabled; only the action is read
        event.getAction();
    }

    public static void logOut(MotionEvent event, String  string, boolean isLog) {
        // Logging is disabled; only the action is read
        event.getAction();
    }
}
