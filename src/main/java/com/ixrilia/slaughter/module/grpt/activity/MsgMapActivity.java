/*
 * Shows the user's position on a Baidu map and plots nearby clients within a radius chosen on a
 * seek bar. A location client reports a fix every 5 seconds into latitude and longitude. Releasing
 * the seek bar sends those coordinates and the radius to the server through the presenter, and the
 * reply comes back in getDataFromServer. That reply replaces locationEntities, and
 * showClientMarkers then redraws the search circle and one marker per client, storing each
 * marker's list index in its extra bundle. Tapping a marker uses that index to look up
 * markerLatLngs and starts a reverse geocode of the point.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.KHLocationEntity;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户地理位置page
 */

public class MsgMapActivity extends BaseActivity implements InterfaceGetElement {


    /**
     * Map widget; onDestroy sets it to null, and the location listener checks for that before
     * touching the map.
     */
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Created with the activity so that initViews can register it with the location client.
     */
    public MyLocationListener locationListener = new MyLocationListener();
    LocationClient locationClient;
    /**
     * Last fix in bd09ll coordinates. MyLocationListener writes it, and the query and the search
     * circle read it; both values stay 0.0 until the first fix arrives.
     */
    private double latitude;
    private double longitude;
    /**
     * Sends the nearby-client request. This activity is passed as its InterfaceGetElement, so the
     * parsed result is delivered to getDataFromServer.
     */
    protected PresenterInterfaceX presenter;

    private TextView radiusText;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private SeekBar radiusSeekBar;


    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PresenterInterfaceX(this, this);
        radiusText = (TextView) findViewById(R.id.tv_radius);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.removeViewAt(1);
        mapView.showZoomControls(false);
        radiusSeekBar = (SeekBar) findViewById(R.id.seekbar_radius);
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Each seek bar step is 1000 metres, so progress 0 gives radius 0 and progress 5
                // gives 5000 metres.
                radius = 1000;// 步长为1000

                // 进度为0时半径为0

                radius *= progress;

                // The zoom follows the dragged radius at once, while the server query waits until
                // the thumb is released.
                updateZoomByRadius(radius);

