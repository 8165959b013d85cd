/*
 * Shows the pictures of one record in a grid, fetched from the server, and lets the user delete
 * them. Extras supply the record id, a type and whether editing is allowed. initViews sends these
 * as the picture query, and onFirstPair parses each reply according to its tag. A deletion starts
 * from an EventBus "picIdKey" event carrying the picture's key, and a successful delete reply
 * makes the adapter drop its selected item. The activity registers with EventBus in initData and
 * unregisters in onDestroy.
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
public class PicImgGrid2Activity extends BaseActivity implements CallbackContracts.TwoArgCallback {
    /**
     * Injected in initData through a component built with this activity as the callback, so
     * replies come back to onFirstPair and onSecondPair.
     */
    @Inject
    Callback2 presenter;

    private GridViewForS gridView;
    List<QueryPicGzrbDetails.InfoBean> pictures = new ArrayList<>();
    private PicGridAdapter adapter;
    public static String KEY_JSON = "json";
    public static String KEY_IS_EDIT = "ISedit";
    public static String KEY_ID = "idKey";
    public static String KEY_TYPE = "type";
    /**
     * Passed to the adapter; stays true when the extra is missing.
     */
    private boolean isEdit = true;
    private String idKeyValue = "";
    private String typeValue = "";

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);//***注销事件
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection has to happen before initViews or onEvent uses the presenter.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this)).build().inject(this);
        EventBus.getDefault().register(this);//***注册事件
        gridView = (GridViewForS) findViewById(R.id.gv_img_show);

    }


    @Override
    protected void onReceiveExtras(Bundle savedInstanceState) {
        super.onReceiveExtras(savedInstanceState);
        isEdit = savedInstanceState.getBoolean(KEY_IS_EDIT, true);
        // getString gives null for a missing key, and that null is passed on to getPicParams.
        idKeyValue = savedInstanceState.getString(KEY_ID);
        typeValue = savedInstanceState.getString(KEY_TYPE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_img_grid;
    }

    //***订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event){
        switch (event.getType()){
            // After a dialog closes the grid is refreshed; adapter is null until a non-empty query
            // result arrives, and then the refresh is skipped.
            case "dialogDimiss":  //当对话框dismiss时
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case "picIdKey":  //删除图片
                String idKey = event.getKey();
                // The "deletePicture" tag routes the reply to the matching case in onFirstPair.
                presenter.onResponse(createPresenter().deletePicture(God.TOKEN, getParams(idKey, AppPaths.PICTURE_PATH)), "deletePicture");
                break;

        }
    }

    @Override
    protected void initViews() {
        setTitleBar("浏览图片信息", 0);
        // Uses the id and type read in onReceiveExtras; the reply is tagged "queryPicture".
        presenter.onResponse(createPresenter().queryPicture(God.TOKEN, getPicParams(idKeyValue, typeValue)), "queryPicture");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String responseInfo, String tag) {
        switch (tag) {
            case "queryPicture":
                QueryPicGzrbDetails temPictureDetails;
                Gson gsonTd = new Gson();
                temPictureDetails = gsonTd.fromJson(responseInfo, QueryPicGzrbDetails.class);
                // Only status "200" changes the grid; any other status leaves it as it was.
                if (temPictureDetails.getStatus().equals("200")) {
                    pictures = temPictureDetails.getInfo();
                    if (pictures != null) {
                        // An empty list shows the no-data view and no adapter is created.
                        if (pictures.size() == 0) {
                            showNoDataView();
                        } else {
                            /** 创建适配器 */
                            adapter = new PicGridAdapter(PicImgGrid2Activity.this, R.layout.item_publish, pictures, isEdit);
                            /** 设置适配器内容*/
                            gridView.setAdapter(adapter);
                        }
                    }
                }
                break;
            case "deletePicture":
                CommonEntity commonEntity;
                Gson gsonDp = new Gson();
                commonEntity = gsonDp.fromJson(responseInfo, CommonEntity.class);
                if (commonEntity.getStatus().equals("200")) {
                    Logger.toast(this, commonEntity.getMessage());
                    // Removes the item the adapter has marked as selected, once the server
                    // confirms the delete.
                    adapter.removeSelectedItem();
                }
        }
    }

    @Override
    public void onSecondPair(String extra, String tag) {
    }

}
