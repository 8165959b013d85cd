/*
 * Draws one line of text directly onto the canvas, or a hint when the text is empty, and shortens
 * it with "..." when it is wider than the space inside the padding. The usable area is the layout
 * width and height minus the padding. It is recomputed when layout params or padding change while
 * a positive width is known. Each draw picks the hint or text colour and size, builds the string
 * to show, works out its start position, then draws it. Setters store values and request a redraw,
 * except the centering flag, which waits for the next draw.
 */
package com.fr.android.parameter.ui.uitools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

public class IFParaTextView extends View {
    private static final int TEXT_LENGTH = 16;
    /**
     * Margins of text.
     */
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    /**
     * When true, text narrower than the text area is centred horizontally. Wider text falls back
     * to the left-aligned position.
     */
    private boolean textCenter;
    /**
     * Text information
     **/
    private String text;
    /**
     * The string actually drawn: the text or hint, possibly cut and ending in "...". It is rebuilt
     * on every draw.
     */
    private String drawText;
    private String hint;
    private int textSize;
    private int hintSize;
    private int textColor;
    private int hintColor;
    private Paint paint;
    private int resId;
    /**
     * Origin passed to drawText, with startY used as the baseline. Both are recomputed on every
     * draw.
     */
    private int startX;
    private int startY;
    /**
     * Taken from the layout params, so they can hold -1 (MATCH_PARENT) until the first draw
     * replaces them with the measured size.
     */
    private int width;
    private int height;
    private int textAreaHeight;
    private int textAreaWidth;
    /**
     * Average width of one character of the current string, in pixels. It is used to estimate how
     * many characters fit and to shift the centred baseline.
     */
    private int charWidth;

    public IFParaTextView(Context context) {
        super(context);
        initParas();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The draw code works from these stored values rather than the measured size.
        width = params.width;
        height = params.height;
        // The text area can only be computed from a concrete positive width. A -1 width is
        // resolved later in generateDrawText.
        if (width > 0) {
            refreshParas();
            invalidate();
        }
    }

    /**
     * Draw text or hint text on canvas.
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The hint style is used whenever the text is empty, whether or not a hint is set.
        if (IFStringUtils.isEmpty(this.text)) {
            paint.setColor(hintColor);
            paint.setTextSize(hintSize);
        } else {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
        }
        // Order matters: drawText and charWidth must be set before the start position is computed
        // from them.
        generateDrawText();
        generateStartPosition();

        canvas.drawText(drawText, startX, startY, paint);
    }

    /**
     * Initialize paints.
     */
    private void initParas() {
        paint = new Paint();
        text = "";
        drawText = "";
        // 17 dp converted to pixels. The hint starts with the same size.
        textSize = IFHelper.dip2px(getContext(), 17);
        hintSize = textSize;
        textColor = IFUIConstants.TEXT_COLOR_DARK;
        hintColor = IFUIConstants.TEXT_COLOR_LIGHT;
        padding_left = 0;
        padding_top = 0;
        padding_right = 0;
        padding_bottom = 0;
        textCenter = false;
        resId = 0;
        startY = 0;
        startX = 0;
    }

    private void refreshParas() {
        // For example, a width of 300 with left and right padding of 20 each leaves 260 pixels for
        // text.
        textAreaWidth = width - (padding_left + padding_right);
        textAreaHeight = height - (padding_top + padding_bottom);
    }

