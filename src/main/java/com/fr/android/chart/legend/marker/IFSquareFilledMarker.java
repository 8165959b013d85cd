/*
 * Fills a square centred on (x, y) through the marker's background; for size 3 at (10, 10) the
 * rect is (7, 7, 6, 6). Nothing is drawn without a background.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

import org.json.JSONObject;

/**
 * A filled square of side 2 × size.
 */
public class IFSquareFilledMarker extends IFMarker {

    public IFSquareFilledMarker() {
        super();
    }

    public IFSquareFilledMarker(JSONObject markerObj) {
        super(markerObj);
    }

    @Override
    protected void paintMarker(Canvas canvas, Paint pen, double x, double y) {
        if (background != null) {
            background.paint(canvas, pen, new IFChartRect(x - size, y - size, size * 2, size * 2));
        }
    }
}
