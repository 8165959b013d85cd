package com.ixrilia.slaughter.util2.track;

/**
 * Once-per-process start of the tracking helpers; later calls do nothing.
 */
public class AppInitializer {

    private static boolean initialized = false;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
