package com.fr.android.ui.layout.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.fr.android.report.IFFormNestedScrollLayout;

/**
 * The rows of a form element. While the rows are scrolled the enclosing scroll column keeps its
 * hands off; at the top or bottom of the rows it takes the gesture again.
 */
public class IFFormRecyclerView extends RecyclerView {

    private IFFormNestedScrollLayout scrollView;

    public IFFormRecyclerView(Context context) {
        super(context);
    }

    public void setScrollView(IFFormNestedScrollLayout scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollView != null) {
            boolean atEdge = !canScrollVertically(-1) || !canScrollVertically(1);
            scrollView.requestDisallowInterceptTouchEvent(!atEdge);
        }
        return super.onTouchEvent(e);
    }
}
