/*
 * Returns Glide.with(context) cast to GlideRequestManager; this throws ClassCastException unless
 * Glide's manager factory creates that type.
 */
package com.ixrilia.slaughter.component;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

}
