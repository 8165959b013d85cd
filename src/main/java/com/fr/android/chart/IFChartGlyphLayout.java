/*
 * Lays out a chart by shrinking one working rectangle step by step. The chart bounds are cloned,
 * then inset by the border width and by a padding that depends on the chart's size. The change
 * buttons, title, data tip, legend and plot then each receive that same rectangle object, in that
 * order. The title removes its own height from the top, and the plot and its axes are laid out
 * last, in whatever space remains. Each step reads the rectangle the earlier steps left behind, so
 * reordering the calls shifts every later position.
 */
package com.fr.android.chart;

import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.legend.IFLegendGlyph;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.plot.IFRectanglePlotGlyph;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.title.IFChartTitleGlyph;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;

public class IFChartGlyphLayout {
    /**
     * Arrow sizes, in unscaled units, reserved beside the plot when an axis shows an arrow;
     * IFHelper.calculateSize scales them before use.
     */
    private static final float ARROW_WIDTH = 10;
    private static final float ARROW_HEIGHT = 5;

    /**
     * Base gaps, scaled and added to the size-dependent padding on each side.
     */
    private static final float WIDTH_GAP = 10;
    private static final float HEIGHT_GAP = 10;
    /**
     * Extra height added to the title's own bounds; it is not subtracted from the remaining space.
     */
    private static final float TEXT_GAP = 2;

    //流加载，最小的Width和Height
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 350;

    //最小的GAP或每差100的Bounds
    private static final int PER_GAP_100 = 100;

    public static void doLayout(Paint paint, IFChartGlyph cg){
        if(cg == null || cg.getBounds() == null){
            return;
        }

        // Cloning leaves the chart's own bounds unchanged while the working copy shrinks.
        IFChartRect totalBounds = cg.getBounds().clone();
        totalBounds = preGap4ChartBorder(cg, totalBounds);

        totalBounds = preGap4ChartInPadding(totalBounds);

        cg.initChangeButtons(totalBounds);

        titleGlyphDoLayout(totalBounds, cg.getTitleGlyph());
        dataTipInfoDoLayout(totalBounds, cg.getPlotGlyph());
        legendDoLayoutWithLeftBounds(paint, totalBounds, cg);
        plotDoLayout(totalBounds, cg);
    }

    //chart layout之前，必须隐藏边框
    private static IFChartRect preGap4ChartBorder(IFChartGlyph cg, IFChartRect rect){

        // Example: a border 2 wide moves x and y in by 2 and cuts width and height by 4.
        double offset = IFGraphHelper.getLineStyleSize(cg.getBorderStyle());

        rect.setRect(rect.getX() + offset,
                rect.getY() + offset,
                rect.getWidth() - offset * 2,
                rect.getHeight() - offset * 2);

        return rect;
    }

    //流加载可能出现对应比例很小的地方，应有最小界限将图表撑起来
    //预留边界空间防止标值显示不全，以及图形过大推出图外
    private static IFChartRect preGap4ChartInPadding(IFChartRect rect){
        if(rect == null){
            return null;
        }
        /**
         * 以350X500为基准，每差100的尺寸，边距相应增减1
         */
        double wdiff = (rect.getWidth()-DEFAULT_WIDTH) /PER_GAP_100 + IFHelper.calculateSize(WIDTH_GAP);
        double hdiff = (rect.getHeight()-DEFAULT_HEIGHT) /PER_GAP_100 + IFHelper.calculateSize(HEIGHT_GAP);

        rect.setRect(rect.getX() + wdiff,
                rect.getY() + hdiff,
                rect.getWidth() - wdiff * 2,
                rect.getHeight() - hdiff * 2);

        return rect;
    }

    private static void dataTipInfoDoLayout(IFChartRect totalBounds, IFPlotGlyph plotGlyph){
        if(plotGlyph != null && plotGlyph.isSupportDataTip()){
            plotGlyph.dataTipInfoDoLayout(totalBounds);
        }
    }

    private static void plotDoLayout(IFChartRect totalBounds, IFChartGlyph cg){
        IFPlotGlyph plotGlyph = cg.getPlotGlyph();

        if(plotGlyph != null){
            // Animation shapes from the previous layout are cleared before the axes and series are
            // laid out again.
            plotGlyph.getAnimationsShapes().clearShapes();

            // Axes are laid out before the data series, and the rounded border is applied last, to
            // the bounds those steps produced.
            _justAxisDoLayout(totalBounds, cg);

            plotGlyph.layoutDataSeriesGlyph();

            IFChartRect bounds = plotGlyph.getBounds();

            bounds = IFBaseChartUtils.rectangle2RoundRectangle(bounds, plotGlyph.isRoundBorder());
            plotGlyph.setBounds(bounds);
        }
    }

