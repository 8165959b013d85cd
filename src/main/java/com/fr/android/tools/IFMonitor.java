package com.fr.android.tools;

import com.fr.android.stable.IFLogger;

/**
 * Notes in the log which SDK features are used; nothing leaves the device.
 */
public class IFMonitor {
    private static IFMonitor instance;

    public static synchronized IFMonitor getInstance() {
        if (instance == null) {
            instance = new IFMonitor();
        }
        return instance;
    }

    public void addMonitorNode(IFFeature feature) {
        if (feature != null) {
            IFLogger.debug("feature used: " + feature);
        }
    }
}
