package com.fr.android.base;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;

/**
 * Touch handling of a chart element: click, drag and rotation, in chart coordinates.
 */
public interface IFChartHandler {

    void onClick(IFPoint2D point, IFChartGlyph chartGlyph);

    void doOnMove(IFPoint2D startPoint, IFPoint2D currentPoint, IFChartGlyph chartGlyph);

    void onDragStart(IFPoint2D point, IFChartGlyph chartGlyph);

    void onDragEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph chartGlyph);

    void longDragStart(IFPoint2D point, IFChartGlyph chartGlyph);

    /**
     * Tells the chart, through chartGlyph.setDragTarget / findWithGlyph, whether this element is
     * the target of a drag.
     */
    void findDragTargetGlyph(IFChartGlyph chartGlyph);

    void findLongPressDragTargetGlyph(IFChartGlyph chartGlyph);

    boolean isSupportRotate(IFPoint2D point, IFChartGlyph chartGlyph);

    void onRotateStart(IFPoint2D point, IFChartGlyph chartGlyph);

    void onRotateEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph chartGlyph);

    boolean isDragEnable();
}
