package com.ixrilia.slaughter.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is refreshed by pulling it down and asks for the next page at its end,
 * like XListView.
 */
public class XExpandableListView extends ExpandableListView {

    public interface ListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface XListViewListener extends ListViewListener {
    }

    private final PullState pull;

    public XExpandableListView(Context context) {
        this(context, null);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullState(context);
        addHeaderView(pull.header, null, false);
        addFooterView(pull.footer, null, false);
        setOnScrollListener(pull);
    }

    public void setXListViewListener(final ListViewListener listener) {
        pull.setListener(listener == null ? null : new PullState.Listener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setRefreshEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setLoadEnabled(enable);
    }

    public void setRefreshTime(String time) {
        pull.setRefreshTime(time);
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull.onTouch(this, ev);
        return super.onTouchEvent(ev);
    }
}
