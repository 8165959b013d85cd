/*
 * Bottom side of a cell border: it identifies itself with the flag b and draws one horizontal line
 * along the rectangle's bottom edge, from left to right.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.json.JSONObject;

public class IFCellBottomBorder extends IFCellEachBorder{

    private static final String BOTTOM = "b";
    public IFCellBottomBorder(JSONObject borderJSON, Rect cellRect) {
        super(borderJSON, cellRect);
    }

    @Override
    protected String getBorderFlag() {
        return BOTTOM;
    }

    @Override
    protected void drawBorderLine(Canvas canvas, Paint paint) {
        canvas.drawLine(cellRect.left, cellRect.bottom, cellRect.right, cellRect.bottom, paint);
        // Resetting leaves the shared Paint clean for the next side.
        paint.reset();
    }
}
