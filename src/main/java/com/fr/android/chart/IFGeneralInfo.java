/*
 * Holds the shared drawing style of a chart element as three attribute objects (alpha, border and
 * background) and paints a given shape with them. Getters and setters reach into those objects.
 * The two condition methods replace the objects wholesale with the ones a condition collection
 * matches for a data point, so setters called before them act on objects that are then dropped.
 * draw fills the shape with the background at a given alpha, strokes the border on top, then
 * resets the paint.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFShape;
import com.fr.android.chart.plot.IFConditionCollection;
import com.fr.android.stable.IFLine;

import org.json.JSONObject;

/**
 * 统计图通用属性： 透明度 边框（颜色、直线样式、圆角） 背景
 */
public class IFGeneralInfo {
    /**
     * These three fields can be replaced by the setters and the condition methods. Only
     * isRoundBorder, getBorderStyle and the two draw methods check them for null.
     */
    private IFChartAttrAlpha seriesAttrAlpha;
    private IFChartAttrBorder seriesAttrBorder;
    private IFChartAttrBackground seriesAttrBackground;


    public IFGeneralInfo() {
        seriesAttrAlpha = new IFChartAttrAlpha();
        seriesAttrBorder = new IFChartAttrBorder();
        seriesAttrBackground = new IFChartAttrBackground();
    }

    /**
     * With null JSON all three attributes keep the defaults of the no-argument constructor.
     */
    public IFGeneralInfo(JSONObject infoJson) {
        // With non-null JSON each attribute is rebuilt from its own key. The attribute constructor
        // gets null when that key is absent, so the defaults set just before are replaced even
        // then.
        this();
        if(infoJson != null) {
            seriesAttrAlpha = new IFChartAttrAlpha(infoJson.optJSONObject("seriesAttrAlpha"));
            seriesAttrBorder = new IFChartAttrBorder(infoJson.optJSONObject("seriesAttrBorder"));
            seriesAttrBackground = new IFChartAttrBackground(infoJson.optJSONObject("seriesAttrBackground"));
        }
    }

    /**
     * 是否圆角边框
     */
    public boolean isRoundBorder() {
        return seriesAttrBorder == null ? false : seriesAttrBorder.isRoundBorder();
    }

    /**
     * 得到背景
     *
     * @return 背景
     */

    public IFBackground getBackground() {
        return seriesAttrBackground.getSeriesBackground();
    }

    /**
     * 设置背景
     *
     * @param bkg 背景
     */

    public void setBackground(IFBackground bkg) {
        seriesAttrBackground.setSeriesBackground(bkg);
    }

    /**
     * 边框式样
     *
     * @return 边框式样
     */
    public IFLine getBorderStyle() {
        return seriesAttrBorder == null ? IFLine.NONE : seriesAttrBorder.getBorderStyle();
    }

    /**
     * 设置边框式样
     *
     * @param c 边框式样
     */
    public void setBorderStyle(IFLine c) {
        seriesAttrBorder.setBorderStyle(c);
    }

    /**
     * 得到边框色
     *
     * @return 边框色
     */

    public int getBorderColor() {
        return seriesAttrBorder.getBorderColor();
    }

    /**
     * 设置边框色
     *
     * @param borderColor 边框色
     */

    public void setBorderColor(int borderColor) {
        seriesAttrBorder.setBorderColor(borderColor);
    }

    public int getAlpha() {
        return seriesAttrAlpha.getAlpha();
    }

    public void setAlpha(int value) {
        seriesAttrAlpha.setAlpha(value);
    }

    public void setAttrAlpha(IFChartAttrAlpha alpha) {
        this.seriesAttrAlpha = alpha;
    }

    public void setRoundBorder(boolean isRound) {
        seriesAttrBorder.setRoundBorder(isRound);
    }

    /**
     * 画属性
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param shape  图形外形
     */

