/*
 * Legend marker drawn as three horizontal strokes of length 2·size, placed size above the centre
 * y, on it, and size below it, all in the marker background.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartLine2D;

import org.json.JSONObject;

public class IFAllEqualMarker extends IFMarker {

    public IFAllEqualMarker() {
        super();
    }

    public IFAllEqualMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        background.draw(canvas, pen, new IFChartLine2D(x - size, y - size, x + size, y - size));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y, x + size, y));
        background.draw(canvas, pen, new IFChartLine2D(x - size, y + size, x + size, y + size));
    }
}
