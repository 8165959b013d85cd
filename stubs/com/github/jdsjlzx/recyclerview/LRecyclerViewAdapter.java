// Stand-in for LRecyclerView's LRecyclerViewAdapter (com.github.jdsjlzx.recyclerview). No real
// library code: wraps the list's own adapter and adds a refresh header, footers and a load-more
// footer around its items.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;
    private static final int TYPE_FOOTER_BASE = 10002;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> footerViews = new ArrayList<>();
    private View refreshHeader;
    private View loadMoreFooter;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    void setRefreshHeader(View header) {
        refreshHeader = header;
        notifyDataSetChanged();
    }

    void setLoadMoreFooter(View footer) {
        loadMoreFooter = footer;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        // Only the refresh header counts here; the library's adapter also has addHeaderView and
        // item click listeners, which this stub lacks.
        return refreshHeader != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + footerViews.size()
                + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int inner = position - getHeaderCount();
        if (inner < 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        int footer = inner - innerAdapter.getItemCount();
        return footer < footerViews.size() ? TYPE_FOOTER_BASE + footer : TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - getHeaderCount();
        if (inner >= 0 && inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedViewHolder(refreshHeader);
        }
        if (viewType == TYPE_LOAD_MORE_FOOTER) {
            return new FixedViewHolder(loadMoreFooter);
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    /** Holds a header or footer view, which spans the list's full width. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        /**
         * In a grid layout these rows take a single cell in this stub; the library's adapter makes
         * header and footer rows span all columns.
         */
        FixedViewHolder(View view) {
            super(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