                if (radius == 0) {
                    radiusText.setText("当前搜索的半径为:" + 0 + "米");
                } else {
                    // Integer division shows whole kilometres; radius is always a multiple of 1000
                    // here, so 5000 shows as 5.
                    radiusText.setText("当前搜索的半径为:" + radius / 1000 + "公里");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.log(logTag, "onStopTrackingTouch");
                // Querying only on release sends one request per drag rather than one per progress
                // step.
                queryAroundClients();

            }
        };
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_map;
    }


    @Override
    protected void initViews() {
        setTitleBar("客户地理位置", 0);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(1);

        // Created here and destroyed in onDestroy; reverseGeocodeMarker reuses this single
        // instance for every marker tap.
        geoCoder = GeoCoder.newInstance();

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes arrive as bd09ll latitude and longitude, the values the rest of this class passes
        // straight into LatLng.
        option.setCoorType("bd09ll");
        // Requests a new fix every 5000 ms, so latitude and longitude keep updating while the
        // screen is open.
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.start();

    }

    @Override
    protected void initListeners() {

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {//地图长点击事件监听
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press centres the map on the pressed point at zoom 18, closer than the
                // zoom 14 used for the first fix.
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18.0f).build());
                baiduMap.setMapStatus(update);

            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() { //maker点击事件监听
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The index was stored by showClientMarkers and matches positions in both
                // markerLatLngs and locationEntities.
                int index = marker.getExtraInfo().getInt("info");

                reverseGeocodeMarker(marker, markerLatLngs.get(index));
                // Returning true consumes the click.
                return true;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //点击地图，关闭infowindow
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }
        });


    }

    /**
     * 设置地图Zoom
     *
     * @param index Zoom级别
     */
    private void setMapZoom(int index) {
        // zoomTo changes only the zoom level and keeps the current centre.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(index));
    }


    @Override
    public void getDataFromServer(Object template, int currPage, int pageSize) {
        // The cast matches the BaseInfoEntityX class passed to the presenter in
        // queryAroundClients.
        BaseInfoEntityX basicInfoEntity = (BaseInfoEntityX) template;
        // Replaces the whole list, so markers from the previous query are not kept.
        locationEntities = basicInfoEntity.info;
        showClientMarkers();

    }

    private void queryAroundClients() {
        Map<String, String> params = getCommonParams();

        // Sends the latest fix, or 0.0 for both values before any fix has arrived.
        params.put("lat", String.valueOf(latitude));
        params.put("lon", String.valueOf(longitude));
        // Radius in metres, as set by the seek bar, sent under the key raidus.
        params.put("raidus", String.valueOf(radius));
        params.put("sUrid", God.sLogin.getInfo().getUsrid());


        // The result arrives later in getDataFromServer, which redraws the markers.
        presenter.getTypeObject("clientLocation/queryAroundClient", BaseInfoEntityX.class,
                params, KHLocationEntity.class);
    }

    /**
     * @param radius
     * 更新地图level
     */
    private void updateZoomByRadius(int radius) {
        // Radii above 60000 m fall through to level 9. For example, 5000 m is over 3500 but within
        // 7500 and gives 13, while exactly 3500 gives 14.
        int zoomValue = 9;
        if (radius <= 3500) {
            zoomValue = 14;
        } else if (radius <= 7500) {
            zoomValue = 13;
        } else if (radius <= 15000) {
            zoomValue = 12;
        } else if (radius <= 30000) {
            zoomValue = 11;
        } else if (radius <= 60000) {
            zoomValue = 10;
        }
        setMapZoom(zoomValue);
    }


    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        event.getDownTime();

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Clients from the latest query; marker index i refers to element i of this list.
     */
    List<KHLocationEntity> locationEntities = new ArrayList<>();


    private void showClientMarkers() {
        // clear removes every overlay, including the old circle and markers, so the circle is
        // drawn again before the new markers.
        baiduMap.clear();
        drawRadiusOverlay();
        // 标记下标与本次客户列表一一对应
        markerLatLngs.clear();
        BitmapDescriptor bitmap = null;
        int length = locationEntities.size();
        for (int i = 0; i < length; i++) {
            KHLocationEntity itemObject = locationEntities.get(i);
            // The count argument is 14, which is above 0, so the client name is always drawn on
            // the icon.
            bitmap = BitmapDescriptorFactory.fromBitmap(createMarkerIcon(R.drawable.img_map_draw, 14, itemObject.getS_client_nm()));

            // Coordinates come in as strings and pass through ViewUtils.parseDoubleSafe before
            // building the point.
            LatLng llA = new LatLng(ViewUtils.parseDoubleSafe(itemObject.getS_latitude()), ViewUtils.parseDoubleSafe(itemObject.getS_longitude()));
            // Added in the same loop step as the marker, so index i stays aligned between
            // markerLatLngs and locationEntities.
            markerLatLngs.add(llA);
            MarkerOptions ooA = new MarkerOptions().position(llA).icon(bitmap);
            Marker marker = (Marker) baiduMap.addOverlay(ooA);
            Bundle bundle = new Bundle();
            // Stores the list index so the click and geocode handlers can find this client.
            bundle.putInt("info", i);
            marker.setExtraInfo(bundle);
        }

    }


    /**
     * 创建Marker图标
     *
     * @param resourceId
     * @param count
     * @param clientNm
     */
    private Bitmap createMarkerIcon(int resourceId, int count, String clientNm) {
        // This is null when the drawable is not a BitmapDrawable, and width and height are then 0.
        Bitmap bitmap = getBitmapFromResource(resourceId);
        int width = bitmap != null ? bitmap.getWidth() : 0;
        int heigh = bitmap != null ? bitmap.getHeight() : 0;

        // The text size is the smaller of two values: width per character with one spare slot, or
        // a quarter of the height. Example: width 200, height 100 and a 4-character name give
        // 200/5 = 40 against 25, so the size is 25 px.
        int pixValue = width / (clientNm.length() + 1) > (int) (heigh * 0.25) ? (int) (heigh * 0.25) : width / (clientNm.length() + 1);
        Bitmap result = Bitmap.createBitmap(width, heigh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        // Source and destination are the same rectangle, so the image is copied at its own size.
        Rect src = new Rect(0, 0, width, heigh);
        Rect dst = new Rect(0, 0, width, heigh);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, src, dst, mPaint);
        }
        if (count > 0) {
            Paint mtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(pixValue);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            String text = String.valueOf(count);
            if (count > 99) {
                text = "99+";
            }
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textPaint.getTextBounds(clientNm, 0, clientNm.length(), textBounds);

            // Centres the name on the assumption that each character is about pixValue wide,
            // giving (200 - 4*25)/2 = 50 in the example above.
            int x = (width - clientNm.length() * pixValue) / 2;
            int y = (int) (heigh * 0.24);
            // The baseline sits at 24% of the height plus one text size, which is 24 + 25 = 49 px
            // for a 100 px icon.
            canvas.drawText(clientNm, x, y + pixValue, textPaint);
        }
        return result;
    }

    /**
     * @param resourceId
     * @return
     * 将Resource资源转为bitmap对象
     */
    private Bitmap getBitmapFromResource(int resourceId) {
        Drawable drawable = getResources().getDrawable(resourceId);
        // Only a bitmap drawable can be read directly; any other drawable type gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 绘制搜索的范围圆
     */
    private void drawRadiusOverlay() {

        LatLng centerPoint = new LatLng(latitude, longitude);
        // The circle radius is the search radius times √2. For example, 1000 m draws a 1414 m
        // circle, and the cast drops the fraction.
        int sRadius = (int) (radius * Math.sqrt(2));

        OverlayOptions ooCircle = new CircleOptions()
                .fillColor(0x99DEE7E6)
                .center(centerPoint)
                .stroke(new Stroke(2, 0xFF73A6F7))
                .radius(sRadius);
        baiduMap.addOverlay(ooCircle);

        // A small dot marks the query centre, which is also the circle's centre.
        LatLng llDot = new LatLng(latitude, longitude);
        OverlayOptions ooDot = new DotOptions()
                .center(llDot)
                .radius(5)
                .color(0xFF0000FF);
        baiduMap.addOverlay(ooDot);
    }
    private GeoCoder geoCoder;
    /**
     * Marker positions in the order of locationEntities, rebuilt by each call to
     * showClientMarkers.
     */
    List<LatLng> markerLatLngs = new ArrayList<>();
    /**
     * Search radius in metres. It starts at 1000 and is replaced by seek bar progress times 1000.
     */
    private int radius = 1000;
    private void reverseGeocodeMarker(final Marker marker, LatLng latLng) {

        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MsgMapActivity.this,"找不到该地址！",Toast.LENGTH_SHORT).show();
                }

                int index = marker.getExtraInfo().getInt("info");
                // Keeps the lookup inside the current client list when the stored index is past
                // its end.
                if (index >= locationEntities.size()) {
                    return;
                }
                TextView textView = new TextView(MsgMapActivity.this);
                KHLocationEntity itemObject = locationEntities.get(index);
                String address = "";
                // The address stays empty unless the geocode succeeded; the failure toast above
                // does not stop the method.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    address = reverseGeoCodeResult.getAddress();
                }
                textView.setBackgroundResource(R.drawable.shape_white_5corner);
                textView.setPadding(30, 20, 30, 20);
                LatLng ll = marker.getPosition();
                android.graphics.Point p = baiduMap.getProjection().toScreenLocation(ll);
                p.y -= 47;
                LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);

            }
        });
    }


    @Override
    protected void onPause() {
        // Passes the pause on to the map view before the activity itself pauses.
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
        // Stops fixes first, so the listener gets no new callbacks while the map is torn down.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        geoCoder.destroy();
        mapView.onDestroy();
        // With mapView null, any late location callback returns early.
        mapView = null;
        super.onDestroy();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores a fix that arrives without data or after onDestroy.
            if (location == null || mapView == null) {
                return;
            }

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            // Saved for the next query and circle; the map is not re-centred after the first fix.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            baiduMap.setMyLocationData(data);

            // Only the first fix moves the camera, so later fixes every 5 seconds do not override
            // the user's panning.
            if (isFirstLocate == true) {
                isFirstLocate = false;
                //地图移动到定位点
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }

        }

    }

    /**
     * Cleared by the first location fix.
     */
    boolean isFirstLocate = true;
}
