/*
 * Paints alternating bands of one color across a chart rectangle. The bands are stripes stacked
 * from the bottom when the position is LEFT or RIGHT, and columns running from the left otherwise.
 * Nothing is painted until setIntervalLength gives a positive band size, and only IFChartRect
 * shapes are handled.
 */
package com.fr.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFBackground;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFPosition;

public class IFIntervalColorBackground implements IFBackground{
    private int bgColor;
    /**
     * Any position other than LEFT or RIGHT, null included, selects vertical columns.
     */
    private IFPosition position = IFPosition.LEFT;
    private double intervalLength;

    public IFIntervalColorBackground(){}

    public IFIntervalColorBackground(int bgColor, IFPosition position){
        this.bgColor = bgColor;
        this.position = position;
    }

    public void paint(Canvas canvas, Paint paint, IFShape shape) {
        double txtInterval = getIntervalLength();
        if(txtInterval <= 0 ){
            return;
        }

        if(shape instanceof IFChartRect){
            paintWithRectangle(canvas, paint, (IFChartRect)shape,txtInterval);
        }
    }

    /**
     * Outline drawing does nothing for this background.
     */
    public void draw(Canvas canvas, Paint paint, IFShape shape) {}

    private void paintWithRectangle(Canvas canvas,Paint paint,IFChartRect chartRect,double interval ){
        if(interval <= 0){
            return;
        }

        double width = chartRect.getWidth();
        double height = chartRect.getHeight();
        double x = chartRect.getX();
        double y = chartRect.getY();

        double maxY = y + height;

        // Only whole bands are counted here; the leftover strip is handled after the loop.
        int horizontatIntervalNumber = (int)(height/interval);
        int verticalIntervalNumber = (int)(width/interval);

        paint.setColor(bgColor);

        if(getPosition() == IFPosition.LEFT || getPosition() == IFPosition.RIGHT) {
            for (int i = 0; i < horizontatIntervalNumber; i++) {
                // Even-numbered bands are filled and odd ones are skipped, starting with the band
                // at the bottom edge.
                if ((i % 2) == 0) {
                    IFChartRect tmpRect = new IFChartRect(x, maxY - (i+1) * interval, width, interval);
                    tmpRect.paint(canvas, paint);
                }
            }

            // The leftover top strip is band number horizontatIntervalNumber, so it is filled when
            // that index is even. Example: height 45 and interval 10 give 4 bands; bands 0 and 2
            // are filled, and so is the 5-unit strip at the top.
            if((horizontatIntervalNumber % 2) == 0) {
                new IFChartRect(x, y, width, height-horizontatIntervalNumber * interval).paint(canvas, paint);
            }
        }else{
            for (int i = 0; i < verticalIntervalNumber; i++) {
                if ((i % 2) == 0) {
                    IFChartRect tmpRect = new IFChartRect(x + i * interval, y, interval, height);
                    tmpRect.paint(canvas, paint);
                }
            }

            // The same rule applies to the leftover column at the right edge.
            if((verticalIntervalNumber % 2) == 0) {
                new IFChartRect(x + verticalIntervalNumber * interval, y, width-verticalIntervalNumber * interval, height).paint(canvas, paint);
            }
        }


    }

    public void change4DragBorder(Paint paint) {

    }

    public int getColor() {
        return bgColor;
    }

    public IFPosition getPosition() {
        return position;
    }

    public void setIntervalLength(double intervalLength){
       this.intervalLength = intervalLength;
    }

    public double getIntervalLength(){
        return this.intervalLength;
    }

    public String getBackgroundType() {
        return null;
    }
}
