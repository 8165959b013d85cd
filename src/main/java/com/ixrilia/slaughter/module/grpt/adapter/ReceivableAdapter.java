/*
 * Fills a five-column table per row from YszkQuery.InfoBean items: client name, money_ysje_sy,
 * money_ysje_by, money_fk and money_xz. Rows are created by createItemHolder from item_yszk and
 * filled by the holder's bindItem, both reached through RecyclerView's create and bind callbacks.
 * Rows get a click listener with an empty body, so no events are posted.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.YszkQuery;

import java.util.HashMap;
import java.util.Map;

public class ReceivableAdapter extends BaseRecyclerAdapter {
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

    public ReceivableAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ReceivableViewHolder(inflateItem(R.layout.item_yszk, parent));
    }

    /**
     * The cast only works for holders created by createItemHolder.
     */
    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((ReceivableViewHolder) holder).bindItem(position);
    }

    class ReceivableViewHolder extends BaseViewHolder {
        /**
         * The view ids tv1 through tv5 run left to right in the order client name, ysje_sy,
         * ysje_by, fk, xz. The field names do not change which getter fills which view.
         */
        private TextView clientName = (TextView) getView(R.id.tv1);
        private TextView receivables = (TextView) getView(R.id.tv2);
        private TextView received = (TextView) getView(R.id.tv3);
        private TextView paid = (TextView) getView(R.id.tv4);
        private TextView balance = (TextView) getView(R.id.tv5);

        public ReceivableViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            // Each list element must be a YszkQuery.InfoBean, or the cast throws.
            final YszkQuery.InfoBean infoBean = (YszkQuery.InfoBean) items.get(position);

            // Each setText targets its own view, so the order of these calls does not affect the
            // result.
            receivables.setText(infoBean.getS_money_ysje_sy());
            received.setText(infoBean.getS_money_ysje_by());
            paid.setText(infoBean.getS_money_fk());
            clientName.setText(infoBean.getS_client_nm());
            balance.setText(infoBean.getS_money_xz());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
