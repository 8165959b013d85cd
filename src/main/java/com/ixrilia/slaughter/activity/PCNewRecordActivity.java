/*
 * Records a batch of pigs moving from one dorm to another, either as a new record or as an edit of
 * an existing one, chosen by the openType intent extra (1 adds, 2 edits). initViews fills the
 * date, transfer-flow and dorm pickers and, when editing, copies the existing record into them.
 * The two batch rows open PCListActivity, and onActivityResult stores the picked source and target
 * batches. On save, showAddSuccess checks the form, then buildSaveParams or buildUpdateParams
 * fills the shared bodyFields map and sends it as JSON through the inherited requester. onEntity
 * handles the save-and-add reply, a batch list reply and the late arrival of the flow list.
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
import com.ixrilia.slaughter.bean.PCList;
import com.ixrilia.slaughter.bean.ProductionManagerEntity;
import com.ixrilia.slaughter.bean.transfer_process;
import com.ixrilia.slaughter.bean.transfer_process.transfer_processItems;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity--新增批次转舍记录
 */
public class PCNewRecordActivity extends BaseFormActivity {

    /**
     * Form rows: the zc prefix marks the outgoing (source) side and zr the incoming (target) side,
     * matching the zc and zr keys sent to the server.
     */
    private MineEdLlView zcPcView, zcDormSpinnerView, zrPcView, zrDormSpinnerView,
            dateView, processSpinnerView, countView, remsView;
    private TextView saveButton;
    /**
     * Today's date as yyyy-MM-dd text, used only to seed the date picker; validation and both
     * parameter builders read the date row's text instead.
     */
    private String date;
    private PCList.PCItem sourcePcItem, targetPcItem;
    /**
     * Id keys of the chosen source and target batches; 0 means none chosen and is sent as an empty
     * string. ageDays holds the last computed age, sent as z_ril.
     */
    private int sourceRollBatchId, targetRillBatchId, ageDays;
    /**
     * Record being edited, read from the modifyItem extra; null when adding.
     */
    private ProductionManagerEntity.ProductionManagerItem modifyItem;
    /**
     * bodyFields is one map shared by both builders and refilled on every save, then serialised to
     * JSON under the key master of saveParams or updateParams.
     */
    private Map<String, String> saveParams = new HashMap<>(), updateParams = new HashMap<>(),
            bodyFields = new HashMap<>();
    /**
     * Become true once a batch is picked or looked up on this screen; buildUpdateParams uses them
     * to decide whether to keep the edited record's batch ids and age or to recompute them.
     */
    private boolean hasSourcePc = false, hasTargetPc = false;

