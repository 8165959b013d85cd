/*
 * Returns the default display's width in pixels by filling DisplayMetrics through the system
 * WindowManager.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取屏幕分辨率工具类
 */
public class ScreenUtils {
    /**
     * 获取屏幕宽度，单位为像素。
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
