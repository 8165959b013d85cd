package com.fr.android.report;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * An HTML cell with links: taps reach the page so that links open; drags are left to the report
 * page around it.
 */
public class IFWebView4PageHtml5 extends WebView {

    public IFWebView4PageHtml5(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        return ev.getAction() == MotionEvent.ACTION_MOVE ? false : handled;
    }
}
