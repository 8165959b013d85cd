/*
 * Builds a directory row in code through three overridable steps the constructor runs in order:
 * initBaseLayout styles the row, initViewContent creates the child views and initViewLayout adds
 * them. onDraw paints a one-pixel divider at the top unless setNoLine(true) was called, and
 * setTimeHint and setUpdated show or hide the optional views. Because the steps run from the super
 * constructor, subclass overrides see this class's fields from earlier steps but not their own
 * initialized fields.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.CircleImageView;

/**
 * A row of the report directory: round cover, name, an optional time hint and a red dot for
 * updated entries, with a divider line above it. Subclasses add to it in initBaseLayout,
 * initViewContent and initViewLayout.
 */
public class IFContentsBaseItem extends LinearLayout {
    /**
     * Sizes in dp, converted with IFHelper.dip2px: 60 dp rows, 40 dp covers and 8 dp dots.
     */
    private static final int ITEM_HEIGHT = 60;
    private static final int COVER_SIZE = 40;
    private static final int DOT_SIZE = 8;

    protected ImageView coverView;
    protected TextView textView;
    protected TextView timeHintView;
    protected View updatedDot;
    protected LinearLayout textLayout;
    /**
     * False by default, so a row draws its divider unless it is told otherwise.
     */
    private boolean noLine = false;
    private final Paint linePaint = new Paint();

    public IFContentsBaseItem(Context context) {
        super(context);
        initBaseLayout();
        initViewContent();
        initViewLayout();
    }

    protected void initBaseLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // LinearLayout skips onDraw by default; without this call the divider would never be
        // painted.
        setWillNotDraw(false);
        int padding = IFHelper.dip2px(getContext(), 12);
        setPadding(padding, 0, padding, 0);
        // AbsListView params, so the row carries a full-width, fixed-height size when a list
        // places it.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                IFHelper.dip2px(getContext(), ITEM_HEIGHT)));
        linePaint.setColor(IFUIConstants.DIVIDING_LINE_GREY);
    }

    protected void initViewContent() {
        int coverSize = IFHelper.dip2px(getContext(), COVER_SIZE);
        coverView = new CircleImageView(getContext());
        LayoutParams coverParams = new LayoutParams(coverSize, coverSize);
        coverParams.rightMargin = IFHelper.dip2px(getContext(), 10);
        coverView.setLayoutParams(coverParams);

        textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1, so the text column takes what the cover and the dot leave.
        textLayout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        textView = new TextView(getContext());
        textView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        textView.setTextSize(16);
        textView.setSingleLine(true);
        timeHintView = new TextView(getContext());
        timeHintView.setTextColor(IFUIConstants.TEXT_COLOR_LIGHT);
        timeHintView.setTextSize(12);
        timeHintView.setVisibility(GONE);

        int dotSize = IFHelper.dip2px(getContext(), DOT_SIZE);
        updatedDot = new View(getContext());
        updatedDot.setLayoutParams(new LayoutParams(dotSize, dotSize));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(IFUIConstants.TEXT_COLOR_RED);
        updatedDot.setBackgroundDrawable(dot);
        updatedDot.setVisibility(GONE);
    }

    protected void initViewLayout() {
        addView(coverView);
        textLayout.addView(textView);
        textLayout.addView(timeHintView);
        addView(textLayout);
        addView(updatedDot);
    }

    public void setNoLine(boolean noLine) {
        this.noLine = noLine;
        // invalidate makes the change show up at once instead of waiting for the next redraw.
        invalidate();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTimeHint(String hint) {
        timeHintView.setText(hint);
        // A null or empty hint hides the second line, so the name stays vertically centred on its
        // own.
        timeHintView.setVisibility(IFStringUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    public void setUpdated(boolean updated) {
        updatedDot.setVisibility(updated ? VISIBLE : GONE);
    }

    public ImageView getCoverView() {
        return coverView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!noLine) {
            // One pixel tall at the top edge, running from the left padding to the full width, so
            // the divider is indented by the 12 dp padding and lines up with the cover.
            canvas.drawRect(getPaddingLeft(), 0, getWidth(), 1, linePaint);
        }
    }
}
