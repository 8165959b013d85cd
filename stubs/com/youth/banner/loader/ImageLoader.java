// Stand-in for Banner 1.4's ImageLoader (com.youth.banner.loader). No real library code: the banner
// asks it for one image view per picture and has it show the picture there.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the picture at path in the view that createImageView made. */
    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
