/*
 * Base for chart styles, which paint through paintStyle and carry an avoidOriginDraw flag.
 */
package com.fr.android.chart.style;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

// 作为基类
public abstract class IFChartStyle {
    protected boolean avoidOriginDraw = false;

    public boolean isAvoidOriginDraw() {
        return avoidOriginDraw;
    }

    /**
     * Does nothing here; the stacked-bar style overrides it to store the whole stack's bounds.
     */
    public void setTotalRect(IFChartRect totalRect) {
    }

    public void setAvoidOriginDraw(boolean avoidOriginDraw) {
        this.avoidOriginDraw = avoidOriginDraw;
    }

    public abstract void paintStyle(Canvas canvas, Paint paint);

}
