// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map). No real library code.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    int zIndex;

    /** Makes the overlay that the map keeps for these options. */
    abstract Overlay newOverlay();
}
