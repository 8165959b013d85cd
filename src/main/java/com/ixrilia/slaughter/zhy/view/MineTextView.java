/*
 * TextView whose fill and border colors follow its text. setText picks a color pair for each of
 * six fixed labels and a shared fallback for anything else, then paints them on the view's
 * GradientDrawable background. The background is read on every call, so it must be a
 * GradientDrawable set before text is applied.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

/**
 * TextView根据文本变换颜色
 */

public class MineTextView extends TextView {
    private GradientDrawable background;

    public MineTextView(Context context) {
        super(context);
    }

    public MineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MineTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * An overload taking String, so only calls with a String argument reach it; CharSequence calls
     * and text from XML use the inherited setText and leave the colors as they are.
     */
    public void setText(String text) {
        // Null becomes empty, which falls to the fallback colors.
        if (text == null) {
            text = "";
        }
        background = (GradientDrawable) getBackground();
        int colorId = R.color.breed_bg_other;
        int borderId = R.color.breed_bg_other;
        // With no background, nothing is applied: neither colors nor text.
        if (background != null) {
            if ("后备".equals(text)) {
                colorId = R.color.breed_bg_reserve;
                borderId = R.color.breed_bd_reserve;
            } else if ("怀孕".equals(text)) {
                colorId = R.color.breed_bg_pregnant;
                borderId = R.color.breed_bd_pregnant;
            } else if ("哺乳".equals(text)) {
                colorId = R.color.breed_bg_breed;
                borderId = R.color.breed_bd_breed;
            } else if ("断奶".equals(text)) {
                colorId = R.color.breed_bg_weaning;
                borderId = R.color.breed_bd_weaning;
            } else if ("空怀".equals(text)) {
                colorId = R.color.breed_bg_barren;
                borderId = R.color.breed_bd_barren;
            } else if ("在场".equals(text)) {
                colorId = R.color.breed_bg_scene;
                borderId = R.color.breed_bd_scene;
            } else {
                colorId = R.color.breed_bg_other;
                borderId = R.color.breed_bg_other;
            }
            applyColors(colorId, borderId);
            super.setText(text);
        }
    }

    private void applyColors(int colorId, int borderId) {
        Resources r = getResources();
        background.setColor(r.getColor(colorId));
        // The border is 2 pixels wide in the chosen color; the fallback uses breed_bg_other for
        // both fill and border.
        background.setStroke(2, r.getColor(borderId));
    }
}
