package com.fr.android.ui.layout.core;

import android.content.Context;

import com.fr.android.report.IFFormNestedScrollLayout;

import org.json.JSONObject;

/**
 * A form element that scrolls inside the form's scrolling column and hands its scrolling on to it.
 */
public class IFFormScrollElement extends IFFormElement {

    private final IFFormNestedScrollLayout parentScrollElement;

    public IFFormScrollElement(Context context, JSONObject data, int color, IFFormNestedScrollLayout parentScrollElement) {
        super(context, data, color);
        this.parentScrollElement = parentScrollElement;
    }

    protected IFFormNestedScrollLayout getParentScrollElement() {
        return parentScrollElement;
    }
}
