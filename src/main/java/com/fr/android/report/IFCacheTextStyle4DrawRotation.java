/*
 * Draws the text rotated by a number of degrees, anchored at a corner of its rectangle. It works
 * inside a saved canvas state so the translation and rotation do not carry over to later drawing.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

public class IFCacheTextStyle4DrawRotation extends IFCacheTextStyle4Draw {
    private int rotation = 0;

    public IFCacheTextStyle4DrawRotation(String text, IFChartRect textRect, int rotation) {
        super(text, textRect);
        this.rotation = rotation;
    }

    protected void drawNormal(Canvas canvas, Paint paint) {
        canvas.save();
        // The rectangle is drawn before any transform, so it stays unrotated.
        textRect.draw(canvas, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        float fontSize = paint.getTextSize();

        // 设置旋转将要用到的实例参数
        if (rotation > 0) {
            // Positive rotation anchors at the bottom-left, moved right by fontSize times the
            // sine, e.g. 90 degrees with size 20 gives 20 pixels.
            float xOffset = (float) (fontSize * Math.sin(Math.abs(rotation) * Math.PI / 180));
            canvas.translate(xOffset + (float) textRect.getX(), (float) (textRect.getY() + textRect.getHeight()));
        } else {
            // Zero or negative rotation anchors at the top-left, moved down by fontSize times the
            // cosine; 0 degrees gives one full font size, like a normal baseline.
            float yOffset = (float) (fontSize * Math.cos(Math.abs(rotation) * Math.PI / 180));
            canvas.translate((float) textRect.getX(), yOffset + (float) textRect.getY());
        }

        // Canvas rotation is clockwise, so the minus turns positive rotation counter-clockwise and
        // the text climbs from its anchor.
        canvas.rotate(-rotation);

        canvas.drawText(text, 0, 0, paint);

        // Undoes the translation and rotation, restoring the state saved at the start.
        canvas.restore();
    }
}
