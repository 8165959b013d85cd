// Stand-in for OverlayManager (com.baidu.mapapi.overlayutil), the overlay helper that Baidu's map
// samples ship. No real library code: adds a set of overlays to a map, removes them, and frames
// the markers among them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** The overlays this manager adds. */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlays.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Centres the map on the markers' bounds, zoomed so that they fit the map's size. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                if (option instanceof MarkerOptions && ((MarkerOptions) option).getPosition() != null) {
                    builder.include(((MarkerOptions) option).getPosition());
                    count++;
                }
            }
        }
        if (count == 0) {
            return;
        }
        LatLngBounds bounds = builder.build();
        float zoom = mBaiduMap.getMapStatus().zoom;
        double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
        double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
        // The target shows at the centre of the view, so twice its point is the view's size.
        double width = mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target).x * 2;
        double height = mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target).y * 2;
        if (count > 1 && width > 0 && height > 0) {
            double pixelsPerDegree = Math.min(width / Math.max(spanLng, 1e-6), height / Math.max(spanLat, 1e-6));
            zoom = (float) Math.min(21, Math.max(3, Math.log(pixelsPerDegree * 360 / 256) / Math.log(2)));
        }
        LatLng center = bounds.getCenter();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(center).zoom(zoom).build()));
    }
}
