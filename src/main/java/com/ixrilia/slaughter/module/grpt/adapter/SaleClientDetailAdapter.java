/*
 * Shows the goods lines behind one client's sales as three text columns: goods name, weight in
 * kilograms and money. Each comes from a QuerySaleClientMx.InfoBean. RecyclerView's callbacks
 * reach createItemHolder, which inflates item_query_kh_details, and the holder's bindItem. Rows
 * get an empty click listener, so nothing is posted.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QuerySaleClientMx;

import java.util.HashMap;
import java.util.Map;

public class SaleClientDetailAdapter extends BaseRecyclerAdapter {
    private String logTag = "QueryFhgzAdapterLog";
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

    public SaleClientDetailAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SaleClientDetailViewHolder(inflateItem(R.layout.item_query_kh_details, parent));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((SaleClientDetailViewHolder) holder).bindItem(position);
    }

    class SaleClientDetailViewHolder extends BaseViewHolder {
        /**
         * Field names run opposite to the view ids. column1 holds tv3 and column3 holds tv1, so
         * the goods name lands in tv1, the weight in tv2 and the money in tv3.
         */
        private TextView column1 = (TextView) getView(R.id.tv3);
        private TextView column2 = (TextView) getView(R.id.tv2);
        private TextView column3 = (TextView) getView(R.id.tv1);

        public SaleClientDetailViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            // Each list element must be a QuerySaleClientMx.InfoBean, or this cast throws.
            final QuerySaleClientMx.InfoBean infoBean = (QuerySaleClientMx.InfoBean) items.get(position);
            column2.setText(infoBean.getS_amount_kg());
            column3.setText(infoBean.getS_goods_nm());
            // Concatenating "" turns the money value into text before it is displayed.
            column1.setText(infoBean.getS_money() + "");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
