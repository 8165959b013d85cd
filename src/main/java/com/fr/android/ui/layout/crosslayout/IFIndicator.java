/*
 * Draws one dot per page along a row or column centred in the view, painting the dot of the
 * 1-based current page white and the rest gray. gotoPage moves the filled dot and redraws.
 * Visibility follows auto hide and the page count, and is checked in the constructor and whenever
 * auto hide is set.
 */
package com.fr.android.ui.layout.crosslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.fr.android.stable.IFHelper;

/**
 * A row (or, when vertical, a column) of dots, one per page, with the current page's dot filled.
 * Pages count from 1. With auto hide on, the indicator shows only while there is more than one
 * page.
 */
public class IFIndicator extends View {
    private int total;
    private int current;
    private boolean vertical;
    private boolean autoHide = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int gap;

    public IFIndicator(Context context, int total, int current, boolean vertical) {
        super(context);
        this.total = total;
        this.current = current;
        this.vertical = vertical;
        this.radius = IFHelper.dip2px(context, 3);
        this.gap = IFHelper.dip2px(context, 8);
        refreshVisibility();
    }

    /**
     * Pages outside 1..total are ignored, so current stays in range when it is set through here.
     */
    public void gotoPage(int page) {
        if (page >= 1 && page <= total) {
            this.current = page;
            invalidate();
        }
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        refreshVisibility();
    }

    private void refreshVisibility() {
        setVisibility(autoHide && total <= 1 ? GONE : VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are step apart centre to centre and span length. For example, with radius 6px, gap
        // 16px and 3 pages, step is 28 and length is 68, and in a 200px wide view the centres sit
        // at x 72, 100 and 128.
        int step = radius * 2 + gap;
        int length = total * step - gap;
        int startX = vertical ? getWidth() / 2 : (getWidth() - length) / 2 + radius;
        int startY = vertical ? (getHeight() - length) / 2 + radius : getHeight() / 2;
        for (int i = 1; i <= total; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            int offset = (i - 1) * step;
            canvas.drawCircle(vertical ? startX : startX + offset, vertical ? startY + offset : startY, radius, paint);
        }
    }
}
