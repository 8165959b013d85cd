/*
 * Horizontal scroll view that copies every change of its scroll position to one linked view.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 滚动时让关联的View同步滚动到相同位置
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View linkedView;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (linkedView != null) {
            // Both offsets are copied, so the linked view ends at the same x and y as this view.
            linkedView.scrollTo(l, t);
        }
    }

    /**
     * Replaces any previously linked view; null stops the syncing.
     */
    public void setScrollView(View view) {
        linkedView = view;
    }
}
