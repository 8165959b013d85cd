/*
 * Shows a Baidu map with a single marker at fixed coordinates, using the client list from the
 * "clientItem" extra only for the marker's popup. initData binds the map and sets zoom 14.
 * initViews adds the marker, and initListeners registers the tap handlers. Tapping the marker
 * opens a popup with the address and name of the client at the index stored in the marker, which
 * is always 0. Tapping that popup moves the marker and closes it.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.widget.Button;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.QueryClientArea;
import com.ixrilia.slaughter.util2.Logger;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.List;

public class MapMarkActivityX extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;

    private List<QueryClientArea.InfosBean> clientList;

    /**
     * Used as the longitude of the one marker that addSampleMarker places.
     */
    private double defaultLongitude = 116.400244;


    @Override
    protected void onReceiveExtras(Bundle extras) {
        String clientListStr = extras.getString("clientItem", "");
        // The extra must hold a QueryClientArea JSON; only its infos list is kept.
        clientList = new Gson().fromJson(clientListStr, QueryClientArea.class).getInfos();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // baiduMap is assigned here and then used by initViews and initListeners, so this must run
        // before them.
        mapView = (MapView) findViewById(R.id.bmapView);

        baiduMap = mapView.getMap();
        // 设置缩放级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_mark;
    }

    @Override
    protected void initViews() {
        setTitleBar("客户地理位置", 0);
        // Needs baiduMap from initData and a non-null clientList from the extras.
        addSampleMarker();
    }

    @Override
    protected void initListeners() {
        // Tapping empty map closes the popup.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                final Bundle bundle = marker.getExtraInfo();

                // The only marker stores 0 here, so the popup always shows the first entry in
                // clientList.
                int index = bundle.getInt("info");

                // The Button is never added to a layout; BitmapDescriptorFactory.fromView below
                // turns it into a bitmap, so the only click that works is the InfoWindow's own
                // listener.
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.popup);
                // Reads clientList at the stored index, so the list needs at least one entry.
                button.setText("地址:" + clientList.get(index).getClient_address() +
                        "\n公司:" + clientList.get(index).getClient_nm());


                button.setTextColor(getResources().getColor(R.color.balck));
                button.setBackgroundResource(R.drawable.shape_white_5corner);

                //设置infoWdindw的点击事件监听
                InfoWindow.OnInfoWindowClickListener goalInfoClickListener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        LatLng latLng = marker.getPosition();
                        // Each tap on the popup moves the marker 0.005 degrees north and 0.005
                        // degrees east; for example, latitude 10.000 becomes 10.005.
                        LatLng newLatLng = new LatLng(latLng.latitude + 0.005, latLng.longitude + 0.005);
                        marker.setPosition(newLatLng);
                        baiduMap.hideInfoWindow();
                    }
                };

                //创建infoWindow
                LatLng latLng = marker.getPosition();
                // The -47 y offset places the popup above the marker's position.
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), latLng, -47, goalInfoClickListener);
                //根据创建的infoWindow在需要的位置将其显示出来
                baiduMap.showInfoWindow(infoWindow);
                // Returning true marks the marker tap as handled.
                return true;
            }
        });

    }

    private void addSampleMarker() {

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_dw);
        // Calls clientList.size(), so this runs only when the extras produced a list.
        Logger.log("tttttt", "" + clientList.size());

        LatLng p35 = new LatLng(39.963175, defaultLongitude);

        // The anchor at (0.5, 0.5) puts the icon's centre on the point, and the marker cannot be
        // dragged.
        OverlayOptions options = new MarkerOptions()
                //设置标记覆盖物位置坐标
                .position(p35)
                //设置标记图标
                .icon(bitmap)
                // 设置锚点
                .anchor(0.5f, 0.5f)
                // 设置Marker覆盖物的zIndex
                .zIndex(9)
                // 设置Marker覆盖物的是否允许拖拽。如果设置为true，用户可以拖拽此Marker覆盖物。
                .draggable(false);
        Marker mMarker = (Marker) baiduMap.addOverlay(options);
        Bundle bundle = new Bundle();
        // The marker-click handler reads this 0 back as its index into clientList.
        bundle.putInt("info", 0);
        mMarker.setExtraInfo(bundle);
    }


}
