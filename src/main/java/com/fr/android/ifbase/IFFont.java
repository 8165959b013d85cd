/*
 * Describes a text font as a Typeface plus a separate style flag, a color and a float size. Sizes
 * from JSON, and the default size, are converted from desktop pixels to device pixels by
 * IFHelper.pcPix2MobilePix, using the Context registered in IFContextHelper. Keeping style apart
 * from the Typeface lets setFontName rebuild the face with the same bold or italic setting.
 */
package com.fr.android.ifbase;

import android.graphics.Color;
import android.graphics.Typeface;

import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

public class IFFont implements Cloneable {

    public static final int DEFAULT_SIZE = 11;
    private Typeface font = Typeface.create("SimSun", Typeface.NORMAL);
    private int color = Color.BLACK;
    private int style;

    /**
     * Converts DEFAULT_SIZE for the device; the (int, String) constructor stores its size
     * unconverted.
     */
    public IFFont() {
    	super();
    	this.font = Typeface.create("SimSun", Typeface.NORMAL);
    	this.color = Color.BLACK;  
    	this.size = IFHelper.pcPix2MobilePix(IFContextHelper.getDeviceContext(), DEFAULT_SIZE); 
    }

    private float size = DEFAULT_SIZE;

    public IFFont(int size, String fontName) {
        super();
        this.size = size;
        font = Typeface.create(fontName, Typeface.NORMAL);
    }

    /**
     * Style is copied too, so setFontName on the copy keeps bold or italic.
     */
    public IFFont(IFFont font) {
        this.font = font.font;
        style = font.style;
        color = font.color;
        size = font.size;
    }

    /**
     * A null object keeps the field initializers: SimSun, normal, black and an unconverted size of
     * 11. Style names must match exactly, so "Bold" gives NORMAL.
     */
    public IFFont(JSONObject fontObj) {
        if (fontObj != null) {
            style = getFontStyle(fontObj.optString("style"));
            font = Typeface.create(fontObj.optString("fontName", "SimSun"), style);
            color = IFHelper.rgb2Color(fontObj.optString("color", "rgb(0, 0, 0)"));
            size = IFHelper.pcPix2MobilePix(IFContextHelper.getDeviceContext(), fontObj.optInt("size", DEFAULT_SIZE));
        }
    }
    
    /**
     * pcSize replaces the JSON size, and it applies even when fontObj is null.
     */
    public IFFont(JSONObject fontObj, int pcSize) {
        this(fontObj);
        size = IFHelper.pcPix2MobilePix(IFContextHelper.getDeviceContext(), pcSize);
    }


    private int getFontStyle(String style) {
        if ("bold".equals(style)) {
            return Typeface.BOLD;
        }
        if ("italic".equals(style)) {
            return Typeface.ITALIC;
        }
        if ("bold italic".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }

    public void setFontName(String fontName) {
        font = Typeface.create(fontName, style);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /**
     * Builds a normal face but keeps the style field, so a later setFontName restores the stored
     * bold or italic.
     */
    public void setTypeface(String fontName) {
        font = Typeface.create(fontName, Typeface.NORMAL);
    }

    public void setTypeface(Typeface font) {
        this.font = font;
    }

    public Typeface getFont() {
        return font;
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same Typeface.
     */
    @Override
    public Object clone() throws java.lang.CloneNotSupportedException {
        return super.clone();
    }

    public boolean canDisplay() {
        return true;
    }

}
