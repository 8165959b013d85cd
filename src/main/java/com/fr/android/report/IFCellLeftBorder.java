/*
 * Draws a cell's left border: reads the "l" object from the cell JSON and strokes the rect's left
 * edge from top to bottom.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.json.JSONObject;

public class IFCellLeftBorder extends IFCellEachBorder {
    private static final String LEFT = "l";

    public IFCellLeftBorder(JSONObject jsonObject, Rect cellRect) {
        super(jsonObject, cellRect);
    }

    @Override
    protected String getBorderFlag() {
        return LEFT;
    }

    @Override
    protected void drawBorderLine(Canvas canvas, Paint paint) {
        canvas.drawLine(cellRect.left, cellRect.top, cellRect.left, cellRect.bottom, paint);
        // Resetting clears the color, width and dash effect so the next border starts from a plain
        // Paint.
        paint.reset();
    }
}
