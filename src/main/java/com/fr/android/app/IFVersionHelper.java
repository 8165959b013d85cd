package com.fr.android.app;

/**
 * Whether the SDK may offer updates of itself; an OEM build can turn that off.
 */
public class IFVersionHelper {
    public static boolean allowUpdate = true;

    public static void setAllowUpdate(boolean allow) {
        allowUpdate = allow;
    }
}
