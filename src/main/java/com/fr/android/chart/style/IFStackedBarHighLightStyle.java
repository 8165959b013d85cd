/*
 * Paints one segment of a stacked bar in a highlighted style, either vertical or horizontal. Each
 * segment fills its own rect with a gradient spanning totalRect, the whole stack, so all segments
 * share one continuous gradient. setTotalRect must be called before painting any segment larger
 * than SHADOW_WIDTH. setFirstDraw and setIsTop decide whether this call draws the grey glow and
 * whether it draws the highlight and outline, which both cover the whole stack. A segment no
 * bigger than SHADOW_WIDTH on either side is filled flat with baseColor.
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

public class IFStackedBarHighLightStyle extends IFHighLightChart {
    private IFChartRect rect;
    /**
     * Bounds of the whole stack. It stays null until setTotalRect is called, and reading it while
     * null throws NullPointerException.
     */
    private IFChartRect totalRect;
    private boolean isHorizontal;
    /**
     * Only when this is true are the highlight triangle and the white outline drawn.
     */
    private boolean isTop = false;
    private boolean axisReversed;
    /**
     * Only when this is true is the grey glow drawn.
     */
    private boolean firstDraw = false;
    protected static final int SHADOW_WIDTH = 6;

    public IFStackedBarHighLightStyle(int baseColor, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
        this.baseColor = baseColor;
        this.rect = rect;
        this.isHorizontal = isHorizontal;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        canvas.save();
        double w = rect.getWidth();
        double h = rect.getHeight();

        // Checks the size of the segment, not of the whole stack.
        if (w <= SHADOW_WIDTH || h <= SHADOW_WIDTH) {
            paint.setColor(baseColor);
            rect.paint(canvas, paint);
            canvas.restore();
            return;
        }

        if (this.isHorizontal) {
            horizontalPaint(canvas, paint);
        } else {
            verticalPaint(canvas, paint);
        }
        canvas.restore();
    }


    private void verticalPaint(Canvas canvas, Paint paint) {
        canvas.save();
        double x = totalRect.getX();
        double y = totalRect.getY();
        double w = totalRect.getWidth();
        double h = totalRect.getHeight();
        IFChartRect r;

        // The glow rect grows 6 to the left and upward only: x=10 and w=40 give a span from 4 to
        // 50. The paint's alpha is 0 while the shadow layer is on; afterwards the alpha is
        // restored and the shadow is cleared, so the fill gets no shadow.
        if (firstDraw) {
            int alpha = paint.getAlpha();
            r = new IFChartRect(x - SHADOW_WIDTH, y - SHADOW_WIDTH, w + SHADOW_WIDTH, h + SHADOW_WIDTH);
            paint.setShadowLayer(SHADOW_WIDTH * 2, 0, 0, Color.rgb(196, 196, 196));
            paint.setAlpha(0);
            r.paint(canvas, paint);
            paint.clearShadowLayer();
            paint.setAlpha(alpha);
        }

        Shader shader;
        // Runs the gradient over the stack's full height, with the brighter end at the bottom when
        // reversed and at the top otherwise. Each segment shows only its own slice.
        if (axisReversed) {
            shader = new LinearGradient((float) x, (float) (y + h), (float) x, (float) y,
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient((float) x, (float) y, (float) x, (float) (y + h),
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        rect.paint(canvas, paint);

        if (isTop) {
            if (axisReversed) {
                shader = new LinearGradient((float) x, (float) (y + h), (float) x, (float) y,
                        getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient((float) x, (float) y, (float) x, (float) (y + h),
                        getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
            // Builds the triangle from totalRect, matching the vertical bar style.
            canvas.drawPath(getHighLightShape(), paint);

            paint.setShader(null);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(1);
            // The paint is left in STROKE style after this call.
            paint.setStyle(Paint.Style.STROKE);
            totalRect.draw(canvas,paint);
        }
        canvas.restore();
    }

    private void horizontalPaint(Canvas canvas, Paint paint) {
        canvas.save();
        // Unlike verticalPaint, this resets the caller's Paint first. Its color, style and shader
        // are dropped, and its alpha becomes 255.
        paint.reset();
        double x = totalRect.getX();
        double y = totalRect.getY();
        double w = totalRect.getWidth();
        double h = totalRect.getHeight();
        IFChartRect r;

        if (this.firstDraw) {
            int alpha = paint.getAlpha();
            r = new IFChartRect(x - SHADOW_WIDTH, y - SHADOW_WIDTH, w + SHADOW_WIDTH, h + SHADOW_WIDTH);
            paint.setShadowLayer(SHADOW_WIDTH * 2, 0, 0, Color.rgb(196, 196, 196));
            paint.setAlpha(0);
            r.paint(canvas, paint);
            paint.clearShadowLayer();
            paint.setAlpha(alpha);
        }

        Shader shader;
        // The brighter end is on the left when reversed and on the right otherwise.
        if (axisReversed) {
            shader = new LinearGradient((float) x, (float) y, (float) (x + w), (float) y,
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient((float) (x + w), (float) y, (float) x, (float) y,
                    getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        rect.paint(canvas, paint);


        if (isTop) {
            if (axisReversed) {
                shader = new LinearGradient((float) x, (float) y, (float) (x + w), (float) y,
                        getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient((float) (x + w), (float) y, (float) x, (float) y,
                        getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);

            }
            paint.setShader(shader);
            canvas.drawPath(getHighLightShape(), paint);

            paint.setShader(null);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            totalRect.draw(canvas,paint);
        }
        canvas.restore();
    }

    /**
     * Builds the same triangles as the two bar styles, but over totalRect. When horizontal, the
     * triangle runs along the top edge; when vertical, along the left edge. In both cases one side
     * is two-thirds long.
     */
    private Path getHighLightShape() {
        // 高光
        Path path = new Path();
        float x = (float) totalRect.getX();
        float y = (float) totalRect.getY();
        float w = (float) totalRect.getWidth();
        float h = (float) totalRect.getHeight();

        if (this.isHorizontal) {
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
        } else {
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
        }
        return path;
    }

    /**
     * Overrides the no-op in IFChartStyle.
     */
    @Override
    public void setTotalRect(IFChartRect totalRect) {
        this.totalRect = totalRect;
    }


    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setFirstDraw(boolean firstDraw) {
        this.firstDraw = firstDraw;
    }

    public int getPaintStartColor() {
        return IFBaseChartUtils.brighter(this.baseColor);
    }

    public int getPaintEndColor() {
        return this.baseColor;
    }

    /**
     * White at alpha 153 (60%), fading to fully transparent at the end color.
     */
    public int getHighLightStartColor() {
        return Color.argb(153, 0xff, 0xff, 0xff);
    }

    public int getHighLightEndColor() {
        return Color.argb(0, 0xff, 0xff, 0xff);
    }
}
