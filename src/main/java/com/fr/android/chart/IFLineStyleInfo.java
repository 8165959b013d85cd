/*
 * Holds the alpha, border, line color and line style of a line-like chart element and strokes a
 * given shape with them. paint sets the alpha, then strokes the shape up to twice: first with the
 * border color and width, then with the line color and width. When both passes apply, the line
 * stroke lands on top.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFShape;
import com.fr.android.stable.IFLine;

import org.json.JSONObject;

/**
 * 统计图通用属性： 透明度 线（颜色、直线样式、）
 */
public class IFLineStyleInfo {
    private IFChartAttrAlpha seriesAttrAlpha;
    private IFChartAttrBorder seriesAttrBorder;
    private IFChartAttrColor attrLineColor;
    private IFChartAttrLineStyle attrLineStyle;

    public IFLineStyleInfo() {
        seriesAttrAlpha = new IFChartAttrAlpha();
        seriesAttrBorder = new IFChartAttrBorder();
        attrLineColor = new IFChartAttrColor();
        attrLineStyle = new IFChartAttrLineStyle();
    }

    /**
     * With null JSON no field is set and all four stay null, so paint then only saves and restores
     * the canvas.
     */
    public IFLineStyleInfo(JSONObject infoJson) {
        if(infoJson != null) {
            seriesAttrAlpha = new IFChartAttrAlpha(infoJson.optJSONObject("seriesAttrAlpha"));
            seriesAttrBorder = new IFChartAttrBorder(infoJson.optJSONObject("seriesAttrBorder"));
            attrLineColor = new IFChartAttrColor(infoJson.optJSONObject("attrLineColor"));
            attrLineStyle = new IFChartAttrLineStyle(infoJson.optJSONObject("attrLineStyle"));
        }
    }

    public void setSeriesAttrAlpha(IFChartAttrAlpha seriesAttrAlpha) {
        this.seriesAttrAlpha = seriesAttrAlpha;
    }

    public IFChartAttrAlpha getSeriesAttrAlpha() {
        return seriesAttrAlpha;
    }

    public void setAttrLineColor(IFChartAttrColor attrLineColor) {
        this.attrLineColor = attrLineColor;
    }

    public IFChartAttrColor getAttrLineColor() {
        return attrLineColor;
    }

    public void setAttrLineStyle(IFChartAttrLineStyle attrLineStyle) {
        this.attrLineStyle = attrLineStyle;
    }

    public IFChartAttrLineStyle getAttrLineStyle() {
        return attrLineStyle;
    }


    /**
     * 画属性
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param shape  图形外形
     */

    public void paint(Canvas canvas, Paint paint, IFShape shape) {
        if (shape != null) {
            canvas.save();
            if (seriesAttrAlpha != null) {
                paint.setAlpha(seriesAttrAlpha.getAlpha());
            }

            // A border stroke needs a style other than NONE and a nonzero color. setColor also
            // replaces the paint alpha set above with the color's own alpha channel.
            if (seriesAttrBorder != null && seriesAttrBorder.getBorderStyle() != IFLine.NONE && seriesAttrBorder.getBorderColor() != 0) {
                paint.setColor(seriesAttrBorder.getBorderColor());
                paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(seriesAttrBorder.getBorderStyle()));
                shape.draw(canvas, paint);
            }
            // The line pass needs both attributes present, a nonzero color and a style other than
            // NONE. It does not depend on the border pass, so either, both or neither may draw.
            if (attrLineColor != null && attrLineStyle != null
                    && attrLineColor.getSeriesColor() != 0 && attrLineStyle.getLineStyle() != IFLine.NONE
                    ) {
                paint.setColor(attrLineColor.getSeriesColor());
                paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(attrLineStyle.getLineStyle()));
                shape.draw(canvas, paint);
            }
            // Only the canvas is restored; the color, alpha and stroke width stay set on the
            // caller's paint.
            canvas.restore();
        }

    }

}
