package com.fr.android.ui.layout;

import com.fr.android.ui.IFWidget;

import org.json.JSONObject;

/**
 * Told when a widget of a list layout is clicked.
 */
public abstract class IFWidgetTouchListener {

    public abstract void clickEvent(IFWidget widget, JSONObject options);
}
