/*
 * Lets the user set a quantity for each item chosen on SlOrderActivity before moving on to
 * CommitOrderActivity. onReceiveExtras parses the JSON built by SlOrderActivity back into a
 * GetBrand.InfoBeanX, and its info list feeds ChoseAdapter. Tapping a quantity opens a
 * WxModifyPopup that writes the new value into that bean. The confirm button refuses any "0"
 * quantity, then rebuilds the address-plus-info JSON with the edited beans and passes it on with
 * the client id. An "orderFinish" event closes the screen.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.GetBrand;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.WxModifyPopup;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 饲料订单选择
 */

public class SlOrderChoseActivity extends BaseActivity {

    /**
     * Key under which the edited order JSON goes to CommitOrderActivity.
     */
    public static String jsonExtraKey = "json";

    private ListView listView;
    private List<GetBrand.InfoBeanX.InfoBean> beans;
    private String showPrice = "";
    private String orderJson = "";
    private String clientId = "";
    GetBrand.InfoBeanX orderInfo;

    @Override
    protected void onReceiveExtras(Bundle extras) {
        orderJson = extras.getString(SlOrderActivity.choseJsonKey);
        clientId = extras.getString(SlOrderActivity.clientIdKey);
        showPrice = extras.getString(SlOrderActivity.showPriceKey);
        // orderJson has the InfoBeanX shape, with an address and an info array, so Gson rebuilds
        // the address and the items in one step.
        orderInfo = new Gson().fromJson(orderJson, GetBrand.InfoBeanX.class);
        beans = orderInfo.getInfo();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        listView = (ListView) findViewById(R.id.lv_sl_chose);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sl_order_chose;
    }

    @Override
    protected void initViews() {
        setTitleBar("商品选择", 0);
        commonBar.setRightImg(R.drawable.gou);
        // The adapter is built over beans, the same list that onBarSecondClick later checks and
        // serializes.
        listView.setAdapter(new ChoseAdapter(this, R.layout.item_lv_chose, beans));
    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected void onBarSecondClick() {
        // Checks each bean in turn. The first one whose quantity is the string "0" shows a toast
        // and stops, and nothing is sent.
        for (GetBrand.InfoBeanX.InfoBean infoBean : beans) {
            if (infoBean.getGoodNum().equals("0")) {
                Logger.toast(this, "商品数量不能为0");
                return;
            }
        }

        Intent i = new Intent(this, CommitOrderActivity.class);



        // Same shape as the JSON received: the address from orderInfo is unchanged, and info
        // carries the beans after this screen's edits.
        String json = "{\"address\":" + new Gson().toJson(orderInfo.getAddress()) + ",\"info\":" + new Gson().toJson(beans) + "}";
        i.putExtra(jsonExtraKey, json);
        // The client id is stored under SlOrderActivity's key rather than under a key of this
        // class.
        i.putExtra(SlOrderActivity.clientIdKey, clientId);
        startActivity(i);
    }

    class ChoseAdapter extends ViewHolderListAdapter<GetBrand.InfoBeanX.InfoBean> {

        public ChoseAdapter(Context context, int layoutId, List<GetBrand.InfoBeanX.InfoBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder helper, final GetBrand.InfoBeanX.InfoBean item, int position) {
            helper.setText(R.id.tv_name, item.getBrand_nm());
            helper.setText(R.id.tv_type, item.getBrand_unit());
            helper.setText(R.id.tv_number, item.getGoodNum());
            // Prices show only when showprice is exactly "1". For example, price 120 with unit 袋
            // reads "120元/袋".
            if (showPrice.equals("1")) {
                helper.setText(R.id.tv_peice, item.getBrand_price() + "元/" + item.getBrand_unit());
            }
            final TextView textView = (TextView) helper.findView(R.id.tv_number);
            final View layout = helper.findView(R.id.layout);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored on the row layout. The text from onSave becomes the
                    // item's quantity as given, with no number check here.
                    new WxModifyPopup(context, layout).setCallback(new WxModifyPopup.SaveListener() {
                        @Override
                        public void onSave(String msg) {
                            item.setGoodNum(msg);
                            // Redraws the rows so that tv_number shows the new quantity.
                            notifyDataSetChanged();

                        }
                    });
                }
            });

        }
    }


    //接收广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // "orderFinish" closes this screen as well, and any other type is ignored.
        switch (event.getType()) {
            case "orderFinish":
                finish();
                break;
            default:
                break;
        }
    }

}
