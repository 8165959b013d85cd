/*
 * Fills an area path with a vertical gradient of the base color from about one-third opacity to
 * fully transparent across the path's bounding box. When axisReversed is false the opaque end is
 * at the top edge. When it is true the gradient runs from the bottom edge up, so the opaque end
 * sits at the bottom. The bounds are measured from the path on every paint.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;

public class IFAreaHighLightChartStyle extends IFHighLightChart {

    /**
     * These give alphas of 84 and 0.
     */
    private static final float START_ALPHA = 0.33f;
    private static final float END_ALPHA = 0f;
    private boolean axisReversed;

    private IFChartGeneralPath areaPath;

    public IFAreaHighLightChartStyle(int baseColor, boolean avoidOriginDraw, IFChartGeneralPath areaPath, boolean axisReversed) {
        super();
        this.baseColor = baseColor;
        this.avoidOriginDraw = avoidOriginDraw;
        this.areaPath = areaPath;
        this.axisReversed = axisReversed;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        canvas.save();
        RectF rectbound = new RectF();
        areaPath.computeBounds(rectbound, false);
        IFChartRect bounds = new IFChartRect(rectbound.left, rectbound.top, rectbound.width(), rectbound.height());
        // 画背景
        LinearGradient linearGradient = null;
        // Example: bounds at y 100 with height 50 make the gradient start at y 150 and end at y
        // 100.
        if(axisReversed){
            linearGradient = new LinearGradient(
                    (float) bounds.getX(), (float) (bounds.getY() + bounds.getHeight()),
                    (float) bounds.getX(), (float) bounds.getY(),
                    getStartColor(), getEndColor(), Shader.TileMode.CLAMP);
        }else{
            linearGradient = new LinearGradient(
                    (float) bounds.getX(), (float) bounds.getY(),
                    (float) bounds.getX(), (float) (bounds.getY() + bounds.getHeight()),
                    getStartColor(), getEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(linearGradient);
        // The fill goes through the chart path's own paint method instead of canvas.drawPath.
        areaPath.paint(canvas, paint);
        canvas.restore();
    }

    protected int getStartColor() {
        float[] bgcolor = IFBaseChartUtils.getColor3Float(baseColor);
        return Color.argb((int) (255 * START_ALPHA), (int) bgcolor[0], (int) bgcolor[1], (int) bgcolor[2]);
    }

    protected int getEndColor() {
        float[] bgcolor = IFBaseChartUtils.getColor3Float(baseColor);
        // The base color's channels are kept and only the alpha is set to zero.
        return Color.argb((int) (255 * END_ALPHA), (int) bgcolor[0], (int) bgcolor[1], (int) bgcolor[2]);
    }

}
