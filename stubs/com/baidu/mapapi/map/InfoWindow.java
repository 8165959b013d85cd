// Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map). No real library code: a view or icon shown over a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View view;
    final BitmapDescriptor bitmapDescriptor;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, null, position, yOffset, null);
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        this(null, bitmapDescriptor, position, yOffset, listener);
    }

    private InfoWindow(View view, BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                       OnInfoWindowClickListener listener) {
        this.view = view;
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
