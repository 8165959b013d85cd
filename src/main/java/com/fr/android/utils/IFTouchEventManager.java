package com.fr.android.utils;

import android.view.GestureDetector;

/**
 * A view that takes the gestures (taps, double taps, scrolls, flings) a GestureDetector finds.
 */
public interface IFTouchEventManager extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
}
