/*
 * Static helpers reading external storage state and the display metrics of the given context's
 * resources. The dp and sp conversions go through TypedValue.applyDimension, so they follow the
 * screen density and, for sp, the font scale.
 */
package com.ixrilia.slaughter.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * SD card state and screen measures: dp and sp to pixels, screen width and height.
 */
public class SdCardUtil {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isAvailable();
    }

    public static int dpToPx(Activity activity, int dp) {
        // Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 gives 4.5 pixels,
        // which becomes 5.
        return (int) (dip2px(activity, dp) + 0.5f);
    }

    public static float dip2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
