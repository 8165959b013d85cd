/*
 * Legend marker that hatches the square reaching size from the centre with seven parallel diagonal
 * strokes, spaced half a size apart, running from upper left to lower right on the
 * downward-growing Canvas y axis.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartLine2D;

import org.json.JSONObject;

public class IFAntiClockLineMarker extends IFMarker {

    public IFAntiClockLineMarker() {
        super();
    }

    public IFAntiClockLineMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        background.draw(canvas, pen, new IFChartLine2D(x - size * 0.5, y - size, x + size, y + size * 0.5));
        background.draw(canvas, pen, new IFChartLine2D(x, y - size, x + size, y));
        // The middle stroke is the full diagonal: size 5 at (10, 10) runs from (5, 5) to (15, 15).
        background.draw(canvas, pen, new IFChartLine2D(x - size, y - size, x + size, y + size));
        background.draw(canvas, pen, new IFChartLine2D(x + size * 0.5, y - size, x + size, y - size * 0.5));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y - size * 0.5, x + size * 0.5, y + size));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y, x, y + size));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y + size * 0.5, x - size * 0.5, y + size));
    }
}
