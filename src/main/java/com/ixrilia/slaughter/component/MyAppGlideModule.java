/*
 * Subclasses Glide's AppGlideModule without overriding any method, adding no configuration.
 */
package com.ixrilia.slaughter.component;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
