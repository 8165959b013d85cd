package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

import org.json.JSONObject;

/**
 * Data point on a pad: the chosen point's tip rows (series and value, category) get full-width
 * background strips.
 */
public class IFDataPoint4Pad extends IFDataPoint {

    public IFDataPoint4Pad(JSONObject jo) {
        super(jo);
    }

    @Override
    protected void drawDataTipBackground(Canvas canvas, Paint paint, IFChartRect bounds) {
        drawDataTipDoubleBackground(canvas, paint, bounds);
    }
}
