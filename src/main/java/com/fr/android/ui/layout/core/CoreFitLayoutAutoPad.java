package com.fr.android.ui.layout.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fr.android.report.IFFormNestedScrollLayout;
import com.fr.android.utils.IFLinkManager;

/**
 * The pad fit layout's native view: the widgets at their CoreFitLayoutParams places in a relative
 * pad layout, inside a vertical scroll layout registered for the session (so that reports in it
 * can hand over their scrolling).
 */
public class CoreFitLayoutAutoPad extends FrameLayout {

    private final IFReletiveLayout4Pad content;

    public CoreFitLayoutAutoPad(Context context, String sessionID, int showWidth, int showHeight) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        content = new IFReletiveLayout4Pad(context, showWidth, showHeight);
        IFLinkManager.addFormPadLayout(sessionID, content);
        IFFormNestedScrollLayout scrollLayout = new IFFormNestedScrollLayout(context);
        scrollLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The widget keeps the CoreFitLayoutParams it was given.
     */
    public void addFitWidget(View widget) {
        content.addView(widget, widget.getLayoutParams());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        content.setPadding(left, top, right, bottom);
    }
}
