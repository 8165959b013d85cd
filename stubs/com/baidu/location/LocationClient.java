// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). No real library code:
// positioning is a device service, so after start() this hands its listeners, on the main thread,
// the position of the system property "stub.location" ("<lat>,<lng>", default "39.9087,116.3975")
// with an accuracy of 30 m, and, when the option asks for an address, the system property
// "stub.address" (default: the coordinates as text). With a scan span of 1000 ms or more it
// repeats at that span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            String[] parts = System.getProperty("stub.location", "39.9087,116.3975").split(",");
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String address = null;
            if (option.isNeedAddress) {
                address = System.getProperty("stub.address",
                        String.format(Locale.US, "%.6f,%.6f", latitude, longitude));
            }
            BDLocation location = new BDLocation(latitude, longitude, 30f, address);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
