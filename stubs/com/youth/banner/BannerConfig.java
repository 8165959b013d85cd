// Stand-in for Banner 1.4's BannerConfig (com.youth.banner). No real library code: the indicator
// positions, as Gravity values.
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {

    public static final int LEFT = Gravity.LEFT;
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
    public static final int RIGHT = Gravity.RIGHT;
}
