/*
 * A WebView that reports every touch as unhandled, so it does not consume touch input itself.
 */
package com.fr.android.base;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class IFBaseWebViewNoTouch extends WebView {

    public IFBaseWebViewNoTouch(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
