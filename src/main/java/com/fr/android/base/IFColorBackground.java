/*
 * A solid-colour background that fills or outlines a shape with one ARGB int, where a colour of 0
 * means nothing is drawn. The colour comes from an int or from a JSON "color" string parsed by
 * IFHelper.rgb2Color, and null JSON gives white.
 */
package com.fr.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFBackground;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFColorBackground implements IFBackground {

    private int color = 0;

    public IFColorBackground(int color) {
        this.color = color;
    }

    public IFColorBackground(JSONObject jo) {
        if (jo == null) {
            color = IFHelper.rgb2Color("rgb(255,255,255)");
        } else {
            String colorStr = jo.optString("color");
            color = IFHelper.rgb2Color(colorStr);
        }
    }

    public static IFColorBackground getInstance(int color){
        return new IFColorBackground(color);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void paint(Canvas g2d, Paint paint, IFShape rect) {
        if(color != 0) {
            // The paint's earlier alpha replaces the colour's alpha unless it was 255, e.g. paint
            // alpha 128 with opaque red gives half-transparent red.
            int alpha = paint.getAlpha();
            paint.setColor(color);
            if(alpha != 255) paint.setAlpha(alpha);
            rect.paint(g2d, paint);
        }
    }

    @Override
    public void draw(Canvas g2d, Paint paint, IFShape rect) {
        if(color != 0) {
            int alpha = paint.getAlpha();
            paint.setColor(color);
            paint.setAlpha(alpha);
            rect.draw(g2d, paint);
        }
    }

    @Override
    public void change4DragBorder(Paint paint) {
        paint.setColor(color);
    }
}
