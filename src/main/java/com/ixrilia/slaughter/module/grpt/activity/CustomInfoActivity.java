/*
 * Shows the client list grouped by sales region in an expandable list that loads one page at a
 * time, with a filter dialog and per-client actions. onReloadClick builds the query from the
 * filter fields and pageNo and hands it to presenter under the tag "queryClient". The reply comes
 * back into onFirstPair, where handleClientResponse merges the rows into the parallel groups and
 * childItems lists that ClientListAdapter renders. The filter dialog and the "REFRUSH" event reset
 * to page 1 and clear both lists before reloading, while load-more only advances pageNo. Each
 * row's buttons send picture queries, and the reply tag decides whether the picture grid or the
 * edit screen opens.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.GroupedListAdapter;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.ProduceGroup;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.CustomInfoQueryPicture;
import com.ixrilia.slaughter.module.grpt.entity.QueryClient;
import com.ixrilia.slaughter.module.grpt.entity.SpinnerDict;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.listview.PinnedHeaderExpandableListView;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户信息
 */
public class CustomInfoActivity extends BaseActivity implements CallbackContracts.TwoArgCallback, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Created in initListeners over the same groups and childItems objects, so changes to those
     * lists show after notifyDataSetChanged.
     */
    private ClientListAdapter clientAdapter;

    /**
     * Parallel with childItems: entry j here is a ProduceGroup for one region, and
     * childItems.get(j) holds that region's QueryClient.InfoBean rows, so the two lists must
     * always be added to and cleared together.
     */
    protected ArrayList<Object> groups = new ArrayList<Object>();
    protected ArrayList<List<Object>> childItems = new ArrayList<List<Object>>();

    /**
     * Sent as currPage and starts at 1; load-more increments it, and a new filter or a "REFRUSH"
     * event sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Sent as pageLength; a reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 40;
    /**
     * Set when a row's edit button is tapped, and read later when the "queryPictureEdit" reply
     * arrives, to build the edit screen's JSON extra.
     */
    private QueryClient.InfoBean selectedClient;
    /**
     * The filter values start empty and are sent unchanged in the query map.
     */
    private String clientName = "";
    private String regionName = "";
    private String useTag = "";
    private String auditMark = "";
    private XExpandableListView listView;
    private int selectedPosition = -1;

    /**
     * Filled by the injection in initData; each onResponse call carries a tag that onFirstPair
     * switches on to route the reply.
     */
    Callback2 presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData, so the "REFRUSH" handler stops once the screen is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // presenter is only usable after this call, and onReloadClick relies on it.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this)).build().inject(this);
        EventBus.getDefault().register(this);
        listView = (XExpandableListView) findViewById(R.id.xListview);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_info;
    }

    @Override
    protected void initViews() {
        setTitleBar("客户信息", 0);
        commonBar.setRightImg(R.drawable.search);
        commonBar.setImgRightFrontImg(R.drawable.dt);
        // Loads the first page as soon as the views are ready.
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        showContentView();
        // The request reads pageNo and the filter fields at call time, so callers set those before
        // calling.
        presenter.onResponse(RetrofitManager.createService(this).queryClient(God.TOKEN, getQueryParams()), "queryClient");
    }

    @Override
    protected void onBarThirdClick() {
        //地图
        startActivity(new Intent(CustomInfoActivity.this, MsgMapActivity.class));
    }

    /**
     * The search button opens the filter dialog, and on confirm each returned item is copied into
     * the filter field whose label matches.
     */
    @Override
    protected void onBarSecondClick() {
        List<SpinnerDict> yn = new ArrayList<>();
        yn.add(new SpinnerDict("", "请选择"));
        yn.add(new SpinnerDict("1", "启用"));
        yn.add(new SpinnerDict("0", "停用"));

        List<SpinnerDict> ynCheck = new ArrayList<>();
        ynCheck.add(new SpinnerDict("0", "未提交"));
        ynCheck.add(new SpinnerDict("9", "已提交"));
        ynCheck.add(new SpinnerDict("1", "已审核"));
        ynCheck.add(new SpinnerDict("2", "已退回"));

        Condition.Builder.create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> searchItemList) {
                for (SearchItem item : searchItemList) {
                    // Matching is by exact label text, so these cases must use the same strings as
                    // the addItem calls below.
                    switch (item.getLeft()) {
                        case "客户名称":
                            clientName = item.getRight();
                            break;
                        case "销区名称":
                            regionName = item.getRight();
                            break;
                        case "启用标识":
                            useTag = item.getRight();
                            break;
                        case "审核标识":
                            auditMark = item.getRight();
                            break;
                    }
                }
                // When rows are already shown, the results restart at page 1 with both lists
                // empty. Load-more is switched back on because an earlier short page may have
                // turned it off.
                if (groups.size() > 0) {
                    pageNo = 1;
                    groups.clear();
                    childItems.clear(); //清空adapter重新添加数据
                    clientAdapter.notifyDataSetChanged();
                    listView.setPullLoadEnable(true);
                }
                onReloadClick();
            }
        }, this)
                .addItem(Condition.TYPE_EDIT_TEXT, "客户名称", "")
                .addItem(Condition.TYPE_EDIT_TEXT, "销区名称", "", 0)
                .show();
    }

    /**
     * Starts from getCommonParams and adds the filter and paging values; for example, on the third
     * page currPage is "3" and pageLength is "40".
     */
    private Map<String, String> getQueryParams() {
        Map<String, String> m = getCommonParams();
        m.put("client_nm", clientName);
        m.put("region_nm", regionName);
        m.put("currPage", pageNo + "");
        m.put("pageLength", pageSize + "");
        m.put("use_tag", useTag);
        m.put("audit_mark", auditMark);

        Logger.log(logTag, m.toString());
        return m;
    }

    @Override
    protected void initListeners() {

        //init adapter
        clientAdapter = new ClientListAdapter(this,
                R.layout.expand_list_group,
                groups,
                R.layout.custon_info_item,
                childItems);
        //set up listeners
        listView.setAdapter(clientAdapter);
        // Only paging through load-more is used; pull-to-refresh is off and its callback does
        // nothing.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XExpandableListView.XListViewListener() {
            @Override
            public void onRefresh() {
                //刷新
            }

            @Override
            public void onLoadMore() {
                //载入
                pageNo++;
                // The lists are not cleared, so handleClientResponse appends the next page to the
                // existing groups.
                onReloadClick();
            }
        });
    }

    @Override
    public void onFirstPair(String data, String msg) {
        // Picks the handler by the tag given to presenter.onResponse; tags not listed here are
        // ignored.
        switch (msg) {
            case "queryClient":
                handleClientResponse(data);
                break;
            // Opens the picture grid with the raw reply JSON when at least one picture exists, and
            // shows an alert otherwise. Nothing happens when the status is not "200".
            case "queryPicture":
                CustomInfoQueryPicture customInfoGzcsPicture = new Gson().fromJson(data, CustomInfoQueryPicture.class);
                if (customInfoGzcsPicture.getStatus().equals("200")) {
                    List<CustomInfoQueryPicture.InfoBean> info = customInfoGzcsPicture.getInfo();
                    if (info != null && info.size() > 0) {
                        Intent intent = new Intent(this, PicImgGridActivity.class);
                        intent.putExtra(PicImgGridActivity.KEY_JSON, data);
                        startActivity(intent);
                    } else {
                        DialogHelper.showAlert(this, "没有检测到图片", true);
                    }
                }

                break;
            // The edit screen opens only if the client already has at least one picture; otherwise
            // an alert asks the user to upload the location and pictures first.
            case "queryPictureEdit":
                CustomInfoQueryPicture customInfoEditPicture = new Gson().fromJson(data, CustomInfoQueryPicture.class);
                if (customInfoEditPicture.getStatus().equals("200")) {
                    List<CustomInfoQueryPicture.InfoBean> info = customInfoEditPicture.getInfo();
                    if (info != null && info.size() > 0) {
                        Intent intent = new Intent(this, CustomEditActivity.class);
                        String editData = new Gson().toJson(selectedClient);
                        intent.putExtra("child", editData);
                        startActivity(intent);
                    } else {
                        DialogHelper.showAlert(this,"请先上传客户经纬度和图片后，才可修改客户信息",true);
                    }
                }
                break;

        }
    }

    /**
     * For each row, a linear search finds the group whose name equals the row's region. If no
     * group matches, the search ends with j equal to groups.size(), so a new group and a new child
     * list are appended at that index. For example, rows with regions A, B, A give groups [A(2),
     * B(1)] and children [[r1, r3], [r2]]. Rows on later pages join groups created by earlier
     * pages.
     */
    private void handleClientResponse(String data) {//客户查询
        // Ends the load-more indicator, with a delay, whatever the reply contains.
        stopListRefresh();
        QueryClient queryClientData = new Gson().fromJson(data, QueryClient.class);
        if (queryClientData.getStatus().equals("200")) {
            List<QueryClient.InfoBean> info = queryClientData.getInfo();
            if (info != null) {
                boolean flag = false;
                for (int i = 0; i < info.size(); i++) { //获取销区
                    int j;
                    for (j = 0; j < groups.size(); j++) {
                        if (((ProduceGroup) groups.get(j)).getDate().equals(info.get(i).getRegion_nm())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) { //没有销区
                        // The count starts at 1 for the row that created the group and is
                        // incremented for each later row in the same region.
                        ProduceGroup group = new ProduceGroup(info.get(i).getRegion_nm(), 1);
                        groups.add(j, group); // 添加销区.
                        List<Object> child = new ArrayList<Object>();
                        child.add(info.get(i));
                        childItems.add(j, child);
                    } else { //有销区
                        ((ProduceGroup) groups.get(j)).setNum(((ProduceGroup) groups.get(j)).getNum() + 1);
                        childItems.get(j).add(info.get(i)); // 添加孩子.
                        // Reset here because the found branch is the only one that sets flag, and
                        // the next row must search from a clean state.
                        flag = false;
                    }
                }
            }
            // Fewer rows than pageSize means there is no next page: 40 rows keep load-more on,
            // while 17 rows or a null list turn it off. If nothing was ever loaded, the empty view
            // is shown and the method returns early.
            if (info == null || info.size() < pageSize) {
                if (groups.size() == 0) {
                    showNoDataView();
                    return;
                }
                stopListRefresh();
                listView.setPullLoadEnable(false);
            }
            clientAdapter.notifyDataSetChanged();

            // While the list view is enabled, every group is shown expanded; otherwise every group
            // is collapsed.
            if (listView.isEnabled()) {
                for (int i = 0, count = groups.size(); i < count; i++) {
                    listView.expandGroup(i);
                }
            } else {
                for (int i = 0, count = groups.size(); i < count; i++) {
                    listView.collapseGroup(i);
                }
            }
        }
    }

    private void stopListRefresh() {
        // The indicators stop after a 500 ms delay, posted through a Handler bound to the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 500);
    }

    /**
     * Any failed request, whatever its tag, switches to the reload view; retrying calls
     * onReloadClick with the current pageNo.
     */
    @Override
    public void onSecondPair(String msg, String method) {
        showReloadView();
    }


    @Override
    public View getPinnedHeader() {
        // Returns no view, so no pinned header view is supplied.
        return null;
    }

    /**
     * Puts the region name of the group at groupPosition into the header's title view.
     */
    @Override
    public void updatePinnedHeader(View header, int groupPosition) {
        if (clientAdapter != null) {
            ProduceGroup group = (ProduceGroup) clientAdapter.getGroup(groupPosition);
            if (group != null) {
                final TextView tv = (TextView) header.findViewById(R.id.list_group_string);
                tv.setText(group.getDate());
                ImageView iv = (ImageView) header.findViewById(R.id.list_group_img);
            }
        }
    }

    /**
     * A "REFRUSH" event clears both lists and reloads from page 1, even when no rows are shown;
     * other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case "REFRUSH":
                childItems.clear();
                groups.clear();
                clientAdapter.notifyDataSetChanged();
                pageNo = 1;
                listView.setPullLoadEnable(true);
                onReloadClick();
                break;
            default:
                break;
        }
    }

    /**
     * Binds ProduceGroup headers and InfoBean rows from the shared lists. It is an inner class, so
     * row clicks can reach presenter, selectedClient and startActivity on the activity.
     */
    class ClientListAdapter extends GroupedListAdapter {

        public ClientListAdapter(Context context, int groupLayoutId,
                                 List<Object> groups, int childLayoutId,
                                 List<List<Object>> childItems) {
            super(context, groupLayoutId, groups, childLayoutId, childItems);
        }

        @Override
        public void bindGroup(CommonViewHolder holder, Object g, boolean isExpanded) {

            if (g != null) {
                ProduceGroup produceGroup = (ProduceGroup) g;
                // The header text is set only when the region name is non-empty.
                if (!TextUtils.isEmpty(produceGroup.getDate())) {
                    holder.setText(R.id.list_group_string, produceGroup.getDate());
                }
            }

        }

        @Override
        public void bindChild(CommonViewHolder h, Object c) {
            if (c != null) {
                bindClientItem(h, (QueryClient.InfoBean) c);
            }
        }

        private void bindClientItem(CommonViewHolder h, final QueryClient.InfoBean info) {
            h.setText(R.id.tv_name, info.getClient_nm());
            h.setText(R.id.tv_phone, "电话：" + info.getClient_mobile());
            h.setText(R.id.tv_wx, "身份证：" + info.getClient_idcard());
            h.setText(R.id.tv_adress, "地址：" + info.getClient_address());
            // Company type codes "01" to "06" map to fixed labels; any other code shows the
            // unknown-type label.
            switch (info.getCompany_type()) {
                case "01":
                    h.setText(R.id.tv_khlx, "客户类型：养殖户");
                    break;
                case "02":
                    h.setText(R.id.tv_khlx, "客户类型：经销商");
                    break;
                case "03":
                    h.setText(R.id.tv_khlx, "客户类型：兼营");
                    break;
                case "04":
                    h.setText(R.id.tv_khlx, "客户类型：待宰户");
                    break;
                case "05":
                    h.setText(R.id.tv_khlx, "客户类型：猪肉零售商");
                    break;
                case "06":
                    h.setText(R.id.tv_khlx, "客户类型：公司自营");
                    break;
                default:
                    h.setText(R.id.tv_khlx, "客户类型：未知");
            }
            // An is_lunar value of "1" adds the lunar-calendar marker after the birthday.
            if (info.getIs_lunar().equals("1")) {
                h.setText(R.id.tv_sr, "生日：" + info.getClient_birthday() + "(农历)");
            } else {
                h.setText(R.id.tv_sr, "生日：" + info.getClient_birthday());
            }
            // Queries this client's pictures by id_key with type "2"; the reply is routed under
            // "queryPicture".
            h.setOnClickListener2(R.id.img_pic, new View.OnClickListener() {  //点击查询图片
                @Override
                public void onClick(View view) {
                    presenter.onResponse(RetrofitManager.createService(CustomInfoActivity.this).queryPicture(God.TOKEN, getPicParams(info.getId_key(), "2")), "queryPicture");
                }
            });
            // The upload screen receives only the client's id_key, which it sends with every
            // upload.
            h.setOnClickListener2(R.id.img_upload, new View.OnClickListener() {  //点击图片上传
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CustomInfoActivity.this, CustomInfoUploadActivity.class);
                    intent.putExtra(CustomInfoUploadActivity.EXTRA_ID_KEY, info.getId_key());
                    startActivity(intent);

                }
            });
            // The map screen receives the whole client record as JSON.
            h.setOnClickListener2(R.id.img_location, new View.OnClickListener() { //客户经纬度
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CustomInfoActivity.this, MapLocationActivity.class);
                    intent.putExtra(MapLocationActivity.EXTRA_LOCATION, new Gson().toJson(info));
                    startActivity(intent);
                }
            });
            h.setOnClickListener2(R.id.img_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must be set before the request, because the reply handler reads it when
                    // building the edit screen's extra.
                    selectedClient = info;
                    // The edit screen opens from the "queryPictureEdit" reply, once the client has pictures.
                    presenter.onResponse(RetrofitManager.createService(CustomInfoActivity.this).queryPicture(God.TOKEN, getPicParams(info.getId_key(), "2")), "queryPictureEdit");
                }
            });
        }
    }

}
