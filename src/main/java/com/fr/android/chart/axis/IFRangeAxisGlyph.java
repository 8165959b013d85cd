/*
 * Draws a horizontal value axis inside its own bounds, with a left-to-right gradient band,
 * vertical grid lines and value labels above the band. drawAxisGrid shifts the canvas to the axis
 * bounds, so the grid and band are drawn in coordinates local to those bounds and the shift is
 * undone afterwards. getGridLine subtracts the bounds' y so its lines still reach from the plot's
 * top to its bottom inside that shifted frame.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

/**
 * 区间轴
 */
public class IFRangeAxisGlyph extends IFValueAxisGlyph {

    private int leftColor = Color.rgb(0xd7, 0xd6, 0xd6);
    private int rightColor = Color.rgb(0xf0, 0xef, 0xef);

    public IFRangeAxisGlyph() {
        super(IFPosition.BOTTOM);
    }


    public IFRangeAxisGlyph(JSONObject rangeAxisJson) {
        super(rangeAxisJson);
        // The line color is read from the JSON string through rgb2Color, replacing whatever the
        // parent constructor set.
        this.lineColor = IFHelper.rgb2Color(rangeAxisJson.optString("lineColor"));
    }

    /**
     * The origin sits at the vertical middle of the bounds and the axis spans their full width;
     * the grid length is passed separately.
     */
    public void init(IFChartRect bounds, double length) {
        setBounds(bounds);
        setOrigin(new IFPoint2D(0, bounds.getHeight() / 2));
        setAxisLength(bounds.getWidth());
        setAxisGridLength(length);
    }

    /**
     * The plot bounds passed in are not changed; only the alert label width is handled.
     */
    public void dealPlotBoundsWithAxisLabel(IFChartRect pb) {
        dealAlertLabelWidth();
    }

    public void drawAxisGrid(Canvas canvas,Paint paint) {
        //绘制画布偏移量
        canvas.translate((float)getBounds().getX(), (float)getBounds().getY());
        super.drawAxisGrid(canvas, paint);
        drawAxisGround(canvas, paint);
        canvas.translate((float)-getBounds().getX(), (float)-getBounds().getY());
    }

    /**
     * The gradient runs from the light-grey left color at x 0 to the lighter right color at the
     * axis end, across the full band height; its end points are truncated to whole pixels.
     */
    private void drawAxisGround(Canvas canvas, Paint paint){
        IFPoint2D leftPoint = new IFPoint2D(0, getBounds().getHeight() / 2);
        IFPoint2D rightPoint = new IFPoint2D(axisLength, getBounds().getHeight() / 2);
        paint.setShader(new LinearGradient((int)leftPoint.getX(), (int)leftPoint.getY(), (int)rightPoint.getX(), (int)rightPoint.getY(), leftColor, rightColor, Shader.TileMode.REPEAT));
        new IFChartRect(0, 0, axisLength, getBounds().getHeight()).paint(canvas, paint);
    }

    /**
     * A single vertical line at the value's x, from -bounds.y to plotZeroBounds height - bounds.y,
     * so under the canvas shift it covers 0 to the plot height.
     */
    public IFChartLine2D[] getGridLine(double value) {
        IFPoint2D point2D = getPoint2D(value);
        return new IFChartLine2D[]{
                new IFChartLine2D(point2D.getX(), 0 - bounds.getY(), point2D.getX(), plotZeroBounds.getHeight() - bounds.getY())
        };
    }

    protected void drawLabel(Canvas canvas, Paint paint, double value, double divUnit, String text, IFBoundsManager boundsManager) {
        if (isShowAxisLabel()) {
            // The position is taken for value + divUnit, not for value alone.
            IFPoint2D point2D = getPoint2D(value + divUnit);
            IFChartTextAttr tAttr = getTextAttr();
            if (tAttr == null) {
                tAttr = new IFChartTextAttr();
            }
            IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithRotation(text, tAttr);
            // Centered on the point's x; the bottom edge is 17 px above the point's y less half
            // the band height. Example: band height 20, point y 10, label height 8 gives a top of
            // 10 - 10 - 8 - 17 = -25.
            IFChartRect rect = new IFChartRect(point2D.getX() - dim.getWidth() / 2, point2D.getY() - getBounds().getHeight() / 2 - dim.getHeight() - 5 - 12, dim.getWidth(), dim.getHeight());
            // With a fixed label number every label is drawn; with 0, labels overlapping earlier
            // ones are skipped.
            if (getLabelNumber() != 0) {
                IFGlyphUtils.drawStrings(canvas, paint, text, tAttr, rect);
            } else {
                if (!boundsManager.isInteract(rect)) {
                    boundsManager.addBounds(rect);
                    IFGlyphUtils.drawStrings(canvas, paint, text, tAttr, rect);
                }
            }
        }
    }

    protected IFChartRect getBottomTitleBounds(IFChartDimension size, IFPosition position) {
        // The title is placed at the top edge, at the x chosen for the given position.
        return new IFChartRect(getTopBottomX(position), 0, size.getWidth(), size.getHeight());
    }

}
