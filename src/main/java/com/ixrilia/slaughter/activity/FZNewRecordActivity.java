/*
 * Provides a form screen for creating or editing a fattening-pig house transfer record, which is
 * then sent to the server. The intent's openType sets the mode: 1 for a new record, 2 for editing
 * the serialized modifyItem. Views are bound and their spinners filled from cached dictionaries
 * first. Then listeners are attached, and in edit mode the form is prefilled from the item. Saving
 * runs showAddSuccess validation, builds a map whose "master" entry is the JSON form of the shared
 * request map, and sends it with a request code. onEntity uses that code to refill spinners or to
 * reset the form after a save-and-add.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增肥猪转舍记录
 */

public class FZNewRecordActivity extends BaseFormActivity {
    /**
     * Each row wraps a label plus a spinner, text view or edit text, which the code reaches
     * through getSpinner, getTextView or getEditText.
     */
    private MineEdLlView dateView;
    private MineEdLlView processView;
    private MineEdLlView outPigTypeView;
    private MineEdLlView inPigTypeView;
    private MineEdLlView outDormView;
    private MineEdLlView inDormView;
    private MineEdLlView outNumView;
    private MineEdLlView outWeightView;
    private MineEdLlView remarksView;

    /**
     * Alternative house pickers, shown instead of outDormView and inDormView when
     * PushMessageService.useDormView is set; validation and both parameter builders then read
     * these.
     */
    private MineDormView outDormSelector;
    private MineDormView inDormSelector;
    /**
     * The add builder and the update builder both fill the same request map and store its JSON
     * under the key "master" of their own wrapper map.
     */
    private Map<String, String> addRequest = new HashMap<>();
    private Map<String, String> updateRequest = new HashMap<>();
    private Map<String, String> request = new HashMap<>();

    private TextView saveButton;

    /**
     * Holds today's date string set in initViews; it is passed to the date picker as the starting
     * value.
     */
    private String dateText;
    private String groupflow = "";
    private String dormId = "";

    /**
     * Both flags start true. In edit mode only the first dictionary response for each pig-type
     * spinner selects the stored record's value; later responses follow the selected process.
     */
    private boolean isFarmOncePerActivity = true;
    private boolean isHerdOncePerActivity = true;

