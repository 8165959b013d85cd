package com.fr.android.test;

import com.fr.android.stable.IFLogger;

/**
 * Timing log of a report view: startTotal marks the opening of a view, showRx logs a request or
 * reply with the time since then.
 */
public class IFTestHelper {
    private static String viewName = "";
    private static long startTime = System.currentTimeMillis();

    public static void startTotal(String name) {
        viewName = name == null ? "" : name;
        startTime = System.currentTimeMillis();
    }

    public static void showRx() {
        showRx("");
    }

    public static void showRx(String message) {
        IFLogger.testRx(viewName + " +" + (System.currentTimeMillis() - startTime) + "ms " + message);
    }
}
