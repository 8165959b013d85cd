/*
 * Shows the read-only detail of one travel-expense record. initData reads the record id from the
 * launching intent under id_key and binds thirteen labelled text views. initViews then sends that
 * id to Audit/queryTravelInfoId through the presenter. The reply arrives in getDataFromServer,
 * which copies each field of the ClfDjckEntity into its view. initData must run first so that the
 * id and the views exist when the request is sent and the reply is shown.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.ClfDjckEntity;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;
import com.ixrilia.slaughter.widget.shz.BaseInfoEntityX1;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.HashMap;
import java.util.Map;

//差旅费单据查看
public class ClfDjckActivity extends BaseActivity implements InterfaceGetElement {
    private OneItemTextView invoiceNum;
    private OneItemTextView invoiceDate;
    private OneItemTextView deptNm;
    private OneItemTextView staffNm;
    private OneItemTextView money;
    private OneItemTextView hfMoney;
    private OneItemTextView orgName;
    private OneItemTextView kOrgName;
    private OneItemTextView deptNmAlt;
    private OneItemTextView kDeptNm;
    private OneItemTextView ccodeNm;
    private OneItemTextView cashflowNm;
    private OneItemTextView remark;
    private PresenterInterfaceX presenter;
    private String recordId;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PresenterInterfaceX(this, this);
        // Null if the launcher put no id_key extra. Whatever value it holds is sent unchanged as
        // the only request parameter.
        recordId = getIntent().getStringExtra("id_key");
        remark = findViewById(R.id.tv_s_remark);
        cashflowNm = findViewById(R.id.tv_cashflow_nm);
        ccodeNm = findViewById(R.id.tv_ccode_nm);
        kDeptNm = findViewById(R.id.tv_k_dept_nm);
        deptNmAlt = findViewById(R.id.tv_dept_nm1);
        kOrgName = findViewById(R.id.tv_k_org_name);
        orgName = findViewById(R.id.tv_org_name);
        hfMoney = findViewById(R.id.tv_hf_money);
        money = findViewById(R.id.tv_money);
        staffNm = findViewById(R.id.tv_staff_nm);
        deptNm = findViewById(R.id.tv_dept_nm);
        invoiceDate = findViewById(R.id.tv_invoice_date);
        invoiceNum = findViewById(R.id.tv_invoice_num);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clf_djck;
    }

    @Override
    protected void initViews() {
        setTitleBar("差旅费单据明细", 0);
        Map<String, String> map = new HashMap<>();
        map.put("id_key", recordId);
        // BaseInfoEntityX1 is the wrapper type the reply is parsed into, and ClfDjckEntity is the
        // type of its info field. This is why getDataFromServer casts first the response and then
        // response.info.
        presenter.getTypeObject("Audit/queryTravelInfoId", BaseInfoEntityX1.class, map, ClfDjckEntity.class);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void getDataFromServer(Object data, int type, int code) {
        BaseInfoEntityX1 response = (BaseInfoEntityX1) data;
        // A null response, or one without info, leaves every view as the layout set it, and no
        // message is shown. Otherwise each of the thirteen views receives one getter's value from
        // the same entity.
        if (response != null && response.info != null) {
            invoiceNum.setValue(((ClfDjckEntity) response.info).getInvoice_num());
            invoiceDate.setValue(((ClfDjckEntity) response.info).getInvoice_date());
            deptNm.setValue(((ClfDjckEntity) response.info).getDept_nm());
            staffNm.setValue(((ClfDjckEntity) response.info).getStaff_nm());
            money.setValue(((ClfDjckEntity) response.info).getMoney());
            hfMoney.setValue(((ClfDjckEntity) response.info).getHf_money());
            orgName.setValue(((ClfDjckEntity) response.info).getOrg_name());
            kOrgName.setValue(((ClfDjckEntity) response.info).getK_org_name());
            deptNmAlt.setValue(((ClfDjckEntity) response.info).getDept_nm());
            kDeptNm.setValue(((ClfDjckEntity) response.info).getK_dept_nm());
            ccodeNm.setValue(((ClfDjckEntity) response.info).getCcode_nm());
            cashflowNm.setValue(((ClfDjckEntity) response.info).getCashflow_nm());
            remark.setValue(((ClfDjckEntity) response.info).getS_remark());
        }
    }
}
