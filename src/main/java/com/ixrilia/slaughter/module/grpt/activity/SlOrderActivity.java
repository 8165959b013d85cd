/*
 * Shows feed products fetched for one client as an expandable list grouped by org_name and lets
 * the user tick items to order. onReloadClick sends the getBrand request through the injected
 * requester. onFirstPair parses the reply into brand and allBeans and builds the groups, and the
 * check boxes in bindChild flip each bean's check flag and rebuild checkedList. The cart button
 * then serializes the first info block's address and checkedList into JSON and opens
 * SlOrderChoseActivity, and an "orderFinish" event on EventBus closes this screen.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.ExpandListActivity;
import com.ixrilia.slaughter.module.grpt.entity.GetBrand;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 饲料
 */

public class SlOrderActivity extends ExpandListActivity<GroupItem, GetBrand.InfoBeanX.InfoBean> {

    /**
     * Extra keys shared with SlOrderChoseActivity, which reads its extras through these same
     * constants.
     */
    public static String choseJsonKey = "chosejson";
    public static String showPriceKey = "showprice";
    public static String clientIdKey = "clientid";

    /**
     * There is no assignment in this class, so the component injection in initData must set it
     * before onReloadClick sends a request.
     */
    Callback2 requester;

    /**
     * The whole parsed getBrand reply. Only info index 0 is used, both for the bean list and for
     * the address and showprice sent on.
     */
    private GetBrand brand;
    /**
     * The flat bean list from info[0]. collectChecked scans it, so checkedList follows server
     * order, not the order of the clicks.
     */
    private List<GetBrand.InfoBeanX.InfoBean> allBeans;
    private String clientId = "";

    /**
     * Rebuilt from scratch on every check change, so it mirrors the check flags in allBeans.
     */
    List<GetBrand.InfoBeanX.InfoBean> checkedList = new ArrayList<>();


    @Override
    protected void onReceiveExtras(Bundle extras) {
        // Falls back to an empty id when the extra is absent, so client_id is never put into the
        // request map as null.
        clientId = extras.getString("clientId", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sl_order;
    }

    @Override
    protected void initViews() {

        setTitleBar("饲料订单", 0);
        commonBar.setRightImg(R.drawable.gwc);
        setupList(R.layout.item_xsdzd_group, R.layout.item_slorder, false, false);

    }

    @Override
    protected void onBarSecondClick() {
        // With no ticked items only a toast shows and no screen is opened.
        if (checkedList.size() == 0) {
            Logger.toast(this, "检测到你没有选择商品");
        }
        else {
            // checkedList can only be non-empty after a getBrand reply has filled brand, so brand
            // is set here. The first info block supplies the address.
            GetBrand.InfoBeanX mInfo = brand.getInfo().get(0);
            // Builds JSON in the GetBrand.InfoBeanX shape so SlOrderChoseActivity can parse it
            // back. Both the address and info go through Gson.
            String json = "{\"address\":" + new Gson().toJson(mInfo.getAddress()) + ",\"info\":" + new Gson().toJson(checkedList) + "}";
            Logger.log(logTag,json);
            Intent i = new Intent(this, SlOrderChoseActivity.class);
            i.putExtra(choseJsonKey, json);
            // showprice goes along so the next screen can decide whether to print prices.
            i.putExtra(showPriceKey, brand.getInfo().get(0).getShowprice());
            i.putExtra(clientIdKey, clientId);
            startActivity(i);
        }
    }

    @Override
    protected void initListeners() {
        // The first load starts from listener setup and reuses the reload path.
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        Map<String, String> map = getCommonParams();
        map.put("client_id", clientId);
        Logger.log(logTag, map.toString());
        // The "getBrand" tag comes back as s1 in onFirstPair and selects the parsing branch there.
        requester.onResponse(createPresenter().getBrand(God.TOKEN, map), "getBrand");
    }
    @Override
    public void onFirstPair(String s, String s1) {

        switch (s1) {
            case "getBrand":
                Gson gson = new Gson();

                brand = gson.fromJson(s, GetBrand.class);
                // Only the first info block's beans are listed, and they are kept in allBeans for
                // later check scans.
                allBeans = brand.getInfo().get(0).getInfo();
                groupByOrgName(allBeans);
                break;
        }

        // finishLoading runs for every tag, including tags the switch does not handle.
        finishLoading();
    }

    @Override
    public void onSecondPair(String s, String s1) {

    }

    /**
     * Groups beans by org_name and keeps groups and children parallel, so children.get(j) holds
     * the beans under groups.get(j). Example: org names A, B, A give groups [A, B] and children
     * [[a1, a2], [b1]]. A null list skips grouping, but the list is still refreshed and
     * expandAllGroups still runs.
     */
    private void groupByOrgName(List<GetBrand.InfoBeanX.InfoBean> beans) {
        if (beans != null) {
            appendChildren(beans);
            boolean isIsertGroup = false;
            int groupIndex = 0;
            for (int i = 0; i < beans.size(); i++) {
                for (int j = 0; j < groups.size(); j++) {
                    if (groups.get(j).getHeadName().equals(beans.get(i).getOrg_name())) {
                        isIsertGroup = true;
                        groupIndex = j;
                        break;
                    }
                }
                // On a miss, a new header and a one-item child list are added together, which
                // keeps groups and children the same length.
                if (!isIsertGroup) {
                    groups.add(new GroupItem(false, beans.get(i).getOrg_name()));
                    List<GetBrand.InfoBeanX.InfoBean> orderItemBeans = new ArrayList<>();
                    orderItemBeans.add(beans.get(i));
                    children.add(orderItemBeans);
                }
                else {
                    children.get(groupIndex).add(beans.get(i));
                    // The reset is only needed after a hit, because a miss already leaves the flag
                    // false.
                    isIsertGroup = false;
                }
            }

        }
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }


    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem group, int groupPostion, int childPosition, boolean isSelected) {
        holder.setText(R.id.tv_left, group.getHeadName());
    }

    @Override
    protected void bindChild(CommonViewHolder holder, GetBrand.InfoBeanX.InfoBean child, int groupPostion, int childPosition) {
        holder.setText(R.id.tv_name, child.getBrand_nm());
        holder.setText(R.id.tv_spec, child.getBrand_spec());
        holder.setText(R.id.tv_type, child.getCb_type_nm());
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
        // The box is set from the model on every bind because row views are reused.
        if (child.isCheck()) {
            checkBox.setChecked(true);

        }
        else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the box already flips its own visual state, so only the model flag is
                // flipped here.
                child.setCheck(!child.isCheck());
                collectChecked(allBeans);
            }
        });

        holder.setOnClickListener3(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A tap elsewhere on the row does not touch the box, so the model is flipped and
                // the box is set to match.
                child.setCheck(!child.isCheck());
                checkBox.setChecked(child.isCheck());
                collectChecked(allBeans);
            }
        });
    }


    /**
     * A null list leaves checkedList untouched. Example: beans a, b and c with b and c ticked give
     * [b, c].
     */
    private void collectChecked(List<GetBrand.InfoBeanX.InfoBean> list) {
        if (list != null) {
            checkedList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    checkedList.add(list.get(i));
                }
            }
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Component injection for this activity. Registration with EventBus here is paired with
        // the unregister in onDestroy.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //接收广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // "orderFinish" closes this screen, and any other type is ignored.
        switch (event.getType()) {
            case "orderFinish":
                finish();
                break;
            default:
                break;
        }
    }
}
