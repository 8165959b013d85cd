/*
 * A pad variant of the map data point that fills IFDataPoint4Map's empty row-background hook with
 * a BACK_COLOR band for each tooltip row.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFDataPoint4Pad4Map extends IFDataPoint4Map {

    public IFDataPoint4Pad4Map(JSONObject jo) {
        super(jo);
    }

    @Override
    protected void drawDataTipBackground(Canvas canvas, Paint paint,
                                         int x, int width, IFChartRect categoryRect) {
        if(categoryRect == null){
            return;
        }
        paint.setColor(BACK_COLOR);
        // The band runs from x across width, with a quarter labelGap above the row and a quarter
        // labelGap plus 2 dp below it. A null row draws nothing.
        categoryRect = new IFChartRect(x, categoryRect.getY() - this.labelGap / 4,width,
                categoryRect.getHeight() + this.labelGap / 2 + IFHelper.dip2px4Chart(2));
        categoryRect.paint(canvas, paint);
    }

}
