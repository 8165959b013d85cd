/*
 * Wraps a PopupWindow around a layout inflated from a resource id, with a width given by the
 * caller and a height that wraps the content.
 */
package com.ixrilia.slaughter.xcc.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ContentPopupWindow extends PopupWindow {
    protected Context context;
    protected View contentView;

    public ContentPopupWindow(Context context, int resource, int width) {
        super();
        this.context = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root's own layout params are ignored, so only the
        // width and height set below take effect.
        View view = mLayoutInflater.inflate(resource, null);
        contentView = view;
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
