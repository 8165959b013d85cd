/*
 * Maps integer color-style codes to the default, multi-color and gradient fill modes. parse caches
 * values() once and returns COLOR_DEFAULT for any unknown code.
 */
package com.fr.android.chart.base;

public enum IFColorStyle {
    COLOR_DEFAULT(0), //默认色
    COLOR_ACC(1), //多彩色
    COLOR_GRADIENT(2);//渐变色

    private int type = 0;
    private static IFColorStyle[] arrayOfValues;

    IFColorStyle(int type) {
        this.type = type;
    }

    public static IFColorStyle parse(int type) {
        if (arrayOfValues == null) {
            arrayOfValues = IFColorStyle.values();
        }
        for (IFColorStyle style : arrayOfValues) {
            if (style.type == type) {
                return style;
            }
        }
        return COLOR_DEFAULT;
    }
}
