// Stand-in for ImmersionBar 2 (com.gyf.barlibrary.ImmersionBar). No real library code:
// it colours the window's status bar with Android's own Window API.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** A fragment not yet attached has no activity; the bar then changes nothing. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** @param statusBarColor a colour resource id */
    public ImmersionBar statusBarColor(int statusBarColor) {
        if (activity != null) {
            this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        }
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** The content is not laid out under the status bar here, so the title bar needs no padding. */
    public ImmersionBar titleBar(View view, boolean statusBarFlag) {
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (fitsSystemWindows && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /** Nothing is held beyond the window's own colour. */
    public void destroy() {
    }
}
