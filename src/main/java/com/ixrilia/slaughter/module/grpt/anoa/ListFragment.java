/*
 * Base fragment for lists of BaseItemEntity subclasses, shown in an XListView with a separate
 * empty view. onCreate runs the initData hook before building the adapter, so subclasses can set
 * listType and fill items there. onCreateView inflates the layout, binds the adapter and turns off
 * pull refresh and load. Subclasses then call showList, showEmpty or checkEmpty to switch views,
 * and listState records which one is showing.
 */
package com.ixrilia.slaughter.module.grpt.anoa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.widget.oa.BaseFragmentOa;
import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment<E extends BaseItemEntity> extends BaseFragmentOa implements XListView.XListViewListener {

    protected XListView listView;
    protected View emptyView;
    protected ListViewDBAdpter<E> adapter;
    /**
     * The same list instance is handed to the adapter in onCreate.
     */
    protected List<E> items = new ArrayList<>();
    /**
     * Read only when the adapter is built in onCreate, so it must be set in initData.
     */
    protected int listType;
    /**
     * Stays -1 until showEmpty or showList runs.
     */
    protected int listState = -1;
    protected boolean autoLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the adapter is created, since the adapter takes listType and items.
        initData();
        adapter = new ListViewDBAdpter<E>(getContext(), items, listType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_fragment_layout, container, false);
        listView = (XListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.layout_nodata);
        listView.setAdapter(adapter);
        // Pull-to-refresh and load-more start disabled; subclasses turn them on if they need them.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    protected void initData() {}

    /**
     * Needs onCreateView to have run, since it touches listView and emptyView.
     */
    protected void showEmpty() {
        // 2: empty state
        listState = 2;
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void showList() {
        // 3: list shown
        listState = 3;
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    protected void checkEmpty() {
        // Only switches to the empty view; a list that has items is not shown here, so showList is
        // still needed.
        if (items.size() == 0) {
            showEmpty();
        }
    }
}
