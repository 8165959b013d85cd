/*
 * Builds the per-series fill color array from a fill style, with the static preStyle acting as a
 * shared fallback when the given style is null or default.
 */
package com.fr.android.chart.base;

import com.fr.android.chart.IFChartAttrFillStyle;

/**
 * 图表的工具类
 */
public class IFChartUtils {

    /**
     * Shared across all callers and only consulted when it holds a non-default color style, which
     * also keeps the recursive call one level deep.
     */
    public static IFChartAttrFillStyle preStyle = null;

    /**
     * 重新规范化顺序
     * @param style 样式
     * @param length 长度
     * @return
     */
    public static int[] createFillColorArray(IFChartAttrFillStyle style, int length) {
        int[] reSeriesColor = new int[length];
        if (style == null || style.getColorStyle() == IFColorStyle.COLOR_DEFAULT) {
            // 判断preStyle是否为null
            if (preStyle != null && preStyle.getColorStyle() != IFColorStyle.COLOR_DEFAULT) {
                reSeriesColor = createFillColorArray(preStyle, length);
            }else{
                // Default palette, repeated by index modulo its size: with 32 palette colors,
                // series 32 reuses color 0.
                for (int i = 0; i < length; i++) {
                    reSeriesColor[i] = IFChartConstants.CHART_COLOR_ARRAY[i % IFChartConstants.CHART_COLOR_ARRAY.length];
                }
            }
        } else if (style.getColorStyle() == IFColorStyle.COLOR_ACC) {
            for (int i = 0; i < length; i++) {
                reSeriesColor[i] = style.getColorIndex(i);
            }
        } else if (style.getColorStyle() == IFColorStyle.COLOR_GRADIENT && style.getColorSize() == 2) {//渐变
            for (int i = 0; i < length; i++) {
                reSeriesColor[i] = IFBaseChartUtils.getSeriesColor(style.getColorIndex(0), style.getColorIndex(1), i, length);
            }
        }

        return reSeriesColor;
    }

}
