// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map). No real library code.
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
