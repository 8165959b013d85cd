package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

/**
 * 3D look of one segment of a stacked bar: the horizontal or vertical 3D bar style of the segment.
 */
public class IFStackedBar3DStyle extends IFBarStyle {

    private final IFBarStyle style;

    public IFStackedBar3DStyle(int color, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        super();
        this.color = color;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
        this.style = isHorizontal ? new IFBarHorizontal3DStyle(color, rect, avoidOriginDraw, axisReversed)
                : new IFBarVertical3DStyle(color, rect, avoidOriginDraw, axisReversed);
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        style.paintStyle(canvas, paint);
    }
}
