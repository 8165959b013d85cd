/*
 * Builds a pad grid cell on top of IFContentsBaseItem through three init overrides: initBaseLayout
 * sizes and pads the cell, initViewContent creates the cover frame and a hidden check mark and
 * resizes inherited views, and initViewLayout assembles them in order. initViewLayout uses
 * coverFrame and checkBox, so initViewContent must have run before it or it fails on null. In edit
 * mode, setInEdit shows the check mark reset to unselected, and setSelected swaps its image.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;

/**
 * A cell of the report directory grid on a pad: a large cover with the name and time hint below
 * it, and in edit mode a check mark on the cover.
 */
public class IFContentsPadItem extends IFContentsBaseItem {
    private static final int CELL_WIDTH = 150;
    private static final int COVER_SIZE = 110;
    private static final int CHECK_SIZE = 22;

    private FrameLayout coverFrame;
    private ImageView checkBox;

    public IFContentsPadItem(Context context) {
        super(context);
    }

    @Override
    protected void initBaseLayout() {
        super.initBaseLayout();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = IFHelper.dip2px(getContext(), 8);
        setPadding(padding, padding, padding, padding);
        // AbsListView params because the cell is a direct child of a grid adapter view: fixed
        // 150dp wide, height wrapping its content.
        setLayoutParams(new AbsListView.LayoutParams(IFHelper.dip2px(getContext(), CELL_WIDTH),
                AbsListView.LayoutParams.WRAP_CONTENT));
        setNoLine(true);
    }

    @Override
    protected void initViewContent() {
        super.initViewContent();
        int coverSize = IFHelper.dip2px(getContext(), COVER_SIZE);
        // coverView is about to live inside coverFrame, so its params must be FrameLayout params
        // to be honoured there.
        coverView.setLayoutParams(new FrameLayout.LayoutParams(coverSize, coverSize));
        coverFrame = new FrameLayout(getContext());
        coverFrame.setLayoutParams(new LinearLayout.LayoutParams(coverSize, coverSize));
        int checkSize = IFHelper.dip2px(getContext(), CHECK_SIZE);
        checkBox = new ImageView(getContext());
        // The mark sits in the top-right corner over the cover, 22dp square; GONE keeps it out of
        // layout until edit mode.
        checkBox.setLayoutParams(new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT));
        checkBox.setVisibility(View.GONE);
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void initViewLayout() {
        coverFrame.addView(coverView);
        coverFrame.addView(checkBox);
        addView(coverFrame);
        textLayout.addView(textView);
        textLayout.addView(timeHintView);
        addView(textLayout);
        // The updated dot comes last, below the name and time hint.
        addView(updatedDot);
    }

    public void setInEdit(boolean isInEdit) {
        checkBox.setVisibility(isInEdit ? View.VISIBLE : View.GONE);
        if (isInEdit) {
            // Entering edit mode always restarts at unselected; leaving it only hides the mark and
            // keeps whatever image it had.
            checkBox.setImageResource(IFResourceUtil.getDrawableId(getContext(), "fr_unselected"));
        }
    }

    /**
     * Changes only the check mark, not the view's selected state.
     */
    @Override
    public void setSelected(boolean isSelect) {
        // This works whether or not the mark is visible, so a selection set outside edit mode
        // shows once edit mode begins.
        checkBox.setImageResource(IFResourceUtil.getDrawableId(getContext(),
                isSelect ? "fr_selected" : "fr_unselected"));
    }
}
