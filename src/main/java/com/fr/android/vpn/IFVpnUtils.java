package com.fr.android.vpn;

import android.content.Context;

/**
 * Keeps, next to the saved VPN login ("vpn" preferences), whether the VPN logs in by itself.
 */
public class IFVpnUtils {
    public static final String PREFERENCES = "vpn";
    public static final String KEY_AUTO_LOGIN = "autoLogin";

    public static void setVpnAutoLogin(Context context, boolean autoLogin) {
        if (context != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
        }
    }
}
