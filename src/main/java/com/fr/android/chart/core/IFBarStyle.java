package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.shape.IFChartRect;

/**
 * Base of the 3D bar styles: a bar rect of one colour, shaded from a lighter to a darker tone,
 * with a dark outline and a light inner edge.
 */
public abstract class IFBarStyle extends IFChartStyle {

    private static final float SHADE = 0.25f;
    private static final double STROKE_DARKER = -0.35;
    private static final int INNER_STROKE_ALPHA = 0x80;

    protected int color;
    protected IFChartRect rect;

    /**
     * Plain fill, used for bars too small to shade.
     */
    protected void drawNormal(Canvas canvas, Paint paint, IFChartRect rect, int color) {
        paint.setShader(null);
        paint.setColor(color);
        rect.paint(canvas, paint);
    }

    protected int getShadeStartColor() {
        return IFBaseChartUtils.getShadeStartColor(color, SHADE);
    }

    protected int getShadeEndColor() {
        return IFBaseChartUtils.getShadeEndColor(color, SHADE);
    }

    protected int getStrokeColor() {
        return IFBaseChartUtils.getColorFromBaseColor(color, 0, 0, STROKE_DARKER);
    }

    protected int getInnerStrokeColor() {
        return Color.argb(INNER_STROKE_ALPHA, 255, 255, 255);
    }
}
