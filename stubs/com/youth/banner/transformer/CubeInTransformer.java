// Stand-in for Banner 1.4's CubeInTransformer (com.youth.banner.transformer). No real library code:
// turns each page about its inner edge, as on the faces of a cube seen from inside.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeInTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position > 0 ? 0 : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(Math.abs(position) >= 1 ? 0 : -90f * position);
    }
}
