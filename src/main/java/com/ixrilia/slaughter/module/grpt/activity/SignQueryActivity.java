/*
 * Lists the current user's sign records for one date. Each row shows its type, address, remark, a
 * small map and a photo grid that loads on demand. The date starts as today and changes through a
 * calendar popup shown when the window gains focus, and both paths send querySignInfo through the
 * injected presenter. onFirstPair routes replies by tag: "querySignInfo" rebuilds the list through
 * showSignList, and any other tag is a row position whose photos are cached in picsByPosition. Row
 * maps share one LocationClient, with one listener per MapView tracked in listenersByMap, and are
 * located only while the list is not scrolling.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.component.location.MyLocationListener;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.PhotoPreviewPopup;
import com.ixrilia.slaughter.module.grpt.adapter.PublishGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.entity.SignInfo;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.calendar.CalendarView;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SignQueryActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    @Inject
    Callback2 presenter;

    /**
     * Holds only the listener created by the most recent locateSignItem call.
     */
    private BDLocationListener locationListener;

    private LocationClient locationClient;

    private LocationClientOption locationOption;

    private ListView listView;

    private CalendarView filterPopup;

    /**
     * Sent as s_qd_date and shown in the title; starts as DateUtil.getToday().
     */
    private String queryDate = DateUtil.getToday();

    private ViewHolderListAdapter signAdapter;

    /**
     * True in any scroll state other than idle; convert skips locating row maps while it is set.
     */
    private boolean scrolling = false;

    /**
     * Photo lists keyed by row position in the current adapter; a missing key means that row's
     * pictures have not been fetched. Cleared whenever a new record list is shown, since the
     * positions then point to other records.
     */
    private Map<Integer, List<QueryPicGzrbDetails.InfoBean>> picsByPosition = new HashMap<>();

    /**
     * Every picture fetched for any row. The preview popup receives only the tapped row's list.
     */
    private List<QueryPicGzrbDetails.InfoBean> allPics = new ArrayList<>();

    /**
     * The location listener currently registered for each row map.
     */
    private Map<MapView, BDLocationListener> listenersByMap = new HashMap<>();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, so the popup is shown again each time; it is
        // created only once, but its listener is set again on each showing.
        if (hasFocus) {
            if (null == filterPopup) {
                filterPopup = DialogHelper.createCalendar(this, DateUtil.getToday());
            }
            filterPopup.showAsDropDown(commonBar, 0, 0);
            filterPopup.setOnDateSelectListener(new CalendarView.OnDateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    // queryDate is replaced before buildQueryParams reads it, and the title is
                    // then updated to match.
                    queryDate = date;
                    presenter.onResponse(RetrofitManager.createService(SignQueryActivity.this)
                            .querySignInfo(God.TOKEN, buildQueryParams()), "querySignInfo");
                    commonBar.setTitleText("签到查询(" + queryDate + ")");
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl
                .builder()
                .setAppModule(new CurrencyModule(this,this))
                .build()
                .inject(SignQueryActivity.this);
        listView = (ListView) findViewById(R.id.lv_signed_search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_query;
    }

    @Override
    protected void initViews() {
        setTitleBar("签到查询(" + queryDate + ")", 0);
        // The client uses the application context; these options are built once here and applied
        // again on each locateSignItem call.
        locationClient = new LocationClient(getApplicationContext());
        locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        locationOption.setCoorType("bd09ll");//设置返回经纬度坐标类型
        locationOption.setScanSpan(5000);//设置发起定位请求的间隔，单位ms
        locationOption.setIsNeedAddress(true);//设置是否需要地址信息
        locationOption.setNeedDeviceDirect(true);//设置是否需要设备方向结果

        // First query, for today; the result arrives in onFirstPair with the tag "querySignInfo".
        presenter.onResponse(RetrofitManager.createService(this).querySignInfo(God.TOKEN, buildQueryParams()), "querySignInfo");
    }

    /**
     * 组装签到查询参数
     */
    private Map<String, String> buildQueryParams() {
        Map<String, String> data = new HashMap<String, String>();
        // Only the date and the logged-in user's id are sent, so the reply holds that user's
        // records for that date.
        data.put("s_qd_date", queryDate);
        data.put("sUrid", God.sLogin.getInfo().getUsrid());
        Logger.log(TAG, data.toString());
        return data;
    }

    @Override
    protected void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // default comes first in the source but SCROLL_STATE_IDLE still matches its own
                // case; touch and fling states set the flag.
                switch (scrollState) {
                    default:
                        scrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrolling = false;
                        if (null != signAdapter) {
                            // Rebinding the rows on idle lets convert locate the maps it skipped
                            // while scrolling.
                            signAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onFirstPair(String response, String tag) {
        // Any other tag is taken as a row position, because photo requests use the position as
        // their tag.
        if (tag.equals("querySignInfo")) {
            SignInfo signinfo = new Gson().fromJson(response, SignInfo.class);
            if (signinfo.getStatus().equals("200")) {
                List<SignInfo.InfoBean> info = signinfo.getInfo();
                if (info != null) {
                    // An empty list still reaches showSignList after the toast, so records from an
                    // earlier date are replaced.
                    if (info.size() == 0) {
                        Logger.toast(SignQueryActivity.this, "没有签到记录");
                    }
                    showSignList(info);
                }
            }

        } else {
            // A tag of "4", for example, stores this reply's pictures under row 4 of the current
            // list.
            int position = Integer.parseInt(tag);
            QueryPicGzrbDetails queryPicGzrbDetails = new Gson().fromJson(response, QueryPicGzrbDetails.class);
            if (queryPicGzrbDetails != null) {
                if (queryPicGzrbDetails.getStatus().equals("200")) {
                    // put replaces any earlier list for this row, while allPics keeps growing
                    // until showSignList clears it.
                    picsByPosition.put(position, queryPicGzrbDetails.getInfo());
                    // Rows are rebound only when pictures came back; an empty reply still stores
                    // the empty list.
                    if (queryPicGzrbDetails.getInfo().size() > 0 && null != signAdapter) {
                        signAdapter.notifyDataSetChanged();
                    }
                    allPics.addAll(queryPicGzrbDetails.getInfo());
                }
            }
        }
    }

    @Override
    public void onSecondPair(String response, String tag) {

    }

    private void showSignList(List<SignInfo.InfoBean> info) {
        if (info != null) {
            // Cached pictures and row listeners belong to the previous list's positions, so they
            // are dropped before the new adapter is set.
            picsByPosition.clear();
            allPics.clear();
            for (BDLocationListener listener : listenersByMap.values()) {
                // Each listener from the previous list is taken off the shared client before the
                // map of listeners is emptied.
                locationClient.unRegisterLocationListener(listener);
            }
            listenersByMap.clear();
            signAdapter = new ViewHolderListAdapter<SignInfo.InfoBean>(this, R.layout.item_signed_search, info) {
                @Override
                public void convert(final CommonViewHolder holder, final SignInfo.InfoBean t, final int position) {
                    // Rows are numbered from 1, so position 0 shows "1".
                    holder.setText(R.id.tv_signed_number, String.valueOf(position + 1));
                    holder.setText(R.id.tv_signed_time, (info.get(position).getS_qd_date()));
                    holder.setText(R.id.tv_signed_adress, (info.get(position).getS_qd_place()));
                    holder.setText(R.id.tv_remarks, "备注:" + (info.get(position).getS_qd_remark()));
                    // Codes match SignActivity's signType: "1" start of work, "2" client visit,
                    // "3" end of work; any other code leaves the label empty.
                    switch (info.get(position).getZ_type()) {
                        case "1":
                            holder.setText(R.id.tv_type, "上班签到");
                            break;
                        case "2":
                            holder.setText(R.id.tv_type, "拜访客户");
                            break;
                        case "3":
                            holder.setText(R.id.tv_type, "下班签退");
                            break;
                        default:
                            holder.setText(R.id.tv_type, "");
                            break;
                    }
                    MapView mapView = (MapView) holder.findView(R.id.bmapView);
                    // The grid is shown only when the row was toggled open and its pictures are
                    // cached; otherwise it is hidden and the plain icon is shown.
                    if (t.isGvShow() && picsByPosition.get(position) != null) {
                        holder.findView(R.id.gv_signed_search).setVisibility(View.VISIBLE);
                        holder.setImageResource2(R.id.img_search_pic, R.drawable.kh_pic_h);
                        PublishGridAdapter gridAdapter = new PublishGridAdapter(context, picsByPosition.get(position), 1);
                        GridViewForS gv = (GridViewForS) holder.findView(R.id.gv_signed_search);
                        gv.setAdapter(gridAdapter);
                    } else {
                        holder.findView(R.id.gv_signed_search).setVisibility(View.GONE);
                        holder.setImageResource2(R.id.img_search_pic, R.drawable.kh_pic);
                    }

                    //地图相关代码
                    if (TextUtils.isEmpty(t.getS_longitude()) || TextUtils.isEmpty(t.getS_latitude())) {
                        // A record missing either coordinate gets no map.
                        mapView.setVisibility(View.GONE);
                    } else {
                        mapView.setVisibility(View.VISIBLE);
                        if (!scrolling) {//滚动中不定位
                            locateSignItem(mapView, t, position);
                        }
                    }

                    //查看照片按钮监听
                    holder.findView(R.id.img_search_pic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle decides between opening and closing from the grid's
                            // visibility, not from the row's flag.
                            if (holder.findView(R.id.gv_signed_search).getVisibility() == View.GONE) {
                                t.setGvShow(true);
                                holder.setImageResource2(R.id.img_search_pic, R.drawable.kh_pic_h);
                                // Pictures are fetched once per row, with the position as tag so
                                // onFirstPair can parse it back into a key. If they are already
                                // cached, rebinding shows the grid because the flag is now set.
                                if (picsByPosition.get(position) == null) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("id_key", String.valueOf(t.getId_key()));
                                    map.put("type", "3");
                                    presenter.onResponse(SignQueryActivity.this.createPresenter().queryPicture(God.TOKEN, map), position + "");
                                } else {
                                    notifyDataSetChanged();
                                }
                            } else {
                                t.setGvShow(false);
                                holder.setImageResource2(R.id.img_search_pic, R.drawable.kh_pic);
                                holder.findView(R.id.gv_signed_search).setVisibility(View.GONE);
                            }
                        }
                    });
                    GridViewForS gridView = (GridViewForS) holder.findView(R.id.gv_signed_search);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            // The preview gets only this row's cached list, opened at the tapped
                            // index.
                            new PhotoPreviewPopup(context, view, picsByPosition.get(position), pos).showPreview(true);
                        }
                    });
                }
            };
            listView.setAdapter(signAdapter);
        }
    }

    /**
     * Each call registers a listener on the shared client, replacing the one this map had, and
     * starts it, handing it this row's stored coordinates and position.
     */
    private void locateSignItem(MapView mapView, SignInfo.InfoBean t, int position) {
        // Hides the zoom controls and the map's second child, then sets a normal map type at zoom
        // level 17.
        hideZoomControls(mapView);
        mapView.getMap().setMyLocationEnabled(true);
        mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        locationListener =
                new MyLocationListener(mapView.getMap(),
                        ViewUtils.parseDoubleSafe(t.getS_longitude()),
                        ViewUtils.parseDoubleSafe(t.getS_latitude()),
                        position);
        locationClient.registerLocationListener(locationListener);//注册监听函数
        // Keyed by MapView instance, so a reused row view keeps one listener; put returns null the
        // first time a map is bound.
        BDLocationListener previous = listenersByMap.put(mapView, locationListener);
        if (previous != null) {
            locationClient.unRegisterLocationListener(previous);
        }

        // Options are applied again and the client started on every call, including for maps that
        // were already located.
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        if (null != locationClient) {
            // Stops the shared client used by every row map; the null check covers the case where
            // initViews never created it.
            locationClient.stop();
        }
        super.onDestroy();
    }

    protected void hideZoomControls(MapView mapView) {
        // 遍历所有 child 找 ZoomControl
        View zoom = null;
        // Hides the first ZoomControls child found; nothing changes if there is none.
        int childCount = mapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        if (zoom != null) zoom.setVisibility(View.GONE);


        // 遍历所有 child 找 Zoom
        View easyZoom = null;
        // Scans again with the same test and hides the first ZoomControls child if one is present.
        int easyChildCount = mapView.getChildCount();
        for (int i = 0; i < easyChildCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                easyZoom = child;
                break;
            }
        }
        // After the scans the compass is enabled and child 1 is hidden, which needs the map view
        // to have at least two children.
        if (easyZoom != null) easyZoom.setVisibility(View.GONE);
        //显示指南针
        mapView.getMap().getUiSettings().setCompassEnabled(true);
        //隐藏地图的第二个子视图
        mapView.getChildAt(1).setVisibility(View.GONE);
    }


}
