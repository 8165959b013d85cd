/*
 * Lists loan requests and chooses which action buttons each row shows from the audit mark and the
 * cashier mark. A row tap posts the item as JSON under the event key chosen by the caller. The
 * main action button posts "jksqtj" (submit) or "jksqftj" (withdraw), and which one is picked from
 * the button's current text. Like the other adapters here, it only raises events; the subscriber
 * does the server work and the list refresh.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.JkQuery;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JksqRecyclerAdapter extends BaseRecyclerAdapter<JkQuery.InfoBean> {
    private String logTag = "JksqAdapterLog";

    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    private String eventKey = "";

    /**
     * eventKey lets one adapter class serve several screens, because the row-tap event name
     * differs per caller.
     */
    public JksqRecyclerAdapter(Context context, String eventKey) {
        super(context);
        this.eventKey = eventKey;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JksqViewHolder(inflateItem(R.layout.item_grbx, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((JksqViewHolder) holder).bind(position);
    }

    class JksqViewHolder extends BaseViewHolder {

        private TextView titleView = (TextView) getView(R.id.tv_title);
        private TextView leftView1 = (TextView) getView(R.id.tv_left1);
        private TextView leftView2 = (TextView) getView(R.id.tv_left2);
        private TextView rightView1 = (TextView) getView(R.id.tv_right1);
        private TextView rightView2 = (TextView) getView(R.id.tv_right2);
        private Button actionButton = (Button) getView(R.id.btn_cz);
        private Button returnButton = (Button) getView(R.id.btn_yth);
        private Button approveButton = (Button) getView(R.id.btn_ysh);
        private Button paidButton = (Button) getView(R.id.btn_yfk);

        public JksqViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final int position) {

            // Button visibility is reset before the state checks because recycled holders keep
            // whatever the previous row set.
            returnButton.setVisibility(View.GONE);
            approveButton.setVisibility(View.GONE);
            paidButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);

            final JkQuery.InfoBean item = items.get(position);
            // The audit mark is turned into a string by concatenation, so a numeric mark compares
            // as "0", "1", "2" or "9".
            String state = item.getAudit_mark() + "";
            String cn_state = item.getCn_mark();

            // Marks 0 and 2 both allow submitting. Mark 2 also shows the returned badge; for
            // example audit 2 with cashier 0 gives "提交" plus the returned button.
            if (state.equals("0") || state.equals("2")) {
                actionButton.setText("提交");
                if (state.equals("2")) {
                    returnButton.setVisibility(View.VISIBLE);
                }
            } else if (state.equals("9")) {
                actionButton.setText("反提交");
            }
            // These checks run after the text is chosen and can hide the action button. For
            // example, audit 1 with cashier 0 shows only the approved button. The cashier mark
            // must be non-null for equals to be called.
            if (state.equals("1") && cn_state.equals("0")) {
                approveButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }
            // A cashier mark of 1 wins over any audit state: only the paid button remains.
            if (cn_state.equals("1")) {
                paidButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }


            titleView.setText(item.getInvoice_num());
            leftView1.setText("借款金额:" + item.getMoney());
            leftView2.setText("合法金额:" + item.getHf_money());
            rightView1.setText("借款事由:" + item.getReason());
            rightView2.setText("借款日期:" + item.getJk_date());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BaseEvent<>(eventKey, new Gson().toJson(item), position));
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch is picked from the label set in bind, so the label texts and
                    // these case strings must stay identical. Submit also sends the invoice
                    // number; withdraw sends only the id key and position.
                    switch (actionButton.getText().toString()) {
                        case "提交":
                            EventBus.getDefault().post(new BaseEvent<>("jksqtj", item.getId_key(), item.getInvoice_num(), position));
                            break;
                        case "反提交":
                            EventBus.getDefault().post(new BaseEvent<>("jksqftj", item.getId_key(), position));
                            break;
                    }
                }
            });
        }
    }
}
