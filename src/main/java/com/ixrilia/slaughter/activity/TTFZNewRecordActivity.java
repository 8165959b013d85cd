/*
 * Builds a form for recording a fat-pig elimination, fills it from an existing record when
 * editing, checks it and sends it to the server as master and detail JSON. initLayout reads
 * openType and the record to edit from the intent. initViews fills the spinners and, in edit mode,
 * calls fillForm. initPresenter wires the date picker and both save buttons; each save passes
 * showAddSuccess first, then buildSaveParams or buildUpdateParams writes into the shared field
 * maps, and onEntity handles replies by the priority number given to requester. When
 * PushMessageService.dormEnabled is set, the two dorm pickers replace the two dorm spinners for
 * both checking and sending.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.TTRecordEntity;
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

public class TTFZNewRecordActivity extends BaseFormActivity {
    private MineEdLlView pigTypeView, dateView, ttDormView, inDormView, ttTypeView, ttWayView, numView, weightView, remsView;
    private TextView saveButton;
    private String date;
    /**
     * Reused on every save: each build call overwrites the same keys, so the map holds only the
     * latest form values.
     */
    private Map<String, String> saveParams = new HashMap<>();
    private Map<String, String> updateParams = new HashMap<>();
    private TTRecordEntity.TTRecordItem modifyItem;//修改时选中的对象
    /**
     * Head count the record had when the form was filled; buildUpdateParams subtracts it to get
     * the new total. It stays 0 if the record had no numbers.
     */
    private int oldNumber;
    private ArrayList<LabelItem> wayList = new ArrayList<>();

    /**
     * Both maps are shared by the save and update builders and refilled on each call rather than
     * recreated.
     */
    private Map<String, String> masterFields = new HashMap<>();
    private Map<String, String> detailFields = new HashMap<>();
    private MineDormView dormOutView;
    private MineDormView dormInView;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_ttfznew_record);

        // 1 opens a blank form for a new record and 2 edits modifyItem. With the default of -1,
        // neither save branch sends anything once the checks pass.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (TTRecordEntity.TTRecordItem) getIntent().getSerializableExtra("modifyItem");

        if (modifyItem != null) {
            // Uses the inner-class creation syntax, which needs an enclosing AddResultInfo, to
            // wrap the record's voucher id in selectedItem.
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getVou_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        pigTypeView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_pig_type);
        dateView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_date);
        ttDormView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_tt_dorm);
        inDormView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_in_dorm);
        ttTypeView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_tt_type);
        ttWayView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_tt_way);
        numView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_num);
        weightView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_weight);
        remsView = (MineEdLlView) findViewById(R.id.tt_new_fz_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);
        // The out-dorm spinner must be filled before initDormViews and the scanId selection below,
        // which both rely on it.
        fillSpinner(ttDormView.getSpinner(), buildDormList());
        initDormViews();

        if (scanId != null) {
            // Drops the first character of the scanned id and parses the rest, so a scanId of
            // "X15" selects dorm 15 in both the spinner and the picker. A non-numeric remainder
            // throws NumberFormatException.
            selectSpinnerById(ttDormView, Integer.parseInt(scanId.substring(1)));
            setDormById(dormOutView, Integer.parseInt(scanId.substring(1)));
        }

        // The default date is today in year-month-day form; it is also the starting value handed
        // to the date picker.
        date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        //初始化日期选择按钮
        dateView.getTextView().setText(date);

        // DictTables acts as a cache: if it is still empty, the list is requested and the spinner
        // is filled later in onEntity; otherwise it is filled at once.
        if (DictTables.unusedTypes.size() == 0)
            requestElimiPigTypes();
        else
            fillSpinner(pigTypeView.getSpinner(), buildPigTypeList());
        if (DictTables.sowStatusTypes.size() == 0)
            requestElimiTypes();
        else
            fillSpinner(ttTypeView.getSpinner(), buildDiscountTypeList());
        // Fixed choices for the disposal way, with codes "1" and "2". fillForm matches the stored
        // way against these codes.
        wayList.add(new LabelItem("1", "无害化处理"));
        wayList.add(new LabelItem("2", "销售"));
        fillSpinner(ttWayView.getSpinner(), wayList);
        fillSpinner(inDormView.getSpinner(), buildDormList());
        // fillForm must run after every spinner is filled, because it selects entries by position
        // in the built lists.
        if (openType == 2) {
            MineTitleView titleView = (MineTitleView) findViewById(R.id.mine_title);
            titleView.setTitleName("修改肥猪淘汰");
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
            public void onClick(View v) {
                showDictPicker(dateView, date);
            }
        });
        // This button only acts for new records; after a successful save, case 16 in onEntity
        // requests an audit and clears the form for the next entry.
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveFatElimi", addResult, buildSaveParams(), 16);
                    }
                }

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveFatElimi", addResult, buildSaveParams(), 1);
                    } else if (openType == 2) {
                        // An edit is sent only from the main save button, with priority 2.
                        requester.request("updateFatElimi", resultEntity, buildUpdateParams(), 2);
                    }
                }
            }
        });
    }

    /**
     * Despite its name, this checks the form. It stops at the first failing rule, shows a dialog
     * for it and returns false. A code of "-1" in any spinner counts as no selection.
     */
    private boolean showAddSuccess() {
        // A fixed id_key value for the session user is refused before any other check.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            return false;
        } else if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("日期不能为空")
                    .show();
            return false;
        } else if (((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("猪只类型不能为空")
                    .show();
            return false;
        } else if (PushMessageService.dormEnabled && TextUtils.isEmpty(dormOutView.getDormId())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("转出舍栏不能为空")
                    .show();
            return false;
        } else if (PushMessageService.dormEnabled && TextUtils.isEmpty(dormInView.getDormId())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("转入舍栏不能为空")
                    .show();
            return false;
        } else if (!PushMessageService.dormEnabled && ((LabelItem) ttDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("淘汰舍栏不能为空")
                    .show();
            return false;
        } else if (!PushMessageService.dormEnabled && ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("转入舍栏不能为空")
                    .show();
            return false;
        } else if (TextUtils.isEmpty(numView.getEditText().getText().toString())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("淘汰头数不能为空")
                    .show();
            return false;
        } else if (((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("淘汰类型不能为空")
                    .show();
            return false;
        }
        return true;
    }

    private void initDormViews() {
        dormOutView = (MineDormView) findViewById(R.id.mine_dorm);
        dormInView = (MineDormView) findViewById(R.id.mine_dorm_r);
        // When dorm pickers are on, they are shown and the matching spinners are hidden; otherwise
        // the layout's default visibility is left as it is.
        if (PushMessageService.dormEnabled) {
            dormOutView.setVisibility(View.VISIBLE);
            dormInView.setVisibility(View.VISIBLE);
            dormOutView.setTvText("淘汰舍栏：");
            dormInView.setTvText("转入舍栏：");
            ttDormView.setVisibility(View.GONE);
            inDormView.setVisibility(View.GONE);
        }
    }

    private void fillForm() {
        ArrayList<LabelItem> list;
        list = buildPigTypeList();
        // These loops do not break, so if several entries share a code, the last one stays
        // selected.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCode().equals(modifyItem.getZ_pig_type())) {
                pigTypeView.getSpinner().setSelection(i, true);
            }
        }
        dateView.getTextView().setText(modifyItem.getZ_die_date());
        list = buildDormList();
        for (int i = 0; i < list.size(); i++) {
            // Every dorm list code, placeholder included, must parse as an integer, or this
            // throws.
            if (Integer.parseInt(list.get(i).getCode()) == modifyItem.getZ_dorm()) {
                ttDormView.getSpinner().setSelection(i, true);
            }
        }
        // The in-dorm spinner reuses the same dorm list, so the same positions apply.
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getCode()) == modifyItem.getZ_zr_dorm()) {
                inDormView.getSpinner().setSelection(i, true);
            }
        }
        list = buildDiscountTypeList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCode().equals(modifyItem.getDisuse_type())) {
                ttTypeView.getSpinner().setSelection(i, true);
            }
        }
        for (int i = 0; i < wayList.size(); i++)
            if (wayList.get(i).getCode().equals(modifyItem.getZ_disuse_way()))
                ttWayView.getSpinner().setSelection(i, true);
        numView.getEditText().setText(modifyItem.getNumbers() + "");
        weightView.getEditText().setText(modifyItem.getZ_weight());
        remsView.getEditText().setText(modifyItem.getZ_rems());

        // With pickers on, the stored dorm ids and names are put into the pickers, because
        // buildUpdateParams reads them from there.
        if (PushMessageService.dormEnabled) {
            dormOutView.setDormId(modifyItem.getZ_dorm() + "");
            dormOutView.setText(modifyItem.getZ_dorm_nm());
            dormInView.setDormId(modifyItem.getZ_zr_dorm() + "");
            dormInView.setText(modifyItem.getZ_zr_dorm_nm());
        }

        if (!TextUtils.isEmpty(modifyItem.getNumbers()))
            oldNumber = Integer.parseInt(modifyItem.getNumbers());
    }

    /**
     * Fills the master fields for a new record. id_key is empty and audit_mark is "0", and the
     * head count goes into both z_gz_number and z_number with z_mz_number at "0".
     */
    private Map<String, String> buildSaveParams() {
        String weight = weightView.getEditText().getText().toString();
        if (TextUtils.isEmpty(weightView.getEditText().getText().toString())) {
            weight = "0";
        }
        masterFields.put("id_key", "");
        masterFields.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterFields.put("z_if_group", "2");
        masterFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel().toString());
        masterFields.put("z_dorm", ((LabelItem) ttDormView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_dorm_nm", ((LabelItem) ttDormView.getSpinner().getSelectedItem()).getLabel().toString());
        masterFields.put("z_zr_dorm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_zr_dorm_nm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getLabel().toString());
        // This runs after the spinner values above, so with pickers on, their id and name replace
        // the spinner entries for both dorms.
        if (PushMessageService.dormEnabled) {
            masterFields.put("z_dorm", dormOutView.getDormId());
            masterFields.put("z_dorm_nm", dormOutView.getDormName());
            masterFields.put("z_zr_dorm", dormInView.getDormId());
            masterFields.put("z_zr_dorm_nm", dormInView.getDormName());
        }
        masterFields.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterFields.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterFields.put("z_disuse_type", ((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_disuse_type_nm", ((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getLabel().toString());
        masterFields.put("z_disuse_cause", "");
        masterFields.put("z_disuse_cause_nm", "");
        masterFields.put("audit_mark", "0");
        masterFields.put("z_jz", "0");
        masterFields.put("z_lead_audits", "0");
        masterFields.put("z_org_nm", RequestUtils.session.getUsrinfo().getZ_org_nm());
        masterFields.put("z_die_date", dateView.getTextView().getText().toString());
        masterFields.put("z_gz_number", numView.getEditText().getText().toString());
        masterFields.put("z_mz_number", "0");
        masterFields.put("z_number", numView.getEditText().getText().toString());
        masterFields.put("z_weight", weight);
        masterFields.put("z_rems", remsView.getEditText().getText().toString());
        masterFields.put("z_disuse_way", ((LabelItem)ttWayView.getSpinner().getSelectedItem()).getCode().toString());

        // The single detail row repeats the disuse type and head count with an empty id_key and
        // vou_id.
        detailFields.put("id_key", "");
        detailFields.put("vou_id", "");
        detailFields.put("z_disuse_type", ((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getCode());
        detailFields.put("z_number", numView.getEditText().getText().toString());
        detailFields.put("z_disuse_cause", "");
        detailFields.put("z_source", "1");

        // The second argument to toJsonString differs: 0 for the master map and 1 for the details
        // map.
        saveParams.put("master", RequestUtils.toJsonString(masterFields, 0));
        saveParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        return saveParams;
    }

    /**
     * Builds the edit request. Identity, owner, audit and cause fields are copied from modifyItem,
     * while editable fields come from the form.
     */
    private Map<String, String> buildUpdateParams() {
        // The master total is adjusted by the change in this row's count: stored z_number 10,
        // oldNumber 3 and a new entry of 5 give 10 − 3 + 5 = 12. An empty or non-numeric entry
        // throws NumberFormatException.
        int number = Integer.parseInt(modifyItem.getZ_number()) - oldNumber + Integer.parseInt(numView.getEditText().getText().toString());
        String weight = weightView.getEditText().getText().toString();
        if (TextUtils.isEmpty(weightView.getEditText().getText().toString())) {
            weight = "0";
        }
        masterFields.put("id_key", modifyItem.getVou_id());
        masterFields.put("z_record_num", modifyItem.getZ_record_num());
        masterFields.put("z_org_id", modifyItem.getZ_org_id() + "");
        masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterFields.put("z_if_group", modifyItem.getZ_if_group() + "");
        masterFields.put("z_zxr", modifyItem.getZ_zxr() + "");
        masterFields.put("z_zxr_nm", modifyItem.getZ_zxr_nm());
        masterFields.put("z_disuse_cause", modifyItem.getZ_disuse_cause());
        masterFields.put("z_disuse_cause_nm", modifyItem.getZ_disuse_cause_nm());
        masterFields.put("audit_mark", "0");
        masterFields.put("z_jz", modifyItem.getZ_jz() + "");
        masterFields.put("z_org_nm", modifyItem.getZ_org_nm());
        masterFields.put("z_lead_audits", modifyItem.getZ_lead_audits() + "");
        masterFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel().toString());
        masterFields.put("z_dorm", ((LabelItem) ttDormView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_dorm_nm", ((LabelItem) ttDormView.getSpinner().getSelectedItem()).getLabel().toString());
        masterFields.put("z_zr_dorm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_zr_dorm_nm", ((LabelItem) inDormView.getSpinner().getSelectedItem()).getLabel().toString());
        masterFields.put("z_die_date", dateView.getTextView().getText().toString());
        masterFields.put("z_disuse_type", ((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_disuse_type_nm", ((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getLabel().toString());
        // The master gets the adjusted total, while the detail row below gets the raw entered
        // count.
        masterFields.put("z_gz_number", number + "");
        masterFields.put("z_mz_number", "0");
        masterFields.put("z_number", number + "");
        masterFields.put("z_weight", weight);
        masterFields.put("z_rems", remsView.getEditText().getText().toString());
        masterFields.put("z_disuse_way", ((LabelItem)ttWayView.getSpinner().getSelectedItem()).getCode().toString());
        // As in buildSaveParams, this must come after the spinner values so the picker values win.
        if (PushMessageService.dormEnabled) {
            masterFields.put("z_dorm", dormOutView.getDormId());
            masterFields.put("z_dorm_nm", dormOutView.getDormName());
            masterFields.put("z_zr_dorm", dormInView.getDormId());
            masterFields.put("z_zr_dorm_nm", dormInView.getDormName());
        }

        detailFields.put("id_key", modifyItem.getId_key());
        detailFields.put("vou_id", modifyItem.getVou_id());
        detailFields.put("z_disuse_type", ((LabelItem) ttTypeView.getSpinner().getSelectedItem()).getCode());
        detailFields.put("z_number", numView.getEditText().getText().toString());
        detailFields.put("z_disuse_cause", modifyItem.getZ_disuse_cause());
        detailFields.put("z_source", "1");

        updateParams.put("master", RequestUtils.toJsonString(masterFields, 0));
        updateParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        // Only the update request carries this extra "app" entry.
        updateParams.put("app", "android_tt_zz");

        return updateParams;
    }

    @Override
    public void onEntity(BaseEntity entity, int priority) {
        // The base class handles the reply first; the cases below add handling for this form.
        super.onEntity(entity, priority);
        switch (priority) {
            // Reply to the save-and-add button. On success it starts an audit of the first
            // returned item with priority 23, then resets the spinners to index 0 and empties the
            // text fields. The way spinner is not reset.
            case 16:
                if ("true".equals(entity.flag)) {
                    requestAudit(((AddResultInfo) entity).info.get(0), 23);

                    pigTypeView.getSpinner().setSelection(0, true);
                    ttDormView.getSpinner().setSelection(0, true);
                    inDormView.getSpinner().setSelection(0, true);
                    ttTypeView.getSpinner().setSelection(0, true);
                    numView.getEditText().setText("");
                    weightView.getEditText().setText("");
                    remsView.getEditText().setText("");
                    // Picker texts and dorm ids are cleared.
                    dormOutView.setText("");
                    dormInView.setText("");
                }
                break;

            // Priority 6 refills the disuse-type spinner and, when editing, selects the stored
            // type again, because the fill replaces the selection that fillForm made earlier.
            case 6:
                fillSpinner(ttTypeView.getSpinner(), buildDiscountTypeList());
                if (openType == 2) {//修改
                    ArrayList<LabelItem> list;
                    list = buildDiscountTypeList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCode().equals(modifyItem.getDisuse_type())) {
                            ttTypeView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;

            // Priority 7 does the same for the pig-type spinner and the stored pig type.
            case 7:
                fillSpinner(pigTypeView.getSpinner(), buildPigTypeList());
                if (openType == 2) {//修改
                    ArrayList<LabelItem> list;
                    list = buildPigTypeList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCode().equals(modifyItem.getZ_pig_type())) {
                            pigTypeView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;
        }
    }
}
