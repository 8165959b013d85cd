/*
 * Popup window whose content is inflated from a layout resource when it is constructed, with a
 * width chosen by the caller and a wrap-content height; subclasses reach its views through
 * contentView.
 */
package com.ixrilia.slaughter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 创建popwindow
 */
public class BasePopupWindow extends PopupWindow {
    protected Context context;
    protected View contentView;

    public BasePopupWindow(Context context, @LayoutRes int resId, int width) {
        this.context = context;
        // Inflated without a parent, so the popup's size comes only from the setWidth and
        // setHeight calls below.
        contentView = LayoutInflater.from(context).inflate(resId, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
