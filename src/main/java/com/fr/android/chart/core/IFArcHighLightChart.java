/*
 * Fills a path with a vertical gradient of the base color that fades from about one-third opacity
 * to fully transparent. The gradient runs from the top edge to the bottom edge of the path's
 * bounding box. The constructor stores the path and color, and paintStyle measures the bounds
 * again on each call before drawing.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.shape.IFChartRect;

public class IFArcHighLightChart extends IFHighLightChart {

    /**
     * Gives an alpha of (int)(255 * 0.33) = 84 at the top edge, while END_ALPHA of 0 makes the
     * bottom edge fully transparent.
     */
    private static final float START_ALPHA = 0.33f;
    private static final float END_ALPHA = 0f;

    private Path areaPath;

    public IFArcHighLightChart(int baseColor, boolean avoidOriginDraw, Path areaPath) {
        super();
        this.baseColor = baseColor;
        this.avoidOriginDraw = avoidOriginDraw;
        this.areaPath = areaPath;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        canvas.save();
        RectF rectbound = new RectF();
        // The gradient spans exactly this bounding box, so the top of the path gets the start
        // color and the bottom gets the end color, with CLAMP holding them beyond.
        areaPath.computeBounds(rectbound, false);
        IFChartRect bounds = new IFChartRect(rectbound.left, rectbound.top, rectbound.width(), rectbound.height());
        // 画背景
        LinearGradient linearGradient = new LinearGradient(
                (float) bounds.getX(), (float) bounds.getY(),
                (float) bounds.getX(), (float) (bounds.getY() + bounds.getHeight()),
                getStartColor(), getEndColor(), Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawPath(areaPath, paint);
        // Restoring the canvas does not touch the paint, so the gradient shader remains set on it
        // after this returns.
        canvas.restore();
    }

    protected int getStartColor() {
        float[] bgcolor = IFBaseChartUtils.getColor3Float(baseColor);
        // The three channels from getColor3Float are truncated to int and used as red, green and
        // blue with only the alpha replaced.
        return Color.argb((int) (255 * START_ALPHA), (int) bgcolor[0], (int) bgcolor[1], (int) bgcolor[2]);
    }

    protected int getEndColor() {
        float[] bgcolor = IFBaseChartUtils.getColor3Float(baseColor);
        return Color.argb((int) (255 * END_ALPHA), (int) bgcolor[0], (int) bgcolor[1], (int) bgcolor[2]);
    }

}
