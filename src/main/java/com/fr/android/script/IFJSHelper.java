package com.fr.android.script;

import com.fr.android.stable.IFLogger;

/**
 * Helpers for the report's JavaScript objects.
 */
public class IFJSHelper {

    /**
     * A report script called a function that the mobile viewer does not carry out.
     */
    public static void showNoSupportInfo(String functionName) {
        IFLogger.info("Not supported on mobile: " + functionName);
    }
}
