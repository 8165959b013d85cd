/*
 * On a tap, selects the category of the data point the plot currently has chosen, ignoring the
 * touch position, then requests an animated redraw.
 */
package com.fr.android.chart.shape;

import com.fr.android.chart.IFChartActionModel;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.plot.datapoint.IFDataPoint;

/**
 * data label for x
 */
public class IFDataTipLabel4Category extends IFDataTipLabel {
    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        IFDataPoint dp = glyph.getPlotGlyph().getChooseDataPoint();
        // With no chosen data point the tap does nothing, not even a redraw.
        if (dp != null) {
            glyph.getPlotGlyph().onDataTipCategoryClick(dp.getSeriesIndex(), dp.getCategoryIndex(), glyph);
            glyph.setActionModel(IFChartActionModel.ANIMATE);
            glyph.setNeedAnimateDraw(true);
        }
    }
}
