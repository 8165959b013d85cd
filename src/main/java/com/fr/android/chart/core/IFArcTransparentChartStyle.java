/*
 * Draws a translucent look for any IFShape: it clears the shader so the colour takes effect, fills
 * the shape through shape.paint, then outlines it through shape.draw with the stroke colour and
 * width from IFTransparentChart.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFShape;

/**
 * Fills a shape with its colour at 33% alpha and outlines it at 70% alpha.
 */
public class IFArcTransparentChartStyle extends IFTransparentChart {

    private IFShape shape;

    public IFArcTransparentChartStyle(int baseColor, IFShape shape, boolean avoidOriginDraw) {
        super();
        this.baseColor = baseColor;
        this.shape = shape;
        this.avoidOriginDraw = avoidOriginDraw;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        if (shape == null) {
            return;
        }
        // save and restore cover only the canvas matrix and clip, so the paint keeps the stroke
        // colour and width after this method returns.
        canvas.save();
        paint.setShader(null);
        paint.setColor(getPaintColor());
        shape.paint(canvas, paint);
        paint.setColor(getStrokeColor());
        paint.setStrokeWidth(getBasicStroke());
        shape.draw(canvas, paint);
        canvas.restore();
    }
}
