package com.fr.android.stable;

/**
 * Build information of the SDK.
 */
public class IFVersionInfo {
    /**
     * A development build logs debug output; a release build does not.
     */
    public static final boolean IS_DEV = false;
}
