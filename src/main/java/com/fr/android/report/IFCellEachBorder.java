/*
 * Reads one side of a cell's border from the cell JSON and draws it as a stroked line on a Canvas.
 * Each subclass supplies the JSON key for its side through getBorderFlag, which the constructor
 * uses to pick up width, style and color. It also supplies drawBorderLine, which draws the actual
 * line. drawEachBorder sets up the shared Paint first and then hands off to drawBorderLine, so
 * subclasses draw with a Paint that is already configured.
 */
package com.fr.android.report;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public abstract class IFCellEachBorder {
    private static final String LINE_THICK = "tk";
    private static final String LINE_THIN = "t";
    private static final String LINE_MEDIUM = "m";
    private static final String LINE_DASH_DOT = "dadt";
    private static final String LINE_DASH_DOT_DOT = "ddd";

    private static final String LINE_DOT = "dt";
    private static final String LINE_DOUBLE = "de";

    protected Rect cellRect;
    private int borderColor;
    protected float borderWith;
    protected String style;


    public void drawEachBorder(Canvas canvas, Paint paint) {
        // borderColor stays 0 when the JSON has no object for this side, so a missing side is
        // skipped here, as is any width of zero or less.
        if(paint == null || borderWith <=0 || borderColor == 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWith);
        if (cellRect != null && canvas != null) {
            // Only the exact style "dash" gets a dash pattern: 6 px drawn, 2 px gap, with the
            // pattern starting 2 px in.
            if(IFComparatorUtils.equals("dash", style)) {
                paint.setPathEffect(new DashPathEffect(new float[]{6, 2}, 2));
            }
            drawBorderLine(canvas, paint);
        }
    }

    private boolean isDot() {
        return IFComparatorUtils.equals("dash", style) || IFComparatorUtils.equals(LINE_DASH_DOT, style)
                || IFComparatorUtils.equals(LINE_DASH_DOT_DOT, style);
    }

    public float getBorderWith() {
        return borderWith;
    }


    /**
     * If either argument is null, cellRect stays null, so drawEachBorder later draws nothing for
     * this border.
     */
    public IFCellEachBorder(JSONObject jsonObject, Rect cellRect) {
        if(jsonObject == null || cellRect == null) {
            return;
        }
        this.cellRect = cellRect;

        // This is a virtual call made from the constructor; the subclasses return string
        // constants, so it works before their own construction finishes.
        JSONObject borderJO = jsonObject.optJSONObject(getBorderFlag());
        if(borderJO != null) {
            // optInt yields 0 when "w" is absent, which drawEachBorder treats as no border.
            borderWith = borderJO.optInt("w");
            style = borderJO.optString("s");
            String colorStr = borderJO.optString("c");
            // A missing or empty color falls back to black.
            if(IFStringUtils.isNotEmpty(colorStr)) {
                borderColor = IFHelper.rgb2Color(colorStr);
            } else {
                borderColor = Color.BLACK;
            }
        }
    }

    abstract protected String getBorderFlag();

    /**
     * Called only after the paint is set up and both canvas and cellRect are known to be non-null.
     */
    abstract protected void drawBorderLine(Canvas canvas, Paint paint);

}
