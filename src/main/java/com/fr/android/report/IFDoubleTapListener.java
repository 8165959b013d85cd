package com.fr.android.report;

import android.view.MotionEvent;

/**
 * Told by the page view of a double tap and of pinch events.
 */
public abstract class IFDoubleTapListener {

    public abstract void doDoubleTap(MotionEvent event);

    /**
     * @return true when the event was used for zooming
     */
    public abstract boolean scale(MotionEvent event);
}
