/*
 * Wires a PullController into PinnedHeaderExpandableListView. The constructor chain builds one
 * controller, and setAdapter adds its footer first. onTouchEvent gives it each event before the
 * list's own handling, and the public pull methods delegate to it.
 */
package com.ixrilia.slaughter.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;

/**
 * The expandable counterpart of XListView: a PinnedHeaderExpandableListView that refreshes when
 * pulled down and loads the next page from its footer.
 */
public class XExpandableListView extends PinnedHeaderExpandableListView {

    /** The name the expandable screens implement; the same calls as XListView's. */
    public interface XListViewListener extends XListView.XListViewListener {
    }

    private final PullController pull;

    public XExpandableListView(Context context) {
        // Chains to the three-argument constructor, so the controller is created in one place.
        this(context, null);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        // Passes the platform expandable-list style attribute as the default style.
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pull = new PullController(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Runs before super.setAdapter, so the footer is in place when the adapter is set.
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
        // The controller sees every event but never consumes one; the list still scrolls on the
        // same events.
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
