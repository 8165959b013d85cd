/*
 * Draws a filled red circle with a bold white "!" centred on it, scaled to whatever size the view
 * is given. setVisible and setInvisible switch between VISIBLE and GONE, so a hidden mark takes no
 * space in its row.
 */
package com.fr.android.app.offline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.fr.android.stable.IFUIConstants;

/**
 * A red round mark with an exclamation point, shown on entries whose data could not be sent.
 */
public class IFNoticeIcon extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IFNoticeIcon(Context context) {
        super(context);
        circlePaint.setColor(IFUIConstants.TEXT_COLOR_RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setVisible() {
        setVisibility(VISIBLE);
    }

    public void setInvisible() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the circle fits a non-square view: 20×30px gives radius 10
        // centred at (10, 15).
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Text scales with the circle: radius 10 gives a 14px "!".
        textPaint.setTextSize(radius * 1.4f);
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyph is vertically centred on cy.
        canvas.drawText("!", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
