/*
 * Shows the user's clients as an expandable list grouped by region, with a search dialog, a map
 * view of the clients and a picture viewer for each client. Loading starts in initViews, which
 * calls onReloadClick; requestClientList then sends the paging and search parameters through the
 * presenter under the id "queryClientArea". The presenter returns each result to onFirstPair on
 * success or onSecondPair on failure, and onFirstPair branches on the request id. A search confirm
 * stores the filter fields and reloads. The map button passes the last parsed response to
 * MapMarkActivity as JSON.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.ExpandListActivity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
import com.ixrilia.slaughter.module.grpt.entity.CustomInfoQueryPicture;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QueryClientArea;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KhxxActivity extends ExpandListActivity<GroupItem, QueryClientArea.InfosBean> {
    /**
     * Replaced by each "queryClientArea" response, so it holds only the latest page even though
     * the groups keep growing; onBarThirdClick sends exactly this object to the map.
     */
    private QueryClientArea clientArea;
    com.ixrilia.slaughter.base.Callback2 presenter;

    /**
     * The filters start as empty strings and are sent on every request in that form until a search
     * sets them.
     */
    private String searchName = "";
    private String searchTeam = "";
    private String searchClient = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // Builds the component with a CurrencyModule that is given this activity for both
        // arguments, then injects into this activity.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_khxx;
    }

    @Override
    protected void initViews() {
        setTitleBar("客户信息", 0);

        commonBar.setRightImg(R.drawable.search);

        commonBar.setImgRightFrontImg(R.drawable.location_white);
        setupList(R.layout.item_xsdzd_group, R.layout.custon_ldcx_info_item,
                false, true);

        // The first page is requested as soon as the list is set up.
        onReloadClick();
    }

    @Override
    protected void onBarThirdClick() {

        // There are three outcomes: no response or a null client list shows a failure toast, an
        // empty list shows "no client data", and anything else opens the map.
        if (clientArea != null && clientArea.getInfos() != null) {
            if (clientArea.getInfos().size() == 0) {
                Logger.toast(this, "您没有客户数据");
            } else {
                //页面跳转
                Intent intent = new Intent(this, MapMarkActivity.class);
                // MapMarkActivity reads this "clientItem" extra back and parses it as a
                // QueryClientArea.
                intent.putExtra("clientItem", new Gson().toJson(clientArea));
                startActivity(intent);
            }

        } else {
            Logger.toast(this, "获取客户经纬度失败，请重试");
        }


    }

    @Override
    protected void onBarSecondClick() {
        DialogHelper.showCondition(this,
                new SearchItem("et", "业务员", "", false, 0),
                new SearchItem("et", "所属团队", "", false, 0),
                new SearchItem("et", "客户名称", "", false, 0)).setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> searchItems) {
                // Each dialog row is matched by its left label to one filter field, and the row's
                // right value becomes the filter; rows with other labels are ignored.
                for (SearchItem s : searchItems) {
                    switch (s.getLeft()) {
                        case "业务员":
                            searchName = s.getRight();
                            break;
                        case "所属团队":
                            searchTeam = s.getRight();
                            break;
                        case "客户名称":
                            searchClient = s.getRight();
                            break;
                    }
                }
                // resetData runs before the reload, so the new request starts from whatever list
                // and paging state resetData leaves.
                resetData();
                onReloadClick();
            }
        });

    }

    @Override
    protected void onReloadClick() {
        requestClientList();
    }

    protected void requestClientList() {
        // pageIndex and pageSize come from the base list class and are sent as decimal strings,
        // for example "1" and "20".
        Map<String, String> map = getCommonParams();
        map.put("page", "" + pageIndex);
        map.put("count", "" + pageSize);
        map.put("name", searchName);
        map.put("team", searchTeam);
        map.put("cleint", searchClient);

        // The id string given here is the one onFirstPair and onSecondPair receive, and it selects
        // the branch that handles the result.
        presenter.onResponse(createPresenter().queryClientArea(God.TOKEN, map), "queryClientArea");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String result, String id) {
        switch (id) {
            case "queryClientArea":
                // Only a non-null response whose status equals "200" reaches groupClients.
                clientArea = new Gson().fromJson(result, QueryClientArea.class);
                // Only status "200" is grouped. Any other status ends loading and shows the reload
                // view.
                if (clientArea != null && clientArea.getStatus().equals("200")) {
                    groupClients(clientArea);
                } else {
                    finishLoading();
                    showReloadView();
                    return;
                }
                break;
            case "queryPicture":
                CustomInfoQueryPicture picBean = new Gson().fromJson(result, CustomInfoQueryPicture.class);
                // A status other than "200" does nothing more here; loading still ends after the
                // switch.
                if (picBean.getStatus().equals("200")) {
                    List<CustomInfoQueryPicture.InfoBean> members = picBean.getInfo();
                    if (members != null && members.size() > 0) {
                        Intent intent = new Intent(this, PicImgGridActivity.class);
                        // The grid activity gets the raw response JSON rather than the parsed
                        // list.
                        intent.putExtra(PicImgGridActivity.KEY_JSON, result);
                        startActivity(intent);
                    } else {
                        Logger.toast(this, "没有图片");

                    }

                }
                break;
        }
        // This ends loading for both the success path and the picture path; the error path has
        // already called it and returned.
        finishLoading();
    }

    /**
     * Uses a linear search to put each client into the group whose head name equals its region
     * name, and adds a new group when none matches. groups and children are parallel lists:
     * children.get(k) holds the clients of groups.get(k). For example, regions [A, B, A] with no
     * groups yet give group A holding [c0] and group B holding [c1]; then c2 matches A at k = 0
     * and is added to children.get(0).
     */
    private void groupClients(QueryClientArea clientArea) {

        List<QueryClientArea.InfosBean> clients = clientArea.getInfos();
        if (clients != null) {
            appendChildren(clients);
            /*按区域名称逐个与已有分组比较，有相同的就叠加，没有就添加*/
            boolean isHas = false;
            for (int i = 0; i < clients.size(); i++) {
                int k = 0;
                for (k = 0; k < groups.size(); k++) {
                    // When no group matches, the loop finishes with k equal to groups.size() and
                    // isHas still false.
                    if (groups.get(k).getHeadName().equals(clients.get(i).getRegion_nm())) {
                        isHas = true;
                        break;
                    }
                }
                // isHas is set back to false only in the else branch. That leaves it false at the
                // start of every iteration either way.
                if (!isHas) {
                    groups.add(new GroupItem(false, clients.get(i).getRegion_nm(), 1));
                    List<QueryClientArea.InfosBean> childrenLowTemp = new ArrayList<>();
                    childrenLowTemp.add(clients.get(i));
                    children.add(childrenLowTemp);
                } else {
                    // This calls setSumInt with "1" on the matched group; bindGroup shows the
                    // group's getSumInt value as its count.
                    groups.get(k).setSumInt("1");
                    children.get(k).add(clients.get(i));
                    isHas = false;
                }
            }
        }
        // The adapter is refreshed and every group is expanded even when the response has no
        // client list.
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    public void onSecondPair(String result, String id) {
        // Any failed request, whatever its id, ends loading and shows the reload view.
        finishLoading();
        showReloadView();
    }

    @Override
    protected void bindGroup(CommonViewHolder helper, GroupItem mItem, int groupPosition,
                                 int expandSum, boolean isExpanded) {
        helper.setText(R.id.tv_left, mItem.getHeadName());
        helper.setText(R.id.tv_right, mItem.getSumInt() + "个");
    }

    @Override
    protected void bindChild(CommonViewHolder helper, QueryClientArea.InfosBean client,
                                  int groupPosition, int childPosition) {
        helper.setText(R.id.tv_name, client.getClient_nm());
        helper.setText(R.id.tv_phone, "电话：" + client.getClient_mobile());
        helper.setText(R.id.tv_wx, "身份证：" + client.getClient_idcard());
        helper.setText(R.id.tv_adress, "地址：" + client.getClient_address());
        helper.setText(R.id.tv_khlx, "客户类型：" + client.getCompany_type_nm());
        // If is_lunar is "1", the birthday text gets a lunar-calendar suffix; any other value
        // shows the plain date.
        if (client.getIs_lunar().equals("1")) {
            helper.setText(R.id.tv_sr, "生日：" + client.getClient_birthday() + "(农历)");
        } else {
            helper.setText(R.id.tv_sr, "生日：" + client.getClient_birthday());
        }
        helper.setOnClickListener2(R.id.img_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests this client's pictures with its id_key and the argument "2"; the result
                // comes back to onFirstPair under "queryPicture".
                presenter.onResponse(
                        createPresenter().queryPicture(God.TOKEN, getPicParams(client.getId_key() + "", "2")),
                        "queryPicture");
            }
        });
    }

}
