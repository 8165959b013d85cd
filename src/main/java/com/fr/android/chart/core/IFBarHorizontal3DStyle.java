/*
 * Draws a bar rectangle with a vertical shade gradient, then a 1 px border in the stroke color.
 * Last comes a highlight line in the inner stroke color along two edges, inset by 1 px. A null
 * rect or a color of 0 draws nothing. A rect of 4 px or less in either dimension is handed to
 * drawNormal instead. axisReversed decides which pair of edges carries the highlight line.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.fr.android.chart.shape.IFChartRect;

public class IFBarHorizontal3DStyle extends IFBarStyle {

    private boolean axisReversed;

    public IFBarHorizontal3DStyle(int color, IFChartRect rect, boolean avoidOriginDraw, boolean axisReversed) {
        super();
        this.color = color;
        this.rect = rect;
        this.avoidOriginDraw = avoidOriginDraw;
        this.axisReversed = axisReversed;
    }


    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        // A color of 0 is fully transparent black in ARGB, so the method returns without drawing.
        if (null == rect || color == 0) {
            return;
        }
        // drawNormal is called without the save/restore pair used below.
        if (rect.getWidth() <= 4 || rect.getHeight() <= 4) {
            this.drawNormal(canvas, paint, rect, color);
            return;
        }
        canvas.save();
        // 画背景
        LinearGradient linearGradient = new LinearGradient(
                (float) rect.getX(), (float) rect.getY(),
                (float) rect.getX(), (float) (rect.getY() + rect.getHeight()),
                getShadeStartColor(), getShadeEndColor(), Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        rect.paint(canvas, paint);
        // The shader is cleared so the border uses the plain stroke color instead of the gradient.
        paint.setShader(null);
        paint.setColor(getStrokeColor());
        paint.setStrokeWidth(1);
        rect.draw(canvas, paint);

        // 画边框高光线
        paint.setColor(getInnerStrokeColor());
        Path path = new Path();
        // When reversed, the line runs up the left edge and along the top. Otherwise it runs along
        // the top and down the right edge. Each line ends 2 px above the bottom.
        if(axisReversed){
            path.moveTo((float)rect.getX() + 1, (float)(rect.getY() + rect.getHeight()) - 2);
            path.lineTo((float)rect.getX() + 1, (float)rect.getY() + 1);
            path.lineTo((float)(rect.getX() + rect.getWidth()) - 1, (float)rect.getY() + 1);
        }else{
            path.moveTo((float)rect.getX() + 1, (float)rect.getY() + 1);
            path.lineTo((float)(rect.getX() + rect.getWidth()) - 1, (float)rect.getY() + 1);
            path.lineTo((float)(rect.getX() + rect.getWidth()) - 1,(float)(rect.getY() + rect.getHeight()) - 2);
        }
        // STROKE makes the open three-point path render as lines rather than a filled triangle.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

}
