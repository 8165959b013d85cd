/*
 * Shows work-report entries in a recycler list and turns row taps into EventBus events for whoever
 * owns the list. Each bind fills the date and the three content lines from the item at that
 * position. The rating block (level, rating time, remark) appears only when the item's level name
 * is non-empty. Taps are sent as "gzrbDelete" (id key and position), "gzrbItemClick" (the whole
 * item as Gson JSON) and "gzrbPj" (id key, for an unrated item); the adapter does not change its
 * list itself.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryPag;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GzrbRecyclerAdapter extends BaseRecyclerAdapter<QueryPag.InfoBean> {
    private String logTag = "SlOrderAdapterLog";

    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    public GzrbRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new GzrbViewHolder(inflateItem(R.layout.item_gzrb_grpt, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((GzrbViewHolder) holder).bind(position);
    }

    class GzrbViewHolder extends BaseViewHolder{

        private TextView titleView = (TextView) getView(R.id.tv_title);
        private RelativeLayout pjLayout = (RelativeLayout) getView(R.id.layout_pj);
        private LinearLayout contentLayout = (LinearLayout) getView(R.id.layout_content);
        private TextView leftView1 = (TextView) getView(R.id.tv_left1);
        private TextView leftView2 = (TextView) getView(R.id.tv_left2);
        private TextView leftView3 = (TextView) getView(R.id.tv_left3);
        private TextView pjView = (TextView) getView(R.id.tv_pj);
        private TextView rightView2 = (TextView) getView(R.id.tv_right2);
        private TextView rightView4 = (TextView) getView(R.id.tv_right4);
        private ImageView deleteImage = (ImageView) getView(R.id.img_delete);
        private TextView sjView = (TextView) getView(R.id.tv_sj);
        private TextView pdyjView = (TextView) getView(R.id.tv_pdyj);
        private TextView pjTimeView = (TextView) getView(R.id.tv_pjsj);

        public GzrbViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views are reused by the RecyclerView, so the rating views are hidden first and shown
         * again only when this item has a level; otherwise a rated row's block would stay visible
         * on an unrated item.
         */
        public void bind(final int position){
            pjView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            // items comes from BaseRecyclerAdapter and position is assumed to be within its
            // bounds.
            final QueryPag.InfoBean item = items.get(position);
            titleView.setText("日报日期：" + item.getS_day_date());
            leftView1.setText("今日完成内容：" + item.getS_finish_content());
            leftView2.setText("未完成内容：" + item.getS_unfinished_content());
            leftView3.setText("需协调内容：" + item.getS_help_content());
            sjView.setText(item.getS_date());
            Logger.log("tagtag", item.getS_level_nm());
            // A non-empty level name marks the report as rated. Calling equals on the level name
            // needs it to be non-null.
            if (!item.getS_level_nm().equals("")) {
                pjView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                pjView.setText("等级：" + item.getS_level_nm());
                pjTimeView.setText("评级时间：" + item.getS_date_pj());
                pdyjView.setText("评级意见：" + item.getS_remark());
            }

            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id key is sent as a string together with the position, so a subscriber
                    // can delete it on the server and remove that row.
                    EventBus.getDefault().post(new BaseEvent<>("gzrbDelete", item.getId_key() + "", position));

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full item is serialized so the subscriber gets every field without
                    // reaching back into the adapter.
                    EventBus.getDefault().post(new BaseEvent<>("gzrbItemClick",new Gson().toJson(item)));
                }
            });

            pjLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an unrated report, tapping the rating area asks the subscriber to start
                    // rating it. For a rated report the same tap opens or closes the rating
                    // details.
                    if (item.getS_level_nm().equals("")) {
                        EventBus.getDefault().post(new BaseEvent<>("gzrbPj", item.getId_key() + ""));
                    } else {
                        // This toggle changes only the view; the next bind resets the details to
                        // visible for a rated item.
                        if (contentLayout.getVisibility() == View.VISIBLE) {
                            contentLayout.setVisibility(View.GONE);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);

                        }
                    }




                }
            });
        }
    }
}
