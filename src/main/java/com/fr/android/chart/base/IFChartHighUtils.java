package com.fr.android.chart.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGlyph;

/**
 * 作用：最上面的绘图工具。
 *
 */
public class IFChartHighUtils {

    /**
     * 绘制拖动图元的边框
     *
     * @param canvas       画布
     * @param paint        画笔
     * @param dragNowGlyph 拖动的图元
     */
    public static void drawSeriesDragBorder(Canvas canvas, Paint paint, IFGlyph dragNowGlyph) {
        // Save and restore keep the glyph's canvas transforms from leaking out. The paint is reset
        // even when no glyph is dragged, so callers lose their paint settings either way.
        canvas.save();
        if (dragNowGlyph != null) {
            dragNowGlyph.drawDragBorder(canvas, paint);
        }
        paint.reset();
        canvas.restore();


    }
}
