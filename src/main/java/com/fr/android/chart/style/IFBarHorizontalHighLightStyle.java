/*
 * Draws a horizontal highlighted bar using the parent's layering, but the inset, gradients and
 * highlight triangle run along the x axis. The glow copy is drawn only when axisReversed is false.
 * The same flag decides whether the brighter gradient end lies on the left or on the right.
 */
package com.fr.android.chart.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.shape.IFChartRect;

public class IFBarHorizontalHighLightStyle extends IFBarHighLightStyle {
    public IFBarHorizontalHighLightStyle(int baseColor, IFChartRect rect, boolean avoidOriginDraw, boolean axisReversed) {
        super(baseColor, rect, avoidOriginDraw, axisReversed);
    }

    /**
     * Overrides paintStyle(Canvas, Paint), so calls with a Paint run this horizontal drawing.
     */
    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        canvas.save();
        double x = rect.getX();
        double y = rect.getY();
        double w = rect.getWidth();
        double h = rect.getHeight();

        // 宽度或高度不大于阴影宽度，不需要绘制阴影
        if (w <= SHADOW_WIDTH || h <= SHADOW_WIDTH) {
            // Too small to inset, so it is filled flat with baseColor.
            paint.setColor(this.baseColor);
            rect.paint(canvas, paint);
            canvas.restore();
            return;
        }

        if (!axisReversed) {
            // This paints a copy of the stored rect, 6 left of the bar; the stored rect keeps its place.
            IFChartRect glowRect = new IFChartRect(x - SHADOW_WIDTH, y, w, h);
            // Uses the same radius-12 glow and 0xbf alpha as the vertical style.
            paint.setShadowLayer(SHADOW_WIDTH * 2, 0, 0, IFBaseChartUtils.brighter(baseColor));
            paint.setAlpha(0xbf);
            glowRect.paint(canvas, paint);
        }
        IFChartRect inner;
        if (axisReversed) {
            // Reversed: insets the left and top, keeping the right and bottom edges.
            inner = new IFChartRect(x + SHADOW_WIDTH, y + SHADOW_WIDTH, w - SHADOW_WIDTH, h - SHADOW_WIDTH);
        } else {
            // Not reversed: x is kept and the right edge moves in by 6. For example, x=0 and w=100
            // give an inner rect from 0 to 94, the same right edge as the glow copy at -6 to 94.
            inner = new IFChartRect(x, y + SHADOW_WIDTH, w - SHADOW_WIDTH, h - SHADOW_WIDTH);
        }

        double inner_x = inner.getX();
        double inner_y = inner.getY();
        double inner_w = inner.getWidth();

        Shader shader;
        if (axisReversed) {
            // Reversed runs left to right starting from the brighter color; otherwise it runs
            // right to left, so the brighter end is at the right.
            shader = new LinearGradient((float) inner_x, (float) inner_y, (float) (inner_x + inner_w), (float) inner_y,
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient((float) (inner_x + inner_w), (float) inner_y, (float) inner_x, (float) inner_y,
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        inner.paint(canvas, paint);

        if (axisReversed) {
            shader = new LinearGradient((float) inner_x, (float) inner_y, (float) (inner_x + inner_w), (float) inner_y,
                    getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient((float) (inner_x + inner_w), (float) inner_y, (float) inner_x, (float) inner_y,
                    getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        // Calls this class's override, which gives a triangle along the top edge.
        canvas.drawPath(getHighLightShape(inner), paint);

        // The shader is cleared below so the white color is used for the outline.
        paint.setStrokeWidth(1);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        inner.draw(canvas, paint);
        canvas.restore();
    }

    @Override
    protected Path getHighLightShape(IFChartRect rect) {
        // 高光
        Path path = new Path();
        float x = (float) rect.getX();
        float y = (float) rect.getY();
        float w = (float) rect.getWidth();
        float h = (float) rect.getHeight();

        // Reversed: the corner is at top-left and the triangle reaches two-thirds down the left
        // edge. Otherwise the corner is at top-right, two-thirds down the right edge. With y=0 and
        // h=30, the side point is at y=20.
        if (axisReversed) {
            path.moveTo(x, h * 2.0F / 3.0F + y);
            path.lineTo(x, y);
            path.lineTo(x + w, y);
        } else {
            path.moveTo(x, y);
            path.lineTo(x + w, y);
            path.lineTo(x + w, y + h * 2.0F / 3.0F);
        }
        path.close();

        return path;
    }
}
