/*
 * Form screen that creates (openType 1) or edits (openType 2) one elimination record for a single
 * individual, with the mode taken from the starting Intent. initLayout reads the mode and the item
 * to edit. initViews fills the date, type and dorm pickers and, in modify mode, preloads the form.
 * initPresenter wires the clicks, and picking an individual opens OneNoActivity, whose result sets
 * oneNoItem. Both save buttons validate through showAddSuccess, then send JSON built from the
 * shared masterParams and detailParams maps, and onEntity handles the responses by request code.
 * The static PushMessageService.zrDormEnabled switches the target-dorm input between a spinner and
 * a MineDormView.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.OneNoItem;
import com.ixrilia.slaughter.bean.TTRecordEntity;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TTZZNewRecordActivity extends BaseFormActivity {
    private MineEdLlView oneNoView, dormView, dateView, disuseTypeView, inDormView, remarksView;
    private MineDormView zrDormView;
    /**
     * Record being edited. It is non-null only when the Intent carried modifyItem, and fillForm
     * and buildUpdateParams both dereference it.
     */
    private TTRecordEntity.TTRecordItem modifyItem;
    private Map<String, String> submitParams = new HashMap<>();
    private Map<String, String> updateParams = new HashMap<>();
    /**
     * The master and details maps are fields shared by both builders, so keys written by an
     * earlier call stay unless a later call overwrites them.
     */
    private Map<String, String> masterParams = new HashMap<>();
    private Map<String, String> detailParams = new HashMap<>();
    private String date;
    /**
     * Individual chosen through OneNoActivity or a code 15 response; buildSaveParams reads its
     * dorm, pig type and ids.
     */
    private one_no_item oneNoItem;
    private TextView saveButton;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_ttzznew_record);
        // Defaults to -1, which matches neither mode: the individual field is then not clickable
        // and the save button sends nothing.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (TTRecordEntity.TTRecordItem) getIntent().getSerializableExtra("modifyItem");
        scanType = 1;
        // In edit mode the selection points at the record's vou_id.
        if (modifyItem != null) {
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getVou_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        oneNoView = (MineEdLlView) findViewById(R.id.tt_new_zz_record_one);
        dormView = (MineEdLlView) findViewById(R.id.tt_new_zz_record_tt_dorm);
        dateView = (MineEdLlView) findViewById(R.id.tt_new_zz_record_date);
        disuseTypeView = (MineEdLlView) findViewById(R.id.tt_new_zz_record_type);
        inDormView = (MineEdLlView) findViewById(R.id.tt_new_zz_record_in_dorm);
        remarksView = (MineEdLlView) findViewById(R.id.tt_new_zz_record_remarks);
        saveButton = (TextView) findViewById(R.id.breed_save);
        dormView.setUnableClick(true);
        //初始化日期
        date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        dateView.getTextView().setText(date);
        //初始化淘汰类型
        if (DictTables.sowStatusTypes.size() == 0)
            requestElimiTypes();
        else
            fillSpinner(disuseTypeView.getSpinner(), buildDiscountTypeList());
        //初始化转群转入栏舍
        fillSpinner(inDormView.getSpinner(), buildDormList());
        initZrDormView();
        //初始化修改界面
        if (openType == 2) {
            MineTitleView titleView = (MineTitleView) findViewById(R.id.mine_title);
            titleView.setTitleName("\u4fee\u6539\u79cd\u732a\u6dd8\u6c70");
            fillForm();
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        dateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDictPicker(dateView, date);
            }
        });
        // Only create mode lets the user pick the individual, through OneNoActivity with viewType
        // 5 and request code 1.
        if (openType == 1) {
            oneNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(TTZZNewRecordActivity.this, OneNoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putInt("viewType", 5);
                    i.putExtras(bd);
                    startActivityForResult(i, 1);
                }
            });
        } else {
            oneNoView.setUnableClick(true);
        }

        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save-and-add acts only in create mode and uses request code 16, whose success
                // response clears the form for the next entry.
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveBoarElimi", addResult, buildSaveParams(), 16);
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showAddSuccess()) {
                    // Code 1 saves a new record and code 2 updates the edited one; any other mode
                    // sends nothing.
                    switch (openType) {
                        case 1:
                            requester.request("saveBoarElimi", addResult, buildSaveParams(), 1);
                            break;
                        case 2:
                            requester.request("updateBoarElimi", resultEntity, buildUpdateParams(), 2);
                            break;
                    }
                }
            }
        });
    }


    /**
     * Returns false after a dialog for the first failed check, in this order: the session user's
     * id_key equal to the fixed value, an empty individual in create mode, a chosen individual
     * without pig type, an empty date, a missing target dorm, and an unselected elimination type.
     * A spinner code of "-1" counts as no selection.
     */
    private boolean showAddSuccess() {
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3).setTitleText("您是测试帐号，不允许数据操作！").show();
            return false;
        }

        if (TextUtils.isEmpty(oneNoView.getTextView().getText().toString()) && openType == 1) {
            new SweetAlertDialog(this, 1).setTitleText("个体号不能为空").show();
            return false;
        }

        if ((oneNoItem != null) && TextUtils.isEmpty(oneNoItem.getZ_pig_type())) {
            new SweetAlertDialog(this, 1).setTitleText("该个体号猪只类型为空,请维护!").show();
            return false;
        }

        if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("日期不能为空").show();
            return false;
        }

        // The target-dorm input checked here follows zrDormEnabled, the same switch initZrDormView
        // uses to decide which input is visible.
        if (PushMessageService.zrDormEnabled) {
            if (TextUtils.isEmpty(zrDormView.getDormId())) {
                new SweetAlertDialog(this, 1).setTitleText("转入舍栏不能为空").show();
                return false;
            }
        } else {
            if (((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, 1).setTitleText("转入舍栏不能为空").show();
                return false;
            }
        }

        if (((LabelItem) disuseTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
            new SweetAlertDialog(this, 1).setTitleText("淘汰类型不能为空").show();
            return false;
        }
        return true;
    }

    private void initZrDormView() {
        zrDormView = (MineDormView) findViewById(R.id.mine_dorm_r);
        if (PushMessageService.zrDormEnabled) {
            zrDormView.setVisibility(View.VISIBLE);
            zrDormView.setTvText("转入舍栏：");
            inDormView.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner entries are matched by code. The dorm loop stops at its first match, while the type
     * loop keeps going, so the last matching type code wins.
     */
    private void fillForm() {
        oneNoView.getTextView().setText(modifyItem.getZ_one_no_nm());
        dormView.getTextView().setText(modifyItem.getZ_dorm_nm());
        dateView.getTextView().setText(modifyItem.getZ_die_date());
        ArrayList<LabelItem> discountTypes = buildDiscountTypeList();
        for (int i = 0; i < discountTypes.size(); i++) {
            if (discountTypes.get(i).getCode().equals(modifyItem.getZ_disuse_type())) {
                disuseTypeView.getSpinner().setSelection(i, true);
            }
        }
        int num = modifyItem.getZ_zr_dorm();
        ArrayList<LabelItem> items = buildDormList();
        for (int i = 0; i < items.size(); i++) {
            // Each dorm code is parsed as an int to compare it with the stored z_zr_dorm.
            if (Integer.parseInt(items.get(i).getCode()) == num) {
                inDormView.getSpinner().setSelection(i, true);
                break;
            }
        }
        remarksView.getEditText().setText(modifyItem.getZ_rems());
        if (PushMessageService.zrDormEnabled) {
            zrDormView.setDormId(modifyItem.getZ_zr_dorm() + "");
            zrDormView.setText(modifyItem.getZ_zr_dorm_nm());
        }
    }

    /**
     * Builds the create request. The master map holds the session org and user, the picked
     * individual's current dorm and pig type, the chosen target dorm, type, date and remarks, plus
     * fixed flags such as z_number "1". The details map holds the individual's ids and its
     * z_dq_ycts and z_dq_tc values. It dereferences oneNoItem, so an individual must already be
     * set.
     */
    private Map<String, String> buildSaveParams() {
        //主表参数
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterParams.put("z_if_group", "1");
        masterParams.put("z_dorm", oneNoItem.getZ_dq_dorm());
        masterParams.put("z_zr_dorm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterParams.put("z_disuse_type_nm", ((LabelItem) disuseTypeView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_disuse_cause_nm", "");
        masterParams.put("audit_mark", "0");
        masterParams.put("z_jz", "0");
        masterParams.put("z_org_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        masterParams.put("z_die_date", dateView.getTextView().getText().toString());
        masterParams.put("z_dorm_nm", oneNoItem.getZ_dq_dorm_nm());
        masterParams.put("z_dorm_nm_AUTO", "");
        masterParams.put("z_zr_dorm_nm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getLabel().toString());
        masterParams.put("z_disuse_type", ((LabelItem) disuseTypeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_disuse_cause", "");
        masterParams.put("z_number", "1");
        masterParams.put("z_weight", "");
        masterParams.put("z_rems", remarksView.getEditText().getText().toString());
        masterParams.put("z_lead_audits", "0");
        masterParams.put("z_pig_type", oneNoItem.getZ_pig_type());
        masterParams.put("z_disuse_way", "2");

        //动态获取转入栏舍、名称
        if (PushMessageService.zrDormEnabled) {
            masterParams.put("z_zr_dorm", zrDormView.getDormId());
            masterParams.put("z_zr_dorm_nm", zrDormView.getDormName());
        }

        //明细表参数
        detailParams.put("z_source", "1");
        detailParams.put("id_key", "");
        detailParams.put("z_one_no", oneNoItem.getId_key());
        detailParams.put("z_one_no_nm", oneNoItem.getZ_one_no());
        detailParams.put("z_yctc", oneNoItem.getZ_dq_ycts());
        detailParams.put("z_tc", oneNoItem.getZ_dq_tc());


        submitParams.put("master", RequestUtils.toJsonString(masterParams, 0));
        submitParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        return submitParams;
    }


    /**
     * Builds the update request. Most master fields are copied from modifyItem, while date, type,
     * target dorm and remarks come from the form. Both z_mz_number and z_number take the stored
     * z_number. The request also adds app = android_tt_zz next to master and details.
     */
    private Map<String, String> buildUpdateParams() {
        masterParams.put("id_key", modifyItem.getVou_id());
        masterParams.put("z_record_num", modifyItem.getZ_record_num());
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_org_id", modifyItem.getZ_org_id() + "");
        masterParams.put("z_if_group", modifyItem.getZ_if_group() + "");
        masterParams.put("z_dorm", modifyItem.getZ_dorm() + "");
        masterParams.put("z_zxr", modifyItem.getZ_zxr() + "");
        masterParams.put("z_zxr_nm", modifyItem.getZ_zxr_nm());
        masterParams.put("z_disuse_cause_nm", modifyItem.getZ_disuse_cause_nm());
        masterParams.put("z_jz", modifyItem.getZ_jz() + "");
        masterParams.put("z_org_nm", modifyItem.getZ_org_nm());
        masterParams.put("z_dorm_nm", modifyItem.getZ_dorm_nm());
        masterParams.put("z_disuse_cause", modifyItem.getZ_disuse_cause());
        masterParams.put("z_mz_number", modifyItem.getZ_number());
        masterParams.put("z_number", modifyItem.getZ_number());
        masterParams.put("z_weight", modifyItem.getZ_weight());
        masterParams.put("z_lead_audits", modifyItem.getZ_lead_audits() + "");
        masterParams.put("z_pig_type", modifyItem.getZ_pig_type());
        masterParams.put("z_die_date", dateView.getTextView().getText().toString());
        masterParams.put("z_disuse_type", ((LabelItem) disuseTypeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_disuse_type_nm", ((LabelItem) disuseTypeView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("audit_mark", "0");
        masterParams.put("z_zr_dorm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());//修改转入舍栏
        masterParams.put("z_zr_dorm_nm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getLabel());//修改转入舍栏名称
        masterParams.put("z_rems", remarksView.getEditText().getText().toString());
        masterParams.put("z_disuse_way", modifyItem.getZ_disuse_way());


        detailParams.put("z_source", "1");
        //动态获取转入栏舍、名称
        if (PushMessageService.zrDormEnabled) {
            masterParams.put("z_zr_dorm", zrDormView.getDormId());
            masterParams.put("z_zr_dorm_nm", zrDormView.getDormName());
        }
        detailParams.put("id_key", modifyItem.getId_key());
        detailParams.put("vou_id", modifyItem.getVou_id());
        detailParams.put("z_one_no", modifyItem.getZ_one_no() + "");
        detailParams.put("z_one_no_nm", modifyItem.getZ_one_no_nm());
        detailParams.put("z_yctc", modifyItem.getZ_yctc() + "");
        detailParams.put("z_tc", modifyItem.getZ_tc() + "");


        updateParams.put("master", RequestUtils.toJsonString(masterParams, 0));
        updateParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        updateParams.put("app", "android_tt_zz");
        return updateParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent with data is read as the OneNoActivity result, whatever the request
        // code; a result without data leaves the form unchanged.
        if (data != null) {
            oneNoItem = data.getExtras().getParcelable("one_noVO");
            oneNoView.getTextView().setText(oneNoItem.getZ_one_no());
            dormView.getTextView().setText(oneNoItem.getZ_dq_dorm_nm());
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        // Every response first passes through super.onEntity. Code 6 fills the elimination types,
        // code 16 is save-and-add, and code 15 is an individual lookup.
        switch (requestCode) {
            case 6:
                fillSpinner(disuseTypeView.getSpinner(), buildDiscountTypeList());
                // Reselects the edited record's type now that the type list has been filled.
                if (openType == 2) {
                    ArrayList<LabelItem> discountTypes = buildDiscountTypeList();
                    for (int i = 0; i < discountTypes.size(); i++) {
                        if (discountTypes.get(i).getCode().equals(modifyItem.getZ_disuse_type())) {
                            disuseTypeView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;
            case 16:
                // On success, the first returned item is sent for audit with code 23 and the form
                // inputs are reset for another entry; the date field keeps its value.
                if ("true".equals(entity.flag)) {
                    AddResultInfo addResultInfo = (AddResultInfo) entity;
                    requestAudit(addResultInfo.info.get(0), 23);
                    oneNoView.getTextView().setText("");
                    dormView.getTextView().setText("");
                    disuseTypeView.getSpinner().setSelection(0, true);
                    inDormView.getSpinner().setSelection(0, true);
                    remarksView.getEditText().setText("");
                    zrDormView.setText("");
                }
                break;
            case 15:
                OneNoItem item = (OneNoItem) entity;
                // An empty lookup result leaves the current individual unchanged.
                if (item.info.size() != 0) {
                    oneNoItem = item.info.get(0);
                    oneNoView.getTextView().setText(oneNoItem.getZ_one_no());
                    dormView.getTextView().setText(oneNoItem.getZ_dq_dorm_nm());
                }
                break;


        }
    }
}
