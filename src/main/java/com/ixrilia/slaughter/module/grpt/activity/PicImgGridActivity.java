/*
 * Shows a grid of pictures passed in as JSON through the intent, with optional deletion.
 * onReceiveExtras parses the JSON and copies each entry's URL and id key into the list type the
 * adapter takes, and initViews binds that list to the grid. A "picIdKey" EventBus event sends a
 * delete request. Its reply, tagged "deletePicture", removes the adapter's selected item when the
 * status is "200". EventBus registration lasts from initData until onDestroy.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.CustomInfoQueryPicture;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//向gridview里面添加图片
public class PicImgGridActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {
    /**
     * Injected in initData with this activity as the callback that receives replies.
     */
    @Inject
    Callback2 presenter;

    private GridViewForS gridView;
    /**
     * Filled once from the intent JSON; the same list object is handed to the adapter.
     */
    List<QueryPicGzrbDetails.InfoBean> pictures = new ArrayList<>();
    private PicGridAdapter adapter;
    public static String KEY_JSON = "json";
    public static String KEY_IS_EDIT = "ISedit";
    private boolean isEdit = true;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//***注销事件
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before the presenter is used by onEvent.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this)).build().inject(this);
        EventBus.getDefault().register(this);//***注册事件
        gridView = (GridViewForS) findViewById(R.id.gv_img_show);

    }


    @Override
    protected void onReceiveExtras(Bundle savedInstanceState) {
        super.onReceiveExtras(savedInstanceState);
        // A missing key defaults to editable.
        isEdit = savedInstanceState.getBoolean(KEY_IS_EDIT, true);
        String json = savedInstanceState.getString(KEY_JSON);
        // The extra under KEY_JSON is parsed as an object holding an info list of pictures.
        CustomInfoQueryPicture customInfo = new Gson().fromJson(json, CustomInfoQueryPicture.class);
        List<CustomInfoQueryPicture.InfoBean> infoBeans = customInfo.getInfo();
        for (CustomInfoQueryPicture.InfoBean bean : infoBeans) {
            // Only the URL and id key are copied; the new bean's other fields keep their defaults.
            QueryPicGzrbDetails.InfoBean infoBean = new QueryPicGzrbDetails.InfoBean();
            infoBean.setS_pic_url(bean.getS_pic_url());
            infoBean.setId_key(bean.getId_key());
            pictures.add(infoBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_img_grid;
    }

    //***订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event){
        switch (event.getType()){
            case "dialogDimiss":  //当对话框dismiss时
                // After a dialog closes, the grid is redrawn from the adapter's current data.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case "picIdKey":  //删除图片
                String idKey = event.getKey();
                // The "deletePicture" tag routes the reply to onFirstPair.
                presenter.onResponse(createPresenter().deletePicture(God.TOKEN, getParams(idKey, AppPaths.PICTURE_PATH)), "deletePicture");
                break;

        }
    }

    @Override
    protected void initViews() {
        setTitleBar("浏览图片信息", 0);
        // Built from the list filled in onReceiveExtras; isEdit is passed through to the adapter.
        adapter = new PicGridAdapter(PicImgGridActivity.this, R.layout.item_publish, pictures, isEdit);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String responseInfo, String tag) {
        switch (tag) {
            case "deletePicture":
                CommonEntity commonEntity;
                Gson gsonDp = new Gson();
                commonEntity = gsonDp.fromJson(responseInfo, CommonEntity.class);
                // Any status other than "200" leaves the grid unchanged.
                if (commonEntity.getStatus().equals("200")) {
                    Logger.toast(this, commonEntity.getMessage());
                    adapter.removeSelectedItem();
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String extra, String tag) {
    }

}
