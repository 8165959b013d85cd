package com.ixrilia.slaughter.widget.oa;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small text button on a rounded, filled background (the action buttons of an approval row).
 */
public class BtnShapeBg extends TextView {

    public BtnShapeBg(Context context) {
        this(context, null);
    }

    public BtnShapeBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
