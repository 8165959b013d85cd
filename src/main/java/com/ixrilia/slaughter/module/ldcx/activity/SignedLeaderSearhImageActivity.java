/*
 * Shows one sign-in record that arrives as JSON and loads its pictures into a grid.
 * onReceiveExtras parses the json extra into signInfo, and initData injects presenter and finds
 * the views. initViews uses both of these. It fills the title, time, place and remark, then asks
 * presenter to run a queryPicture call tagged queryPicture with the record's id_key and type 3.
 * onFirstPair parses the reply and sets a PicGridAdapter on the grid when the status is 200.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QdSelectMerger;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 领导查询签到详情界面
 */
public class SignedLeaderSearhImageActivity extends BaseActivity implements TwoArgCallback {
    /**
     * Extra key whose value is the JSON of a single QdSelectMerger.ListBean.
     */
    public static String jsonKey = "json";
    private QdSelectMerger.ListBean signInfo;
    /**
     * Filled by the component built in initData; initViews needs it there.
     */
    @Inject
    Callback2 presenter;
    private TextView timeView;
    private LinearLayout signed;
    private TextView addressView;
    private TextView remarkView;
    private GridViewForS imageGrid;
    private List<QueryPicGzrbDetails.InfoBean> infoBeanList = new ArrayList<>();
    @Override
    protected void onReceiveExtras(Bundle bundle) {
        String str = bundle.getString(jsonKey);
        if (str != null) {
            signInfo = new Gson().fromJson(str, QdSelectMerger.ListBean.class);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
        timeView = (TextView) findViewById(R.id.tv_qd_time);
        signed = (LinearLayout) findViewById(R.id.ll_signed);
        addressView = (TextView) findViewById(R.id.tv_qd_address);
        remarkView = (TextView) findViewById(R.id.tv_qd_remark);
        imageGrid = (GridViewForS) findViewById(R.id.gv_img_show);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signed_leader_searh_image;
    }

    @Override
    protected void initViews() {
        setTitleBar("签到详情", 0);
        if (signInfo != null) {
            // The index is turned into text before the check, so only an empty text form takes the
            // short title. For example, index 2 gives the staff name followed by 第2次签到.
            if (TextUtils.isEmpty("" + signInfo.getS_index())) {
                setTitleBar(signInfo.getS_qd_staff_nm() + "签到", 0);
            } else {
                setTitleBar(signInfo.getS_qd_staff_nm() + "第" + signInfo.getS_index() + "次签到", 0);
            }
            timeView.setText(signInfo.getS_qd_date());
            addressView.setText(signInfo.getS_qd_place());
            remarkView.setText(signInfo.getS_qd_remark());
            Map<String, String> map = getCommonParams();
            map.put("id_key", String.valueOf(signInfo.getId_key()));
            map.put("type", "3");
            // The reply is handled by onFirstPair. A response routed to onSecondPair is ignored,
            // so the grid stays empty in that case.
            presenter.onResponse(createPresenter().queryPicture(God.TOKEN, map), "queryPicture");
        }
    }
    @Override
    public void onFirstPair(String response, String tag) {
        // The tag is not checked, because queryPicture is the only request this screen sends.
        QueryPicGzrbDetails details = new Gson().fromJson(response, QueryPicGzrbDetails.class);
        // Status is null-checked and then compared as text; any status other than 200 leaves the
        // grid untouched.
        if (details.getStatus() != null && details.getStatus().equals("200")) {
            infoBeanList = details.getInfo();
            // infoBeanList takes the parsed value even when it is null, but the adapter is only
            // set for a non-null list.
            if (infoBeanList != null) {
                imageGrid.setAdapter(new PicGridAdapter(this, R.layout.item_publish, infoBeanList, false));
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onSecondPair(String response, String tag) {

    }
}
