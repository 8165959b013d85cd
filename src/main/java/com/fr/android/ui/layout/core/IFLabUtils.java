/*
 * Reads size, density and orientation from the context's current display metrics and
 * configuration.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Window size, dp conversion and orientation for the form element layouts.
 */
public class IFLabUtils {

    private IFLabUtils() {
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.0, so 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
