/*
 * Form screen that creates (openType 1) or edits (openType 2) a single-individual transfer record.
 * In edit mode the fields are pre-filled from the serialized modifyItem. showAddSuccess validates
 * the form, buildSaveParams or buildUpdateParams turns the widgets into "master" and "details"
 * JSON strings, and the inherited requester sends them under a request code. onEntity then reacts
 * to the process-list load (11), an individual lookup (15) and a save-and-add result (16).
 * PushMessageService.dormMode decides whether pens come from the spinners or from the two
 * MineDormView pickers, and every validation and parameter step reads from the matching source.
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
import com.ixrilia.slaughter.bean.ProductionManagerEntity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZZNewRecordActivity extends BaseFormActivity {

    private MineEdLlView oneNoView;
    private MineEdLlView processSpinnerView;
    private MineEdLlView outDormView;
    private MineEdLlView inDormView;
    private MineEdLlView dateView;
    private TextView saveButton;
    private MineEdLlView inDormNoView;
    private MineEdLlView remarksView;
    /**
     * Both result maps are reused on every save, and each builder only puts keys. Entries from an
     * earlier build stay in the map until the same key is written again.
     */
    private Map<String, String> resultParams = new HashMap<>();
    private Map<String, String> updateResultParams = new HashMap<>();

    /**
     * masterParams and detailParams are shared by the create and update builders. A key put by one
     * builder, such as z_record_num or z_one_no_nm, is still present if the other builder runs
     * later.
     */
    private Map<String, String> masterParams = new HashMap<>();
    private Map<String, String> detailParams = new HashMap<>();
    private String currentDate;
    /**
     * Set either from the picker result in onActivityResult or from a lookup response in onEntity
     * case 15. buildSaveParams reads its id_key and z_column_no for the detail row.
     */
    private  one_no_item selectedOneNo;
    /**
     * Present only when the screen was opened to edit an existing record. Null in create mode.
     */
    private ProductionManagerEntity.ProductionManagerItem modifyItem;
    private MineDormView outDormMineView;
    private MineDormView inDormMineView;

    /**
     * Pig-type codes and names for the out and in sides of the selected process. Both builders
     * fill these by matching the selected process code against DictTables.transferProcessItems.
     */
    private String outTypeZc="";
    private String outTypeZcName="";
    private String inTypeZr="";
    private String inTypeZrName="";
    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_zznew_record);
        // -1 when the extra is missing. The code below branches only on 1 (create) and 2 (edit).
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (ProductionManagerEntity.ProductionManagerItem) getIntent().getSerializableExtra("modifyItem");
        scanType = 1;
        if (modifyItem != null) {
            // In edit mode, the inherited selectedItem is set to an AddResultInfoItem built from
            // the edited record's voucher id.
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getVou_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        oneNoView = (MineEdLlView) findViewById(R.id.new_zz_record_one);
        dateView = (MineEdLlView) findViewById(R.id.new_zz_record_date);
        processSpinnerView = (MineEdLlView) findViewById(R.id.new_zz_record_process);
        outDormView = (MineEdLlView) findViewById(R.id.new_zz_record_out_dorm);
        inDormView = (MineEdLlView) findViewById(R.id.new_zz_record_in_dorm);
        inDormNoView = (MineEdLlView) findViewById(R.id.new_zz_record_in_dorm_no);
        remarksView = (MineEdLlView) findViewById(R.id.new_zz_record_remarks);
        saveButton = (TextView) findViewById(R.id.breed_save);

        // Pre-fills today's date in yyyy-MM-dd form. Edit mode later overwrites it with the
        // record's own date.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        dateView.getTextView().setText(currentDate);
        // When the process dictionary is still empty, it is requested instead of filled here.
        // onEntity case 11 fills the spinner once the data arrives.
        if (DictTables.transferProcessItems.size() == 0) {
            requestBoarGroupList();
        } else {
            fillSpinner(processSpinnerView.getSpinner(), buildRunGroupList());
        }
        // Both pen spinners are filled from the same dorm list, so the same codes can be selected
        // on either side.
        fillSpinner(outDormView.getSpinner(), buildDormList());
        fillSpinner(inDormView.getSpinner(), buildDormList());
        // Must run after the spinners are found, because in dorm mode it hides the outDormView and
        // inDormView rows.
        initDormViews();

        // fillModifyData can only preselect the process if the list was already loaded. Otherwise
        // the reselection happens in onEntity case 11.
        if (openType == 2) {
            MineTitleView  mineTitleView= (MineTitleView) findViewById(R.id.mine_title);
            mineTitleView.setTitleName("修改种猪转舍记录");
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
            public void onClick(View view) {
                showDictPicker(dateView, currentDate);
            }
        });
        // Only a new record may pick an individual. The picker's result is read in
        // onActivityResult, which does not check the request code 1.
        if (openType == 1) {
            oneNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ZZNewRecordActivity.this, OneNoActivity.class);
                    Bundle bundle = new Bundle();   //携带数据
                    bundle.putInt("viewType", 5);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            // In edit mode the individual shown is the stored one and cannot be changed.
            oneNoView.setUnableClick(true);
        }
        // Save-and-add acts only in create mode. It uses request code 16 so that onEntity requests
        // the audit and clears the form for the next entry.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveGroup", addResult, buildSaveParams(), 16);
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when validation fails. Otherwise create mode saves with code 1
                // and edit mode updates with code 2.
                if (showAddSuccess())  if (openType == 1) {
                    requester.request("saveGroup", addResult, buildSaveParams(), 1);
                } else if (openType == 2) {
                    requester.request("updateBoarGroup", resultEntity, buildUpdateParams(), 2);
                }
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, showing a dialog for it. Returns
     * true only when every check passes.
     */
    private boolean showAddSuccess() {
        // A fixed session user id is refused any data operation before any field is checked.
        if(RequestUtils.session.getUsrinfo().getId_key().equals("907904")){
            new SweetAlertDialog(ZZNewRecordActivity.this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            return false;
        }
        // The individual number is required only when creating, since edit mode shows the stored
        // one.
        if (oneNoView.getTextView().getText().toString().isEmpty() && openType == 1) {
            new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                    .setTitleText("个体号不能为空")
                    .show();
            return false;
        }
        if (dateView.getTextView().getText().toString().isEmpty()) {
            new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                    .setTitleText("日期不能为空")
                    .show();
            return false;
        }
        // The entry with code "-1" counts as no selection for the process and for both pen
        // spinners.
        if (((LabelItem) processSpinnerView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
            new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                    .setTitleText("转群流程不能为空")
                    .show();
            return false;
        }
        // In dorm mode the pens are validated by the picker ids, so the hidden spinners are
        // ignored.
        if(PushMessageService.dormMode){
            if (TextUtils.isEmpty(outDormMineView.getDormId())) {
                new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                        .setTitleText("转出舍栏不能为空")
                        .show();
                return false;
            }
            if (TextUtils.isEmpty(inDormMineView.getDormId())) {
                new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                        .setTitleText("转入舍栏不能为空")
                        .show();
                return false;
            }
        } else {
            if (((LabelItem) outDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                        .setTitleText("转出舍栏不能为空")
                        .show();
                return false;
            }
            if (((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(ZZNewRecordActivity.this, 1)
                        .setTitleText("转入舍栏不能为空")
                        .show();
                return false;
            }
        }
        return true;
    }


    /**
     * Outside dorm mode, the picker views keep whatever visibility the layout gives them.
     */
    private void initDormViews() {
        outDormMineView = (MineDormView) findViewById(R.id.mine_dorm);
        inDormMineView = (MineDormView) findViewById(R.id.mine_dorm_r);
        if (PushMessageService.dormMode) {
            outDormMineView.setVisibility(View.VISIBLE);
            inDormMineView.setVisibility(View.VISIBLE);
            outDormMineView.setTvText("转出舍栏：");
            inDormMineView.setTvText("转入舍栏：");
            outDormView.setVisibility(View.GONE);
            inDormView.setVisibility(View.GONE);
        }

    }

    private void fillModifyData() {
        oneNoView.getTextView().setText(modifyItem.getZ_one_no_nm());
        dateView.getTextView().setText(modifyItem.getZ_zq_date());

        // Selects the first list entry whose code equals the stored flow. With no match, the
        // spinner keeps its current selection.
        String group_flow = modifyItem.getZ_group_flow();
        List<LabelItem> items = buildRunGroupList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCode().equals(group_flow)) {
                processSpinnerView.getSpinner().setSelection(i, true);
                break;
            }
        }
        selectSpinnerById(outDormView, modifyItem.getZ_dorm_zc());
        selectSpinnerById(inDormView, modifyItem.getZ_dorm_zr());
        inDormNoView.getEditText().setText(modifyItem.getZ_column_no());
        remarksView.getEditText().setText(modifyItem.getZ_rems());
        // The pickers store the pen id as a string, so the stored dorm ids are prefixed with "" to
        // convert them.
        if(PushMessageService.dormMode){
            outDormMineView.setDormId("" + modifyItem.getZ_dorm_zc());
            outDormMineView.setText( modifyItem.getZ_dorm_zc_nm());
            inDormMineView.setDormId("" + modifyItem.getZ_dorm_zr());
            inDormMineView.setText(modifyItem.getZ_dorm_zr_nm());
        }
    }

    private Map<String, String> buildSaveParams() {
        // Both loops scan the whole dictionary, and the last match wins. If nothing matches, the
        // four type fields keep their earlier values, which start as empty strings.
        for(int i=0;i<DictTables.transferProcessItems.size();i++) {
            if(((LabelItem) processSpinnerView.getSpinner().getSelectedItem()).getCode().equals( DictTables.transferProcessItems.get(i).getId_key())){
                outTypeZc=DictTables.transferProcessItems.get(i).getZ_type_zc();
                outTypeZcName=DictTables.transferProcessItems.get(i).getZ_type_zc_nm();
            }
        }
        for(int i=0;i<DictTables.transferProcessItems.size();i++) {
            if(((LabelItem) processSpinnerView.getSpinner().getSelectedItem()).getCode().equals( DictTables.transferProcessItems.get(i).getId_key())){
                inTypeZr=DictTables.transferProcessItems.get(i).getZ_type_zr();
                inTypeZrName=DictTables.transferProcessItems.get(i).getZ_type_zr_nm();
            }
        }
        // An empty id_key marks a new record. Everything about the executor and organisation comes
        // from the current session.
        masterParams.put("id_key", "");
        masterParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterParams.put("z_if_group", "1");
        masterParams.put("z_group_flow", ((LabelItem)processSpinnerView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type_zc", outTypeZc);
        masterParams.put("z_pig_type_zc_nm", outTypeZcName);
        // The spinner codes and labels are written first. In dorm mode they are overwritten below
        // by the picker ids and names.
        masterParams.put("z_dorm_zc", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_dorm_zr", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type_zr", inTypeZr);
        masterParams.put("z_pig_type_zr_nm", inTypeZrName);
        masterParams.put("audit_mark", "0");
        masterParams.put("z_jz", "0");
        masterParams.put("z_zc_pig_type", "");
        masterParams.put("z_org_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        masterParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterParams.put("z_group_flow_nm", ((LabelItem)processSpinnerView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_zq_date", dateView.getTextView().getText().toString());
        masterParams.put("z_dorm_zc_nm", ((LabelItem)outDormView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_dorm_zr_nm", ((LabelItem)inDormView.getSpinner().getSelectedItem()).getLabel());
        if(PushMessageService.dormMode){
            masterParams.put("z_dorm_zc", outDormMineView.getDormId());
            masterParams.put("z_dorm_zr", inDormMineView.getDormId());
            masterParams.put("z_dorm_zc_nm", outDormMineView.getDormName());
            masterParams.put("z_dorm_zr_nm", inDormMineView.getDormName());
        }
        // The record carries one individual: z_number is fixed to "1" and the details hold one
        // row.
        masterParams.put("z_number", "1");
        masterParams.put("z_weight", "");
        masterParams.put("z_rems", remarksView.getEditText().getText().toString());
        masterParams.put("z_source", "1");

        detailParams.put("rows_no", "");
        detailParams.put("id_key", "");
        detailParams.put("vou_id", "");
        // Relies on selectedOneNo having been set by the picker or lookup. In create mode
        // validation only checks that its number text is shown.
        detailParams.put("z_one_no", selectedOneNo.getId_key());
        detailParams.put("z_column_no_zc",selectedOneNo.getZ_column_no());
        detailParams.put("z_column_no", inDormNoView.getEditText().getText().toString());

        // The master map is serialized with the shared Gson instance. The detail map goes through
        // RequestUtils.toJsonString.
        resultParams.put("master", RequestUtils.getGson().toJson(masterParams));
        resultParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        return resultParams;
    }

    /**
     * 修改参数
     */
    private Map<String, String> buildUpdateParams() {
        // The same last-match lookup as in buildSaveParams, run again so that a process changed
        // during editing updates the pig types.
        for(int i=0;i<DictTables.transferProcessItems.size();i++) {
            if(((LabelItem) processSpinnerView.getSpinner().getSelectedItem()).getCode().equals( DictTables.transferProcessItems.get(i).getId_key())){
                outTypeZc=DictTables.transferProcessItems.get(i).getZ_type_zc();
                outTypeZcName=DictTables.transferProcessItems.get(i).getZ_type_zc_nm();
            }
        }
        for(int i=0;i<DictTables.transferProcessItems.size();i++) {
            if(((LabelItem) processSpinnerView.getSpinner().getSelectedItem()).getCode().equals( DictTables.transferProcessItems.get(i).getId_key())){
                inTypeZr=DictTables.transferProcessItems.get(i).getZ_type_zr();
                inTypeZrName=DictTables.transferProcessItems.get(i).getZ_type_zr_nm();
            }
        }
        // The master id_key is the voucher id. Fields the form cannot change, such as counts,
        // weights, breed and entry date, are copied unchanged from modifyItem.
        masterParams.put("id_key", modifyItem.getVou_id());
        masterParams.put("z_org_id", modifyItem.getZ_org_id());
        masterParams.put("z_record_num", modifyItem.getZ_record_num());
        masterParams.put("z_if_group", modifyItem.getZ_if_group());
        masterParams.put("z_group_flow", ((LabelItem) (processSpinnerView.getSpinner().getSelectedItem())).getCode());
        // Concatenating with "" turns the value into its string form, whatever its type.
        masterParams.put("z_one_no", ""+modifyItem.getZ_one_no());
        masterParams.put("z_breed", modifyItem.getZ_breed());
        masterParams.put("z_group_zc", modifyItem.getZ_group_zc());
        masterParams.put("z_zq_date", dateView.getTextView().getText().toString());
        masterParams.put("z_dorm_zc", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_dorm_zc_nm", ((LabelItem) outDormView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_pig_type_zc", outTypeZc);
        masterParams.put("z_dorm_zr", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type_zr", inTypeZr);
        masterParams.put("z_gz_number", modifyItem.getZ_gz_number());
        masterParams.put("z_mz_number", modifyItem.getZ_mz_number());
        masterParams.put("z_number", modifyItem.getZ_number());
        masterParams.put("z_weight", modifyItem.getZ_weight());
        masterParams.put("z_zxr", modifyItem.getZ_zxr());
        masterParams.put("z_rems", remarksView.getEditText().getText().toString());
        masterParams.put("m_org_id", modifyItem.getM_org_id());
        masterParams.put("audit_mark", "0");
        masterParams.put("z_jz", ""+modifyItem.getZ_jz());
        masterParams.put("z_gz_weight", modifyItem.getZ_gz_weight());
        masterParams.put("z_mz_weight", modifyItem.getZ_mz_weight());
        masterParams.put("z_entering_date", modifyItem.getZ_entering_date());
        masterParams.put("z_pig_type_zc_nm", outTypeZcName);
        masterParams.put("z_pig_type_zr_nm", inTypeZrName);
        masterParams.put("z_org_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        masterParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterParams.put("z_group_flow_nm",((LabelItem)processSpinnerView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_dorm_zr_nm", ((LabelItem) (inDormView.getSpinner().getSelectedItem())).getLabel());
        masterParams.put("z_source", "1");
        // In dorm mode the picker ids and names replace the spinner values put above.
        if(PushMessageService.dormMode){
            masterParams.put("z_dorm_zc", outDormMineView.getDormId());
            masterParams.put("z_dorm_zr", inDormMineView.getDormId());
            masterParams.put("z_dorm_zc_nm", outDormMineView.getDormName());
            masterParams.put("z_dorm_zr_nm", inDormMineView.getDormName());
        }

        // The detail row keeps its own id_key and links to the master through vou_id.
        detailParams.put("id_key", modifyItem.getId_key());
        detailParams.put("vou_id", modifyItem.getVou_id());
        detailParams.put("z_one_no", ""+modifyItem.getZ_one_no());
        detailParams.put("z_one_no_nm", modifyItem.getZ_one_no_nm());
        detailParams.put("z_column_no_zc", modifyItem.getZ_column_no_zc());
        detailParams.put("z_column_no", inDormNoView.getEditText().getText().toString());

        updateResultParams.put("master", RequestUtils.getGson().toJson(masterParams));
        updateResultParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        return updateResultParams;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent leaves the form untouched. Integer.parseInt throws if the individual's
        // current dorm is not a whole number.
        if (data != null) {
            selectedOneNo = data.getExtras().getParcelable("one_noVO");
            oneNoView.getTextView().setText(selectedOneNo.getZ_one_no());
            // Preselects the individual's current pen as the transfer-out pen.
            selectSpinnerById(outDormView, Integer.parseInt(selectedOneNo.getZ_dq_dorm()));
            if(PushMessageService.dormMode){
                outDormMineView.setDormId(selectedOneNo.getZ_dq_dorm());
                outDormMineView.setText(selectedOneNo.getZ_dq_dorm_nm());
            }
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        // After the superclass call, only codes 11, 15 and 16 get extra handling here.
        switch (requestCode) {
            case 11://流程下拉
                fillSpinner(processSpinnerView.getSpinner(), buildRunGroupList());
                // The spinner has just been refilled, so in edit mode the stored flow must be
                // selected again.
                if (openType == 2) {
                    String group_flow = modifyItem.getZ_group_flow();
                    List<LabelItem> items = buildRunGroupList();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getCode().equals(group_flow)) {
                            processSpinnerView.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                }
                break;
            case 15://查询个体号信息
                OneNoItem modiyInfoOneno = (OneNoItem) entity;
                // An empty lookup result leaves the form as it was. Otherwise the first returned
                // individual is applied, just as a picker result is.
                if (modiyInfoOneno.info.size() == 0) {
                } else {
                    selectedOneNo=modiyInfoOneno.info.get(0);
                    oneNoView.getTextView().setText(selectedOneNo.getZ_one_no());
                    selectSpinnerById(outDormView, Integer.parseInt(selectedOneNo.getZ_dq_dorm()));
                    if(PushMessageService.dormMode){
                        outDormMineView.setDormId(selectedOneNo.getZ_dq_dorm());
                        outDormMineView.setText(selectedOneNo.getZ_dq_dorm_nm());
                    }
                }
                break;
            case 16:
                // Acts only when the flag is the string "true". It sends the first returned item
                // for audit under code 23, then resets the text fields, spinners and pickers for
                // the next entry.
                if ("true".equals(entity.flag)) {
                   AddResultInfo addResultInfo=(AddResultInfo)entity;
                    requestAudit(addResultInfo.info.get(0),23);
                    oneNoView.getTextView().setText("");
                    processSpinnerView.getSpinner().setSelection(0, true);
                    outDormView.getSpinner().setSelection(0, true);
                    inDormView.getSpinner().setSelection(0, true);
                    inDormNoView.getEditText().setText("");
                    remarksView.getEditText().setText("");
                    outDormMineView.setText("");
                    inDormMineView.setText("");
                }
                break;
        }
    }
}
