/*
 * Forwards a tagged debug message to Android's Log.d only when the static log level is at least 1.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.util.Log;

public class DebugLog {
    private static int logLevel;
    public static void debug(String tag,String message) {
        if (getLogLevel() >= 1) {
            Log.d(tag, message);
        }
    }
    public static int getLogLevel() {
        return logLevel;
    }
}
