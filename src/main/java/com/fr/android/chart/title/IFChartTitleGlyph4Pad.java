/*
 * Draws a chart title that wraps to the available width on tablets. preferredDimension wraps the
 * text to the width minus both gaps before measuring, so extra wrapped rows count toward the
 * height before the one-fifth cap applies. drawText splits on explicit newlines and passes each
 * source line to dealTitleText. dealTitleText wraps the line with dealStringAutoWrap and draws the
 * rows at a running vertical offset. Rows that run past the bottom of the bounds are drawn as an
 * ellipsis.
 */
package com.fr.android.chart.title;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONObject;

public class IFChartTitleGlyph4Pad extends IFChartTitleGlyph {

	public IFChartTitleGlyph4Pad(JSONObject jo) {
		super(jo);
	}

	@Override
	public IFChartDimension preferredDimension(double widthW, double heightW) {

		// 字符串换行处理
		String realString = dealStringAutoWrap(text, textAttr, widthW - 2 * titleGap);

		IFChartDimension tempDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(realString, textAttr);
		return new IFChartDimension(Math.min(tempDim.getWidth() + 2 * titleGap, widthW), Math.min(tempDim.getHeight() + 2 * titleGap, MAX_TITLE_HEIGHT_PERCENT
				* heightW));
	}
	
	@Override
	protected void drawText(Canvas canvas, Paint paint) {
		IFChartRect tempRect = getTextBoundsWithOutGap(this.getBounds());

		if (tempRect == null || !IFStringUtils.isNotEmpty(this.text)) {
			return;
		}
		String[] lineText = this.text.split("\n");

		double height = 0;
		for (int i = 0; i < lineText.length; i++) {
			// This unwrapped measurement supplies the row height used to advance the offset.
			IFChartDimension textDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(lineText[i], textAttr);
			// Each source line is offset by the lines drawn before it, wrapped lines included.
			String wrapped = IFGlyphUtils.changeAllReline2Normal(dealStringAutoWrap(lineText[i], textAttr, tempRect.getWidth()));
			dealTitleText(canvas, paint, lineText[i], height, tempRect);
			height += textDim.getHeight() * wrapped.split("\n").length;
		}
	}

	/**
	 * gap is the vertical offset of this source line from the top of the rect, built up by
	 * drawText.
	 */
	private void dealTitleText(Canvas canvas, Paint paint, String text, double gap,
			IFChartRect tempRect) {
		// 对于文字自动换行
		String realString = dealStringAutoWrap(text, textAttr, tempRect.getWidth());
		realString = IFGlyphUtils.changeAllReline2Normal(realString);
		
		String[] lineText = realString.split("\n");
		
		for (int i = 0; i < lineText.length; i++) {
			IFChartDimension textDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(lineText[i], textAttr);

			double startX = this.getHorizontalLabelX(tempRect, textDim);

			// Row i starts i row heights below this source line's offset.
			double startY = tempRect.getY() + textDim.getHeight() * i + gap;

			IFChartRect labelRect = new IFChartRect(startX, startY, textDim.getWidth(),
					textDim.getHeight());

			// A row whose bottom passes the rect is replaced by an ellipsis at the same spot, and
			// every later row is tested the same way.
			boolean isOver = startY + textDim.getHeight() > tempRect.getY() + tempRect.getHeight();

			if (!isOver) {
				IFGlyphUtils.drawStrings(canvas, paint, lineText[i], textAttr, labelRect);
			} else {
				IFGlyphUtils.drawStrings(canvas, paint, "…", textAttr, labelRect);
			}
		}

	}

	/**
	 * 针对字符串进行换行处理
	 * 
	 * @param text
	 *            字符串
	 * @param textAttr
	 *            {@link IFChartTextAttr}
	 * @param width
	 *            目标宽度
	 * @return 换行后的字符串， 没有的话就还是原字符串
	 */
	private String dealStringAutoWrap(String text, IFChartTextAttr textAttr, double width) {
		
		// Greedy character-by-character wrap. When appending c makes the row wider than width, the
		// text before c becomes a finished row and c starts the next one. Example: width 25 and 10
		// per character: "ab" is 20, "abc" is 30, which emits "ab\n" and keeps "c". A first
		// character wider than width on its own emits an empty row before it. Empty text returns
		// "".
		StringBuffer realString = new StringBuffer();
		StringBuffer tempStr = new StringBuffer();
		
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			tempStr.append(c);
			
			IFChartDimension textDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(tempStr.toString(), textAttr);
			// A backslash never triggers a break, so it stays on the current row even when that
			// row exceeds width.
			boolean isOver = textDim.getWidth() > width && c != '\\';// 遇到\不换行
			
			if (isOver) {
				realString.append(tempStr.substring(0, tempStr.length() - 1) + "\n");
				// Keeps only the last character, which becomes the start of the new row.
				tempStr.delete(0, tempStr.length() - 1);
			}
		}
		// The unfinished final row is appended without a trailing newline.
		realString.append(tempStr);
		return realString.toString();
	}
}
