/*
 * A GridView measured with an effectively unbounded height, so it reports the full height of all
 * its rows instead of a scrolling window.
 */
package com.ixrilia.slaughter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 测量时不限制高度，显示全部条目的gridview
 */
public class GridViewForS extends GridView {
    public GridViewForS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForS(Context context) {
        super(context);
    }

    public GridViewForS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted down two bits because a measure spec keeps its mode in the top two
        // bits and the size in the rest.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
