/*
 * Lists GG.InfoBean items as date-and-title cards in a RecyclerView. A tap on a card posts the
 * item's id key over EventBus, with GgModelActivity.EXTRA_MODEL_TYPE as the event name, and leaves
 * what happens next to the subscriber.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
import com.ixrilia.slaughter.module.grpt.entity.GG;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GgAdapter extends BaseRecyclerAdapter<GG.InfoBean> {
    private String logTag = "GgAdapterLog";
    private Map<Integer, Boolean> checkStates;

    public GgAdapter(Context context) {
        super(context);
        checkStates = new HashMap<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GgViewHolder(inflateItem(R.layout.item_gg, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GgViewHolder gHolder = (GgViewHolder) holder;
        gHolder.bind(position);
    }

    class GgViewHolder extends BaseViewHolder {
        private TextView dateText;
        private TextView contentText;

        public GgViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) getView(R.id.tv_date);
            contentText = (TextView) getView(R.id.tv_content);
        }

        /**
         * Both texts and the click listener are set again on every bind, so a reused holder
         * reflects only the current item.
         */
        public void bind(int position) {
            final GG.InfoBean info = items.get(position);
            dateText.setText(info.getCreate_time());
            contentText.setText(info.getBbs_titile());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id key is sent, not the whole record.
                    EventBus.getDefault().post(new BaseEvent<>(GgModelActivity.EXTRA_MODEL_TYPE, info.getId_key()));
                }
            });
        }
    }
}
