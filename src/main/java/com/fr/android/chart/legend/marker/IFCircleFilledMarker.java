/*
 * Both the marker and its halo go through paintCircle, which fills a full 360-degree IFChartArc2D
 * inside a square of side 2r centred on (x, y), using the marker's background.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartArc2D;

import org.json.JSONObject;

/**
 * A filled circle of radius size; the halo is a circle of radius 1.5 × size.
 */
public class IFCircleFilledMarker extends IFMarker {

    public IFCircleFilledMarker() {
        super();
    }

    public IFCircleFilledMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        paintCircle(canvas, pen, x, y, size);
    }

    @Override
    protected void paintBackMarker(Canvas canvas, Paint pen, double x, double y) {
        paintCircle(canvas, pen, x, y, size * 1.5);
    }

    /**
     * Example: size 4 at (10, 10) gives bounds (6, 6, 8, 8); the halo, with r = 6, gives (4, 4,
     * 12, 12). Nothing is drawn without a background.
     */
    private void paintCircle(Canvas canvas, Paint pen, double x, double y, double r) {
        if (background != null) {
            background.paint(canvas, pen, new IFChartArc2D(x - r, y - r, r * 2, r * 2, 0, 360, true));
        }
    }
}
