/*
 * Builds a toolbar as a vertical stack: a 1 dp grey divider above a white horizontal row of three
 * icon buttons for filter, collect and share. The constructor must build the layout before the
 * buttons, because the buttons are added to the row that the layout step creates. Callers attach
 * click handlers through the listener setters. Through the toolbar interface they can hide the
 * filter or collect button or swap the collect icon.
 */
package com.fr.android.parameter.ui.uitools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

public class IFToolbarCenter extends LinearLayout implements IFToolBar {
    private LinearLayout btnLayout;
    private ImageView filter;
    private ImageView collect;
    private ImageView share;

    public IFToolbarCenter(Context context) {
        super(context);
        initLayout();
        initButton(context);
    }

    private void initLayout() {
        this.setOrientation(LinearLayout.VERTICAL);

        ImageView divider = new ImageView(this.getContext());
        // Full width and 1 dp tall, forming a thin line above the buttons.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(getContext(), 1)));
        divider.setBackgroundColor(IFUIConstants.DIVIDING_LINE_GREY);
        this.addView(divider);

        btnLayout = new LinearLayout(this.getContext());
        btnLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        btnLayout.setBackgroundColor(Color.WHITE);
        // 12 dp of vertical padding, with the icons centred vertically inside it.
        btnLayout.setPadding(0, IFHelper.dip2px(getContext(), 12), 0, IFHelper.dip2px(getContext(), 12));
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);

        this.addView(btnLayout);
    }

    private void initButton(Context context) {
        //filter
        LinearLayout.LayoutParams filterParam;
        filter = new ImageView(context);
        // WRAP_CONTENT width with weight 1.0 gives each of the three buttons an equal share of the
        // row's spare width.
        filterParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        filter.setLayoutParams(filterParam);
        // The drawable is looked up by resource name at run time rather than through a generated
        // id.
        int filterId = IFResourceUtil.getDrawableId(context, "icon_screen_normal");
        filter.setImageResource(filterId);
        btnLayout.addView(filter);
        // The string tags let other code find each button with findViewWithTag.
        filter.setTag("filter_image_view");

        //collect
        LinearLayout.LayoutParams collectParam;
        collect = new ImageView(context);
        collectParam =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        collect.setLayoutParams(collectParam);
        int collectId = IFResourceUtil
                .getDrawableId(context, "icon_collect_normal");
        collect.setImageResource(collectId);
        btnLayout.addView(collect);
        collect.setTag("collection_image_view");


        //share
        LinearLayout.LayoutParams shareParam;
        share = new ImageView(context);
        shareParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        share.setLayoutParams(shareParam);
        int shareId = IFResourceUtil.getDrawableId(context, "icon_at_normal");
        share.setImageResource(shareId);
        btnLayout.addView(share);
        share.setTag("share_image_view");
    }

    /**
     * Each setter replaces any listener set earlier on that button.
     */
    public void setOnFilterListener(View.OnClickListener listener) {
        filter.setOnClickListener(listener);
    }

    public void setOnCollectListener(View.OnClickListener listener) {
        collect.setOnClickListener(listener);
    }

    public void setOnShareListener(View.OnClickListener listener) {
        share.setOnClickListener(listener);
    }

    @Override
    public void setCollectIcon(int res) {
        collect.setImageResource(res);
    }

    @Override
    public void hideFilter(boolean flag) {
        // GONE rather than INVISIBLE, so the remaining weighted buttons take over the freed width.
        if (flag) {
            filter.setVisibility(GONE);
        } else {
            filter.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideSubmit() {
    }

    @Override
    public void hideCollect() {
        // Only ever hides the button; this class never shows it again.
        if(collect == null) {
            return ;
        }

        int visibility = collect.getVisibility();
        if(visibility == VISIBLE) {
            collect.setVisibility(GONE);
        }
    }

    public ImageView getFilter() {
        return this.filter;
    }
}
