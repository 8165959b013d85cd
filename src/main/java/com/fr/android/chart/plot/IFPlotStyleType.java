/*
 * Maps numeric plot background style codes 0 to 5 to constants. parse searches them with a
 * values() array cached on first use and returns STYLE_NONE for any code without a match.
 */
package com.fr.android.chart.plot;

public enum IFPlotStyleType {
    STYLE_NONE(0), // 无背景

    STYLE_3D(1), // 3D背景

    STYLE_OUTER(2),

    STYLE_DEFAULT(3), STYLE_SHADE(4), STYLE_TRANSPARENT(5);

    private int type;

    IFPlotStyleType(int type) {
        this.type = type;
    }

    private static IFPlotStyleType[] arrayOfValues;

    public static IFPlotStyleType parse(int type) {

        if (arrayOfValues == null) {
            arrayOfValues = IFPlotStyleType.values();
        }

        for (IFPlotStyleType se : arrayOfValues) {
            if (se.type == type) {
                return se;
            }
        }

        // 未匹配时返回默认值
        return STYLE_NONE;
    }

}
