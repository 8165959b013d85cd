/*
 * Places and draws one alert (threshold) line on a numeric axis, with a text label naming its
 * value, built from a JSON description or through setters. The axis glyph turns the parsed formula
 * value into a canvas point and supplies the plot, title and label geometry. dealWithAlertLine
 * must run before draw: it fills the line segment and label rectangle, and registers the label
 * with a shared IFBoundsManager. A label that overlaps bounds already registered gets no rectangle
 * and is not drawn. draw then checks that the value lies within the axis range and strokes the
 * line before rendering the wrapped label.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.chart.IFChartAttrColor;
import com.fr.android.chart.IFChartAttrLineStyle;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public class IFChartAlertValueGlyph {
    /**
     * 告警标签的最大宽度比.
     */
    public static final double ALERT_LABEL_MAX_WIDTH_PERCENT = 0.12;
    /**
     * Kept as text and parsed with IFStringUtils.string2Double each time a value is needed; a
     * blank formula makes both layout and drawing return early.
     */
    private String alertValueFormula = "";
    private IFChartAttrColor alertLineColor = new IFChartAttrColor(Color.RED);
    private IFChartAttrLineStyle alertLineStyle = new IFChartAttrLineStyle(IFLine.THIN);
    private int alertLineAlpha = 255;
    private String alertContent = "";
    private IFFont alertFont = new IFFont();
    private IFPosition alertPosition = IFPosition.RIGHT;
    private String alertNameInPaneSelect = "";

    /**
     * Used for value-to-point mapping and all layout geometry; the JSON constructor does not set
     * it, so setValueAxisGlyph must be called before layout or drawing.
     */
    private IFNumberAxisGlyph axisGlyph; //轴

    private double indexValue;
    private int index = 0;
    /**
     * Has a single slot, so every loop over it runs once; slot 0 is filled only by the layout
     * methods.
     */
    private IFChartLine2D[] lines = new IFChartLine2D[1];
    /**
     * Stays null until layout, and is set to null when the label overlaps registered bounds;
     * drawText then draws nothing.
     */
    private IFChartRect labelBounds;

    private IFChartGeneralPath alertLabelPaths;
    IFChartTextAttr textAttr;

    private static final int ALERT_LABEL_LINE_GAP = 2;

    private static final int PRE_GAP_ALERT = 20;

    /**
     * Gap in canvas units between the label and the axis line, axis labels or title.
     */
    public static final double OFFSET = 4;

    public IFChartAlertValueGlyph() {

    }

    public IFChartAlertValueGlyph(JSONObject alertObj, IFAxisGlyph axisGlyph) {
        alertValueFormula = alertObj.optString("formula");
        // Brackets around the whole formula are removed, so "[80]" becomes "80" and can be parsed
        // as a number.
        if (alertValueFormula.startsWith("[") && alertValueFormula.endsWith("]")) {
            alertValueFormula = alertValueFormula.substring(1, alertValueFormula.length() - 1);
        }
        String colorString = alertObj.optJSONObject("attrLineColor").optString("seriesColor");
        int lineColor = IFHelper.rgb2Color(colorString);
        alertLineColor.setSeriesColor(lineColor);
        alertPosition = IFPosition.parse(alertObj.optInt("alertPosition"));
        // The JSON gives a fraction of opacity; a missing value defaults to 1, giving 255, and 0.5
        // gives 127 because the cast truncates 127.5.
        alertLineAlpha = (int) (255 * alertObj.optDouble("alertLineAlpha", 1));
        alertLineStyle.setLineStyle(IFLine.parse(alertObj.optJSONObject("attrLineStyle").optInt("lineStyle")));
        alertContent = alertObj.optString("alertContent");
        // The formatted value is appended to the label, so content "Target" with value 80 becomes
        // "Target(" plus the axis's text for 80 plus ")"; this parameter is only used here for
        // formatting.
        alertContent = alertContent + "(" + axisGlyph.value2String(IFStringUtils.string2Double(alertValueFormula)) + ")";

        alertFont = new IFFont(alertObj.optJSONObject("alertFont"));
        // Shared by the wrapping in dealWithAlertLine and by label drawing; only this constructor
        // creates it.
        textAttr = new IFChartTextAttr(alertFont);
    }

    public void setIndexValue(double value) {
        indexValue = value;
    }

    public void setAlertLabelPaths(IFChartGeneralPath paths) {
        this.alertLabelPaths = paths;
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setValueAxisGlyph(IFNumberAxisGlyph alertValueAxisGlyph) {
        this.axisGlyph = alertValueAxisGlyph;
    }

    public IFNumberAxisGlyph getValueAxisGlyph() {
        return axisGlyph;
    }

    public void setAlertValueFormula(String formula) {
        alertValueFormula = formula;
    }

    public String getAlertValueFormula() {
        return alertValueFormula;
    }

    public void setAlertPosition(IFPosition position) {
        alertPosition = position;
    }

    public IFPosition getAlertPosition() {
        return alertPosition;
    }

    public void setAlertContent(String content) {
        alertContent = content;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setLineColor(IFChartAttrColor color) {
        alertLineColor = color;
    }

    public IFChartAttrColor getLineColor() {
        return alertLineColor;
    }

    public void setLineStyle(IFChartAttrLineStyle style) {
        alertLineStyle = style;
    }

    public IFChartAttrLineStyle getLineStyle() {
        return alertLineStyle;
    }

    public void setAlertFont(IFFont font) {
        alertFont = font;
    }

    public IFFont getAlertFont() {
        return alertFont;
    }

    public void setAlertLineAlpha(int alpha) {
        alertLineAlpha = alpha;
    }

    public float getAlertLineAlpha() {
        return alertLineAlpha;
    }

    public void setAlertPaneSelectName(String s) {
        alertNameInPaneSelect = s;
    }

    public String getAlertPaneSelectName() {
        return alertNameInPaneSelect;
    }

    public IFChartRect getLabelBounds() {
        return labelBounds;
    }

    /**
     * 画绘制alertline
     *
     * @param ctx
     * @param paint
     */
    public void draw(Canvas ctx, Paint paint) {
        if (IFStringUtils.isBlank(alertValueFormula)) {
            return;
        }

        // The formula is parsed with the same tolerant parser the constructor uses.
        double v = IFStringUtils.string2Double(alertValueFormula);

        // The range check is inclusive, so a value exactly on the axis minimum or maximum is still
        // drawn.
        if (v > axisGlyph.getMaxValue() || v < axisGlyph.getMinValue()) {
            return;
        }

        drawAlertLine(ctx, paint);
        drawAlertValueLabel(ctx, paint);
    }

    public void drawAlertLine(Canvas ctx, Paint paint) {
        paint.setColor(alertLineColor.getSeriesColor());
        // Alpha is set after the colour because Paint.setColor replaces the whole ARGB value,
        // which would discard an earlier setAlpha.
        paint.setAlpha(alertLineAlpha);
        paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(alertLineStyle.getLineStyle()));
        // Relies on dealWithAlertLine having created each segment for the current axis geometry.
        for (int i = 0; i < lines.length; i++) {
            lines[i].draw(ctx, paint);
        }
    }

    public void drawAlertValueLabel(Canvas ctx, Paint paint) {
        // Clears the stroke width and alpha left by the line so they do not affect the text, whose
        // colour follows the line colour.
        paint.reset();
        textAttr.setFontColor(alertLineColor.getSeriesColor());

        drawText(ctx, paint, alertContent, textAttr, labelBounds);
    }

    protected void drawText(Canvas ctx, Paint paint, String s, IFChartTextAttr textAttr, IFChartRect bounds) {
        if (bounds != null) {
            // The text is wrapped to the label width first, so the split below yields one entry
            // per visual line.
            s = IFGlyphUtils.changeAllReline2Normal(dealStringAutoWrap(s, textAttr, bounds.getWidth()));
            String[] lines = s.split("\n");
            for (int i = 0; i < lines.length; i++) {

                IFChartDimension size = IFGlyphUtils.calculateTextDimensionWithNoRotation(lines[i], textAttr);
                double x = bounds.getX();
                // Each line is offset by its own height times its index, which keeps rows evenly
                // spaced when all lines share one font height; for example, with a height of 12
                // and a box height of 30, rows at 0 and 12 fit and the third row is replaced.
                double y = bounds.getY() + size.getHeight() * i;
                IFChartRect frameRectangle = new IFChartRect(x, y, size.getWidth(), size.getHeight());

                // The first line whose bottom would pass the label's bottom edge is drawn as "…"
                // instead of its text, and no further lines are drawn.
                if (y + size.getHeight() <= bounds.getY() + bounds.getHeight()) {
                    IFGlyphUtils.drawStrings(ctx, paint, lines[i], textAttr, frameRectangle);
                } else {
                    IFGlyphUtils.drawStrings(ctx, paint, "…", textAttr, frameRectangle);
                    break;
                }
            }
        }
    }

    /**
     * Greedy per-character wrap: characters are added until the measured width exceeds maxWidth.
     * The text so far, minus the last character, is then emitted with a newline. With room for
     * four characters, "ABCDEFG" becomes "ABCD\nEFG", and empty text returns an empty string.
     */
    private String dealStringAutoWrap(String text, IFChartTextAttr textAttr, double maxWidth) {
        StringBuffer rtn = new StringBuffer();
        StringBuffer lineBuffer = new StringBuffer();
        int textLength = text.length();
        for (int i = 0; i < textLength; i++) {
            char temp = text.charAt(i);
            lineBuffer.append(temp);
            // A backslash never triggers a break, so a line can run past maxWidth when its
            // overflowing character is a backslash.
            if (IFGlyphUtils.calculateTextDimensionWithNoRotation(lineBuffer.toString(), textAttr).getWidth() > maxWidth && temp != '\\') {
                rtn.append(lineBuffer.substring(0, lineBuffer.length() - 1) + '\n');
                // Deleting all but the last character keeps that character as the start of the
                // next line.
                lineBuffer.delete(0, lineBuffer.length() - 1);
            }
        }
        rtn.append(lineBuffer);
        return rtn.toString();
    }

    public void dealWithAlertLine(IFBoundsManager boundsManager) {
        if (IFStringUtils.isBlank(alertValueFormula)) {
            return;
        }

        // The formula value is mapped to a canvas point on the axis; a null point or size skips
        // the layout for that slot.
        IFPoint2D p = axisGlyph.getPoint2D(IFStringUtils.string2Double(alertValueFormula));
        for (int i = 0; i < lines.length; i++) {
            // On left or right axes the label is wrapped to 12% of the plot width before
            // measuring, so a 500-wide plot gives a 60-wide column; on top or bottom axes it is
            // measured on one line.
            IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(
                    (axisGlyph.getPosition() == IFPosition.LEFT || axisGlyph.getPosition() == IFPosition.RIGHT) ?
                            dealStringAutoWrap(alertContent, textAttr, getValueAxisGlyph().getPlotZeroBounds().getWidth() * ALERT_LABEL_MAX_WIDTH_PERCENT) :
                            alertContent, new IFChartTextAttr(alertFont));
            if (p != null && dim != null) {
                dealAlertLineWithPosition(i, p, dim, boundsManager);
            }
        }
    }

    private void dealAlertLineWithPosition(int i, IFPoint2D p, IFChartDimension dim, IFBoundsManager boundsManager) {
        if (p == null || dim == null) {
            return;
        }

        IFPosition axisPosition = axisGlyph.getPosition();

        // Top and bottom axes get a vertical line; LEFT, RIGHT and any other position go to the
        // left/right branch.
        if (axisPosition == IFPosition.BOTTOM || axisPosition == IFPosition.TOP) {
            dealAlertLineTopBottom(i, p, dim, axisPosition, boundsManager);
        } else {
            dealAlertLineLeftRight(i, p, dim, axisPosition, boundsManager);
        }
    }

    private void dealAlertLineLeftRight(int i, IFPoint2D p, IFChartDimension dim, IFPosition axisPosition, IFBoundsManager boundsManager) {
        IFChartRect plotBounds = axisGlyph.getPlotZeroBounds();
        // The label is centred on the line and clamped to the plot: with p.y 105, height 20, plot
        // top 100 and bottom 110, y becomes 100 and h becomes 10.
        double y = p.getY() - dim.getHeight() / 2;
        if (y < plotBounds.getY()) {
            y = plotBounds.getY();
        }
        double h;
        if (y + dim.getHeight() < plotBounds.getY() + plotBounds.getHeight()) {
            h = dim.getHeight();
        } else {
            h = plotBounds.getY() + plotBounds.getHeight() - y;
        }

        // A left axis draws the line rightward from the axis point by the grid length; alert
        // position LEFT puts the label outside the axis labels and title, and any other alert
        // position places it from the plot's right side.
        if (axisPosition == IFPosition.LEFT) {
            lines[i] = new IFChartLine2D(p.getX(), p.getY(), p.getX() + axisGlyph.getAxisGridLength(), p.getY());
            if (getAlertPosition() == IFPosition.LEFT) {
                labelBounds = new IFChartRect(p.getX() - dim.getWidth() - axisGlyph.getBounds().getWidth() -
                        axisGlyph.getTitleDim().getWidth() - OFFSET - OFFSET, y, dim.getWidth(), h);
            } else {
                labelBounds = new IFChartRect(p.getX() + axisGlyph.getPlotZeroBounds().getWidth() - axisGlyph.getMaxRightAlert() -
                        (axisGlyph.getPlotLastBounds().getX() - axisGlyph.getPlotZeroBounds().getX()) + OFFSET, y, dim.getWidth(), h);
            }
        }

        // A right axis draws the line leftward to the axis point. Alert position LEFT uses the
        // axis's getMaxLeftAlert value as the label's right edge, and any other position puts the
        // label past the axis labels and title. If the axis is neither LEFT nor RIGHT, the
        // previous segment and rectangle are left unchanged.
        if (axisPosition == IFPosition.RIGHT) {
            lines[i] = new IFChartLine2D(p.getX() - axisGlyph.getAxisGridLength(), p.getY(), p.getX(), p.getY());
            if (getAlertPosition() == IFPosition.LEFT) {
                labelBounds = new IFChartRect(axisGlyph.getMaxLeftAlert() - dim.getWidth() + OFFSET, y, dim.getWidth(), h);
            } else {
                labelBounds = new IFChartRect(p.getX() + axisGlyph.getBounds().getWidth() +
                        axisGlyph.getTitleDim().getWidth() + OFFSET, y, dim.getWidth(), h);
            }
        }

        //标签与已有区域重叠时不显示
        if (boundsManager.isInteract(labelBounds)) {
            labelBounds = null;
        } else {
            // Registering the rectangle lets labels laid out later detect this one, so when two
            // labels overlap, the one registered first is kept.
            boundsManager.addBounds(labelBounds);
        }
    }

    private void dealAlertLineTopBottom(int i, IFPoint2D p, IFChartDimension dim, IFPosition axisPosition, IFBoundsManager boundsManager) {
        IFChartRect plotBounds = axisGlyph.getPlotZeroBounds();
        // The label is centred horizontally on the line point, clamped to the plot's left edge,
        // and its width is cut at the plot's right edge.
        double x = p.getX() - dim.getWidth() / 2;
        if (x < plotBounds.getX()) {
            x = plotBounds.getX();
        }
        double w;
        if (x + dim.getWidth() < plotBounds.getX() + plotBounds.getWidth()) {
            w = dim.getWidth();
        } else {
            w = plotBounds.getX() + plotBounds.getWidth() - x;
        }

        if (axisPosition == IFPosition.TOP) {
            // A top axis draws the line downward by the grid length. Alert position RIGHT puts the
            // label above the axis labels and title, and any other position puts it just below the
            // line's end.
            lines[i] = new IFChartLine2D(p.getX(), p.getY(), p.getX(), p.getY() + axisGlyph.getAxisGridLength());
            if (getAlertPosition() == IFPosition.RIGHT) {
                labelBounds = new IFChartRect(x, p.getY() - axisGlyph.getBounds().getHeight() - dim.getHeight() -
                        axisGlyph.getTitleDim().getHeight() - OFFSET, w, dim.getHeight());
            } else {
                labelBounds = new IFChartRect(x, p.getY() + axisGlyph.getAxisGridLength() + OFFSET, w, dim.getHeight());
            }
        }

        if (axisPosition == IFPosition.BOTTOM) {
            lines[i] = new IFChartLine2D(p.getX(), p.getY(), p.getX(), p.getY() - axisGlyph.getAxisGridLength());
            if (getAlertPosition() == IFPosition.RIGHT) {
                // A bottom axis draws the line upward. Alert position RIGHT puts the label just
                // above the line's upper end, and any other position puts it below the axis title
                // and labels.
                labelBounds = new IFChartRect(x, p.getY() - axisGlyph.getAxisGridLength() - OFFSET - dim.getHeight(), w, dim.getHeight());
            } else {
                labelBounds = new IFChartRect(x, p.getY() + axisGlyph.getTitleDim().getHeight() +
                        axisGlyph.getAxisLabelWidth() + OFFSET, w, dim.getHeight());
            }
        }

        if (boundsManager.isInteract(labelBounds)) {
            labelBounds = null;
        } else {
            boundsManager.addBounds(labelBounds);
        }
    }
}
