/*
 * A single chart legend entry: it draws a line-marker icon at the top-left of its bounds and the
 * label to its right, cut short with an ellipsis when too wide, and reports the size that layout
 * needs. Nothing is drawn or hit-tested until setBounds supplies a rectangle. A click hides or
 * shows the series at seriesIndex and flips the disable flag, which greys both icon and label on
 * the next draw. Move and drag gestures go to the chart's legend glyph, which is made the drag
 * target.
 */
package com.fr.android.chart.legend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFColorBackground;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.legend.marker.IFLineMarkerIcon;
import com.fr.android.chart.legend.marker.IFMarker;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * 图例
 */
public class IFLegendItem implements IFChartHandler {
    /**
     * Alpha 204 of 255 (80% opaque) and mid grey mark a disabled item; IFLineMarkerIcon.draw
     * applies the same pair to the icon.
     */
    public static final int DISABLE_ALPHA = 204;
    public static final int DISABLE_COLOR = Color.rgb(128, 128, 128);
    /**
     * Pixels kept free at the right end of the label; subtracted in adjustTitleText and added in
     * getStringWidthWithFont, so the measured and drawn widths agree.
     */
    private static final int LABEL_MARKER_GAP = 4;
    private String label;
    private IFChartRect bounds;
    private IFLineMarkerIcon lineMarkerIcon;
    /**
     * Zero means no own colour, so drawLabel falls back to the font colour; as a result a fully
     * transparent black cannot be chosen here.
     */
    private int fontColor = 0;
    private boolean disable = false;
    private int seriesIndex = 0;
    private transient boolean drawInCut = false;

    private IFLegendGlyph legendGlyph;

    /**
     * lineMarkerIcon and its marker must be non-null, since both are given a colour background
     * built from the background argument.
     */
    public IFLegendItem(String label, IFLineMarkerIcon lineMarkerIcon, int background, int fontColor){
        this.label = label;
        this.lineMarkerIcon = lineMarkerIcon;
        this.lineMarkerIcon.setBackground(IFColorBackground.getInstance(background));
        this.lineMarkerIcon.getMarker().setBackground(IFColorBackground.getInstance(background));
        this.fontColor = fontColor;
    }

    public IFLegendItem(IFLegendGlyph glyph, JSONObject legendItem) {
        this.legendGlyph = glyph;
        // With a null object the icon stays null, so draw paints no icon.
        if (legendItem != null) {
            label = legendItem.optString("label");
            lineMarkerIcon = new IFLineMarkerIcon(legendItem.optJSONObject("lineMarkerIcon"));
            fontColor = IFHelper.rgb2Color(legendItem.optString("fontColor"));
        }
    }

    public void setBounds(IFChartRect bounds) {
        this.bounds = bounds;
    }

    public void setDrawInCut(boolean drawInCut) {
        this.drawInCut = drawInCut;
    }

