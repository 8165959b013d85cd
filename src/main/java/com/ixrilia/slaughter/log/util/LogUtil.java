package com.ixrilia.slaughter.log.util;

import com.ixrilia.slaughter.util2.Logger;

/**
 * Debug log of the sale forms; writes through Logger, so it stays silent unless Logger's debug
 * switch is on.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Logger.log(TAG, msg);
    }
}
