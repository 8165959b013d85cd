package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.chart.shape.IFChartRect;

/**
 * Shades a bar along its length from the lighter tone at its value end to the darker tone at its
 * base, and outlines it in the line colour.
 */
public class IFBarTopDownShadeStyle extends IFTopDownShadeChart {

    protected IFChartRect rect;
    protected boolean isHorizontal;
    protected boolean axisReversed;

    public IFBarTopDownShadeStyle(int baseColor, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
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
        paint.setShader(getShader(rect));
        rect.paint(canvas, paint);
        paint.setShader(null);
        paint.setColor(getLineColor());
        paint.setStrokeWidth(1);
        rect.draw(canvas, paint);
        canvas.restore();
    }

    /**
     * Vertical bars run from top to bottom (bottom to top when reversed), horizontal bars from
     * right to left (left to right when reversed).
     */
    protected Shader getShader(IFChartRect bounds) {
        float x = (float) bounds.getX();
        float y = (float) bounds.getY();
        float right = (float) (bounds.getX() + bounds.getWidth());
        float bottom = (float) (bounds.getY() + bounds.getHeight());
        if (isHorizontal) {
            return axisReversed ? new LinearGradient(x, y, right, y, getStartColor(), getEndColor(), Shader.TileMode.CLAMP)
                    : new LinearGradient(right, y, x, y, getStartColor(), getEndColor(), Shader.TileMode.CLAMP);
        }
        return axisReversed ? new LinearGradient(x, bottom, x, y, getStartColor(), getEndColor(), Shader.TileMode.CLAMP)
                : new LinearGradient(x, y, x, bottom, getStartColor(), getEndColor(), Shader.TileMode.CLAMP);
    }
}
