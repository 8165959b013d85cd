/*
 * Shows a report page as a vertical RecyclerView whose items are IFPageItemCaches, each bound to a
 * reused IFPageItemView together with the current zoom. Every touch first goes to a
 * GestureDetector. Double taps go to the IFDoubleTapListener, and confirmed single taps go to the
 * item under the finger, in that item's own coordinates. Events with more than one pointer are
 * offered to the listener's scale before the list can scroll. currentScale is the zoom applied at
 * bind time, and resetCurrentScale updates it so items bound later match those already on screen.
 */
package com.fr.android.report;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The list of a report page's items (row bands cut from the grid), each drawn by an
 * IFPageItemView. Double taps and pinches go to the grid's listener.
 */
public class IFPageRecyclerView extends RecyclerView {

    private final Context jsCx;
    private final Scriptable parentScope;
    private final List<IFPageItemCaches> pageItems;
    private final IFDoubleTapListener doubleTapListener;
    private final GestureDetector gestureDetector;
    /**
     * Starts at 1; when the list has items, the constructor replaces it with the first item's
     * initial scale.
     */
    private float currentScale = 1;

    public IFPageRecyclerView(android.content.Context context, Context jsCx, Scriptable parentScope, String sessionID,
                              List<IFPageItemCaches> pageItems, IFDoubleTapListener doubleTapListener) {
        super(context);
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        this.pageItems = pageItems;
        this.doubleTapListener = doubleTapListener;
        if (!pageItems.isEmpty()) {
            this.currentScale = pageItems.get(0).getInitScale();
        }
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(new PageAdapter());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The listener may be null; the double tap is consumed either way.
                if (IFPageRecyclerView.this.doubleTapListener != null) {
                    IFPageRecyclerView.this.doubleTapListener.doDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Finds the item under the tap. For example, a tap at y 900 over a child whose top
                // is 600 arrives at the item as y 300.
                android.view.View child = findChildViewUnder(e.getX(), e.getY());
                if (child instanceof IFPageItemView) {
                    // Offsets a copy that is recycled afterwards, so the original event keeps its
                    // coordinates for the rest of dispatch.
                    MotionEvent local = MotionEvent.obtain(e);
                    local.offsetLocation(-child.getLeft(), -child.getTop());
                    ((IFPageItemView) child).dealWithSingleTap(local);
                    local.recycle();
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those that zooming then consumes.
        gestureDetector.onTouchEvent(ev);
        // A multi-pointer event that the listener reports as used for zooming is not passed to the
        // list, so a pinch does not also scroll the page.
        if (ev.getPointerCount() > 1 && doubleTapListener != null && doubleTapListener.scale(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Zooms the items on screen and those bound later.
     */
    public void resetCurrentScale(float scale) {
        this.currentScale = scale;
        // Only attached children can be reached here; views bound later read currentScale in
        // onBindViewHolder.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IFPageItemView) {
                ((IFPageItemView) getChildAt(i)).resetScaleWithAnimate(scale);
            }
        }
    }

    /**
     * Puts a float chart on the first item of the page.
     */
    public void addChartInPageView(JSONObject chartJSON) {
        // On a page with no items the chart is dropped.
        if (!pageItems.isEmpty()) {
            pageItems.get(0).addChartOption(chartJSON);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(new IFPageItemView(parent.getContext(), jsCx, parentScope)) {
            };
        }

        /**
         * The last argument is true only for the final item, where position equals size minus 1.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((IFPageItemView) holder.itemView).initWithData(pageItems.get(position), currentScale, position, position == pageItems.size() - 1);
        }

        @Override
        public int getItemCount() {
            return pageItems.size();
        }
    }
}
