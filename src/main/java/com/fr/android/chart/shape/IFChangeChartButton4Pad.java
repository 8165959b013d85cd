/*
 * Draws a row of page-indicator dots: chartCount grey dots centred horizontally on the given
 * centre x, then the dot at showIndex redrawn in blue on top. Positions are fixed at construction,
 * and only the selected index can change afterwards.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.stable.IFHelper;

public class IFChangeChartButton4Pad{
    private static final int SELECT_COLOR = Color.rgb(41, 158, 255), OTHER_COLOR = Color.rgb(153, 153, 153);
    public static final int INDEX_GAP = IFHelper.dip2px4Chart(6),BOTTOM_GAP = IFHelper.dip2px4Chart(6),RADIUS = IFHelper.dip2px4Chart(3) ;

    private int chartCount;
    private int showIndex;
    private int centerY;
    private transient int startX;

    public IFChangeChartButton4Pad(int showIndex, int chartCount, int centerX, int centerY) {
        this.showIndex = showIndex;
        this.chartCount = chartCount;
        this.centerY = centerY;
        // The row width is chartCount diameters plus chartCount - 1 gaps, and the row starts half
        // that width left of centre. With 3 dots, a radius of 6 px and a gap of 12 px, the width
        // is 36 + 24 = 60 and startX is centerX - 30.
        this.startX = (int)(centerX - (chartCount * RADIUS * 2 + (chartCount - 1) * INDEX_GAP) * 0.5);
    }

    /**
     * Height reserves the bottom gap plus the radius on each side of the dot centre.
     */
    public static int getHeight(){
        return (BOTTOM_GAP + RADIUS) * 2;
    }

    public void setShowIndex(int showIndex){
        // Out-of-range indices are ignored and keep the previous selection.
        if(showIndex >= 0 && showIndex < chartCount){
            this.showIndex = showIndex;
        }
    }

    public void paint(Canvas canvas, Paint paint) {
        if (canvas == null || paint == null) {
            return;
        }
        int start = startX;
        for(int i = 0; i < chartCount; i++) {
            paint.setColor(OTHER_COLOR);
            drawUseCircle(canvas, paint, start + RADIUS, centerY);
            start += RADIUS * 2 + INDEX_GAP;
        }
        paint.setColor(SELECT_COLOR);
        // Uses the same step as the loop, one diameter plus one gap per index, so the blue dot
        // lands exactly over a grey one.
        drawUseCircle(canvas, paint, startX + RADIUS + showIndex * (RADIUS * 2 + INDEX_GAP), centerY);
    }

    private void drawUseCircle(Canvas canvas, Paint paint, int centerX, int cenY) {
        // A filled 360-degree sector with useCenter draws a full disc. Because the arc's default
        // factor is 1, each dot also gets a white outline, and the paint is left white and
        // stroked.
        new IFChartArc2D(centerX, cenY, RADIUS, 0f, 360f, true).paint(canvas, paint);
    }
}
