/*
 * Process-wide singleton holding one map view and its map; init has to run first, since the
 * drawing methods return early while map is null. updateLocation feeds the own-position layer,
 * drawHistoryTrack replaces every overlay with dots for a route, and onPause and onResume pass the
 * activity lifecycle to the held view. The static toLatLng helpers copy latitude and longitude
 * from track-service positions into map positions.
 */
package com.ixrilia.slaughter.util2.map;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;
import com.ixrilia.slaughter.module.grpt.TrackApplication;

import java.util.List;

/**
 * The one map that shows the user's own position and a recorded route.
 */
public class MapManager {
    private static MapManager instance;

    public BaiduMap map;
    private MapView mapView;
    private TrackApplication trackApplication;

    private MapManager() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized MapManager getInstance() {
        if (instance == null) {
            instance = new MapManager();
        }
        return instance;
    }

    /**
     * Turns on the own-position layer that updateLocation feeds; calling init again replaces the
     * held view and map.
     */
    public void init(MapView view, Context context) {
        mapView = view;
        map = view.getMap();
        mapView.showZoomControls(false);
        map.setMyLocationEnabled(true);
    }

    public void bindTrackApplication(TrackApplication trackApplication) {
        this.trackApplication = trackApplication;
    }

    public void setTrackApplication(TrackApplication trackApplication) {
        this.trackApplication = trackApplication;
    }

    /**
     * Returns null for null input, which updateLocation and the other callers here skip.
     */
    public static LatLng toLatLng(com.baidu.trace.model.LatLng location) {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static LatLng toLatLng(TraceLocation location) {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The numbers are copied unchanged, with no coordinate conversion.
     */
    public static LatLng toMapLatLng(com.baidu.trace.model.LatLng location) {
        return toLatLng(location);
    }

    /**
     * Shows the position as the user's own and, when asked, moves the map to it.
     */
    public void updateLocation(LatLng position, boolean moveTo) {
        if (map == null || position == null) {
            return;
        }
        map.setMyLocationData(new MyLocationData.Builder()
                .latitude(position.latitude)
                .longitude(position.longitude)
                .build());
        if (moveTo) {
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
        }
    }

    /**
     * Draws the route as a dot for each point, the start green and the end red, and centres the
     * map on the latest point.
     */
    public void drawHistoryTrack(List<LatLng> points, SortType sortType) {
        if (map == null) {
            return;
        }
        // Clears before the empty check, so an empty or null list still wipes the previous route.
        map.clear();
        if (points == null || points.isEmpty()) {
            return;
        }
        // With descending order the route's start is the last element: for 5 points ascending
        // first is 0 and last is 4, descending first is 4 and last is 0; a single point has first
        // equal to last and is drawn green with radius 10.
        int first = sortType == SortType.desc ? points.size() - 1 : 0;
        int last = points.size() - 1 - first;
        for (int i = 0; i < points.size(); i++) {
            int color = i == first ? Color.GREEN : i == last ? Color.RED : Color.BLUE;
            map.addOverlay(new DotOptions().center(points.get(i)).color(color).radius(i == first || i == last ? 10 : 5));
        }
        // Centres on the end point of the route at zoom 16.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(points.get(last)).zoom(16).build()));
    }

    public void clear() {
        if (map != null) {
            map.clear();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
