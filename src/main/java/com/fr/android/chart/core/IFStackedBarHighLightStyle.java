/*
 * Paints one segment of a stacked bar with highlight effects, vertical or horizontal. The
 * gradient, sheen and outline are computed from totalRect, the whole stack, while the fill covers
 * only this segment's rect. This keeps the colors continuous across segments. firstDraw adds a
 * gray shadow around the stack, and isTop adds the sheen and the white outline of the whole bar.
 * setTotalRect must be called before paintStyle, unless the segment is small enough to take the
 * flat-fill exit.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.shape.IFChartRect;

public class IFStackedBarHighLightStyle extends IFHighLightChart {

  /**
   * Used both as the small-segment threshold and as the amount the shadow rectangle extends past
   * totalRect.
   */
  protected static final int SHADOW_WIDTH = 6;
  private IFChartRect rect;
  private IFChartRect totalRect;
  private boolean isHorizontal;
  private boolean axisReversed;
  private boolean isTop = false;
  private boolean firstDraw = false;

  public IFStackedBarHighLightStyle(int baseColor, IFChartRect rect, boolean isHorizontal, boolean avoidOriginDraw, boolean axisReversed) {
    this.baseColor = baseColor;
    this.rect = rect;
    this.isHorizontal = isHorizontal;
    this.avoidOriginDraw = avoidOriginDraw;
    this.axisReversed = axisReversed;
  }

  @Override
  public void paintStyle(Canvas canvas, Paint paint) {

    canvas.save();

    double width = rect.getWidth(), height = rect.getHeight();
    // The size test uses this segment's rect, not the whole stack. A thin segment gets only a
    // baseColor fill, without shadow or sheen.
    if (width <= SHADOW_WIDTH || height <= SHADOW_WIDTH) {
      paint.setColor(baseColor);
      rect.paint(canvas, paint);

      canvas.restore();
      return;
    }

    if (isHorizontal) {
      horizontalPaint(canvas, paint);
    } else {
      verticalPaint(canvas, paint);
    }

    canvas.restore();
  }

  private void verticalPaint(Canvas canvas, Paint paint) {
    canvas.save();
    // totalRect is dereferenced here. If setTotalRect was never called, this throws a
    // NullPointerException.
    double x = totalRect.getX(), y = totalRect.getY(), width = totalRect.getWidth(), height = totalRect.getHeight();

    // The rectangle grows 6 to the left and top, while its right and bottom edges stay put. It is
    // filled with alpha 0. The shadow layer is then cleared and alpha restored, so the fills that
    // follow are unaffected.
    if (firstDraw) {
      int alpha = paint.getAlpha();
      IFChartRect paintDesc = new IFChartRect(x - SHADOW_WIDTH, y - SHADOW_WIDTH, width + SHADOW_WIDTH, height + SHADOW_WIDTH);
      paint.setShadowLayer(12f, 0f, 0f, Color.rgb(196, 196, 196));
      paint.setAlpha(0);
      paintDesc.paint(canvas, paint);
      paint.clearShadowLayer();
      paint.setAlpha(alpha);
    }

    // The vertical gradient runs from the top of the stack to its bottom, or from bottom to top
    // when reversed. A segment in the middle therefore takes the colors of its own position in the
    // stack.
    Shader shader;
    if (axisReversed) {
      shader = new LinearGradient((float) x, (float) (y + height), (float) x, (float) y,
          getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
    } else {
      shader = new LinearGradient((float) x, (float) y, (float) x, (float) (y + height),
          getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
    }
    paint.setShader(shader);

    rect.paint(canvas, paint);

    // Only the top segment draws the sheen and the outline, so each is drawn once per stack. The
    // outline uses a 1-pixel white stroke around totalRect.
    if (isTop) {
      if (axisReversed) {
        shader = new LinearGradient((float) x, (float) (y + height), (float) x, (float) y,
            getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
      } else {
        shader = new LinearGradient((float) x, (float) y, (float) x, (float) (y + height),
            getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
      }
      paint.setShader(shader);

      canvas.drawPath(getHighLightShape(), paint);

      paint.setShader(null);
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(1);
      paint.setStyle(Paint.Style.STROKE);

      totalRect.draw(canvas, paint);
    }

    canvas.restore();
  }

  private void horizontalPaint(Canvas canvas, Paint paint) {
    canvas.save();

    // Resetting discards the color, style, shader and shadow the caller set. The alpha saved just
    // below is therefore the default 255, not the caller's value.
    paint.reset();

    double x = totalRect.getX(), y = totalRect.getY(), width = totalRect.getWidth(), height = totalRect.getHeight();

    if (firstDraw) {
      int alpha = paint.getAlpha();
      IFChartRect paintDesc = new IFChartRect(x - SHADOW_WIDTH, y - SHADOW_WIDTH, width + SHADOW_WIDTH, height + SHADOW_WIDTH);
      paint.setShadowLayer(12f, 0f, 0f, Color.rgb(196, 196, 196));
      paint.setAlpha(0);
      paintDesc.paint(canvas, paint);
      paint.clearShadowLayer();
      paint.setAlpha(alpha);
    }

    Shader shader;

    if (axisReversed) {
      shader = new LinearGradient((float) x, (float) y, (float) (x + width), (float) y,
          getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
    } else {
      shader = new LinearGradient((float) (x + width), (float) y, (float) x, (float) y,
          getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
    }
    paint.setShader(shader);

    rect.paint(canvas, paint);

    if (isTop) {
      if (axisReversed) {
        shader = new LinearGradient((float) x, (float) y, (float) (x + width), (float) y,
            getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
      } else {
        shader = new LinearGradient((float) (x + width), (float) y, (float) x, (float) y,
            getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
      }
      paint.setShader(shader);

      canvas.drawPath(getHighLightShape(), paint);


      paint.setShader(null);
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(1);
      paint.setStyle(Paint.Style.STROKE);

      totalRect.draw(canvas, paint);
    }


    canvas.restore();
  }

  /**
   * Horizontal bars get the same top-edge triangle as the plain horizontal style, reaching
   * two-thirds of the height down. Vertical bars get a triangle on the left edge that reaches
   * two-thirds of the width along the bottom when reversed, or along the top otherwise. For a
   * width of 30, that is 20.
   */
  private Path getHighLightShape() {
    Path shape = new Path();
    float x = (float) totalRect.getX(), y = (float) totalRect.getY(), width = (float) totalRect.getWidth(), height = (float) totalRect.getHeight();

    if (isHorizontal) {

      if (axisReversed) {
        shape.moveTo(x, y + height * 2 / 3);
        shape.lineTo(x, y);
        shape.lineTo(x + width, y);
      } else {
        shape.moveTo(x, y);
        shape.lineTo(x + width, y);
        shape.lineTo(x + width, y + height * 2 / 3);
      }
      shape.close();
    } else {
      if (axisReversed) {
        shape.moveTo(x, y);
        shape.lineTo(x, y + height);
        shape.lineTo(x + width * 2 / 3, y + height);
      } else {
        shape.moveTo(x, y + height);
        shape.lineTo(x, y);
        shape.lineTo(x + width * 2 / 3, y);
      }
      shape.close();
    }

    return shape;
  }

  @Override
  public void setTotalRect(IFChartRect totalRect) {
    this.totalRect = totalRect;
  }

  public void setIsTop(boolean isTop) {
    this.isTop = isTop;
  }

  public void setFirstDraw(boolean firstDraw) {
    this.firstDraw = firstDraw;
  }

  public int getPaintStartColor() {
    return IFBaseChartUtils.brighter(baseColor);
  }

  public int getPaintEndColor() {
    return baseColor;
  }

  /**
   * The sheen fades from white at alpha 0x99 to fully transparent white.
   */
  public int getHighLightStartColor() {
    return Color.argb(0x99, 255, 255, 255);
  }

  public int getHighLightEndColor() {
    return Color.argb(0, 255, 255, 255);
  }
}
