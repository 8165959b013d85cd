/*
 * Measures and draws chart text. Literal backslash-n pairs in the text are first turned into real
 * line breaks. Horizontal text is split into lines, and each line gets an equal-height row of the
 * bounds. Vertical text is laid out one character at a time: characters above code 127, other than
 * the ellipsis, stand upright and stack by height, while the rest are turned 90 degrees and
 * advance by width. The measuring methods follow the same rules, and
 * calculateTextDimensionWithRotation widens the result to the box around the rotated rectangle.
 */
package com.fr.android.chart.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.base.IFBaseUtils;
import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFStyle;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFStringUtils;

/**
 * 基本图元中用到的一些属性
 */
public class IFGlyphUtils {


    /**
     * In vertical text, characters above this code (outside ASCII) are drawn upright, and those at
     * or below it are turned sideways.
     */
    private static final int CH_NUM = 127;
    private static final double PIE_ANGLE = 180;
    /**
     * Excluded from the upright rule so the ellipsis is laid sideways like ASCII text.
     */
    private static final char ELLIPSIS = '\u2026';

    /**
     * 绘制文本
     *
     * @param canvas
     * @param paint
     * @param text     文本内容
     * @param textAttr 文本属性
     * @param bounds   文本占区域
     */
    public static void drawStrings(Canvas canvas, Paint paint, String text, IFChartTextAttr textAttr, IFChartRect bounds) {
        if ((bounds != null) && (!IFStringUtils.isEmpty(text))) {
            IFStyle style = createStyleFromTextAttr(textAttr);
            drawStringWithStyle(canvas, paint, bounds, text, style);
        }
    }

    private static void drawStringWithStyle(Canvas canvas, Paint paint, IFChartRect bounds, String text, IFStyle style) {
        float tx = (float) bounds.getX(),
                ty = (float) bounds.getY();
        // Every line is drawn relative to the top-left corner of the bounds, and the final
        // translate undoes this shift.
        canvas.translate(tx, ty);
        String[] strings = changeAllReline2Normal(text).split("\n");
        int size = strings.length;
        for (int i = 0; i < size; i++) {
            if (style.getVerticalText() == IFStyle.VERTICALTEXT) {//文字垂直对齐
                drawStringWhenVertical(canvas, paint, strings[i], style, bounds);
            } else {
                // Each line is drawn once, in its own row of the bounds, one below the other.
                double rowHeight = bounds.getHeight() / size;
                canvas.translate(0, (float) (rowHeight * i));
                IFBaseUtils.drawStringStyleInRotation(canvas, paint, (int) bounds.getWidth(), (int) rowHeight, strings[i], style);
                canvas.translate(0, (float) (-rowHeight * i));
            }
        }
        canvas.translate(-tx, -ty);
    }

