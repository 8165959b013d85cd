package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * XY data point on a pad: the chosen point's tip row gets a full-width background strip, behind
 * the series name or, without one, behind the value.
 */
public class IFDataPoint4Pad4XY extends IFDataPoint4XY {

    public IFDataPoint4Pad4XY(JSONObject jo) {
        super(jo);
    }

    @Override
    protected void drawDataTipBackground(Canvas canvas, Paint paint, IFChartRect outerRect) {
        paint.setColor(BACK_COLOR);
        IFChartRect rowRect = this.getSeriesBounds(outerRect);
        if (rowRect.getWidth() == 0.0 || rowRect.getHeight() == 0.0) {
            rowRect = this.getValueBounds(this.sValue, outerRect);
        }
        IFChartRect strip = new IFChartRect(outerRect.getX(), rowRect.getY() - this.labelGap / 4,
                outerRect.getWidth(), rowRect.getHeight() + this.labelGap / 2 + IFHelper.dip2px4Chart(2));
        strip.paint(canvas, paint);
    }
}
