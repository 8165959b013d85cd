package com.fr.android.chart;

import android.graphics.Point;
import android.view.Display;

/**
 * Screen size helper for scaling chart snapshots.
 */
public class BitmapScaleDownUtil {

    private BitmapScaleDownUtil() {
    }

    /**
     * Width and height of the display in pixels.
     */
    public static int[] getScreenDimension(Display display) {
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }
}
