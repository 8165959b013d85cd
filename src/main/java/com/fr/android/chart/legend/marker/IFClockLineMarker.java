/*
 * Legend marker that hatches the square reaching size from the centre with seven parallel strokes,
 * half a size apart, rising from lower left to upper right, the mirror image of the anti-clock
 * marker.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartLine2D;

import org.json.JSONObject;

public class IFClockLineMarker extends IFMarker {

    public IFClockLineMarker() {
        super();
    }

    public IFClockLineMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        background.draw(canvas, pen, new IFChartLine2D(x - size, y - size * 0.5, x - size * 0.5, y - size));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y, x, y - size));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y + size * 0.5, x + size * 0.5, y - size));
        // The middle stroke is the full anti-diagonal: size 5 at (10, 10) runs from (5, 15) to
        // (15, 5).
        background.draw(canvas, pen, new IFChartLine2D(x - size, y + size, x + size, y - size));
        background.draw(canvas, pen, new IFChartLine2D(x - size * 0.5, y + size, x + size, y - size * 0.5));
        background.draw(canvas, pen, new IFChartLine2D(x, y + size, x + size, y));
        background.draw(canvas, pen, new IFChartLine2D(x + size * 0.5, y + size, x + size, y + size * 0.5));
    }
}
