/*
 * Handles Baidu location callbacks by marking a fixed point on a BaiduMap. Each onReceiveLocation
 * takes only the accuracy radius from the received fix. It draws the latitude and longitude given
 * to the constructor, then animates the map there at zoom 18.
 */
package com.ixrilia.slaughter.component.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 收到定位后，在地图上显示给定坐标并将地图移动到该位置
 */
public class MyLocationListener implements BDLocationListener {
    private BaiduMap map;
    private double longitude;
    private double latitude;
    private int span;

    /**
     * The parameters come in longitude-then-latitude order, while LatLng below takes latitude
     * first, so callers must match this order.
     */
    public MyLocationListener(BaiduMap map, double longitude, double latitude,int span) {
        this.map = map;
        this.longitude = longitude;
        this.latitude = latitude;
        this.span = span;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The accuracy circle comes from the received fix, but its centre is the stored point, so
        // the circle is drawn around the constructor's coordinates.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(100).latitude(latitude)
                .longitude(longitude).build();
        map.setMyLocationData(locData);
        LatLng ll = new LatLng(latitude,longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
