/*
 * Handles a tap on a link label by acting on the plot's currently chosen data point. A map point
 * drills down, drills up or follows its link, depending on which button the touch hits; any other
 * point follows its link. Every tap with a chosen point ends in an animated redraw.
 */
package com.fr.android.chart.shape;

import com.fr.android.chart.IFChartActionModel;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Map;

public class IFDataTipLabel4Link extends IFDataTipLabel {

    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        IFDataPoint dp = glyph.getPlotGlyph().getChooseDataPoint();
        if (dp != null) {
            if (dp instanceof IFDataPoint4Map) {
                // Drill-down is tested before drill-up, so a touch on both buttons drills down.
                if (((IFDataPoint4Map) dp).clickOnDrillDownButton(point)) {
                    ((IFDataPoint4Map) dp).doDrillDown(glyph);
                } else if (((IFDataPoint4Map) dp).clickOnDrillUpButton(point)) {
                    // Drilling up goes through returnBackToLayer and also flags a refresh without
                    // animation, besides the animated redraw requested below.
                    glyph.getPlotGlyph().returnBackToLayer();
                    glyph.setNeedRefreshNoAnimate(true);
                } else {
                    dp.doOnLink(glyph);
                }
            } else {
                dp.doOnLink(glyph);
            }
            glyph.setActionModel(IFChartActionModel.ANIMATE);
            glyph.setNeedAnimateDraw(true);
        }
    }
}
