package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFProjection;
import com.fr.android.chart.IFChartGlyph;

import org.json.JSONObject;

/**
 * 3D bar plot: the bars of the 2D bar plot in front of a 3D base (floor and walls) whose depth
 * and projection come from the chart JSON; the axes are drawn along the base.
 */
public class IFBar3DPlotGlyph extends IFBar2DPlotGlyph implements IFPlot3DGlyph {

    private IFProjection projection = new IFProjection();
    private int deep = -1;
    private int deepBase;

    public IFBar3DPlotGlyph() {
        super();
    }

    /**
     * Reads "projection" and "deep" (-1 or missing: the depth follows from the plot height).
     */
    public IFBar3DPlotGlyph(JSONObject jo, IFChartGlyph chartGlyph) {
        super(jo, chartGlyph);
        if (jo != null) {
            if (jo.optJSONObject("projection") != null) {
                projection = new IFProjection(jo.optJSONObject("projection"));
            }
            deep = jo.optInt("deep", -1);
        }
    }

    @Override
    public IFProjection getProjection() {
        return projection;
    }

    @Override
    public int getDeep() {
        return deep;
    }

    @Override
    public int getDeepBase() {
        return deepBase;
    }

    @Override
    public void set3DDeepBase(int deepBase) {
        this.deepBase = deepBase;
    }

    @Override
    public void layoutAxisGlyph() {
        resetPlotBoundsWith3DDeepAndProjectionBeforeAxisGlyph();
        layoutAxisGlyph4ThreeD(getxAxisGlyph(), getyAxisGlyph());
    }

    /**
     * Base and walls first, then the axes along them, then the bars in front.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        draw3DInfo(canvas, paint);
        drawAxisGlyph4ThreeD(getyAxisGlyph(), canvas, paint);
        drawAxisGlyph4ThreeD(getxAxisGlyph(), canvas, paint);
        paint.reset();
        canvas.save();
        if (getBounds() != null) {
            canvas.clipRect(getBounds().toRect());
        }
        drawShape4Series(canvas, paint);
        canvas.restore();
        paint.reset();
    }
}
