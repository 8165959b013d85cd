/*
 * Conversion helpers for drawing: rgb()/rgba() strings become packed color ints, and dp, sp, PC
 * pixel and report units become device pixels. Methods without a Context read metrics from
 * IFContextHelper.getDeviceContext. When it is null they fall back to a scale of 1, or 2 for
 * pcPix2MobilePix4Chart.
 */
package com.fr.android.stable;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fr.android.ifbase.IFContextHelper;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IFHelper {
    /**
     * 屏幕分辨率的默认值
     */
    private static final int THREE_TWO_ZERO = 320;
    /**
     * Reference density. calculateSize shrinks sizes below it, and dip2px4ChartText scales text
     * relative to it.
     */
    private static final float STANDARD_DPI = 320.0f;
    /**
     * Dots per inch assumed for PC pixel sizes.
     */
    private static final float NINE_SIX = 96f;
    private static final float HALF = 0.5f;
    private static final float TEN = 10.0f;
    private static final float THOUSAND = 1000.0f;
    /**
     * Scale used by pcPix2MobilePix4Chart when no context is available.
     */
    private static final double DEFAULT_SCALE = 2;


    /**
     * Transform a color string in RGB or RGBA form into integer.
     *
     * @param s The string. Like rgba(100,25,4,0.8649)
     * @return The integer result.
     */
    public static int rgb2Color(String s) {
        // The prefix must be lowercase with no space before "(", even though the patterns allow
        // spaces there. Any input that does not match returns 0, and null input throws.
        if (s.startsWith("rgba(")) {
            // Alpha may be 0, 1 or have a fractional part, so "rgba(1,2,3,1)" is fully opaque.
            // Example: "rgba(100,25,4,0.8649)" gives alpha (int)(255 × 0.8649) = 220.
            Pattern p = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *([01]" + "(\\.[0-9]+)?) *\\)");
            Matcher mr = p.matcher(s);
            if (mr.matches()) {
                int r = Integer.valueOf(mr.group(1));
                int g = Integer.valueOf(mr.group(2));
                int b = Integer.valueOf(mr.group(3));
                // The alpha pattern accepts values such as "1.5"; that yields 382, which
                // checkColorInt then clamps to 255. Digit runs too large for an int throw
                // NumberFormatException.
                int a = (int)(255 * Double.valueOf(mr.group(4)));
                return Color.argb(checkColorInt(a), checkColorInt(r), checkColorInt(g), checkColorInt(b));
            }
        } else if (s.startsWith("rgb(")) {
            Pattern p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");
            Matcher mr = p.matcher(s);
            if (mr.matches()) {
                int r = Integer.valueOf(mr.group(1));
                int g = Integer.valueOf(mr.group(2));
                int b = Integer.valueOf(mr.group(3));
                return Color.rgb(checkColorInt(r), checkColorInt(g), checkColorInt(b));
            }
        }
        return 0;
    }

    private static int checkColorInt(int number) {
        // Clamps each channel into 0..255, e.g. 300 gives 255 and negatives give 0.
        return Math.max(Math.min(number, 0xFF), 0);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + HALF);
    }

    /**
     * sp is indepent fo densityDpi.
     *
     * @param spValue sp-based size.
     * @return px size
     */
    public static int sp2px(float spValue) {
        if (IFContextHelper.getDeviceContext() != null) {
            final float scaleFontSize = IFContextHelper.getDeviceContext().getResources().getDisplayMetrics().scaledDensity;
            return (int)(spValue * scaleFontSize + HALF);
        } else {
            // Without a context the value is only rounded, as if the scale were 1.
            return (int)(spValue + HALF);
        }
    }

    public static int dip2px4Chart(float dpValue) {
        if (IFContextHelper.getDeviceContext() != null) {
            final float scale = IFContextHelper.getDeviceContext().getResources().getDisplayMetrics().density;
            return (int)(dpValue * scale + HALF);
        } else {
            return (int)(dpValue + HALF);
        }
    }

    public static int dip2px4ChartText(float dpValue) {
        Context context = IFContextHelper.getDeviceContext();
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            final float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            // Text grows by density × sqrt(320 / dpi), which is slower than density. Example: 480
            // dpi, density 3, 10 dp gives about 24.49 + 0.5, so 24.
            final float fontScale = (float)(Math.sqrt(STANDARD_DPI / densityDpi) * scale) * dpValue;
            return (int)(fontScale + HALF);
        } else {
            return (int)(dpValue + HALF);
        }
    }

    /**
     * 按屏幕密度缩放图标大小，低于标准密度时按比例缩小
     *
     * @param size 图标理论大小
     * @return 屏幕上实际图标大小
     */
    public static float calculateSize(float size) {
        if (IFContextHelper.getDeviceContext() != null) {
            float densityDpi = IFContextHelper.getDeviceContext().getResources().getDisplayMetrics().densityDpi;
            // Sizes only shrink, never grow. Example: 240 dpi with size 40 gives 30.
            if (densityDpi < STANDARD_DPI) {
                return densityDpi * size / STANDARD_DPI;
            }
        }
        return size;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + HALF);
    }

    /**
     * pc的像素换算成移动端的像素
     *
     * @param number pc尺寸
     * @return 移动尺寸
     */
    public static int pcPix2MobilePix(Context context, int number) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Example: 12 at 480 dpi gives 60. The fraction is truncated, not rounded.
        float mobilePix = (number / NINE_SIX) * densityDpi;
        return (int)mobilePix;
    }

    /**
     * pc的像素换算成移动端的像素，只用于对图表字体尺寸的适配
     *
     * @param number pc尺寸
     * @return 移动尺寸
     */
    public static int pcPix2MobilePix4Chart(float number) {
        if (IFContextHelper.getDeviceContext() != null) {
            int densityDpi = IFContextHelper.getDeviceContext().getResources().getDisplayMetrics().densityDpi;
            float mobilePix = densityDpi / NINE_SIX * number;
            return (int)mobilePix;
        } else {
            return (int)(number * DEFAULT_SCALE);
        }
    }

    public static int number2px(Context context, int number) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //36576 是PC px的基数
        float size = px2Float(number) * TEN / 36576.0f;
        float px = size / THOUSAND;
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, px, dm);
        return (int)px;
    }

    //获取屏幕对角线尺寸（英寸）
    private static double getSize(DisplayMetrics dm) {
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    //根据pc端的number适配到fr的单位
    private static float px2Float(float number) {

        // Parsing the float's decimal text keeps values like 1.23 exact. longValue then drops any
        // digits past two decimals, e.g. 1.234 gives 123.
        BigDecimal currDecimal = new BigDecimal("" + number);
        BigDecimal distDecimal = new BigDecimal("100");

        return currDecimal.multiply(distDecimal).longValue() * 381.0f;
    }
}
