/*
 * Shows daily report entries (QueryDailyTeam.InfoBean) in a RecyclerView, one row per entry with a
 * staff name and day, the report text, four level buttons and a suggestion button. RecyclerView's
 * create and bind callbacks pass straight to createHolder and bindHolder, and bindItem reads the
 * entry from the inherited items list. Taps change the entry in place, then post a BaseEvent on
 * the default EventBus that carries the entry as Gson JSON, tagged "item", "pd1" to "pd4" or
 * "suggest". The level highlight is drawn only in bindItem, so a tap changes the backgrounds only
 * once the row is bound again.
 */
package com.ixrilia.slaughter.module.ldcx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryDailyTeam;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.SuggestDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LdcxGzrbAdapter extends BaseRecyclerAdapter {
    private String logTag = "LdcxGzrbAdapterLog";
    private Map<Integer, Boolean> selections = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always builds a GzrbViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LdcxGzrbAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new GzrbViewHolder(inflateItem(R.layout.item_ldcx_right, parent));
    }

    /**
     * Only holders made by createHolder can be passed here, since the cast expects a
     * GzrbViewHolder.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        ((GzrbViewHolder) holder).bindItem(position);

    }

    /**
     * Inner, not static, so it can reach the outer adapter's items and context.
     */
    class GzrbViewHolder extends BaseViewHolder {

        private TextView nameView;
        private TextView contentView;
        private TextView youView;
        private TextView liangView;
        private TextView jigeView;
        private TextView chaView;
        private TextView suggestView;

        public GzrbViewHolder(View v) {
            super(v);
            nameView = (TextView) getView(R.id.tv_name);
            contentView = (TextView) getView(R.id.tv_content);
            youView = (TextView) getView(R.id.tv_you);
            liangView = (TextView) getView(R.id.tv_liang);
            jigeView = (TextView) getView(R.id.tv_jige);
            chaView = (TextView) getView(R.id.tv_cha);
            suggestView = (TextView) getView(R.id.text_suggest);
        }

        public void bindItem(final int position) {
            // items must hold QueryDailyTeam.InfoBean objects at this position, or the cast throws
            // ClassCastException.
            final QueryDailyTeam.InfoBean info = (QueryDailyTeam.InfoBean) items.get(position);
            // Captured once per bind for the backgrounds. The click handlers read the bean's
            // current level instead, so a second tap before the row is rebound sees the new
            // level.
            final int s_level = info.getS_level();

            //设置背景
            youView.setBackgroundResource(R.drawable.shape_gray_5corner_noframe);
            // All four are reset to gray before the switch because holders are recycled; without
            // the reset, a row could keep the highlight of an item it showed earlier.
            liangView.setBackgroundResource(R.drawable.shape_gray_5corner_noframe);
            jigeView.setBackgroundResource(R.drawable.shape_gray_5corner_noframe);
            chaView.setBackgroundResource(R.drawable.shape_gray_5corner_noframe);
            // Levels 1 to 4 color the matching button blue, green, yellow or red; 0 or any other
            // value leaves all four gray. For example, s_level 3 makes only jigeView yellow.
            switch (s_level) {
                case 0:
                    break;
                case 1: {
                    youView.setBackgroundResource(R.drawable.shape_blue_5corner_noframe);
                    break;
                }
                case 2: {
                    liangView.setBackgroundResource(R.drawable.shape_green_5corner_noframe);
                    break;
                }
                case 3: {
                    jigeView.setBackgroundResource(R.drawable.shape_yellow_5corner_noframe);
                    break;
                }case 4: {
                    chaView.setBackgroundResource(R.drawable.shape_red_5corner_noframe);
                    break;
                }
            }

            // Shows the staff name followed by the day date in square brackets.
            nameView.setText(info.getStaff_nm()+"["+info.getS_day_date()+"]");
            // Carriage returns are removed, so CRLF line breaks show as single newlines; a null
            // content throws NullPointerException here.
            contentView.setText(info.getS_content().replace("\r",""));
            //设置选项
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the whole row posts "item" with the entry, without its position.
                    EventBus.getDefault().post(new BaseEvent<>("item", new Gson().toJson(info)));
                }
            });

            youView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the level that is already set does nothing. Otherwise the old level
                    // is stored in s_level_reset before the new one is written. For example, level
                    // 2 tapped to 1 gives reset 2, level 1, and a "pd1" event with this position.
                    if (info.getS_level()!=1){
                        info.setS_level_reset(info.getS_level());
                        info.setS_level(1);
                        EventBus.getDefault().post(new BaseEvent<>("pd1", new Gson().toJson(info), position));
                    }
                }
            });
            liangView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern for level 2, posted as "pd2".
                    if (info.getS_level()!=2){
                        info.setS_level_reset(info.getS_level());
                        info.setS_level(2);
                        EventBus.getDefault().post(new BaseEvent<>("pd2", new Gson().toJson(info), position));
                    }

                }
            });
            jigeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern for level 3, posted as "pd3".
                    if (info.getS_level()!=3){
                        info.setS_level_reset(info.getS_level());
                        info.setS_level(3);
                        EventBus.getDefault().post(new BaseEvent<>("pd3", new Gson().toJson(info), position));
                    }

                }
            });
            chaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern for level 4, posted as "pd4".
                    if (info.getS_level()!=4){
                        info.setS_level_reset(info.getS_level());
                        info.setS_level(4);
                        EventBus.getDefault().post(new BaseEvent<>("pd4", new Gson().toJson(info), position));
                    }

                }
            });

            suggestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens with the current remark. The entry changes only when the
                    // user submits.
                    new SuggestDialog.SuggestBuilder(context,info.getS_remark())
                            .setListener(new SuggestDialog.SuggestListener() {
                                @Override
                                public void onSubmit(String s) {
                                    // The submitted text replaces the remark, then "suggest" is
                                    // posted with the whole entry and no position.
                                    info.setS_remark(s);
                                    EventBus.getDefault().post(new BaseEvent<>("suggest", new Gson().toJson(info)));
                                }
                            }).create().show();
                }
            });

        }
    }

}
