package com.fr.android.report;

import android.graphics.Rect;

import org.json.JSONObject;

/**
 * A cell shown as HTML in a web view over the page: its place on the page and its JSON.
 */
public class IFCell4WebViewCache {
    private Rect cellRect;
    private JSONObject cellJson;

    public IFCell4WebViewCache(Rect cellRect, JSONObject cellJson) {
        this.cellRect = cellRect;
        this.cellJson = cellJson;
    }

    public Rect getCellRect() {
        return cellRect;
    }

    public JSONObject getCellJson() {
        return cellJson;
    }
}
