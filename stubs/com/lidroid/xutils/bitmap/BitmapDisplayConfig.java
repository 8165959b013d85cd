// Stand-in for xUtils 2's BitmapDisplayConfig (com.lidroid.xutils.bitmap). No real library code:
// the largest size a loaded bitmap is decoded at.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

    private int maxWidth;
    private int maxHeight;

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
