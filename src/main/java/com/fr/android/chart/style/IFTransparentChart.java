/*
 * Base for styles that derive translucent fill and stroke colors from baseColor.
 */
package com.fr.android.chart.style;

import android.graphics.Color;

import com.fr.android.chart.base.IFBaseChartUtils;

public abstract class IFTransparentChart extends IFChartStyle {
    protected int baseColor;
    /**
     * 半透明
     */
    protected final static float ALPHA = 0.33f;
    /**
     * 半透明的线
     */
    protected final static float LINE_ALPHA = 0.7f;

    protected final static float LINE_WIDTH = 2;

    protected float getBasicStroke() {
        return (LINE_WIDTH);
    }


    /**
     * Keeps the RGB of baseColor. The alpha is 0.33*255 = 84.15, which truncates to 84.
     */
    protected int getPaintColor() {
        float[] rgb = IFBaseChartUtils.getColor3Float(baseColor);
        return  Color.argb((int) (ALPHA * 255), (int) rgb[0], (int) rgb[1], (int) rgb[2]);
    }

    /**
     * 线的颜色
     */
    protected int getStrokeColor() {
        // The alpha is 0.7*255 = 178.5, which truncates to 178.
        float[] rgb = IFBaseChartUtils.getColor3Float(baseColor);
        return Color.argb((int) (LINE_ALPHA * 255), (int) rgb[0], (int) rgb[1], (int) rgb[2]);
    }
}
