/*
 * Form screen that creates or edits one death record for a single pig, and sends it as a master
 * map plus one detail row. The openType extra picks the mode. In mode 1 the user picks an
 * individual through OneNoActivity or a code 15 reply, and the form posts saveBoarDie. In mode 2
 * the form is filled from the passed record and posts updateBoarDie. The picked record in
 * selectedOneNo, or the passed modifyItem, feeds the parameter builders, and every save must first
 * pass showAddSuccess.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.OneNoItem;
import com.ixrilia.slaughter.bean.SWRecordEntity;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeathZZNewRecordActivity extends BaseFormActivity {
    private MineEdLlView dateView;
    private MineEdLlView oneNoView;
    private MineEdLlView typeView;
    private MineEdLlView remarkView;
    private TextView saveButton;
    /**
     * Record passed in by the caller for editing; it is null when the extra is absent, yet mode 2
     * reads it without a check.
     */
    private SWRecordEntity.SWRecordItem modifyItem;

    private String currentDate;
    /**
     * Set only together with the one-no text (from the picker result or a code 15 reply), so a
     * non-empty one-no field lets buildAddParams read it without a null check.
     */
    private one_no_item selectedOneNo;
    private Map<String, String> addParams = new HashMap<String, String>();
    private Map<String, String> updateParams = new HashMap<String, String>();
    /**
     * masterParams and detailParams are reused on every save, so each builder overwrites the same
     * keys; update-only keys such as z_record_num stay in the map once put.
     */
    private Map<String, String> masterParams = new HashMap<String, String>();
    private Map<String, String> detailParams = new HashMap<String, String>();

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_death_zznew_record);
        // A missing extra gives -1, which matches neither mode, so no one-no listener is set, no
        // save request is sent and no edit fill happens.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (SWRecordEntity.SWRecordItem) getIntent().getSerializableExtra("modifyItem");
        scanType = 1;
        // Only when a record was passed does the base selectedItem get that record's vou_id.
        if (modifyItem != null)
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getVou_id());
    }

    @Override
    public void initViews() {
        super.initViews();
        dateView = (MineEdLlView) findViewById(R.id.death_new_zz_record_date);
        oneNoView = (MineEdLlView) findViewById(R.id.death_new_zz_record_one);
        typeView = (MineEdLlView) findViewById(R.id.death_new_zz_record_type);
        remarkView = (MineEdLlView) findViewById(R.id.death_new_zz_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);
        // Today's date in yyyy-MM-dd is the default; in edit mode fillFromRecord overwrites it
        // with the stored date.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        dateView.getTextView().setText(currentDate);

        // An empty cached type list triggers a request whose code 5 reply fills the spinner in
        // onEntity; otherwise the spinner is filled now from the cache.
        if (DictTables.editionNames.size() == 0) {
            requestDieCauseTypes();
        } else {
            fillSpinner(typeView.getSpinner(), buildDeathTypeList());
        }

        if (openType == 2) {
            MineTitleView mine_title = (MineTitleView) findViewById(R.id.mine_title);
            mine_title.setTitleName("修改种猪死亡记录");
            // Runs after the spinner fill above, so the stored type can be selected if the cache
            // was already loaded; if it was not, the code 5 branch repeats the selection.
            fillFromRecord();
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
            public void onClick(View v) {
                showDictPicker(dateView, currentDate);
            }
        });

        // The listeners depend on openType, which initLayout has already read.
        if (openType == 1) {
            oneNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择个体号
                    Intent intent = new Intent(DeathZZNewRecordActivity.this, OneNoActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("viewType", 5);
                    intent.putExtras(data);
                    // The reply comes back through onActivityResult, which does not check this
                    // request code.
                    startActivityForResult(intent, 1);
                }
            });

        } else {
            // In edit mode the individual cannot be changed.
            oneNoView.setUnableClick(true);
        }
        // Save-and-add posts with code 16, and that reply clears the form for the next entry;
        // outside add mode the click does nothing.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess() && openType == 1) {
                    requester.request("saveBoarDie", addResult, buildAddParams(), 16);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        // This class's onEntity has no case for codes 1 or 2, so those replies are
                        // handled only by super.onEntity.
                        requester.request("saveBoarDie", addResult, buildAddParams(), 1);
                    } else if (openType == 2) {
                        requester.request("updateBoarDie", resultEntity, buildUpdateParams(), 2);
                    }
                }
            }
        });
    }

    /**
     * Returns false on the first failed check and shows one dialog for it. A fixed session id_key
     * is refused outright; then the one-no (add mode only), the date and the death type are
     * checked, in that order.
     */
    private boolean showAddSuccess() {
        boolean success = true;
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            success = false;
        } else {
            // Edit mode skips this check because its one-no field is filled from the record and
            // cannot be picked.
            if (oneNoView.getTextView().getText().toString().isEmpty() && openType == 1) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("个体号不能为空")
                        .show();
                success = false;
            } else if (dateView.getTextView().getText().toString().isEmpty()) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("日期不能为空")
                        .show();
                success = false;
            } else if (((LabelItem) typeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("死亡类型不能为空")
                        .show();
                success = false;
            }
        }
        return success;
    }

    private void fillFromRecord() {
        dateView.getTextView().setText(modifyItem.getZ_die_date());
        oneNoView.getTextView().setText(modifyItem.getZ_one_no_nm());
        ArrayList<LabelItem> typeNames = buildDeathTypeList();
        for (int i = 0; i < typeNames.size(); i++) {
            // There is no break, so if two entries share the code, the last one is selected.
            if (typeNames.get(i).getCode().equals(modifyItem.getZ_die_type())) {
                typeView.getSpinner().setSelection(i, true);
            }
        }
        remarkView.getEditText().setText(modifyItem.getZ_rems());

    }

    /**
     * Called only after showAddSuccess passes in add mode, so selectedOneNo is set. id_key and
     * vou_id are sent empty for a new record, and z_number is fixed at 1 for the single detail
     * row.
     */
    private Map<String, String> buildAddParams() {
        masterParams.put("id_key", "");
        //死亡类型
        masterParams.put("z_die_type", ((LabelItem) typeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_if_group", "1");
        masterParams.put("z_die_date", dateView.getTextView().getText().toString());
        //品种id
        masterParams.put("z_breed", selectedOneNo.getZ_breed_id());
        //舍区
        masterParams.put("z_dorm", selectedOneNo.getZ_dq_dorm());
        //猪只类型
        masterParams.put("z_pig_type", selectedOneNo.getZ_pig_type());
        masterParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterParams.put("audit_mark", "0");
        masterParams.put("z_jz", "0");
        masterParams.put("z_rems", remarkView.getEditText().getText().toString());
        masterParams.put("z_number", "1");
        masterParams.put("z_lead_audits", "0");
        masterParams.put("z_source", "1");

        detailParams.put("z_one_no", selectedOneNo.getId_key());
        detailParams.put("vou_id", "");
        detailParams.put("id_key", "");
        detailParams.put("z_yctc", selectedOneNo.getZ_dq_ycts());
        detailParams.put("z_tc", selectedOneNo.getZ_dq_tc());
        // Both maps are encoded again on each call, so repeated save-and-add posts reflect the
        // current form.
        addParams.put("master", RequestUtils.getGson().toJson(masterParams));
        addParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        return addParams;
    }

    /**
     * Values come from the stored record except date, type and remark, which come from the form;
     * audit_mark is always sent as 9 here.
     */
    private Map<String, String> buildUpdateParams() {
        masterParams.put("id_key", modifyItem.getVou_id());
        masterParams.put("z_record_num", modifyItem.getZ_record_num());
        masterParams.put("z_org_id", String.valueOf(modifyItem.getZ_org_id()));
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_if_group", modifyItem.getZ_if_group());
        masterParams.put("z_die_date", dateView.getTextView().getText().toString());
        masterParams.put("z_breed", modifyItem.getZ_breed());
        masterParams.put("z_dorm", modifyItem.getZ_dorm());
        masterParams.put("z_pig_type", modifyItem.getZ_pig_type());
        masterParams.put("z_zxr", String.valueOf(modifyItem.getZ_zxr()));
        // This z_rems and the first z_die_date are overwritten by the later puts, so the text of
        // the remark field is what gets sent.
        masterParams.put("z_rems", modifyItem.getZ_rems());
        masterParams.put("audit_mark", String.valueOf(9));
        masterParams.put("z_jz", String.valueOf(modifyItem.getZ_jz()));
        masterParams.put("z_die_date", dateView.getTextView().getText().toString());
        masterParams.put("z_die_type", ((LabelItem) typeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_rems", remarkView.getEditText().getText().toString());
        // z_mz_number and z_number both take the record's count.
        masterParams.put("z_mz_number", modifyItem.getZ_number());
        masterParams.put("z_number", modifyItem.getZ_number());
        masterParams.put("z_lead_audits", "" + modifyItem.getZ_lead_audits());
        masterParams.put("z_source", "1");
        detailParams.put("z_one_no", modifyItem.getZ_one_no());
        detailParams.put("vou_id", modifyItem.getVou_id());
        detailParams.put("id_key", modifyItem.getId_key());
        detailParams.put("z_yctc", modifyItem.getZ_yctc());
        detailParams.put("z_tc", modifyItem.getZ_tc());
        updateParams.put("master", RequestUtils.getGson().toJson(masterParams));
        updateParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        return updateParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any non-null result is taken as a picked one-no record, whatever the request or result
        // code; cancelling without data keeps the previous pick.
        if (data != null) {
            selectedOneNo = (one_no_item) data.getExtras().getParcelable("one_noVO");
            oneNoView.getTextView().setText(selectedOneNo.getZ_one_no());
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        switch (requestCode) {
            // Code 15 takes the first returned record, if any, and keeps the previous pick when
            // the list is empty.
            case 15:
                OneNoItem oneNoItem = (OneNoItem) entity;
                if (oneNoItem.info.size() != 0) {
                    selectedOneNo = oneNoItem.info.get(0);
                    oneNoView.getTextView().setText(selectedOneNo.getZ_one_no());
                }
                break;
            case 16:
                // Only a "true" flag goes further. The first returned item, or null when the list
                // is empty, goes to requestAudit with code 23. Then the one-no, type and remark
                // are cleared, while the date stays for the next entry.
                if ("true".equals(entity.flag)) {
                    AddResultInfo addResultInfo = (AddResultInfo) entity;
                    List<AddResultInfo.AddResultInfoItem> infoItems = addResultInfo.info;
                    AddResultInfo.AddResultInfoItem item = infoItems.size() > 0 ? infoItems.get(0) : null;
                    requestAudit(item, 23);
                    oneNoView.getTextView().setText("");
                    typeView.getSpinner().setSelection(0, true);
                    remarkView.getEditText().setText("");
                }
                break;
            case 5:
                // The list is built twice here: once to fill the spinner, and once in edit mode to
                // find the index of the stored type.
                fillSpinner(typeView.getSpinner(), buildDeathTypeList());
                if (openType == 2) {
                    ArrayList<LabelItem> typeNames = buildDeathTypeList();
                    for (int i = 0; i < typeNames.size(); i++) {
                        if (typeNames.get(i).getCode().equals(modifyItem.getZ_die_type())) {
                            typeView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;
        }
    }
}
