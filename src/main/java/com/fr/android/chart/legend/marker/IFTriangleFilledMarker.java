/*
 * Both the marker and its halo go through paintTriangle, which fills a closed path through the
 * marker's background; with no background nothing is drawn.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartGeneralPath;

import org.json.JSONObject;

/**
 * A filled triangle pointing up, its corners size away from the centre; the halo is the same
 * triangle at 1.5 × size.
 */
public class IFTriangleFilledMarker extends IFMarker {

    public IFTriangleFilledMarker() {
        super();
    }

    public IFTriangleFilledMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        paintTriangle(canvas, pen, x, y, size);
    }

    @Override
    protected void paintBackMarker(Canvas canvas, Paint pen, double x, double y) {
        paintTriangle(canvas, pen, x, y, size * 1.5);
    }

    private void paintTriangle(Canvas canvas, Paint pen, double x, double y, double r) {
        if (background == null) {
            return;
        }
        // The corners are (x, y - r), (x + r, y + r) and (x - r, y + r). For size 4 at (0, 0) they
        // are (0, -4), (4, 4) and (-4, 4), a triangle 8 wide and 8 tall; the halo at r = 6 spans
        // 12 by 12.
        IFChartGeneralPath path = new IFChartGeneralPath();
        path.moveTo((float) x, (float) (y - r));
        path.lineTo((float) (x + r), (float) (y + r));
        path.lineTo((float) (x - r), (float) (y + r));
        path.closePath();
        background.paint(canvas, pen, path);
    }
}
