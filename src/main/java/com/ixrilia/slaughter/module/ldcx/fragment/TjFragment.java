/*
 * Fragment that lists daily statistics for one region at a time, or for all regions when a name
 * keyword is given. On start it requests the region list, selects the first region and requests
 * that region's statistics; row clicks and search send new statistics requests. Every request goes
 * out through apiService.onResponse with a tag. selectIndex, areaStr, keyword and the inherited
 * date, paging and items state are shared between the click handler, search and the response
 * branches. initData and search depend on apiService having been injected in initContentView.
 */
package com.ixrilia.slaughter.module.ldcx.fragment;

import android.view.View;
import android.widget.ListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.entity.GetReginSQLInfo;
import com.ixrilia.slaughter.module.grpt.entity.QueryDailyStatistics;
import com.ixrilia.slaughter.module.ldcx.adapter.LdcxTjAdapter;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows daily statistics per region: regions on the left ListView, statistics in the recycler
 * list. Results of both requests come back through onFirstPair, keyed by request tag.
 */
public class TjFragment extends RecycleiViewFragment<QueryDailyStatistics.InfoBean> implements CallbackContracts.TwoArgCallback{

    /**
     * Set by TjFragmentInjector when the component built in initContentView injects this fragment;
     * each request's tag is the string that onFirstPair switches on.
     */
    Callback2 apiService;
    private ListView listView;
    private ViewHolderListAdapter<GetReginSQLInfo.InfoBean> regionAdapter;
    private LdcxTjAdapter statisticsAdapter;
    /**
     * Row position of the highlighted region; it starts at 0 to match the first region, which
     * onFirstPair selects automatically.
     */
    private int selectIndex = 0;

