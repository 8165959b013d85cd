package com.fr.android.app;

import com.fr.android.base.IFSingleTabListener;

/**
 * Whether the settings button opens the SDK's own settings or an OEM handler instead.
 */
public class IFOptionsHelper {
    private static boolean customOptions = false;
    private static IFSingleTabListener singleTabListener;

    public static void setCustomOptions(boolean custom) {
        customOptions = custom;
    }

    public static boolean isUseCustomOptions() {
        return customOptions;
    }

    public static void setSingleTabListener(IFSingleTabListener listener) {
        singleTabListener = listener;
    }
}
