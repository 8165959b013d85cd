/*
 * A form element shown as a placeholder text view that fills its frame in the element color. It is
 * sized to the window width, with a height derived from the element's width and height in its
 * data.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class IFFormChartElement extends IFFormElement {

    public IFFormChartElement(Context context, JSONObject data, int color) {
        super(context, data, color);
        initChart();
    }

    private void initChart() {
        setLayoutParams(new FrameLayout.LayoutParams(IFLabUtils.getWindowWidth(getContext()), getChartHeight()));
       //长度自适应屏幕 高度自适应长宽比？
        TextView textView = new TextView(getContext());
        textView.setText("模拟图表");
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setBackgroundColor(getColor());
        addView(textView);
    }

    private int getChartHeight() {
        int width = IFLabUtils.getWindowWidth(getContext());
        int height = IFLabUtils.getWindowHeight(getContext());
        int elementWidth = getElementWidth();
        int elementHeight = getElementHeight();

        // A zero or negative width returns the raw height and avoids dividing by zero.
        if (elementWidth <= 0) {
            return elementHeight;
        }
        // Integer division: with a window width of 1080, an element 500 wide and 300 high gives
        // 1080 / 500 = 2, so the height is 600.
        if (elementWidth <= width) {
            return (width / elementWidth) * elementHeight;
        } else {
            // A wider element shrinks in height by the same ratio, capped at 80% of the window
            // height.
            return (int) Math.min( width * elementHeight/ elementWidth, height * 0.8);
        }
    }
}