    /**
     * Sent as "name"; while it is empty, search queries by the selected region.
     */
    private String keyword = "";
    /**
     * Name of the selected region; it stays empty until the region list arrives, and while it is
     * empty loadRegions will send a request.
     */
    private String areaStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tj;
    }

    @Override
    protected void initContentView(View view) {
        // Must run before initData, since loadRegions and loadDailyStatistics call apiService.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule
                    (this, getActivity())).build().inject(this);

        listView = (ListView) view.findViewById(R.id.lv_ldcx_menu);
    }

    @Override
    protected void initData() {
        // fromDate holds the begin date here (sent as begin_dt), so the first query starts from
        // yesterday.
        fromDate = DateUtil.getYesterday();
        loadRegions();

        statisticsAdapter = new LdcxTjAdapter(getActivity());
        adapter = new LRecyclerViewAdapter(
                statisticsAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onFirstPair(String result, String requestTag) {
        switch (requestTag) {
            case "getReginSQLInfo":
                GetReginSQLInfo getReginSQLInfo = new Gson().fromJson
                        (result, GetReginSQLInfo.class);
                // A missing or empty region list shows the no-data view whatever the status; a
                // non-"200" status with entries changes nothing.
                if (getReginSQLInfo != null && getReginSQLInfo.getInfo() != null
                        && getReginSQLInfo.getInfo().size() != 0) {
                    if (getReginSQLInfo.getStatus().equals("200")) {
                        regionAdapter = createRegionAdapter(getReginSQLInfo);
                        listView.setAdapter(regionAdapter);
                        // Auto-selects the first region, which agrees with the initial selectIndex
                        // of 0.
                        areaStr = getReginSQLInfo.getInfo().get(0).getRegion_nm();
                        loadDailyStatistics(areaStr);
                    }
                } else {
                    showNoDataView();
                }
                break;
            case "queryDailyStatistics":
                QueryDailyStatistics curingStatistics = new Gson().fromJson(result,
                        QueryDailyStatistics.class);
                if (curingStatistics != null && curingStatistics.getInfo() != null &&
                        curingStatistics.getStatus().equals("200")) {
                    // An empty result clears the statistics adapter with null and shows a toast
                    // instead of appending.
                    if (curingStatistics.getInfo().size() == 0) {
                        Logger.toast(getActivity(), "没有发现工作日报");
                        statisticsAdapter.setData(null);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Rows are appended to the inherited items list, which a region click clears
                    // first so each region starts from an empty list.
                    appendItems(curingStatistics.getInfo());
                    statisticsAdapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Errors are ignored, so a failed request leaves the current lists as they were.
     */
    @Override
    public void onSecondPair(String error, String requestTag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty, so only the page given by pageIndex is ever requested.
     */
    @Override
    protected void loadMore() {
    }

    /**
     * Each row shows the region name on a bg_color background when its position equals
     * selectIndex, and on white otherwise.
     */
    private ViewHolderListAdapter<GetReginSQLInfo.InfoBean> createRegionAdapter(GetReginSQLInfo
                                                                                           result) {
        return new ViewHolderListAdapter<GetReginSQLInfo.InfoBean>(getActivity(), R.layout
                .item_ldcx_left, result.getInfo()) {
            @Override
            public void convert(CommonViewHolder holder, final GetReginSQLInfo.InfoBean item,
                                final int position) {
                holder.setText(R.id.tv_name, item.getRegion_nm());
                if (selectIndex == position) {
                    holder.findView(R.id.layout_item).setBackgroundColor(TjFragment.this.getResources().getColor
                            (R.color.bg_color));
                } else {
                    holder.findView(R.id.layout_item).setBackgroundColor(TjFragment.this.getResources().getColor
                            (R.color.white));
                }
                // The listener is set again on every bind, capturing that row's position and item.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectIndex = position;
                        // Inside the anonymous subclass this refreshes the region adapter itself,
                        // which moves the highlight to the clicked row.
                        notifyDataSetChanged();
                        areaStr = item.getRegion_nm();
                        // Clears the old region's rows and redraws before the new request, so
                        // stale data is not shown while waiting.
                        items.clear();
                        statisticsAdapter.notifyDataSetChanged();
                        loadDailyStatistics(areaStr);
                    }
                });
            }
        };
    }

    /**
     * The "queryDailyStatistics" tag sends the response to the second branch of onFirstPair.
     */
    private void loadDailyStatistics(String areName) {
        apiService.onResponse(createPresenter().queryDailyStatistics(God.TOKEN, buildStatisticsParams(areName)),
                "queryDailyStatistics");
    }

    /**
     * Does nothing once a region is selected, because areaStr is then non-empty.
     */
    public void loadRegions() {
        if (areaStr.equals("")) {
            apiService.onResponse(createPresenter().getReginSqlInfo(God.TOKEN, buildRegionParams()),
                    "getReginSQLInfo");
        }
    }

    private Map<String, String> buildRegionParams() {
        Map<String, String> mapParam = getRequestParams();
        // Relies on God.sLogin already holding the logged-in user's info.
        mapParam.put("sUrid", God.sLogin.getInfo().getUsrid());
        return mapParam;
    }

    /**
     * Example: search with name "abc" sends name "abc" and area "", while an empty name sends the
     * selected region as area.
     */
    private Map<String, String> buildStatisticsParams(String areName) {
        Map<String, String> mapParam = getRequestParams();
        // fromDate carries the begin date and toDate the end date, both set by search.
        mapParam.put("begin_dt", fromDate);
        mapParam.put("end_dt", toDate);
        mapParam.put("page", "" + pageIndex);
        mapParam.put("count", "" + pageSize);
        mapParam.put("name", keyword);
        mapParam.put("area", areName);
        Logger.log(logTag, mapParam.toString());
        return mapParam;
    }

    // An empty keyword shows the region list and queries by region; otherwise all regions are searched.
    public void search(String beginDate, String endDate, String name) {
        keyword = name;
        toDate = endDate;
        fromDate = beginDate;
        resetList();

        // Showing the list again and reusing areaStr returns to the region that was selected
        // before a keyword search.
        if (name.equals("")) {
            listView.setVisibility(View.VISIBLE);
            if (areaStr.equals("")) {
                loadRegions();
            } else {
                loadDailyStatistics(areaStr);
            }
        } else{
            // The region list is hidden because the query is not tied to a region; areaStr keeps
            // the earlier selection.
            listView.setVisibility(View.GONE);
            loadDailyStatistics("");
        }

    }
}
