/*
 * Holds a cell's background fill and the rectangle it covers; the fill is built from the style's
 * background JSON through IFBackgroundFactory and painted on request.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.base.IFBackgroundFactory;
import com.fr.android.chart.IFBackground;
import com.fr.android.chart.shape.IFChartRect;

import org.json.JSONObject;

/**
 * 单元格背景
 */
public class IFCellBackground {

    private IFBackground background; // 背景
    private IFChartRect cellRect;

    public IFCellBackground(JSONObject backgroundObject, Rect rect) {
        // With no rectangle, nothing is built and drawBackground does nothing.
        if (rect == null) {
            return;
        }
        if (backgroundObject == null) {
            // The rect is copied as left, top, width and height.
            cellRect = new IFChartRect(rect.left, rect.top, rect.width(), rect.height());
            background = IFBackgroundFactory.createBackground(null);
            return;
        }
        cellRect = new IFChartRect(rect.left, rect.top, rect.width(), rect.height());
        background = IFBackgroundFactory.createBackground(backgroundObject);
    }

    public void drawBackground(Canvas canvas, Paint paint) {
        if (this.background == null || cellRect == null) return;
        this.background.paint(canvas, paint, cellRect);
    }
}
