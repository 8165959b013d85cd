/*
 * Turns a report cell's JSON (text, a number flag, a format, and style and font settings) into
 * layout fields, then lays out and paints that text inside the inherited cell rect on an Android
 * Canvas. drawString picks one of three paths: vertical columns, rotated text, or horizontal
 * lines. Each path first fills tmpTextLines with the pieces to draw, then positions each piece,
 * builds a draw node, paints it at once and stores it in cacheDraw. Later draws replay cacheDraw
 * without measuring again, and setData and setText clear it so the next draw lays the text out
 * afresh. Font size, padding and spacing fields are changed in place by scaling and by the
 * shrink-to-fit path.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 文本类型单元格处理类
 */
public class IFTextTypeCell extends IFCellContent {


	private static final int ZERO = 0;//常数0
	private static final float ONE = 1.0f;//常数1
	protected static final double HALF = 0.5;//常数0.5


	/*
	  *非数字类型的对齐方式默认是左对齐
	  *数字类型的对齐方式默认是右对齐
	  */
	public static final int ALIGN_CENTER = 0;//水平居中
	public static final int ALIGN_RIGHT = 4;//水平居右
	public static final int ALIGN_LEFT = 2;//水平居左
	public static final int ALIGN_JUSTIFY = 6;//两端对齐

	public static final int VA_UP = 1;//垂直居上
	public static final int VA_DOWN = 3;//垂直居下
	/**
	 * Used when the style omits "ha" or "va"; a -1 alignment falls into the final else branch of
	 * each layout method: left (or right for numbers) horizontally, centred vertically.
	 */
	public static final int DEFAULT_VALUE = -1;//默认对齐方式
	protected static final int VERTICAL_LEFT_TO_RIGHT = 1;//竖排，从左到右

	/**
	 *文本样式windows中单元格，文本折行
	 */
	private static final int TEXTSTYLE_WRAPTEXT = 0;


	/**
	 * 文本样式windows中单元格，单行
	 */
	private static final int TEXTSTYLE_SINGLELINE = 1;
	private static final int FOUR = 4;

	/**
	 * Set from the mere presence of the "isnumber" key, not its value. When no explicit left
	 * alignment is given, it makes horizontal text right-aligned.
	 */
	protected boolean isNum = false;

	/**
	 * 文本样式windows中单元格，单行(字号根据单元格宽度自动适应)
	 */
	private static final int TEXTSTYLE_SINGLELINEADJUSTFONT = 2;

	/**
	 * 文本样式windows中单元格，多行(字号根据单元格宽度自动适应)
	 */
	private static final int TEXTSTYLE_MULTILINEADJUSTFONT = 3;


	protected static final int TITLE_GAP = 4;//标题与边框的距离


	protected int rotation;//旋转角度
	protected int paddingLeft;
	protected int paddingRight;
	protected int lineSpacing;//行间距
	protected int firstLineSpacing;//首行间距
	protected int spacingBefore;//段前间距
	protected int spacingAfter;//段后间距
	protected int horizontalAlign;//水平对齐
	protected int verticalAlign;//垂直对齐
	protected int textStyle;//文本样式


	private static final int DEFAULT_FONT_COLOR = Color.rgb(10, 10, 10);
	private static final int PADDING = 1;//边缩进一个像素

	private static final int NUMBER_PADDING = 3;//边缩进3个像素
	private static final int FONT_GAP_LEFT = 4;//字左边的间距
	private static final int CLIP_GAP = 2;//当字与边框太近的时候，设置为2
	/**
	 * Holds the scroll rect given at construction and is returned by getRealRect; the drawing code
	 * positions text with the inherited rect instead.
	 */
	protected Rect realRect; //单元格的绘制范围
	protected String text;
	protected Format format;
	protected int textDirection;//文本走向
	protected int fontColor;//字的颜色
	private float fontSize;//字大小
	private Typeface fontFace;
	private boolean isUnderLineText; //是否下划线，字体样式
	private boolean isStrikeThruText;  //是否删除线，字体样式
	private boolean isShadowLayer;  //是否阴影，字体样式

	/**
	 * Draw nodes from the last layout. When non-empty, drawString only replays them, so any change
	 * to text or geometry must clear this list to take effect.
	 */
	protected transient List<IFCacheTextStyle4Draw> cacheDraw;  // 每个不同字符格式段的字符

	/**
	 * Lines or columns produced by the current layout, consumed by the dealXxx methods; drawString
	 * clears it before each fresh layout.
	 */
	private transient List<String> tmpTextLines;//缓存使用（字符换行保存）

