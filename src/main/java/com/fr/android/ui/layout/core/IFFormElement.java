/*
 * Base frame for form elements. It holds the element's JSON data and color and reads its width and
 * height from the data, converted from dp. Subclasses call fireResizeListener to notify the one
 * registered listener. resize, canScrollWhenLandScape and getScrollViewWhenLandScape default to
 * doing nothing, false and null for subclasses to override.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class IFFormElement extends FrameLayout {
    private JSONObject data;
    private int color;
    private OnResizeListener resizeListener;

    public interface OnResizeListener {
        void onResize(ViewGroup.LayoutParams layoutParams);
    }

    public IFFormElement(Context context, JSONObject data, int color) {
        super(context);
        this.data = data;
        this.color = color;
    }

    /**
     * Only one listener is kept; registering again replaces the previous one.
     */
    public void registerResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    protected void fireResizeListener(ViewGroup.LayoutParams layoutParams) {
        // Calls made before any registration notify no one.
        if (resizeListener != null) {
            resizeListener.onResize(layoutParams);
        }
    }

    protected JSONObject getData(){
        return data;
    }

    /**
     * optInt yields 0 when the data has no "width" key.
     */
    protected int getElementWidth() {
        return IFLabUtils.dip2px(getContext(), data.optInt("width"));
    }

    protected int getElementHeight() {
        return IFLabUtils.dip2px(getContext(), data.optInt("height"));
    }

    protected int getColor(){
        return color;
    }

    public void resize(int orientation){

    }

    public boolean canScrollWhenLandScape() {
        return false;
    }

    public IFLandScapeFormHorizontalScrollView getScrollViewWhenLandScape() {
        return null;
    }
}
