// Stand-in for the Baidu map SDK's DotOptions (com.baidu.mapapi.map). No real library code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class DotOptions extends OverlayOptions {

    private LatLng center;
    private int color;
    private int radius;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    /** @param radius in pixels */
    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public DotOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        Overlay overlay = new Overlay();
        overlay.zIndex = zIndex;
        return overlay;
    }
}
