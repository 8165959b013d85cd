/*
 * Draws a round data-tip marker for donut charts, a solid inner dot inside a translucent circle
 * with a triangular pointer hanging below it. A tap on the marker becomes a category selection.
 * The radius r is scaled once in each constructor and can be replaced through setR.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fr.android.chart.IFChartActionModel;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.stable.IFHelper;

public class IFDataTipButton4Donut extends IFDataTipButton {
    /**
     * r is 15 before scaling. alpha, 102 of 255 (40 percent), is applied to the outer path only.
     */
    private float           r      = 15f;
    private int             alpha  = 102;

    public IFDataTipButton4Donut() {
        r = IFHelper.calculateSize(r);
    }

    public IFDataTipButton4Donut(int color, IFPoint2D center) {
        super(color, center);
        r = IFHelper.calculateSize(r);
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        path.reset();
        // The pointer tip sits r * 31 / 15 below center (31 when r is 15), with its base r * 4 / 5
        // below and a half-width of r * 2 / 5. The circle joins it in the same path.
        path.moveTo((float) center.getX(), (float) center.getY() + r * 31 / 15);
        path.lineTo((float) center.getX() + r * 2 / 5, (float) center.getY() + r * 4 / 5);
        path.lineTo((float) center.getX() - r * 2 / 5, (float) center.getY() + r * 4 / 5);
        path.lineTo((float) center.getX(), (float) center.getY() + r * 31 / 15);
        path.getPath().addCircle((float) center.getX(), (float) center.getY(), r, Path.Direction.CCW);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The inner dot, with radius two thirds of r, is drawn at the color's own alpha before
        // setAlpha lowers it for the path.
        canvas.drawCircle((float) center.getX(), (float) center.getY(), r * 2 / 3, paint);
        paint.setAlpha(alpha);
        path.paint(canvas, paint);
    }

    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        // Selects the category at this tip's series and category indices, then requests an
        // animated redraw.
        glyph.getPlotGlyph().onDataTipCategoryClick(seriesNum, categoryNum, glyph);
        glyph.setActionModel(IFChartActionModel.ANIMATE);
        glyph.setNeedAnimateDraw(true);
    }

    @Override
    public boolean isContains(IFPoint2D point) {
        // The box starts r left of and above the center and is 2r wide and 3r tall. It reaches 2r below to
        // cover the pointer.
        return new IFChartRect(center.getX() - r, center.getY() - r, r * 2, r * 3).isContains(point);
    }

    @Override
    public void setR(float r) {
        // Stored as given, without the scaling the constructors apply.
        this.r = r;
    }
}
