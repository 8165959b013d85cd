/*
 * Builds the whole main-page cell in the constructor: a 64dp square frame holding a round cover
 * with a 10dp red oval in its top-right corner, then a single-line name. The class fills in no
 * content; callers set the image and text and toggle the dot through the three getters. The dot
 * starts INVISIBLE, so nothing shows until a caller makes it visible.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.CircleImageView;

/**
 * A cell of the main page grid: a round cover with a red dot for pushed updates and the name
 * below it.
 */
public class IFMainPageGridItem extends LinearLayout {
    private static final int COVER_SIZE = 64;
    private static final int DOT_SIZE = 10;

    private final CircleImageView coverImage;
    private final View pushNote;
    private final TextView baseLineText;

    public IFMainPageGridItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = IFHelper.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);

        int coverSize = IFHelper.dip2px(context, COVER_SIZE);
        FrameLayout coverFrame = new FrameLayout(context);
        coverFrame.setLayoutParams(new LayoutParams(coverSize, coverSize));
        coverImage = new CircleImageView(context);
        coverImage.setLayoutParams(new FrameLayout.LayoutParams(coverSize, coverSize));
        int dotSize = IFHelper.dip2px(context, DOT_SIZE);
        pushNote = new View(context);
        pushNote.setLayoutParams(new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT));
        // A bare oval drawable takes its size from the view, so the 10dp params make a 10dp red
        // circle.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(IFUIConstants.TEXT_COLOR_RED);
        pushNote.setBackgroundDrawable(dot);
        pushNote.setVisibility(INVISIBLE);
        coverFrame.addView(coverImage);
        coverFrame.addView(pushNote);

        baseLineText = new TextView(context);
        baseLineText.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        baseLineText.setGravity(Gravity.CENTER);
        baseLineText.setSingleLine(true);
        // Long names end in an ellipsis on one line, so every cell keeps the same height in the
        // grid.
        baseLineText.setEllipsize(TextUtils.TruncateAt.END);
        // Half the cell padding (4dp) separates the name from the cover.
        baseLineText.setPadding(0, padding / 2, 0, 0);

        addView(coverFrame);
        addView(baseLineText);
    }

    public View getPushNote() {
        return pushNote;
    }

    public TextView getBaseLineText() {
        return baseLineText;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }
}