    public boolean isDrawInCut() {
        return drawInCut;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setLabel(String text) {
        label = text;
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    /**
     * The icon is resized to the font size before drawing, so its square matches the text height
     * and fits the gap drawLabel leaves; the icon is drawn first, then the label.
     */
    public void draw(Canvas canvas, Paint pen, IFFont textFont) {
        if(bounds == null) {
            return;
        }
        if (lineMarkerIcon != null) {
            lineMarkerIcon.setIconSize(textFont.getSize());
        }
        drawLineMarkerIcon(canvas, pen);
        drawLabel(canvas, pen, textFont);
    }

    private void drawLineMarkerIcon(Canvas canvas, Paint pen) {
        if(lineMarkerIcon != null) {
            lineMarkerIcon.draw(canvas, pen, bounds.getX(), bounds.getY(), disable);
        }
    }

    /**
     * Colour precedence: the disabled grey overrides everything, otherwise fontColor if set, else
     * the font's own colour. The pen is reset and the canvas restored afterwards so this state
     * does not leak into later drawing.
     */
    private void drawLabel(Canvas canvas, Paint pen, IFFont textFont) {
        if (IFStringUtils.isNotEmpty(label)) {
            canvas.save();
            pen.reset();
            pen.setAlpha(255);

            if(fontColor != 0){
                pen.setColor(fontColor);
            } else {
                pen.setColor(textFont.getColor());
            }

            if (disable) {
                pen.setColor(DISABLE_COLOR);
                pen.setAlpha(DISABLE_ALPHA);
            }

            pen.setTextSize(textFont.getSize());
            pen.setTypeface(textFont.getFont());
            pen.setAntiAlias(true);

            // Text starts 1.5 font sizes right of the bounds: size 20 gives hGap 30, the icon
            // covers 0 to 20, and half a font size stays free before the text.
            int hGap = (int) (textFont.getSize() * 3.0F / 2.0F);
            String legendText = adjustTitleText(pen, bounds, hGap);
            float textHeight = textFont.getSize();
            // Baseline placed five sixths of the font size below the top, e.g. 20 px below for a
            // 24 px font.
            canvas.drawText(legendText, hGap + (float) (bounds.getX()), (float) (bounds.getY()) + textHeight * 5.0f / 6.0f, pen);
            pen.reset();
            canvas.restore();
        }
    }

    /**
     * Keeps the label whole if it fits, else the longest prefix that fits with a trailing
     * ellipsis. Example: width 100 and hGap 30 leave maxWidth 66, so a 90 px label loses one
     * character at a time until prefix plus ellipsis is at most 66.
     */
    private String adjustTitleText(Paint pen, IFChartRect bounds, float hGap) {
        String title = label;
        double maxWidth = bounds.getWidth() - hGap - LABEL_MARKER_GAP;
        if (pen.measureText(title) > maxWidth) {
            double ellipsisWidth = pen.measureText("…");
            // falls back to an empty prefix when no prefix fits
            String temp = "";
            for (int i = label.length() - 1; i >= 0; i--) {
                String prefix = label.substring(0, i);
                if (pen.measureText(prefix) + ellipsisWidth <= maxWidth) {
                    temp = prefix;
                    break;
                }
            }
            title = temp + "…";
        }

        return title;
    }

    /**
     * Height is the font size; width is text width + 4 + half a font size + one font size, which
     * equals hGap + text + 4 as used when drawing: size 20 and 50 px text give 84 both ways.
     */
    public IFChartDimension preferredSize(Paint pen, IFFont textFont) {
        int height = (int) textFont.getSize();
        int width = getStringWidthWithFont(pen, label, textFont) + height;

        return new IFChartDimension(width, height);
    }

    private int getStringWidthWithFont(Paint fontMetric, String text, IFFont font) {
        fontMetric.reset();
        fontMetric.setTypeface(font.getFont());
        fontMetric.setTextSize(font.getSize());
        fontMetric.setAntiAlias(true);

        return (int) fontMetric.measureText(text) + LABEL_MARKER_GAP + (int) font.getSize() / 2;
    }

    /**
     * A hit needs bounds to be set and to contain the point; the legend glyph, not this item,
     * becomes the drag target.
     */
    public void findOnMoveGlyph(IFPoint2D moveIFPoint2D, IFChartGlyph chartGlyph) {
        if (bounds != null && bounds.isContains(moveIFPoint2D)) {
            chartGlyph.findWithGlyph(this);
            chartGlyph.setDragTarget(chartGlyph.getLegendGlyph());
        }
    }

    /**
     * A disabled item means its series is hidden, so the series is made to appear again, otherwise
     * to disappear. The flag flips even when there is no plot glyph, so icon and label still grey
     * out.
     */
    @Override
    public void onClick(IFPoint2D point, IFChartGlyph chartGlyph) {
        if (chartGlyph.getPlotGlyph() != null) {
            IFPlotGlyph plotGlyph = chartGlyph.getPlotGlyph();
            IFDataSeries series = plotGlyph.getSeries(seriesIndex);
            if (disable) {
                series.setPaintState(IFChartPaintStateType.APPEAR);
            } else {
                series.setPaintState(IFChartPaintStateType.DISAPPEAR);
            }

            plotGlyph.changeCurrentSeries();
            chartGlyph.setNeedRefreshNoAnimate(true);
            chartGlyph.setNeedAnimateDraw(true);
        }
        disable = !disable;
    }

    @Override
    public boolean isSupportRotate(IFPoint2D point, IFChartGlyph chartGlyph) {
        return false;
    }

    /**
     * Drags are handled by the whole legend, so movement goes to the legend glyph.
     */
    @Override
    public void doOnMove(IFPoint2D dragStartPoint, IFPoint2D point, IFChartGlyph chartGlyph) {
        chartGlyph.getLegendGlyph().doOnMove(dragStartPoint, point, chartGlyph);
    }

    @Override
    public void findDragTargetGlyph(IFChartGlyph chartGlyph) {
        chartGlyph.setDragTarget(chartGlyph.getLegendGlyph());
    }

    @Override
    public void onDragStart(IFPoint2D point, IFChartGlyph chartGlyph) {
        chartGlyph.getLegendGlyph().onDragStart(point, chartGlyph);
    }

    @Override
    public void longDragStart(IFPoint2D point, IFChartGlyph chartGlyph) {

    }

    @Override
    public void onDragEnd(IFPoint2D dragStartPoint, IFPoint2D point, IFChartGlyph chartGlyph) {
        chartGlyph.getLegendGlyph().onDragEnd(dragStartPoint, point, chartGlyph);
    }

    @Override
    public void onRotateStart(IFPoint2D point, IFChartGlyph chartGlyph) {

    }

    @Override
    public void onRotateEnd(IFPoint2D previousPoint, IFPoint2D currentPoint, IFChartGlyph chartGlyph) {

    }

    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph chartGlyph) {
        chartGlyph.setDragTarget(chartGlyph.getLegendGlyph());
    }

    /***
     * 是否可以被拖动
     */
    @Override
    public boolean isDragEnable(){
        return legendGlyph == null ? true :  legendGlyph.isDragEnable();
    }

    /**
     * Recolours only backgrounds that are IFColorBackground, on both the icon and its marker;
     * other background kinds are left as they are.
     */
    public void synchronizeLegendColorWithSeries(int defaultColor){
        if(lineMarkerIcon != null) {
            if(lineMarkerIcon.getBackground() instanceof IFColorBackground) {
                ((IFColorBackground)lineMarkerIcon.getBackground()).setColor(defaultColor);
            }

            if(lineMarkerIcon.getMarker() != null) {
                IFMarker marker = lineMarkerIcon.getMarker();
                if(marker.getBackground() instanceof IFColorBackground) {
                    ((IFColorBackground)marker.getBackground()).setColor(defaultColor);
                }
            }
        }
    }

    public IFChartRect getRect(){
        return bounds;
    }

    public boolean isDisable(){
        return disable;
    }

}
