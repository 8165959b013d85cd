/*
 * Keeps report page bitmaps in a static map shared by the whole process. Each key is a report ID
 * plus "_P" or "_L", so portrait and landscape images of one report are stored apart. Each
 * report's inner map holds pages under their index as a string, plus a blurred "default" copy of
 * page 1 that lookups fall back to. Orientation is read on every call, so pages cached in one
 * orientation are not found after rotating.
 */
package com.fr.android.report;

import android.graphics.Bitmap;

import com.fr.android.parameter.utils.IFFastBlur;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.util.HashMap;
import java.util.Map;

public class IFReportCachePages {

    /**
     * Page 1 is shrunk by this factor before blurring and then scaled back, so the blur runs on a
     * quarter of the pixels.
     */
    private static final double SCALE_BLUR = 0.5;
    /**
     * Fractions of the screen used for cached bitmap size: 0.9 × 0.8 of width × height in
     * portrait, 0.33 × 0.6 in landscape.
     */
    private static final double PORT_WIDTH_SCALE = 0.9;
    private static final double PORT_HEIGHT_SCALE = 0.8;
    private static final double LAND_WIDTH_SCALE = 0.33;
    private static final double LAND_HEIGHT_SCALE = 0.6;
    private static final String DEFAULT = "default";
    /**
     * Outer entries are never removed; clearPageCaches only empties the inner maps.
     */
    private static Map<String, Map<String, Bitmap>> reportIDMaps = new HashMap<String, Map<String, Bitmap>>();
    private static final String PORTRAIT_SUFFIX = "_P";
    private static final String LANDSCAPE_SUFFIX = "_L";

    private static String getSuffix() {
        return IFDeviceUtils.isLandScape(IFContextManager.getDeviceContext()) ? LANDSCAPE_SUFFIX : PORTRAIT_SUFFIX;
    }


    /**
     * Stores the page in the map for the current orientation, creating that map on first use. Page
     * 1 also produces the blurred "default" image.
     */
    public static void cacheReportPageBitmap(Bitmap bitmap, int index, String reportID) {
        Map<String, Bitmap> bitmapMap;
        if (reportIDMaps.containsKey(reportID + getSuffix())) {
            bitmapMap = reportIDMaps.get(reportID + getSuffix());
        } else {
            bitmapMap = new HashMap<String, Bitmap>();
            reportIDMaps.put(reportID + getSuffix(), bitmapMap);
        }

        bitmapMap.put(index + "", bitmap);

        if (index == 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // For example an 800×600 page is blurred at 400×300 and scaled back to 800×600; the
            // cast truncates, so a width of 801 gives 400.
            Bitmap useBlurImage = Bitmap.createScaledBitmap(bitmap, (int) (width * SCALE_BLUR), (int) (height * SCALE_BLUR), false);
            long startTime = System.currentTimeMillis();
            Bitmap blurBitmap = IFFastBlur.doBlur(useBlurImage, 1, true);
            long endTime = System.currentTimeMillis();
            IFLogger.error("use blur time is: ---> " + (endTime - startTime) + "ms");
            // Reassigning the parameter leaves the original page-1 bitmap under "1", and only the
            // scaled-back blur goes under "default".
            bitmap = Bitmap.createScaledBitmap(blurBitmap, width, height, false);
            blurBitmap.recycle();
            bitmapMap.put(DEFAULT, bitmap);
        }
    }

    /**
     * Checks only the current orientation, and the "default" entry never counts as a page.
     */
    public static boolean isContainsPageIndex(int index, String reportID) {
        if (reportIDMaps.containsKey(reportID + getSuffix())) {
            return reportIDMaps.get(reportID + getSuffix()).containsKey(index + "");
        }
        return false;
    }

    /**
     * For example a 1080 px wide portrait screen gives 972.
     */
    public static double getCacheBitmapWidth() {
        double width = IFDeviceUtils.getScreenWidth(IFContextManager.getDeviceContext());
        return IFDeviceUtils.isLandScape(IFContextManager.getDeviceContext()) ? width * LAND_WIDTH_SCALE : width * PORT_WIDTH_SCALE;
    }

    public static double getCacheBitmapHeight() {
        double height = IFDeviceUtils.getScreenHeight(IFContextManager.getDeviceContext());
        return IFDeviceUtils.isLandScape(IFContextManager.getDeviceContext()) ? height * LAND_HEIGHT_SCALE : height * PORT_HEIGHT_SCALE;
    }

    /**
     * Empties both orientations whatever the current one is.
     */
    public static void clearPageCaches(String reportID) {
        if (reportIDMaps.containsKey(reportID + PORTRAIT_SUFFIX)) {
            reportIDMaps.get(reportID + PORTRAIT_SUFFIX).clear();
        }
        if (reportIDMaps.containsKey(reportID + LANDSCAPE_SUFFIX)) {
            reportIDMaps.get(reportID + LANDSCAPE_SUFFIX).clear();
        }
    }

    /**
     * Returns the exact page if it is cached, otherwise the blurred page-1 copy. That copy is null
     * if page 1 was never cached, and the result is also null when the report has no map in the
     * current orientation.
     */
    public static Bitmap getCacheReportBitmap(int index, String reportID) {
        if (reportIDMaps.containsKey(reportID + getSuffix())) {
            Map<String, Bitmap> bitmapMap = reportIDMaps.get(reportID + getSuffix());
            return bitmapMap.containsKey(index + "") ? bitmapMap.get(index + "") : bitmapMap.get(DEFAULT);
        } else {
            return null;
        }
    }

}
