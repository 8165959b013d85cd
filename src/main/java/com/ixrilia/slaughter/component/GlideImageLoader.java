/*
 * Adapts Glide to the banner library's ImageLoader. displayImage casts the View to ImageView, so
 * any other view type throws ClassCastException, and it stretches the loaded image to the view's
 * bounds with FIT_XY.
 */
package com.ixrilia.slaughter.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY); //根据 imagview 大小加载图片
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
