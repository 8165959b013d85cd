/*
 * Abstract base for chart glyphs whose look is kept in one IFGeneralInfo: alpha, background,
 * border color, border line style and a round-border flag. Each style getter and setter here
 * passes straight through to that object. Both draw overloads go to paint, which asks the subclass
 * for its fill outline through getOutline4Fill and draws nothing when that is null. Otherwise it
 * sets the paint alpha, fills the background and then strokes the border over it, all inside one
 * canvas save/restore. dealCondition swaps the info's attributes for those a condition collection
 * matches, so later draws use the matched style.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGlyph;
import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFShape;
import com.fr.android.chart.plot.IFConditionCollection;
import com.fr.android.stable.IFLine;

import org.json.JSONObject;

/**
 * 一般的glyph， 具有背景和边框的，且边框一般情况下是矩形或者圆角矩形。
 */
public abstract class IFGeneralGlyph implements IFGlyph {
    /**
     * Starts with default attributes so a glyph built without JSON can be styled and drawn at
     * once. setGeneralInfo replaces the whole object, and later setters then change that new
     * instance.
     */
    private IFGeneralInfo info = new IFGeneralInfo();

    public IFGeneralGlyph() {

    }

    public IFGeneralGlyph(JSONObject item) {
        if(item != null) {
            // optJSONObject yields null when "info" is absent, and IFGeneralInfo then keeps its
            // default attributes.
            JSONObject infoJson = item.optJSONObject("info");
            info = new IFGeneralInfo(infoJson);
        }
    }

    public void setGeneralInfo(IFGeneralInfo info) {
        this.info = info;
    }

    public IFGeneralInfo getGeneralInfo() {
        return info;
    }

    /**
     * 得到背景
     *
     * @return 背景
     */

    public IFBackground getBackground() {
        return info.getBackground();
    }

    /**
     * 设置背景
     *
     * @param bkg 背景
     */

    public void setBackground(IFBackground bkg) {
        info.setBackground(bkg);
    }

    /**
     * 设置透明度
     *
     * @param a 透明度
     */

    public void setAlpha(int a) {
        info.setAlpha(a);
    }

    /**
     * 得到边框色
     *
     * @return 边框色
     */

    public int getBorderColor() {
        return info.getBorderColor();
    }

    /**
     * 设置边框色
     *
     * @param borderColor 边框色
     */

    public void setBorderColor(int borderColor) {
        info.setBorderColor(borderColor);
    }

    /**
     * 边框式样
     *
     * @return 边框式样
     */
    public IFLine getBorderStyle() {
        return info.getBorderStyle();
    }

    /**
     * 设置边框式样
     *
     * @param c 边框式样
     */
    public void setBorderStyle(IFLine c) {
        info.setBorderStyle(c);
    }

    /**
     * 是否圆角边框
     */
    public boolean isRoundBorder() {
        return info.isRoundBorder();
    }

    /**
     * 设置是否为圆角边框
     *
     * @param round 是否圆角边框
     */
    public void setRoundBorder(boolean round) {
        info.setRoundBorder(round);
    }

    /**
     * @param canvas 画布
     * @param paint  画笔
     * @param fcond  未使用
     */
    public void draw(Canvas canvas, Paint paint, int fcond) {
        paint(canvas, paint);
    }

    /**
     * @param canvas 画布
     * @param paint  画笔
     */
    public void draw(Canvas canvas, Paint paint) {
        paint(canvas, paint);
    }

    protected void paint(Canvas canvas, Paint paint) {
        IFShape shape = getOutline4Fill();
        if (shape != null) {
            canvas.save();
            // The float alpha from the info is truncated to int, and Paint.setAlpha takes 0 to
            // 255. Canvas save/restore does not touch the Paint, so this alpha, and the border
            // color and width, stay on the caller's paint afterwards.
            paint.setAlpha((int)getAlpha());

            paintBackground(canvas, paint, shape);
            paintBorder(canvas, paint, shape);
            canvas.restore();
        }
    }

    public float getAlpha() {
        return info.getAlpha();
    }

    private void paintBackground(Canvas canvas, Paint paint, IFShape shape) {
        if (getBackground() != null) {
            getBackground().paint(canvas, paint, shape);
        }
    }

    private void paintBorder(Canvas canvas, Paint paint, IFShape shape) {
        IFLine borderStyle = getBorderStyle();
        int borderColor = getBorderColor();

        // A color of 0 (fully transparent) counts as no border, as does IFLine.NONE. setColor also
        // replaces the paint's alpha with the color's own alpha channel, so the glyph alpha set in
        // paint reaches the background but not the border.
        if (borderStyle != IFLine.NONE && borderColor != 0) {
            canvas.save();
            paint.setColor(borderColor);
            paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(borderStyle));
            shape.draw(canvas, paint);
            canvas.restore();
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
        info.dealConditionWithSeriesColor(conditionCollection, source, src);
    }

    /**
     * 获取glyph的轮廓线是为获取画边框的
     *
     * @return 轮廓形状
     */

    public abstract IFShape getOutline4Fill();


    @Override
    public void drawDragBorder(Canvas canvas, Paint paint) {

    }

    public int getBackgroundColor() {
        return info.getBackgroundColor();
    }
}
