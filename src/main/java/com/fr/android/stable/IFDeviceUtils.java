/*
 * Static helpers that report facts about the running Android device. They read the manufacturer
 * from Build fields, the device id from TelephonyManager, and whether the screen counts as a pad
 * from its physical diagonal. They also cover screen size, orientation and usable height, free
 * external storage in MB, and dp/sp/px conversions. Methods without a Context use
 * IFContextHelper.getDeviceContext and return a fallback (empty string, false, 0 or UNKNOWN_ORI)
 * when it is null. getScreenShowHeight and getActionBarHeight cast their Context to Activity.
 */
package com.fr.android.stable;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFStringUtils;

import java.lang.reflect.Method;

/**
 * 关于 Android 设备本身的一些操作
 *
 */
public class IFDeviceUtils {
    private static final String DEVICE_TYPE_PAD = "androidPad";
    private static final String DEVICE_TYPE_PHONE = "android";
    /**
     * Baseline density in dpi; density × 160 gives the pixels per inch used to turn the pixel
     * diagonal into inches.
     */
    private static final int NUM_160 = 160;
    /**
     * Diagonal in inches above which the device is treated as a pad.
     */
    private static final int MIN_PAD_SCREEN_SIZE = 6;
    /**
     * Height subtracted in portrait when the Activity has no ActionBar.
     */
    public static final int MEIZU_BAR_HEIGHT = 100;
    /**
     * Applied twice in getSDFreeSize to turn bytes into MB.
     */
    private static final long SIZE = 1024;
    /**
     * Free space in MB below which isNotHasSDSize reports true.
     */
    private static final int LOW_SIZE = 10;
    /**
     * Returned when no context is available; it differs from every Configuration orientation
     * constant.
     */
    private static final int UNKNOWN_ORI = 797;

    public static boolean isMeizu() {
        return IFComparatorUtils.equals(Build.MANUFACTURER, "Meizu");
    }

    public static boolean isHasSmartBar() {
        // The reflective probe runs only on devices whose manufacturer matched.
        return isMeizu() && hasSmartBar();
    }

    private static boolean hasSmartBar() {
        try {
            // Build has no public hasSmartBar method on standard Android, so the lookup throws
            // there and control goes to the fallback. invoke(null) is used because the method is
            // static.
            Class<?> mzBuild = Class.forName("android.os.Build");
            Method getMethod = mzBuild.getMethod("hasSmartBar");
            return ((Boolean) getMethod.invoke(null)).booleanValue();
        } catch (Exception e) {
            // If reflection fails, only the device code "mx2" reports a smart bar; every other
            // code reports false.
            if (IFComparatorUtils.equals(Build.DEVICE, "mx2")) {
                return true;
            } else if (IFComparatorUtils.equals(Build.DEVICE, "mx") || IFComparatorUtils.equals(Build.DEVICE, "m9")) {
                return false;
            }
            return false;
        }
    }

    /**
     * 是否是乐视电视
     */
    public static boolean isLeTv() {
        // Lowercasing the combined manufacturer and model makes the match case-insensitive.
        return getDeviceName().toLowerCase().contains("letv");
    }

    public static boolean isXiaomi() {
        return getDeviceName().toLowerCase().contains("xiaomi");
    }

    public static boolean isHuawei() {
        return getDeviceName().toLowerCase().contains("huawei");
    }

    /**
     * 获取设备唯一信息
     *
     * @return 设备唯一信息
     */
    public static String getLocaldeviceId() {
        // An empty string is returned when there is no context, no telephony service, or when any
        // exception is thrown.
        String deviceId = "";
        Context context = IFContextHelper.getDeviceContext();
        if (context == null) {
            return deviceId;
        }
        try {
            TelephonyManager tm = (
                    TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return deviceId;
            }
            deviceId = tm.getDeviceId();
            if (deviceId == null || deviceId.trim().length() == 0) {
                // A missing or blank id is replaced by the current time in milliseconds, so the
                // result then changes between calls.
                deviceId = String.valueOf(System.currentTimeMillis());
            } else {
                deviceId = deviceId.toUpperCase();
            }
            return deviceId;
        } catch (Exception e) {
            IFLogger.error("Error in IFMonitor");
            return "";
        }
    }

