/*
 * Draws a translucent bar: fill clears the shader and fills rect, then stroke outlines a given
 * rect with the stroke colour and width. The outline rect is a parameter, so
 * IFStackedBarTransparentChartStyle can fill its own segment but outline the whole stack.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

/**
 * Fills a bar with its colour at 33% alpha and outlines it at 70% alpha.
 */
public class IFBarTransparentChartStyle extends IFTransparentChart {

    protected IFChartRect rect;
    protected boolean isHorizontal;
    protected boolean axisReversed;

    public IFBarTransparentChartStyle(int baseColor, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        super();
        this.baseColor = baseColor;
        this.rect = rect;
        this.isHorizontal = isHorizontal;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        if (rect == null) {
            return;
        }
        canvas.save();
        fill(canvas, paint);
        stroke(canvas, paint, rect);
        canvas.restore();
    }

    /**
     * Always fills the rect field; setShader(null) is needed because a shader left on the paint
     * would be used instead of the colour set here.
     */
    protected void fill(Canvas canvas, Paint paint) {
        paint.setShader(null);
        paint.setColor(getPaintColor());
        rect.paint(canvas, paint);
    }

    /**
     * Leaves the shader as it is, so it must run after fill has cleared it.
     */
    protected void stroke(Canvas canvas, Paint paint, IFChartRect bounds) {
        paint.setColor(getStrokeColor());
        paint.setStrokeWidth(getBasicStroke());
        bounds.draw(canvas, paint);
    }
}
