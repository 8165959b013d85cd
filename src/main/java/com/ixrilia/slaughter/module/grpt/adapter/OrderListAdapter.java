/*
 * Lists orders as cards showing the order number, quantity, phone, operation time, client, amount,
 * and state with audit mark. RecyclerView's callbacks reach createItemHolder, which inflates
 * item_ddgl, and the holder's bindItem. Two kinds of event go to the default EventBus. Tapping a
 * card posts the item as Gson JSON under the constructor's tag. Tapping the delete icon posts a
 * separate "ddDelete" event with the order key and position.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrders;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends BaseRecyclerAdapter {
    private String logTag = "QueryDdglAdapterLog";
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

    public OrderListAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflateItem(R.layout.item_ddgl, parent));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((OrderViewHolder) holder).bindItem(position);
    }

    class OrderViewHolder extends BaseViewHolder {
        private TextView title = (TextView) getView(R.id.tv_title);
        private ImageView delete = (ImageView) getView(R.id.img_delete);
        private TextView orderNumber = (TextView) getView(R.id.tv_left1);
        private TextView phone = (TextView) getView(R.id.tv_left2);
        private TextView operateTime = (TextView) getView(R.id.tv_left3);
        private TextView sum = (TextView) getView(R.id.tv_right1);
        private TextView customer = (TextView) getView(R.id.tv_right2);
        private TextView approve = (TextView) getView(R.id.tv_right3);

        public OrderViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            final QueryOrders.InfoBean infoBean = (QueryOrders.InfoBean) items.get(position);
            title.setText(infoBean.getS_orderform_no());
            // Each value is prefixed with a Chinese label: 数量 for quantity, 电话 for phone, 操作时间 for
            // operation time, 客户 for client and 金额 for amount. Despite the field names, these land
            // in tv_left1 through tv_right2 as assigned here.
            orderNumber.setText("数量:"+infoBean.getS_amount_z());
            phone.setText("电话:"+infoBean.getS_client_mobile());
            operateTime.setText("操作时间:"+infoBean.getS_orderform_date());
            customer.setText("客户:"+infoBean.getS_client_nm());
            sum.setText("金额:"+infoBean.getS_money());
            // State name and audit mark name are joined by one space; for example "A" and "B" show
            // as "A B".
            approve.setText(infoBean.getS_state_nm()+" "+infoBean.getS_audit_mark_nm());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap sends the full bean as JSON, while a delete tap sends only the
                    // key.
                    EventBus.getDefault().post(new BaseEvent<>(eventTag, new Gson().toJson(infoBean)));
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete event always uses the fixed tag "ddDelete", whatever tag the
                    // adapter was built with. Joining with "" turns id_key into text, and the
                    // bound position travels as the third argument.
                    EventBus.getDefault().post(new BaseEvent<>("ddDelete",""+infoBean.getId_key(),position));
                }
            });

        }
    }
}
