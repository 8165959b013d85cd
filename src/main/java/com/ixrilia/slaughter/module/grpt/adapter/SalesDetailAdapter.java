/*
 * Fills a three-column sales table per row: item name, piece value and money, from
 * GetSaleRpTb.InfoBean items. Rows whose item name contains "小计" or "合计" get a gradient background
 * and red text. RecyclerView's callbacks reach createItemHolder, which inflates item_slxs, and the
 * holder's bindItem. No click listener is set and no events are posted.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.GetSaleRpTb;

import java.util.HashMap;
import java.util.Map;

public class SalesDetailAdapter extends BaseRecyclerAdapter {
    private String logTag = "SlxsAdapterLog";
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    private String eventTag = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SalesDetailAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SalesDetailViewHolder(inflateItem(R.layout.item_slxs, parent));
    }

    /**
     * The cast only works for holders created by createItemHolder.
     */
    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((SalesDetailViewHolder) holder).bindItem(position);
    }

    class SalesDetailViewHolder extends BaseViewHolder {
        private TextView column1 = (TextView) getView(R.id.tv_xm);
        private TextView column2 = (TextView) getView(R.id.tv_sl);
        private TextView column3 = (TextView) getView(R.id.tv_je);
        private LinearLayout layout = (LinearLayout) getView(R.id.layout);

        public SalesDetailViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            final GetSaleRpTb.InfoBean infoBean = (GetSaleRpTb.InfoBean) items.get(position);
            // The plain background is set first on every bind. A recycled holder that last showed
            // a highlighted row would otherwise keep the gradient.
            layout.setBackgroundColor(context.getResources().getColor(R.color.client_divider_line));
            column1.setText(infoBean.getItem_nm());
            // Concatenating "" turns money and piece value into text before display; piece value
            // goes to the middle column tv_sl.
            column3.setText(infoBean.getS_money() + "");
            column2.setText(infoBean.getS_piece_value() + "");
            // subtotal and total rows are highlighted
            if (infoBean.getItem_nm().contains("小计") || infoBean.getItem_nm().contains("合计")) {
                // The check uses contains rather than equals. A name such as "猪肉小计" matches as
                // well as an exact "小计", and any matching row gets the gradient drawable and red
                // text.
                layout.setBackgroundResource(R.drawable.breed_shape_gradient_color);
                column1.setTextColor(context.getResources().getColor(R.color.red));
                column2.setTextColor(context.getResources().getColor(R.color.red));
                column3.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                // The normal color is set explicitly in this branch because recycled holders may
                // still carry red text from a highlighted row.
                column1.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
                column2.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
                column3.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
            }
        }
    }
}
