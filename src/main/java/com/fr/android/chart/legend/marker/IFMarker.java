/*
 * Base class for chart markers: subclasses draw a shape around a centre point with half-width
 * size, and paint picks how to draw it from the animation type, using factor as animation
 * progress. The default and random animations either hold the marker back until factor reaches a
 * threshold or slide it from the centre of lastShape toward its target. The chosen animation adds
 * a translucent back shape that grows and then shrinks. The last centre painted is kept for
 * drawDragBorder.
 */
package com.fr.android.chart.legend.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFBackgroundFactory;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFBackground;
import com.fr.android.chart.shape.IFChartRect;

import org.json.JSONObject;

public abstract class IFMarker implements IFAnimationSetter
{
    /**
     * Half the marker's extent, since subclasses draw from centre − size to centre + size; oldSize
     * holds the configured value that paintChosenMarker scales from and returns to.
     */
    protected double size = 5.0D;
    protected double oldSize = 5.0D;
    protected int ALPHA = 76; //30%不透明度

    private IFMarkerType marker = IFMarkerType.CIRCLE;
    //保存绘制前图形或者文字的大小
    private IFShape lastShape = null;
    /**
     * Animation progress, 1 by default; paintChosenMarker sets it to 1 once it passes 0.5.
     */
    protected float factor = 1.0F;

    protected IFAnimationType animationType = IFAnimationType.DEFAULT;
    /**
     * Threshold for the random animation: without lastShape the marker shows only once factor
     * reaches it.
     */
    protected double random = 1.0;

    protected IFBackground background;
    /**
     * Centre from the most recent paint call, reused by drawDragBorder.
     */
    private double x;
    private double y;

    public IFMarker() {
        size = 5.0D;
        oldSize = size;
    }

    public IFMarker(JSONObject markerJSONObject) {
        if (markerJSONObject != null) {
            // Size is read as an int, defaulting to 5; a null object leaves size 5 and no
            // background.
            size = markerJSONObject.optInt("size", 5);
            oldSize = size;
            background = IFBackgroundFactory.createBackground(markerJSONObject.optJSONObject("background"));
            x = 0;
            y = 0;
        }
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
        this.oldSize = size;
    }

    public void setBackground(IFBackground background) {
        this.background = background;
    }

    public IFBackground getBackground() {
        return background;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setLastShape(IFShape lastShape) {
        this.lastShape = lastShape;
    }

    /**
     * The centre is stored even when nothing is painted, e.g. with a null background.
     */
    public void paint(Canvas canvas, Paint pen, double x, double y) {
        pen.reset();
        switch (animationType){
            case DEFAULT:
                paintDefaultMarker(canvas, pen, x, y);
                break;
            case CHOSEN:
                if (background != null) {
                    paintChosenMarker(canvas, pen, x, y);
                }
                break;
            case RANDOM:
                if (background != null) {
                    paintRandomMarker(canvas, pen, x, y);
                }
                break;
            default:
                if (background != null) {
                    paintMarker(canvas, pen, x, y);
                }
        }
        this.x = x;
        this.y = y;
    }



    protected void paintDefaultMarker(Canvas canvas, Paint pen, double x, double y){
        if (background != null) {
            if (lastShape == null){
                // Without a starting shape the marker appears only when the animation ends.
                if (factor >= 1.0f) {
                    paintMarker(canvas, pen, x, y);
                }
            } else {
                // lastShape must be an IFChartRect. The marker moves out from its centre by
                // factor: centre x 0, target 100 and factor 0.5 paint at 50.
                double cx = ((IFChartRect)lastShape).getCenterX();
                double cy = ((IFChartRect)lastShape).getCenterY();
                paintMarker(canvas, pen, cx  + (x - cx) * factor ,  cy + (y - cy) * factor);
            }
        }
    }

    protected void paintRandomMarker(Canvas canvas, Paint pen, double x, double y){
        if (lastShape == null){
            if (factor >= random) {
                paintMarker(canvas, pen, x, y);
            }
        } else {
            double cx = ((IFChartRect)lastShape).getCenterX();
            double cy = ((IFChartRect)lastShape).getCenterY();
            paintMarker(canvas, pen, cx  + (x - cx) * factor ,  cy + (y - cy) * factor);
        }
    }

    /**
     * The back shape size peaks at 1.5·oldSize: with oldSize 5, factor 0.2 gives 5 and 0.3 gives
     * 7.5, 0.5 falls back to 5, and past 0.5 factor is pinned to 1.
     */
    protected void paintChosenMarker(Canvas canvas, Paint pen, double x, double y){
        if (factor <= .3){
            size = oldSize * factor * 5.0;
        } else if (factor <= .5) {
            size = oldSize * (1.5 - (factor - 0.3) * 2.5);
        } else {
            factor = 1;
            size = oldSize;
        }

        int color = pen.getColor();
        pen.setAlpha(ALPHA);
        paintBackMarker(canvas, pen, x, y);
        // setColor restores the full ARGB value, undoing the 30% alpha before the front marker is
        // drawn at oldSize.
        pen.setColor(color);
        size = oldSize;
        paintMarker(canvas, pen, x, y);
    }

    protected abstract void paintMarker(Canvas canvas, Paint pen, double x, double y);

    /**
     * Default back shape: a square of side 3·size centred on the point, e.g. side 22.5 for size
     * 7.5.
     */
    protected void paintBackMarker(Canvas canvas, Paint pen, double x, double y){
        background.paint(canvas, pen,
                new IFChartRect(x - size * 1.5, y - size * 1.5, size * 3.0, size * 3.0));
    }

    protected void drawDragBorder(Canvas canvas, Paint pen){
        paintMarker(canvas, pen, x, y);
    }

    /**
     * IFLineMarkerIcon draws its line next to a marker only when this returns true.
     */
    public boolean isNullMarker(){
        return false;
    }

    public void setAnimationType(IFAnimationType animationType){
        this.animationType = animationType;
    }

    public IFAnimationType getAnimationType(){
        return animationType;
    }

    public void setRandom(double random){
        this.random = random;
    }

}
