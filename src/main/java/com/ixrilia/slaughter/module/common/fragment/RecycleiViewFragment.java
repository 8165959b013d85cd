/*
 * Provides the fragment version of the paged RecyclerView list. bindViews runs the initContentView
 * hook with the root view, finds the list, sets the date range and wires the two gestures.
 * Load-more moves to the next page and calls loadMore. Refresh empties items and calls loadData.
 * pageSize here is an int, and appendItemsIfNeeded lets a caller choose whether an empty first
 * page shows the no-data view. BaseEvents are passed to onTraceEvent on the main thread, but only
 * while this object is registered with EventBus.
 */
package com.ixrilia.slaughter.module.common.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseFragment;
import com.ixrilia.slaughter.base.TypedEntity;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.widget.ARecycleview;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RecycleiViewFragment<T extends TypedEntity> extends BaseFragment {

    protected ARecycleview recyclerView;

    /**
     * Null means nothing is loaded yet. The first non-empty page's list object is used directly,
     * and later pages are added onto it.
     */
    protected List<T> items;

    protected int pageIndex = 1;

    protected int pageSize = 50;

    protected int selectedPosition = -1;

    /**
     * Not assigned in this class. resetList needs a subclass to have set it.
     */
    protected com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter adapter;

    protected String fromDate, toDate;

    @Override
    public void bindViews(View view) {
        // Runs before the list view is looked up, with the same root view.
        this.initContentView(view);
        recyclerView = (ARecycleview) view.findViewById(R.id.aRecycleview);
        fromDate = DateUtil.getFirstDayOfMonth();
        toDate = DateUtil.getToday();
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadMore();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
                // items is already null and pageIndex is 1 when loadData runs.
                loadData();
            }
        });
        // Same setup as the activity version: a vertical LinearLayoutManager and the same int
        // argument.
        recyclerView.initRecycler(new LinearLayoutManager(getActivity()), 22);
    }

    protected void initContentView(View view) {
    }

    protected void loadMore() {
    }

    protected void loadData() {
    }

    protected void onTraceEvent(BaseEvent e) {

    }

    protected void resetList() {
        // Clears the old list before dropping it, so anything that still holds that list object
        // also sees it empty.
        if (items != null) items.clear();
        items = null;
        pageIndex = 1;
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImg(BaseEvent e) {
        onTraceEvent(e);
    }

    protected void appendItems(List<T> newItems) {
        if (newItems != null) {
            if (newItems.size() == 0 && items == null) {
                showNoDataView();
            } else {
                showContentView();
                if (items != null) {
                    items.addAll(newItems);
                } else {
                    items = newItems;
                }
                updateLoadMoreState(newItems.size());
            }
        }
    }

    /**
     * With needShowEmpty false, an empty first page leaves the screen as it is, and items stays
     * null so a later call can still show the no-data view.
     */
    protected void appendItemsIfNeeded(List<T> newItems, boolean needShowEmpty) {
        if (newItems != null) {
            if (newItems.size() == 0 && items == null) {
                if (needShowEmpty) {
                    showNoDataView();
                }
            } else {
                showContentView();
                if (items != null) {
                    items.addAll(newItems);
                } else {
                    items = newItems;
                }
                updateLoadMoreState(newItems.size());
            }
        }
    }

    protected void updateLoadMoreState(int size) {
        // With pageSize 50, a page of 20 calls loadCompleteDelayed(false), and a page of 50 calls
        // it with true.
        if (size < pageSize) {
            //load complete
            recyclerView.loadCompleteDelayed(false);
        } else {
            recyclerView.loadCompleteDelayed(true);
        }
    }

    protected void removeItem() {
        // Requires items to be non-null and selectedPosition to be a valid index into it.
        if (items.get(selectedPosition) == null) return;
        items.remove(selectedPosition);
        if (items.size() == 0) {
            showNoDataView();
        }
    }
}
