/*
 * Helpers that pick an image layout for a target area and allocate bitmaps.
 */
package com.fr.android.base;

import android.graphics.Bitmap;

import com.fr.android.stable.IFImagePosition;

public class IFCoreGraphHelper {
    public static IFImagePosition changeImageLayout4Draw(Bitmap image, IFImagePosition layout, int width, int height) {
        // && binds tighter than ||, so a CENTER image wider than the area, or any image taller
        // than it, becomes TILED; a null image keeps its layout.
        if (image != null && (layout == IFImagePosition.CENTER && image.getWidth() > width
                || image.getHeight() > height)) {
            layout = IFImagePosition.TILED;
        }
        return layout;
    }

    public static Bitmap createBufferedImage(int w, int h, Bitmap.Config config) {
        // A zero width or height gives null instead of a bitmap.
        return w != 0 && h != 0 ? Bitmap.createBitmap(w, h, config) : null;
    }
}
