/*
 * Initializes the Baidu map SDK with the application context when the process starts.
 */
package com.ixrilia.slaughter;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);  //初始化地图

    }
}
