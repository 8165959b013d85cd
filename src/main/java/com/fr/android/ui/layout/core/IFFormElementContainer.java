/*
 * Wraps a single form element built by IFFormElementFactory and passes resize and landscape-scroll
 * queries on to it. When the element reports new layout params, the container sets its own params:
 * matching size in portrait, default ViewPager params otherwise.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.report.IFFormNestedScrollLayout;

import org.json.JSONObject;

public class IFFormElementContainer extends FrameLayout {

    /**
     * Set only by the four-argument constructor; the delegating methods below rely on it being
     * set.
     */
    private IFFormElement element;
    private int color;

    public IFFormElementContainer(Context context) {
        super(context);
    }

    public IFFormElementContainer(Context context, JSONObject data, int color, IFFormNestedScrollLayout nestedScrollLayout) {
        super(context);
        initContainer(data, color, nestedScrollLayout);
    }

    private void initContainer(JSONObject data, int color, IFFormNestedScrollLayout nestedScrollLayout) {
        // color must be assigned before createElement, which reads the field.
        this.color = color;
        addView(createElement(data, nestedScrollLayout));
    }

    private IFFormElement createElement(JSONObject data, IFFormNestedScrollLayout nestedScrollLayout) {
        element = IFFormElementFactory.createFormElement(getContext(), data, color, nestedScrollLayout);
        if(element != null){
            // The container follows the element's size only when the factory returned an element.
            element.registerResizeListener(new IFFormElement.OnResizeListener() {
                @Override
                public void onResize(ViewGroup.LayoutParams layoutParams) {
                     changeSize(layoutParams);
                }
            });
        }
        return element;
    }

    private void changeSize(ViewGroup.LayoutParams layoutParams){
        if(IFLabUtils.isPortrait(getContext())){
            // Only width and height are copied into new LinearLayout params; other fields of the
            // incoming params are dropped.
            setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width,layoutParams.height));
        }else{
            // Outside portrait the element's reported size is ignored.
            setLayoutParams(new ViewPager.LayoutParams());
        }
    }

    public void resize(int orientation){
      element.resize(orientation);
    }

    public boolean canScrollWhenLandScape(){
        return element.canScrollWhenLandScape();
    }

    public IFLandScapeFormHorizontalScrollView getScrollViewWhenLandScape() {

        return element.getScrollViewWhenLandScape();
    }
}
