/*
 * A vertical LinearLayout holding one clickable, tinted title row built from an IFBaseItemSetting.
 * A row with a listener but no title is drawn at half height. When the setting is null, or has
 * neither a title nor a listener, the layout stays empty and its layout params are not set.
 */
package com.fr.android.app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFBaseItemSetting;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

/**
 * 设置项
 *
 */
public class IFAppSettingItem extends LinearLayout {

    /**
     * In dp; converted to pixels for each device in initWithTitle.
     */
    private static final int HEIGHT = 45;

    /**
     * Semi-transparent white: alpha 110 out of 255.
     */
    private static final int BACKGROUND_COLOR = Color.argb(110, 255, 255, 255);

    public IFAppSettingItem(Context context, IFBaseItemSetting itemSetting) {
        super(context);

        initWithTitle(itemSetting);
    }

    /**
     * 仅仅用于标题, 无子标题或内容
     *
     * @param itemSetting 设置项
     */
    private void initWithTitle(IFBaseItemSetting itemSetting) {
    	if(itemSetting == null) return;
    	String title = itemSetting.getTitle();
    	View.OnClickListener baseListener = itemSetting.getBaseListener();
        // With neither a title nor a listener there is nothing to show or click, so no child is
        // added.
        if (IFStringUtils.isEmpty(title) && baseListener == null) return ;
        
        int realHeight = IFHelper.dip2px(getContext(), HEIGHT);

        if (IFStringUtils.isEmpty(title)) {
            // Example: at a density of 2, 45dp gives 90px, and shifting right by one gives 45px
            // for a row without a title.
            realHeight = realHeight >> 1;
        }
        
        TextView titleTextView = new TextView(getContext());
        titleTextView.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realHeight));
        titleTextView.setText(title);
        titleTextView.setPadding(IFHelper.dip2px(getContext(), 15), 0, 0, 0);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTextSize(17);
        titleTextView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        titleTextView.setBackgroundColor(BACKGROUND_COLOR);
        titleTextView.setOnClickListener(baseListener);
        
        // The layout is 1dp taller than the row, and CENTER gravity spreads that extra space
        // around the centred row.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realHeight + IFHelper.dip2px(getContext(), 1)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        addView(titleTextView);
    }

}
