// Stand-in for the Baidu map SDK's TextOptions (com.baidu.mapapi.map). No real library code.
package com.baidu.mapapi.map;

import android.graphics.Typeface;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {

    private LatLng position;
    private String text;
    private int bgColor;
    private int fontColor;
    private int fontSize;
    private Typeface typeface;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * The map gets a plain Overlay here rather than the Baidu SDK's Text, so no text is shown.
     */
    @Override
    Overlay newOverlay() {
        Overlay overlay = new Overlay();
        overlay.zIndex = zIndex;
        return overlay;
    }
}