    private static void drawStringWhenVertical(Canvas canvas, Paint paint, String text, IFStyle style, IFChartRect bounds) {
        IFFont ifFont = getFont4StringInSystem(style.getFont(), text);
        canvas.save();
        // These settings are written to the caller's paint and stay on it after return, since save
        // and restore only cover the canvas transform.
        paint.setTextSize(ifFont.getSize());
        paint.setColor(ifFont.getColor());
        paint.setTypeface(ifFont.getFont());
        paint.setAntiAlias(true);
        // 当前字符真实(像素)值所占高度
        double height = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String str = String.valueOf(text.charAt(i));
            Rect rect = new Rect();//存放绘制字符所占矩形
            paint.getTextBounds(str, 0, str.length(), rect);
            // For an upright character the height is advanced first, so the glyph's baseline sits
            // at the bottom of its own slot. The x offset uses integer division, so a width of 24
            // gives -2.
            if (c > CH_NUM && c != ELLIPSIS) {
                height += rect.height();
                canvas.drawText(str, -rect.width() / 10, (float) height, paint);
            } else {
                // For a sideways character, a 90-degree clockwise turn makes the drawing x axis
                // point down. Drawing at (height, 0) then places the glyph that far below the
                // origin, and the slot grows by the glyph's width.
                canvas.rotate(90, 0, 0);
                canvas.drawText(str, (float) height, 0, paint);
                canvas.rotate(-90, 0, 0);
                height += rect.width();
            }
        }
        canvas.restore();
    }

    /**
     * 根据文本属性类，创建样例
     *
     * @param textAttr 文本属性
     * @return 绘制文本使用的style
     */
    private static IFStyle createStyleNoRotationFormTextAttr(IFChartTextAttr textAttr) {
        if (textAttr == null) {
            textAttr = new IFChartTextAttr();
        }
        // Falls back to the default style when no font is set. Padding is forced to zero, and
        // getAlignText decides whether the text is vertical.
        IFStyle style = textAttr.getFont() != null ? IFStyle.getInstance(textAttr.getFont()) : IFStyle.getInstance();
        return style.deriveVerticalText(textAttr.getAlignText()).derivePadding(0, 0);
    }

    /**
     * 根据文本属性类，创建样例
     *
     * @param textAttr 文本属性
     * @return 绘制文本使用的style
     */
    private static IFStyle createStyleFromTextAttr(IFChartTextAttr textAttr) {
        if (textAttr == null) {
            textAttr = new IFChartTextAttr();
        }
        return createStyleNoRotationFormTextAttr(textAttr).deriveRotation(textAttr.getRotation());
    }

    /**
     * 计算文本宽高
     *
     * @param text     文本内容
     * @param textAttr 文本属性
     * @return 文本占区域宽高
     */
    public static IFChartDimension calculateTextDimensionWithRotation(String text, IFChartTextAttr textAttr) {
        return calDimWithRotation(calculateTextDimensionWithNoRotation(text, textAttr), textAttr);
    }

    /**
     * 旋转
     * @param rectangle 区域
     * @param textAttr 文本属性
     * @return 计算旋转后的宽高
     */
    private static IFChartDimension calDimWithRotation(IFChartDimension rectangle, IFChartTextAttr textAttr) {
        IFChartDimension rotaDim = rectangle;
        // Zero rotation or null attributes return the input dimension unchanged. Otherwise the
        // result is the box around the rotated rectangle: 100x20 at 30 degrees gives a width of
        // 86.6 + 10 = 96.6 and a height of 17.3 + 50 = 67.3.
        if (textAttr != null && (textAttr.getRotation() != 0)) {
            double rotation = textAttr.getRotation() * Math.PI / 180D;
            double w = Math.abs(Math.cos(rotation) * rectangle.getWidth()) + Math.abs(Math.sin(rotation) * rectangle.getHeight());
            double h = Math.abs(Math.cos(rotation) * rectangle.getHeight()) + Math.abs(Math.sin(rotation) * rectangle.getWidth());
            rotaDim = new IFChartDimension(w, h);
        }
        return rotaDim;
    }

    /**
     * 获得文本不旋转的区边
     *
     * @param textAttr
     * @return
     */
    public static IFChartDimension calculateTextDimensionWithNoRotation(String text, IFChartTextAttr textAttr) {
        // Empty text measures 0 by 0.
        if (IFStringUtils.isEmpty(text)) {
            return new IFChartDimension(0, 0);
        }
        double w = 0;
        double h = 0;
        if (textAttr == null) {
            textAttr = new IFChartTextAttr();
        }
        IFFont font = textAttr.getFont();
        if (font == null) {
            font = new IFFont();
        }
        // Mirrors drawStringWhenVertical: upright characters add their height and set the width by
        // their width, and sideways ones swap the two. The result is the widest character slot by
        // the total height.
        if (textAttr.getAlignText() == IFStyle.VERTICALTEXT) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                Paint paint = new Paint();
                paint.setTypeface(font.getFont());
                paint.setTextSize(font.getSize());
                String str = String.valueOf(c);
                Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                IFChartDimension rect2D = new IFChartDimension(rect.width(), rect.height());

                if (c > CH_NUM && c != ELLIPSIS) {
                    w = Math.max(w, rect2D.getWidth());
                    h += rect2D.getHeight();
                } else {
                    w = Math.max(w, rect2D.getHeight());
                    h += rect2D.getWidth();
                }
            }
        } else {
            // Horizontal layout takes the widest line as the width and the sum of line heights as
            // the height, after the same line-break conversion used when drawing.
            text = changeAllReline2Normal(text);
            String[] strings = text.split("\n");
            int size = strings.length;
            for (int i = 0; i < size; i++) {
                IFChartDimension rect = IFGraphHelper.stringDimensionWithRotation(strings[i], font, 0);
                w = Math.max(w, rect.getWidth());
                h += rect.getHeight();
            }
        }
        return new IFChartDimension(w, h);
    }

    /**
     * 获得
     *
     * @param ifFont      IFFont对象
     * @param tempContent 要绘制的文本内容
     * @return 跟系统字体相近的font
     */
    public static IFFont getFont4StringInSystem(IFFont ifFont, String tempContent) {
        IFFont sysIFFont = new IFFont();
        int length = tempContent.length();
        for (int i = 0; i < length; i++) {
            // The check does not depend on the character index, so a single failed check swaps in
            // the default font. For empty text the loop never runs and the given font is returned.
            if (!ifFont.canDisplay()) {
                ifFont = sysIFFont;
                break;
            }
        }
        return ifFont;
    }

    /**
     * 转义换行符
     *
     * @param content 需要转义的内容
     * @return 转义换行符的内容
     */
    public static String changeAllReline2Normal(String content) {
        if (!IFStringUtils.isEmpty(content)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < content.length(); i++) {
                // Only a backslash directly followed by n becomes a line break, and the index then
                // skips the n; a lone or trailing backslash is kept. Example: the characters a,
                // backslash, n, b become a, line break, b.
                if (content.charAt(i) == '\\') {
                    if (i + 1 < content.length() && content.charAt(i + 1) == 'n') {
                        sb.append("\n");
                        i++;
                    } else {
                        sb.append(content.charAt(i));
                    }
                } else {
                    sb.append(content.charAt(i));
                }
            }
            content = sb.toString();
        }
        return content;
    }

}
