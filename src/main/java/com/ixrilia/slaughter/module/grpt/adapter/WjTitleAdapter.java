/*
 * Lists titled entries with a begin date, a result name and a title, taken from
 * QueryWjTitle.InfoBean items. RecyclerView's callbacks reach createItemHolder, which inflates
 * item_wjtc, and the holder's bindItem. Tapping a row serializes its bean with Gson and posts the
 * JSON on the default EventBus under the constructor's tag.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryWjTitle;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WjTitleAdapter extends BaseRecyclerAdapter {
    private String logTag = "QueryWjAdapterLog";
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

    public WjTitleAdapter(Context context, String eventTag) {
        super(context);
        this.eventTag = eventTag;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new WjTitleViewHolder(inflateItem(R.layout.item_wjtc, parent));
    }

    /**
     * The cast only works for holders created by createItemHolder.
     */
    public void bindItemHolder(BaseViewHolder holder, int position) {
        ((WjTitleViewHolder) holder).bindItem(position);
    }

    class WjTitleViewHolder extends BaseViewHolder {
        private TextView date = (TextView) getView(R.id.tv_left1);
        private TextView result = (TextView) getView(R.id.tv_right1);
        private TextView title = (TextView) getView(R.id.tv_title);

        public WjTitleViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            // Each list element must be a QueryWjTitle.InfoBean, or this cast throws.
            final QueryWjTitle.InfoBean infoBean = (QueryWjTitle.InfoBean) items.get(position);
            // begin_dt fills tv_left1, opt_result_nm fills tv_right1 and s_title fills the title
            // view; the values are shown as returned.
            date.setText(infoBean.getBegin_dt());
            result.setText(infoBean.getOpt_result_nm());
            title.setText(infoBean.getS_title());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean goes out as JSON, so the receiver can rebuild the tapped
                    // entry without another lookup. A new Gson instance is built on each tap.
                    EventBus.getDefault().post(new BaseEvent<>(eventTag, new Gson().toJson(infoBean)));
            }
            });

        }
    }
}
