/*
 * Reads ANDROID_ID through the activity's content resolver and turns a missing value into "", so
 * callers get a non-null string.
 */
package com.ixrilia.slaughter.util2;

import android.app.Activity;
import android.provider.Settings;

/**
 * The phone's identifier sent with a sign-in (Settings.Secure.ANDROID_ID).
 */
public class DeviceIdUtil {
    private final Activity activity;

    public DeviceIdUtil(Activity activity) {
        this.activity = activity;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
