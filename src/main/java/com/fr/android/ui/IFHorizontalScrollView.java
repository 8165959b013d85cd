/*
 * Wraps a horizontal scroll view so that every touch first passes through a double-tap detector.
 * Touches with more than one finger may then be taken by the registered listener's scale step
 * before normal scrolling, and each scroll change reports the new left offset. Both listeners are
 * optional and may be set at any time after construction.
 */
package com.fr.android.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.fr.android.report.IFDoubleTapListener;

/**
 * A horizontal scroll view that reports its scroll position, so that frozen rows can follow it,
 * passes double taps and pinches to the report, and opens its scroll measures to the layouts that
 * coordinate nested scrolling.
 */
public class IFHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollX);
    }

    private OnScrollListener onScrollListener;
    private IFDoubleTapListener doubleTapListener;
    private GestureDetector gestureDetector;

    public IFHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // The detector looks up the double-tap listener only when a double tap fires, so a
        // listener registered later still gets it.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.doDoubleTap(e);
                }
                // The double tap counts as consumed only when a listener was there to handle it.
                return doubleTapListener != null;
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void registerDoubleTapListener(IFDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those a pinch goes on to consume, so its tap
        // timing stays in step.
        gestureDetector.onTouchEvent(ev);
        // With two or more pointers the listener's scale decides: when it returns true, the event
        // never reaches the scroll view, so a pinch does not also scroll.
        if (doubleTapListener != null && ev.getPointerCount() > 1 && doubleTapListener.scale(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new horizontal offset goes out, after the superclass has updated its own
            // state.
            onScrollListener.onScroll(l);
        }
    }

    /**
     * These three overrides only make View's protected scroll measures public; the values are
     * unchanged.
     */
    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }
}
