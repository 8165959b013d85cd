/*
 * Filled diamond legend marker: its four corners lie size away from the centre to the left, up,
 * right and down, and the chosen-state back marker is the same diamond at 1.5 times that reach.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartGeneralPath;

import org.json.JSONObject;

public class IFDiamondFilledMarker extends IFMarker {

    public IFDiamondFilledMarker() {
        super();
    }

    public IFDiamondFilledMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        double[] xPoints = new double[]{x - size, x, x + size, x};
        double[] yPoints = new double[]{y, y - size, y, y + size};
        IFChartGeneralPath path = new IFChartGeneralPath();
        int len = xPoints.length;
        // Starting at the last corner and drawing to all four corners closes the outline back on
        // its start point without a separate close call.
        path.moveTo((float) xPoints[len - 1], (float) yPoints[len - 1]);
        for (int i = 0; i < len; i++) {
            path.lineTo((float) xPoints[i],
                    (float) yPoints[i]);
        }

        // Uses background.paint for the front shape, where IFDiamondMarker uses draw.
        background.paint(canvas, pen, path);
    }

    @Override
    protected void paintBackMarker(Canvas canvas, Paint pen, double x, double y) {
        // Back diamond reach: size 5 gives corners 7.5 from the centre.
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
