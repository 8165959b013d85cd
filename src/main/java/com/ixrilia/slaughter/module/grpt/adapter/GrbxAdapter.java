/*
 * Lists ClfQueryTag.InfoBean records in a RecyclerView as cards with amounts, dates and a reason
 * line, and shows status buttons chosen from the audit mark and cn mark. A tap on a card posts the
 * record as Gson JSON, with its position, under the constructor's event tag. The action button
 * posts "clftj" or "clfftj" depending on the label that bind gave it. Every bind resets the
 * buttons and the detail layout first, since holders are reused.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.ClfQueryTag;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GrbxAdapter extends BaseRecyclerAdapter<ClfQueryTag.InfoBean> {
    private String logTag = "GrbxAdapterLog";
    private Map<Integer, Boolean> checkStates;
    private String eventTag = "";

    public GrbxAdapter(Context context, String eventTag) {
        super(context);
        checkStates = new HashMap<>();
        this.eventTag = eventTag;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrbxViewHolder(inflateItem(R.layout.item_grbx, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GrbxViewHolder gHolder = (GrbxViewHolder) holder;
        gHolder.bind(position);
    }

    class GrbxViewHolder extends BaseViewHolder {
        private TextView titleText;
        private LinearLayout detailLayout;
        private TextView leftText1;
        private TextView leftText2;
        private TextView leftText3;
        private TextView rightText1;
        private TextView rightText2;
        private Button actionButton, returnButton, approveButton, payButton;

        public GrbxViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) getView(R.id.tv_title);
            detailLayout = (LinearLayout) getView(R.id.layout3);
            leftText1 = (TextView) getView(R.id.tv_left1);
            leftText2 = (TextView) getView(R.id.tv_left2);
            leftText3 = (TextView) getView(R.id.tv_left3);
            rightText1 = (TextView) getView(R.id.tv_right1);
            rightText2 = (TextView) getView(R.id.tv_right2);
            actionButton = (Button) getView(R.id.btn_cz);
            returnButton = (Button) getView(R.id.btn_yth);
            approveButton = (Button) getView(R.id.btn_ysh);
            payButton = (Button) getView(R.id.btn_yfk);
        }

        /**
         * Visibility is reset before the marks are read, because a reused holder still shows the
         * buttons of its previous record.
         */
        public void bind(int position) {
            final ClfQueryTag.InfoBean info = items.get(position);
            returnButton.setVisibility(View.GONE);
            approveButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            // Both marks must be non-null, because equals is called on them.
            String auditMark = info.getAudit_mark();
            String cnMark = info.getCn_mark();
            // Example: audit "2" with cn "0" shows the submit label and the return button, and the
            // action button stays visible.
            if (auditMark.equals("0") || auditMark.equals("2")) {
                actionButton.setText("提交");
                if (auditMark.equals("2")) {
                    //驳回
                    returnButton.setVisibility(View.VISIBLE);
                }
            } else if (auditMark.equals("9")) {
                //已提交
                actionButton.setText("反提交");
            }

            // This check runs after the label is set, so it hides the action button whatever label
            // it was given.
            if (auditMark.equals("1") && cnMark.equals("0")) {
                //已审核
                approveButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }

            // Cn "1" hides the action button for any audit mark. For example, audit "9" with cn
            // "1" shows only the pay button.
            if (cnMark.equals("1")) {
                //已付款
                payButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }
            titleText.setText(info.getInvoice_num());
            leftText1.setText("报销金额:" + info.getMoney());
            leftText2.setText("录入日期:" + info.getInvoice_date());
            rightText1.setText("核发金额:" + info.getHf_money());
            // The payment date label is shown with no value appended.
            rightText2.setText("付款日期:");
            leftText3.setText("出差事由:"+info.getReason());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full record is sent as JSON with the row position, for whichever
                    // subscriber listens on eventTag.
                    EventBus.getDefault().post(new BaseEvent<>(eventTag, new Gson().toJson(info),position));
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is chosen from the label that bind set; any other text posts
                    // nothing.
                    switch (actionButton.getText().toString()) {
                        case "提交":
                            // The submit event carries the id key, the invoice number and the
                            // position.
                            EventBus.getDefault().post(new BaseEvent<>("clftj", info.getId_key(), info.getInvoice_num(),position));
                            break;
                        case "反提交":
                            // The revert event carries only the id key and the position, without
                            // the invoice number.
                            EventBus.getDefault().post(new BaseEvent<>("clfftj", info.getId_key(),position));
                            break;

                    }
                }
            });
        }
    }
}
