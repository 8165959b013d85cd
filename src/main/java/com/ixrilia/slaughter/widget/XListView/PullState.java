package com.ixrilia.slaughter.widget.XListView;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Pull-to-refresh and load-more shared by XListView and XExpandableListView: a header line that
 * asks for a refresh when the list is pulled down from its top, and a footer line that asks for
 * more when it is tapped or the list is scrolled to its end.
 */
class PullState implements AbsListView.OnScrollListener {
    interface Listener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE = 60;

    final TextView header;
    final TextView footer;
    private final float density;
    private Listener listener;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = false;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    private float downY = -1;

    PullState(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        header = line(context);
        footer = line(context);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        showHeader();
        footer.setText("查看更多");
        footer.setVisibility(View.GONE);
    }

    private TextView line(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        header.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
        loading = false;
        footer.setText("查看更多");
        footer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    void setRefreshTime(String time) {
        refreshTime = time;
        showHeader();
    }

    void stopRefresh() {
        refreshing = false;
        showHeader();
    }

    void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void showHeader() {
        header.setText(refreshing ? "正在刷新..."
                : refreshTime == null ? "下拉刷新" : "下拉刷新  上次更新: " + refreshTime);
    }

    void startLoadMore() {
        if (loadEnabled && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    /**
     * Watches a drag that starts while the first row is at the top; a long enough pull asks for a
     * refresh when the finger is lifted.
     */
    void onTouch(AbsListView list, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop(list) ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && refreshEnabled && !refreshing && listener != null
                        && ev.getRawY() - downY > PULL_DISTANCE * density && atTop(list)) {
                    refreshing = true;
                    showHeader();
                    listener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
    }

    private boolean atTop(AbsListView list) {
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
