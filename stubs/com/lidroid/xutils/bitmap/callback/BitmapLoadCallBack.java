// Stand-in for xUtils 2's BitmapLoadCallBack (com.lidroid.xutils.bitmap.callback). No real library
// code: told on the main thread how loading a bitmap for a view ended.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /** @param drawable the drawable to show for the failure, or null */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
