/*
 * Loads images into ImageViews through the Glide request manager from GlideUtils. A loading
 * drawable shows while a request is pending, and a fixed fallback drawable shows on error.
 */
package com.ixrilia.slaughter.util2;

import android.content.Context;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.component.GlideUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView imageView){
        // For URLs, only the decoded resource is cached on disk, and dontAnimate skips the
        // transition from placeholder to image.
        GlideUtils.getRequestManager(context).load(url)
                .error(R.drawable.pic_updownload)
                .placeholder(R.drawable.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageRes(Context context, int resourceID,ImageView imageView){
        GlideUtils.getRequestManager(context).load(resourceID)
                .error(R.drawable.pic_updownload)
                .placeholder(R.drawable.loading)
                .into(imageView);
    }
}
