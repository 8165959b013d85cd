/*
 * Draws a chart title as a single padded text box. preferredDimension measures the unwrapped text
 * plus titleGap on every side, then caps the size at the given width and at a fifth of the given
 * height. draw paints the background and then the text, clipped to the bounds. drawText splits the
 * text on newlines and stacks the lines down from the top of the bounds. A line that fits
 * vertically goes to adjustTitleText, which trims an overlong line to the longest prefix that fits
 * before an ellipsis. A line whose bottom passes the bounds is drawn as an ellipsis alone.
 */
package com.fr.android.chart.title;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFChartTitleGlyph extends IFChartTextGlyph {

	/**
	 * Height cap as a fraction of the available height: heightW 500 allows at most 100.
	 */
	protected static final double MAX_TITLE_HEIGHT_PERCENT = 0.2;
	protected static final double TITLE_GAP = 4;
	/**
	 * Padding added on each side in preferredDimension, and half the smallest width or height the
	 * bounds may have before drawText skips drawing; both constructors replace the 4f with the
	 * scaled value.
	 */
	protected float titleGap = 4f;

	public IFChartTitleGlyph() {
		super();
		this.titleGap = IFHelper.calculateSize(4f);
	}

	public IFChartTitleGlyph(JSONObject jo) {
		super(jo);
		this.titleGap = IFHelper.calculateSize(4f);
		// Alpha 255 is fully opaque; it is set after the parent constructor has read the JSON.
		this.getGeneralInfo().setAlpha(255);
	}

	/**
	 * Example: text 80x20, titleGap 4, widthW 60, heightW 100 gives width min(88, 60) = 60 and
	 * height min(28, 20) = 20.
	 */
	public IFChartDimension preferredDimension(double widthW, double heightW) {
		IFChartDimension tempDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(text, textAttr);
		return new IFChartDimension(Math.min(tempDim.getWidth() + 2 * titleGap, widthW), Math.min(tempDim.getHeight() + 2 * titleGap, MAX_TITLE_HEIGHT_PERCENT
				* heightW));
	}


	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Nothing is drawn, not even the background, until bounds have been assigned.
		if (this.getBounds() != null) {
			drawBackground(canvas, paint);

			// The save/restore pair limits the clip to this title, so later drawing on the same
			// canvas is not clipped.
			canvas.save();

			canvas.clipRect(this.bounds.getRect());

			drawText(canvas, paint);

			canvas.restore();
		}
	}

	@Override
    protected void drawText(Canvas canvas, Paint paint) {
        // Null when the bounds are smaller than twice titleGap in either direction; otherwise a
        // rect equal to the bounds, not shrunk by the gap.
        IFChartRect tempRect = getTextBoundsWithOutGap(this.getBounds());

        if (tempRect == null || !IFStringUtils.isNotEmpty(this.text)) {
            return;
        }
        String[] lineText = this.text.split("\n");
        paint.reset();

        for (int i = 0; i < lineText.length; i++) {
            IFChartDimension textDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(lineText[i],
                    textAttr);
            double startX = this.getHorizontalLabelX(tempRect, textDim);
            // Line i starts i times its own measured height below the top of the rect.
            double startY = tempRect.getY() + textDim.getHeight() * i;
            IFChartRect labelRect = new IFChartRect(startX, startY, textDim.getWidth(), textDim.getHeight());
            // Overflowing lines become an ellipsis at their own position, and the loop keeps going
            // through the remaining lines.
            boolean isOver = startY + textDim.getHeight() > tempRect.getY() + tempRect.getHeight();

            if (!isOver) {
            	adjustTitleText(canvas, paint, lineText[i], startY, tempRect);
            } else {
                IFGlyphUtils.drawStrings(canvas, paint, "…", textAttr, labelRect);
            }
        }
	}

	private void adjustTitleText(Canvas canvas, Paint paint, String text, double startY, IFChartRect rect) {
		IFChartDimension tempDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(text, textAttr);
		String tempStr = "";
		if (tempDim.getWidth() > rect.getWidth()) {
			double trailWidth = IFGlyphUtils.calculateTextDimensionWithNoRotation("…", textAttr).getWidth();

			int i = 0;
			// 上一轮还放得下的文字
			String toDraw = "";
			// toDraw keeps the last prefix that fit with the ellipsis. For example, with width 50,
			// ellipsis 10 and 10 per character, "abcd" (40+10) fits and "abcde" (50+10) does not,
			// so toDraw ends as "abcd".
			while (i < text.length() && IFGlyphUtils.calculateTextDimensionWithNoRotation(tempStr, textAttr).getWidth() + trailWidth <= rect.getWidth()) {
				toDraw = tempStr;
				tempStr += text.charAt(i);
				i++;
			}
			tempStr = toDraw;
			tempStr += "…";
			// The two spaces become part of the measured width, so they shift where
			// getHorizontalLabelX places the trimmed line.
			tempStr += "  ";
			
			tempDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(tempStr, textAttr);
			double textWidth = tempDim.getWidth();
			double textHeight = tempDim.getHeight();

			double startX = getHorizontalLabelX(rect, tempDim);

			IFChartRect labelRect = new IFChartRect(startX, startY, textWidth, textHeight);

			IFGlyphUtils.drawStrings(canvas, paint, tempStr, textAttr, labelRect);
		} else {
			double textWidth = tempDim.getWidth();
			double textHeight = tempDim.getHeight();
			double startX = getHorizontalLabelX(rect, tempDim);
			IFChartRect labelRect = new IFChartRect(startX, startY, textWidth, textHeight);
			IFGlyphUtils.drawStrings(canvas, paint, text, textAttr, labelRect);
	
		}

	}

	@Override
	protected double getHorizontalLabelX(IFChartRect rect, IFChartDimension textDim) {
		// Adds the rect's left edge to the parent's result, so the x it returns is on the canvas
		// rather than inside the rect.
		return super.getHorizontalLabelX(rect, textDim) + rect.getX();
	}

	protected IFChartRect getTextBoundsWithOutGap(IFChartRect rect) {
		if (notEnoughBounds4Text(rect)) {
			return null;
		}

		return new IFChartRect(rect.getX(),
				rect.getY(), rect.getWidth(),
				rect.getHeight());
	}

	private boolean notEnoughBounds4Text(IFChartRect rect) {
		return rect == null || Math.abs(rect.getWidth()) < Math.abs(titleGap) * 2 || Math.abs(rect.getHeight()) < Math.abs(titleGap) * 2;
	}
}
