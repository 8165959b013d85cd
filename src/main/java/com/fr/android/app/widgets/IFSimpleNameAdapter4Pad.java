/*
 * Tablet variant that sizes each cover to a quarter of the screen width left after a fixed margin.
 */
package com.fr.android.app.widgets;

import android.content.Context;

import com.fr.android.stable.IFHelper;

import java.util.List;
import java.util.Map;

public class IFSimpleNameAdapter4Pad extends IFSimpleNameAdapter {
	
	private static final int INTERVAL = 179;
	private static final int WIDTH = 221;
	private static final int HEIGHT = 150;
    private static final int GAP = 20;

    public IFSimpleNameAdapter4Pad(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    protected void initSize() {
        // Shifting right by 2 divides by 4; if dip2px gives 358 on a 2048 px screen, width is 1690
        // >> 2 = 422 and height is 422 * 150 / 221 = 286.
        coverWidth = ((context.getResources().getDisplayMetrics().widthPixels) - IFHelper.dip2px(context, INTERVAL)) >> 2;
        coverHeight = coverWidth * HEIGHT / WIDTH;
        decorationSize = IFHelper.dip2px(context, GAP);
    }
}
