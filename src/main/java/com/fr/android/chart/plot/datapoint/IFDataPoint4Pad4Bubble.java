/*
 * A pad variant of the bubble data point that paints a BACK_COLOR band behind the tooltip's series
 * row.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFDataPoint4Pad4Bubble extends IFDataPoint4Bubble {

    public IFDataPoint4Pad4Bubble(JSONObject jo) {
        super(jo);
    }

    @Override
    protected void drawDataTipBackground(Canvas canvas, Paint paint,
                                         IFChartRect outerRect) {
        paint.setColor(BACK_COLOR);
        // Falls back to the value bounds when the series text measures zero wide or high. The band
        // spans the full tooltip width and extends a quarter labelGap above and a quarter labelGap
        // plus 2 dp below the row.
        IFChartRect xRect = this.getSeriesBounds(outerRect);
        if(xRect.getWidth() == 0.0||xRect.getHeight()==0.0){
            xRect = this.getValueBounds(this.sValue, outerRect);
        }
        IFChartRect textRect = new IFChartRect(outerRect.getX(), xRect.getY() - this.labelGap / 4,
                outerRect.getWidth(), xRect.getHeight() + this.labelGap / 2 + IFHelper.dip2px4Chart(2));
        textRect.paint(canvas, paint);
    }
}
