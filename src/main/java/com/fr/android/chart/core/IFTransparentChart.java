/*
 * Base for styles that paint with translucent versions of baseColor: a faint fill color and a more
 * opaque stroke color.
 */
package com.fr.android.chart.core;

import android.graphics.Color;

import com.fr.android.chart.base.IFBaseChartUtils;

public abstract class IFTransparentChart extends IFChartStyle {

  protected static final float LINE_WIDTH = 2f;
  protected static final float ALPHA = 0.33f;
  protected static final float LINE_ALPHA = 0.7f;

  protected int baseColor;

  protected float getBasicStroke() {
    return LINE_WIDTH;
  }

  protected int getPaintColor() {
    float[] color = IFBaseChartUtils.getColor3Float(baseColor);
    // The three components from getColor3Float are cast to int and used as red, green and blue.
    // The alpha is (int)(0.33 × 255) = 84, so the fill is about a third opaque.
    return Color.argb((int) (ALPHA * 0xff), (int) color[0], (int) color[1], (int) color[2]);
  }

  protected int getStrokeColor() {
    float[] color = IFBaseChartUtils.getColor3Float(baseColor);
    // The alpha is (int)(0.7 × 255) = 178, truncated from 178.5.
    return Color.argb((int) (LINE_ALPHA * 0xff), (int) color[0], (int) color[1], (int) color[2]);
  }
}
