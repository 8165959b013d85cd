/*
 * Paints a highlighted horizontal bar. Bars 6 pixels or less in either dimension get a plain fill.
 * Larger bars get, in order: a glow (only when the axis is not reversed), a gradient fill of an
 * inset rectangle, a translucent triangular sheen along its top, and a white outline. The canvas
 * is saved on entry and restored on both exits.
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

public class IFBarHorizontalHighLightStyle extends IFBarHighLightStyle {

  public IFBarHorizontalHighLightStyle(int baseColor, IFChartRect rect, boolean avoidOriginDraw, boolean axisReversed) {
    super(baseColor, rect, avoidOriginDraw, axisReversed);
  }

  @Override
  public void paintStyle(Canvas canvas, Paint paint) {
    canvas.save();

    double x = this.rect.getX(), y = this.rect.getY(), width = this.rect.getWidth(), height = this.rect.getHeight();
    IFChartRect paintDesc;

    // Too small to inset by 6, so only a flat baseColor fill is drawn and the method returns
    // early.
    if (width <= 6.0 || height <= 6.0) {
      paint.setColor(baseColor);
      this.rect.paint(canvas, paint);

      canvas.restore();
      return;
    }


    // The glow copy is shifted 6 left, and its shadow uses a brighter baseColor. It is drawn
    // before the body so the body covers all but the glow's left edge.
    if (!axisReversed) {
      IFChartRect glowRect = new IFChartRect(x - 6.0, y, width, height);
      paint.setShadowLayer(12f, 0f, 0f, IFBaseChartUtils.brighter(baseColor));
      paint.setAlpha(191);
      glowRect.paint(canvas, paint);

    }

    // The body is shrunk by 6 on two sides. For example, rect (10,20,100,30) becomes (10,26,94,24)
    // when not reversed, and (16,26,94,24) when reversed. The reversed case shifts right so the
    // gap sits on the left.
    if (axisReversed) {
      paintDesc = new IFChartRect(x + 6.0, y + 6.0, width - 6.0, height - 6.0);
    } else {
      paintDesc = new IFChartRect(x, y + 6.0, width - 6.0, height - 6.0);
    }

    x = paintDesc.getX();
    y = paintDesc.getY();
    width = paintDesc.getWidth();

    Shader shader;
    // The start color sits at the left edge when reversed and at the right edge otherwise. Both
    // gradients use only the inset rectangle's width and are horizontal.
    if (axisReversed) {
      shader = new LinearGradient((float) x, (float) y, (float) (x + width), (float) y,
          getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
    } else {
      shader = new LinearGradient((float) (x + width), (float) y, (float) x, (float) y,
          getPaintStartColor(), getPaintEndColor(), Shader.TileMode.CLAMP);
    }
    paint.setShader(shader);

    paintDesc.paint(canvas, paint);

    if (axisReversed) {
      shader = new LinearGradient((float) x, (float) y, (float) (x + width), (float) y,
          getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
    } else {
      shader = new LinearGradient((float) (x + width), (float) y, (float) x, (float) y,
          getHighLightStartColor(), getHighLightEndColor(), Shader.TileMode.CLAMP);
    }
    paint.setShader(shader);


    // The sheen path comes from getHighLightShape and is built from the inset rectangle, so it
    // lines up with the body just painted.
    canvas.drawPath(getHighLightShape(paintDesc), paint);


    // The shader is cleared so the white color takes effect for the 1-pixel outline of the inset
    // body.
    paint.setStrokeWidth(1);
    paint.setShader(null);
    paint.setColor(Color.WHITE);
    paintDesc.draw(canvas, paint);

    canvas.restore();
  }

  @Override
  protected Path getHighLightShape(IFChartRect paintDesc) {
    Path shape = new Path();
    float x = (float) paintDesc.getX(), y = (float) paintDesc.getY(), width = (float) paintDesc.getWidth(), height = (float) paintDesc.getHeight();

    // The triangle covers the top edge and runs two-thirds of the height down the left side when
    // reversed, or the right side otherwise. For a height of 24, that side ends 16 below the top.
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

    return shape;
  }


}