    /**
     * Record being edited; it is null in add mode, and the edit-only paths dereference it only
     * when openType is 2.
     */
    private ProductionManagerEntity.ProductionManagerItem modifyItem;


    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_fznew_record);
        // Defaults to -1 when the extra is absent, which matches neither the add branch nor the
        // edit branch in the save listeners.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (ProductionManagerEntity.ProductionManagerItem) getIntent().getSerializableExtra("modifyItem");
        if (modifyItem != null) {
            AddResultInfo mAddResultInfo = new AddResultInfo();
            // AddResultInfoItem is an inner class, so it must be created through an outer
            // AddResultInfo instance; only the record's id_key is carried into the base class's
            // selectedItem.
            AddResultInfo.AddResultInfoItem item = mAddResultInfo.new AddResultInfoItem(modifyItem.getId_key());
            selectedItem = item;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        dateView = (MineEdLlView) findViewById(R.id.new_fz_record_date);
        processView = (MineEdLlView) findViewById(R.id.new_fz_record_process);
        outPigTypeView = (MineEdLlView) findViewById(R.id.new_fz_record_out_pig_type);
        inPigTypeView = (MineEdLlView) findViewById(R.id.new_fz_record_in_pig_type);
        outDormView = (MineEdLlView) findViewById(R.id.new_fz_record_out_dorm);
        inDormView = (MineEdLlView) findViewById(R.id.new_fz_record_in_dorm);
        outNumView = (MineEdLlView) findViewById(R.id.new_fz_record_out_num);
        outWeightView = (MineEdLlView) findViewById(R.id.new_fz_record_out_weight);
        remarksView = (MineEdLlView) findViewById(R.id.new_fz_record_remarks);
        saveButton = (TextView) findViewById(R.id.breed_save);

        // Must run after outDormView and inDormView are looked up, because it hides those rows
        // when the selector views are used.
        initDormViews();

        fillSpinner(outDormView.getSpinner(), buildDormList());
        // scanId comes from the base class; everything after its first character is parsed as the
        // house id, so "x12" selects house 12 in both the spinner and the selector, and a
        // non-numeric tail throws NumberFormatException.
        if (scanId != null) {
            selectSpinnerById(outDormView, Integer.parseInt(scanId.substring(1)));
            setDormById(outDormSelector, Integer.parseInt(scanId.substring(1)));
        }
        // Shows today's date as yyyy-MM-dd, for example 2000-01-31, and keeps the same string in
        // dateText for the picker.
        dateView.getTextView().setText(dateText = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        // If the cached transfer-flow list is empty the flows are requested from the server;
        // otherwise the process spinner is filled from the cache at once.
        if (DictTables.selectedTransferItems.size() == 0) {
            requestGroupFlow();
        } else {
            fillSpinner(processView.getSpinner(), buildRunGroupFlowList());
        }
        fillSpinner(inDormView.getSpinner(), buildDormList());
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
            public void onClick(View view) {
                showDictPicker(dateView, dateText);
            }
        });
        // Save-and-add exists only for new records; it uses request code 16, whose success branch
        // in onEntity starts an audit and clears the form for the next entry.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveGroupFat", addResult, buildAddParams(), 16);
                    }
                }
            }
        });
        // The plain save button sends code 1 for a new record and code 2 for an update. Neither
        // code is handled in this class's onEntity switch.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveGroupFat", addResult, buildAddParams(), 1);
                    } else if (openType == 2) {
                        requester.request("updateFatGroup", resultEntity, buildUpdateParams(), 2);
                    }
                }
            }
        });
        // Edit mode retitles the screen and prefills the form. This relies on the spinners having
        // been filled in initViews, since selections are made by index into lists rebuilt from the
        // same sources.
        if (openType == 2) {
            MineTitleView mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
            mineTitleView.setTitleName("修改肥猪转舍记录");
            fillFormFromModify();
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, showing one dialog and
     * returning false; true means every check passed and the caller may send the request.
     */
    private boolean showAddSuccess() {
        //测试过滤
        if(RequestUtils.session.getUsrinfo().getId_key().equals("907904")){
            new SweetAlertDialog(FZNewRecordActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            return false;
        }

        //过滤
        if (dateView.getTextView().getText().toString().isEmpty()) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("日期不能为空")
                    .show();
            return false;
        }
        // A flow item with id_key "-1" is the spinner's empty choice, so choosing it counts as no
        // process selected.
        if (((transfer_process.transfer_processItems) processView.getSpinner().getSelectedItem()).getId_key().equals("-1")) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("转群流程不能为空")
                    .show();
            return false;
        }
        // Only the house inputs that are visible are checked: the selectors need a non-empty dorm
        // id, and the spinners need a code other than "-1".
        if (PushMessageService.useDormView) {
            if (TextUtils.isEmpty(outDormSelector.getDormId())) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("转出舍栏不能为空")
                        .show();
                return false;
            }
            if (TextUtils.isEmpty(inDormSelector.getDormId())) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("转入舍栏不能为空")
                        .show();
                return false;
            }
        } else {
            if (((LabelItem) outDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("转出舍栏不能为空")
                        .show();
                return false;
            }
            if (((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("转入舍栏不能为空")
                        .show();
                return false;
            }

        }
        // Only the head count is required; an empty weight is allowed and later sent as "0".
        if (TextUtils.isEmpty(outNumView.getEditText().getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("转出头数不能为空")
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Looks up both selectors in every case, but shows them and hides the spinner rows only when
     * useDormView is true; otherwise the selectors keep their layout visibility.
     */
    private void initDormViews() {
        outDormSelector = (MineDormView) findViewById(R.id.mine_dorm);
        inDormSelector = (MineDormView) findViewById(R.id.mine_dorm_r);
        if (PushMessageService.useDormView) {
            outDormSelector.setVisibility(View.VISIBLE);
            inDormSelector.setVisibility(View.VISIBLE);
            outDormSelector.setTvText("转出舍栏：");
            inDormSelector.setTvText("转入舍栏：");
            outDormView.setVisibility(View.GONE);
            inDormView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches stored values to spinner positions by linear search and selects the first hit; if a
     * value has no match the spinner keeps its current selection.
     */
    private void fillFormFromModify() {
        dateView.getTextView().setText(modifyItem.getZ_zq_date());
        String groupFlow = modifyItem.getZ_group_flow();
        List<transfer_process.transfer_processItems> itemTmp = buildRunGroupFlowList();
        for (int i = 0; i < itemTmp.size(); i++) {
            if (itemTmp.get(i).getId_key().equals(groupFlow)) {
                processView.getSpinner().setSelection(i, true);
                break;
            }
        }

        List<LabelItem> dormTmp = buildDormList();
        int outDorm = modifyItem.getZ_dorm_zc();
        for (int i = 0; i < dormTmp.size(); i++) {
            // Dorm codes are compared as integers against the record's int dorm ids, so every code
            // in the list, "-1" included, must parse as a number.
            if (Integer.parseInt(dormTmp.get(i).getCode()) == outDorm) {
                outDormView.getSpinner().setSelection(i, true);
                break;
            }
        }

        int inDorm = modifyItem.getZ_dorm_zr();
        for (int i = 0; i < dormTmp.size(); i++) {
            if (Integer.parseInt(dormTmp.get(i).getCode()) == inDorm) {
                inDormView.getSpinner().setSelection(i, true);
                break;
            }
        }

        // z_number is an int on the record, so it is joined with "" to turn it into text for the
        // edit field.
        outNumView.getEditText().setText(modifyItem.getZ_number() + "");
        outWeightView.getEditText().setText(modifyItem.getZ_weight());
        remarksView.getEditText().setText(modifyItem.getZ_rems());

        // In selector mode the ids and names come straight from the record, because the selectors
        // are not matched against a list.
        if (PushMessageService.useDormView) {
            outDormSelector.setDormId(modifyItem.getZ_dorm_zc() + "");
            outDormSelector.setText(modifyItem.getZ_dorm_zc_nm());
            inDormSelector.setDormId(modifyItem.getZ_dorm_zr() + "");
            inDormSelector.setText(modifyItem.getZ_dorm_zr_nm());
        }
    }

    /**
     * Builds a new-record payload: fixed flags, the user's organisation and identity from the
     * session, and values read from the form and the selected flow item.
     */
    private Map<String, String> buildAddParams() {
        String outWeight = outWeightView.getEditText().getText().toString();
        // An empty weight becomes "0". The same value then fills z_gz_weight and z_weight, while
        // z_mz_weight is always "0".
        if (TextUtils.isEmpty(outWeight)) {
            outWeight = "0";
        }
        // An empty id_key marks the record as new.
        request.put("id_key", "");
        request.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        request.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        request.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        request.put("z_if_group", "2");
        request.put("z_group_flow", ((transfer_process.transfer_processItems) processView.getSpinner().getSelectedItem()).getId_key());
        request.put("z_dorm_zc", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getCode());
        // The outgoing and incoming pig types are taken from the selected process item, not from
        // the pig-type spinners, which only display them.
        request.put("z_pig_type_zc", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zc());
        request.put("z_pig_type_zc_nm", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zc_nm());
        request.put("z_dorm_zr", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        request.put("z_pig_type_zr", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zr());
        request.put("z_pig_type_zr_nm", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zr_nm());
        request.put("audit_mark", "0");
        request.put("z_jz", "0");

        request.put("z_org_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        request.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        request.put("z_group_flow_nm", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_run_group_nm());
        request.put("z_zq_date", dateView.getTextView().getText().toString());
        request.put("z_dorm_zc_nm", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getLabel());
        request.put("z_dorm_zr_nm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getLabel());
        // The entered head count fills both z_gz_number and z_number, and z_mz_number is fixed at
        // "0".
        request.put("z_gz_number", outNumView.getEditText().getText().toString());
        request.put("z_mz_number", "0");
        request.put("z_number", outNumView.getEditText().getText().toString());
        request.put("z_gz_weight", outWeight);
        request.put("z_mz_weight", "0");
        request.put("z_weight", outWeight);
        request.put("z_rems", remarksView.getEditText().getText().toString());
        request.put("z_zc_pig_type", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_zc_pig_type());
        request.put("z_zr_pig_type", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_zr_pig_type());
        request.put("z_source", "1");

        // Runs after the spinner values are put, so in selector mode the selector ids and names
        // overwrite the spinner's house codes and labels under the same keys.
        if (PushMessageService.useDormView) {
            request.put("z_dorm_zc", outDormSelector.getDormId());
            request.put("z_dorm_zr", inDormSelector.getDormId());
            request.put("z_dorm_zc_nm", outDormSelector.getDormName());
            request.put("z_dorm_zr_nm", inDormSelector.getDormName());
        }

        addRequest.put("master", RequestUtils.getGson().toJson(request));

        return addRequest;
    }

    /**
     * Builds an update payload: identity, organisation, record number, breed and entry date come
     * from modifyItem, while date, flow, houses, count, weight and remarks come from the form.
     */
    private Map<String, String> buildUpdateParams() {
        String outWeight = outWeightView.getEditText().getText().toString();
        if (TextUtils.isEmpty(outWeight)) {
            outWeight = "0";
        }
        request.put("id_key", modifyItem.getId_key());
        request.put("z_org_id", modifyItem.getZ_org_id());
        request.put("z_record_num", modifyItem.getZ_record_num());
        request.put("z_if_group", modifyItem.getZ_if_group());
        request.put("z_group_flow", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getId_key());
        request.put("z_breed", modifyItem.getZ_breed());
        request.put("z_group_zc", modifyItem.getZ_group_zc());
        request.put("z_zq_date", dateView.getTextView().getText().toString());
        request.put("z_dorm_zc", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getCode());
        request.put("z_dorm_zc_nm", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getLabel());
        request.put("z_pig_type_zc", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zc());
        request.put("z_dorm_zr", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        request.put("z_pig_type_zr", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zr());
        request.put("z_gz_number", outNumView.getEditText().getText().toString());
        request.put("z_mz_number", "0");
        request.put("z_number", outNumView.getEditText().getText().toString());
        request.put("z_zxr", modifyItem.getZ_zxr());
        request.put("z_rems", remarksView.getEditText().getText().toString());
        request.put("m_org_id", modifyItem.getM_org_id());
        request.put("audit_mark", "0");
        // Unlike an add, which always sends "0", an update keeps the record's z_jz value;
        // audit_mark is reset to "0" in both cases.
        request.put("z_jz", modifyItem.getZ_jz() + "");
        request.put("z_gz_weight", outWeight);
        request.put("z_mz_weight", "0");
        request.put("z_weight", outWeight);
        request.put("z_entering_date", modifyItem.getZ_entering_date());
        request.put("z_pig_type_zc_nm", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zc_nm());
        request.put("z_pig_type_zr_nm", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zr_nm());
        request.put("z_org_nm", modifyItem.getZ_org_nm());
        request.put("z_zxr_nm", modifyItem.getZ_zxr_nm());
        request.put("z_group_flow_nm", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_run_group_nm());
        request.put("z_dorm_zr_nm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getLabel());
        request.put("z_zc_pig_type", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_zc_pig_type());
        request.put("z_zr_pig_type", ((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_zr_pig_type());
        request.put("z_source", "1");

        // Same overwrite as in the add builder: the selector values replace the spinner house
        // values when useDormView is set.
        if (PushMessageService.useDormView) {
            request.put("z_dorm_zc", outDormSelector.getDormId());
            request.put("z_dorm_zr", inDormSelector.getDormId());
            request.put("z_dorm_zc_nm", outDormSelector.getDormName());
            request.put("z_dorm_zr_nm", inDormSelector.getDormName());
        }
        updateRequest.put("master", RequestUtils.getGson().toJson(request));

        return updateRequest;
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        // Request codes route the response: 14 and 13 fill the two pig-type spinners from the
        // cached dictionaries, 12 fills the process spinner, and 16 is a successful save-and-add.
        switch (requestCode) {
            case 14:
                // The dictionary list is built twice from DictTables.farmNames, once for the
                // adapter and once for the search, so both hold the same entries in the same order
                // and indexes match.
                fillSpinner(outPigTypeView.getSpinner(), buildItemsFromMap(DictTables.farmNames));
                List<LabelItem> outPigTypeTmp = buildItemsFromMap(DictTables.farmNames);
                // The first response in edit mode selects the stored outgoing pig type. Later
                // responses, or any response in add mode, select the type of the process currently
                // chosen.
                if (openType == 2 && isFarmOncePerActivity) {
                    isFarmOncePerActivity = false;
                    for (int i = 0; i < outPigTypeTmp.size(); i++) {
                        if (outPigTypeTmp.get(i).getCode().equals(modifyItem.getZ_pig_type_zc())) {
                            outPigTypeView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < outPigTypeTmp.size(); i++) {
                        if (outPigTypeTmp.get(i).getCode().equals(((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zc())) {
                            outPigTypeView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                }
                break;
            case 13:
                fillSpinner(inPigTypeView.getSpinner(), buildItemsFromMap(DictTables.herdNames));
                List<LabelItem> inPigTypeTmp = buildItemsFromMap(DictTables.herdNames);
                // Same one-time edit-mode choice as code 14, but for the incoming type, matched
                // against z_pig_type_zr and herdNames.
                if (openType == 2 && isHerdOncePerActivity) {
                    isHerdOncePerActivity = false;
                    for (int i = 0; i < inPigTypeTmp.size(); i++) {
                        if (inPigTypeTmp.get(i).getCode().equals(modifyItem.getZ_pig_type_zr())) {
                            inPigTypeView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < inPigTypeTmp.size(); i++) {
                        if (inPigTypeTmp.get(i).getCode().equals(((transfer_processItems) processView.getSpinner().getSelectedItem()).getZ_type_zr())) {
                            inPigTypeView.getSpinner().setSelection(i, true);
                            break;
                        }

                    }
                }
                break;
            case 12:
                fillSpinner(processView.getSpinner(), buildRunGroupFlowList());
                // After the flow list arrives, edit mode reselects the record's flow by id_key,
                // because fillFormFromModify may have run before the list was loaded.
                if (openType == 2) {
                    String groupFlow = modifyItem.getZ_group_flow();

                    List<transfer_processItems> itemTmp = buildRunGroupFlowList();
                    for (int i = 0; i < itemTmp.size(); i++) {
                        if (itemTmp.get(i).getId_key().equals(groupFlow)) {
                            processView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                }
                break;
            case 16:
                // Only a "true" flag counts as success. The response is then treated as
                // AddResultInfo, and its first info item is sent for audit with request code 23,
                // so the list must not be empty.
                if ("true".equals(entity.flag)) {
                    AddResultInfo addResultInfo = (AddResultInfo) entity;
                    requestAudit(addResultInfo.info.get(0), 23);

                    // Resets each spinner to its first entry and clears the text fields and
                    // selector texts for the next record; the date and the selectors' dorm ids are
                    // not reset.
                    processView.getSpinner().setSelection(0, true);
                    outPigTypeView.getSpinner().setSelection(0, true);
                    inPigTypeView.getSpinner().setSelection(0, true);
                    outDormView.getSpinner().setSelection(0, true);
                    inDormView.getSpinner().setSelection(0, true);
                    outNumView.getEditText().setText("");
                    outWeightView.getEditText().setText("");
                    remarksView.getEditText().setText("");
                    outDormSelector.setText("");
                    inDormSelector.setText("");
                }
                break;
        }
    }
}
