/*
 * Records the death of fattening pigs as a form that either creates a new record (openType 1) or
 * edits one passed in the intent (openType 2). The form is built in initLayout and initViews.
 * Dictionary spinners are filled from cached DictTables or requested from the server and refilled
 * in onEntity. Save clicks run showAddSuccess and then readWeight, and only then build the master
 * and detail JSON parameters for the requester. A save-and-add response, code 16, starts an audit
 * and clears the form for the next entry.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.SWRecordEntity;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 肥猪死亡录入
 * */
public class DeathFZNewRecordActivity extends BaseFormActivity {

    private MineEdLlView dateView;//日期
    private MineEdLlView pigTypeView;//猪只类型
    private MineEdLlView dormView;//死亡圈舍
    private MineEdLlView deathTypeView;//死亡类型
    private MineEdLlView headCountView;//死亡头数
    private MineEdLlView weightView;//活体重
    private MineEdLlView remarksView;//备注

    private TextView saveButton;//保存按钮


    private String currentDate;//当前日期


    private SWRecordEntity.SWRecordItem modifyItem;//修改的条目
    /**
     * Head count and live weight of the edited detail as loaded, kept so buildUpdateParams can
     * replace this detail's share in the master totals.
     */
    private int oldHeadCount;
    private double oldWeight;
    /**
     * Set by readWeight on each save click; 0 when the weight field is empty.
     */
    private double newWeight;

    private MineDormView dormSelectView;//死亡舍栏选择

