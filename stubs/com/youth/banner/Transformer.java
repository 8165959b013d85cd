// Stand-in for Banner 1.4's Transformer (com.youth.banner). No real library code: the page
// animations a banner can be given.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.CubeInTransformer;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> CubeIn = CubeInTransformer.class;
}
