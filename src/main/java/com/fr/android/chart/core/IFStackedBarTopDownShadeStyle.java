/*
 * Fills one stacked segment with the gradient from IFBarTopDownShadeStyle.getShader, oriented by
 * isHorizontal and axisReversed. Unlike the parent, it never outlines its own segment, so the
 * boundaries between segments are not stroked.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

/**
 * Top-down shade of one stacked segment. The segment given the whole stack (setTotalRect) also
 * outlines the stack.
 */
public class IFStackedBarTopDownShadeStyle extends IFBarTopDownShadeStyle {

    private IFChartRect totalRect;

    public IFStackedBarTopDownShadeStyle(int baseColor, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        super(baseColor, rect, isHorizontal, avoidOriginDraw, axisReversed);
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        if (rect == null) {
            return;
        }
        canvas.save();
        paint.setShader(getShader(rect));
        rect.paint(canvas, paint);
        paint.setShader(null);
        // Only a style given a non-null totalRect draws the 1-pixel outline, and that outline goes
        // around the whole stack rather than this segment.
        if (totalRect != null) {
            paint.setColor(getLineColor());
            paint.setStrokeWidth(1);
            totalRect.draw(canvas, paint);
        }
        canvas.restore();
    }

    @Override
    public void setTotalRect(IFChartRect rect) {
        this.totalRect = rect;
    }
}
