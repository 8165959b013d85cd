package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

/**
 * Transparent fill of one stacked segment. The segment given the whole stack (setTotalRect)
 * outlines the stack; the others are filled only.
 */
public class IFStackedBarTransparentChartStyle extends IFBarTransparentChartStyle {

    private IFChartRect totalRect;

    public IFStackedBarTransparentChartStyle(int baseColor, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        super(baseColor, rect, isHorizontal, avoidOriginDraw, axisReversed);
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        if (rect == null) {
            return;
        }
        canvas.save();
        fill(canvas, paint);
        if (totalRect != null) {
            stroke(canvas, paint, totalRect);
        }
        canvas.restore();
    }

    @Override
    public void setTotalRect(IFChartRect rect) {
        this.totalRect = rect;
    }
}
