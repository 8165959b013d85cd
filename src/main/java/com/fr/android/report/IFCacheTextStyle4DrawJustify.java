/*
 * Spreads the characters of the text evenly across a cell width by drawing them one at a time,
 * keeping the base baseline rule.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

public class IFCacheTextStyle4DrawJustify extends IFCacheTextStyle4Draw {
    /**
     * Width the characters are spread over; textRect's width is treated as the combined width of
     * the characters.
     */
    private float cellWidth;

    public IFCacheTextStyle4DrawJustify(String text, IFChartRect textRect, float cellWidth) {
        super(text, textRect);
        this.cellWidth = cellWidth;
    }

    protected void drawNormal(Canvas canvas, Paint paint) {
        int textX = (int) textRect.getX();
        int textY = (int) textRect.getY();
        float ascent = Math.abs(paint.ascent());
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true); // 消除锯齿

        float startX = textX;
        float startY = textY + ascent;

        int count = text.length();

        // An empty string draws nothing and never reaches the divisions below.
        if (count == 0) {
            return;
        }

        //计算间隔
        float intervalWidth = count - 1 == 0 ? 0 : (int) ((cellWidth - textRect.getWidth()) / (count - 1));
        float charWidth = (int) (textRect.getWidth() / count);

        for (int i = 0; i < count; i++) {
            canvas.drawText(text.charAt(i) + "", startX + i * (charWidth + intervalWidth), startY, paint);
        }
    }
}
