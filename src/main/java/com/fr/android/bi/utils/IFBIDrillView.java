/*
 * Provides one drill panel for a dimension. A top row holds a drill-up button, the dimension name
 * and a drill-down button, each 60×22 dp. Below it is a hidden 60 dp list of drill targets aligned
 * to the panel's right edge. Callers reach the buttons and list through getters, wire them, and
 * call extendView to resize the panel when the list opens or closes.
 */
package com.fr.android.bi.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fr.android.bi.widget.table.view.IFBIDrillButton;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;

public class IFBIDrillView extends LinearLayout {

    private Context context;
    /**
     * The panel's base size from the given params; extendView uses it to grow from and to restore.
     */
    private int width;
    private int height;
    private IFBIDrillButton drillUp;
    private IFBIDrillButton drillDown;
    private ListView drillItems;

    public IFBIDrillView(Context context, LinearLayout.LayoutParams params, String categoryName) {
        super(context);
        this.context = context;
        width = params.width;
        height = params.height;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT | Gravity.TOP);

        int buttonWidth = IFHelper.dip2px(context, 60);
        int buttonHeight = IFHelper.dip2px(context, 22);
        int padding = IFHelper.dip2px(context, 4);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(params.width, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, padding, 0, padding);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundResource(IFResourceUtil.getDrawableId(context, "fr_bi_widget_bg"));
        // A clickable row consumes its own taps, so they do not reach the panel's click listener
        // that hides the list.
        linearLayout.setClickable(true);
        drillUp = new IFBIDrillButton(context);
        drillUp.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        drillUp.setText(IFInternationalUtil.getString(context, "drill_up"));
        linearLayout.addView(drillUp);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        textView.setText(categoryName);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(11);
        linearLayout.addView(textView);

        drillDown = new IFBIDrillButton(context);
        drillDown.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        drillDown.setText(IFInternationalUtil.getString(context, "drill_down"));
        linearLayout.addView(drillDown);

        drillItems = new ListView(context);
        drillItems.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight * 3));
        drillItems.setDividerHeight(IFHelper.dip2px(context, 2));
        drillItems.setDivider(new ColorDrawable(0xFF888888));
        drillItems.setVisibility(GONE);
        addView(linearLayout);
        addView(drillItems);
        // Places the list at the panel's right edge: for a 380 px panel and a 120 px list it
        // starts at x = 260.
        drillItems.setX(width - buttonWidth);
        // Tapping the panel outside the row hides an open list; the panel height is left
        // unchanged.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItems().getVisibility() == VISIBLE){
                    getItems().setVisibility(View.GONE);
                }
            }
        });
    }

    public void initLayout(String categoryName) {

    }

    public ListView getItems() {
        return drillItems;
    }

    public IFBIDrillButton getDrillUp() {
        return drillUp;
    }

    public IFBIDrillButton getDrillDown() {
        return drillDown;
    }

    /**
     * Opening fits at most two rows. With 5 targets the list is 2 × 22 = 44 dp tall and the panel
     * is that plus its base height; with 1 target it is 22 dp. Closing restores the base size.
     */
    public void extendView(boolean extend) {
        if (extend) {
            int maxItem = 2;
            int itemNum = getItems().getCount() > maxItem ? maxItem : getItems().getCount();
            int itemHeight = IFHelper.dip2px(context, 22);
            drillItems.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 60), itemNum * itemHeight));
            setLayoutParams(new LinearLayout.LayoutParams(width, itemNum * itemHeight + height));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }

}
