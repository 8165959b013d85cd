// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerView). No real library code:
// a RecyclerView that refreshes when pulled down at its top and asks for more when scrolled to its
// end, showing its state in a header and a footer row of its LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private final TextView refreshHeader;
    private final TextView loadMoreFooter;
    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int pageSize = 10;
    private int refreshProgressStyle;
    private float downY = -1;
    private String hintLoading = "正在加载...";
    private String hintNoMore = "没有更多了";
    private String hintNoNetwork = "网络不给力，点击重试";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = createStateView(context);
        refreshHeader.setText("正在刷新...");
        loadMoreFooter = createStateView(context);
        loadMoreFooter.setText(hintLoading);
    }

    private static TextView createStateView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(pullRefreshEnabled ? refreshHeader : null);
            wrapAdapter.setLoadMoreFooter(loadMoreEnabled ? loadMoreFooter : null);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(enabled ? refreshHeader : null);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setLoadMoreFooter(enabled ? loadMoreFooter : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        // The style is stored but never used in this stub; the library applies it to the refresh
        // header's progress indicator.
        refreshProgressStyle = style;
    }

    /** @param resId the drawable shown beside the refresh header's text */
    public void setArrowImageView(int resId) {
        refreshHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /** All three are colour resource ids. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // Here and in setFooterViewColor, indicatorColor is ignored, because the stub's header and
        // footer have no indicator; the library colours its progress indicator with it.
        applyColors(refreshHeader, hintColor, backgroundColor);
    }

    /** All three are colour resource ids. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        applyColors(loadMoreFooter, hintColor, backgroundColor);
    }

    private void applyColors(TextView view, int hintColor, int backgroundColor) {
        view.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        view.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        hintLoading = loading;
        hintNoMore = noMore;
        // The no-network hint is stored but never shown in this stub; the library shows it in the
        // footer when a network error is reported.
        hintNoNetwork = noNetWork;
        updateFooter();
    }

    /** Starts or ends a refresh; starting one calls the refresh listener. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefresh();
        } else {
            refreshComplete(pageSize);
        }
    }

    /** Ends the refresh or load-more that is running. */
    public void refreshComplete(int pageSize) {
        this.pageSize = pageSize;
        refreshing = false;
        loadingMore = false;
        refreshHeader.setVisibility(View.GONE);
        updateFooter();
    }

    /** With true, the footer says there is no more and scrolling to the end loads nothing. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    private void updateFooter() {
        loadMoreFooter.setText(noMore ? hintNoMore : hintLoading);
        loadMoreFooter.setVisibility(noMore || loadingMore ? View.VISIBLE : View.GONE);
    }

    private void startRefresh() {
        if (refreshing || !pullRefreshEnabled) {
            return;
        }
        refreshing = true;
        noMore = false;
        refreshHeader.setVisibility(View.VISIBLE);
        updateFooter();
        scrollToPosition(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (loadingMore || refreshing || noMore || !loadMoreEnabled || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull of a tenth of the list's height from the top starts a refresh.
                if (downY >= 0 && !canScrollVertically(-1)
                        && ev.getY() - downY > Math.max(getHeight() / 10, 1)) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            startLoadMore();
        }
    }
}
