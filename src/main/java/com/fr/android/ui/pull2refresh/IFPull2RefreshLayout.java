package com.fr.android.ui.pull2refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fr.android.stable.IFHelper;

/**
 * A page that reloads when pulled down: the hint sits above the top edge and the content, added
 * with addView, goes into the pulling container.
 */
public class IFPull2RefreshLayout extends FrameLayout {
    private static final int HINT_HEIGHT = 75;
    private static final int SMALL_HINT_HEIGHT = 50;

    private final IFPull2RefreshHintLayout hintLayout;
    private final IFPull2RefreshInnerContainer innerContainer;

    public IFPull2RefreshLayout(Context context) {
        super(context);
        hintLayout = new IFPull2RefreshHintLayout(context);
        innerContainer = new IFPull2RefreshInnerContainer(context);
        innerContainer.setTopHint(hintLayout);
        super.addView(innerContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setHintHeight(HINT_HEIGHT);
    }

    private void setHintHeight(int dp) {
        int height = IFHelper.dip2px(getContext(), dp);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.topMargin = -height;
        if (hintLayout.getParent() != null) {
            innerContainer.removeView(hintLayout);
        }
        innerContainer.addView(hintLayout, params);
    }

    /**
     * A lower hint, for pages where little room is left above the content.
     */
    public void setSmallHintHeight() {
        setHintHeight(SMALL_HINT_HEIGHT);
    }

    public void setRefreshListener(IFPull2RefreshListener listener) {
        innerContainer.setRefreshListener(listener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        innerContainer.addView(child, params);
    }
}
