/*
 * Paints a bar rectangle with a gradient fill from a brighter tint to the base color. On top it
 * adds a white highlight triangle that fades from 60% opacity to transparent, then a 1 px white
 * outline. A bar of 6 px or less in width or height gets a flat base-color fill only. With
 * axisReversed, an enlarged copy of the bar is first painted with a brighter glow, and the
 * gradients are flipped to run bottom-up. The color getters are overridable, so subclasses can
 * change every color without touching paintStyle.
 */
package com.fr.android.chart.core;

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
    /**
     * The main rectangle is inset by this many pixels, and it is also the size threshold for the
     * flat fallback.
     */
    protected static final int SHADOW_WIDTH = 6;
    protected boolean axisReversed;

    public IFBarHighLightStyle(int baseColor, IFChartRect rect,
                               boolean avoidOriginDraw, boolean axisReversed) {
        super();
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
        double width = rect.getWidth();
        double height = rect.getHeight();
        // The early path restores the canvas itself because it returns before the shared restore
        // at the end.
        if (width <= SHADOW_WIDTH || height <= SHADOW_WIDTH) {
            paint.setColor(this.baseColor);
            this.rect.paint(canvas, paint);
            canvas.restore();
            return;
        }
        if (axisReversed) {
            // This paints a copy of the stored rect, extended 6 px upward.
            IFChartRect shadowRect = new IFChartRect(x, y - SHADOW_WIDTH, width, height + SHADOW_WIDTH);
            // The shadow layer has blur 12, no offset and the brighter base color, and it stays on
            // the paint for the later fills and outline.
            paint.setShadowLayer(12, 0F, 0F, IFBaseChartUtils.brighter(this.baseColor));
            // Sets alpha (int)(255 * 0.75) = 191.
            paint.setAlpha((int) (255 * 0.75));
            shadowRect.paint(canvas, paint);
        }
        IFChartRect mainRect;
        if (axisReversed) {
            // Example: x 10, y 20, w 40, h 100 gives (16, 20, 34, 100) when reversed and (16, 26,
            // 34, 94) otherwise.
            mainRect = new IFChartRect(x + SHADOW_WIDTH, y, width - SHADOW_WIDTH, height);
        } else {
            mainRect = new IFChartRect(x + SHADOW_WIDTH, y + SHADOW_WIDTH, width - SHADOW_WIDTH, height - SHADOW_WIDTH);
        }
        double mx = mainRect.getX();
        double my = mainRect.getY();
        double mheight = mainRect.getHeight();
        // The brighter color is at the top normally, or at the bottom when reversed, and the base
        // color is at the opposite end.
        paint.setShader(axisReversed ? new LinearGradient((float) mx, (float) (my + mheight), (float) mx, (float) my, getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP)
                : new LinearGradient((float) mx, (float) my, (float) mx, (float) (my + mheight), getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP));
        mainRect.paint(canvas, paint);
        paint.setShader(axisReversed ? new LinearGradient((float) mx, (float) (my + mheight), (float) mx, (float) my, getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP)
                : new LinearGradient((float) mx, (float) my, (float) mx, (float) (my + mheight), getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP));
        // The highlight is drawn after the fill so its translucent white lies over it, with the
        // gradient aligned to the same vertical span.
        canvas.drawPath(this.getHighLightShape(mainRect), paint);
        paint.setShader(null);
        // The shader is cleared first so the outline is solid white.
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        mainRect.draw(canvas, paint);
        canvas.restore();
    }

    /**
     * Builds a right triangle on the left side. Normally its corners are the bottom-left, the
     * top-left, and a top point two-thirds across. Reversed, they are the top-left, the
     * bottom-left, and a bottom point two-thirds across. For example, w 34 puts the third point at
     * x + 22.67.
     */
    protected Path getHighLightShape(IFChartRect mainRect) {
        Path path = new Path();
        float x = (float) mainRect.getX();
        float y = (float) mainRect.getY();
        float w = (float) mainRect.getWidth();
        float h = (float) mainRect.getHeight();
        if (axisReversed) {
            path.moveTo(x, y);
            path.lineTo(x, y + h);
            path.lineTo(x + w * 2 / 3, y + h);
        } else {
            path.moveTo(x, y + h);
            path.lineTo(x, y);
            path.lineTo(x + w * 2 / 3, y);
        }
        path.close();
        return path;
    }

    public int getPaintStartColor() {
        return IFBaseChartUtils.brighter(baseColor);
    }

    public int getPaintEndColor() {
        return baseColor;
    }

    public int getHighLightStartColor() {
        // Gives white with alpha 153.
        return Color.argb((int) (255 * 0.6), 255, 255, 255);
    }

    public int getHighLightEndColor() {
        return Color.argb((int) (255 * 0.0), 255, 255, 255);
    }

}
