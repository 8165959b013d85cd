/*
 * A ViewGroup that claims exactly the size its parent offers and places each child inset by hGap
 * on the left and right and by vGap on the top and bottom. All children share the same origin, so
 * they overlap.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 只有一个子View的wraper
 */
public class CoreWarpperLayout extends ViewGroup {

    /**
     * Inset applied on both the left and the right side, so a child loses 2 * hGap of width.
     */
    private int hGap;
    private int vGap;

    public CoreWarpperLayout(Context context) {
        super(context);
    }

    public CoreWarpperLayout(Context context, int hGap, int vGap) {
        super(context);
        this.hGap = hGap;
        this.vGap = vGap;
    }

    public void setGap(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so even under wrap_content the view claims all
        // the space it is offered.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            // A null child ends the loop, so later children are not laid out.
            if (cView == null) {
                break;
            }
            int widthChild = 0;
            int heightChild = 0;
            android.view.ViewGroup.LayoutParams cParams = cView
                    .getLayoutParams();
            // With no layout params the size stays 0, and the child is placed as an empty box at
            // (hGap, vGap).
            if (cParams != null) {
                // A matching width fills this view minus both gaps: with a width of 300 and hGap
                // 10, the child spans 10 to 290. A fixed width shrinks by the two gaps as well.
                if (cParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    widthChild = r - l - 2 * hGap;
                } else {
                    widthChild = cParams.width - 2 * hGap;
                }
                if (cParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightChild = b - t - 2 * vGap;
                } else {
                    heightChild = cParams.height - 2 * vGap;
                }
            }
            cView.layout(hGap, vGap, widthChild + hGap,
                    heightChild + vGap);
        }
    }

    protected int getvGap() {
        return vGap;
    }
}
