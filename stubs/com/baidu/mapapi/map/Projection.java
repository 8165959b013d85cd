// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map). No real library code: a flat projection around the map status target, 256 pixels per 360 degrees at zoom 0.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    public Point toScreenLocation(LatLng point) {
        LatLng center = map.getMapStatus().target;
        double scale = pixelsPerDegree();
        return new Point((int) Math.round(map.width() / 2.0 + (point.longitude - center.longitude) * scale),
                (int) Math.round(map.height() / 2.0 - (point.latitude - center.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = map.getMapStatus().target;
        double scale = pixelsPerDegree();
        return new LatLng(center.latitude - (point.y - map.height() / 2.0) / scale,
                center.longitude + (point.x - map.width() / 2.0) / scale);
    }
}
