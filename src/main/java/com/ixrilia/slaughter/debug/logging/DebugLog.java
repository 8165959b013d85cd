/*
 * Holds two static logging switches and a log method with an empty body, so every message passed
 * to it is discarded.
 */
package com.ixrilia.slaughter.debug.logging;

public class DebugLog {
    public static boolean debugEnabled = false;
    public static boolean logEnabled = true;

    public static void log(Object msg) {
    }
}
