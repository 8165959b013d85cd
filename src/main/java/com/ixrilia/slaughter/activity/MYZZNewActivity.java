/*
 * Android form screen for recording or editing an immunization record for a breeding pig. The
 * inherited openType selects the mode: 1 saves a new record and 2 loads modifyItem into the form,
 * then updates it. The pig number is chosen in SearchImmuneNoActivity for the chosen dorm and
 * comes back through onActivityResult into immuneNoItem. The vaccine list for each pig type is
 * read from DictTables.epiProItems, or loaded and handled in onEntity when that cache has no
 * entry. Before any request, validateForm must pass. The build methods then turn the form into a
 * "master" JSON map and a "details" JSON map for the server.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.EpiProEntity;
import com.ixrilia.slaughter.bean.ImmuneNoEntity;
import com.ixrilia.slaughter.bean.MYSearchEntity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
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

public class MYZZNewActivity extends BaseFormActivity {
    private MineEdLlView oneNoView;
    private MineEdLlView dateView;
    private MineEdLlView dormView;
    private MineEdLlView pigTypeView;
    private MineEdLlView vaccineView;
    private MineEdLlView actualAmountView;
    private MineEdLlView remarksView;
    private TextView saveButton;

    private MineDormView dormSelectView;
    /**
     * Pig-type label whose vaccine list was missing from DictTables.epiProItems, kept so the code
     * 21 response in onEntity knows which cache entry to put into the vaccine spinner.
     */
    private String pendingVaccineTypeName;
    //visible params
    private String date;
    /**
     * Pig picked in the number search; it stays null until a result arrives and is cleared again
     * whenever the dorm spinner changes.
     */
    private ImmuneNoEntity.ImmuneNoItem immuneNoItem;

    //invisible params
    private Map<String, String> requestParams = new HashMap<String, String>();
    /**
     * The update and build maps are fields that live as long as the activity, so every build
     * writes them again; both builders put the same set of keys, so no value from an earlier build
     * is sent unchanged.
     */
    private Map<String, String> updateParams = new HashMap<String, String>();
    private Map<String, String> masterParams = new HashMap<String, String>();
    private Map<String, String> detailParams = new HashMap<String, String>();
    /**
     * Fixed list of pig types; a spinner position indexes this list directly in the pig-type
     * listener and in fillFormFromItem.
     */
    private ArrayList<LabelItem> pigTypeList = new ArrayList<>();
    /**
     * Record being edited, passed in as a Serializable extra; the update builder and the vaccine
     * preselection in edit mode read it.
     */
    private MYSearchEntity.MYSearchItem modifyItem;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_myzznew);
        // A missing extra gives -1, which matches neither mode, so the save button then sends
        // nothing.
        openType = getIntent().getIntExtra("openType", -1);
        modifyItem = (MYSearchEntity.MYSearchItem) getIntent().getSerializableExtra("modifyItem");
        if(modifyItem!=null){
            // Wraps the record's vou_id in an AddResultInfoItem held in the inherited
            // selectedItem.
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyItem.getVou_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        oneNoView = (MineEdLlView) findViewById(R.id.my_zz_new_record_one);
        dateView = (MineEdLlView) findViewById(R.id.my_zz_new_record_date);
        dormView = (MineEdLlView) findViewById(R.id.my_zz_new_record_dorm);
        pigTypeView = (MineEdLlView) findViewById(R.id.my_zz_new_record_pig_type);
        vaccineView = (MineEdLlView) findViewById(R.id.my_zz_new_record_pro);
        actualAmountView = (MineEdLlView) findViewById(R.id.my_zz_new_record_actual);
        remarksView = (MineEdLlView) findViewById(R.id.my_zz_new_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);
        // Today's date as a four-digit year, two-digit month and two-digit day joined by dashes;
        // this is the date shown by default, and the picker starts from it.
        date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        dateView.getTextView().setText(date);
        // The dorm spinner is filled before any listener is attached in initPresenter.
        fillSpinner(dormView.getSpinner(), buildDormList());
        pigTypeList.add(new LabelItem("500179", "种母猪"));
        pigTypeList.add(new LabelItem("500178", "种公猪"));
        pigTypeList.add(new LabelItem("500177", "后备种猪"));
        fillSpinner(pigTypeView.getSpinner(), pigTypeList);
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
                // Opens the inherited picker on dateView, starting from today's value kept in
                // date.
                showDictPicker(dateView, date);
            }
        });
        oneNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dorm must be known before the search, because the search screen receives it
                // as the "dorm" extra; which control is read depends on
                // PushMessageService.dormMode.
                String dorm;
                if(PushMessageService.dormMode){
                    if (TextUtils.isEmpty(dormSelectView.getDormId())) {
                        new SweetAlertDialog(MYZZNewActivity.this, 3)
                                .setTitleText("请先选择舍栏").show();
                        return;
                    }
                    dorm = dormSelectView.getDormId();
                }else{
                    // In spinner mode an entry with code "-1" counts as no dorm selected.
                    if (((LabelItem) dormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                        new SweetAlertDialog(MYZZNewActivity.this, 3)
                                .setTitleText("请先选择舍栏").show();
                        return;
                    }
                    dorm = ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dorm", dorm);
                intent.putExtras(bundle);
                intent.setClass(MYZZNewActivity.this, SearchImmuneNoActivity.class);
                // Request code 1 is the one onActivityResult handles to read the picked pig.
                startActivityForResult(intent, 1);
            }
        });
        pigTypeView.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String pigType = pigTypeList.get(position).getCode();
                String pigTypeName = pigTypeList.get(position).getLabel();
                // A cached list is used at once; when the cache has no entry, a request is made
                // and the type name is saved so the code 21 reply can fill the spinner later.
                if (DictTables.epiProItems.get(pigTypeName) == null) {
                    requestImmunePrograms(pigType);
                    pendingVaccineTypeName = pigTypeName;
                } else {
                    boolean filled = fillSpinner(vaccineView.getSpinner(), DictTables.epiProItems.get(pigTypeName));
                    if (filled && openType == 2) {
                        // In edit mode the stored vaccine is selected again by matching z_vaccine;
                        // the search starts at index 1, so entry 0 is never matched.
                        for (int i = 1; i < DictTables.epiProItems.get(pigTypeName).size(); i++) {
                            if (DictTables.epiProItems.get(pigTypeName).get(i).getZ_vaccine().equals(modifyItem.getZ_vaccine())) {
                                vaccineView.getSpinner().setSelection(i, true);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save-and-add always sends with request code 16 and does so only in add mode;
                // onEntity resets the form on success so another record can be entered.
                if (!validateForm()) return;
                if (openType == 1) {
                    requester.request("saveEpidemicBoar", addResult, buildSaveParams(), 16);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateForm()) return;
                if (openType == 1) {
                    requester.request("saveEpidemicBoar", addResult, buildSaveParams(), 1);
                } else if (openType == 2) {
                    // Update replies go to the inherited resultEntity with code 2, and new records
                    // go to addResult.
                    requester.request("updateEpidemic", resultEntity, buildUpdateParams(), 2);
                }
            }
        });
        // Must run before fillFormFromItem, which writes to dormSelectView in dorm mode and would
        // otherwise find it unset.
        initDormView();
        if (openType == 2) {
            MineTitleView mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
            mineTitleView.setTitleName("修改种猪免疫记录");
            fillFormFromItem();
        }
        dormView.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A pig found for one dorm is dropped when the dorm changes; clearing the number
                // text makes validateForm reject the form until a new search is made.
                immuneNoItem = null;
                oneNoView.getTextView().setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks run in order, and the first failure shows an alert and returns false; no request is
     * built then, so the build methods rely on these checks having passed.
     */
    private boolean validateForm() {
        // A session user whose id_key equals this fixed value is stopped here, and no data is
        // sent.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！").show();
            return false;
        }
        if(PushMessageService.dormMode){
            if (TextUtils.isEmpty(dormSelectView.getDormId())) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("舍栏不能为空").show();
                return false;
            }
        }else{
            if (((LabelItem) dormView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("舍栏不能为空").show();
                return false;
            }
        }

        if (TextUtils.isEmpty(oneNoView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("个体号不能为空").show();
            return false;
        }
        if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("销售时间不能为空").show();
            return false;
        }
        if (TextUtils.isEmpty(((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("猪只类型不能为空").show();
            return false;
        }
        // Only emptiness is checked here; the amount text is sent as typed, without any parse.
        if (TextUtils.isEmpty(actualAmountView.getEditText().getText().toString())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("实际用量不能为空").show();
            return false;
        }
        return true;
    }

    private void initDormView() {
        dormSelectView = (MineDormView) findViewById(R.id.mine_dorm);
        // In dorm mode the custom dorm selector replaces the spinner; outside that mode nothing
        // changes and the spinner stays visible.
        if (PushMessageService.dormMode) {
            dormSelectView.setVisibility(View.VISIBLE);
            dormSelectView.setTvText("舍栏：");
            dormView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the stored record into the form for edit mode. The vaccine is not set here: it is
     * selected later by the pig-type listener or by the code 21 reply, once the vaccine list for
     * that type is loaded.
     */
    private void fillFormFromItem() {
        oneNoView.getTextView().setText(modifyItem.getZ_one_no_nm());
        dateView.getTextView().setText(modifyItem.getZ_fy_date());
        // The stored dorm must parse as an integer, or Integer.parseInt throws and the screen
        // fails while it loads.
        selectSpinnerById(dormView, Integer.parseInt(modifyItem.getZ_dorm()));
        for (int i = 0; i < pigTypeList.size(); i++) {
            // The pig type is matched by code; if no code matches, the spinner keeps its first
            // entry.
            if (modifyItem.getZ_pig_type().equals(pigTypeList.get(i).getCode())) {
                pigTypeView.getSpinner().setSelection(i, true);
                break;
            }
        }
        actualAmountView.getEditText().setText(modifyItem.getZ_sjyl_cts());
        remarksView.getEditText().setText(modifyItem.getZ_rems());
        if (PushMessageService.dormMode) {
            dormSelectView.setDormId("" + modifyItem.getZ_dorm());
            dormSelectView.setText(modifyItem.getZ_dorm_nm());
        }
    }

    /**
     * Builds the add request. The selected vaccine fills the program and dose fields, and the
     * session supplies the organization and operator fields. The dorm, pig type and amount come
     * from the form, and the pig from immuneNoItem. The returned map holds "master" as Gson JSON
     * and "details" from RequestUtils.toJsonString.
     */
    private Map<String, String> buildSaveParams() {
        EpiProEntity.EpiProItem item = (EpiProEntity.EpiProItem) vaccineView.getSpinner().getSelectedItem();
        if (item == null) {
            // With no vaccine selected, an item built from nulls stands in, so the getters below
            // run on an object instead of null.
            item = new EpiProEntity().new EpiProItem(null, null, null);
        }
        // An empty id_key and vou_id mark this as a new record, while update fills both from
        // modifyItem.
        masterParams.put("id_key", "");
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterParams.put("z_warn_id", "");
        masterParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterParams.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_immps_id", item.getId_key());
        masterParams.put("z_vaccine", item.getZ_vaccine());
        masterParams.put("s_spec", item.getZ_spec());
        masterParams.put("s_units", item.getS_units());
        masterParams.put("s_cts", item.getS_number());
        masterParams.put("s_mark", item.getS_mark());
        masterParams.put("s_xc", item.getS_xc());
        masterParams.put("z_if_group", "1");
        masterParams.put("z_group_id", "");
        masterParams.put("z_group_no", "");
        masterParams.put("audit_mark", "0");
        masterParams.put("z_jz", "0");
        masterParams.put("z_record_num", "");
        masterParams.put("z_fy_date", dateView.getTextView().getText().toString());
        masterParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterParams.put("z_dorm_nm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_dorm_nm_AUTO", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        // These puts must come after the spinner-based dorm fields so that in dorm mode they
        // replace them.
        if(PushMessageService.dormMode){
            masterParams.put("z_dorm",dormSelectView.getDormId());
            masterParams.put("z_dorm_nm",dormSelectView.getDormName());
            masterParams.put("z_dorm_nm_AUTO",dormSelectView.getDormName());
        }
        masterParams.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_pig_type_nm_AUTO", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_immps_nm", item.getZ_immp_nm());
        masterParams.put("z_vaccine_nm", item.getZ_vaccine_nm());
        masterParams.put("z_spec", item.getZ_spec());
        masterParams.put("z_units", item.getZ_units());
        masterParams.put("z_cts", item.getZ_number());
        masterParams.put("z_mark", item.getZ_mark());
        masterParams.put("z_forage_ts", "1");
        masterParams.put("z_sjyl_cts", actualAmountView.getEditText().getText().toString());
        masterParams.put("z_luyl_cts", item.getZ_number());
        masterParams.put("z_rems", remarksView.getEditText().getText().toString());
        detailParams.put("id_key", "");
        detailParams.put("vou_id", "");
        // immuneNoItem is read with no null check; in add mode the number text is set only
        // together with immuneNoItem in onActivityResult, and validateForm rejects empty text.
        detailParams.put("z_zzda_id", immuneNoItem.getZ_zzda_id());
        detailParams.put("z_one_no_nm", immuneNoItem.getZ_one_no());
        detailParams.put("z_dq_tc", immuneNoItem.getZ_birth_num());
        detailParams.put("z_pig_type_nm", immuneNoItem.getZ_pig_type_nm());
        requestParams.put("master", RequestUtils.getGson().toJson(masterParams));
        requestParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        DebugLog.log(requestParams.toString());
        return requestParams;
    }

    /**
     * Same layout as buildSaveParams, except that the ids, z_if_group, z_jz and z_record_num come
     * from the stored record. The pig may come from the stored record too, as the comment below
     * explains.
     */
    private Map<String, String> buildUpdateParams() {
        EpiProEntity.EpiProItem item = (EpiProEntity.EpiProItem) vaccineView.getSpinner().getSelectedItem();
        if (item == null) {
            item = new EpiProEntity().new EpiProItem(null, null, null);
        }
        // The record's vou_id goes in the master id_key, and the detail carries both its own
        // id_key and vou_id.
        masterParams.put("id_key", modifyItem.getVou_id());
        masterParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterParams.put("z_warn_id", "");
        masterParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterParams.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_immps_id", item.getId_key());
        masterParams.put("z_vaccine", item.getZ_vaccine());
        masterParams.put("s_spec", item.getZ_spec());
        masterParams.put("s_units", item.getS_units());
        masterParams.put("s_cts", item.getS_number());
        masterParams.put("s_mark", item.getS_mark());
        masterParams.put("s_xc", item.getS_xc());
        masterParams.put("z_if_group", modifyItem.getZ_if_group());
        masterParams.put("z_group_id", "");
        masterParams.put("z_group_no", "");
        masterParams.put("audit_mark", "0");
        masterParams.put("z_jz", modifyItem.getZ_jz());
        masterParams.put("z_record_num", modifyItem.getZ_record_num());
        masterParams.put("z_fy_date", dateView.getTextView().getText().toString());
        masterParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterParams.put("z_dorm_nm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_dorm_nm_AUTO", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_pig_type_nm_AUTO", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());
        masterParams.put("z_immps_nm", item.getZ_immp_nm());
        masterParams.put("z_vaccine_nm", item.getZ_vaccine_nm());
        masterParams.put("z_spec", item.getZ_spec());
        masterParams.put("z_units", item.getZ_units());
        masterParams.put("z_cts", item.getZ_number());
        masterParams.put("z_mark", item.getZ_mark());
        masterParams.put("z_forage_ts", "1");
        masterParams.put("z_sjyl_cts", actualAmountView.getEditText().getText().toString());
        masterParams.put("z_luyl_cts", item.getZ_number());
        masterParams.put("z_rems", remarksView.getEditText().getText().toString());
        // Placed after every master put so the dorm selector's id and name win in dorm mode.
        if(PushMessageService.dormMode){
            masterParams.put("z_dorm",dormSelectView.getDormId());
            masterParams.put("z_dorm_nm",dormSelectView.getDormName());
            masterParams.put("z_dorm_nm_AUTO",dormSelectView.getDormName());
        }
        // The pig fields come from immuneNoItem once a pig was picked in the number search;
        // otherwise from the stored record, so an unchanged pig number needs no new search.
        detailParams.put("id_key", modifyItem.getId_key());
        detailParams.put("vou_id", modifyItem.getVou_id());
        detailParams.put("z_zzda_id", immuneNoItem != null ? immuneNoItem.getZ_zzda_id() : modifyItem.getZ_one_no());
        detailParams.put("z_one_no_nm", immuneNoItem != null ? immuneNoItem.getZ_one_no() : modifyItem.getZ_one_no_nm());
        detailParams.put("z_dq_tc", immuneNoItem != null ? immuneNoItem.getZ_birth_num() : modifyItem.getZ_dq_tc());
        detailParams.put("z_pig_type_nm", immuneNoItem != null ? immuneNoItem.getZ_pig_type_nm() : modifyItem.getZ_pig_type_nm());
        updateParams.put("master", RequestUtils.getGson().toJson(masterParams));
        updateParams.put("details", RequestUtils.toJsonString(detailParams, 1));
        return updateParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search closed without returning an Intent leaves the previous pig in place.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                Bundle extras = data.getExtras();
                // The picked pig is kept for the detail fields, and only its number is shown in
                // the form.
                immuneNoItem = (ImmuneNoEntity.ImmuneNoItem) extras.getSerializable("immune_no");
                oneNoView.getTextView().setText(immuneNoItem.getZ_one_no());
                break;
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        switch (requestCode) {
            case 16:
                if ("true".equals(entity.flag)) {
                    // On a successful save-and-add, the first id in the reply is sent for audit
                    // with code 23. The form then clears so the next entry can start, while the
                    // date and the vaccine stay as they were.
                    requestAudit(((AddResultInfo) entity).info.get(0), 23);
                    oneNoView.getTextView().setText("");
                    dormView.getSpinner().setSelection(0, true);
                    pigTypeView.getSpinner().setSelection(0, true);
                    actualAmountView.getEditText().setText("");
                    remarksView.getEditText().setText("");
                    dormSelectView.setText("");
                }
                break;
            case 21:
                // Reply to the vaccine program request: the spinner is filled from the cache entry
                // saved under pendingVaccineTypeName.
                fillSpinner(vaccineView.getSpinner(), DictTables.epiProItems.get(pendingVaccineTypeName));
                // The null check guards the edit-mode search, which would otherwise call size on a
                // missing cache entry; as in the listener, matching starts at index 1.
                if (openType == 2 && DictTables.epiProItems.get(pendingVaccineTypeName) != null) {
                    for (int i = 1; i < DictTables.epiProItems.get(pendingVaccineTypeName).size(); i++) {
                        if (DictTables.epiProItems.get(pendingVaccineTypeName).get(i).getZ_vaccine().equals(modifyItem.getZ_vaccine())) {
                            vaccineView.getSpinner().setSelection(i, true);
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
