/*
 * Paints a vertical bar in 3D. Tiny bars get a flat fill from IFBarStyle.drawNormal. Larger ones
 * get a left-to-right gradient between the shade start and end colours, then a 1-pixel outline in
 * the stroke colour, then a half-transparent white L-shaped line inset by one pixel.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.fr.android.chart.shape.IFChartRect;

/**
 * 3D look of a vertical bar: shaded from left to right, outlined, with a light edge along the
 * left side and the top (the bottom when the axis is reversed).
 */
public class IFBarVertical3DStyle extends IFBarStyle {

    private static final int SMALL = 4;
    private boolean axisReversed;

    public IFBarVertical3DStyle(int color, IFChartRect rect, boolean avoidOriginDraw, boolean axisReversed) {
        super();
        this.color = color;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        // A colour of 0, which is fully transparent, draws nothing at all.
        if (null == rect || color == 0) {
            return;
        }
        // With SMALL = 4, a bar 4 pixels wide or narrower, or 4 pixels high or lower, gets only
        // the flat fill.
        if (rect.getWidth() <= SMALL || rect.getHeight() <= SMALL) {
            this.drawNormal(canvas, paint, rect, color);
            return;
        }
        canvas.save();
        float x = (float) rect.getX();
        float y = (float) rect.getY();
        float right = (float) (rect.getX() + rect.getWidth());
        float bottom = (float) (rect.getY() + rect.getHeight());
        paint.setShader(new LinearGradient(x, y, right, y, getShadeStartColor(), getShadeEndColor(), Shader.TileMode.CLAMP));
        rect.paint(canvas, paint);
        paint.setShader(null);
        paint.setColor(getStrokeColor());
        paint.setStrokeWidth(1);
        rect.draw(canvas, paint);

        paint.setColor(getInnerStrokeColor());
        Path path = new Path();
        // Example for x=10, y=20, width 30, height 100: normally the path runs (11,119) to (11,21)
        // to (38,21); reversed, it runs (11,21) to (11,119) to (38,119).
        if (axisReversed) {
            path.moveTo(x + 1, y + 1);
            path.lineTo(x + 1, bottom - 1);
            path.lineTo(right - 2, bottom - 1);
        } else {
            path.moveTo(x + 1, bottom - 1);
            path.lineTo(x + 1, y + 1);
            path.lineTo(right - 2, y + 1);
        }
        // Without STROKE, a fill-style paint would fill the region the open path encloses instead
        // of drawing the line.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
