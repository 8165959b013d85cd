/*
 * Shows the details of one loan document, found by the id_key extra. initData binds the nine text
 * rows and sends a single request; getDataFromServer fills them from the reply. The reply is not
 * checked for flag or success, and a null reply or null info leaves every row unchanged.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.JkDjckEntity;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;
import com.ixrilia.slaughter.widget.shz.BaseInfoEntityX1;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only screen: initListeners wires nothing, and the rows are filled only from the server
 * reply.
 */
public class JkDjckActivity extends BaseActivity implements InterfaceGetElement {
    private OneItemTextView invoiceNumView, jkDateView, mDeptView,
            staffView, moneyView, reasonView, orgNameView, cpersonView,
            ccodeView;
    private PresenterInterfaceX presenter;
    private String idKey;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PresenterInterfaceX(this, this);
        invoiceNumView = (OneItemTextView) findViewById(R.id.ot_invoice_num);
        jkDateView = (OneItemTextView) findViewById(R.id.ot_jk_date);
        mDeptView = (OneItemTextView) findViewById(R.id.ot_m_dept_nm);
        staffView = (OneItemTextView) findViewById(R.id.ot_staff_name);
        moneyView = (OneItemTextView) findViewById(R.id.ot_money);
        reasonView = (OneItemTextView) findViewById(R.id.ot_reason);
        orgNameView = (OneItemTextView) findViewById(R.id.ot_org_name);
        cpersonView = (OneItemTextView) findViewById(R.id.ot_cperson_nm);
        ccodeView = (OneItemTextView) findViewById(R.id.ot_ccode_nm);
        // Reads id_key straight from the Intent; a missing extra gives null, which is still put
        // into the request.
        idKey = getIntent().getStringExtra("id_key");
        Map<String, String> params = new HashMap<>();
        params.put("id_key", idKey);
        // Unlike the other requests, this call passes no flag, and the reply expects a single
        // object in info, parsed as JkDjckEntity, rather than a list.
        presenter.getTypeObject("Audit/queryBorrowInfo", BaseInfoEntityX1.class, params, JkDjckEntity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jk_djck;
    }

    @Override
    protected void initViews() {
        setTitleBar("借款单据明细", 0);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void getDataFromServer(Object object, int interfaceFlag, int isSuccessd) {
        // Every reply is handled the same way, since this screen makes only one request.
        BaseInfoEntityX1 jkDjckEntity = (BaseInfoEntityX1) object;
        if (jkDjckEntity != null && jkDjckEntity.info != null) {
            // info is cast to JkDjckEntity for each row; the values are shown as received, with no
            // formatting.
            invoiceNumView.setValue(((JkDjckEntity) jkDjckEntity.info).getInvoice_num());
            jkDateView.setValue(((JkDjckEntity) jkDjckEntity.info).getJk_date());
            mDeptView.setValue(((JkDjckEntity) jkDjckEntity.info).getM_dept_nm());
            staffView.setValue(((JkDjckEntity) jkDjckEntity.info).getStaff_name());
            moneyView.setValue(((JkDjckEntity) jkDjckEntity.info).getMoney());
            reasonView.setValue(((JkDjckEntity) jkDjckEntity.info).getReason());
            orgNameView.setValue(((JkDjckEntity) jkDjckEntity.info).getOrg_name());
            cpersonView.setValue(((JkDjckEntity) jkDjckEntity.info).getCperson_nm());
            ccodeView.setValue(((JkDjckEntity) jkDjckEntity.info).getCcode_nm());
        }
    }
}
