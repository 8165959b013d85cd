/*
 * Draws a blurred shadow behind a shape. It paints the shape with a Paint carrying a shadow layer
 * of the configured size and color, and an alpha taken from shadowAlpha.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFShape;

public class IFShadow {
  private int shadowColor;
  /**
   * Also serves as the blur radius passed to setShadowLayer, with a zero x and y offset.
   */
  private int shadowSize = 4;
  private float shadowAlpha;

  public IFShadow(){}

  public IFShadow(int shadowColor, int shadowSize, float shadowAlpha){
    this.shadowAlpha = shadowAlpha;
    this.shadowSize = shadowSize;
    this.shadowColor = shadowColor;
  }


  public void setShadowColor(int color) {
    this.shadowColor = color;
  }

  public int getShadowColor(){
    return this.shadowColor;
  }

  public void setShadowSize(int size) {
    this.shadowSize = size;
  }

  public void setShadowAlpha(float alpha){
    this.shadowAlpha = alpha;
  }

  public void paint(Canvas canvas, IFShape shape){
    paint(canvas, shape, 0);
  }

  public void paint(Canvas canvas, IFShape shape, int level){
    boolean needShadow = needPaintShadow(shape);
    if (!needShadow) {
      canvas.save();
      Paint paint = new Paint();
      paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
      // The float is truncated to an int, so shadowAlpha is expected on the 0–255 scale, not 0–1.
      paint.setAlpha((int)shadowAlpha);
      if (shape != null){
        shape.paint(canvas, paint);
      }
      canvas.restore();
    }
  }

  /**
   * Returns true when there is nothing to draw: no shape, zero alpha or zero size. paint draws
   * only when this is false.
   */
  private boolean needPaintShadow(IFShape shape){
    return shape == null || shadowAlpha == 0 || shadowSize == 0 || shape == null;
  }
}
