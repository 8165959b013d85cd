/*
 * Detail screen for one notice, news item or meeting notice. initData reads the model type and id
 * from the intent, initViews picks the title, and onReloadClick sends queryHyInfo for type 3 or
 * queryGGInfo otherwise. onFirstPair maps either reply's fields onto the same three text views.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.GsggInfoEntity;
import com.ixrilia.slaughter.module.grpt.entity.HytzInfo;
import com.google.gson.Gson;

import java.util.Map;

/**
 * One news item, notice or meeting notice, opened from GgModelActivity with the same
 * EXTRA_MODEL_TYPE (1 公司公告, 2 集团新闻, 3 会议通知) and the row's EXTRA_ID_KEY. Meetings are read
 * from HyInfo, the other two from GGInfo.
 */
public class GgInfoModelActivity extends BaseActivity implements TwoArgCallback {

    Callback2 presenter;

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private int modelType;
    private String idKey;

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
        // A missing extra gives 0, which sets no title bar and is read as a notice through GGInfo.
        modelType = getIntent().getIntExtra(GgModelActivity.EXTRA_MODEL_TYPE, 0);
        idKey = getIntent().getStringExtra(GgModelActivity.EXTRA_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gg_info;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        switch (modelType) {
            case 1:
                setTitleBar("公司公告", 0);
                break;
            case 2:
                setTitleBar("集团新闻", 0);
                break;
            case 3:
                setTitleBar("会议通知", 0);
                break;
        }
    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        Map<String, String> params = getCommonParams();
        params.put("id_key", idKey);
        if (modelType == 3) {
            // Calls go through RetrofitManager.createService directly; the tag tells onFirstPair
            // which entity the reply holds.
            presenter.onResponse(RetrofitManager.createService(this).queryHyInfo(God.TOKEN, params), "HyInfo");
        } else {
            presenter.onResponse(RetrofitManager.createService(this).queryGGInfo(God.TOKEN, params), "GGInfo");
        }
    }

    @Override
    public void onFirstPair(String response, String tag) {
        if (tag.equals("HyInfo")) {
            HytzInfo.InfoBean info = new Gson().fromJson(response, HytzInfo.class).getInfo();
            // A reply with no info leaves the views as they were.
            if (info != null) {
                // Meetings show meet_title and create_time; notices and news show title and
                // up_date; both use content_c.
                show(info.getMeet_title(), info.getCreate_time(), info.getContent_c());
            }
        } else {
            GsggInfoEntity.InfoBean info = new Gson().fromJson(response, GsggInfoEntity.class).getInfo();
            if (info != null) {
                show(info.getTitle(), info.getUp_date(), info.getContent_c());
            }
        }
    }

    private void show(String title, String time, String content) {
        titleView.setText(title);
        timeView.setText(time);
        contentView.setText(content);
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // The reload view's click runs onReloadClick again with the same type and id.
        showReloadView();
    }
}
