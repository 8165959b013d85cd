// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode). No real library
// code: geocoding is an online service, so this answers on the main thread from settings.
//  - geocode: the position of the system property "stub.location" ("<lat>,<lng>", default
//    "39.9087,116.3975"), moved by up to about 0.05 degrees by a hash of the address so that
//    different addresses get different points; an empty address is not found.
//  - reverseGeoCode: the address of the system property "stub.address", by default the
//    coordinates as text.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        String address = option.address != null ? option.address : "";
        String[] base = System.getProperty("stub.location", "39.9087,116.3975").split(",");
        int hash = address.hashCode();
        final GeoCodeResult result = new GeoCodeResult(address, new LatLng(
                Double.parseDouble(base[0].trim()) + ((hash & 0xff) - 128) / 2560.0,
                Double.parseDouble(base[1].trim()) + (((hash >> 8) & 0xff) - 128) / 2560.0));
        if (address.trim().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng location = option.location;
        String address = System.getProperty("stub.address");
        if (address == null) {
            address = location == null ? "" : String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, location);
        if (location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
