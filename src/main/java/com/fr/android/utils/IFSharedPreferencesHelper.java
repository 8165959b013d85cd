package com.fr.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the SDK kept in the "fr_preferences" shared preferences.
 */
public class IFSharedPreferencesHelper {
    private static final String PREFERENCES = "fr_preferences";
    private static final String KEY_MAC_ADDRESS = "mac_address";
    private static final String KEY_SHOW_TIP = "zoom_tip_shown";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The device's MAC address as stored earlier, "" when none is stored.
     */
    public static String getMacAddress(Context context) {
        return context == null ? "" : get(context).getString(KEY_MAC_ADDRESS, "");
    }

    public static boolean hasShowTip(Context context) {
        return context != null && get(context).getBoolean(KEY_SHOW_TIP, false);
    }

    public static void writeShowTip(Context context) {
        if (context != null) {
            get(context).edit().putBoolean(KEY_SHOW_TIP, true).apply();
        }
    }
}
