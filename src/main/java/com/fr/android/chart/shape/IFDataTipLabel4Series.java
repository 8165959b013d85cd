/*
 * Handles a tap on a series data tip: if the plot glyph has a chosen data point, the plot reacts
 * to that point's series and category indexes, and the chart is then flagged to redraw with
 * animation.
 */
package com.fr.android.chart.shape;

import com.fr.android.chart.IFChartActionModel;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.plot.datapoint.IFDataPoint;

public class IFDataTipLabel4Series extends IFDataTipLabel {

    @Override
    public void onClick(IFPoint2D p, IFChartGlyph glyph) {
        IFDataPoint point = glyph.getPlotGlyph().getChooseDataPoint();
        if (point != null) {
            glyph.getPlotGlyph().onDataTipSeriesClick(point.getSeriesIndex(),
                    point.getCategoryIndex(), glyph);
            glyph.setActionModel(IFChartActionModel.ANIMATE);
            glyph.setNeedAnimateDraw(true);
        }
    }
}
