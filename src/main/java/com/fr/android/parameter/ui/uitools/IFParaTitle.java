/*
 * A white horizontal bar that centres one dark 17-size title and is at least 45 dp tall.
 */
package com.fr.android.parameter.ui.uitools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

/**
 * The title bar above a parameter editor; a search bar hides it while searching on a phone.
 */
public class IFParaTitle extends LinearLayout {
    /**
     * The minimum height in dp, which IFHelper.dip2px turns into pixels in the constructor.
     */
    private static final int HEIGHT = 45;

    private final TextView titleView;

    public IFParaTitle(Context context, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(IFHelper.dip2px(context, HEIGHT));
        titleView = new TextView(context);
        titleView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        // TextView.setTextSize(float) reads this number as scaled pixels (sp).
        titleView.setTextSize(17);
        titleView.setText(title);
        addView(titleView);
    }
}
