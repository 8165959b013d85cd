/*
 * Holds the font and layout settings used to measure and draw chart text: alignment, rotation and
 * seven further integers that only the setters fill.
 */
package com.fr.android.chart;

import android.graphics.Color;

import com.fr.android.ifbase.IFFont;

import org.json.JSONObject;

public class IFChartTextAttr {
    private IFFont frFont;
    private int alignText;
    private int rotation;
    private int pl;
    private int pr;
    private int ls;
    private int va;
    private int ts;
    private int td;
    private int script;

    /**
     * Default font, resized to the given size.
     */
    public IFChartTextAttr(int size) {
        frFont = new IFFont();
        frFont.setSize(size);
    }

    public IFChartTextAttr(IFFont frFont) {
        this.frFont = frFont;
    }

    public IFChartTextAttr(JSONObject jo) {
        // A null object returns early, leaving frFont null; then setFontColor does nothing and
        // getFontColor reports black.
        if (jo == null) {
            return;
        }

        // Only alignment, rotation and the font come from JSON; the other integers stay 0.
        alignText = jo.optInt("alignText", 0);
        rotation = jo.optInt("rotation", 0);
        // "frFont" wins over "font"; with neither, a default IFFont is used.
        if (jo.has("frFont")) {
            this.frFont = new IFFont(jo.optJSONObject("frFont"));
        } else if (jo.has("font")) {
            this.frFont = new IFFont(jo.optJSONObject("font"));
        } else {
            this.frFont = new IFFont();
        }
    }

    public IFChartTextAttr() {
        this.frFont = new IFFont();
    }

    public int getRotation() {
        return rotation;
    }

    public IFFont getFont() {
        return frFont;
    }

    public void setFontColor(int color) {
        if (this.frFont != null) {
            this.frFont.setColor(color);
        }
    }

    public int getFontColor() {
        // opaque black when no font is set
        return this.frFont != null ? this.frFont .getColor() : Color.BLACK;
    }


    public void setFont(IFFont font) {
        this.frFont = font;
    }

    public int getAlignText() {
        return alignText;
    }

    public void setAlignText(int alignText) {
        this.alignText = alignText;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPl() {
        return pl;
    }

    public void setPl(int pl) {
        this.pl = pl;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public int getLs() {
        return ls;
    }

    public void setLs(int ls) {
        this.ls = ls;
    }

    public int getVa() {
        return va;
    }

    public void setVa(int va) {
        this.va = va;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public int getTd() {
        return td;
    }

    public void setTd(int td) {
        this.td = td;
    }

    public int getScript() {
        return script;
    }

    public void setScript(int script) {
        this.script = script;
    }
}
