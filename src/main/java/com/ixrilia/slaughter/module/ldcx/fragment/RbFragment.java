/*
 * Lists daily work reports by region and lets the user grade them. Loading runs as a chain:
 * initData requests the regions, the regions reply selects the first region and requests its
 * reports, and every reply returns through onFirstPair under the tag it was sent with. Each page
 * of reports is sorted newest first and appended to the inherited items, which the adapter pair
 * shows. Review events reach onTraceEvent, which records the row position and sends a request. The
 * reply then sets or restores that row's level. setFilter changes dates and keyword and reloads.
 */
package com.ixrilia.slaughter.module.ldcx.fragment;

import android.content.Intent;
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
import com.ixrilia.slaughter.module.grpt.entity.QueryDailyTeam;
import com.ixrilia.slaughter.module.grpt.entity.SaveReview;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivity;
import com.ixrilia.slaughter.module.ldcx.adapter.LdcxGzrbAdapter;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RbFragment extends RecycleiViewFragment<QueryDailyTeam.InfoBean> implements CallbackContracts.TwoArgCallback {
    private ListView regionListView;
    /**
     * Holds the report rows. After each data change, the LRecyclerViewAdapter wrapping it is
     * notified.
     */
    private LdcxGzrbAdapter menuAdapter;
    /**
     * Built only when a non-empty regions reply arrives, so it is null before then. Region row
     * clicks use it to repaint the highlight.
     */
    private ViewHolderListAdapter<GetReginSQLInfo.InfoBean> regionAdapter;
    /**
     * Sent as "name". An empty value means no search, and the region list is shown.
     */
    private String keyword = "";
    /**
     * Index of the highlighted region. It starts at 0, matching the first region loaded by
     * default.
     */
    private int selectedRegionIndex = 0;
    /**
     * Id of the region last requested. setFilter reuses it when the keyword is cleared.
     */
    private String defaultRegionId = "";
    /**
     * Set by each review event and read when that review's reply arrives. A second event sent
     * before the first reply changes which row the first reply updates.
     */
    private int currentPosition = 0;
    Callback2 dataLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rb;
    }

    @Override
    protected void initContentView(View view) {
        // Injection comes first, because requestRegions in initData calls dataLoader.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, getActivity())).build().inject(this);

        // Paired with unregister in onDestroy. Without that call, the bus would keep referencing
        // this fragment after it is destroyed.
        EventBus.getDefault().register(this);

        regionListView = (ListView) view.findViewById(R.id.lv_ldcx_menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // fromDate carries the begin date sent as begin_dt, defaulting to yesterday. toDate
        // carries end_dt and is only set by setFilter.
        fromDate = DateUtil.getYesterday();

        menuAdapter = new LdcxGzrbAdapter(getActivity());
        adapter = new LRecyclerViewAdapter(menuAdapter);
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is turned off. Each request still sends the inherited pageIndex and
        // pageSize.
        recyclerView.setPullRefreshEnabled(false);

        // Starts the chain. Reports are requested only after this reply provides a region.
        requestRegions();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Binds region names, colouring the row at selectedRegionIndex with bg_color and all others
     * white. A click selects the row, stores its id, repaints, resets the report list and requests
     * that region's reports. For example, clicking the third region moves the highlight to index 2
     * and reloads its reports.
     */
    private ViewHolderListAdapter<GetReginSQLInfo.InfoBean> buildRegionAdapter(final GetReginSQLInfo res) {
        ViewHolderListAdapter<GetReginSQLInfo.InfoBean> l = new ViewHolderListAdapter<GetReginSQLInfo.InfoBean>(getActivity(), R.layout.item_ldcx_left, res.getInfo()) {
            @Override
            public void convert(CommonViewHolder holder, final GetReginSQLInfo.InfoBean entity, final int position) {
                holder.setText(R.id.tv_name, entity.getRegion_nm());
                if (selectedRegionIndex == position) {
                    holder.findView(R.id.layout_item).setBackgroundColor(getResources().getColor(R.color.bg_color));
                } else {
                    holder.findView(R.id.layout_item).setBackgroundColor(getResources().getColor(R.color.white));
                }

                holder.getItemView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is set again on every bind, so the stored position matches
                        // the row currently shown in that view.
                        selectedRegionIndex = position;
                        defaultRegionId = "" + entity.getId_key();
                        regionAdapter.notifyDataSetChanged();
                        // Resetting comes before the request, because reports from replies are
                        // appended to items.
                        resetList();
                        requestTeamData("" + entity.getId_key());
                    }
                });
            }
        };

        return l;
    }

    @Override
    public void onFirstPair(String msg, String tag) {
        switch (tag) {
            case "getReginSQLInfo":
                GetReginSQLInfo res = new Gson().fromJson(msg, GetReginSQLInfo.class);
                // A missing or empty region list shows the no-data view before the status is
                // checked. With regions present, nothing happens unless the status is "200".
                if (res == null || res.getInfo() == null || res.getInfo().size() == 0) {
                    showNoDataView();
                } else if (res.getStatus().equals("200")) {
                    regionAdapter = buildRegionAdapter(res);
                    regionListView.setAdapter(regionAdapter);
                    // The first region becomes the default, matching selectedRegionIndex 0.
                    defaultRegionId = "" + res.getInfo().get(0).getId_key();
                    requestTeamData("" + res.getInfo().get(0).getId_key());
                }
                break;

            case "queryDailyTeam":
                QueryDailyTeam queryDailyTeam = new Gson().fromJson(msg, QueryDailyTeam.class);

                // A reply that is null, has no info or has a status other than "200" changes
                // nothing on screen.
                if (queryDailyTeam != null && queryDailyTeam.getInfo() != null && queryDailyTeam.getStatus().equals("200")) {
                    if (queryDailyTeam.getInfo().size() == 0) {
                        Logger.toast(getActivity(), "没有发现工作日报");
                        menuAdapter.setData(null);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<QueryDailyTeam.InfoBean> listTemp = queryDailyTeam.getInfo();
                        // Each page is sorted before it is appended, so order holds within a page
                        // but pages are not re-sorted together.
                        sortByDate(listTemp);
                        appendItems(listTemp);
                        // The adapter receives the whole accumulated items list, not just the new
                        // page.
                        menuAdapter.setData(items);
                        adapter.notifyDataSetChanged();
                    }

                }
                break;

            // The digit in the tag becomes the review level. For example, "saveReview3" calls
            // processXxlb with 3.
            case "saveReview1":
                processXxlb(1, msg);
                break;

            case "saveReview2":
                processXxlb(2, msg);
                break;
            case "saveReview3":
                processXxlb(3, msg);
                break;
            case "saveReview4":
                processXxlb(4, msg);
                break;

            // Replies to the suggest request are not processed.
            case "suggest":
                break;
        }
    }

    /**
     * Applies a review reply to the row at currentPosition. A status other than "200" shows an
     * error toast and leaves the row unchanged.
     */
    private void processXxlb(int flag, String msg) {
        SaveReview saveReview = null;
        saveReview = new Gson().fromJson(msg, SaveReview.class);
        if (saveReview != null && saveReview.getStatus().equals("200")) {
            String flag1 = saveReview.getFlag();
            String message = saveReview.getMessage();
            // A null flag throws. On "false" the level is restored from getS_level_reset and the
            // list redrawn.
            if (flag1.equals("false")) {
                Logger.toast(context, message == null ? "" : message);
                items.get(currentPosition).setS_level(items.get(currentPosition).getS_level_reset());
                adapter.notifyDataSetChanged();
            } else {
                // On success the row stores the level from the tag, for example 4 for
                // "saveReview4", and the list is redrawn.
                items.get(currentPosition).setS_level(flag);
                adapter.notifyDataSetChanged();
            }
        } else {
            Logger.toast(getActivity(), "服务器异常");
        }
    }

    @Override
    public void onSecondPair(String msg, String tag) {

    }

    private void requestRegions() {
        // The reply returns to onFirstPair with the tag "getReginSQLInfo".
        dataLoader.onResponse(createPresenter().getReginSqlInfo(God.TOKEN, buildTokenParams()), "getReginSQLInfo");
    }

    private void requestTeamData(String teamId) {
        dataLoader.onResponse(createPresenter().queryDailyTeam(God.TOKEN, buildTeamParams(teamId)), "queryDailyTeam");
    }

    /**
     * tTag is also the reply tag, which is how onFirstPair knows which level was requested.
     */
    private void requestReview(QueryDailyTeam.InfoBean data, String tTag) {
        Logger.log("tagtag", "type=" + tTag);
        dataLoader.onResponse(createPresenter().saveReview(God.TOKEN, buildReviewParams(data)), tTag);
    }

    /**
     * "item" opens the detail screen with the event key. pd1–pd4 and suggest send a review under
     * the matching tag.
     */
    @Override
    protected void onTraceEvent(BaseEvent event) {
        switch (event.getType()) {
            case "item": {
                Intent i = new Intent(getActivity(), GzrbDetailsLdcxActivity.class);
                i.putExtra(GzrbDetailsLdcxActivity.itemKey, event.getKey());
                startActivity(i);
            }
            break;

            case "pd1": {
                processMenuItemClick(event, "saveReview1");
            }
            break;
            case "pd2": {
                processMenuItemClick(event, "saveReview2");
            }
            break;
            case "pd3": {
                processMenuItemClick(event, "saveReview3");
            }
            break;
            case "pd4": {
                processMenuItemClick(event, "saveReview4");
            }
            break;
            case "suggest": {
                processMenuItemClick(event, "suggest");
            }
            break;
        }
    }

    /**
     * The event key is parsed as JSON for one report, and the event level is used as the row
     * position. The position is stored before the request so the reply can find the row.
     */
    private void processMenuItemClick(BaseEvent event, String tTag) {
        QueryDailyTeam.InfoBean data = new Gson().fromJson(event.getKey(), QueryDailyTeam.InfoBean.class);
        currentPosition = event.getLevel();
        requestReview(data, tTag);
    }

    private Map<String, String> buildTokenParams() {
        Map<String, String> m = getRequestParams();
        m.put("sUrid", God.sLogin.getInfo().getUsrid());
        return m;
    }

    /**
     * An empty teamId is passed during a keyword search.
     */
    private Map<String, String> buildTeamParams(String teamId) {
        Map<String, String> m = getRequestParams();
        m.put("begin_dt", fromDate);
        m.put("end_dt", toDate);
        m.put("page", "" + pageIndex);
        m.put("count", "" + pageSize);
        m.put("name", keyword);
        m.put("team_id", teamId);
        Logger.log(logTag, m.toString());
        return m;
    }

    /**
     * Remark, id and level are packed into a JSON string under "data", along with the logged-in
     * user's department and name. Appending "" turns a null remark into the text "null".
     */
    private Map<String, String> buildReviewParams(QueryDailyTeam.InfoBean data) {
        Map<String, String> m = getRequestParams();
        m.put("s_remark", "" + data.getS_remark());
        m.put("vou_id", "" + data.getId_key());
        m.put("s_level", "" + data.getS_level());
        Map<String, String> mp = getRequestParams();
        mp.put("data", new Gson().toJson(m));
        mp.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        mp.put("dept_num", God.sLogin.getInfo().getDept_num());
        mp.put("dept_num", God.sLogin.getInfo().getDept_num());
        mp.put("c_name", God.sLogin.getInfo().getStaff_name());
        return mp;
    }

    public void setFilter(String beginDate, String endDate, String variety) {
        keyword = variety;
        fromDate = beginDate;
        toDate = endDate;

        // Resetting comes first, because replies are appended to items.
        resetList();

        // An empty keyword shows the regions again and reloads the selected region. Any keyword hides
        // them and sends an empty team_id. A null keyword throws here.
        if (variety.equals("")) {
            regionListView.setVisibility(View.VISIBLE);
            requestTeamData(defaultRegionId);
        } else {
            regionListView.setVisibility(View.GONE);
            requestTeamData("");
        }
    }

    /**
     * Sorts by s_date_sort in descending order using String.compareTo, which compares character by
     * character. Keys of equal length and layout sort by date, but "9" would come before "10".
     */
    private void sortByDate(List<QueryDailyTeam.InfoBean> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                QueryDailyTeam.InfoBean stu1 = (QueryDailyTeam.InfoBean) o1;
                QueryDailyTeam.InfoBean stu2 = (QueryDailyTeam.InfoBean) o2;
                return stu2.getS_date_sort().compareTo(stu1.getS_date_sort());
            }
        });
    }
}
