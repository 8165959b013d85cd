/*
 * Shows a pickable list of clients, one name per row. RecyclerView creates rows through
 * onCreateViewHolder, which inflates item_select_kh into a ClientSelectViewHolder. It binds rows
 * through onBindViewHolder, which passes the position to that holder's bindItem. A tap posts a
 * BaseEvent on the default EventBus carrying the constructor's tag and the client's id_key.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryClient;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClientSelectAdapter extends BaseRecyclerAdapter {
    private String logTag = "SelectkhAdapter";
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

    /**
     * The tag given here is attached to every click event this adapter posts.
     */
    public ClientSelectAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ClientSelectViewHolder(inflateItem(R.layout.item_select_kh, parent));
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((ClientSelectViewHolder) holder).bindItem(position);
    }

    class ClientSelectViewHolder extends BaseViewHolder {
        private TextView name = (TextView) getView(R.id.tv_name);

        public ClientSelectViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            final QueryClient.InfoBean infoBean = (QueryClient.InfoBean) items.get(position);
            // Color and text are reset first because holders are recycled. Without this, a reused
            // row that last showed a client with price_bs "0" would keep the highlight color for
            // an ordinary client.
            name.setTextColor(context.getResources().getColor(R.color.gray_66));
            name.setText(infoBean.getClient_nm());
            // When price_bs is exactly "0", the name is drawn in the app_style1 color and gets the
            // suffix "(无价格方案)", meaning no price plan.
            if (infoBean.getPrice_bs().equals("0")) {
                name.setTextColor(context.getResources().getColor(R.color.app_style1));
                name.setText(infoBean.getClient_nm() + "(无价格方案)");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the key is sent, not the whole bean; infoBean is final so the listener
                    // captures the item bound at this moment.
                    EventBus.getDefault().post(new BaseEvent<>(eventTag, infoBean.getId_key()));
                }
            });

        }
    }
}
