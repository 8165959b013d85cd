/*
 * Stacks the text's characters one per row, downward from the top-left of its rectangle.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

public class IFCacheTextStyle4DrawVertical extends IFCacheTextStyle4Draw {
    /**
     * Gap between rows; each row moves down by this plus lineHeight.
     */
    private double lineSpacing = 0;
    private double lineHeight = 0;

    public IFCacheTextStyle4DrawVertical(String text, IFChartRect textRect, double lineSpacing, double lineHeight) {
        super(text, textRect);
        this.lineSpacing = lineSpacing;
        this.lineHeight = lineHeight;
    }

    /**
     * 每行绘制一个字符，逐行向下排列。
     */
    protected void drawNormal(Canvas canvas, Paint paint) {
        int textX = (int) textRect.getX();
        int textY = (int) textRect.getY();
        float ascent = Math.abs(paint.ascent());
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true); // 消除锯齿

        float startX = textX;

        int count = text.length();
        //遍历字符串
        for (int i = 0; i < count; i++) {
            // Only character i is drawn; the next row's y is truncated to an int each time, e.g. y
            // 10 with spacing 2.5 and height 14.2 gives rows at 10, 26, 42.
            canvas.drawText(text, i, i + 1, startX, textY + ascent, paint);
            //计算下一个字符的文本的开始的位置。
            textY = (int) (textY + (lineSpacing + lineHeight));
        }
    }
}
