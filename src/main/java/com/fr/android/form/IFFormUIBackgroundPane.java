/*
 * Draws one rounded rectangle over the drawable's bounds. It is filled with the background JSON's
 * "color", or transparent when there is no background or colour. Only for a widget that is given a
 * border style is it also outlined with that style's width, radius and colour. The constructors
 * only set up the two paints and the sizes, and draw measures against the current bounds each
 * time.
 */
package com.fr.android.form;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * The background of a form, layout or widget: the fill colour of its background JSON
 * ({"color":"rgba(...)"}) and, for a widget, the border of its border style
 * ({"color", "border" width, "borderRadius"}).
 */
public class IFFormUIBackgroundPane extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 0 unless a widget border style gives borderRadius, so other backgrounds draw square
     * corners.
     */
    private float radius;
    private float borderWidth;

    public IFFormUIBackgroundPane(JSONObject background) {
        this(background, false, null);
    }

    public IFFormUIBackgroundPane(JSONObject background, boolean isWidget) {
        this(background, isWidget, null);
    }

    public IFFormUIBackgroundPane(JSONObject background, boolean isWidget, JSONObject borderStyle) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(background != null && background.has("color") ? IFHelper.rgb2Color(background.optString("color")) : Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        if (isWidget && borderStyle != null) {
            // A style without "border" gives width 0, and draw then skips the outline, so only the
            // fill is drawn.
            borderWidth = borderStyle.optInt("border", 0);
            radius = borderStyle.optInt("borderRadius", 0);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(IFHelper.rgb2Color(borderStyle.optString("color", "rgb(0,0,0)")));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // bounds. For example, a 4 px border on 100x50 bounds gives a 96x46 rect starting at
        // (2,2), and the fill uses the same rect.
        rect.inset(borderWidth / 2, borderWidth / 2);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever colour and alpha are set.
        return PixelFormat.TRANSLUCENT;
    }
}
