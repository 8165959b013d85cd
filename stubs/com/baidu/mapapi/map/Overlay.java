// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map). No real library code: an item the map keeps.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    BaiduMap map;
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
