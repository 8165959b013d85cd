/*
 * Lets the user confirm and submit an order for goods chosen on an earlier screen. onReceiveExtras
 * stores the selection JSON and the client id, initData injects the presenter and finds the views,
 * and initViews parses the JSON to show today's date and the one delivery address. The submit
 * handler turns each selected item into a map and sends the items with the date, memo and client
 * id through saveOrders. onFirstPair closes the screen and broadcasts orderFinish when the reply
 * reports success.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.ChoseGoodEvent;
import com.ixrilia.slaughter.module.grpt.entity.EasyEntity;
import com.ixrilia.slaughter.module.grpt.entity.GetBrand;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.PickItemOa;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class CommitOrderActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        // Both extras are read here because initViews parses selectJson and the submit handler
        // sends clientId. selectJson must hold a JSON object, since a null value makes Gson return
        // null and initViews then fails on getAddress.
        selectJson = extras.getString(SlOrderChoseActivity.jsonExtraKey);
        clientId = extras.getString(SlOrderActivity.clientIdKey);
        Logger.log(logTag, "seleceJson=" + selectJson);
    }

    @Inject
    Callback2 presenter;
    private TextView dateView;
    private EditText memoEdit;
    private PickItemOa addressPicker;
    /**
     * Items taken from the parsed selection; at submit time each one becomes one entry of the
     * goods array.
     */
    List<GetBrand.InfoBeanX.InfoBean> infoBeans;
    private String selectJson;
    private String clientId = "";

    @Override
    public void initData(Bundle savedInstanceState) {

        // The activity is passed to CurrencyModule twice; its onFirstPair is where this screen
        // handles the saveOrders reply.
        SlaughterComponentImpl
                .builder()
                .setAppModule(new CurrencyModule(this,this))
                .build()
                .inject(this);

        dateView = (TextView) findViewById(R.id.tv_thsj);
        memoEdit = (EditText) findViewById(R.id.et_bz);
        addressPicker = (PickItemOa) findViewById(R.id.pic_item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_order;
    }

    @Override
    protected void initViews() {
        setTitleBar("商品下单", 0);
        dateView.setText(DateUtil.getToday());
        // The address picker gets a one-item list holding the selection's address and shows that
        // address preselected, so every good in the order carries the same address.
        GetBrand.InfoBeanX infoBeanX = new Gson().fromJson(selectJson, GetBrand.InfoBeanX.class);
        String address = infoBeanX.getAddress();
        infoBeans = infoBeanX.getInfo();
        List<String> pickedData = new ArrayList<>();
        pickedData.add(address);
        addressPicker.setItems(pickedData);
        addressPicker.setText(address);
    }

    @Override
    protected void initListeners() {
        dateView.setOnClickListener(v -> new DatePickerPopup(CommitOrderActivity.this, commonBar)
                .setOnDismissListener(() -> {
                    String dateStr = DateUtil.emptyString;
                    if (!TextUtils.isEmpty(dateStr)) {
                        dateView.setText(dateStr);
                    }
                }));
        findViewById(R.id.layout_right).setOnClickListener(v -> {
            // Submitting needs a non-blank date; initViews fills in today's date, so the field
            // starts out valid.
            if(ViewUtils.getTrimmedText(dateView).equals("")){
                Logger.toast(CommitOrderActivity.this,"请选择操作时间");
            }else {
                Map<String, String> reqParams = new HashMap<>();
                List<Map> goods = new ArrayList<>();
                // Each selected item becomes a map of six fields. With two items, goods becomes a
                // JSON array of two objects, and both carry the same s_client_address read from
                // the picker.
                for (GetBrand.InfoBeanX.InfoBean infoBeanx : infoBeans) {
                    Map good = new HashMap<>();
                    good.put("id_key", infoBeanx.getBrand_id());
                    good.put("amount", infoBeanx.getGoodNum());
                    good.put("price", infoBeanx.getBrand_price());
                    good.put("s_client_address", addressPicker.getText());
                    good.put("vou_id", infoBeanx.getVou_id());
                    good.put("brand_sort_id", infoBeanx.getBrand_sort_id());
                    goods.add(good);
                }
                reqParams.put("thrj", ViewUtils.getTrimmedText(dateView));
                reqParams.put("memo", ViewUtils.getTrimmedText(memoEdit));
                // goods is serialized to a JSON string because reqParams holds only string values.
                reqParams.put("goods", new Gson().toJson(goods));
                reqParams.put("client_id", clientId);
                Logger.log(logTag, reqParams.toString());
                // The tag saveOrders names this request; onFirstPair does not check the tag, as
                // this is the only request this screen sends.
                presenter.onResponse(
                        createPresenter().saveOrders(God.TOKEN, reqParams),
                        "saveOrders");
            }
        });
        // Going back posts a ChoseGoodEvent with doneChose and then closes without sending
        // anything.
        findViewById(R.id.layout_left).setOnClickListener(v -> {
            EventBus.getDefault().post(new ChoseGoodEvent("doneChose"));
            finish();
        });
    }

    @Override
    public void onFirstPair(String t, String requestTag) {
        // Only a reply whose message equals the exact success text closes the screen and posts
        // orderFinish. Any other message leaves the user on this screen with no feedback.
        EasyEntity easyEntity = new Gson().fromJson(t, EasyEntity.class);
        if (easyEntity.getMessage().equals("保存成功")) {
            Logger.toast(CommitOrderActivity.this, "保存成功");
            EventBus.getDefault().post(new BaseEvent<>("orderFinish"));
            finish();
        }
    }

    @Override
    public void onSecondPair(String t, String requestTag) {

    }
}