    /**
     * These maps are fields, so they are reused across saves; each build overwrites the same keys.
     */
    private Map<String, String> addRequestParams = new HashMap<>();//新增参数
    private Map<String, String> updateRequestParams = new HashMap<>();//修改参数
    private Map<String, String> masterFields = new HashMap<>();
    private Map<String, String> detailFields = new HashMap<>();

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_death_fznew_record);
        // Defaults to -1 when absent; with any value other than 1 or 2, neither save listener
        // sends a request.
        openType = getIntent().getIntExtra("openType", -1);
        // Only an edit opens with this extra; fillFormFromModifyItem and buildUpdateParams
        // dereference it without a null check, so openType 2 needs it.
        modifyItem = (SWRecordEntity.SWRecordItem) getIntent().getSerializableExtra("modifyItem");
        if (modifyItem != null) {
            this.selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getVou_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        dateView = (MineEdLlView) findViewById(R.id.death_new_fz_record_date);
        pigTypeView = (MineEdLlView) findViewById(R.id.death_new_fz_record_pig_type);
        dormView = (MineEdLlView) findViewById(R.id.death_new_fz_record_dorm);
        deathTypeView = (MineEdLlView) findViewById(R.id.death_new_fz_record_death_type);
        headCountView = (MineEdLlView) findViewById(R.id.death_new_fz_record_num);
        weightView = (MineEdLlView) findViewById(R.id.death_new_fz_record_weight);
        remarksView = (MineEdLlView) findViewById(R.id.death_new_fz_record_rems);


        saveButton = (TextView) findViewById(R.id.breed_save);


        // The dorm spinner is filled before initDormView and the scan selection, because both work
        // on its items.
        fillSpinner(dormView.getSpinner(), buildDormList());

        initDormView();
        // Drops the first character of scanId and parses the rest as an int, so "x12" gives 12.
        // Integer.parseInt throws if the remainder is not digits.
        if (scanId != null) {
            selectSpinnerById(dormView, Integer.parseInt(scanId.substring(1)));
            setDormById(dormSelectView, Integer.parseInt(scanId.substring(1)));
        }

        // Today's date in yyyy-MM-dd form, shown as the default and used to seed the date picker.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        dateView.getTextView().setText(currentDate);


        // An empty cache triggers a server request whose response refills the spinner in onEntity;
        // otherwise the spinner is built at once from the cached table.
        if (DictTables.unusedTypes.size() == 0) {
            requestElimiPigTypes();
        } else {
            fillSpinner(pigTypeView.getSpinner(), buildPigTypeList());
        }

        if (DictTables.editionNames.size() == 0) {
            requestDieCauseTypes();
        } else {
            fillSpinner(deathTypeView.getSpinner(), buildDeathTypeList());
        }
        // Edit mode retitles the screen and preloads the form. Spinners still waiting for their
        // request are reselected later in onEntity.
        if (openType == 2) {
            MineTitleView titleView = (MineTitleView) findViewById(R.id.mine_title);
            titleView.setTitleName("修改肥猪死亡记录");
            fillFormFromModifyItem();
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
        // Save-and-add acts only when adding, and uses result code 16 so onEntity can audit the
        // new record and reset the form.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so a weight format error shows only after every other
                // field passes. readWeight must run before a builder because both read newWeight.
                if (showAddSuccess() && readWeight()) {
                    if (openType == 1) {
                        requester.request("saveFatDie", addResult, buildAddParams(), 16);
                    }
                }

            }
        });
        // The plain save uses code 1 for add and code 2 for update, neither of which is handled in
        // this class's onEntity switch.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess() && readWeight()) {
                    if (openType == 1) {
                        requester.request("saveFatDie", addResult, buildAddParams(), 1);
                    } else if (openType == 2) {
                        requester.request("updateFatDie", resultEntity, buildUpdateParams(), 2);
                    }

                }
            }
        });

    }

    /**
     * Reads newWeight, which both param builders use, so it is read before they run; an empty
     * field becomes 0. Text that is no number is refused with a dialog, and false is returned.
     */
    private boolean readWeight() {
        try {
            newWeight = TextUtils.isEmpty(weightView.getEditText().getText().toString()) ? 0 : Double.parseDouble(weightView
                    .getEditText().getText().toString());
            return true;
        } catch (NumberFormatException e) {
            new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                    .setTitleText("重量格式不正确")
                    .show();
            return false;
        }
    }

    /**
     * Checks run in a fixed order and show only the first failing message. Example: date set, dorm
     * unset gives only the dorm dialog and false. A spinner code of "-1" counts as nothing chosen.
     * Head count is only checked for being non-empty, and weight is optional.
     */
    private boolean showAddSuccess() {
        boolean success = true;
        // A session whose id_key matches this fixed id is refused every save before any field is
        // checked.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(DeathFZNewRecordActivity.this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            success = false;
        } else if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                    .setTitleText("日期不能为空")
                    .show();
            success = false;
        } else {
            // When the dorm picker replaces the spinner, its dorm id is checked instead. Both dorm
            // failures return at once rather than going on to the other fields.
            if (PushMessageService.dormSelectEnabled) {
                if (TextUtils.isEmpty(dormSelectView.getDormId())) {
                    new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                            .setTitleText("死亡舍栏不能为空")
                            .show();
                    return false;
                }
            } else if (((LabelItem) dormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                        .setTitleText("死亡舍栏不能为空")
                        .show();
                return false;
            }
            if (((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                        .setTitleText("猪只类型不能为空")
                        .show();
                success = false;
            } else if (((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                        .setTitleText("死亡类型不能为空")
                        .show();
                success = false;
            } else if (TextUtils.isEmpty(headCountView.getEditText().getText().toString())) {
                new SweetAlertDialog(DeathFZNewRecordActivity.this, 1)
                        .setTitleText("死亡头数不能为空")
                        .show();
                success = false;
            }
        }
        return success;
    }

    /**
     * The picker is shown and the spinner hidden only when dormSelectEnabled is set; otherwise
     * both keep their layout visibility.
     */
    private void initDormView() {
        dormSelectView = (MineDormView) findViewById(R.id.mine_dorm);
        if (PushMessageService.dormSelectEnabled) {
            dormSelectView.setVisibility(View.VISIBLE);
            dormSelectView.setTvText("死亡舍栏：");
            dormView.setVisibility(View.GONE);
        }
    }

    /**
     * 通过修改条目填充表单
     */
    private void fillFormFromModifyItem() {
        // Each loop selects the index whose code matches the stored code. It does not break, so
        // the last match wins, and with no match the spinner keeps its current selection.
        dateView.getTextView().setText(modifyItem.getZ_die_date());
        int i = 0;
        ArrayList<LabelItem> items = buildPigTypeList();
        for (i = 0; i < items.size(); i++) {
            if (items.get(i).getCode().equals(modifyItem.getZ_pig_type())) {
                pigTypeView.getSpinner().setSelection(i, true);
            }
        }
        // The dorm spinner is not reselected in onEntity, so this match is the only place its
        // stored value is restored.
        items = buildDormList();
        for (i = 0; i < items.size(); i++) {
            if (items.get(i).getCode().equals(modifyItem.getZ_dorm())) {
                dormView.getSpinner().setSelection(i, true);
            }
        }
        items = buildDeathTypeList();
        for (i = 0; i < items.size(); i++) {
            if (items.get(i).getCode().equals(modifyItem.getZ_die_type())) {
                deathTypeView.getSpinner().setSelection(i, true);
            }
        }
        headCountView.getEditText().setText(modifyItem.getNumbers() + "");
        weightView.getEditText().setText(modifyItem.getZ_xb_weight() + "");
        remarksView.getEditText().setText(modifyItem.getZ_rems());

        // Saved after the fields are filled so the later update can subtract the original
        // contribution from the master totals.
        oldHeadCount = modifyItem.getNumbers();
        oldWeight = modifyItem.getZ_xb_weight();

        // With the picker in use, both its id and its display name are set so validation and
        // buildAddParams/buildUpdateParams read the stored dorm.
        if (PushMessageService.dormSelectEnabled) {
            dormSelectView.setDormId(modifyItem.getZ_dorm());
            dormSelectView.setText(modifyItem.getZ_dorm_nm());
        }
    }

    private Map<String, String> buildAddParams() {
        //组织Master表信息
        masterFields.put("id_key", "");
        // Organisation and executor ids come from the logged-in session, not from form fields.
        masterFields.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());//组织名称隐藏字段
        masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());//公司名称隐藏字段
        masterFields.put("z_if_group", "2");
        masterFields.put("z_zxr", RequestUtils.session.getUsrinfo().getId());//执行人隐藏字段
        masterFields.put("audit_mark", "0");
        masterFields.put("z_jz", "0");
        masterFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_die_date", dateView.getTextView().getText().toString());
        // The spinner code is written first and then replaced by the picker's id when the picker
        // is enabled.
        masterFields.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        if (PushMessageService.dormSelectEnabled) {
            masterFields.put("z_dorm", dormSelectView.getDormId());
        }
        masterFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        // Both the z_gz_number and z_number fields carry the entered head count, and the
        // z_mz_number field is fixed at 0.
        masterFields.put("z_gz_number", headCountView.getEditText().getText().toString());
        masterFields.put("z_mz_number", "0");
        masterFields.put("z_number", headCountView.getEditText().getText().toString());//头数
        masterFields.put("z_weight", newWeight + "");//活体重
        masterFields.put("z_rems", remarksView.getEditText().getText().toString());//备注内容
        masterFields.put("z_lead_audits", "0");
        masterFields.put("z_source", "1");

        // One detail row with empty ids mirrors the master's death type, head count and weight.
        detailFields.put("vou_id", "");
        detailFields.put("id_key", "");
        detailFields.put("z_sex", "1");
        detailFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());
        detailFields.put("z_number", headCountView.getEditText().getText().toString());
        detailFields.put("z_xb_weight", newWeight + "");

        //将Master和Detail的内容放入参数中
        addRequestParams.put("master", RequestUtils.toJsonString(masterFields, 0));
        addRequestParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        return addRequestParams;

    }


    private Map<String, String> buildUpdateParams() {
        // The new master total is the stored total minus this detail's old count plus the entered
        // count. Example: master 10, old detail 3, entered 5 gives 10 - 3 + 5 = 12.
        int currentHeadCount = Integer.parseInt(modifyItem.getZ_number()) - oldHeadCount + Integer.parseInt(headCountView.getEditText()
                .getText().toString());
        // An empty stored master weight counts as 0. Example: master 200, old 60, new 80 gives 200
        // - 60 + 80 = 220.
        double oldWeightCount = TextUtils.isEmpty(modifyItem.getZ_weight()) ? 0 : Double.parseDouble(modifyItem.getZ_weight());
        double currentWeight = oldWeightCount - oldWeight + newWeight;

        // Record identity, organisation, executor and z_jz come from the edited item, so an edit
        // keeps the original owner fields.
        masterFields.put("id_key", modifyItem.getVou_id());
        masterFields.put("z_record_num", modifyItem.getZ_record_num());
        masterFields.put("z_org_id", modifyItem.getZ_org_id() + "");
        masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());


        masterFields.put("z_if_group", modifyItem.getZ_if_group());
        masterFields.put("z_breed", modifyItem.getZ_breed());
        masterFields.put("z_zxr", modifyItem.getZ_zxr() + "");
        // Updates send audit mark "9", where a new record sends "0".
        masterFields.put("audit_mark", "9");
        masterFields.put("z_jz", String.valueOf(modifyItem.getZ_jz()));
        masterFields.put("z_die_date", dateView.getTextView().getText().toString());
        masterFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        if (PushMessageService.dormSelectEnabled)
            masterFields.put("z_dorm", dormSelectView.getDormId());
        masterFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_gz_number", currentHeadCount + "");
        masterFields.put("z_mz_number", "0");
        masterFields.put("z_number", currentHeadCount + "");//头数
        masterFields.put("z_weight", currentWeight + "");//活体重
        masterFields.put("z_rems", remarksView.getEditText().getText().toString());//备注内容
        masterFields.put("z_lead_audits", modifyItem.getZ_lead_audits() + "");//审核标记
        masterFields.put("z_source", "1");

        // The detail keeps its voucher and row ids plus the stored death cause, which the form
        // does not edit.
        detailFields.put("vou_id", modifyItem.getVou_id());
        detailFields.put("id_key", modifyItem.getId_key());
        detailFields.put("z_sex", "1");
        detailFields.put("z_die_type", ((LabelItem) deathTypeView.getSpinner().getSelectedItem()).getCode());
        detailFields.put("z_number", headCountView.getEditText().getText().toString());
        detailFields.put("z_xb_weight", newWeight + "");
        detailFields.put("z_die_cause", modifyItem.getZ_die_cause());

        //将Master和Detail的内容放入参数中
        updateRequestParams.put("master", RequestUtils.toJsonString(masterFields, 0));
        updateRequestParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        return updateRequestParams;
    }


    @Override
    public void onEntity(BaseEntity entity, int resultCode) {
        super.onEntity(entity, resultCode);
        int i = 0;
        switch (resultCode) {
            // Case 5 refills the death-type spinner, case 7 the pig-type spinner. In edit mode
            // each then reselects the stored code from the same rebuilt list.
            case 5:
                fillSpinner(deathTypeView.getSpinner(), buildDeathTypeList());
                if (openType == 2) {
                    ArrayList<LabelItem> items = buildDeathTypeList();
                    for (i = 0; i < items.size(); i++) {
                        if (items.get(i).getCode().equals(modifyItem.getZ_die_type())) {
                            deathTypeView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;
            case 7:
                fillSpinner(pigTypeView.getSpinner(), buildPigTypeList());
                if (openType == 2) {
                    ArrayList<LabelItem> items = buildPigTypeList();
                    for (i = 0; i < items.size(); i++) {
                        if (items.get(i).getCode().equals(modifyItem.getZ_pig_type())) {
                            pigTypeView.getSpinner().setSelection(i, true);

                        }
                    }
                }

                break;
            case 16://调用了audit
                // Only a response with flag "true" audits the first returned item, passing null
                // when the list is empty, and then resets the spinners to index 0 and clears the
                // text fields. The date is left as it was.
                if ("true".equals(entity.flag)) {
                    List<AddResultInfo.AddResultInfoItem> infos = ((AddResultInfo) entity).info;
                    requestAudit(infos.size() > 0 ? infos.get(0) : null, 23);
                    pigTypeView.getSpinner().setSelection(0, true);
                    dormView.getSpinner().setSelection(0, true);
                    deathTypeView.getSpinner().setSelection(0, true);
                    headCountView.getEditText().setText("");
                    weightView.getEditText().setText("");
                    remarksView.getEditText().setText("");
                    // Only the picker's shown text is cleared here; its dorm id is not touched in
                    // this code.
                    dormSelectView.setText("");
                }
                break;
        }

    }
}