    /**
     * 获取设备厂商名字
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the maker. With manufacturer "maker" and model "maker Z1", or with
        // model "Z1", the result is "Maker Z1" either way. The prefix check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input gives "".
        if (IFStringUtils.isEmpty(s)) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static boolean isPad() {
        boolean is_pad = false;
        if (IFContextHelper.getDeviceContext() != null) {
            DisplayMetrics displayMetrics = IFContextHelper.getDeviceContext().getResources().getDisplayMetrics();
            // Example: 1080×1920 px at density 3 gives a diagonal of about 2202.9 px. Divided by
            // 480 that is about 4.59 in, so the device is a phone.
            double x = Math.pow(displayMetrics.widthPixels, 2);
            double y = Math.pow(displayMetrics.heightPixels, 2);
            //屏幕对角线大小
            double diagonal = Math.sqrt(x + y);
            //屏幕物理大小，inch代表英寸
            double physicalSize = diagonal / (displayMetrics.density * NUM_160);
            // The size must be strictly above 6 in. With no context the result stays false, so
            // isPhone then returns true.
            is_pad = physicalSize > MIN_PAD_SCREEN_SIZE;
        }
        return is_pad;
    }

    public static boolean isPhone() {
        return !isPad();
    }

    //返回设备类型，平板和手机的值不一样
    public static String getDeviceType() {
        if (isPad()) {
            return DEVICE_TYPE_PAD;
        }
        return DEVICE_TYPE_PHONE;
    }

    public static int getScreenWidth(Context context) {
        // A null context gives 0.
        if (context != null) {
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * 带状态栏显示内容高度
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        }
        return 0;
    }

    public static boolean isLandScape(Context context) {
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    public static boolean isPortrait(Context context) {
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    /**
     * Returns the Configuration orientation value, or UNKNOWN_ORI when no context is set.
     */
    public static int getCurrentOrientation() {
        if (IFContextHelper.getDeviceContext() != null) {
            return IFContextHelper.getDeviceContext().getResources().getConfiguration().orientation;
        }
        //UNKNOWN
        return UNKNOWN_ORI;
    }

    /**
     * 除去状态栏、actionbar部分显示高度
     */
    public static int getScreenShowHeight(Context context) {
        // The context must be an Activity, or the cast throws. frame.top is the height taken by
        // the status bar area.
        Rect frame = new Rect();
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height;
        if (isPortrait(context)) {
            //除去手机portrait状态下actionbar高度
            ActionBar actionBar;
            actionBar = ((Activity)context).getActionBar();
            int actionBarHeight = actionBar == null ? MEIZU_BAR_HEIGHT : actionBar.getHeight();
            // Example: 1920 px screen, frame.top 72, action bar 168, giving 1680.
            height = getScreenHeight(context) - frame.top - actionBarHeight;
        } else {
            //平板需要去除actionbar高度
            height = getScreenHeight(context) - frame.top;
            // In landscape only a pad subtracts the theme's actionBarSize; a phone keeps the full
            // height below the status bar.
            if (isPad()) {
                height -= getActionBarHeight(context);
            }
        }
        return height;
    }

    public static int getActionBarHeight(Context context) {
        int abHeight = 0;
        if (context != null) {
            try {
                // This reads the theme's actionBarSize as pixels. Any failure is logged and the
                // method returns 0.
                TypedArray actionbarSizeTypedArray = ((Activity)context).obtainStyledAttributes(new int[]{
                        android.R.attr.actionBarSize
                });
                abHeight = (int)actionbarSizeTypedArray.getDimension(0, 0);
                actionbarSizeTypedArray.recycle();
            } catch (Exception e) {
                IFLogger.error("Error in getting size of actionBar: " + e.getMessage());
            }
        }
        return abHeight;
    }

    public static long getSDFreeSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        // Example: 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes, which divides down
        // to 3906 MB. The fraction is truncated.
        return (freeBlocks * blockSize) / SIZE / SIZE;

    }

    public static boolean isNotHasSDSize() {
        // True when fewer than 10 MB are free.
        return getSDFreeSize() < LOW_SIZE;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest integer. Example: 101
        // px at density 3 gives 33.67 + 0.5, so 34.
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * px 转换为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        final float scaleFontSize = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also includes the user's font-size setting, unlike density.
        return (int)(pxValue / scaleFontSize + 0.5f);
    }

    /**
     * 根据手机的字体缩放从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        final float scaleFontSize = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spValue * scaleFontSize + 0.5f);
    }

    /**
     * pc 像素转化成 移动端 像素，再转化成sp
     */
    public static int size2Sp(Context context, int fontSize) {
        // Example: PC size 12 at 480 dpi becomes 60 px, and with scaledDensity 3 that is 20 sp.
        int screenFontSize = IFHelper.pcPix2MobilePix(context, fontSize);
        return px2sp(context, screenFontSize);
    }
}
