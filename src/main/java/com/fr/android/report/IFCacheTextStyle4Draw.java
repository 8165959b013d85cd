/*
 * Draws one cached text string with its top at the top-left of its rectangle. Subclasses change
 * placement by overriding drawNormal, while draw keeps the check for a missing rectangle or empty
 * text.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;

public class IFCacheTextStyle4Draw {
	protected String text = "";
	protected IFChartRect textRect;

	public IFCacheTextStyle4Draw(String text, IFChartRect textRect) {
		this.text = text;
		this.textRect = textRect;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (this.textRect == null || IFStringUtils.isEmpty(this.text)) {
			return;
		}
		drawNormal(canvas, paint);
	}

	protected void drawNormal(Canvas canvas, Paint paint) {
		// Coordinates are truncated to whole pixels.
		int textX = (int) textRect.getX();
		int textY = (int) textRect.getY();
		// Android ascent is negative; adding its size moves the baseline so glyph tops meet the
		// rectangle top.
		float ascent = Math.abs(paint.ascent());
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawText(text, 0, text.length(), textX, textY + ascent, paint);
	}
}
