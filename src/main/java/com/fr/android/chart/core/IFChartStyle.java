/*
 * Abstract base for chart paint styles. It holds the avoidOriginDraw flag and requires subclasses
 * to paint themselves with paintStyle.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;

public abstract class IFChartStyle {

  protected boolean avoidOriginDraw = false;


  public boolean isAvoidOriginDraw() {
    return avoidOriginDraw;
  }

  public abstract void paintStyle(Canvas canvas, Paint paint);

  /**
   * Does nothing by default. Styles that need the full bar bounds, such as stacked bars, override
   * it.
   */
  public void setTotalRect(IFChartRect rect) {

  }

  public void setAvoidOriginDraw(boolean avoidOriginDraw) {
    this.avoidOriginDraw = avoidOriginDraw;
  }
}