    private static void titleGlyphDoLayout(IFChartRect totalBounds, IFChartTitleGlyph titleGlyph){
        // A missing, empty or hidden title takes no space.
        if(titleGlyph == null || IFStringUtils.isEmpty(titleGlyph.getText()) || !titleGlyph.isVisible()){
            return;
        }

        IFChartDimension dimension = titleGlyph.preferredDimension(totalBounds.getWidth(), totalBounds.getHeight());
        //bounds加上2
        double bX = 0L;
        // Left and right titles align to that edge; any other position centers the title
        // horizontally.
        if(titleGlyph.getPosition() == IFPosition.LEFT){
            bX = totalBounds.getX();
        } else if(titleGlyph.getPosition() == IFPosition.RIGHT){
            bX = totalBounds.getX() + totalBounds.getWidth() - dimension.getWidth();
        } else {
            //center
            bX = totalBounds.getX() + (totalBounds.getWidth() - dimension.getWidth()) / 2;
        }
        // Example: a title 40 high gets bounds 42 high at the current top, and the remaining
        // rectangle moves down by 40 and loses 40 of height.
        IFChartRect tmpBounds = new IFChartRect(bX, totalBounds.getY(), dimension.getWidth(), dimension.getHeight() + TEXT_GAP);
        titleGlyph.setBounds(IFBaseChartUtils.rectangle2RoundRectangle(tmpBounds, titleGlyph.isRoundBorder()));
        totalBounds.setRect(totalBounds.getX(), totalBounds.getY() + dimension.getHeight(), totalBounds.getWidth(), totalBounds.getHeight() - dimension.getHeight());
    }

    private static void _justAxisDoLayout(IFChartRect totalBounds, IFChartGlyph cg){
        IFPlotGlyph pg = cg.getPlotGlyph();

        if(pg != null){
            // Space for axis units on the right and top is taken from the plot rectangle; the left
            // edge is not inset here.
            double marginRight = pg.getPreGap4AxisRightUnit();
            double marginTop = pg.getPreGap4AxisTopUnit();

            double xArrowWidth = 0.0D, yArrowHeight = 0.0D;

            // Arrow room is reserved only for rectangle plots whose x or y axis shows an arrow:
            // the x arrow narrows the width, and the y arrow lowers the top.
            if(pg instanceof IFRectanglePlotGlyph){
                //判断xAxis yAxis的显示是否箭头
                if(((IFRectanglePlotGlyph) pg).getxAxisGlyph() != null
                        && ((IFRectanglePlotGlyph) pg).getxAxisGlyph().isArrowShow()){
                    xArrowWidth = IFHelper.calculateSize(ARROW_WIDTH);
                }
                if(((IFRectanglePlotGlyph) pg).getyAxisGlyph() != null
                        && ((IFRectanglePlotGlyph) pg).getyAxisGlyph().isArrowShow()){
                    yArrowHeight = IFHelper.calculateSize(ARROW_HEIGHT);
                }
            }

            IFChartRect rect = new IFChartRect(
                    totalBounds.getX() + 0,
                    totalBounds.getY() + marginTop + yArrowHeight,
                    totalBounds.getWidth() - 0 - marginRight - xArrowWidth,
                    totalBounds.getHeight() - marginTop - yArrowHeight
            );

            pg.setBounds(rect);
            // The zero bounds get their own copy, so they stay as computed here even if the plot
            // bounds object changes later.
            pg.setPlotZeroBounds(rect.clone());
            pg.changePlotBoundsWithHasScale();

            pg.layoutAxisGlyph();

        }
    }


    private static void legendDoLayoutWithLeftBounds(Paint paint, IFChartRect totalBounds, IFChartGlyph cg){
        IFLegendGlyph legendGlyph = cg.getLegendGlyph();

        if(legendGlyph == null || !legendGlyph.isVisible()){
            return;
        }else{
            // A missing or hidden legend takes no space; otherwise the legend gets the remaining
            // rectangle by reference, along with the paint.
            legendGlyph.layoutLegendAndRefreshChartBounds(paint, totalBounds);
        }

    }


}
