/*
 * Static wrappers that hand a remote URL or a local resource id to Glide, which loads the picture
 * into the given ImageView.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoader {
    /**
     * 添加网络图片
     */
    public static void loadUrlImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 添加本地图片
     */
    public static void loadResourceImage(Context context, int resourceID, ImageView imageView) {
        Glide.with(context).load(resourceID).into(imageView);
    }
}
