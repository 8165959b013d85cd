/*
 * Base for tappable data-tip labels. It implements every IFChartHandler callback as a no-op,
 * reports that it can be neither dragged nor rotated, and reports no hit. Subclasses supply
 * onClick and, to be found by touch, isContains.
 */
package com.fr.android.chart.shape;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;

public abstract class IFDataTipLabel implements IFChartHandler {

    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        
    }

    @Override
    public void doOnMove(IFPoint2D oldPoint, IFPoint2D newPoint, IFChartGlyph glyph) {
        
    }

    @Override
    public void onDragEnd(IFPoint2D oldPoint, IFPoint2D point, IFChartGlyph glyph) {
    }
    
    @Override
    public void onDragStart(IFPoint2D point, IFChartGlyph glyph) {
    }

    @Override
    public void longDragStart(IFPoint2D point, IFChartGlyph glyph) {
    }

    @Override
    public void onRotateStart(IFPoint2D point, IFChartGlyph glyph) {
    }

    @Override
    public boolean isSupportRotate(IFPoint2D point, IFChartGlyph glyph) {
        return false;
    }

    @Override
    public void onRotateEnd(IFPoint2D point, IFPoint2D point0, IFChartGlyph glyph) {
    }

    /**
     * Because this default always misses, findOnMoveGlyph never registers a label unless a
     * subclass overrides it.
     */
    public boolean isContains(IFPoint2D touchPoint){
        return false;
    }
    
    /**
     * Unlike the draggable buttons, a hit only registers this label as the target and does not
     * mark the chart as dragging.
     */
    public void findOnMoveGlyph(IFPoint2D touchPoint, IFChartGlyph chartGlyph) {
        if(isContains(touchPoint)){
            chartGlyph.findWithGlyph(this);
        }
    }

    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph chartGlyph) {
        
    }

    @Override
    public void findDragTargetGlyph(IFChartGlyph glyph) {
        
    }

    @Override
    public boolean isDragEnable() {
        return false;
    }
}
