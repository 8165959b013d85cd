package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartGlyph;

import org.json.JSONObject;

/**
 * Funnel plot. Funnels are not drawn on mobile: the plot shows the funnel picture with the notice
 * that the plot is in development (drawWhenPlotToDevelop).
 */
public class IFFunnelPlotGlyph extends IFPlotGlyph {

    public IFFunnelPlotGlyph() {
        super();
    }

    public IFFunnelPlotGlyph(JSONObject jo, IFChartGlyph chartGlyph) {
        super(jo);
    }

    @Override
    public void layoutAxisGlyph() {
    }

    @Override
    public void layoutDataSeriesGlyph() {
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawWhenPlotToDevelop(canvas, paint);
    }
}
