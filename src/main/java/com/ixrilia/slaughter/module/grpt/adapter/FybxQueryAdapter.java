/*
 * Lists FybxQueryPag.InfoBean query results in a RecyclerView, choosing which status buttons each
 * card shows from the record's audit mark and cn mark. A tap on the card posts the record as Gson
 * JSON, with its position, under the event tag given to the constructor. The action button posts
 * "fybxtj" or "fybxftj" depending on the label that bind gave it. Each bind resets all four
 * buttons first, because holders are reused across records.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.FybxQueryPag;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FybxQueryAdapter extends BaseRecyclerAdapter<FybxQueryPag.InfoBean> {
    private String logTag = "GrbxAdapterLog";
    private Map<Integer, Boolean> checkStates;
    private String eventTag = "";

    public FybxQueryAdapter(Context context, String eventTag) {
        super(context);
        checkStates = new HashMap<>();
        this.eventTag = eventTag;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FybxViewHolder(inflateItem(R.layout.item_grbx, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FybxViewHolder gHolder = (FybxViewHolder) holder;
        gHolder.bind(position);
    }

    class FybxViewHolder extends BaseViewHolder {
        private TextView titleText;
        private TextView leftText1;
        private TextView leftText2;
        private TextView rightText1;
        private TextView rightText2;
        private Button submitButton, returnButton, approveButton, payButton;

        public FybxViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) getView(R.id.tv_title);
            leftText1 = (TextView) getView(R.id.tv_left1);
            leftText2 = (TextView) getView(R.id.tv_left2);
            rightText1 = (TextView) getView(R.id.tv_right1);
            rightText2 = (TextView) getView(R.id.tv_right2);
            submitButton = (Button) getView(R.id.btn_cz);
            returnButton = (Button) getView(R.id.btn_yth);
            approveButton = (Button) getView(R.id.btn_ysh);
            payButton = (Button) getView(R.id.btn_yfk);
        }

        /**
         * Builds the card from fixed rules. Audit "0" or "2" sets the submit label, and "2" also
         * shows the return button. Audit "9" sets the revert label. Audit "1" with cn "0" shows
         * approve and hides the action button. Cn "1" shows pay and hides the action button.
         */
        public void bind(int position) {
            // The reset comes first because a reused holder still shows the buttons of its
            // previous record.
            returnButton.setVisibility(View.GONE);
            approveButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            final FybxQueryPag.InfoBean info = items.get(position);
            String auditMark = info.getAudit_mark();
            String cnMark = info.getCn_mark();
            // auditMark and cnMark must be non-null, because equals is called on them.
            if (auditMark.equals("0") || auditMark.equals("2")) {
                submitButton.setText("提交");
                if (auditMark.equals("2")) {
                    returnButton.setVisibility(View.VISIBLE);
                }
            } else if (auditMark.equals("9")) {
                submitButton.setText("反提交");
            }
            // These checks run after the label is set and can hide the action button. For example,
            // audit "9" with cn "1" gets the revert label but shows only the pay button.
            if (auditMark.equals("1") && cnMark.equals("0")) {
                approveButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
            if (cnMark.equals("1")) {
                payButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
            titleText.setText(info.getInput_num());
            leftText1.setText("报销金额:" + info.getTotal_money());
            leftText2.setText("录入日期:" + info.getIn_date());
            rightText1.setText("核发金额:" + info.getApprove_money());
            // The payment date label has no value appended.
            rightText2.setText("付款日期:");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole record is sent as a JSON string, together with the position of the
                    // tapped row.
                    EventBus.getDefault().post(new BaseEvent<>(eventTag, new Gson().toJson(info), position));
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event follows the label text that bind set. Any other text matches no
                    // case and posts nothing.
                    switch (submitButton.getText().toString()) {
                        case "提交":
                            EventBus.getDefault().post(new BaseEvent<>("fybxtj", info.getId_key(), info.getInput_num(), position));
                            break;
                        case "反提交":
                            EventBus.getDefault().post(new BaseEvent<>("fybxftj", info.getId_key(), info.getInput_num(), position));
                            break;

                    }
                }
            });
        }
    }
}
