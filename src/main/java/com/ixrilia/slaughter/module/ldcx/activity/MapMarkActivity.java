/*
 * Shows on a Baidu map one marker for each client passed in the "clientItem" extra, together with
 * the device's live location. onReceiveExtras parses the client list. initListeners sets up the
 * map, starts location updates, adds the markers and registers the touch handlers. A marker tap
 * reverse-geocodes that marker's point and then opens an info window with the client's name and
 * address. Markers, clientList and points share one index: each marker stores its position as the
 * "info" int in its extra bundle.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.QueryClientArea;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MapMarkActivity extends BaseActivity {
    MapView mapView;
    BaiduMap baiduMap;
    private List<QueryClientArea.InfosBean> clientList;
    /**
     * Receives periodic location fixes from locationClient; it updates the blue location dot and
     * centres the camera once.
     */
    public MyLocationListener locationListener = new MyLocationListener();
    LocationClient locationClient;
    /**
     * Cleared by the first location fix, so the camera jumps to the user only once and later fixes
     * just move the location dot.
     */
    boolean firstFix = true;
    private GeoCoder geoCoder;
    private double latitude, longitude;
    /**
     * Filled in the same order as clientList by addClientMarkers, so points.get(i) is the position
     * of client i.
     */
    private List<LatLng> points = new ArrayList<>();

    @Override
    protected void onReceiveExtras(Bundle extras) {
        String clientListStr = extras.getString("clientItem", "");
        // The extra must hold a QueryClientArea JSON; only its infos list is kept.
        clientList = new Gson().fromJson(clientListStr, QueryClientArea.class).getInfos();
    }


    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_mark;
    }

    @Override
    protected void initViews() {

        setTitleBar("客户地理位置", 0);

        mapView = (MapView) findViewById(R.id.bmapView);
        // Removes the MapView's child view at index 1.
        mapView.removeViewAt(1);

    }

    @Override
    protected void initListeners() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));


        geoCoder = GeoCoder.newInstance();

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // bd09ll asks for Baidu's latitude/longitude coordinates, which match the map's LatLng
        // values; a scan span of 1000 ms requests a fix about every second.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
        addClientMarkers();
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press centres the map on the pressed point at zoom 18, without animation.
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(latLng)
                        .zoom(18)
                        .build();
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // Reads the client index that addClientMarkers stored in this marker.
                int i = bundle.getInt("info");

                showAddressWindow(marker, points.get(i));
                // Returning true marks the tap as handled.
                return true;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open address window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

    }

    /**
     * Clears all overlays, then adds one marker per client at its s_latitude/s_longitude, which
     * are converted with ViewUtils.parseDoubleSafe. All markers share a single icon bitmap.
     */
    private void addClientMarkers() {

        baiduMap.clear();

        final BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_dw);

        if (clientList != null) {

            for (int i = 0; i < clientList.size(); i++) {
                QueryClientArea.InfosBean r = clientList.get(i);

                LatLng p1 = new LatLng(ViewUtils.parseDoubleSafe(r.getS_latitude()),
                        ViewUtils.parseDoubleSafe(r.getS_longitude()));

                points.add(p1);

                OverlayOptions option = new MarkerOptions()
                        .position(p1)
                        .icon(bitmap);

                Marker mMarker = (Marker) baiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                // The loop index i is stored so the click handlers can find both the client and
                // its point.
                bundle.putInt("info", i);
                mMarker.setExtraInfo(bundle);

            }

        }

    }

    /**
     * 地址解析并显示弹窗
     */
    private void showAddressWindow(Marker marker, LatLng point) {
        // Starts an asynchronous reverse geocode of the point; the result arrives in
        // onGetReverseGeoCodeResult below, which builds and shows the window.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }


            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // On failure it shows a "cannot find this address" toast but still goes on to show
                // a window, using the stored client address or just the name.
                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapMarkActivity.this, "找不到该地址！", Toast.LENGTH_SHORT).show();

                }
                Bundle bundle = marker.getExtraInfo();
                int i = bundle.getInt("info");

                final TextView textView = new TextView(MapMarkActivity.this);
                final QueryClientArea.InfosBean info = clientList.get(i);


                String myAddress = "";
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    myAddress = reverseGeoCodeResult.getAddress();
                }

                textView.setBackgroundResource(R.drawable.shape_white_5corner);
                textView.setPadding(30, 20, 30, 20);

                LatLng ll = marker.getPosition();
                //将地理位置坐标转化为手机屏幕的像素坐标点
                Point p = baiduMap.getProjection().toScreenLocation(ll);
                // The window's anchor is moved 47 screen pixels above the marker and converted
                // back to a map coordinate.
                p.y -= 47;
                LatLng ll1 = baiduMap.getProjection().fromScreenLocation(p);
                // The stored client address wins over the geocoded one. For example, with name
                // "A", stored address "X" and geocoded "Y" the text is "A,X"; with no stored
                // address it is "A,Y"; with neither it is just "A".
                if (TextUtils.isEmpty(myAddress) && TextUtils.isEmpty(info.getClient_address())) {
                    textView.setText(info.getClient_nm());

                } else {
                    if (TextUtils.isEmpty(info.getClient_address())) {
                        textView.setText(info.getClient_nm() + "," + myAddress);
                    } else {
                        textView.setText(info.getClient_nm() + "," + info.getClient_address());
                    }
                }
                // The -47 y offset lifts the window further above the anchor point.
                baiduMap.showInfoWindow(new InfoWindow(textView, ll1, -47));

            }

        });
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Location updates are stopped and the geocoder is released before the MapView is
        // destroyed.
        locationClient.stop();
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
// 关闭定位并销毁mapView.
        mapView.onDestroy();
        // With mapView set to null, a late location callback returns at the guard in
        // onReceiveLocation instead of touching the destroyed map.
        mapView = null;
        super.onDestroy();

    }


    public class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores empty fixes and any fix that arrives after onDestroy.
            if (bdLocation == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
// 方向信息，顺时针0-360
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();

            // The raw coordinates of the latest fix are kept in the activity's fields.
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            baiduMap.setMyLocationData(locData);

            // Only the first fix animates the camera to the user at zoom 18.
            if (firstFix) {

                firstFix = false;
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(point).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

}
