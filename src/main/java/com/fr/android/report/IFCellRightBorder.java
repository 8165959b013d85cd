/*
 * Draws a cell's right border: reads the "r" object from the cell JSON and strokes a vertical line
 * along the rect's right edge.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.json.JSONObject;

public class IFCellRightBorder extends IFCellEachBorder {
    private static final String RIGHT = "r";

    public IFCellRightBorder(JSONObject jsonObject, Rect cellRect) {
        super(jsonObject, cellRect);
    }

    @Override
    protected String getBorderFlag() {
        return RIGHT;
    }

    @Override
    protected void drawBorderLine(Canvas canvas, Paint paint) {
        canvas.drawLine(cellRect.right, cellRect.top, cellRect.right, cellRect.bottom, paint);
        // The reset drops this border's stroke settings and any dash effect before the Paint is
        // shared again.
        paint.reset();
    }
}
