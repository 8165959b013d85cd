/*
 * Gets one device position for a script callback by racing two sources: the AMap client and the
 * platform GPS provider, with a 30-second timer that shows a failure toast. All state is static:
 * scope and callback text, manager, listener, client and the on flag. The first fix to reach
 * updateData stops both sources, compiles the callback and calls it with a status and a
 * "latitude,longitude" string. A new location call resets on and replaces the stored scope and
 * callback, so overlapping requests share one callback.
 */
package com.fr.android.script;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class IFLocationHelper implements AMapLocationListener {
    private static LocationManager lm;
    private static LocationListener locationListener;

    /**
     * True while a request awaits its first fix. updateData clears it so later fixes do not call
     * back again, and the timer reports failure only while it is still true.
     */
    private static boolean on = true;

    /**
     * Scope and callback source are kept static because both listeners reach updateData without
     * them.
     */
    private static Scriptable scriptable;
    private static String callbackStr;

    private static String positioningFailed;
    private static String positingSucceeded;
    private static String positioning;
    private static String permissionUseLocation;

    public static void location(final Context context, org.mozilla.javascript.Context jsContext,
                                final Scriptable scope, final String callback) {
        IFMozillaJSUtils.addCurrentActivationCallParams(jsContext, scope);
        scriptable = scope;
        callbackStr = callback;

        // 设置翻译语言
        initStrings(context);

        // 30秒定位超时
        final CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (on) {
                    destroyLocationClient();
                    IFUIMessager.toast(context, positioningFailed, 1000);
                }
            }
        };
        IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Location", "location"));
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // When both GPS and network providers are off, the user is offered the location settings
        // screen, which needs context to be an Activity. The request still goes on below either
        // way.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            IFUIMessager.operation(context, permissionUseLocation,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) context).startActivityForResult(intent, 0);
                            IFUIMessager.dismiss();
                        }
                    });
        } else {
            IFUIMessager.toast(context, positioning, 1000);
        }

        // Stop any earlier request's sources before their references are replaced.
        destroyLocationClient();

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    // The result joins the two doubles with a comma, e.g. 31.2 and 121.5 give
                    // "31.2,121.5". Removing this listener stops further GPS updates for the
                    // request.
                    updateData(location.getLatitude() + "," + location.getLongitude());
                    timer.cancel();
                    IFLocationHelper.lm.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                // When a provider comes back on, its last known position is used at once if one
                // exists.
                doOnProviderEnabled(lm, provider, scope, callback, timer, this);
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };


        // Set before the timer and both sources start, so the first fix of this request is
        // accepted.
        on = true;
        timer.start();

        // The client gets the application context, and a fresh helper instance receives its fixes
        // through onLocationChanged.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(new IFLocationHelper());

        //基于网络定位
        initPara4Network();

        // GPS定位
        requestUpdates(lm, locationListener);

    }

    /**
     * Each source is null-checked, so this also runs before anything has been created. It is
     * called both before a new request and after every fix.
     */
    private static void destroyLocationClient() {
        if (lm != null && locationListener != null) {
            lm.removeUpdates(locationListener);
        }
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Reloads the messages on every call, so they follow the context's current language. The
     * success text comes through a different lookup than the other three.
     */
    private static void initStrings(Context context) {
        positioningFailed = context
                .getString(IFResourceUtil.getStringId(context, "fr_positioning_failed"));
        permissionUseLocation = context
                .getString(IFResourceUtil.getStringId(context, "fr_permission_use_location"));
        positioning = context.getString(IFResourceUtil.getStringId(context, "fr_positioning"));
        positingSucceeded = IFInternationalUtil.getString(context, "fr_positioning_success");

    }

    /**
     * GPS updates arrive at most every 1000 ms or after 50 m of movement. Exceptions such as a
     * missing-permission SecurityException are only logged, and the AMap source still runs.
     */
    private static void requestUpdates(LocationManager lm, LocationListener locationListener) {
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 50F, locationListener);
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }

    private static void doOnProviderEnabled(LocationManager lm, String provider, Scriptable scriptable, String callback, CountDownTimer timer, LocationListener locationListener) {
        Location loc = lm.getLastKnownLocation(provider);
        if (loc != null) {
            updateData(loc.getLatitude() + "," + loc.getLongitude());
            timer.cancel();
            lm.removeUpdates(locationListener);
        }
    }


    /**
     * Stops both sources and shows the success toast on every call, even after the callback has
     * run. Only the first call while on is true invokes the callback, with two arguments: a
     * status, then the result. The status is "success" when callbackStr is not blank and "failed"
     * otherwise, so "noSuccess" is always overwritten. Compile or call errors are only logged.
     */
    private static void updateData(String result) {
        destroyLocationClient();
        IFUIMessager
                .toast(IFContextHelper.getDeviceContext(), positingSucceeded, 300);
        if (on) {
            on = false;
            Object[] res = {"noSuccess", result};
            // Needs a Rhino context entered on this thread. Without one, getCurrentContext returns
            // null and the failure ends in the catch below.
            org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.getCurrentContext();
            try {
                Function f = org.mozilla.javascript.Context
                        .getCurrentContext().compileFunction(scriptable, callbackStr, "callback", 1,
                                null);
                if (IFStringUtils.isNotBlank(callbackStr)) {
                    res[0] = "success";
                    f.call(cx, scriptable, scriptable, res);
                } else {
                    res[0] = "failed";
                    f.call(cx, scriptable, scriptable, res);
                }

            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
    }

    //基于网络定位
    //声明AMapLocationClient类对象
    private static AMapLocationClient mLocationClient = null;

    /**
     * 基于网络定位
     */
    private static void initPara4Network() {

        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Turns on active Wi-Fi scanning, rejects mock positions and asks for a fix every 2000 ms.
        // This runs after location() has created mLocationClient, which would otherwise be null
        // here.
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Error code 0 means a usable fix. Any other code is only logged, and the request keeps
     * waiting for another fix or for the timer.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                updateData(location.getLatitude() + "," + location.getLongitude());
            } else {
                IFLogger.error("location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }

    }


}
