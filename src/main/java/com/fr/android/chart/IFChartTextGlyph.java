/*
 * Draws possibly multi-line text inside the rectangle bounds inherited from IFRectangleGlyph. Line
 * breaks are normalised and each line is measured unrotated. Lines are stacked downward with a
 * horizontal offset chosen by position, or placed side by side when the alignment is vertical
 * text. preferredDimension measures the whole text including rotation.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFStyle;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public class IFChartTextGlyph extends IFRectangleGlyph {

    protected String text;
    protected IFChartTextAttr textAttr;
    protected IFPosition position = IFPosition.CENTER;

    public IFChartTextGlyph() {
        this.textAttr = new IFChartTextAttr();
    }

    public IFChartTextGlyph(String text, IFChartTextAttr textAttr) {
        this.text = text;
        this.textAttr = textAttr;
    }

    /**
     * A null json leaves textAttr null, with position still CENTER from its initializer.
     */
    public IFChartTextGlyph(JSONObject json) {
        super(json);
        if (json != null) {
            this.text = json.optString("text");
            this.position = IFPosition.parse(json.optInt("position"));
            this.textAttr = new IFChartTextAttr(json.optJSONObject("textAttr"));
        }
    }

    /**
     * The superclass drawing runs only through here; draw paints the text alone.
     */
    protected void drawBackground(Canvas g, Paint paint) {
        super.draw(g, paint);
    }

    public IFChartDimension preferredDimension() {
        return IFGlyphUtils.calculateTextDimensionWithRotation(text, textAttr);
    }

    public void draw(Canvas g, Paint paint) {
        if (getBounds() != null) {
            drawText(g, paint);
        }
    }

    protected void drawText(Canvas g, Paint paint) {
        // Nothing is drawn without bounds or for empty text.
        if (getBounds() == null || !IFStringUtils.isNotEmpty(text)) {
            return;
        }
        String[] texts = IFGlyphUtils.changeAllReline2Normal(text).split("\n");
        double labelX, labelY;
        for (int i = 0, length = texts.length; i < length; i++) {
            IFChartDimension preferredD = IFGlyphUtils.calculateTextDimensionWithNoRotation(texts[i], textAttr);
            labelX = getHorizontalLabelX(getBounds(), preferredD);
            // Each line's y is its own height times its index, which stacks evenly when lines
            // share a height.
            labelY = preferredD.getHeight() * i;

            // Vertical text turns lines into columns: with 20-wide lines, index 2 starts at x 40,
            // all at y 0.
            if (textAttr != null && textAttr.getAlignText() == IFStyle.VERTICALTEXT) {
                labelX = i * preferredD.getWidth();
                labelY = 0;
            }
            IFChartRect rect = new IFChartRect(bounds.getX() + labelX, bounds.getY() + labelY, preferredD.getWidth(), preferredD.getHeight());
            IFGlyphUtils.drawStrings(g, paint, texts[i], textAttr, rect);
        }
    }

    /**
     * Example: a rect 100 wide and text 40 wide give 30 for CENTER, 60 for RIGHT and 0 for LEFT or
     * any other position. Text wider than the rect gives negative offsets for CENTER and RIGHT.
     */
    protected double getHorizontalLabelX(IFChartRect rect, IFChartDimension preferredDimension) {
        double labelX = 0;
        if (position == IFPosition.CENTER) {
            labelX = (rect.getWidth() - preferredDimension.getWidth()) / 2.0;
        } else if (position == IFPosition.LEFT) {
            // left aligned text starts at the left edge
        } else if (position == IFPosition.RIGHT) {
            labelX = rect.getWidth() - preferredDimension.getWidth();
        }
        return labelX;
    }


    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public IFChartTextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(IFChartTextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public void setPosition(IFPosition position) {
        this.position = position;
    }

    public IFPosition getPosition() {
        return position;
    }
}