	/**
	 * Carries font size, typeface, colour and rotation for IFGlyphUtils measurements, so every
	 * place that changes fontSize also sets the size here to keep measurements and painting in
	 * step.
	 */
	private IFChartTextAttr cellTextAttr;
	protected int imageLayout; //单元格背景图片布局


	protected boolean subscript;


	protected boolean superscript;

	private boolean isVerticalText;

	/**
	 * If parsing the format throws, the error is logged and format stays null. With a null
	 * jsonObject, text and realRect stay unset and initStyle is not run, so fontSize keeps its
	 * default of 0.
	 */
	public IFTextTypeCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable scriptable, JSONObject jsonObject, Rect scrollRect, String decodeType) {
		super(context, jsContext, scriptable, jsonObject, scrollRect);
		fontFace = Typeface.create("SimSun", Typeface.NORMAL);
		isUnderLineText = false;
		isStrikeThruText = false;
		isShadowLayer = false;
		cacheDraw = new ArrayList<IFCacheTextStyle4Draw>();
		tmpTextLines = new ArrayList<String>();
		cellTextAttr = new IFChartTextAttr();
		isVerticalText = false;
		if (null != jsonObject) {
			cacheDraw.clear();
			realRect = scrollRect;
			text = jsonObject.optString("text");
			isNum = jsonObject.has("isnumber");
			try {
				format = IFFormatFactory.string2Format(jsonObject.optString("format"));
			} catch (Exception e) {
				IFLogger.error("Error in String Decode");
			}
			initStyle(jsonObject.optJSONObject("style"));
		}
	}

	/*
	 * 初始化Style
	 */
	private void initStyle(JSONObject style) {
		// Padding and paragraph spacing ("pl", "pr", "sb", "sa") are converted from PC pixels to
		// mobile pixels, but line spacing "ls" is used raw. firstLineSpacing is half of it,
		// truncated: ls 5 gives 2.
		if (null != style) {
			JSONObject font = style.optJSONObject("font");
			paddingLeft = IFHelper.pcPix2MobilePix(context, style.optInt("pl", ZERO));
			paddingRight = IFHelper.pcPix2MobilePix(context, style.optInt("pr", ZERO));
			lineSpacing = style.optInt("ls");
			firstLineSpacing = (int) (lineSpacing / 2.0);//行距离
			horizontalAlign = style.optInt("ha", DEFAULT_VALUE);//水平对齐方式
			verticalAlign = style.optInt("va", DEFAULT_VALUE);//垂直对齐方式
			int verticalLeftToRight = style.optInt("vt", DEFAULT_VALUE);
			// Only "vt" equal to 1 turns on vertical text; any other value, including the -1
			// default, keeps horizontal layout.
			isVerticalText = verticalLeftToRight == IFTextTypeCell.VERTICAL_LEFT_TO_RIGHT;
			rotation = style.optInt("ro", ZERO);
			cellTextAttr.setRotation(rotation);
			textStyle = style.optInt("ts", ZERO);
			textDirection = style.optInt("td", ZERO);
			spacingBefore = IFHelper.pcPix2MobilePix(context, style.optInt("sb", ZERO));
			spacingAfter = IFHelper.pcPix2MobilePix(context, style.optInt("sa", ZERO));
			imageLayout = style.optInt("il", ZERO);

			if (null != font) {
				superscript = font.has("su");
				subscript = font.has("sb");
				isUnderLineText = font.has("ul");
				isStrikeThruText = font.has("st");
				isShadowLayer = font.has("sd");
				initFontFace(font);
			} else {
				fontSize = IFHelper.pcPix2MobilePix(context, 11);
				fontColor = DEFAULT_FONT_COLOR;
				cellTextAttr.getFont().setSize(fontSize);
			}
		} else {
			// With no style at all, padding, spacing, rotation and textStyle keep 0, so the text
			// is laid out with the wrap style.
			fontSize = IFHelper.pcPix2MobilePix(context, 11);
			fontColor = DEFAULT_FONT_COLOR;
			horizontalAlign = DEFAULT_VALUE;
			verticalAlign = DEFAULT_VALUE;
			cellTextAttr.getFont().setSize(fontSize);
		}
	}

	/*
	 * 每个文本类型的字体样式，全局默认字体均是宋体
	 */
	private void initFontFace(JSONObject font) {
		// The presence of the "bold" and "italic" keys picks one of four typefaces. A missing
		// colour falls back to the same grey as DEFAULT_FONT_COLOR, and a missing size to 11 PC
		// pixels.
		if (null != font) {
			boolean isBold = font.has("bold");
			boolean isItalic = font.has("italic");
			if (isBold && isItalic) {
				fontFace = Typeface.create("SimSun", Typeface.BOLD_ITALIC);
			} else if (isBold) {
				fontFace = Typeface.create("SimSun", Typeface.BOLD);
			} else if (isItalic) {
				fontFace = Typeface.create("SimSun", Typeface.ITALIC);
			} else {
				fontFace = Typeface.create("SimSun", Typeface.NORMAL);
			}
			cellTextAttr.getFont().setTypeface(fontFace);
			fontColor = IFHelper.rgb2Color(font.optString("color", "rgb(10,10,10)"));
			fontSize = IFHelper.pcPix2MobilePix(context, font.optInt("size", 11));
			cellTextAttr.getFont().setSize(fontSize);
			cellTextAttr.getFont().setColor(fontColor);
		}
	}

	@Override
	public void changeWithScaleAndHyperlink(float scrollScale, IFCellHyperlink hyperlink) {
		// A zero scale is skipped so the font never collapses to size 0. The factor multiplies the
		// current values, so calls compound: scale 2 applied twice gives 4x. Int padding is
		// truncated, so 5 * 1.5 becomes 7.
		if (scrollScale != ZERO) {
			fontSize *= scrollScale;
			cellTextAttr.getFont().setSize(fontSize);
			paddingLeft *= scrollScale;
			paddingRight *= scrollScale;
		}
	}

	@Override
	public void drawContent(Canvas canvas, Paint paint, IFChartTextAttr attr) {
		paint.setColor(fontColor);
		drawString(canvas, paint);
	}

	/**
	 * 绘制文本
	 */
	protected void drawString(Canvas canvas, Paint paint) {
		// Nothing is drawn for empty text or for a null or zero-sized rect, and cacheDraw is left
		// untouched in those cases.
		if (!IFStringUtils.isEmpty(text)) {
			if (null != rect) {
				if (rect.width() > ZERO && rect.height() > ZERO) {//如果rect>0
					canvas.save();
					int width = rect.width();
					int height = rect.height();
					int cellX = rect.left;
					int cellY = rect.top;
					// The clip reaches CLIP_GAP pixels past each cell edge so glyphs that touch
					// the border are not cut. The save before it and the restore at the end undo
					// both this clip and any canvas changes made while drawing.
					canvas.clipRect(cellX - CLIP_GAP, cellY - CLIP_GAP, width + cellX + CLIP_GAP, height + cellY + CLIP_GAP);
					paint.setTypeface(fontFace);
					paint.setTextSize(fontSize);
					paint.setUnderlineText(isUnderLineText);
					paint.setStrikeThruText(isStrikeThruText);
					// Shadow radius 4 with no offset, in the font colour; the shadow is not
					// cleared from the paint here when the flag is off.
					if (isShadowLayer) {
						paint.setShadowLayer(4, ZERO, ZERO, fontColor);
					}

					// Replay path: nodes keep the positions computed at layout time, while
					// typeface, size and decoration come from the paint settings just applied.
					if (cacheDraw != null && !cacheDraw.isEmpty()) {
						int size = cacheDraw.size();
						for (int i = 0; i < size; i++) {
							IFCacheTextStyle4Draw cacheText = cacheDraw.get(i);
							cacheText.draw(canvas, paint);
						}
					} else {
						// Clearing tmpTextLines first stops lines from an earlier layout from
						// being drawn again.
						cacheDraw.clear();
						tmpTextLines.clear();
						// Vertical text takes priority over rotation, and rotation over the normal
						// horizontal styles.
						if (isVerticalText) {
							drawVerticalText(canvas, paint);
						} else if (rotation != ZERO) {
							drawRotation(canvas, paint);
						} else {
							drawNormalText(canvas, paint);
						}

					}
					canvas.restore();
				}
			}
		}
	}

	protected void drawVerticalText(Canvas canvas, Paint paint) {
		if (textStyle == TEXTSTYLE_WRAPTEXT) {//自动折行
			dealAutoVertical(canvas, paint);
		} else if (textStyle == TEXTSTYLE_SINGLELINE) {//单行
			dealVerticalSingleText(canvas, paint);
		} else if (textStyle == TEXTSTYLE_SINGLELINEADJUSTFONT) {//单行缩放
			dealVerticalScaleText(canvas, paint);
		} else if (textStyle == TEXTSTYLE_MULTILINEADJUSTFONT) {//多行缩放
		}
	}

	/**
	 * 文字自动折行
	 */
	protected void dealAutoVertical(Canvas canvas, Paint paint) {
		// Usable column height is the cell height minus the space before and after the paragraph.
		double realVerticaLineHeight = rect.height() - spacingAfter - spacingBefore;
		initVerticalLineTexts(realVerticaLineHeight);
		dealEveryVerticalLine(canvas, paint, realVerticaLineHeight);
	}

	protected void dealVerticalSingleText(Canvas canvas, Paint paint) {

		double realVerticaLineHeight = rect.height() - spacingAfter - spacingBefore;
		tmpTextLines.add(text);

		dealEveryVerticalLine(canvas, paint, realVerticaLineHeight);
	}

	protected void dealVerticalScaleText(Canvas canvas, Paint paint) {
		//竖排的情况下不折行，也不折字
		double realVerticaLineHeight = rect.height() - spacingAfter - spacingBefore;
		tmpTextLines.add(text);

		dealEveryVerticalLine(canvas, paint, realVerticaLineHeight);

	}

	/**
	 * Cuts each paragraph into columns of at most n characters, where n comes from
	 * getFontNumberInVertiacl. For example, "ABCDEFG" with n = 3 gives "ABC", "DEF", "G". Unless
	 * textDirection is 1, the column order is reversed so that the first column ends up on the
	 * right.
	 */
	protected void initVerticalLineTexts(double realVerticaLineHeight) {
		String[] lineSep = toSplitAllReline(text);
		int fontNumberInVertiacl = getFontNumberInVertiacl(realVerticaLineHeight);
		for (String strSep : lineSep) {
			int sepSize = strSep.length();
			for (int i = 0; i < sepSize; i = i + fontNumberInVertiacl) {
				int end = Math.min(i + fontNumberInVertiacl, sepSize);
				tmpTextLines.add(strSep.substring(i, end));
			}
		}
		if (textDirection != VERTICAL_LEFT_TO_RIGHT) {//反向
			Collections.reverse(tmpTextLines);
		}
	}

	/**
	 * Characters per column = floor(height / (lineSpacing + measured line height)), at least 1.
	 * For example, 100 / (2 + 18) gives 5. A non-positive line height also gives 1.
	 */
	protected int getFontNumberInVertiacl(double realVerticaLineHeight) {
		double lineHeight = lineSpacing + getTestLineHeight();
		int ret = (int) (lineHeight > 0 ? realVerticaLineHeight / lineHeight : 1);
		return Math.max(1, ret);
	}

	/**
	 * Each entry becomes a square column node lineHeight wide, stepped right by lineHeight per
	 * index. history is the total width of all columns. For example, centred in a cell at left 0
	 * and width 100, three columns of 20 give history 60 and x values of 20, 40 and 60. All
	 * columns share the same y.
	 */
	protected void dealEveryVerticalLine(Canvas canvas, Paint paint, double realVerticaLineHeight) {
		int size = tmpTextLines.size();
		float cellRectX = rect.left;
		float cellRectY = rect.top;
		double lineHeight = getTestLineHeight();
		double history = lineHeight * size;
		for (int i = 0; i < size; i++) {
			float y = ZERO;
			if (verticalAlign == VA_UP) {
				y = rect.top + lineSpacing + spacingBefore;
			} else if (verticalAlign == VA_DOWN) {
				y = (float) Math.max(rect.top + lineSpacing + spacingBefore,
						rect.bottom - realVerticaLineHeight - spacingAfter);
			} else {//垂直居中
				y = (float) (rect.top + rect.height() * HALF - HALF * realVerticaLineHeight);
			}
			String curString = tmpTextLines.get(i);
			float x = ZERO;
			if (horizontalAlign == ALIGN_CENTER) {
				x = (float) (rect.left + rect.width() * HALF - HALF * history + i * lineHeight);
			} else if (horizontalAlign == ALIGN_RIGHT) {
				x = (float) (rect.right - history - paddingRight + i * lineHeight - IFHelper.dip2px(context, 1));
			} else { // 左对齐
				x = (float) (rect.left + paddingLeft + i * lineHeight + IFHelper.dip2px(context, ONE));
			}

			IFChartRect cellRect = new IFChartRect(x, y, lineHeight,
					lineHeight);
			// Each node is both cached for replay and painted right away.
			IFCacheTextStyle4Draw cacheText = new IFCacheTextStyle4DrawVertical(curString, cellRect, lineSpacing, lineHeight);
			cacheDraw.add(cacheText);
			cacheText.draw(canvas, paint);
		}
	}


	/**
	 * 最普通的画文本方法
	 */
	protected void drawNormalText(Canvas canvas, Paint paint) {
		if (textStyle == TEXTSTYLE_WRAPTEXT) {//自动折行
			dealAutoWrap(canvas, paint);
		} else if (textStyle == TEXTSTYLE_SINGLELINE) {//单行
			dealSingleText(canvas, paint);
		} else if (textStyle == TEXTSTYLE_SINGLELINEADJUSTFONT) {//单行缩放
			dealSingle4ScaleTextSize(canvas, paint);
		} else if (textStyle == TEXTSTYLE_MULTILINEADJUSTFONT) {//多行缩放
			dealMoreLine4ScaleTextSize(canvas, paint);
		}
	}

	/**
	 * 文字自动折行
	 */
	protected void dealAutoWrap(Canvas canvas, Paint paint) {
		// A single paragraph that fits within the usable width becomes one node sized to its
		// measured bounds. Otherwise each paragraph is wrapped by characters in initLineTexts.
		// Comparing the int length with ONE is the same as comparing it with 1.
		double allMaxLength = getMaxCellWidth4Font();
		String[] lineSep = toSplitAllReline(text);
		if (lineSep.length == ONE) {//只有一行
			//FIXME 目前的算法会使得即使非常长的英文单词也会直接显示出来，这个怎么做啊？
			IFChartDimension textRect = IFGlyphUtils.
					calculateTextDimensionWithNoRotation(text, cellTextAttr);
			double firstLineLength = textRect.getWidth();
			//如果刚好的话，那么首行要小于规定的宽度
			if (firstLineLength < allMaxLength) {
				dealTextInSingleLine(canvas, paint, textRect);
			} else {//折行
				initLineTexts(lineSep, allMaxLength, paint);
				dealAutoWhenMoreLine(canvas, paint, getTestLineHeight());
			}
		} else {//有多行
			initLineTexts(lineSep, allMaxLength, paint);
			dealAutoWhenMoreLine(canvas, paint, getTestLineHeight());
		}

	}

	/**
	 * Turns the two-character sequence backslash-n into a real newline before splitting.
	 * String.split drops trailing empty pieces, so "a\n\n" gives just ["a"]. Empty text gives no
	 * lines.
	 */
	private String[] toSplitAllReline(String text) {
		if (IFStringUtils.isNotEmpty(text)) {
			text = text.replaceAll("\\\\n", "\n");
			return text.split("\n");
		}
		return new String[0];
	}

	/**
	 * 获取文本试测时候的高度
	 */
	protected double getTestLineHeight() {
		// Measures a localized resource string with the current font and uses its height as the
		// line height. It is recomputed on every call, so it follows font size changes.
		String str = context.getString(IFResourceUtil.getStringId(context, "fr_line_height"));
		IFChartDimension rect = IFGlyphUtils.
				calculateTextDimensionWithNoRotation(str, cellTextAttr);
		return rect.getHeight();
	}


	/**
	 * 获取文本绘制允许的最大宽度
	 */
	protected double getMaxCellWidth4Font() {
		// Usable width = cell width minus both paddings and 1dp on each side. For example, with
		// width 100, 4px padding on each side and 1dp = 2px, the result is 88. A null rect gives
		// 0.
		int allMaxLength = rect != null ? rect.width() -
				paddingLeft - paddingRight
				- IFHelper.dip2px(context, 1) * 2 : 0;
		return allMaxLength;
	}


	/**
	 * 处理单行自动换行
	 */
	protected void dealTextInSingleLine(Canvas canvas, Paint paint, IFChartDimension textRect) {
		// The branch order matters: an explicit ALIGN_LEFT is tested before isNum, so left-aligned
		// numbers stay left, while numbers with the default alignment go right.
		float cellRectX = rect.left;
		float cellRectY = rect.top;
		float x;
		if (horizontalAlign == ALIGN_CENTER) {//水平居中
			x = (float) (rect.left + rect.width() * HALF - textRect.getWidth() * HALF);
		} else if (horizontalAlign == ALIGN_LEFT) {//水平居左
			x = rect.left + paddingLeft + IFHelper.dip2px(context, 1);
		} else if (horizontalAlign == ALIGN_RIGHT || isNum) {//水平居右或者是数字类型
			// Numbers keep a 3dp gap from the right edge, and other right-aligned text keeps a 1dp
			// gap.
			int gap = isNum ? IFHelper.dip2px(context, NUMBER_PADDING) : IFHelper.dip2px(context, ONE);
			x = (float) (rect.right - textRect.getWidth() - paddingRight - gap);
		} else {//其他左移
			x = rect.left + paddingLeft + IFHelper.dip2px(context, 1);
		}
		float y;
		if (verticalAlign == VA_UP) {
			y = rect.top + spacingBefore;
		} else if (verticalAlign == VA_DOWN) {
			// Bottom alignment puts the text's bottom at the cell bottom, moves it down by
			// spacingBefore and up by the clamped spacingAfter.
			y = (float) (rect.bottom - textRect.getHeight()) + spacingBefore
					- getMaxSpacingAfter(textRect.getHeight());
		} else {//垂直居中
			y = (float) (rect.top + rect.height() * HALF - textRect.getHeight() * HALF)
					- getMaxSpacingAfter(textRect.getHeight());
		}
		// The node is moved FOUR pixels right. Right alignment then moves it back 8, for a net
		// shift of 4 to the left: x 50 becomes 54, then 46.
		IFChartRect finalRect = new IFChartRect(x + FOUR, y, textRect.getWidth(),
				textRect.getHeight());
		if (horizontalAlign == ALIGN_RIGHT) {
			finalRect.setX(finalRect.getX() - 8);
		}
		IFCacheTextStyle4Draw drawNode = null;
		// Justified nodes receive the usable width (cell width minus 2dp and both paddings) to
		// spread the text across.
		if (horizontalAlign == ALIGN_JUSTIFY) {
			drawNode = new IFCacheTextStyle4DrawJustify(text, finalRect, rect.width()
					- IFHelper.dip2px(context, ONE) * 2 - paddingLeft - paddingRight);
		} else {
			drawNode = new IFCacheTextStyle4Draw(text, finalRect);
		}
		cacheDraw.add(drawNode);
		drawNode.draw(canvas, paint);
	}

	/**
	 * 获取最大的段后间距
	 */
	protected float getMaxSpacingAfter(double realHeightOfFont) {
		// Clamps spacingAfter to the room left under the text. For example, with top 0, bottom 40,
		// text height 18, before 4 and line spacing 2, the room is 16, so a spacingAfter of 20
		// becomes 16. A zero or negative spacingAfter is returned unchanged.
		float maxValue = spacingAfter;
		if (spacingAfter > ZERO) {
			double maxHeight = rect.bottom - (rect.top + realHeightOfFont + spacingBefore + lineSpacing);
			maxValue = (float) Math.max(ZERO, Math.min(maxHeight, spacingAfter));
		}
		return maxValue;
	}


	/**
	 * Greedy character wrap. When adding a character pushes the width past the limit, the line
	 * without that character is emitted and the character starts the next line. A single over-wide
	 * character is emitted on its own. The last character flushes the remainder. For example, with
	 * a limit of 30 and 10px characters, "abcd" gives "abc" and "d". An empty paragraph adds no
	 * line.
	 */
	protected void initLineTexts(String[] lineSep, double allMaxLength, Paint paint) {
		for (int i = 0; i < lineSep.length; i++) {
			String strSep = lineSep[i];
			int sepLength = strSep.length();
			StringBuffer text = new StringBuffer();
			for (int j = 0; j < sepLength; j++) {
				text.append(strSep.charAt(j));
				float curLineWidth = measureText4words(paint, text.toString());
				if (curLineWidth > allMaxLength) {//加了一个后，已经超过了最大宽度
					if (text.length() == ONE) {//首部就已经超了，所以只要保留加过的就可以
						tmpTextLines.add(text.toString());
						text.delete(ZERO, 1);
					} else {
						tmpTextLines.add(text.substring(ZERO, text.length() - 1));
						text.delete(ZERO, text.length() - 1);
					}
				}

				if (j == sepLength - 1) {
					tmpTextLines.add(text.toString());
				}
			}
		}
	}

	/**
	 * 英文单词 取出整个字符串，若含有空格，则宽度要多加一些
	 */
	private float measureText4words(Paint paint, String text) {
		// Adds a quarter of the text size for every whitespace character, but only when a space
		// occurs after index 0. For example, at size 16, "a b" gets 4 extra pixels.
		float curLineWidth = ZERO;
		if (paint != null && IFStringUtils.isNotEmpty(text)) {
			curLineWidth = paint.measureText(text);
			if (text.indexOf(" ") > ZERO) {
				int textLen = text.length();
				for (int start = ZERO; start < textLen; start++) {
					char ch = text.charAt(start);
					if (Character.isWhitespace(ch)) {
						curLineWidth += paint.getTextSize() / FOUR;
					}
				}
			}
		}
		return curLineWidth;
	}

	/**
	 * 处理自动折行并且是多行的情况
	 */
	protected void dealAutoWhenMoreLine(Canvas canvas, Paint paint, double realHeightOfFont) {
		// Top-aligned lines step by lineSpacing + line height from firstLineSpacing +
		// spacingBefore: with top 0, spacing 4 and height 20, y is 2, 26 and 50. Bottom and centre
		// alignment use verticalLength, which counts fontSize + lineSpacing per line and is capped
		// at the cell height.
		int size = tmpTextLines.size();
		float cellRectX = rect.left;
		float cellRectY = rect.top;
		double verticalLength = Math.min(rect.height(), size * (fontSize + lineSpacing));
		for (int i = 0; i < size; i++) {
			float y = ZERO;
			if (verticalAlign == VA_UP) {
				y = rect.top + lineSpacing * i + firstLineSpacing + spacingBefore + (float) realHeightOfFont * i;
			} else if (verticalAlign == VA_DOWN) {
				y = (float) (rect.bottom - verticalLength +
						(lineSpacing + realHeightOfFont) * i) + spacingBefore
						- getMaxSpacingAfter(size * realHeightOfFont);
			} else {//垂直居中
				y = (float) (rect.top + rect.height() * HALF - HALF * verticalLength +
						(lineSpacing + realHeightOfFont) * i + firstLineSpacing)
						- getMaxSpacingAfter(size * realHeightOfFont);
			}
			String curString = tmpTextLines.get(i);
			IFChartDimension curRect = IFGlyphUtils.
					calculateTextDimensionWithNoRotation(curString, cellTextAttr);
			float x = ZERO;
			if (horizontalAlign == ALIGN_CENTER) {
				x = (float) (rect.left + rect.width() * HALF - curRect.getWidth() * HALF);
			} else if (horizontalAlign == ALIGN_LEFT) {
				x = rect.left + paddingLeft + IFHelper.dip2px(context, 1);
			} else if (horizontalAlign == ALIGN_RIGHT || isNum) {
				x = (float) (rect.right - curRect.getWidth() - paddingRight - IFHelper.dip2px(context, 1));
			} else {
				x = (float) (rect.left + paddingLeft + IFHelper.dip2px(context, 1));
			}
			IFChartRect finalRect = new IFChartRect(x + FOUR, y, curRect.getWidth(), curRect.getHeight());
			IFCacheTextStyle4Draw drawNode = null;
			if (horizontalAlign == ALIGN_JUSTIFY) {
				drawNode = new IFCacheTextStyle4DrawJustify(curString, finalRect, rect.width()
						- IFHelper.dip2px(context, ONE) * 2 - paddingLeft - paddingRight);
			} else {
				drawNode = new IFCacheTextStyle4Draw(curString, finalRect);
			}
			cacheDraw.add(drawNode);
			drawNode.draw(canvas, paint);
		}
	}


	/**
	 * 处理单行不折行的情况
	 */
	protected void dealSingleText(Canvas canvas, Paint paint) {
		// Breaks only at explicit newlines; lines wider than the cell are drawn anyway and cut off
		// by the clip.
		initTextLineJustWithReline();
		dealAutoWhenMoreLine(canvas, paint, getTestLineHeight());
	}


	protected void initTextLineJustWithReline() {
		String[] lineSep = toSplitAllReline(text);
		for (int i = 0; i < lineSep.length; i++) {
			tmpTextLines.add(lineSep[i]);
		}
	}


	/**
	 * Shrinks the font until the longest line fits. If it has reached zero, the method returns
	 * without drawing, which leaves cacheDraw empty for the next draw.
	 */
	protected void dealSingle4ScaleTextSize(Canvas canvas, Paint paint) {
		initTextLineJustWithReline();
		initTextSizeWithScale();
		if (fontSize <= 0 || (cellTextAttr.getFont() != null && cellTextAttr.getFont().getSize() <= 0)) {
			return;
		}

		// The spacing fields are overwritten, not restored, so later layouts of this cell also use
		// zero spacing.
		resetGapsWhenSingleLineScale();
		dealAutoWhenMoreLine(canvas, paint, getTestLineHeight());
	}

	//单行缩放行间距不起作用
	protected void resetGapsWhenSingleLineScale() {
		lineSpacing = 0;
		firstLineSpacing = 0;
		spacingAfter = 0;
		spacingBefore = 0;
	}

	protected void dealMoreLine4ScaleTextSize(Canvas canvas, Paint paint) {
	}


	/**
	 * The longest line is chosen by character count, not measured width, and a later line wins
	 * ties. The font then shrinks one pixel per step until that line fits. For example, size 20
	 * that first fits at 17 takes three steps. The new size stays in fontSize, and a size that
	 * drops below zero is set to 0.
	 */
	protected void initTextSizeWithScale() {
		int size = tmpTextLines.size();
		String curString = "";
		for (int i = 0; i < size; i++) {
			String tmpString = tmpTextLines.get(i);
			if (curString.length() > tmpString.length()) {
				tmpString = curString;
			}
			curString = tmpString;
		}
		double allMaxLength = getMaxCellWidth4Font();
		IFChartDimension rect = IFGlyphUtils.
				calculateTextDimensionWithNoRotation(curString, cellTextAttr);
		// A width exactly equal to the limit enters the else branch, but the loop only shrinks
		// while the width is strictly greater, so the size stays the same.
		if (rect.getWidth() < allMaxLength) {//对于单行首行是否需要加上最前面的一点间隙的情况，暂时没有加
			return;
		} else {//那么我们就自己缩放文字长度
			float step = fontSize;
			do {
				if (rect.getWidth() > allMaxLength) {
					step -= ONE;
					cellTextAttr.getFont().setSize(step);
					fontSize = step;
					rect = IFGlyphUtils.
							calculateTextDimensionWithNoRotation(curString, cellTextAttr);
				}
				if (step < ZERO) {
					fontSize = 0;
					cellTextAttr.getFont().setSize(fontSize);
					break;
				}
			} while (rect.getWidth() > allMaxLength);
		}
	}


	/**
	 * Measures the rotated text's bounding box, places it with getRotationRectWithLayout, and
	 * paints and caches one node.
	 */
	protected void drawRotation(Canvas canvas, Paint paint) {
		IFChartDimension dimension = IFGlyphUtils.calculateTextDimensionWithRotation(text, cellTextAttr);
		IFChartRect rotateRect = getRotationRectWithLayout(dimension);
		IFCacheTextStyle4DrawRotation textDrawNode = new IFCacheTextStyle4DrawRotation(text, rotateRect, rotation);
		textDrawNode.draw(canvas, paint);
		cacheDraw.add(textDrawNode);
	}

	/**
	 * A box wider than the cell, or ALIGN_CENTER, is centred horizontally. ALIGN_LEFT sits at the
	 * left edge. Every other value, including the default and justify, sits at the right edge: in
	 * a cell from 0 to 100, a box 40 wide gets x 60. A box taller than the cell is always centred
	 * vertically.
	 */
	protected IFChartRect getRotationRectWithLayout(IFChartDimension dimension) {
		double width = dimension.getWidth();
		double height = dimension.getHeight();

		double centerX = width * HALF;
		double centerY = height * HALF;
		double realX = 0;
		double realY = 0;


		if (width > rect.width() || horizontalAlign == ALIGN_CENTER) {
			realX = (float) (rect.centerX() - centerX);//居中
		} else {
			if (horizontalAlign == ALIGN_LEFT) {
				realX = (float) rect.left;//居左
			} else {//居右或者浮动
				realX = (float) (rect.right - width);
			}
		}

		if (height > rect.height()) {
			realY = (float) (rect.centerY() - centerY);
		} else {
			if (verticalAlign == VA_UP) {//居上
				realY = (float) rect.top;
			} else if (verticalAlign == VA_DOWN) {//居下
				realY = (float) (rect.bottom - height);
			} else {//居中
				realY = (float) (rect.centerY() - centerY);
			}
		}

		return new IFChartRect(realX, realY, width, height);

	}

	/**
	 * 文本单元格不处理触摸事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void setData(String value) {
		// Clearing cacheDraw forces the next draw to lay out the new text.
		text = value;
		this.cellRealValue = value;
		cacheDraw.clear();
	}

	@Override
	public Rect getRealRect() {
		return realRect;
	}

	@Override
	public String getValue() {
		return text;
	}

	@Override
	public IFBaseWidget getWidget() {
		return null;
	}

	@Override
	public String getWidgetName() {
		return "";
	}

	@Override
	public void doClick(MotionEvent event) {
		//do nothing
	}

	@Override
	public void setText(String text) {
		// Unlike setData, this leaves cellRealValue as it was.
		this.text = text;
		cacheDraw.clear();
	}
}
