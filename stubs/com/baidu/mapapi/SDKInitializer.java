// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi). No real library code:
// the map engine is a native service that does not run here, so this only records that the
// SDK was initialised.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to {@link #initialize}, or null before it was called. */
    public static Context getContext() {
        return appContext;
    }
}
