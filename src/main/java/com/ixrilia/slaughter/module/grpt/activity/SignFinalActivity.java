/*
 * Creates a map view in code, adds it to the layout container and ties it to the activity
 * lifecycle. The Ha holder is put in the instance state so a later onCreate can try to reuse its
 * map view. When none comes back, a new map view is built.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.ixrilia.slaughter.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import java.io.Serializable;

public class SignFinalActivity extends Activity {
    private BaiduMap baiduMap;
    private MapView mapView;
    private LinearLayout mapContainer;
    private Ha state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_final);
        if (savedInstanceState!=null) {
            Log.d("tagtag", "0000000");
            // The holder is read from key "1". Java serialization skips transient fields, and
            // onDestroy nulls the field on the same object, so mapView can come back null.
            state = (Ha) savedInstanceState.getSerializable("1");
            mapView = state.mapView;
        }
        if (mapView==null){
            Log.d("tagtag", "111111111");
        }else {
            Log.d("tagtag","22222222222");
        }

        // A fresh holder replaces the restored one and is given the map view in use at the end of
        // onCreate.
        state = new Ha();

        if (mapView==null) {
            mapView = new MapView(this);
        }

        mapContainer = (LinearLayout) findViewById(R.id.layout);

        baiduMap = mapView.getMap();

        baiduMap.setMyLocationEnabled(true);

        mapContainer.addView(mapView);

        state.mapView = mapView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Turns off the own-location layer before the map is destroyed, then drops the holder's
        // reference.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        state.mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("1",state);
        super.onSaveInstanceState(outState);
    }

    static class Ha implements Serializable {
        transient MapView mapView;
    }
}
