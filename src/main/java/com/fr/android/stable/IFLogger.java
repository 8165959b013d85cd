package com.fr.android.stable;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 自定义log类。
 */
public class IFLogger {
    /**
     * Every method logs under this single tag.
     */
    private final static String LOG_NAME = "IF_8.3.0";
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    /**
     * Log error message without throwable.
     *
     * @param message the message
     */
    public static void error(String message) {
        // A null throwable logs the message alone.
        error(message, null);
    }

    /**
     * Error with message and tr.
     *
     * @param message the message
     * @param tr      the throwable
     */
    public static void error(String message, Throwable tr) {
        Log.e(LOG_NAME, message, tr);
    }

    /**
     * Info with message
     *
     * @param message the message
     */
    public static void info(String message) {
        // A null throwable logs the message alone.
        info(message, null);
    }

    /**
     * Info with message and throwable
     *
     * @param message the message
     * @param tr      the throwable
     */
    public static void info(String message, Throwable tr) {
        Log.i(LOG_NAME, message, tr);
    }

    public static void testRx(String message) {
        if (IFVersionInfo.IS_DEV) {
        }
    }

    /**
     * Write debug message
     *
     * @param message the message
     */
    public static void debug(String message) {
        // debug and verbose take no throwable, so stack traces can only go through error or info.
        Log.d(LOG_NAME, message);
    }

    /**
     * Write verbose message
     *
     * @param message the message
     */
    public static void verbose(String message) {
        Log.v(LOG_NAME, message);
    }
}
