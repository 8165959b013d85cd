/*
 * Paints one vertical bar in a highlighted style onto a Canvas. Bars with a width or height of at
 * most SHADOW_WIDTH are filled flat with baseColor. Larger bars are drawn in layers: a glowing
 * copy first when axisReversed, then an inset inner rect filled with a vertical gradient from a
 * brighter color to the base color, then a translucent white triangle from getHighLightShape, then
 * a thin white outline. axisReversed flips the gradients and the triangle. The canvas is saved and
 * restored around each call, but the caller's Paint keeps the changes made here.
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

public class IFBarHighLightStyle extends IFHighLightChart {
    protected IFChartRect rect;
    protected boolean axisReversed;
    /**
     * Pixel inset of the inner rect; the glow's blur radius is twice this, which is 12.
     */
    protected static final int SHADOW_WIDTH = 6;

    public IFBarHighLightStyle(int baseColor, IFChartRect rect, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = baseColor;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        canvas.save();
        double x = rect.getX();
        double y = rect.getY();
        double w = rect.getWidth();
        double h = rect.getHeight();

        // 宽度或高度不大于阴影宽度
        if (w <= SHADOW_WIDTH || h <= SHADOW_WIDTH) {
            // Insetting a rect this small leaves zero or negative size, so it is filled flat
            // instead. For example, w=6 gives an inner width of 0.
            paint.setColor(this.baseColor);
            rect.paint(canvas, paint);
            canvas.restore();
            return;
        }

        if (axisReversed) {
            // This paints a copy of the stored rect extended 6 upward; the stored rect keeps its size.
            IFChartRect shadowRect = new IFChartRect(x, y - SHADOW_WIDTH, w, h + SHADOW_WIDTH);
            // Adds a zero-offset shadow with radius 12 in a brighter base color. Alpha 0xbf (191
            // of 255) applies to the paint's own color while the copy is drawn.
            paint.setShadowLayer(SHADOW_WIDTH * 2, 0, 0, IFBaseChartUtils.brighter(baseColor));
            paint.setAlpha(0xbf);
            shadowRect.paint(canvas, paint);
        }
        IFChartRect inner;

        if (axisReversed) {
            // x, y, w, h are the stored rect's bounds, so the inset uses the original bounds. Example:
            // x=10, w=40 gives inner x 16, width 34, so the right edge stays at 50.
            inner = new IFChartRect(x + SHADOW_WIDTH, y, w - SHADOW_WIDTH, h);
        } else {
            // Insets the left and top only, so the right and bottom edges stay put. For example,
            // y=100 and h=50 give inner y 106 and height 44, with the bottom still at 150.
            inner = new IFChartRect(x + SHADOW_WIDTH, y + SHADOW_WIDTH, w - SHADOW_WIDTH, h - SHADOW_WIDTH);
        }
        double inner_x = inner.getX();
        double inner_y = inner.getY();
        double inner_h = inner.getHeight();

        Shader shader;
        if (axisReversed) {
            // The brighter start color sits at the bottom when reversed and at the top otherwise.
            // CLAMP keeps the end colors beyond the gradient line.
            shader = new LinearGradient((float) inner_x, (float) (inner_y + inner_h), (float) inner_x, (float) inner_y,
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient((float) inner_x, (float) inner_y, (float) inner_x, (float) (inner_y + inner_h),
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        inner.paint(canvas, paint);

        // Uses the same direction with white fading from alpha 153 to 0, so the highlight is
        // strongest where the fill is brightest.
        if (axisReversed) {
            shader = new LinearGradient((float) inner_x, (float) (inner_y + inner_h), (float) inner_x, (float) inner_y,
                    getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient((float) inner_x, (float) inner_y, (float) inner_x, (float) (inner_y + inner_h),
                    getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        canvas.drawPath(getHighLightShape(inner), paint);

        // A set shader overrides the paint color, so it is cleared for the white outline to show.
        paint.setShader(null);
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        inner.draw(canvas, paint);
        canvas.restore();
    }

    /**
     * Builds a closed triangle on the left edge of rect that reaches two-thirds across. Not
     * reversed, with x=16, y=106, w=34, h=44, the points are (16,150), (16,106), (38.67,106). When
     * reversed, the tip lies on the bottom edge instead.
     */
    protected Path getHighLightShape(IFChartRect rect) {
        // 高光
        Path path = new Path();
        float x = (float) rect.getX();
        float y = (float) rect.getY();
        float w = (float) rect.getWidth();
        float h = (float) rect.getHeight();
        if (axisReversed) {
            path.moveTo(x, y);
            path.lineTo(x, y + h);
            path.lineTo(x + w * 2.0F / 3.0F, y + h);
        } else {
            path.moveTo(x, h + y);
            path.lineTo(x, y);
            path.lineTo(x + w * 2.0F / 3.0F, y);
        }
        path.close();

        return path;
    }

    public int getPaintStartColor() {
        return IFBaseChartUtils.brighter(this.baseColor);
    }

    public int getPaintEndColor() {
        return this.baseColor;
    }

    public int getHighLightStartColor() {
        return Color.argb(153, 0xff, 0xff, 0xff);
    }

    public int getHighLightEndColor() {
        return Color.argb(0, 0xff, 0xff, 0xff);
    }
}
