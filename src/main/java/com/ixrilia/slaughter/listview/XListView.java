/*
 * A ListView that owns a PullController. Its constructors chain to one that builds the controller,
 * and setAdapter attaches the footer before the adapter. onTouchEvent passes each event to the
 * controller before normal handling, and the remaining public methods delegate to it.
 */
package com.ixrilia.slaughter.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down and loads the next page from its footer. Screens
 * implement XListViewListener and end each step with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * onRefresh fires on a release past the pull threshold, and onLoadMore fires on a footer tap
     * or a pull-up. Each stays pending until stopRefresh or stopLoadMore is called.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullController pull;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        // Passes the platform list style attribute as the default style.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pull = new PullController(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // attachFooter adds the footer only once, so later setAdapter calls keep a single footer.
        pull.attachFooter();
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        pull.setListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    public void setRefreshTime(String time) {
        pull.setRefreshTime(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull.onTouchEvent(ev);
        // The controller only observes; the return value is the list's own.
        return super.onTouchEvent(ev);
    }
}
