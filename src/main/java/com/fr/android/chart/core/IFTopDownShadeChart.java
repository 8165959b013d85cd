package com.fr.android.chart.core;

import com.fr.android.chart.base.IFBaseChartUtils;

/**
 * Base of the top-down shade styles: a gradient from a lighter to a darker baseColor, outlined in
 * a darker line colour.
 */
public abstract class IFTopDownShadeChart extends IFChartStyle {

    private static final float SHADE = 0.2f;
    private static final double LINE_DARKER = -0.3;

    protected int baseColor;

    protected int getStartColor() {
        return IFBaseChartUtils.getShadeStartColor(baseColor, SHADE);
    }

    protected int getEndColor() {
        return IFBaseChartUtils.getShadeEndColor(baseColor, SHADE);
    }

    protected int getLineColor() {
        return IFBaseChartUtils.getColorFromBaseColor(baseColor, 0, 0, LINE_DARKER);
    }
}
