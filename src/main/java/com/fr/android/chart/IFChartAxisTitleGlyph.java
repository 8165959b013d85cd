/*
 * Draws an axis title by splitting its text into lines and placing each line inside the glyph's
 * bounds. Horizontal text stacks the lines downward, and getHorizontalLabelX positions each one
 * across the bounds. Vertical text sets the lines side by side, and each line is drawn with the
 * canvas turned -90 degrees about a pivot, then turned back.
 */
package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFStyle;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONObject;

public class IFChartAxisTitleGlyph extends IFChartTextGlyph {
    public IFChartAxisTitleGlyph(JSONObject jo){
        super(jo);
    }

    @Override
    protected void drawText(Canvas canvas, Paint paint){
        // Nothing is drawn before bounds are set or when the text is empty.
        if(getBounds() == null || !IFStringUtils.isNotEmpty(text)){
            return;
        }
        // changeAllReline2Normal normalizes line breaks before the split on newline, so each array
        // element is one line to draw.
        String[] strings = IFGlyphUtils.changeAllReline2Normal(text).split("\n");

        IFFont chartFont = textAttr.getFont();
        IFChartDimension dimension;
        IFChartRect dimensionRect;
        // Text size, color and typeface are set on the paint once, before the loop, so every line
        // shares them; with no font the paint keeps its current settings.
        if(chartFont != null){
            paint.setTextSize(chartFont.getSize());
            paint.setColor(chartFont.getColor());
            paint.setTypeface(chartFont.getFont());
        }

        for (int i = 0; i < strings.length; i++) {
            dimension = IFGlyphUtils.calculateTextDimensionWithNoRotation(strings[i], textAttr);

            double xPosition = getHorizontalLabelX(getBounds(), dimension);
            double yPosition = dimension.getHeight()*i;

            if(textAttr != null && textAttr.getAlignText() == IFStyle.VERTICALTEXT){
                // Vertical text places line i at x offset i times its width, with every line at
                // the top of the bounds.
                xPosition = i * dimension.getWidth();
                yPosition = 0;
            }

            dimensionRect = new IFChartRect(xPosition + bounds.getX(), yPosition + bounds.getY(), dimension.getWidth(), dimension.getHeight());
            if(textAttr.getAlignText() == IFStyle.VERTICALTEXT) {
                canvas.rotate(-90f, (float)(dimensionRect.getX() + dimensionRect.getWidth()), (float)(dimensionRect.getY() + bounds.getHeight()));
                canvas.drawText(strings[i], (float)(bounds.getX() + bounds.getWidth()), (float)(bounds.getY() + bounds.getHeight()), paint);
                // Turning back by +90 about the same pivot undoes the rotation, so later lines and
                // other glyphs draw unrotated.
                canvas.rotate(90f, (float)(dimensionRect.getX() + dimensionRect.getWidth()), (float)(dimensionRect.getY() + bounds.getHeight()));
            } else {
                IFGlyphUtils.drawStrings(canvas, paint, strings[i], textAttr, dimensionRect);
            }
        }
    }
}
