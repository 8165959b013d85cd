// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map). No real library code: keeps the overlays, the map status, the location data and the listeners; its MapView passes taps on.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private View infoView;
    private OnMapClickListener mapClickListener;
    private OnMapDoubleClickListener mapDoubleClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    int width() {
        return mapView.getWidth();
    }

    int height() {
        return mapView.getHeight();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    /** The visible markers whose position lies inside the bounds. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.visible) {
                LatLng p = ((Marker) overlay).getPosition();
                if (p != null && p.latitude <= bounds.northeast.latitude && p.latitude >= bounds.southwest.latitude
                        && p.longitude <= bounds.northeast.longitude && p.longitude >= bounds.southwest.longitude) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        mapView.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * durationMs is ignored and the update is applied at once, unlike the Baidu SDK, which
     * animates the change over that time.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    /** Shows the window's view, or its icon, which passes clicks to the window's listener. */
    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        infoView = window.view;
        if (infoView == null) {
            ImageView icon = new ImageView(mapView.getContext());
            icon.setImageBitmap(window.bitmapDescriptor != null ? window.bitmapDescriptor.getBitmap() : null);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (window.listener != null) {
                        window.listener.onInfoWindowClick();
                    }
                }
            });
            infoView = icon;
        }
        mapView.showInfoView(infoView, getProjection().toScreenLocation(window.position), window.yOffset);
    }

    public void hideInfoWindow() {
        if (infoView != null) {
            mapView.removeView(infoView);
        }
        infoView = null;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        mapDoubleClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the view at x, y: clicks the nearest marker within the radius, else the map. */
    void onTap(int x, int y, int radius) {
        Marker nearest = null;
        long best = (long) radius * radius;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.visible && ((Marker) overlay).getPosition() != null) {
                Point p = getProjection().toScreenLocation(((Marker) overlay).getPosition());
                long d = (long) (p.x - x) * (p.x - x) + (long) (p.y - y) * (p.y - y);
                if (d <= best) {
                    best = d;
                    nearest = (Marker) overlay;
                }
            }
        }
        if (nearest != null && markerClickListener != null && markerClickListener.onMarkerClick(nearest)) {
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    void onDoubleTap(int x, int y) {
        if (mapDoubleClickListener != null) {
            mapDoubleClickListener.onMapDoubleClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    void onLongPress(int x, int y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }
}
