package com.fr.android.app.model;

import android.content.Context;

/**
 * Whether the SDK works offline, from what it cached, instead of asking the server.
 */
public class IFAppConfig {
    public static boolean isOffLine = false;

    public static void changeToOffLine(Context context) {
        isOffLine = true;
    }
}
