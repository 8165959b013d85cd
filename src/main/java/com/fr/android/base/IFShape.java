/*
 * Declares a chart shape that strokes (draw) or fills (paint) itself with a given Paint, tests
 * whether a point lies inside it, reports its bounding rectangle and draws a drag outline. As an
 * IFAnimationSetter it can be driven by chart animations.
 */
package com.fr.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartRect;

/**
 * A chart shape: draw strokes the outline, paint fills it.
 */
public interface IFShape extends IFAnimationSetter {

    void draw(Canvas canvas, Paint paint);

    void paint(Canvas canvas, Paint paint);

    boolean isContains(IFPoint2D point);

    IFChartRect getBounds2D();

    void drawDragBorder(Canvas canvas, Paint paint);

    void setAnimationType(IFAnimationType animationType);

    IFAnimationType getAnimationType();
}
