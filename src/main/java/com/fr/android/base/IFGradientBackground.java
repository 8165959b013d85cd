/*
 * Fills or outlines a chart shape with a linear gradient whose colours come from JSON. paint and
 * draw put a LinearGradient spanning the shape's bounds into the caller's Paint, let the shape
 * fill or stroke itself, then put the previous shader back, so the shared Paint is unchanged
 * afterwards. Wherever a single colour is needed, such as the drag outline, startColor stands in
 * for the gradient.
 */
package com.fr.android.base;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.chart.IFBackground;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * A fill that runs from startColor to endColor across the shape: left to right, or top to bottom
 * when "direction" is 1.
 */
public class IFGradientBackground implements IFBackground {

    private static final int VERTICAL = 1;

    private int startColor;
    private int endColor;
    private int direction;

    /**
     * Reads "startColor" and "endColor" ("rgb(r,g,b)" text) and "direction".
     */
    public IFGradientBackground(JSONObject jo) {
        // With null JSON the fields keep their Java defaults: both colours 0 (fully transparent)
        // and direction 0, which is horizontal.
        if (jo != null) {
            startColor = IFHelper.rgb2Color(jo.optString("startColor", "rgb(255,255,255)"));
            endColor = IFHelper.rgb2Color(jo.optString("endColor", "rgb(255,255,255)"));
            // optInt gives 0 when the key is missing; only exactly 1 selects the vertical
            // gradient.
            direction = jo.optInt("direction");
        }
    }

    private Shader getShader(IFShape shape) {
        IFChartRect bounds = shape.getBounds2D();
        float x = (float) bounds.getX();
        float y = (float) bounds.getY();
        if (direction == VERTICAL) {
            // The vertical gradient runs from the top edge to the bottom edge at the same x; CLAMP
            // repeats the end colours beyond the bounds.
            return new LinearGradient(x, y, x, (float) (y + bounds.getHeight()), startColor, endColor, Shader.TileMode.CLAMP);
        }
        // For bounds x=10, y=20, width 100, the gradient runs from (10,20) to (110,20).
        return new LinearGradient(x, y, (float) (x + bounds.getWidth()), y, startColor, endColor, Shader.TileMode.CLAMP);
    }

    @Override
    public void paint(Canvas canvas, Paint paint, IFShape shape) {
        // A shape without bounds cannot place the gradient, so nothing is drawn.
        if (shape == null || shape.getBounds2D() == null) {
            return;
        }
        // The old shader is kept and restored so later drawing with this Paint is not tinted by
        // the gradient.
        Shader old = paint.getShader();
        paint.setShader(getShader(shape));
        shape.paint(canvas, paint);
        paint.setShader(old);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, IFShape shape) {
        if (shape == null || shape.getBounds2D() == null) {
            return;
        }
        Shader old = paint.getShader();
        paint.setShader(getShader(shape));
        shape.draw(canvas, paint);
        paint.setShader(old);
    }

    @Override
    public void change4DragBorder(Paint paint) {
        // The drag outline uses the start colour alone.
        paint.setColor(startColor);
    }

    /**
     * The colour where the gradient starts.
     */
    @Override
    public int getColor() {
        return startColor;
    }
}
