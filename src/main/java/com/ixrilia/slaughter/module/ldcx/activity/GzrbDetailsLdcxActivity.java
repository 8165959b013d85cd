/*
 * Shows the details of one work daily report. The report arrives as JSON and fills the date, name
 * and content views, and its id_key is then used to request its pictures. The request goes through
 * presenter, and the JSON reply arrives in onFirstPair, which fills the picture grid when the
 * status is "200". onReceiveExtras must run before initViews, since initViews reads infoBean.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryDailyTeam;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GzrbDetailsLdcxActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    /**
     * Intent extra key under which the caller puts the report serialized as JSON.
     */
    public static String itemKey = "itemjson";
    Callback2 presenter;
    private TextView contentView2;
    private TextView nameView;
    private TextView dateView;
    private GridViewForS gridImages;
    private List<QueryPicGzrbDetails.InfoBean> pictures = new ArrayList<>();

    private QueryDailyTeam.InfoBean infoBean;


    @Override
    protected void onReceiveExtras(Bundle bundle) {
        String json = bundle.getString(itemKey);
        Gson gson = new Gson();
        // Gson maps the JSON onto the report bean; initViews later reads its date, staff name,
        // content and id.
        infoBean = gson.fromJson(json, QueryDailyTeam.InfoBean.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Builds the component with this activity as both module arguments and injects into it;
        // loadPictures relies on presenter being ready by then.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);

        contentView2 = (TextView) findViewById(R.id.tv_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        dateView = (TextView) findViewById(R.id.tv_date);
        gridImages = (GridViewForS) findViewById(R.id.gv_img_show);


    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_gzrb_details2;
    }

    @Override
    protected void initViews() {
        setTitleBar("工作日报详情", 0);

        dateView.setText(infoBean.getS_date());
        nameView.setText(infoBean.getStaff_nm());
        contentView2.setText(infoBean.getS_content());
        // Appending an empty string turns the numeric id into the string key the picture query
        // takes.
        loadPictures(infoBean.getId_key() + "");

    }

    @Override
    protected void initListeners() {

    }


    private void loadPictures(String key) {
        //获取图片
        Map<String, String> params = getPicParams(key, AppPaths.gzrbPicType);

        // The tag names the request; the reply comes back through this activity's callback
        // methods.
        presenter.onResponse(createPresenter().queryPicture(God.TOKEN, params), "queryPicture");


    }


    @Override
    public void onFirstPair(String json, String tag) {

        Gson gson = new Gson();
        QueryPicGzrbDetails queryPicture = gson.fromJson(json, QueryPicGzrbDetails.class);

        // Any other status leaves the grid empty, and a null info list is skipped so the adapter
        // is never built on null.
        if (queryPicture.getStatus().equals("200")) {
            pictures = queryPicture.getInfo();
            if (pictures != null) {
                PicGridAdapter adapter = new PicGridAdapter(GzrbDetailsLdcxActivity.this, R.layout.item_publish, pictures, false);
                gridImages.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onSecondPair(String json, String tag) {

    }
}
