/*
 * Shows one expense-reimbursement record, with header fields in labelled text views and its detail
 * lines in a list placed in a scroll view. initData binds the views and adds an electronic-invoice
 * text button to the action bar. initViews attaches the detail adapter, reads the record id and
 * requests Audit/queryReimbursementId. getDataFromServer fills the header and replaces the detail
 * lines from the FybxDjckEntity reply. The invoice button opens FybxspDzfpActivity with the same
 * id_key.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.module.grpt.entity.FybxDjckEntity;
import com.ixrilia.slaughter.widget.ListViewForScrollView;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;
import com.ixrilia.slaughter.widget.shz.BaseInfoEntityX1;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//费用报销单据查看
public class FybxDjckActivity extends BaseActivity implements InterfaceGetElement {
    private OneItemTextView inputNum;
    private OneItemTextView auditDate;
    private OneItemTextView inDate;
    private OneItemTextView totalMoney;
    private OneItemTextView approveMoney;
    private OneItemTextView makerNm;
    private OneItemTextView lgStaffNm;
    private OneItemTextView orgName;
    private OneItemTextView kOrgName;
    private ListViewForScrollView listView;
    private ListViewDBAdpter adapter;
    /**
     * Detail lines for the list, shared by the row callback and getDataFromServer. They are
     * replaced as a whole on each reply.
     */
    private List<FybxDjckEntity.DetailsEntity> details = new ArrayList<>();
    private PresenterInterfaceX presenter;
    private String recordId;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PresenterInterfaceX(this, this);
        inputNum = findViewById(R.id.ot_input_num);
        auditDate = findViewById(R.id.ot_audit_dt);
        inDate = findViewById(R.id.ot_in_date);
        totalMoney = findViewById(R.id.ot_total_money);
        approveMoney = findViewById(R.id.ot_approve_money);
        makerNm = findViewById(R.id.ot_maker_nm);
        lgStaffNm = findViewById(R.id.ot_lg_staff_nm);
        orgName = findViewById(R.id.ot_org_name);
        kOrgName = findViewById(R.id.ot_k_org_name);
        listView = findViewById(R.id.fybx_djck_list_view);
        setTitleBar("费用单据明细", 0);
        // WRAP_CONTENT width with MATCH_PARENT height makes the label as tall as the action bar's
        // right area. Gravity.CENTER then centres its text vertically inside that area.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView text = new TextView(this);
        text.setText("电子发票");
        // A right padding of 10 dp, converted to pixels for the current screen, keeps the label
        // off the edge.
        text.setPadding(0, 0, RequestUtils.dpToPx(this, 10.0F), 0);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.white));
        // The size is given in sp, so it scales with the user's font-size setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionBarRight.addView(text, lp);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordId is read when the label is tapped, not when the listener is made. It
                // therefore picks up the id that initViews assigns after this method.
                Bundle bundle = new Bundle();
                bundle.putString("id_key", recordId);
                navigateTo(FybxspDzfpActivity.class, bundle);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fybx_djck;
    }

    @Override
    protected void initViews() {
        adapter = new ListViewDBAdpter<>(this, details, R.layout.fybx_djck_list_item);
        // Each row binds seven fields of the DetailsEntity at its position into that row's
        // labelled views.
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View v, int position) {
                FybxDjckEntity.DetailsEntity det = details.get(position);
                OneItemTextView payItem = v.findViewById(R.id.ot_pay_item);
                OneItemTextView money = v.findViewById(R.id.ot_money);
                OneItemTextView appMoney = v.findViewById(R.id.ot_app_money);
                OneItemTextView deptNm = v.findViewById(R.id.ot_dept_nm);
                OneItemTextView kDeptNm = v.findViewById(R.id.ot_k_dept_nm);
                OneItemTextView cashflowNm = v.findViewById(R.id.ot_cashflow_nm);
                OneItemTextView ccodeNm = v.findViewById(R.id.ot_ccode_nm);
                payItem.setValue(det.getPay_item());
                money.setValue(det.getMoney());
                appMoney.setValue(det.getApp_money());
                deptNm.setValue(det.getDept_nm());
                kDeptNm.setValue(det.getK_dept_nm());
                cashflowNm.setValue(det.getCashflow_nm());
                ccodeNm.setValue(det.getCcode_nm());
            }
        });
        listView.setAdapter(adapter);
        // The id is read here rather than in initData. Both the request below and the invoice
        // label use this field.
        recordId = getIntent().getStringExtra("id_key");
        Map<String, String> params = new HashMap<>();
        params.put("id_key", recordId);
        // The reply arrives in getDataFromServer as a BaseInfoEntityX1 whose info holds a
        // FybxDjckEntity.
        presenter.getTypeObject("Audit/queryReimbursementId", BaseInfoEntityX1.class, params, FybxDjckEntity.class);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void getDataFromServer(Object data, int type, int code) {
        BaseInfoEntityX1 response = (BaseInfoEntityX1) data;
        // Without a response or info nothing changes: the header keeps its layout values and the
        // detail list stays as it was.
        if (response != null && response.info != null) {
            inputNum.setValue(((FybxDjckEntity) response.info).getInput_num());
            auditDate.setValue(((FybxDjckEntity) response.info).getAudit_dt());
            inDate.setValue(((FybxDjckEntity) response.info).getIn_date());
            totalMoney.setValue(((FybxDjckEntity) response.info).getTotal_money());
            approveMoney.setValue(((FybxDjckEntity) response.info).getApprove_money());
            makerNm.setValue(((FybxDjckEntity) response.info).getMaker_nm());
            lgStaffNm.setValue(((FybxDjckEntity) response.info).getLg_staff_nm());
            orgName.setValue(((FybxDjckEntity) response.info).getOrg_name());
            kOrgName.setValue(((FybxDjckEntity) response.info).getK_org_name());
            // Clearing before adding makes a repeated reply replace the detail lines instead of
            // appending. notifyDataSetChanged then redraws the list.
            details.clear();
            details.addAll(((FybxDjckEntity) response.info).getDetails());
            adapter.notifyDataSetChanged();
        }
    }
}
