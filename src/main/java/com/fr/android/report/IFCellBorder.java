/*
 * Draws a cell's border in one of two forms. If the border JSON has the key b1, a single black
 * stroked rectangle of the default width is drawn around the whole cell, and every side width
 * reports that default. Otherwise four side objects are built from the same JSON, and each draws
 * its own edge. A null JSON leaves the object empty, so it draws nothing and reports zero widths.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.stable.IFHelper;
import com.fr.android.utils.IFContextManager;

import org.json.JSONObject;

public class IFCellBorder {

    private static final float DEFAULT_BORDER_WIDTH = 1; // 默认的单元格边框宽度

    private IFCellEachBorder topBorder;
    private IFCellEachBorder bottomBorder;
    private IFCellEachBorder rightBorder;
    private IFCellEachBorder leftBorder;
    private Rect cellRect;

    private boolean hasB1 = false;// b1
    /**
     * -1 marks the width as not yet computed; getDefaultBorderWidth fills it in once.
     */
    private int defaultWidth = -1;

    public IFCellBorder(JSONObject borderJSON, Rect cellRect) {

        if (borderJSON == null) {
            return;
        }

        this.cellRect = cellRect;

        hasB1 = borderJSON.has("b1");

        if (!hasB1) {
            // 上边框
            topBorder = new IFCellTopBorder(borderJSON, cellRect);
            // 下边框
            bottomBorder = new IFCellBottomBorder(borderJSON, cellRect);
            // 右边框
            rightBorder = new IFCellRightBorder(borderJSON, cellRect);
            // 左边框
            leftBorder = new IFCellLeftBorder(borderJSON, cellRect);
        }
    }

    public void drawBorder(Canvas canvas, Paint paint) {

        paint.setShader(null);
        paint.clearShadowLayer();
        // The paint is cleared before drawing so that shader, shadow and color left over from the
        // content pass do not affect the border lines.
        paint.reset();
        if (hasB1) {
            drawHasB1(canvas, paint);
        } else {
            // Sides are drawn top, bottom, right, left, so at each corner the later side is
            // painted over the earlier one.
            if (topBorder != null) {
                topBorder.drawEachBorder(canvas, paint);
            }
            if (bottomBorder != null) {
                bottomBorder.drawEachBorder(canvas, paint);
            }
            if (rightBorder != null) {
                rightBorder.drawEachBorder(canvas, paint);
            }
            if (leftBorder != null) {
                leftBorder.drawEachBorder(canvas, paint);
            }
        }
    }

    private void drawHasB1(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getDefaultBorderWidth());
        paint.setColor(Color.BLACK);
        if (cellRect != null) {
            // 画一个矩形
            canvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom, paint);
        }
    }

    public float getBottomBorderWidth() {
        return hasB1 ? getDefaultBorderWidth() : (bottomBorder == null ? 0 : bottomBorder.getBorderWith());
    }

    public float getRightBorderWidth() {
        return hasB1 ? getDefaultBorderWidth() : (rightBorder == null ? 0 : rightBorder.getBorderWith());
    }


    private float getDefaultBorderWidth() {
        if (-1 == defaultWidth) {
            // Converted through IFHelper.px2dip using the device context, then cached in an int
            // field.
            defaultWidth = IFHelper.px2dip(IFContextManager.getDeviceContext(), DEFAULT_BORDER_WIDTH);
        }
        return defaultWidth;
    }

    public float getLeftBorderWidth() {
        return hasB1 ? getDefaultBorderWidth() : (leftBorder == null ? 0 : leftBorder.getBorderWith());
    }
}
