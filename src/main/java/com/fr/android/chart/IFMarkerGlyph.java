/*
 * Draws one IFMarker centered in a stored rectangle, with an alpha kept on the glyph itself rather
 * than in a general info object. setShape copies the rectangle into four doubles, and getShape
 * builds a new IFChartRect from them on each call. Animation settings are passed through to the
 * marker, which also serves as the animation object. dealCondition4Line picks the marker type,
 * color and alpha from a condition collection for one data point.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFColorBackground;
import com.fr.android.base.IFShape;
import com.fr.android.chart.legend.marker.IFMarker;
import com.fr.android.chart.legend.marker.IFMarkerFactory;
import com.fr.android.chart.plot.IFConditionCollection;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartRect;

/**
 * marker的入口类，在矩形区域中心画点标志
 */

public class IFMarkerGlyph extends IFSpecialGlyph {
    private IFMarker marker;
    private double x;
    private double y;
    private double width;
    private double height;
    /**
     * Defaults to 255, which is fully opaque; draw truncates it to int for Paint.setAlpha.
     */
    private float alpha = 255;

    public IFMarkerGlyph() {
    }

    public IFMarkerGlyph(IFMarker marker, int shapeType) {
        setMarker(marker);
    }

    /**
     * 在区域中心画点标志
     * @param canvas 画布
     * @param paint 画笔
     */
    public void draw(Canvas canvas, Paint paint) {
        if (getMarker() != null) {
            canvas.save();
            paint.setAlpha((int)getAlpha());
            // The marker is painted at the rectangle's center: for x 10, width 20, y 0 and height
            // 40 it is drawn at (20, 20).
            getMarker().paint(canvas, paint, x + width / 2, y + height / 2);
            canvas.restore();
        }
    }

    /**
     * 获取glyph的形状
     *
     * @return 形状
     */

    public IFShape getShape() {
        return new IFChartRect(x, y, width, height);
    }

    /**
     * 设置动画类型
     *
     * @param type 动画类型
     */
    public void setAnimationType(IFAnimationType type) {
        // This method and getAnimationType dereference marker, so a marker must be set first.
        marker.setAnimationType(type);
    }

    /**
     * 返回动画类型
     *
     * @return 动画类型
     */

    public IFAnimationType getAnimationType() {
        return marker.getAnimationType();
    }

    /**
     * 事实上返回的是marker本身
     *
     * @return IFAnimationSetter
     */

    public IFAnimationSetter getAnimationObject() {
        return marker;
    }

    /**
     * 设置图形的矩形
     *
     * @param shape 形
     */

    public void setShape(IFChartRect shape) {
        x = shape.getX();
        y = shape.getY();
        width = shape.getWidth();
        height = shape.getHeight();
    }

    /**
     * 设置是marker图形
     *
     * @param marker 标志
     */
    public void setMarker(IFMarker marker) {
        this.marker = marker;
    }

    /**
     * 获取点标志
     *
     * @return 标志
     */
    public IFMarker getMarker() {
        return marker;
    }

    /**
     * 设置透明度
     *
     * @param alpha alpha透明度
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 获取透明度
     *
     * @return alpha透明度
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 针对Line的Marker不同处理
     *
     * @param conditionCollection 属性集合
     * @param source 数据点
     * @param src    条件显示
     */
    public void dealCondition4Line(IFConditionCollection conditionCollection, IFDataPoint source,
                                   int[] src) {
        IFChartAttrMarkerType markerType = (IFChartAttrMarkerType) conditionCollection
                .getDataSeriesCondition(new IFChartAttrMarkerType(), source, src);
        // When the factory yields null, no background is set, and draw then skips the glyph
        // because there is no marker.
        IFMarker marker = IFMarkerFactory.createMarker(markerType
                .getMarkerType());
        this.setMarker(marker);
        IFChartAttrColor attrColor = (IFChartAttrColor) conditionCollection.getDataSeriesCondition(
                new IFChartAttrColor(), source, src);

        if (marker != null) {
            // The marker fill comes from the series color resolved for this data point.
            marker.setBackground(IFColorBackground.getInstance(attrColor.
                    getSeriesColor()));
        }

        IFChartAttrAlpha alpha = (IFChartAttrAlpha) conditionCollection
                .getDataSeriesCondition(new IFChartAttrAlpha(), source,
                        src);

        // The alpha resolved from conditions overrides any value set earlier through setAlpha.
        setAlpha(alpha.getAlpha());
    }

    @Override
    public void drawDragBorder(Canvas canvas, Paint paint) {
        if(marker != null) {
            paint.setStrokeWidth(1);
            // Stroke width 1 is set first, and the paint is then handed to the marker background's
            // change4DragBorder.
            marker.getBackground().change4DragBorder(paint);
        }
    }

    public int getBackgroundColor() {
        return marker.getBackground().getColor();
    }
}
