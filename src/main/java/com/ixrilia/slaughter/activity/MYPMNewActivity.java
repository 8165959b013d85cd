/*
 * Builds a form that adds or edits an immunisation record and sends it through the inherited
 * requester. The openType extra chooses the mode: 1 adds and 2 updates, and in update mode the
 * passed record prefills the form. Choosing a pig type fills the vaccine spinner, either from the
 * list cached in DictTables.epiProItems or from the reply to a fetch. Saving first validates the
 * form. Both buildSaveParams and showAddSuccess fill the shared requestParams map and send it as
 * JSON under "master". The dorm comes from the spinner or, when PushMessageService.dormEnabled is
 * set, from the MineDormView.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.EpiProEntity;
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

public class MYPMNewActivity extends BaseFormActivity {

    private MineEdLlView
            dateField, dormField, pigTypeField, vaccineField, quantityField, actualField, remarksField;
    private MineDormView dormSelector;
    private TextView saveButton;
    /**
     * Record passed in under "modifyItem". It is set only when editing and is read by
     * fillEditForm, showAddSuccess and the vaccine matching, all of which run only when openType
     * is 2.
     */
    private MYSearchEntity.MYSearchItem editItem;
    /**
     * Today's date as yyyy-MM-dd. It is shown as the default date and also handed to the date
     * picker.
     */
    private String saleDate;

    /**
     * Set in initListeners: the request method names for add and update, and the z_if_group value
     * that is sent on add.
     */
    protected String saveMethod, updateMethod, groupFlag;
    protected ArrayList<LabelItem> pigTypes = new ArrayList<>();
    /**
     * Read by the code-21 branch of onEntity to find the list that was just fetched.
     */
    private String selectedTypeName; //记录选择的猪只类型名称

    /**
     * Both request builders write into requestParams, so keys from an earlier build stay and are
     * overwritten, never cleared. masterResult and updateResult hold its JSON under "master".
     */
    private Map<String, String> masterResult = new HashMap<>();
    private Map<String, String> updateResult = new HashMap<>();
    private Map<String, String> requestParams = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();
    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_mynew);
        // The value is -1 when the extra is missing, and then the save button sends nothing.
        openType = getIntent().getIntExtra("openType", -1);
        editItem = (MYSearchEntity.MYSearchItem) getIntent().getSerializableExtra("modifyItem");
        if (editItem != null) {
            // Gives the inherited selectedItem the edited record's id_key.
            selectedItem = new AddResultInfo().new AddResultInfoItem(editItem.getId_key());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        dateField = (MineEdLlView) findViewById(R.id.my_new_record_date);
        dormField = (MineEdLlView) findViewById(R.id.my_new_record_dorm);
        pigTypeField = (MineEdLlView) findViewById(R.id.my_new_record_pig_type);
        vaccineField = (MineEdLlView) findViewById(R.id.my_new_record_pro);
        quantityField = (MineEdLlView) findViewById(R.id.my_new_record_num);
        actualField = (MineEdLlView) findViewById(R.id.my_new_record_actual);
        remarksField = (MineEdLlView) findViewById(R.id.my_new_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);

        saleDate = new SimpleDateFormat("yyyy-MM-dd")
                .format(System.currentTimeMillis());
        dateField.getTextView().setText(saleDate);

        // The dorm spinner is filled here whether or not initDormSelector later hides it behind
        // the MineDormView.
        fillSpinner(dormField.getSpinner(), buildDormList());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        saveMethod = "saveEpidemicAll";
        updateMethod = "updateEpidemicAll";
        groupFlag = "3";
        // Seven fixed code/label pairs. The list order is the spinner order; the code is sent as
        // z_pig_type and the label as z_pig_type_nm.
        pigTypes.add(new LabelItem("500179", "种母猪"));
        pigTypes.add(new LabelItem("500178", "种公猪"));
        pigTypes.add(new LabelItem("500177", "后备种猪"));
        pigTypes.add(new LabelItem("500180", "仔猪"));
        pigTypes.add(new LabelItem("509886", "保育猪"));
        pigTypes.add(new LabelItem("509887", "育肥猪"));
        pigTypes.add(new LabelItem("509888", "后备猪"));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        // This relies on pigTypes having already been filled in initListeners.
        fillSpinner(pigTypeField.getSpinner(), pigTypes);

        dateField.getTextView().setOnClickListener(v -> showDictPicker(dateField, saleDate));

        pigTypeField.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String typeId = pigTypes.get(position).getCode();
                String typeName = pigTypes.get(position).getLabel();
                // A list cached under the type label is used at once. Otherwise
                // requestImmunePrograms is called and the label is kept, so the code-21 reply can
                // find the list.
                if (DictTables.epiProItems.get(typeName) == null) {
                    requestImmunePrograms(typeId);
                    selectedTypeName = typeName;
                } else {
                    if (fillSpinner(vaccineField.getSpinner(), DictTables.epiProItems.get(typeName)) &&
                            openType == 2) {
                        // The search starts at index 1, so the entry at 0 is never compared with
                        // the edited record's vaccine. The first match is selected.
                        for (int i = 1; i < DictTables.epiProItems.get(typeName).size(); i++) {
                            if (DictTables.epiProItems.get(typeName).get(i).getZ_vaccine().equals(editItem.getZ_vaccine())) {
                                vaccineField.getSpinner().setSelection(i, true);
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


        //保存并添加
        saveAndAddLayout.setOnClickListener(v -> {
            // Save-and-add works only in add mode. Request code 16 makes onEntity request the
            // audit and then clear the form for the next entry.
            boolean vaildate = validateInput();
            if (vaildate && openType == 1) {
                requester.request(saveMethod,
                        addResult, buildSaveParams(), 16);
            }
        });

        saveButton.setOnClickListener(v -> {
            boolean vaildate = validateInput();
            if (vaildate) {
                // Code 1 adds with buildSaveParams, and code 2 updates with showAddSuccess, which
                // carries the edited id_key. Any other openType sends nothing.
                switch (openType) {
                    case 1://add
                        requester.request(saveMethod,
                                addResult, buildSaveParams(), 1);
                        break;
                    case 2://update
                        requester.request(updateMethod,
                                resultEntity, showAddSuccess(), 2);
                        break;
                }
            }
        });

        // This must run before fillEditForm, which writes into dormSelector when dormEnabled is
        // set.
        initDormSelector();

        if (openType == 2) {
            MineTitleView mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
            mineTitleView.setTitleName("修改普免记录");
            fillEditForm();
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one dialog and returns false.
     * A session user whose id_key equals the fixed value is refused before any field is checked.
     * When dormEnabled is set, only the MineDormView id is checked and the spinner check is
     * skipped; otherwise a spinner code of "-1" counts as no dorm.
     */
    private boolean validateInput() {
        //测试账号
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")){
            new SweetAlertDialog(MYPMNewActivity.this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            return false;
        } else if (TextUtils.isEmpty(dateField.getTextView().getText().toString())) {
            new SweetAlertDialog(MYPMNewActivity.this, 1)
                    .setTitleText("销售时间不能为空")
                    .show();
            return false;
        }else if (PushMessageService.dormEnabled) {//动态栏舍控制
            if (TextUtils.isEmpty(dormSelector.getDormId())) {
                new SweetAlertDialog(MYPMNewActivity.this, 1)
                        .setTitleText("舍栏不能为空")
                        .show();
                return false;
            }
        } else if (((LabelItem) dormField.getSpinner().getSelectedItem()).getCode()
                .toString().equals("-1")) {
            new SweetAlertDialog(MYPMNewActivity.this, 1)
                    .setTitleText("舍栏不能为空")
                    .show();
            return false;
        }
        // Pig type, head count and actual usage are checked only for being empty, not for numeric
        // content.
        if (TextUtils.isEmpty(((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getLabel())) {
            new SweetAlertDialog(MYPMNewActivity.this, 1)
                    .setTitleText("猪只类型不能为空")
                    .show();
            return false;
        } else if (TextUtils.isEmpty(quantityField.getEditText().getText().toString())) {
            new SweetAlertDialog(MYPMNewActivity.this, 1)
                    .setTitleText("免疫头数不能为空")
                    .show();
            return false;
        } else if (TextUtils.isEmpty(actualField.getEditText().getText().toString())) {
            new SweetAlertDialog(MYPMNewActivity.this, 1)
                    .setTitleText("实际用量不能为空")
                    .show();
            return false;
        }
        return true;
    }

    /**
     * With dormEnabled set, the MineDormView replaces the dorm spinner. Otherwise both views are
     * left as the layout sets them.
     */
    private void initDormSelector() {
        dormSelector = (MineDormView) findViewById(R.id.mine_dorm);
        if (PushMessageService.dormEnabled) {
            dormSelector.setVisibility(View.VISIBLE);
            dormSelector.setTvText("舍栏：");
            dormField.setVisibility(View.GONE);
        }
    }

    /**
     * Prefills the form from editItem. Selecting the matching pig type lets the type listener load
     * the vaccine list and pick editItem's vaccine.
     */
    private void fillEditForm() {
        dateField.getTextView().setText(editItem.getZ_fy_date());
        // parseIntSafe turns the stored dorm into an int for selectSpinnerById.
        selectSpinnerById(dormField, RequestUtils.parseIntSafe(editItem.getZ_dorm()));
        if (fillSpinner(pigTypeField.getSpinner(), pigTypes)) {
            for (int i = 0; i < pigTypes.size(); i++) {
                if (editItem.getZ_pig_type().equals(pigTypes.get(i).getCode())) {
                    pigTypeField.getSpinner().setSelection(i, true);
                    break;
                }
            }
        }
        quantityField.getEditText().setText(editItem.getZ_forage_ts());
        actualField.getEditText().setText(editItem.getZ_sjyl_cts());
        remarksField.getEditText().setText(editItem.getZ_rems());
        if (PushMessageService.dormEnabled) {
            // Appending "" makes the dorm value a string for setDormId.
            dormSelector.setDormId(editItem.getZ_dorm() + "");
            dormSelector.setText(editItem.getZ_dorm_nm());
        }
    }

    @Override
    public void onEntity(BaseEntity resultEntity, int requestCode) {
        super.onEntity(resultEntity, requestCode);
        switch (requestCode) {
            // Reply to save-and-add. When the flag is "true", the first returned info item is sent
            // for audit with code 23. Then dorm, pig type, counts, remarks and the dorm selector
            // are cleared, while the date and vaccine stay as they were.
            case 16:
                if ("true".equals(resultEntity.flag)) {
                    //新增成功的回调
                    requestAudit(((AddResultInfo) resultEntity).info.get(0), 23);
                    dormField.getSpinner().setSelection(0, true);
                    pigTypeField.getSpinner().setSelection(0, true);
                    quantityField.getEditText().setText("");
                    actualField.getEditText().setText("");
                    remarksField.getEditText().setText("");
                    dormSelector.setText("");


                }
                break;
            // Reply to the immune-program fetch. It fills the vaccine spinner from the cache under
            // selectedTypeName and, when editing, selects editItem's vaccine, searching from index
            // 1 on.
            case 21:
                if (fillSpinner(vaccineField.getSpinner(), DictTables.epiProItems.get(selectedTypeName)) &&
                        openType == 2) {
                    for (int i = 1; i < DictTables.epiProItems.get(selectedTypeName).size(); i++) {
                        if (DictTables.epiProItems.get(selectedTypeName).get(i).getZ_vaccine()
                                .equals(editItem.getZ_vaccine())) {
                            vaccineField.getSpinner().setSelection(i, true);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the add request with an empty id_key, z_if_group taken from groupFlag and z_jz set to
     * "0". When no vaccine is selected, an item built with nulls takes its place so the getters
     * below still return.
     */
    protected Map<String, String> buildSaveParams() {
        EpiProEntity.EpiProItem selectedPro = (EpiProEntity.EpiProItem) vaccineField.getSpinner().getSelectedItem();
        if (selectedPro == null) {
            selectedPro = new EpiProEntity().new EpiProItem(null, null, null);
        }
        requestParams.put("id_key", "");
        requestParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        requestParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        requestParams.put("z_warn_id", "");
        requestParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        requestParams.put("z_dorm", ((LabelItem) dormField.getSpinner().getSelectedItem()).getCode());
        requestParams.put("z_pig_type", ((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getCode());
        requestParams.put("z_immps_id", selectedPro.getId_key());
        requestParams.put("z_vaccine", selectedPro.getZ_vaccine());
        requestParams.put("s_spec", selectedPro.getZ_spec());
        requestParams.put("s_units", selectedPro.getS_units());
        requestParams.put("s_cts", selectedPro.getS_number());
        requestParams.put("s_mark", selectedPro.getS_mark());
        requestParams.put("s_xc", selectedPro.getS_xc());
        requestParams.put("z_if_group", groupFlag);
        requestParams.put("z_group_id", "");
        requestParams.put("z_group_no", "");
        requestParams.put("audit_mark", "0");
        requestParams.put("z_jz", "0");
        requestParams.put("z_record_num", "");

        requestParams.put("z_fy_date", dateField.getTextView().getText().toString());
        requestParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        requestParams.put("z_dorm_nm", ((LabelItem) dormField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_dorm_nm_AUTO", ((LabelItem) dormField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_pig_type_nm", ((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_pig_type_nm_AUTO", ((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_immps_nm", selectedPro.getZ_immp_nm());
        requestParams.put("z_vaccine_nm", selectedPro.getZ_vaccine_nm());

        // With dormEnabled set, the dorm id and name come from the MineDormView and overwrite the
        // spinner values put above.
        if(PushMessageService.dormEnabled){
            requestParams.put("z_dorm",dormSelector.getDormId());
            requestParams.put("z_dorm_nm",dormSelector.getDormName());
            requestParams.put("z_dorm_nm_AUTO",dormSelector.getDormName());
        }

        requestParams.put("z_spec", selectedPro.getZ_spec());
        requestParams.put("z_units", selectedPro.getZ_units());
        requestParams.put("z_cts", selectedPro.getZ_number());
        requestParams.put("z_mark", selectedPro.getZ_mark());
        requestParams.put("z_forage_ts", quantityField.getEditText().getText().toString());
        requestParams.put("z_sjyl_cts", actualField.getEditText().getText().toString());
        // z_luyl_cts is the head count times the programme's z_number, with empty inputs read as
        // 0. For example, 12 head and "2.5" give "30.0", and an empty z_number gives "0.0".
        String proNumStr = selectedPro.getZ_number();
        if (TextUtils.isEmpty(proNumStr)) {
            proNumStr = "0";
        }
        int forageTs = TextUtils.isEmpty(quantityField.getEditText().getText().toString()) ?
                0 : Integer.parseInt(quantityField.getEditText().getText().toString());
        requestParams.put("z_luyl_cts",
                String.valueOf(forageTs * Double.parseDouble(proNumStr)));
        requestParams.put("z_rems", remarksField.getEditText().getText().toString());

        // Only the single "master" entry is sent, holding requestParams as Gson JSON.
        masterResult.put("master", RequestUtils.getGson().toJson(requestParams));
        DebugLog.log(masterResult.toString());
        return masterResult;
    }

    /**
     * Builds the update request like buildSaveParams, except that id_key, z_if_group, z_jz and
     * z_record_num come from editItem, so editItem must be set. It fills the same requestParams
     * map and returns it wrapped in updateResult.
     */
    protected Map<String, String> showAddSuccess() {
        EpiProEntity.EpiProItem selectedPro = (EpiProEntity.EpiProItem) vaccineField.getSpinner().getSelectedItem();
        if (selectedPro == null) {
            selectedPro = new EpiProEntity().new EpiProItem(null, null, null);
        }
        requestParams.put("id_key", editItem.getId_key());
        requestParams.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        requestParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        requestParams.put("z_warn_id", "");
        requestParams.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        requestParams.put("z_dorm", ((LabelItem) dormField.getSpinner().getSelectedItem()).getCode());
        requestParams.put("z_pig_type", ((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getCode());
        requestParams.put("z_immps_id", selectedPro.getId_key());
        requestParams.put("z_vaccine", selectedPro.getZ_vaccine());
        requestParams.put("s_spec", selectedPro.getZ_spec());
        requestParams.put("s_units", selectedPro.getS_units());
        requestParams.put("s_cts", selectedPro.getS_number());
        requestParams.put("s_mark", selectedPro.getS_mark());
        requestParams.put("s_xc", selectedPro.getS_xc());
        requestParams.put("z_if_group", editItem.getZ_if_group());
        requestParams.put("z_group_id", "");
        requestParams.put("z_group_no", "");
        requestParams.put("audit_mark", "0");
        requestParams.put("z_jz", editItem.getZ_jz());
        requestParams.put("z_record_num", editItem.getZ_record_num());

        requestParams.put("z_fy_date", dateField.getTextView().getText().toString());
        requestParams.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        requestParams.put("z_dorm_nm", ((LabelItem) dormField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_dorm_nm_AUTO", ((LabelItem) dormField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_pig_type_nm", ((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_pig_type_nm_AUTO", ((LabelItem) pigTypeField.getSpinner().getSelectedItem()).getLabel());
        requestParams.put("z_immps_nm", selectedPro.getZ_immp_nm());
        requestParams.put("z_vaccine_nm", selectedPro.getZ_vaccine_nm());

        requestParams.put("z_spec", selectedPro.getZ_spec());
        requestParams.put("z_units", selectedPro.getZ_units());
        requestParams.put("z_cts", selectedPro.getZ_number());
        requestParams.put("z_mark", selectedPro.getZ_mark());
        requestParams.put("z_forage_ts", quantityField.getEditText().getText().toString());
        requestParams.put("z_sjyl_cts", actualField.getEditText().getText().toString());
        String proNumStr = selectedPro.getZ_number();
        if (TextUtils.isEmpty(proNumStr)) {
            proNumStr = "0";
        }
        int forageTs = TextUtils.isEmpty(quantityField.getEditText().getText().toString()) ?
                0 : Integer.parseInt(quantityField.getEditText().getText().toString());
        requestParams.put("z_luyl_cts",
                forageTs * Double.parseDouble(proNumStr)+"");
        requestParams.put("z_rems", remarksField.getEditText().getText().toString());

        // The same dorm override as on add, applied here after all the other keys.
        if(PushMessageService.dormEnabled){
            requestParams.put("z_dorm",dormSelector.getDormId());
            requestParams.put("z_dorm_nm",dormSelector.getDormName());
            requestParams.put("z_dorm_nm_AUTO",dormSelector.getDormName());
        }

        updateResult.put("master", RequestUtils.getGson().toJson(requestParams));
        return updateResult;
    }


}
