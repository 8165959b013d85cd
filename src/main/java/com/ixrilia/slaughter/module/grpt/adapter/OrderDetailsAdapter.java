/*
 * Shows one card per order line item, with seven label and value pairs. Rows are created by
 * createItemHolder from item_ddgl_details and bound by the holder's bindItem, both reached through
 * RecyclerView's callbacks. Tapping a card serializes the item with Gson and posts the JSON on the
 * default EventBus under the constructor's tag.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.DdglDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsAdapter extends BaseRecyclerAdapter {
    private String logTag = "QueryDdglDetailsAdapterLog";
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

    public OrderDetailsAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new OrderDetailsViewHolder(inflateItem(R.layout.item_ddgl_details, parent));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((OrderDetailsViewHolder) holder).bindItem(position);
    }

    class OrderDetailsViewHolder extends BaseViewHolder {
        // item详情
        private TextView left1 = (TextView) getView(R.id.tv_left1);
        private TextView left2 = (TextView) getView(R.id.tv_left2);
        private TextView left3 = (TextView) getView(R.id.tv_left3);
        private TextView left4 = (TextView) getView(R.id.tv_left4);
        private TextView left5 = (TextView) getView(R.id.tv_left5);
        private TextView left6 = (TextView) getView(R.id.tv_left6);
        private TextView left7 = (TextView) getView(R.id.tv_left7);
        private TextView right1 = (TextView) getView(R.id.tv_right1);
        private TextView right2 = (TextView) getView(R.id.tv_right2);
        private TextView right3 = (TextView) getView(R.id.tv_right3);
        private TextView right4 = (TextView) getView(R.id.tv_right4);
        private TextView right5 = (TextView) getView(R.id.tv_right5);
        private TextView right6 = (TextView) getView(R.id.tv_right6);
        private TextView right7 = (TextView) getView(R.id.tv_right7);

        public OrderDetailsViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            final DdglDetails.InfoBean infoBean = (DdglDetails.InfoBean) items.get(position);
            // The labels are rewritten on every bind rather than fixed in the layout, because two
            // of them include the goods unit. For example, a unit of "件" gives "数量(件)" for
            // quantity and "确认数量(件)" for confirmed quantity. The other labels are goods category,
            // goods name, weight in kilograms, confirmed weight and amount in yuan.
            left1.setText("商品类别:");
            left2.setText("商品名称:");
            left3.setText("数量(" + infoBean.getS_goods_unit() + ")");
            left4.setText("重量(公斤):");
            left5.setText("确认数量(" + infoBean.getS_goods_unit() + ")");
            left6.setText("确认重量(公斤):");
            left7.setText("金额:(元)");

            // Each right view pairs with the left view of the same index. right3 and right5 take
            // amount_z and amount_t, the quantity and confirmed quantity. right4 and right6 take
            // piece_value and piece_value_t, the weight and confirmed weight.
            right1.setText(infoBean.getS_goods_type());
            right2.setText(infoBean.getS_goods_nm());
            right3.setText(infoBean.getS_amount_z());
            right4.setText(infoBean.getS_piece_value());
            right5.setText(infoBean.getS_amount_t());
            right6.setText(infoBean.getS_piece_value_t());
            right7.setText(infoBean.getS_money());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean is sent as a JSON string rather than a key, so the receiver
                    // gets every field of the tapped item. A fresh Gson instance is built on each
                    // click.
                    EventBus.getDefault().post(new BaseEvent<>(eventTag, new Gson().toJson(infoBean)));
                }
            });

        }
    }
}