    /**
     * Dorm pickers that take the place of the two dorm spinners when
     * PushMessageService.dormEnabled is set.
     */
    private MineDormView zcDormView, zrDormView;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_pcnew_record);
        // Missing extra gives -1; only 1 and 2 lead to any request when saving.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (ProductionManagerEntity.ProductionManagerItem) getIntent().getSerializableExtra("modifyItem");
        scanType = 2;
        // When editing, selectedItem is set to an AddResultInfoItem carrying the record's id_key,
        // for use by the inherited form logic.
        if (modifyItem != null) {
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getId_key());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        zcPcView = (MineEdLlView) findViewById(R.id.new_pc_record_pc_zc);
        zcDormSpinnerView = (MineEdLlView) findViewById(R.id.new_pc_record_dorm_zc);
        zrPcView = (MineEdLlView) findViewById(R.id.new_pc_record_pc_zr);
        zrDormSpinnerView = (MineEdLlView) findViewById(R.id.new_pc_record_dorm_zr);
        dateView = (MineEdLlView) findViewById(R.id.new_pc_record_date);
        processSpinnerView = (MineEdLlView) findViewById(R.id.new_pc_record_process);
        countView = (MineEdLlView) findViewById(R.id.new_pc_record_count);
        remsView = (MineEdLlView) findViewById(R.id.new_pc_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);

        //默认当天日期
        date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // The text view, not the date field, is what validation and the builders read.
        dateView.getTextView().setText(date);
        //转群流程集合
        if (DictTables.selectedTransferItems.size() == 0) {
            // When the shared DictTables flow cache is empty the list is requested and the spinner
            // is filled later in onEntity case 12; otherwise it is filled at once.
            requestGroupFlow();
        } else {
            fillSpinner(processSpinnerView.getSpinner(), buildRunGroupFlowList());
        }
        //默认猪舍
        fillSpinner(zcDormSpinnerView.getSpinner(), buildDormList());
        // Both spinners get the same dorm list and stay filled even when hidden, because the
        // builders read them before the dorm pickers overwrite their values.
        fillSpinner(zrDormSpinnerView.getSpinner(), buildDormList());

        // Must run before fillModifyData, which writes into zcDormView and zrDormView when
        // dormEnabled is set and would otherwise reach unassigned fields.
        initDormViews();

        // Edit mode retitles the screen as a batch transfer edit and preloads the record.
        if (openType == 2) {
            MineTitleView titleView = (MineTitleView) findViewById(R.id.mine_title);
            titleView.setTitleName("修改批次转舍记录");
            fillModifyData();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        dateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker seeded with the date string set in initViews.
                showDictPicker(dateView, date);
            }
        });

        zcPcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 1 marks the pick as the source batch in onActivityResult.
                Intent intent = new Intent(PCNewRecordActivity.this, PCListActivity.class);
                PCNewRecordActivity.this.startActivityForResult(intent, 1);

            }
        });

        zrPcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 2 marks the pick as the target batch.
                Intent intent = new Intent(PCNewRecordActivity.this, PCListActivity.class);
                PCNewRecordActivity.this.startActivityForResult(intent, 2);

            }
        });

        //保存并新增
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when any required field is missing; showAddSuccess has already shown
                // the dialog.
                if (!showAddSuccess()) {
                    return;
                }
                // Save-and-add only works for new records; request code 16 routes the reply to
                // onEntity, which clears the form for the next entry.
                if (openType == 1) {
                    requester.request("saveBatch", addResult, buildSaveParams(), 16);
                }

            }
        });
        //保存
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showAddSuccess()) {
                    return;
                }
                if (openType == 1) {
                    // Request code 1 is a plain save of a new record.
                    requester.request("saveBatch", addResult, buildSaveParams(), 1);
                } else if (openType == 2) {
                    //更新数据
                    requester.request("updateBatchGroup", resultEntity, buildUpdateParams(), 2);
                }
            }
        });
    }

    /**
     * Returns true only when every required field is filled. Checks run in a fixed order (date,
     * flow, source batch, source dorm, target batch, target dorm, count), and the first failure
     * shows one dialog and returns false; remarks are optional.
     */
    private boolean showAddSuccess() {
        boolean showAddSuccess = false;
        // One hard-coded user id_key is refused with a warning dialog before any field is checked.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
        } else {
            if (dateView.getTextView().getText().toString().isEmpty()) {
                new SweetAlertDialog(this, 1).setTitleText("日期不能为空").show();
            } else if (((transfer_process.transfer_processItems) processSpinnerView.getSpinner().getSelectedItem()).getId_key().equals("-1")) {
                new SweetAlertDialog(this, 1).setTitleText("转群流程不能为空").show();
            } else if (TextUtils.isEmpty(zcPcView.getTextView().getText().toString())) {
                new SweetAlertDialog(this, 1).setTitleText("转出批次不能为空").show();
            } else {
                // With dormEnabled the source dorm comes from the picker's id; otherwise from the
                // spinner code, where "-1" is the placeholder.
                if (PushMessageService.dormEnabled) {
                    if (TextUtils.isEmpty(zcDormView.getDormId())) {
                        new SweetAlertDialog(this, 1).setTitleText("转出舍栏不能为空").show();
                        return showAddSuccess;
                    }
                } else {
                    if (((LabelItem) zcDormSpinnerView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                        new SweetAlertDialog(this, 1).setTitleText("转出舍栏不能为空").show();
                        return showAddSuccess;
                    }
                }
                if (TextUtils.isEmpty(zrPcView.getTextView().getText().toString())) {
                    new SweetAlertDialog(this, 1).setTitleText("转入批次不能为空").show();
                } else {
                    // Same dorm rule as the source side, applied to the target dorm.
                    if (PushMessageService.dormEnabled) {
                        if (TextUtils.isEmpty(zrDormView.getDormId())) {
                            new SweetAlertDialog(this, 1).setTitleText("转入舍栏不能为空").show();
                            return showAddSuccess;
                        }
                    } else {
                        if (((LabelItem) zrDormSpinnerView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                            new SweetAlertDialog(this, 1).setTitleText("转入舍栏不能为空").show();
                            return showAddSuccess;
                        }
                    }
                    // The count is only checked for being empty; the same text is later sent as
                    // both z_gz_number and z_number.
                    if (TextUtils.isEmpty(countView.getEditText().getText().toString())) {
                        new SweetAlertDialog(this, 1).setTitleText("转出头数不能为空").show();
                    } else {
                        showAddSuccess = true;
                    }
                }
            }
        }
        return showAddSuccess;
    }

    private void initDormViews() {
        zcDormView = (MineDormView) findViewById(R.id.mine_dorm);
        zrDormView = (MineDormView) findViewById(R.id.mine_dorm_r);
        // Visibility is changed only when dormEnabled is set; otherwise the layout's own
        // visibility stands.
        if (PushMessageService.dormEnabled) {
            zcDormView.setVisibility(View.VISIBLE);
            zrDormView.setVisibility(View.VISIBLE);
            zcDormView.setTvText("转出舍栏：");
            zrDormView.setTvText("转入舍栏：");
            zcDormSpinnerView.setVisibility(View.GONE);
            zrDormSpinnerView.setVisibility(View.GONE);
        }
    }

    private void fillModifyData() {
        // 日期
        dateView.getTextView().setText(modifyItem.getZ_zq_date());
        // 转出批次
        zcPcView.getTextView().setText(modifyItem.getZ_roll_batch_nm() + "");
        // 转入批次
        zrPcView.getTextView().setText(modifyItem.getZ_rill_batch_nm() + "");
        // 转出舍栏
        ArrayList<LabelItem> dormItems = buildDormList();
        // Dorm spinners are matched by parsing each code as an int and comparing it with the
        // record's value, so record dorm 5 selects the entry whose code is "5"; with no match the
        // selection stays. Every code must be numeric or parseInt throws NumberFormatException.
        int z_dorm_zc = modifyItem.getZ_dorm_zc();
        for (int i = 0; i < dormItems.size(); i++) {
            if (Integer.parseInt(dormItems.get(i).getCode()) == z_dorm_zc) {
                zcDormSpinnerView.getSpinner().setSelection(i, true);
                break;
            }
        }
        // 转入舍栏
        int z_dorm_zr = modifyItem.getZ_dorm_zr();
        for (int i = 0; i < dormItems.size(); i++) {
            if (Integer.parseInt(dormItems.get(i).getCode()) == z_dorm_zr) {
                zrDormSpinnerView.getSpinner().setSelection(i, true);
                break;
            }
        }
        // 转群流程
        String z_group_flow = modifyItem.getZ_group_flow();
        // Flows are matched by id_key string. If the flow list has not arrived yet this finds
        // nothing, and onEntity case 12 repeats the match once it does.
        ArrayList<transfer_process.transfer_processItems> flowItems = buildRunGroupFlowList();
        for (int i = 0; i < flowItems.size(); i++) {
            if (flowItems.get(i).getId_key().equals(z_group_flow)) {
                processSpinnerView.getSpinner().setSelection(i, true);
                break;
            }
        }
        // 头数
        countView.getEditText().setText(modifyItem.getZ_number());
        // 备注
        remsView.getEditText().setText(modifyItem.getZ_rems());

        // The dorm picker gets the record's dorm id as a string plus its display name.
        if (PushMessageService.dormEnabled) {
            zcDormView.setDormId(modifyItem.getZ_dorm_zc() + "");
            zcDormView.setText(modifyItem.getZ_dorm_zc_nm());
            zrDormView.setDormId(modifyItem.getZ_dorm_zr() + "");
            zrDormView.setText(modifyItem.getZ_dorm_zr_nm());
        }

    }

    /**
     * @return Map 封装添加的参数
     */
    private Map<String, String> buildSaveParams() {
        // Needs sourcePcItem, which is set by onActivityResult code 1 or onEntity case 15; the age
        // is recomputed from the date in the form.
        ageDays = calculateAgeDays(dateView.getTextView().getText().toString(),
                sourcePcItem.getZ_in_date(), sourcePcItem.getZ_age());
        bodyFields.put("id_key", "");
        bodyFields.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        bodyFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        bodyFields.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        // Fixed values the save always sends, whatever the form holds.
        bodyFields.put("z_if_group", "3");
        bodyFields.put("z_group_flow", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getId_key());
        // Spinner dorm values are written first and replaced further down when dormEnabled is set.
        bodyFields.put("z_dorm_zc",
                ((LabelItem) zcDormSpinnerView.getSpinner().getSelectedItem()).getCode());
        bodyFields.put("z_pig_type_zc", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zc());
        bodyFields.put("z_pig_type_zc_nm", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zc_nm());
        bodyFields.put("z_dorm_zr",
                ((LabelItem) zrDormSpinnerView.getSpinner().getSelectedItem()).getCode());
        bodyFields.put("z_pig_type_zr", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zr());
        bodyFields.put("z_pig_type_zr_nm", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zr_nm());
        bodyFields.put("audit_mark", "0");
        bodyFields.put("z_jz", "0");
        bodyFields.put("z_zc_pig_type", "");
        bodyFields.put("z_org_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        bodyFields.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        bodyFields.put("z_group_flow_nm", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_run_group_nm());
        bodyFields.put("z_zq_date", dateView.getTextView().getText().toString());
        bodyFields.put("z_dorm_zc_nm",
                ((LabelItem) zcDormSpinnerView.getSpinner().getSelectedItem()).getLabel());
        bodyFields.put("z_dorm_zr_nm",
                ((LabelItem) zrDormSpinnerView.getSpinner().getSelectedItem()).getLabel());
        // The one count field fills both z_gz_number and z_number, while z_mz_number is fixed at
        // "0".
        bodyFields.put("z_gz_number", countView.getEditText().getText().toString());
        bodyFields.put("z_mz_number", "0");
        bodyFields.put("z_number", countView.getEditText().getText().toString());
        bodyFields.put("z_weight", "");
        bodyFields.put("z_ril", ageDays + "");
        // An id of 0 becomes "" and any other id its decimal text, so 42 is sent as "42".
        if (sourceRollBatchId == 0) {
            bodyFields.put("z_roll_batch", "");
        } else {
            bodyFields.put("z_roll_batch", sourceRollBatchId + "");
        }
        if (targetRillBatchId == 0) {
            bodyFields.put("z_rill_batch", "");
        } else {
            bodyFields.put("z_rill_batch", targetRillBatchId + "");
        }
        bodyFields.put("z_rems", remsView.getEditText().getText().toString());
        bodyFields.put("z_source", "1");

        // With dormEnabled the picker ids and names overwrite the spinner values put above.
        if (PushMessageService.dormEnabled) {
            bodyFields.put("z_dorm_zc", zcDormView.getDormId());
            bodyFields.put("z_dorm_zr", zrDormView.getDormId());
            bodyFields.put("z_dorm_zc_nm", zcDormView.getDormName());
            bodyFields.put("z_dorm_zr_nm", zrDormView.getDormName());
        }
        // The whole map goes as one JSON string under "master"; saveParams is reused and only that
        // key is set.
        saveParams.put("master", RequestUtils.getGson().toJson(bodyFields));

        return saveParams;
    }

    /**
     * @return Map 封装更新的参数
     */
    private Map<String, String> buildUpdateParams() {

        // Without a newly picked source batch, the record's stored age and roll batch id are kept;
        // otherwise the age is recomputed from the new batch and the form date.
        if (!hasSourcePc) {
            ageDays = modifyItem.getZ_ril();
            sourceRollBatchId = modifyItem.getZ_roll_batch();
        } else {
            ageDays = calculateAgeDays(dateView.getTextView().getText().toString(),
                    sourcePcItem.getZ_in_date(), sourcePcItem.getZ_age());
        }
        // Same rule for the target batch id.
        if (!hasTargetPc) {
            targetRillBatchId = modifyItem.getZ_rill_batch();
        }
        // Identity, organisation and weight fields come from the edited record rather than the
        // session; only the fields the form controls take widget values.
        bodyFields.put("id_key", modifyItem.getId_key());
        bodyFields.put("z_org_id", modifyItem.getZ_org_id());
        bodyFields.put("z_record_num", modifyItem.getZ_record_num());
        bodyFields.put("z_if_group", modifyItem.getZ_if_group());
        bodyFields.put("z_group_flow", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getId_key());
        bodyFields.put("z_one_no", modifyItem.getZ_one_no() + "");
        bodyFields.put("z_breed", modifyItem.getZ_breed());
        bodyFields.put("z_group_zc", modifyItem.getZ_group_zc());
        bodyFields.put("z_zq_date", dateView.getTextView().getText().toString());
        bodyFields.put("z_dorm_zc",
                ((LabelItem) zcDormSpinnerView.getSpinner().getSelectedItem()).getCode());
        bodyFields.put("z_dorm_zc_nm",
                ((LabelItem) zcDormSpinnerView.getSpinner().getSelectedItem()).getLabel());
        bodyFields.put("z_pig_type_zc", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zc());
        bodyFields.put("z_dorm_zr",
                ((LabelItem) zrDormSpinnerView.getSpinner().getSelectedItem()).getCode());
        bodyFields.put("z_pig_type_zr", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zr());
        bodyFields.put("z_gz_number", countView.getEditText().getText().toString());
        bodyFields.put("z_mz_number", "0");
        bodyFields.put("z_number", countView.getEditText().getText().toString());
        bodyFields.put("z_weight", modifyItem.getZ_weight());
        bodyFields.put("z_zxr", modifyItem.getZ_zxr());
        bodyFields.put("z_rems", remsView.getEditText().getText().toString());
        bodyFields.put("m_org_id", modifyItem.getM_org_id());
        bodyFields.put("audit_mark", "0");
        bodyFields.put("z_jz", modifyItem.getZ_jz() + "");
        // Same 0-to-empty rule as in buildSaveParams.
        if (sourceRollBatchId == 0) {
            bodyFields.put("z_roll_batch", "");
        } else {
            bodyFields.put("z_roll_batch", sourceRollBatchId + "");
        }
        if (targetRillBatchId == 0) {
            bodyFields.put("z_rill_batch", "");
        } else {
            bodyFields.put("z_rill_batch", targetRillBatchId + "");
        }
        bodyFields.put("z_ril", ageDays + "");
        bodyFields.put("z_gz_weight", modifyItem.getZ_gz_weight());
        bodyFields.put("z_mz_weight", modifyItem.getZ_mz_weight());
        bodyFields.put("z_entering_date", modifyItem.getZ_entering_date());
        bodyFields.put("z_pig_type_zc_nm", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zc_nm());
        bodyFields.put("z_pig_type_zr_nm", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_type_zr_nm());
        bodyFields.put("z_org_nm", modifyItem.getZ_org_nm());
        bodyFields.put("z_zxr_nm", modifyItem.getZ_zxr_nm());
        bodyFields.put("z_group_flow_nm", ((transfer_processItems)
                processSpinnerView.getSpinner().getSelectedItem()).getZ_run_group_nm());
        bodyFields.put("z_dorm_zr_nm", ((LabelItem)
                zrDormSpinnerView.getSpinner().getSelectedItem()).getLabel());
        // Picker values replace the spinner dorm entries, as in buildSaveParams.
        if (PushMessageService.dormEnabled) {
            bodyFields.put("z_dorm_zc", zcDormView.getDormId());
            bodyFields.put("z_dorm_zr", zrDormView.getDormId());
            bodyFields.put("z_dorm_zc_nm", zcDormView.getDormName());
            bodyFields.put("z_dorm_zr_nm", zrDormView.getDormName());
        }
        // Sent as JSON under "master" of updateParams.
        updateParams.put("master", RequestUtils.getGson().toJson(bodyFields));

        return updateParams;
    }

    //处理批次选择的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result means there is nothing to apply, and the form stays as it was.
        if (data != null) {
            Bundle argument = data.getExtras();
            buildDormList();

            switch (requestCode) {
                // 转出批次
                case 1:
                    // Marks the source as newly chosen so an edit recomputes its age.
                    hasSourcePc = true;
                    sourcePcItem = (PCList.PCItem) argument.getSerializable("pc_item");
                    zcPcView.getTextView().setText(sourcePcItem.getZ_pc_no());
                    // Moves the hidden or visible spinner to the batch's dorm, and with
                    // dormEnabled also fills the picker.
                    selectSpinnerById(zcDormSpinnerView, sourcePcItem.getZ_dorm());
                    if (PushMessageService.dormEnabled) {
                        zcDormView.setDormId(sourcePcItem.getZ_dorm() + "");
                        zcDormView.setText(sourcePcItem.getZ_dorm_nm());
                    }
                    // Kept for z_roll_batch in both builders.
                    sourceRollBatchId = sourcePcItem.getId_key();
                    break;
                // 转入批次
                case 2:
                    // Marks the target as newly chosen so an edit sends this id instead of the
                    // record's.
                    hasTargetPc = true;
                    targetPcItem = (PCList.PCItem) argument.getSerializable("pc_item");
                    zrPcView.getTextView().setText(targetPcItem.getZ_pc_no());
                    selectSpinnerById(zrDormSpinnerView, targetPcItem.getZ_dorm());
                    if (PushMessageService.dormEnabled) {
                        zrDormView.setDormId(targetPcItem.getZ_dorm() + "");
                        zrDormView.setText(targetPcItem.getZ_dorm_nm());
                    }
                    // Kept for z_rill_batch in both builders.
                    targetRillBatchId = targetPcItem.getId_key();
                    break;

                default:
                    break;

            }

        }

    }

    /**
     * Returns originDays plus the days from inDate to zqDate, both parsed as yyyy-MM-dd. For
     * example, an origin age of 20 with an entry date ten days before the transfer date gives 30.
     * A transfer date before the entry date lowers the result, possibly below zero: 5 days earlier
     * with origin 3 gives -2. A null date returns originDays unchanged.
     */
    private int calculateAgeDays(String zqDate, String inDate, int originDays) {
        int ageDays = originDays;
        if (zqDate != null && inDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date zqDateD = null, inDateD = null;
            // A date that fails to parse returns the recorded age unchanged.
            try {
                zqDateD = sdf.parse(zqDate);
                inDateD = sdf.parse(inDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return ageDays;
            }

            GregorianCalendar calendar1 = new GregorianCalendar();
            GregorianCalendar calendar2 = new GregorianCalendar();
            calendar1.setTime(zqDateD);
            calendar2.setTime(inDateD);
            // Whole days between the transfer date and the entry date, rounded to the nearest day,
            // so a span that crosses a one-hour clock change still counts ten calendar days as ten.
            long days = Math.round((calendar1.getTimeInMillis() - calendar2.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
            ageDays += (int) days;
        }
        return ageDays;
    }

    @Override
    public void onEntity(BaseEntity entity, int what) {
        // The base class handles the reply first; this switch adds the screen-specific handling by
        // request code.
        super.onEntity(entity, what);

        switch (what) {
            // 保存并新增的结果
            case 16:
                // The server flag is compared as the string "true".
                if ("true".equals(entity.flag)) {
                    AddResultInfo addResultInfo = (AddResultInfo) entity;
                    // Sends the first returned record to requestAudit under code 23, then clears
                    // the inputs for the next entry. The date row, the stored batch items, their
                    // ids and the has flags keep their values until new batches are picked.
                    requestAudit(addResultInfo.info.get(0), 23);

                    //清空输入框
                    zcPcView.getTextView().setText("");
                    zcDormSpinnerView.getSpinner().setSelection(0, true);
                    zrPcView.getTextView().setText("");
                    zrDormSpinnerView.getSpinner().setSelection(0, true);
                    processSpinnerView.getSpinner().setSelection(0, true);
                    countView.getEditText().setText("");
                    remsView.getEditText().setText("");

                    // The dorm pickers are cleared by text only.
                    zcDormView.setText("");
                    zrDormView.setText("");
                }

                break;
            // A batch list reply under code 15: its first entry becomes the source batch with the
            // same steps as picking one in onActivityResult case 1, and an empty list is ignored.
            case 15:
                PCList pcList = (PCList) entity;
                if (pcList.info.size() != 0) {
                    sourcePcItem = pcList.info.get(0);
                    hasSourcePc = true;
                    zcPcView.getTextView().setText(sourcePcItem.getZ_pc_no());
                    selectSpinnerById(zcDormSpinnerView, sourcePcItem.getZ_dorm());
                    if (PushMessageService.dormEnabled) {
                        zcDormView.setDormId(sourcePcItem.getZ_dorm() + "");
                        zcDormView.setText(sourcePcItem.getZ_dorm_nm());
                    }
                    sourceRollBatchId = sourcePcItem.getId_key();
                }
                break;

            case 12:
                // The flow list has arrived: the spinner is filled, and when editing, the record's
                // saved flow is reselected because fillModifyData may have run before the list
                // existed.
                fillSpinner(processSpinnerView.getSpinner(), buildRunGroupFlowList());
                if (openType == 2) {
                    String z_group_flow = modifyItem.getZ_group_flow();
                    ArrayList<transfer_processItems> flowItems = buildRunGroupFlowList();
                    for (int i = 0; i < flowItems.size(); i++) {
                        if (flowItems.get(i).getId_key().equals(z_group_flow)) {
                            processSpinnerView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


}
