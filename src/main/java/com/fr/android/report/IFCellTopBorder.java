/*
 * Draws a cell's top border: reads the "t" object from the cell JSON and strokes a horizontal line
 * along the rect's top edge.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.json.JSONObject;

public class IFCellTopBorder extends IFCellEachBorder {
    private static final String TOP = "t";

    public IFCellTopBorder(JSONObject jsonObject, Rect cellRect) {
        super(jsonObject, cellRect);
    }

    @Override
    protected String getBorderFlag() {
        return TOP;
    }

    @Override
    protected void drawBorderLine(Canvas canvas, Paint paint) {
        canvas.drawLine(cellRect.left, cellRect.top, cellRect.right, cellRect.top, paint);
        // The reset clears the stroke width, color and dash effect so later drawing is unaffected.
        paint.reset();
    }

}
