/*
 * Diamond legend marker: corners lie size away from the centre to the left, up, right and down.
 * The front shape goes through background.draw, and the chosen-state back diamond, 1.5 times
 * larger, goes through background.paint.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartGeneralPath;

import org.json.JSONObject;

public class IFDiamondMarker extends IFMarker {

    public IFDiamondMarker() {
        super();
    }

    public IFDiamondMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        double[] xPoints = new double[]{x - size, x, x + size, x};
        double[] yPoints = new double[]{y, y - size, y, y + size};
        IFChartGeneralPath path = new IFChartGeneralPath();
        int len = xPoints.length;
        // The path opens at the bottom corner and ends there again after the four lineTo steps, so
        // the outline is closed.
        path.moveTo((float) xPoints[len - 1], (float) yPoints[len - 1]);
        for (int i = 0; i < len; i++) {
            path.lineTo((float) xPoints[i],
                    (float) yPoints[i]);
        }

        background.draw(canvas, pen, path);
    }

    @Override
    protected void paintBackMarker(Canvas canvas, Paint pen, double x, double y) {
        // Back diamond reach: size 4 gives corners 6 from the centre, matching the 3·size wide
        // square the base class would use.
        double mul = size * 1.5;
        double[] xPoints = new double[]{x - mul, x, x + mul, x};
        double[] yPoints = new double[]{y, y - mul, y, y + mul};

        IFChartGeneralPath path = new IFChartGeneralPath();
        int len = xPoints.length;
        path.moveTo((float) xPoints[len - 1], (float) yPoints[len - 1]);
        for (int i = 0; i < len; i++) {
            path.lineTo((float) xPoints[i],
                    (float) yPoints[i]);
        }

        background.paint(canvas, pen, path);
    }
}
