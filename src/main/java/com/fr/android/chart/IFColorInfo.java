/*
 * Holds a series' color, border and alpha attributes and paints a shape with them: a fill in the
 * series color with the alpha applied, then an outline in the border color. dealCondition replaces
 * all three from a condition collection. The color, alpha and border change methods swap the
 * matching attribute, while contents, line style and background changes are ignored. Each field
 * starts as a default instance, so getters and paint work before any setter runs.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFShape;
import com.fr.android.chart.plot.IFConditionCollection;
import com.fr.android.stable.IFLine;

/**
 *  Description:颜色相关信息
 */
public class IFColorInfo {
    /**
     * getColor, paint and the border checks dereference these fields without null checks, so
     * setters and dealCondition must not leave any of them null.
     */
    private IFChartAttrColor seriesAttrColor = new IFChartAttrColor();
    private IFChartAttrBorder seriesAttrBorder = new IFChartAttrBorder();
    private IFChartAttrAlpha seriesAttrAlpha = new IFChartAttrAlpha();

    public void setSeriesAttrColor(IFChartAttrColor seriesAttrColor) {
        this.seriesAttrColor = seriesAttrColor;
    }

    public IFChartAttrColor getSeriesAttrColor() {
        return this.seriesAttrColor;
    }

    public void setSeriesAttrBorder(IFChartAttrBorder seriesAttrBorder) {
        this.seriesAttrBorder = seriesAttrBorder;
    }

    public IFChartAttrBorder getSeriesAttrBorder() {
        return this.seriesAttrBorder;
    }

    public void setSeriesAttrAlpha(IFChartAttrAlpha seriesAttrAlpha) {
        this.seriesAttrAlpha = seriesAttrAlpha;
    }

    public IFChartAttrAlpha getSeriesAttrAlpha() {
        return seriesAttrAlpha;
    }


    /**
     * 改变颜色
     *
     * @param seriesAttrColor 颜色
     */
    public void changeStyleAttrColor(IFChartAttrColor seriesAttrColor) {
        this.seriesAttrColor = seriesAttrColor;
    }

    /**
     * 改变透明度
     *
     * @param seriesAttrAlpha 透明度
     */
    public void changeStyleAttrAlpha(IFChartAttrAlpha seriesAttrAlpha) {
        this.seriesAttrAlpha = seriesAttrAlpha;
    }

    /**
     * 改变边框
     *
     * @param seriesAttrBorder 边框
     */
    public void changeStyleAttrBorder(IFChartAttrBorder seriesAttrBorder) {
        this.seriesAttrBorder = seriesAttrBorder;
    }

    /**
     * 图表说明，直接忽略
     */
    public void changeStyleAttrContents(IFChartAttrContents chartAttrContents) {
        //IGNORE
    }

    /**
     * 线型，直接忽略
     */
    public void changeStyleAttrLineStyle(IFChartAttrLineStyle chartAttrLineStyle) {
        //IGNORE
    }

    /**
     * 背景，直接忽略
     */
    public void changeStyleAttrBackground(IFChartAttrBackground chartAttrBackground) {
        //IGNORE
    }

    /**
     * paint treats 0 as "no fill", so a color value of 0 skips filling the shape.
     */
    public int getColor() {
        return this.seriesAttrColor.getSeriesColor();
    }


    /**
     * 绘画
     *
     * @param g2d   画布
     * @param paint 画笔
     * @param s     要画的大小形状
     */
    public void paint(Canvas g2d, Paint paint, IFShape s) {
        // A null shape draws nothing. save and restore undo canvas state only; the paint's color,
        // alpha, style and stroke width stay changed for the caller.
        if (s != null) {
            g2d.save();
            //透明度
            paint.setAlpha(this.seriesAttrAlpha.getAlpha());
            //先填充数据点

            if (getColor() != 0) {
                paint.setColor(seriesAttrColor.getSeriesColor());
                // Alpha is set again because setColor also overwrites the paint's alpha with the
                // color's own alpha channel.
                paint.setAlpha(this.seriesAttrAlpha.getAlpha());
                paint.setStyle(Paint.Style.FILL);
                s.paint(g2d, paint);
            }
            //再填充边框
            if (getSeriesAttrBorder().getBorderStyle() != IFLine.NONE && getSeriesAttrBorder().getBorderColor() != 0) {
                paint.setColor(getSeriesAttrBorder().getBorderColor());
                paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(getSeriesAttrBorder().getBorderStyle()));
                s.draw(g2d, paint);
            }
            g2d.restore();
        }
    }

    /**
     * Each lookup passes a fresh default instance of the wanted type, and the cast requires the
     * collection to return an object of that same class.
     */
    public void dealCondition(IFConditionCollection conditionCollection, Object data, int[] seriesCategoryIndex) {
        //透明度字段
        seriesAttrAlpha = (IFChartAttrAlpha) conditionCollection.getDataSeriesCondition(new IFChartAttrAlpha(),
                data, seriesCategoryIndex);
        //颜色
        seriesAttrColor = (IFChartAttrColor) conditionCollection.getDataSeriesCondition(new IFChartAttrColor(),
                data, seriesCategoryIndex);
        //边框
        seriesAttrBorder = (IFChartAttrBorder) conditionCollection.getDataSeriesCondition(new IFChartAttrBorder(),
                data, seriesCategoryIndex);
    }
}
