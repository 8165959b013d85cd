/*
 * Shows daily statistics entries (QueryDailyStatistics.InfoBean) in a RecyclerView, one row per
 * entry with the day date and two staff-name texts. RecyclerView's create and bind callbacks pass
 * to createHolder and bindHolder, which inflate item_tj_right and fill its three TextViews from
 * the inherited items list.
 */
package com.ixrilia.slaughter.module.ldcx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryDailyStatistics;

import java.util.HashMap;
import java.util.Map;

public class LdcxTjAdapter extends BaseRecyclerAdapter {
    private String logTag = "LdcxTjAdapterLog";
    private Map<Integer, Boolean> selections = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always builds a TjViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LdcxTjAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new TjViewHolder(inflateItem(R.layout.item_tj_right, parent));
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        ((TjViewHolder) holder).bindItem(position);

    }

    /**
     * Inner, not static, so bindItem can read the outer adapter's items list.
     */
    class TjViewHolder extends BaseViewHolder {
        private TextView dateView;
        private TextView ytryView;
        private TextView wtryView;



        public TjViewHolder(View v) {
            super(v);
            dateView = (TextView) getView(R.id.tv_date);
            ytryView = (TextView) getView(R.id.tv_ytry);
            wtryView = (TextView) getView(R.id.tv_wtry);

        }

        public void bindItem(final int position) {
            // items must hold QueryDailyStatistics.InfoBean objects at this position, or the cast
            // throws ClassCastException.
            final QueryDailyStatistics.InfoBean info = (QueryDailyStatistics.InfoBean) items.get(position);
            dateView.setText(info.getS_day_date());
            // The two views get the staff-name strings that the getters return, unchanged.
            ytryView.setText(info.getS_fill_staff_nm());
            wtryView.setText(info.getS_not_staff_nm());

            //设置选项
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

}
