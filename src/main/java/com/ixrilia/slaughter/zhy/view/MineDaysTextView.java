/*
 * Draws a gray outline ring and a smaller filled disc, both centred in the view, then the normal
 * text on top.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MineDaysTextView extends TextView {

    private int backgroundColor;


    public MineDaysTextView(Context context) {
        super(context);
    }

    public MineDaysTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineDaysTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onDraw(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3);
        p.setColor(Color.GRAY);
        // Both radii follow the shorter side: a 100 by 80 view gives a ring of radius 32 and a
        // disc of radius 20.
        int r = getWidth() > getHeight() ? getHeight() * 2 / 5 : getWidth() * 2 / 5;
        int r2 = getWidth() > getHeight() ? getHeight() / 4 : getWidth() / 4;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, p);
        p.setStyle(Paint.Style.FILL);
        // backgroundColor holds a colour resource id, and 0 means none, in which case the disc is
        // white.
        if (backgroundColor != 0) {
            p.setColor(getResources().getColor(backgroundColor));
        } else {
            p.setColor(Color.WHITE);
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r2, p);
        // super.onDraw runs last so the text paints over the circles.
        super.onDraw(canvas);
    }

    /**
     * Takes a colour resource id, not a colour value, and requests a redraw.
     */
    public void setBgColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }
}