    /**
     * Generate text to draw on canvas.
     */
    private void generateDrawText() {
        // For MATCH_PARENT, the size from the last layout is used and stored, so later draws skip
        // this step.
        if (width == -1) {
            width = getWidth();
            height = getHeight();
            refreshParas();
        }
        if (IFStringUtils.isNotEmpty(this.text)) {
            int len = (int) paint.measureText(text, 0, text.length());
            // Integer division gives the average width. For example, 400 px over 40 characters
            // gives 10.
            charWidth = len / text.length();
            if (len > textAreaWidth) {
                // Keeps one character fewer than the estimated fit, but at least one. For example,
                // an area of 260 and 40 characters measuring 400 px give charWidth 10 and cut
                // min(25, 40) = 25, so 25 characters plus "..." are drawn.
                int cut = Math.min((textAreaWidth / charWidth) - 1, text.length());
                if (cut < 1) {
                    cut = 1;
                }
                drawText = text.substring(0, cut) + "...";
            } else {
                drawText = text;
            }
        } else {
            if (IFStringUtils.isEmpty(hint)) {
                drawText = "";
                // With neither text nor hint nothing is drawn, but charWidth is still set because
                // vertical centering uses it. Here it is the width of this 16-character sample
                // divided by 16.
                charWidth = (int) paint.measureText("ABCDEFGH汉字长度测试使用") / 16;
            } else {
                int len = (int) paint.measureText(hint, 0, hint.length());
                charWidth = len / hint.length();
                if (len > textAreaWidth) {
                    int cut = Math.min((textAreaWidth / charWidth) - 1, hint.length());
                    if (cut < 1) {
                        cut = 1;
                    }
                    drawText = hint.substring(0, cut) + "...";
                } else {
                    drawText = hint;
                }
            }
        }
    }


    /**
     * Generate starting x and y coordinate of text on canvas.
     */
    private void generateStartPosition() {
        if (textCenter) {
            int centerX = textAreaWidth / 2;
            // Half of the text's width, or of the drawn hint when the text is empty. If it reaches
            // half the area, the text is left-aligned with the same top offset as uncentered text.
            String measured = IFStringUtils.isEmpty(text) ? drawText : text;
            int textWidth = (int) paint.measureText(measured, 0, measured.length()) / 2;
            if (textWidth >= centerX) {
                startX = padding_left;
                startY = padding_top
                        + IFHelper.dip2px(getContext(), 15);
            } else {
                // For example, an area of 260 and a measured width of 100 give centerX 130 and a
                // half width of 50, so x = padding_left + 80.
                startX = padding_left + centerX - textWidth;
                // Aims at the vertical middle of the text area, moved down 10 dp and up by half a
                // character width.
                startY = padding_top
                        + IFHelper.dip2px(getContext(), 10)
                        + textAreaHeight / 2 - (charWidth / 2);
            }
        } else {
            // Uncentred text starts at the left padding, with its baseline 15 dp below the top
            // padding.
            startX = padding_left;
            startY = padding_top
                    + IFHelper.dip2px(getContext(), 15);
        }
    }


    public String getText() {
        return this.text;
    }

    /**
     * Set text value.
     *
     * @param text
     */
    public void setText(String text) {
        // Only stores the text and redraws. Shortening happens at draw time.
        this.text = text;
        invalidate();
    }

    /**
     * Set text size.
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // Sizes arrive in dp and are stored in pixels. Zero or negative sizes are ignored.
        if (textSize > 0) {
            this.textSize = IFHelper.dip2px(getContext(),
                    textSize);
            // Setting the same text again just triggers a redraw with the new size.
            setText(text);
        }
    }

    /**
     * Set text color.
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        setText(text);
    }

    /**
     * Set hint text value.
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    /**
     * Set hint text size.
     *
     * @param hintSize
     */
    public void setHintSize(int hintSize) {
        if (hintSize > 0) {
            this.hintSize = IFHelper.dip2px(getContext(),
                    hintSize);
            setHint(hint);
        }
    }

    /**
     * Set hint text color.
     *
     * @param hintColor
     */
    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
        setHint(hint);
    }

    /**
     * Set flag for centering the text.
     *
     * @param textCenter
     */
    public void setTextCenter(boolean textCenter) {
        // No invalidate is requested, so the change shows only on the next draw.
        this.textCenter = textCenter;
    }

    /**
     * Set padding.
     *
     * @param padding_left
     * @param padding_top
     * @param padding_right
     * @param padding_bottom
     */
    @Override
    public void setPadding(int padding_left, int padding_top, int padding_right, int padding_bottom) {
        // super.setPadding is not called, so View's own padding stays unchanged and only this
        // class's draw offsets use these values.
        this.padding_left = padding_left;
        this.padding_top = padding_top;
        this.padding_right = padding_right;
        this.padding_bottom = padding_bottom;
        if (width > 0) {
            refreshParas();
            invalidate();
        }
    }

    /**
     * If text is empty.
     *
     * @return
     */
    public boolean isEmpty() {
        // Looks only at the text. A hint being shown does not count as content.
        return IFStringUtils.isEmpty(this.text);
    }
}
