/*
 * Builds one grid cell as a FrameLayout holding two image views. The picture fills the cell, and a
 * selection mark sits over its top-end corner. Callers set both images through the getters.
 */
package com.fr.android.write;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One picture in the picture chooser's grid, with its selection mark in the top right corner.
 */
public class PictureGridItem extends FrameLayout {

    private final ImageView imageView;
    private final ImageView isSelectedView;

    public PictureGridItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the cell without distortion and crops whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it draws on top of the picture. END puts it at the right in
        // left-to-right layouts and at the left in right-to-left ones.
        isSelectedView = new ImageView(context);
        addView(isSelectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getIsSelectedView() {
        return isSelectedView;
    }
}
