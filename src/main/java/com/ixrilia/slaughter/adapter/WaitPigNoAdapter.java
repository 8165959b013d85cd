/*
 * Lists waiting pig numbers with their position and status, and lets the user select several by
 * tapping rows. Each tap toggles the item's imgFlag, its check image and its membership in
 * selectedItems. getSelectedItems returns that list for the caller to use.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.WaitPigNoEntity;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.zhy.view.MineTvStatus;

import java.util.ArrayList;
import java.util.List;

public class WaitPigNoAdapter extends CommonAdapter<WaitPigNoEntity.WaitPigNoItem> {

    /**
     * Items keep the order they were tapped in. Items already flagged 1 in the given list show as
     * selected but are not in this list until toggled. Tapping one removes nothing and clears its
     * flag.
     */
    private List<WaitPigNoEntity.WaitPigNoItem> selectedItems = new ArrayList<>();

    /**
     * Returns the live list, so later taps keep changing what the caller holds.
     */
    public List<WaitPigNoEntity.WaitPigNoItem> getSelectedItems() {
        return selectedItems;
    }

    public WaitPigNoAdapter(Context context, int layoutId, List<WaitPigNoEntity.WaitPigNoItem> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(final ViewHolder holder, final WaitPigNoEntity.WaitPigNoItem item) {
        holder.setText(R.id.tv_sale_no, item.getZ_one_no());
        holder.setText(R.id.tv_item2, item.getZ_overbit());
        ((MineTvStatus) holder.getView(R.id.tv_status)).setText(item.getZ_dq_status_nm());

        // Visibility is set both ways because a recycled row may still show another item's check
        // image.
        if (item.getImgFlag() == 1)
            holder.getView(R.id.img_sale_flag).setVisibility(View.VISIBLE);
        else
            holder.getView(R.id.img_sale_flag).setVisibility(View.GONE);
        // The listener is set again on each bind, so a recycled row toggles the item it shows now.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后切换该选项的选中状态
                if (1 == item.getImgFlag()) {
                    item.setImgFlag(0);
                    holder.getView(R.id.img_sale_flag).setVisibility(View.GONE);
                    selectedItems.remove(item);
                } else {
                    item.setImgFlag(1);
                    holder.getView(R.id.img_sale_flag).setVisibility(View.VISIBLE);
                    selectedItems.add(item);
                }
            }
        });


    }
}
