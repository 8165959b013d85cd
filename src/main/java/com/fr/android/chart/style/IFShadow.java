/*
 * Draws a soft shadow behind an IFShape by painting the shape with a fresh Paint whose shadow
 * layer uses the stored color, size and alpha.
 */
package com.fr.android.chart.style;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFShape;

public class IFShadow {
    private int shadowSize = 4;
    /**
     * Defaults to 0, so an instance built with no arguments paints nothing until an alpha is set.
     */
    private float shadowAlpha;
    private int shadowColor;

    public IFShadow() {
    }

    public IFShadow(int color, int size, float alpha) {
        this.shadowAlpha = alpha;
        this.shadowSize = size;
        this.shadowColor = color;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowSize(int size) {
        this.shadowSize = size;
    }

    public void setShadowAlpha(float alpha) {
        this.shadowAlpha = alpha;
    }

    public void paint(Canvas canvas, IFShape shape) {
        paint(canvas, shape, 0);
    }

    public void paint(Canvas canvas, IFShape shape, int weight) {
        // Returns early when the shape is null or when alpha or size is 0.
        if (this.needPaintShadow(shape)) {
            return;
        }
        canvas.save();
        // A new Paint is made for each call, so any Paint the caller holds is left untouched.
        Paint paint = new Paint();
        paint.setShadowLayer(this.shadowSize, 0, 0, shadowColor);
        // The cast truncates, so 127.9 becomes 127; setAlpha takes values from 0 to 255.
        paint.setAlpha((int) shadowAlpha);
        if(shape != null) {
            shape.paint(canvas, paint);
        }
        canvas.restore();
    }

    private boolean needPaintShadow(IFShape shape) {
        return shape == null || this.shadowAlpha == 0 || this.shadowSize == 0 || shape == null;
    }
}
