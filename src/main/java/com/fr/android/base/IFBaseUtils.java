/*
 * Draws styled text on an Android canvas and splits text into lines that fit a pixel width. For
 * drawing, drawStringStyleInRotation resolves the style, font and horizontal alignment, then
 * drawHorizontalText works out a start point from the rotated text bounds and hands off to
 * IFGraphHelper.drawRotatedString. For wrapping, getLineTextList leads to
 * lineTextListAutoChangeLine, which drives lineTextListDealWithText one character at a time. Two
 * shared buffers track the state: sBuffer holds the pending run (a word of letters and digits, or
 * a single other character) and tempBuffer holds the current line, with their pixel widths kept in
 * a two-int array. Widths come from Paint.getTextBounds, so the paint must already carry the
 * target font before wrapping.
 */
package com.fr.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFGeneralUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IFBaseUtils {
    /**
     * Blank text draws nothing; save and restore bracket the drawing so canvas state changed while
     * drawing is put back afterwards.
     */
    public static void drawStringStyleInRotation(Canvas canvas, Paint paint, int x, int y, String text, IFStyle style) {
        if(!IFStringUtils.isBlank(text)) {
            canvas.save();
            style = style != null ? style : IFStyle.DEFAULT_STYLE;
            IFFont ff = getStyleFont(canvas, style);
            IFPosition alignment = getAlignment4Horizontal(style, text);
            drawHorizontalText(canvas, paint, text, ff, style, (double)x, (double)y, alignment);
            canvas.restore();
        }
    }

    private static void drawHorizontalText(Canvas canvas, Paint paint, String text, IFFont font, IFStyle style, double x, double y, IFPosition alignment) {
        // The text box is measured at the negated rotation, and by default it ends at (x, y), so x
        // and y act as the available width and height.
        IFChartDimension textDim = IFGraphHelper.stringDimensionWithRotation(text, font, -style.getRotation());
        double drawX = x - textDim.getWidth();
        double drawY = y - textDim.getHeight();
        // For positive rotation the start point is rotated instead, e.g. at 90 degrees cos is 0
        // and sin is 1, so offsetY is y, drawX is -y and drawY is about 0.
        if(style.getRotation() > 0) {
            double rad = Math.toRadians(style.getRotation());
            double offsetY = y - IFGraphHelper.stringDimensionWithRotation(text, font, 0).getHeight() * Math.cos(rad);
            drawX = - offsetY * Math.sin(rad);
            drawY = Math.cos(rad) * offsetY;
        }

        //x方向
        if(textDim.getWidth() < x){
            if(alignment == IFPosition.LEFT) {//left
                drawX = 0;
            } else if(alignment == IFPosition.RIGHT){//right
                drawX = x - textDim.getWidth()/2 - style.getPaddingLeft() * Math.cos(Math.toRadians(style.getRotation()));
            } else if(alignment == IFPosition.CENTER){//center
                drawX = (x - textDim.getWidth())/2;
            }
        }
        //y方向
        if(textDim.getHeight() < y){
            if(style.getVerticalAlignment() == IFPosition.TOP){//top
                drawY = textDim.getHeight() /2;
            }else if(style.getVerticalAlignment() == IFPosition.BOTTOM){//bottom
                drawY = y - textDim.getHeight()/2 - style.getPaddingLeft() * Math.sin(Math.toRadians(style.getRotation()));
            }
        }
        paint.setTypeface(font.getFont());
        paint.setTextSize(font.getSize());
        paint.setColor(font.getColor());
        // The rotation is negated here to match the measurement above.
        IFGraphHelper.drawRotatedString(canvas, paint, text, drawX, drawY, -style.getRotation());
    }

    /**
     * An explicit alignment always wins; only NULL is resolved from the value: a Number, or a
     * String for which string2Number returns non-null, goes RIGHT, any other String goes LEFT, and
     * other types or null stay NULL.
     */
    public static IFPosition getAlignment4Horizontal(IFStyle style, Object o) {
        IFPosition alignment = style.getHorizontalAlignment();
        if(o != null && alignment == IFPosition.NULL){
            if(o instanceof String) {
                alignment = IFUtils.string2Number((String)o) == null ? IFPosition.LEFT : IFPosition.RIGHT;
            }else if(o instanceof Number){
                alignment = IFPosition.RIGHT;
            }
        }
        return alignment;
    }

    public static IFFont getStyleFont(Canvas g2d, IFStyle style) {
        return initFontWithLocaleAndG2d(g2d, style.getFont());
    }

    /**
     * The canvas is not consulted; a style without a font gets a fresh IFFont so callers never
     * receive null.
     */
    private static IFFont initFontWithLocaleAndG2d(Canvas g2d, IFFont font) {
        if (font == null) {// let`s make sure it not null!
            return new IFFont();
        }
        return font;
    }

    private static void drawRotationText(Canvas g2d, Paint paint, String txt, IFStyle style, IFFont font, int w, int h, IFPosition alignment) {
        List lines = getLineTextList(paint, txt, style, font, h, w);
        if (w > 0 && !lines.isEmpty()) {
            IFGraphHelper.drawString(g2d, paint, txt, 0, 0);
        }
    }


    /**
     * For vertical text (flag 1) nothing is wrapped: the list holds the whole string only when it
     * is non-empty and rotated, and is empty otherwise, and height plays no part.
     */
    public static List getLineTextList(Paint paint, String wrapTxt, IFStyle style, IFFont font, double height, double width) {

        if (style != null && style.getVerticalText() == (short)1) {
            if (font == null) {
                font = style.getFRFont();
            }

            List linesList = new ArrayList();
            if (wrapTxt != null && wrapTxt.length() > 0 && style.getRotation() != 0) {
                linesList.add(wrapTxt);
            }

            return linesList;
        } else {
            return getLineTextList(paint, wrapTxt, style, font, width);
        }
    }

    /**
     * Null or empty text gives an empty list, and rotated text becomes one unwrapped entry; only
     * unrotated text is wrapped.
     */
    public static List getLineTextList(Paint paint, String wrapTxt, IFStyle style, IFFont font, double width) {
        List linesList = new ArrayList();
        if (wrapTxt != null && wrapTxt.length() > 0) {
            style = style != null ? style : IFStyle.DEFAULT_STYLE;
            if (style.getRotation() != 0) {
                linesList.add(wrapTxt);
            } else {
                if (font == null) {
                    font = style.getFRFont();
                }

                lineTextListAutoChangeLine(paint, linesList, wrapTxt, style, width);
            }
        }

        return linesList;
    }

    private static void lineTextListAutoChangeLine(Paint paint, List linesList, String wrapTxt, IFStyle style, double width) {
        // Left padding shrinks the usable width; e.g. width 100 with padding 4 leaves 96.
        width -= (double)style.getPaddingLeft();
        StringBuffer tempBuffer = new StringBuffer();
        StringBuffer sBuffer = new StringBuffer();
        // Index 0 is the width of sBuffer (the pending run) and index 1 the width of tempBuffer
        // (the line).
        int[] textWidth = new int[]{0, 0};
        lineTextListDealWithText(paint, wrapTxt, linesList, width, textWidth, sBuffer, tempBuffer);
        // After the scan, the last line and pending run are flushed: e.g. 80 px + 20 px > 96 gives
        // two entries, otherwise they are joined into one.
        if(textWidth[1] + textWidth[0] > width && tempBuffer.length() > 0){
            linesList.add(tempBuffer.toString());
            linesList.add(sBuffer.toString());
        } else {
            tempBuffer.append(sBuffer);
            linesList.add(tempBuffer.toString());
        }

    }

    private static void lineTextListDealWithText(Paint paint, String wrapTxt, List linesList, double width, int[] textWidth, StringBuffer sBuffer, StringBuffer tempBuffer) {
        for(int i = 0; i < wrapTxt.length(); ++i) {
            
            // A letter or digit that follows another one extends the current run, so words and
            // numbers move to the next line as a whole.
            boolean formationInOneLine = i != 0 && isNumOrLetter(wrapTxt.charAt(i)) && isNumOrLetter(wrapTxt.charAt(i - 1));
            if(formationInOneLine) {
                dealWithTextNumOrLetter(paint, wrapTxt, i, linesList, width, textWidth, sBuffer, tempBuffer);
            } else if(wrapTxt.charAt(i) == '\n') {
                dealWithTextChangeLineSymbol(wrapTxt, i, linesList, width, textWidth, sBuffer, tempBuffer);
            } else if(wrapTxt.charAt(i) == '\\' && i + 1 < wrapTxt.length() && wrapTxt.charAt(i + 1) == 'n') {
                dealWidthTextManualChangeLine(wrapTxt, i, linesList, width, textWidth, sBuffer, tempBuffer);
                ++i;
            } else {
                // A doubled backslash is collapsed: i moves to the second one, and only that one
                // is appended.
                if(wrapTxt.charAt(i) == '\\'){
                    if (i + 1 < wrapTxt.length() && wrapTxt.charAt(i + 1) == '\\'){
                        ++i;
                    }
                }

                // The line is emitted when it and the pending run together overflow; the run
                // itself stays and opens the next line.
                if((double)(textWidth[1] + textWidth[0]) > width && tempBuffer.length() > 0){
                    boolean isPunctuationAtLineHead = isPunctuationAtLineHead(i, wrapTxt);
                    // When the run is a punctuation mark, trailing punctuation and one earlier
                    // character are moved to the next line; e.g. with "中文，字" overflowing at 字, the
                    // line becomes "中" and the next one starts "文，".
                    if(isPunctuationAtLineHead) {
                        for(int j = tempBuffer.length(); j > 0; --j) {
                            char endChar = tempBuffer.charAt(j - 1);
                            tempBuffer.deleteCharAt(j - 1);
                            if(!isPunctuation(endChar)) {
                                break;
                            }
                        }
                    }
                    linesList.add(tempBuffer.toString());
                    tempBuffer.delete(0, tempBuffer.length());
                    textWidth[1] = isPunctuationAtLineHead ? dealWithPunctuationAtLinehead(paint, i, wrapTxt, tempBuffer) : 0;
                }

                // The previous run is committed to the line, then character i starts a new run
                // measured on its own.
                tempBuffer.append(sBuffer);
                textWidth[1] += textWidth[0];
                sBuffer.delete(0, sBuffer.length());
                textWidth[0] = 0;
                sBuffer.append(wrapTxt.charAt(i));
                textWidth[0] = (int)getCharWidth(paint, wrapTxt.charAt(i));
            }
        }

    }

    public static boolean isNumOrLetter(char c) {
        return isNum(c) || IFGeneralUtils.isLetter(c);
    }

    public static boolean isNum(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * A run that would exceed the width by itself is flushed with any non-empty line and cut
     * there, so an over-long word is split at the width; overflow of the line plus the run is
     * checked only when the next non-word character arrives.
     */
    private static void dealWithTextNumOrLetter(Paint paint, String wrapTxt, int i, List linesList, double width, int[] textWidth, StringBuffer sBuffer, StringBuffer tempBuffer) {
        Rect bounds = new Rect();
        char[] chars = new char[]{wrapTxt.charAt(i)};
        paint.getTextBounds(chars, 0, chars.length, bounds);
        if((double)(textWidth[0] + bounds.width()) > width) {
            if(textWidth[1] > 0) {
                linesList.add(tempBuffer.toString());
                tempBuffer.delete(0, tempBuffer.length());
                textWidth[1] = 0;
            }

            linesList.add(sBuffer.toString());
            sBuffer.delete(0, sBuffer.length());
            textWidth[0] = 0;
        }

        sBuffer.append(wrapTxt.charAt(i));
        textWidth[0] += bounds.width();
    }

    /**
     * The newline stays at the end of the emitted entry; the line is split in two if it overflows,
     * then both buffers and widths reset.
     */
    private static void dealWithTextChangeLineSymbol(String wrapTxt, int i, List linesList, double width, int[] textWidth, StringBuffer sBuffer, StringBuffer tempBuffer) {
        sBuffer.append('\n');

        if(textWidth[1] + textWidth[0] > width && tempBuffer.length() > 0){
            linesList.add(tempBuffer.toString());
            linesList.add(sBuffer.toString());
        } else {
            tempBuffer.append(sBuffer);
            linesList.add(tempBuffer.toString());
        }

        tempBuffer.delete(0, tempBuffer.length());
        textWidth[1] = 0;
        sBuffer.delete(0, sBuffer.length());
        textWidth[0] = 0;
    }

    /**
     * A real newline character is appended in place of the two-character escape.
     */
    private static void dealWidthTextManualChangeLine(String wrapTxt, int i, List linesList, double width, int[] textWidth, StringBuffer sBuffer, StringBuffer tempBuffer) {
        ++i;
        sBuffer.append('\n');
        if(textWidth[1] + textWidth[0] > width && tempBuffer.length() > 0) {
            linesList.add(tempBuffer.toString());
            linesList.add(sBuffer.toString());
        } else {
            tempBuffer.append(sBuffer);
            linesList.add(tempBuffer.toString());
        }
        tempBuffer.delete(0, tempBuffer.length());
        textWidth[1] = 0;
        sBuffer.delete(0, sBuffer.length());
        textWidth[0] = 0;
    }

    private static boolean isPunctuationAtLineHead(int linePosition, String content) {
        // The check needs i of at least 2, so at least one character comes before the punctuation.
        return linePosition > 1 && isPunctuation(content.charAt(linePosition - 1));
    }

    public static boolean isPunctuation(char c) {
        String pattern = String.valueOf(c);
        // \pP matches any Unicode punctuation category; the pattern is compiled again on each
        // call.
        Pattern p = Pattern.compile("[\\pP]");
        Matcher m = p.matcher(pattern);
        return m.matches();
    }

    /**
     * Characters are prepended from i-2 backwards up to and including the first non-punctuation
     * one, and their summed width becomes the new line's width.
     */
    private static int dealWithPunctuationAtLinehead(Paint paint, int i, String wrapTxt, StringBuffer tempBuffer) {
        int textWidth = 0;
        if(i >= 2) {
            for(int j = i - 2; j >= 0; --j) {
                textWidth = (int)((double)textWidth + getCharWidth(paint, wrapTxt.charAt(j)));
                tempBuffer.insert(0, wrapTxt.charAt(j));
                if(!isPunctuation(wrapTxt.charAt(j))) {
                    break;
                }
            }
        }
        return textWidth;
    }

    public static double getCharWidth(Paint paint, char c) {
        Rect rect = new Rect();
        // This is the ink bounding box, not the advance from measureText, so spacing characters
        // can measure narrower than they advance.
        paint.getTextBounds(new char[]{c}, 0, 1, rect);
        return (double) rect.width();
    }
}
