/*
 * Shows one expense, travel or loan approval record passed in by the previous screen, lets the
 * reviewer change its departments, company, person, account code, cash flow and extra amount, then
 * saves it or opens the approval preview dialog. The type extra picks the title, which option
 * lists fill the two spinners and which endpoint save() calls. The option lists live in shared
 * AppPaths lists that are fetched once and reused while non-empty. PresenterInterfaceX sends every
 * request and reports back through getDataFromServer: flag 1 is the save result, 2 the cash flows
 * and 3 the account codes. Picker screens return their choice through onActivityResult, which
 * writes it into both the entity and its view.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.CashFlowEntity;
import com.ixrilia.slaughter.module.grpt.entity.DeptEntity;
import com.ixrilia.slaughter.module.grpt.entity.Dict;
import com.ixrilia.slaughter.module.grpt.entity.FybxSpEntity;
import com.ixrilia.slaughter.module.grpt.entity.JfkmClfEntity;
import com.ixrilia.slaughter.module.grpt.entity.JfkmFyEntity;
import com.ixrilia.slaughter.module.grpt.entity.OrgEntity;
import com.ixrilia.slaughter.module.grpt.entity.ZydaJkEntity;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.widget.oa.OneItemEditView;
import com.ixrilia.slaughter.widget.oa.OneItemSpinnerView;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;
import com.ixrilia.slaughter.widget.oa.ShzPreviewDialog;
import com.ixrilia.slaughter.widget.shz.BaseInfoEntity;
import com.ixrilia.slaughter.widget.shz.GetSpinnerSelectCallBack;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.MyEntity;
import com.ixrilia.slaughter.widget.shz.MySpinner;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FybxSpDetailActivity extends BaseActivity implements InterfaceGetElement {
    /**
     * The record under review; spinner listeners, the extra-amount field and the picker results
     * write into it, and a successful save returns it to the caller.
     */
    private FybxSpEntity entity;
    private OneItemTextView deptView;
    private OneItemTextView orgView;
    private OneItemTextView kDeptView;
    private OneItemTextView personView;
    private OneItemSpinnerView ccodeView;
    private MySpinner ccodeSpinner;
    private TextView previewButton;
    private OneItemSpinnerView cashflowView;
    private MySpinner cashflowSpinner;
    private PresenterInterfaceX presenter;
    private OneItemEditView hfMoneyView;
    /**
     * One of "feespecial", "feebx" or "feejk"; any other value leaves the title unset, loads no
     * lists and saves with empty account and cash-flow fields.
     */
    private String type;
    private TextView saveButton;

    /**
     * Opens the invoice list for this record, passing id_key as a String through the + ""
     * conversion; the bar text for it is set only for the two reimbursement types.
     */
    @Override
    protected void onBarFirstClick() {
        Bundle bundle = new Bundle();
        bundle.putString("id_key", entity.getId_key() + "");
        navigateTo(FybxspDzfpActivity.class, bundle);
    }

    @Override
    public void initData(Bundle bundle) {
        // Needs the launching Intent to carry extras with both "bx_sp_entity" and "type", since
        // getExtras() is dereferenced directly.
        entity = (FybxSpEntity) getIntent().getExtras().getSerializable("bx_sp_entity");
        DebugLog.log("entity:" + entity);
        presenter = new PresenterInterfaceX(this, this);
        type = getIntent().getExtras().getString("type");
        if ("feespecial".equals(type)) {
            setTitleBar("费用报销审批", 0);
        } else if ("feebx".equals(type)) {
            setTitleBar("差旅费报销审批", 0);
        } else if ("feejk".equals(type)) {
            setTitleBar("借款审批", 0);
        }
        saveButton = findViewById(R.id.fybxsp_save);
        previewButton = findViewById(R.id.yfbxsp_ty);
        deptView = findViewById(R.id.dept_rz);
        orgView = findViewById(R.id.dept_jkrz);
        kDeptView = findViewById(R.id.dept_kh);
        personView = findViewById(R.id.dept_msg);
        // Loan approvals get no invoice button text, because invoices belong to reimbursements
        // only.
        if ("feespecial".equals(type) || "feebx".equals(type)) {
            commonBar.setRightText("电子发票");
        }
        ((OneItemTextView) findViewById(R.id.s_no)).setValue(entity.getS_no());
        ((OneItemTextView) findViewById(R.id.s_date)).setValue(entity.getS_date());
        ((OneItemTextView) findViewById(R.id.m_dept_nm)).setValue(entity.getM_dept_nm());
        ((OneItemTextView) findViewById(R.id.staff_nm)).setValue(entity.getStaff_nm());
        ((TextView) findViewById(R.id.title)).setText(entity.getTitle());
        OneItemTextView reasonView = findViewById(R.id.money_reason);
        reasonView.setName(entity.getMoney_reason());
        reasonView.setValue(entity.getS_content());
        OneItemTextView moneyView = findViewById(R.id.money_text);
        moneyView.setName(entity.getMoney_text());
        moneyView.setValueDouble(entity.getS_money());
        hfMoneyView = findViewById(R.id.hf_money);
        hfMoneyView.setValueDouble(entity.getHf_money());
        // The same isVisiable flag shows or hides four rows: extra amount, department, company and
        // cost department; the person row is always shown.
        if(entity.isVisiable()){
            hfMoneyView.setVisibility(View.VISIBLE);
        }else{
            hfMoneyView.setVisibility(View.GONE);
        }
        // Keeps the entity's hf_money in step with typing, although save() reads the field's
        // current text directly.
        hfMoneyView.setValueChanged(new OneItemEditView.OnValueChangedListener() {
            @Override
            public void onValueChanged(OneItemEditView v, String value) {
                entity.setHf_money(value);
            }
        });
        deptView.setValue(entity.getDept_nm());
        if(entity.isVisiable()){
            deptView.setVisibility(View.VISIBLE);
        }else{
            deptView.setVisibility(View.GONE);
        }
        orgView.setValue(entity.getOrg_name());
        if(entity.isVisiable()){
            orgView.setVisibility(View.VISIBLE);
        }else{
            orgView.setVisibility(View.GONE);
        }
        kDeptView.setValue(entity.getK_dept_nm());
        if(entity.isVisiable()){
            kDeptView.setVisibility(View.VISIBLE);
        }else{
            kDeptView.setVisibility(View.GONE);
        }
        personView.setValue(entity.getCperson_nm());

        ccodeView = findViewById(R.id.oneitem_jfkm);
        ccodeSpinner = ccodeView.getSpinner();
        // The stored code is set here before any list is attached; initViews fills the list
        // afterwards, from the cache or after a request.
        ccodeSpinner.setValue(entity.getCcode());
        ccodeSpinner.setValueChanged(new MySpinner.OnValueChanged() {
            @Override
            public void onValueChanged(MySpinner s, String id) {
                entity.setCcode(id);
            }
        });
        cashflowView = findViewById(R.id.cashflow);
        cashflowSpinner = cashflowView.getSpinner();
        cashflowSpinner.setValue(entity.getCashflow());
        cashflowSpinner.setValueChanged(new MySpinner.OnValueChanged() {
            @Override
            public void onValueChanged(MySpinner s, String id) {
                entity.setCashflow(id);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fybx_sp_detail;
    }

    /**
     * Uses type and both spinners, so initData must have run first; an empty shared list means not
     * yet fetched and triggers a request, anything else is reused as is.
     */
    @Override
    protected void initViews() {
        //初始化现金流量
        if ("feespecial".equals(type)) {
            if (AppPaths.feeSpecialCashFlows.size() == 0) {
                loadCashFlows();
            } else {
                cashflowSpinner.setList(AppPaths.feeSpecialCashFlows);
            }
        } else if ("feebx".equals(type)) {
            if (AppPaths.feeBxCashFlows.size() == 0) {
                loadCashFlows();
            } else {
                cashflowSpinner.setList(AppPaths.feeBxCashFlows);
            }
        }

        //初始化报销科目
        if ("feespecial".equals(type)) {
            // Expense and travel reimbursements ask the same endpoint for codes but parse them as
            // different item classes, hence two loaders.
            if (AppPaths.feeSpecialCcodes.size() == 0) {
                loadCcodeFee();
            } else {
                ccodeSpinner.setList(AppPaths.feeSpecialCcodes);
            }
        } else if ("feebx".equals(type)) {
            if (AppPaths.feeBxCcodes.size() == 0) {
                loadCcodeTravel();
            } else {
                ccodeSpinner.setList(AppPaths.feeBxCcodes);
            }
        } else if ("feejk".equals(type)) {
            // Loan approvals need no request: the two fixed options are built locally once, and
            // later screens reuse the shared list.
            if (AppPaths.feeJkCcodes.size() == 0) {
                JfkmClfEntity pettyCash = new JfkmClfEntity();
                pettyCash.setCcode("12210401");
                pettyCash.setCcode_nm("备用金");
                JfkmClfEntity loan = new JfkmClfEntity();
                loan.setCcode("12210402");
                loan.setCcode_nm("借款");
                // Added as loan first, then petty cash, so the loan entry is the first choice in
                // the spinner.
                AppPaths.feeJkCcodes.add(loan);
                AppPaths.feeJkCcodes.add(pettyCash);
            }
            ccodeSpinner.setList(AppPaths.feeJkCcodes);
        }
    }

    /**
     * Request codes tie each picker to a case in onActivityResult: 1 department, 2 cost
     * department, 3 person, 4 company.
     */
    @Override
    protected void initListeners() {
        deptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dept_type", "dept");
                bundle.putString("org_code", entity.getOrg_code());
                navigateForResult(DeptListActivity.class, bundle, 1);
            }
        });
        orgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateForResult(CompanyListActivity.class, 4);
            }
        });
        kDeptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dept_type", "k_dept");
                bundle.putString("org_code", entity.getK_org_code());
                navigateForResult(DeptListActivity.class, bundle, 2);
            }
        });
        personView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The person picker is filtered by the cost-side company code, the same one used
                // for the cost department picker.
                bundle.putString("org_code", entity.getK_org_code());
                navigateForResult(ZydaActivity.class, bundle, 3);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        findViewById(R.id.yfbxsp_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 1 and the record's id_key identify what the dialog acts on; type is
                // passed through as well.
                ShzPreviewDialog.ShzPreviewBuilder builder = new ShzPreviewDialog.ShzPreviewBuilder(FybxSpDetailActivity.this, 1, type, entity.getId_key());
                builder.create().show();
                builder.setResultListener(new ShzPreviewDialog.ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // Closes with result code 3 whatever isSuccess is, so the caller sees the
                        // same result for both outcomes.
                        setResult(3);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void getDataFromServer(Object object, int interfaceFlag, int isSuccessd) {
        switch (interfaceFlag) {
            case 1:
                // Flag 1 is the save reply; only the string "true" counts as success, and any
                // other value keeps the screen open.
                MyEntity flag = (MyEntity) object;
                if ("true".equals(flag.flag)) {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bx_sp_entity", entity);
                    intent.putExtras(bundle);
                    // Returns the edited entity under the same key it arrived with, so the caller
                    // can read back the changes.
                    setResult(1, intent);
                    finish();
                } else {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if ("feespecial".equals(type)) {
                    // Flag 2 replaces the shared cash-flow cache with the server list, so other
                    // screens of the same type reuse it.
                    BaseInfoEntityX cashflowEntity = (BaseInfoEntityX) object;
                    AppPaths.feeSpecialCashFlows.clear();
                    AppPaths.feeSpecialCashFlows.addAll(cashflowEntity.info);
                    cashflowSpinner.setList(AppPaths.feeSpecialCashFlows);
                } else if ("feebx".equals(type)) {
                    BaseInfoEntityX cashflowEntity = (BaseInfoEntityX) object;
                    AppPaths.feeBxCashFlows.clear();
                    AppPaths.feeBxCashFlows.addAll(cashflowEntity.info);
                    cashflowSpinner.setList(AppPaths.feeBxCashFlows);
                }
                break;
            case 3:
                if ("feespecial".equals(type)) {
                    BaseInfoEntityX baseInfoEntityX = (BaseInfoEntityX) object;
                    AppPaths.feeSpecialCcodes.clear();
                    // A new, unfilled entry goes in ahead of the server items, so index 0 of the
                    // list is never a server code.
                    AppPaths.feeSpecialCcodes.add(new JfkmFyEntity());
                    AppPaths.feeSpecialCcodes.addAll(baseInfoEntityX.info);
                    ccodeSpinner.setList(AppPaths.feeSpecialCcodes);
                } else if ("feebx".equals(type)) {
                    BaseInfoEntityX baseInfoEntityX = (BaseInfoEntityX) object;
                    AppPaths.feeBxCcodes.clear();
                    AppPaths.feeBxCcodes.add(new JfkmClfEntity());
                    AppPaths.feeBxCcodes.addAll(baseInfoEntityX.info);
                    ccodeSpinner.setList(AppPaths.feeBxCcodes);
                }
                break;
        }

    }


    /**
     * The reply comes back on flag 2, with items parsed as CashFlowEntity inside BaseInfoEntityX.
     */
    private void loadCashFlows() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        presenter.getTypeObject("Audit/queryCashFlow", BaseInfoEntityX.class, map, 2, CashFlowEntity.class);
    }


    private void loadCcodeFee() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        presenter.getTypeObject("Audit/queryCcode", BaseInfoEntityX.class, params, 3, JfkmFyEntity.class);
    }

    private void loadCcodeTravel() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        presenter.getTypeObject("Audit/queryCcode", BaseInfoEntityX.class, params, 3, JfkmClfEntity.class);
    }

    //按编码查找下拉项对应的字典
    private Dict findSelectedDict(List<? extends GetSpinnerSelectCallBack> list, String id) {
        // Returns the Dict of the first item whose compare key equals id; items with a null key
        // are skipped, and a null or unmatched id gives null.
        for (GetSpinnerSelectCallBack entity : list) {
            String cmp = entity.getCompare();
            if (cmp != null && cmp.equals(id)) {
                return (Dict) entity.getSelect();
            }
        }
        return null;
    }

    /**
     * Builds a JSON string of fields under the single "data" parameter; the reply comes back on
     * flag 1 in getDataFromServer.
     */
    private void save() {
        Map<String, Object> data = new HashMap<>();
        Dict cfDict = null;
        Dict ccDict = null;
        if (type.equals("feejk")) {//借款审批保存
            data.put("id_key", entity.getId_key());
            data.put("org_code", entity.getOrg_code());
            data.put("org_name", entity.getOrg_name());
            data.put("cperson_id", entity.getCperson_id());
            data.put("cperson_nm", entity.getCperson_nm());
            // For loans the account code is looked up in the fixed two-item list by the code the
            // spinner stored in the entity.
            cfDict = findSelectedDict(AppPaths.feeJkCcodes, entity.getCcode());
            // With no match, for example when no code was chosen, the loan code and name are sent,
            // the same values as the first list entry.
            if (cfDict == null) {
                data.put("ccode", "12210402");
                data.put("ccode_nm", "借款");
            } else {
                data.put("ccode", cfDict.getId());
                data.put("ccode_nm", cfDict.getName());
            }
            Map<String, String> params = new HashMap<>();
            params.put("data", RequestUtils.getGson().toJson(data));
            presenter.getObject("Audit/updateBorrowCwAuditId", MyEntity.class, params, 1);
        } else {
            // Each reimbursement type looks its code and cash flow up in its own cached lists; ids
            // missing from those lists give null.
            switch (type) {
                case "feespecial":
                    cfDict = findSelectedDict(AppPaths.feeSpecialCashFlows, entity.getCashflow());
                    ccDict = findSelectedDict(AppPaths.feeSpecialCcodes, entity.getCcode());
                    break;
                case "feebx":
                    cfDict = findSelectedDict(AppPaths.feeBxCashFlows, entity.getCashflow());
                    ccDict = findSelectedDict(AppPaths.feeBxCcodes, entity.getCcode());
                    break;
            }

            data.put("id_key", entity.getId_key());
            data.put("detail_id", entity.getDetail_id() + "");
            // Sends the text currently in the field rather than the entity copy.
            data.put("hf_money", hfMoneyView.getValue());
            data.put("org_code", entity.getOrg_code());
            data.put("org_name", entity.getOrg_name());
            data.put("dept_id", entity.getDept_id() + "");
            data.put("dept_nm", entity.getDept_nm());
            // A null U8 department id is sent as an empty string instead of a JSON null.
            data.put("dept_u8_id", entity.getDept_u8_id() == null ? "" : entity.getDept_u8_id());

            //科目代码、名称
            if (ccDict != null) {
                data.put("ccode", ccDict.getId());
                data.put("ccode_nm", ccDict.getName());
            } else {
                // With no matching entry, code and name go out as empty strings.
                data.put("ccode", "");
                data.put("ccode_nm", "");
            }
            //现金流量
            if (cfDict != null) {
                data.put("cashflow", cfDict.getId());
                data.put("cashflow_nm", cfDict.getName());
            } else {
                data.put("cashflow", "");
                data.put("cashflow_nm", "");
            }

            data.put("k_org_code", entity.getK_org_code());
            data.put("k_org_name", entity.getK_org_name());
            data.put("k_dept_id", entity.getK_dept_id() + "");
            data.put("k_dept_nm", entity.getK_dept_nm());
            data.put("vou_cd", entity.getVou_cd());
            // Catches a matched entry whose name is null, so ccode_nm is always sent as a string.
            if (data.get("ccode_nm") == null) {
                data.put("ccode_nm", "");
            }
            Map<String, String> params = new HashMap<>();
            params.put("data", RequestUtils.getGson().toJson(data));
            DebugLog.log("test:\n" + RequestUtils.getGson().toJson(data));
            // Expense and travel reimbursements share this endpoint; the loan branch uses its own.
            presenter.getObject("Audit/saveReimbursement", MyEntity.class, params, 1);
        }
    }

    /**
     * Only results carrying data are handled and resultCode is ignored; each case reads one
     * Serializable extra and, when it is present, updates the entity fields and the row that shows
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1: {
                    Bundle bundle = data.getExtras();
                    DeptEntity dept = (DeptEntity) bundle.getSerializable("dept_entity");
                    if (dept != null) {
                        entity.setDept_nm(dept.getC_dept_name());
                        // Ids are stored as strings by appending "", so save() sends them in that
                        // form.
                        entity.setDept_id(dept.getC_dept_id() + "");
                        deptView.setValue(dept.getC_dept_name());
                    }
                }
                break;
                case 2: {
                    Bundle bundle = data.getExtras();
                    DeptEntity dept = (DeptEntity) bundle.getSerializable("dept_entity");
                    if (dept != null) {
                        entity.setK_dept_nm(dept.getC_dept_name());
                        entity.setK_dept_id(dept.getC_dept_id() + "");
                        kDeptView.setValue(dept.getC_dept_name());
                    }
                }
                break;
                case 3: {
                    Bundle bundle = data.getExtras();
                    ZydaJkEntity person = (ZydaJkEntity) bundle.getSerializable("ZYDA_ENTITY");
                    if (person != null) {
                        // The person code becomes the entity's cperson_id, sent as such by the
                        // loan save.
                        entity.setCperson_id(person.getCpersoncode() + "");
                        entity.setCperson_nm(person.getCpersonname());
                        personView.setValue(person.getCpersonname());
                    }
                }
                break;
                case 4: {
                    Bundle bundle = data.getExtras();
                    OrgEntity org = (OrgEntity) bundle.getSerializable("company_entity");

                    if (org != null) {
                        entity.setOrg_name(org.getOrg_name());
                        entity.setOrg_code(org.getOrg_code());
                        orgView.setValue(org.getOrg_name());
                    }
                }
                break;
            }

        }
    }
}