    public void draw(Canvas canvas, Paint paint, IFShape shape) {
        canvas.save();
        // Without an alpha attribute nothing is painted, yet the paint is still reset below.
        if (seriesAttrAlpha != null) {
            draw(canvas, paint, shape, seriesAttrAlpha.alpha);
        }
        canvas.restore();
        // reset returns the caller's paint to default settings, clearing any color, alpha or
        // stroke width it held before or during the draw.
        paint.reset();
    }

    /**
     * 画属性
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param shape      图形外形
     * @param currentCon 背景透明度
     */

    public void draw(Canvas canvas, Paint paint, IFShape shape, int currentCon) {
        if (shape != null) {
            canvas.save();
            if (seriesAttrBackground != null && seriesAttrBackground.getSeriesBackground() != null) {
                // The alpha goes on the paint before the background paints. The border's setColor
                // below then replaces it with the border color's own alpha.
                paint.setAlpha(currentCon);
                seriesAttrBackground.getSeriesBackground().paint(canvas, paint, shape);
            }

            // The border needs both a style other than NONE and a nonzero color; color 0 is
            // treated as no border.
            if (seriesAttrBorder != null && seriesAttrBorder.borderStyle != IFLine.NONE && seriesAttrBorder.borderColor != 0) {
                paint.setColor(seriesAttrBorder.borderColor);
                paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(seriesAttrBorder.borderStyle));
                shape.draw(canvas, paint);
            }
            canvas.restore();
            paint.reset();
        }
    }


    /**
     * 处理条件属性
     *
     * @param conditionCollection 条件属性集合
     * @param source 数据点, 适配条件
     * @param src    条件显示
     */
    public void dealCondition(IFConditionCollection conditionCollection, Object source, int[] src) {
        // Each fresh attribute instance tells the collection which attribute type to resolve for
        // this data point, and the casts rely on getting that same type back.
        seriesAttrAlpha = (IFChartAttrAlpha) conditionCollection.getDataSeriesCondition(new IFChartAttrAlpha(), source,
                src);
        seriesAttrBackground = (IFChartAttrBackground) conditionCollection
                .getDataSeriesCondition(new IFChartAttrBackground(), source,
                        src);
        seriesAttrBorder = (IFChartAttrBorder) conditionCollection
                .getDataSeriesCondition(new IFChartAttrBorder(), source, src);
    }

    /**
     * 处理条件属性
     *
     * @param conditionCollection 条件属性集合
     * @param source 数据点, 适配条件
     * @param src    条件显示
     */
    public void dealConditionWithSeriesColor(IFConditionCollection conditionCollection, Object source, int[] src) {
        // The background is looked up in three steps: first the attribute set matched for this
        // source, then the collection's default set, then a new condition made by
        // IFConditionAttrFactory. The first non-null result wins.
        IFChartAttrBackground tempBG = (IFChartAttrBackground) conditionCollection.getAttr(source).isContains(new IFChartAttrBackground());
        if (tempBG == null) {
            tempBG = (IFChartAttrBackground) conditionCollection.getDefaultAttr().isContains(new IFChartAttrBackground());
            if (tempBG == null) {
                tempBG = (IFChartAttrBackground) IFConditionAttrFactory.createNewCondition(new IFChartAttrBackground(), source, src, true);
            }

        }
        seriesAttrBackground = tempBG;
        seriesAttrAlpha = (IFChartAttrAlpha) conditionCollection.getDataSeriesCondition(new IFChartAttrAlpha(), source,
                src);
        seriesAttrBorder = (IFChartAttrBorder) conditionCollection
                .getDataSeriesCondition(new IFChartAttrBorder(), source, src);
    }

    public int getBackgroundColor() {
        // Returns 0 when there is no background object, otherwise that background's own color.
        return seriesAttrBackground.getSeriesBackground() == null ? 0 : seriesAttrBackground.getSeriesBackground().getColor();
    }
}
