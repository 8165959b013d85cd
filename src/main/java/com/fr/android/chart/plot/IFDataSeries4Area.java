/*
 * Area-chart variant of a series whose own draw also paints the style, the top fold line and the
 * drag-time copy. While long-dragging, draw paints the area glyph and points shifted by the drag
 * offset at half alpha; otherwise it paints the area glyph unless the style asks to avoid it, then
 * the style, the top fold line and the points, in that order. Construction and touch-event state
 * come from IFDataSeries.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.base.IFChartHighUtils;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartFoldLine;

import org.json.JSONObject;

public class IFDataSeries4Area extends IFDataSeries {
    /**
     * Same value as the parent's private constant, which this class cannot reach.
     */
    private static final int DRAG_ALPHA = 127;

    /**
     * Drawn after the style and before the points; null skips it.
     */
    private IFChartFoldLine topFoldLine = null;

    public IFDataSeries4Area(IFDataSeries series) {
        super(series);
    }

    public IFDataSeries4Area(JSONObject jo){
        super(jo);
    }
    public void setTopFoldLine(IFChartFoldLine topFoldLine) {
        this.topFoldLine = topFoldLine;
    }

    public IFChartFoldLine getTopFoldLine(){
        return topFoldLine;
    }

    protected String getType() {
        return "DataSeries4Area";
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(IFChartPaintStateType.isDraw(paintState)) {
            paint.reset();
            // Unlike the parent, no canvas save or restore is done; the reverse translate below
            // undoes the drag offset.
            if (isLongDraging) {
                canvas.translate(translateX, translateY);
                if (drawImpl != null) {
                    drawImpl.draw(canvas, paint, DRAG_ALPHA);
                }
                int size = getDataPointCount();
                for(int i =0; i < size; i++) {
                    getDataPoint(i).draw(canvas, paint, DRAG_ALPHA);
                }
                canvas.translate(-translateX, -translateY);
            } else {
                //样式要求避免原始绘制时不绘制原图形
                if ((drawImpl != null)) {
                    // The area is drawn unless a style exists and asks to avoid the original
                    // drawing; the style itself is still painted below.
                    if (dataSeriesStyle == null || !dataSeriesStyle.isAvoidOriginDraw()) {
                        drawImpl.draw(canvas, paint);
                    }

                }
                if(dataSeriesStyle != null) {
                    dataSeriesStyle.paintStyle(canvas, paint);
                }
                // Drawn after the area and style so the outline is not covered by them.
                if(topFoldLine != null) {
                    topFoldLine.draw(canvas, paint);
                }
                int size = getDataPointCount();
                for(int i =0; i < size; i++) {
                    getDataPoint(i).draw(canvas, paint);
                }

            }

            // Drag-target borders are added in both branches, over the dragged copy or the normal
            // drawing.
            if (isDragCombiTo) {
                if (this.drawImpl != null)
                    IFChartHighUtils.drawSeriesDragBorder(canvas, paint, drawImpl);
                for (int i = 0, size = getDataPointCount(); i < size; i++) {
                    IFChartHighUtils.drawSeriesDragBorder(canvas, paint, getDataPoint(i).getDrawImpl());
                }
            }
        }
    }

    /**
     * Sets the shared dragAlpha to the same 127 used for drag-time drawing.
     */
    public void makeAlpha4Drag() {
        dragAlpha = DRAG_ALPHA;
    }

}
