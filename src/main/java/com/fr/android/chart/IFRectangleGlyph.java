package com.fr.android.chart;

import com.fr.android.base.IFShape;
import com.fr.android.chart.shape.IFChartRect;

import org.json.JSONObject;

/**
 * 以矩形为边界的glyph
 */
public class IFRectangleGlyph extends IFGeneralGlyph {
    protected boolean visible;
    protected IFChartRect bounds;

    /**
     * Glyphs built from JSON default to invisible, while the no-arg constructor makes them
     * visible.
     */
    public IFRectangleGlyph(JSONObject item) {
        super(item);
        visible = false;
        if(item != null) {
            visible = item.optBoolean("visible", false);
        }

    }

    public IFRectangleGlyph() {
        super();
        this.visible = true;
    }

    /**
     * 设置图形的矩形
     *
     * @param bds 矩形
     */

    public void setBounds(IFChartRect bds) {
        bounds = bds;
    }

    /**
     * 获取图形的矩形
     *
     * @return 矩形
     */

    public IFChartRect getBounds() {
        // Returns the same stored object.
        return bounds == null ? null : bounds;
    }

    /**
     * 设置是否可见
     *
     * @param visible 是否可见
     */

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 是否可见
     *
     * @return 是否可见
     */

    public boolean isVisible() {
        return visible;
    }

    /**
     * 填充用的轮廓
     *
     * @return 矩形边界
     */
    public IFShape getOutline4Fill() {
        // Null bounds make paint in IFGeneralGlyph draw nothing.
        return bounds;
    }

    /**
     * 形状
     *
     * @return 矩形
     */

    public IFShape getShape() {
        return bounds;
    }

    /**
     * 不支持动画，空实现
     *
     * @param aniType 动画类型
     */
    public void setAnimationType(IFAnimationType aniType) {
    }

    /*
     *    @see IFGlyph#getAnimationType()
     */

    public IFAnimationType getAnimationType() {
        return IFAnimationType.NONE;
    }

    /*
     *    @see IFGlyph#getAnimationObject()
     */
    public IFAnimationSetter getAnimationObject() {
        // No animation object, matching the NONE animation type.
        return null;
    }


}
