package com.ixrilia.slaughter.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that is refreshed by pulling it down and asks for the next page at its end. Both are
 * off until setPullRefreshEnable / setPullLoadEnable; the listener's work ends with stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();

        /** Called by no list; screens may declare it. */
        default void onLoadEmpty() {
        }

        /** Called by no list; screens may declare it. */
        default void loadMore() {
        }
    }

    public interface IXListViewListener extends XListViewListener {
    }

    private final PullState pull;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullState(context);
        addHeaderView(pull.header, null, false);
        addFooterView(pull.footer, null, false);
        setOnScrollListener(pull);
    }

    public void setXListViewListener(final XListViewListener listener) {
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
