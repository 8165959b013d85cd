/*
 * Fills a table of four text columns per row: date, client name, sale money and piece value, all
 * taken from QueryFhgz.InfoBean items. RecyclerView's create callback is forwarded to
 * createItemHolder, which inflates item_fhgz into a DispatchTraceViewHolder. Its bind callback is
 * forwarded to bindItemHolder, which casts the holder and calls bindItem for the position. Rows
 * get a click listener with an empty body, so tapping posts nothing.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryFhgz;

import java.util.HashMap;
import java.util.Map;

public class DispatchTraceAdapter extends BaseRecyclerAdapter {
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

    public DispatchTraceAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new DispatchTraceViewHolder(inflateItem(R.layout.item_fhgz, parent));
    }

    /**
     * The holder must be one made by createItemHolder, since the cast to DispatchTraceViewHolder
     * would throw for any other type.
     */
    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((DispatchTraceViewHolder) holder).bindItem(position);
    }

    class DispatchTraceViewHolder extends BaseViewHolder {
        private TextView column1 = (TextView) getView(R.id.tv1);
        private TextView column2 = (TextView) getView(R.id.tv2);
        private TextView column3 = (TextView) getView(R.id.tv3);
        private TextView column4 = (TextView) getView(R.id.tv4);

        public DispatchTraceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            // Each list element must be a QueryFhgz.InfoBean, or this cast throws
            // ClassCastException.
            final QueryFhgz.InfoBean infoBean = (QueryFhgz.InfoBean) items.get(position);

            // Values go straight from the bean's getters to tv1 through tv4 in order, with no
            // labels or formatting added.
            column1.setText(infoBean.getS_date());
            column2.setText(infoBean.getS_client_nm());
            column3.setText(infoBean.getS_sale_money());
            column4.setText(infoBean.getS_piece_value());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
