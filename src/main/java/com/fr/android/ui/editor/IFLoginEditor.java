/*
 * Builds a horizontal row for a login field: a square icon, then a single-line text box that fills
 * the rest of the row. The box is hidden from callers, who reach its text only through the hint
 * and text methods.
 */
package com.fr.android.ui.editor;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

/**
 * A login field: an icon and a one-line text box, hidden input for passwords.
 */
public class IFLoginEditor extends LinearLayout {
    /**
     * HEIGHT and ICON_SIZE are in dp and are converted to pixels for the device.
     */
    private static final int HEIGHT = 44;
    private static final int ICON_SIZE = 20;

    private final EditText editText;

    public IFLoginEditor(Context context, int iconRes, boolean isPassword) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 10 dp serves as the side padding and as the gap to the right of the icon.
        int padding = IFHelper.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(IFHelper.dip2px(context, HEIGHT));
        setBackgroundResource(IFResourceUtil.getDrawableId(context, "fr_editor_bg"));

        int iconSize = IFHelper.dip2px(context, ICON_SIZE);
        ImageView icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = padding;
        icon.setLayoutParams(iconParams);
        icon.setImageResource(iconRes);

        editText = new EditText(context);
        // A width of 0 with weight 1 lets the text box take all the width the icon and padding
        // leave.
        editText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.setSingleLine(true);
        // The box is transparent, so the row's own editor background is the only frame drawn.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        editText.setHintTextColor(IFUIConstants.TEXT_COLOR_LIGHT);
        if (isPassword) {
            // Without the password flag the box keeps EditText's default input type.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The icon is added first, so it sits on the left.
        addView(icon);
        addView(editText);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // The text is copied to a String, so later typing does not change a value already
        // returned.
        return editText.getText().toString();
    }
}
