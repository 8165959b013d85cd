/*
 * Shows sales totals as rows of a name, a weight and a money column. The constructor's tag picks
 * the mode: "1" names rows by brand sort and "2" names them by client. RecyclerView's callbacks
 * reach createItemHolder, which inflates item_query_sale, and the holder's bindItem. In client
 * mode, tapping a row with a client id posts that client to the default EventBus.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QuerySale;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SaleQueryAdapter extends BaseRecyclerAdapter {
    private String logTag = "QuerySaleAdapterLog";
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

    public SaleQueryAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SaleQueryViewHolder(inflateItem(R.layout.item_query_sale, parent));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((SaleQueryViewHolder) holder).bindItem(position);
    }

    class SaleQueryViewHolder extends BaseViewHolder {
        private TextView left = (TextView) getView(R.id.tv_left1);
        private TextView right = (TextView) getView(R.id.tv_right1);
        private TextView middle = (TextView) getView(R.id.tv_je);
        private RelativeLayout layout = (RelativeLayout) getView(R.id.layout);

        public SaleQueryViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            final QuerySale.InfoBean infoBean = (QuerySale.InfoBean) items.get(position);
            // All three colors are reset to the normal color before the mode checks. A recycled
            // holder that last showed a red "合计" row would otherwise stay red.
            left.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
            right.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
            middle.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
            // Weight and money are filled the same way in both modes; only the left column's
            // source depends on the tag.
            right.setText(infoBean.getS_amount_kg());
            middle.setText(infoBean.getS_money());
            // In mode "1" the left column shows brand_sort_nm. A row whose name equals "合计",
            // meaning total, is drawn red in all three columns.
            if (eventTag.equals("1")) {
                left.setText(infoBean.getBrand_sort_nm());
                if (infoBean.getBrand_sort_nm().equals("合计")) {
                    left.setTextColor(context.getResources().getColor(R.color.red));
                    right.setTextColor(context.getResources().getColor(R.color.red));
                    middle.setTextColor(context.getResources().getColor(R.color.red));
                }
            }else if(eventTag.equals("2")){
                if (infoBean.getS_client_nm().equals("合计")) {
                    left.setTextColor(context.getResources().getColor(R.color.red));
                    right.setTextColor(context.getResources().getColor(R.color.red));
                    middle.setTextColor(context.getResources().getColor(R.color.red));
                }
              left.setText(infoBean.getS_client_nm());
            }

            // The listener is set on the inner layout view, not on itemView.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click is posted only in mode "2" and only when the row has a client id. It
                    // carries the tag, the client id, the client name and the constant 1.
                    if (eventTag.equals("2")&&infoBean.getS_client_id() != null) {
                        EventBus.getDefault().post(new BaseEvent<>(eventTag, infoBean.getS_client_id(), infoBean.getS_client_nm(), 1));

                    }
                }
            });

        }
    }
}
