/*
 * A screen for entering or editing a batch cull record: the user picks a batch, date, target pen,
 * pig kind, cull type, head count, weight and remarks, and the form is posted as a master JSON
 * string plus a detail JSON string. The openType extra (1 adds, 2 updates) decides whether fields
 * are prefilled, which save buttons send, and how the head count is posted. Dictionary spinners
 * fill from the static DictTables caches, or request them when empty and refill when the replies
 * reach onEntity. The chosen batch arrives through onActivityResult or onEntity and is kept in
 * pcItem, which both parameter builders read.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.PCList;
import com.ixrilia.slaughter.bean.TTRecordEntity;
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

public class TTPCNewRecordActivity extends BaseFormActivity {

    private MineEdLlView pcCodeView;
    private MineEdLlView dateView;
    private MineEdLlView typeView;
    private MineEdLlView inDormView;
    private MineEdLlView pigTypeView;
    private MineEdLlView ttTypeView;
    private MineEdLlView numView;
    private MineEdLlView weightView;
    private MineEdLlView remsView;

    private TextView saveButton;

    /**
     * Today's date as yyyy-MM-dd; it is the form's default date and the date picker's starting
     * value.
     */
    private String currentDate;
    /**
     * Set by a batch list result or a batch lookup reply; buildAddParams reads it without a null
     * check, so a batch must be chosen before a new record is saved.
     */
    private PCList.PCItem pcItem;

    /**
     * These maps are fields reused across saves; each build puts the same keys again, so earlier
     * values are overwritten rather than cleared.
     */
    private Map<String,String> addMasterAndDetails = new HashMap<>();
    private Map<String,String> updateMasterAndDetails = new HashMap<>();
    private Map<String,String> masterParams = new HashMap<>();
    private Map<String,String> detailParams = new HashMap<>();

    private MineDormView dormView;

    /**
     * Head count of the edited record as loaded; buildUpdateParams subtracts it from the master
     * total before adding the newly entered count.
     */
    private int originalNum;

    private TTRecordEntity.TTRecordItem modifyRecord;

    /**
     * Day-age posted as z_ril; recomputed from the batch whenever one is picked.
     */
    private int ageDays;

    /**
     * Only a batch returned from the list screen sets this; the lookup reply in onEntity does not.
     * In update mode it decides whether batch fields come from pcItem or from the edited record.
     */
    private boolean pcSelected = false;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_ttpcnew_record);
        // Defaults to -1 when absent, in which case neither save button sends a request.
        openType = getIntent().getIntExtra("openType",-1);
        modifyRecord = (TTRecordEntity.TTRecordItem) getIntent().getSerializableExtra("modifyItem");
        scanType = 2;
        // In modify mode the record's vou_id is wrapped as the base form's selected item.
        if (modifyRecord != null){
            selectedItem = new AddResultInfo().new AddResultInfoItem(modifyRecord.getVou_id());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        pcCodeView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_pc_code);
        dateView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_date);
        typeView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_type);
        inDormView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_in_dorm);
        pigTypeView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_pig_type);
        ttTypeView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_tt_type);
        numView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_num);
        weightView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_weight);
        remsView = (MineEdLlView) findViewById(R.id.tt_new_pc_record_rems);
        saveButton = (TextView) findViewById(R.id.breed_save);

        // This field only shows the chosen batch's pen name, filled from pcItem or the edited
        // record.
        typeView.setUnableClick(true);//不可点击

        // Same pattern calcAgeDays parses, so the default date always parses there.
        currentDate = (new SimpleDateFormat("yyyy-MM-dd")).format(System.currentTimeMillis());
        dateView.getTextView().setText(currentDate);

        fillSpinner(inDormView.getSpinner(),buildDormList());

        // The cached lists are static and shared, so a request goes out only while the cache is
        // still empty.
        if (DictTables.publishStatuses.size() == 0){
            requestFeedPigTypes();
        }else{
            fillSpinner(pigTypeView.getSpinner(),buildPigKindList());
        }

        if (DictTables.sowStatusTypes.size() == 0){
            requestElimiTypes();
        }else{
            fillSpinner(ttTypeView.getSpinner(),buildDiscountTypeList());
        }


        // Must run after inDormView is found and before fillModifyData, which writes into
        // dormView.
        initDormView();

        // Prefilling happens after the spinners are filled so the selection indexes match their
        // adapters.
        if (openType == 2){
            ((MineTitleView) findViewById(R.id.mine_title)).setTitleName("修改批次淘汰");
            fillModifyData();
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

        //selectDate
        dateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts from today's date even when the field already holds another
                // date.
                showDictPicker(dateView, currentDate);
            }
        });

        //selectPC
        pcCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TTPCNewRecordActivity.this, PCListActivity.class);
                // Request code 1 is the one onActivityResult reads back as the chosen batch.
                startActivityForResult(intent, 1);
            }
        });

        pigTypeView.getSpinner().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Checks on the first touch only; returning false lets the spinner still handle
                // the touch and open.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if (DictTables.publishStatuses.size() == 0){
                        requestFeedPigTypes();
                    }
                }
                return false;
            }
        });


        ttTypeView.getSpinner().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if (DictTables.sowStatusTypes.size() == 0){
                        requestElimiTypes();
                    }
                }
                return false;
            }
        });

        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only in add mode; request code 16 makes onEntity start the audit and clear the
                // form for the next entry.
                if (checkInput() && openType == 1){
                    requester.request("saveBatchElimi",addResult,buildAddParams(),16);
                }

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInput()){
                    if (openType == 1){
                        // Plain save uses code 1 and update uses code 2; onEntity here has no
                        // branch for either, so the superclass handles those replies.
                        requester.request("saveBatchElimi",addResult,buildAddParams(),1);
                    }
                    else if (openType == 2){
                        requester.request("updateBatchElimi",resultEntity,buildUpdateParams(),2);
                    }
                }
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure, showing one dialog, so the user sees one
     * missing field at a time.
     */
    private boolean checkInput(){
        // The session user whose id_key equals this fixed value is blocked from any save.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")){
            new SweetAlertDialog(TTPCNewRecordActivity.this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            return false;
        }
        if (TextUtils.isEmpty(dateView.getTextView().getText().toString())){
            new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                    .setTitleText("日期不能为空")
                    .show();
            return false;
        }
        if (TextUtils.isEmpty(pcCodeView.getTextView().getText().toString())){
            new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                    .setTitleText("批次编号不能为空")
                    .show();
            return false;
        }
        // A code of "-1" marks the spinner's placeholder entry, meaning nothing was chosen.
        if (((LabelItem)pigTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")){
            new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                    .setTitleText("猪只类型不能为空")
                    .show();
            return false;
        }
        // With dormEnabled the pen comes from the dorm picker view; otherwise from the spinner,
        // which initDormView leaves visible.
        if (PushMessageService.dormEnabled){
            if (TextUtils.isEmpty(dormView.getDormId())){
                new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                        .setTitleText("转入舍栏不能为空")
                        .show();
                return false;
            }
        }else {
            if (((LabelItem)inDormView.getSpinner().getSelectedItem()).getCode().equals("-1")){
                new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                        .setTitleText("转入舍栏不能为空")
                        .show();
                return false;
            }
        }
        if (((LabelItem)ttTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")){
            new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                    .setTitleText("淘汰类型不能为空")
                    .show();
            return false;
        }
        // Only emptiness is checked; buildUpdateParams later parses this text as an integer.
        if (TextUtils.isEmpty(numView.getEditText().getText().toString())){
            new SweetAlertDialog(TTPCNewRecordActivity.this, 1)
                    .setTitleText("淘汰头数不能为空")
                    .show();
            return false;
        }

        return true;
    }

    /**
     * When dormEnabled, the dorm picker replaces the pen spinner on screen.
     */
    private void initDormView() {
        dormView = (MineDormView) findViewById(R.id.mine_dorm_r);
        if (PushMessageService.dormEnabled){
            dormView.setVisibility(View.VISIBLE);
            dormView.setTvText("转入舍栏：");
            inDormView.setVisibility(View.GONE);
        }
    }

    /**
     * Each loop keeps scanning after a match, so the last matching entry wins; if a dictionary
     * cache is still empty here, that spinner is reselected when its reply arrives in onEntity.
     */
    private void fillModifyData(){

        pcCodeView.getTextView().setText(modifyRecord.getZ_batch_nm());
        dateView.getTextView().setText(modifyRecord.getZ_die_date());
        typeView.getTextView().setText(modifyRecord.getZ_dorm_nm());

        ArrayList<LabelItem> inDormList = buildDormList();
        for (int i = 0; i < inDormList.size(); i++) {
            // Every dorm code in the list must be numeric, since each is parsed to compare with
            // the record's pen id.
            if (Integer.parseInt(inDormList.get(i).getCode()) == modifyRecord.getZ_zr_dorm()){
                inDormView.getSpinner().setSelection(i,true);
            }
        }

        ArrayList<LabelItem> pigTypeList = buildPigKindList();
        for (int i = 0; i < pigTypeList.size(); i++) {
           if (pigTypeList.get(i).getCode().equals(modifyRecord.getZ_pig_type())){
               pigTypeView.getSpinner().setSelection(i,true);
           }
        }

        ArrayList<LabelItem> ttTypeList = buildDiscountTypeList();
        for (int i = 0; i < ttTypeList.size(); i++) {
            if (ttTypeList.get(i).getCode().equals(modifyRecord.getDisuse_type())){
                ttTypeView.getSpinner().setSelection(i,true);
            }
        }

        numView.getEditText().setText(modifyRecord.getNumbers() + "");
        weightView.getEditText().setText(modifyRecord.getZ_weight());
        remsView.getEditText().setText(modifyRecord.getZ_rems());

        if (PushMessageService.dormEnabled){
            // The dorm picker needs both id and name, since checkInput reads the id and the
            // builders post both.
            dormView.setDormId(modifyRecord.getZ_zr_dorm() + "");
            dormView.setText(modifyRecord.getZ_zr_dorm_nm());
        }




        // Kept for buildUpdateParams, which removes this old count from the master total.
        originalNum = Integer.parseInt(modifyRecord.getNumbers());
    }


    /**
     * Builds the add request: a master map from the session user, the chosen batch and the form,
     * and a detail map for the cull type and count, each serialized to JSON.
     */
    private Map<String,String> buildAddParams(){

        // The age grows by the days between the batch in-date and the cull date.
        ageDays = calcAgeDays(dateView.getTextView().getText().toString(),pcItem.getZ_in_date(),pcItem.getZ_age());

        String numberStr = weightView.getEditText().getText().toString();
        // An empty weight is posted as "0".
        if (TextUtils.isEmpty(weightView.getEditText().getText().toString())){
            numberStr = "0";
        }
        //主表
        masterParams.put("id_key","");
        masterParams.put("z_org_nm",RequestUtils.session.getUsrinfo().getZ_org_nm());
         masterParams.put("z_org_id",RequestUtils.session.getUsrinfo().getZ_org_id());
        masterParams.put("m_org_id",RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_if_group","3");
        masterParams.put("z_batch",pcItem.getId_key() + "");
        masterParams.put("z_batch_nm",pcItem.getZ_pc_no());
        masterParams.put("z_dorm",pcItem.getZ_dorm() + "");
        masterParams.put("z_dorm_nm",pcItem.getZ_dorm_nm());
        // The spinner value is put first and replaced below when the dorm picker is in use.
        masterParams.put("z_zr_dorm",((LabelItem)inDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_zr_dorm_nm",((LabelItem)inDormView.getSpinner().getSelectedItem()).getLabel().toString());
        if (PushMessageService.dormEnabled){
            masterParams.put("z_zr_dorm",dormView.getDormId());
            masterParams.put("z_zr_dorm_nm",dormView.getDormName());
        }
        masterParams.put("z_pig_type",((LabelItem)pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type_nm",((LabelItem)pigTypeView.getSpinner().getSelectedItem()).getLabel().toString());
        masterParams.put("z_zxr",RequestUtils.session.getUsrinfo().getId());
        masterParams.put("z_zxr_nm",RequestUtils.session.getUsrinfo().getUsername());
        // A new record starts with these fixed status values.
        masterParams.put("audit_mark","0");
        masterParams.put("z_jz","0");
        masterParams.put("z_lead_audits","0");

        masterParams.put("z_ril",ageDays + "");
        masterParams.put("z_die_date",dateView.getTextView().getText().toString());
        // The entered head count goes to both z_gz_number and z_number, with z_mz_number fixed at
        // "0".
        masterParams.put("z_gz_number",numView.getEditText().getText().toString());
        masterParams.put("z_mz_number","0");
        masterParams.put("z_number",numView.getEditText().getText().toString());
        masterParams.put("z_weight",numberStr);
        masterParams.put("z_rems",remsView.getEditText().getText().toString());

        //明细
        detailParams.put("id_key","");
        detailParams.put("vou_id","");
        detailParams.put("z_disuse_type",((LabelItem)ttTypeView.getSpinner().getSelectedItem()).getCode());
        detailParams.put("z_number",numView.getEditText().getText().toString());
        detailParams.put("z_disuse_cause","");
        detailParams.put("z_source","1");

        addMasterAndDetails.put("master",RequestUtils.toJsonString(masterParams,0));
        addMasterAndDetails.put("details",RequestUtils.toJsonString(detailParams,1));

        return addMasterAndDetails;
    }


    /**
     * Builds the update request from the edited record plus the current form, adjusting the master
     * head count by the change in this detail's count.
     */
    private Map<String,String> buildUpdateParams(){

        String numberStr = weightView.getEditText().getText().toString();
        if (TextUtils.isEmpty(weightView.getEditText().getText().toString())){
            numberStr = "0";
        }

        // A newly chosen batch replaces the batch, pen and age; otherwise the record's values are
        // kept.
        if (pcSelected){
            ageDays = calcAgeDays(dateView.getTextView().getText().toString(),pcItem.getZ_in_date(),pcItem.getZ_age());
            masterParams.put("z_batch",pcItem.getId_key() + "");
            masterParams.put("z_batch_nm",pcItem.getZ_pc_no());
            masterParams.put("z_dorm",pcItem.getZ_dorm() + "");
            masterParams.put("z_dorm_nm",pcItem.getZ_dorm_nm());
            masterParams.put("z_ril",ageDays + "");
        }else {
            masterParams.put("z_batch",modifyRecord.getZ_batch() + "");
            masterParams.put("z_batch_nm",modifyRecord.getZ_batch_nm());
            masterParams.put("z_dorm",modifyRecord.getZ_dorm() + "");
            masterParams.put("z_dorm_nm",modifyRecord.getZ_dorm_nm());
            masterParams.put("z_ril",modifyRecord.getZ_ril() + "");
        }

        masterParams.put("z_record_num",modifyRecord.getZ_record_num());

        // Example: master total 50, original detail count 10, new entry 12 gives 50 - 10 + 12 = 52
        // for z_gz_number and z_number.
        int originalZnumber = Integer.parseInt(modifyRecord.getZ_number());
        int subNumber = originalZnumber - originalNum;
        int newNumber = subNumber + Integer.parseInt(numView.getEditText().getText().toString());

        //主表
        masterParams.put("z_org_nm",modifyRecord.getZ_org_nm());
        masterParams.put("z_org_id",modifyRecord.getZ_org_id() + "");
        // Organization name and id stay as the record has them, while m_org_id comes from the
        // current session.
        masterParams.put("m_org_id",RequestUtils.session.getUsrinfo().getM_org_id());
        masterParams.put("z_if_group",modifyRecord.getZ_if_group() + "");
        if (!pcSelected){
            masterParams.put("z_batch",modifyRecord.getZ_batch() + "");
            masterParams.put("z_batch_nm",modifyRecord.getZ_batch_nm());
            masterParams.put("z_dorm",modifyRecord.getZ_dorm() + "");
            masterParams.put("z_dorm_nm",modifyRecord.getZ_dorm_nm());
        }
        masterParams.put("z_zxr",modifyRecord.getZ_zxr() + "");
        masterParams.put("z_zxr_nm",modifyRecord.getZ_zxr_nm());
        // Any update resets audit_mark to "0" while the other status values keep the record's own.
        masterParams.put("audit_mark","0");
        masterParams.put("z_jz",modifyRecord.getZ_jz() + "");
        masterParams.put("z_lead_audits",modifyRecord.getZ_lead_audits() + "");

        // The master key is the record's vou_id; the detail keeps its own id_key and points back
        // to the same vou_id.
        masterParams.put("id_key",modifyRecord.getVou_id());
        masterParams.put("z_die_date",dateView.getTextView().getText().toString());
        masterParams.put("z_zr_dorm",((LabelItem)inDormView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_zr_dorm_nm",((LabelItem)inDormView.getSpinner().getSelectedItem()).getLabel().toString());
        if (PushMessageService.dormEnabled){
            masterParams.put("z_zr_dorm",dormView.getDormId());
            masterParams.put("z_zr_dorm_nm",dormView.getDormName());
        }
        masterParams.put("z_pig_type",((LabelItem)pigTypeView.getSpinner().getSelectedItem()).getCode());
        masterParams.put("z_pig_type_nm",((LabelItem)pigTypeView.getSpinner().getSelectedItem()).getLabel().toString());
        masterParams.put("z_gz_number",newNumber + "");
        masterParams.put("z_mz_number","0");
        masterParams.put("z_number",newNumber + "");
        masterParams.put("z_weight",numberStr);
        masterParams.put("z_rems",remsView.getEditText().getText().toString());

        //明细
        detailParams.put("id_key",modifyRecord.getId_key());
        detailParams.put("vou_id",modifyRecord.getVou_id());
        detailParams.put("z_disuse_type",((LabelItem)ttTypeView.getSpinner().getSelectedItem()).getCode());
        detailParams.put("z_number",numView.getEditText().getText().toString());
        detailParams.put("z_disuse_cause",modifyRecord.getZ_disuse_cause());
        detailParams.put("z_source","1");

        updateMasterAndDetails.put("master",RequestUtils.toJsonString(masterParams,0));
        updateMasterAndDetails.put("details",RequestUtils.toJsonString(detailParams,1));
        // Only the update request carries this extra app field.
        updateMasterAndDetails.put("app","android_tt_zz");

        return updateMasterAndDetails;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no result intent comes back, the current batch stays as it was.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    pcSelected = true;
                    // Sets pcSelected so buildUpdateParams takes batch, pen and age from this
                    // batch.
                    pcItem = (PCList.PCItem) data.getExtras().getSerializable("pc_item");
                    pcCodeView.getTextView().setText(pcItem.getZ_pc_no());
                    typeView.getTextView().setText(pcItem.getZ_dorm_nm());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the batch age plus the whole days from the in-date to the cull date. For example,
     * age 30 with a cull date 10 days after the in-date gives 40. If either date is null or does
     * not parse, the age is returned unchanged.
     */
    private int calcAgeDays(String dieDate,String inDate,int age){
        Date die =  null;
        Date in = null;
        if (dieDate == null || inDate == null){
            return age;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            die = format.parse(dieDate);
            in = format.parse(inDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return age;
        }
        GregorianCalendar dieCal = new GregorianCalendar();
        GregorianCalendar inCal = new GregorianCalendar();
        dieCal.setTime(die);
        inCal.setTime(in);
        // Negative when the cull date falls before the in-date, which lowers the returned age.
        long millSecondDif = dieCal.getTimeInMillis() - inCal.getTimeInMillis();
        // Rounded to the nearest whole day, so a span across a one-hour clock change still counts.
        int days = (int)Math.round(millSecondDif/(24*60*60*1000.0));

        return age + days;
    }


    @Override
    public void onEntity(BaseEntity t,int requestCode) {
        super.onEntity(t,requestCode);

        // Request codes seen here: 15 batch lookup, 16 save-and-add, 10 pig kind list, 6 cull type
        // list.
        switch (requestCode){
            case 15:
                PCList pcList = (PCList) t;
                // An empty list leaves the batch fields unchanged; otherwise the first batch is
                // taken.
                if (pcList.info.size() != 0){
                    pcItem = pcList.info.get(0);
                    pcCodeView.getTextView().setText(pcItem.getZ_pc_no());
                    typeView.getTextView().setText(pcItem.getZ_dorm_nm());
                }
                break;
            case 16:
                // Only a "true" flag clears the form; on failure the entered values remain for
                // another try.
                if ("true".equals(t.flag)){
                    AddResultInfo.AddResultInfoItem item = ((AddResultInfo)t).info.get(0);

                    // The first saved item is passed on with request code 23.
                    requestAudit(item,23);

                    // The date field and pcItem are kept; since the batch text is cleared,
                    // checkInput forces a batch to be chosen again.
                    pcCodeView.getTextView().setText("");
                    typeView.getTextView().setText("");
                    inDormView.getSpinner().setSelection(0,true);
                    pigTypeView.getSpinner().setSelection(0,true);
                    ttTypeView.getSpinner().setSelection(0,true);
                    numView.getEditText().setText("");
                    weightView.getEditText().setText("");
                    remsView.getEditText().setText("");
                    dormView.setText("");
                }
                break;
            case 10:
                // Refills from the now-loaded cache, then, in modify mode, reselects the edited
                // record's pig kind as fillModifyData does.
                fillSpinner(pigTypeView.getSpinner(),buildPigKindList());
                if (openType == 2){
                    ArrayList<LabelItem> pigTypeList = buildPigKindList();
                    for (int i = 0; i < pigTypeList.size(); i++) {
                        if (pigTypeList.get(i).getCode().equals(modifyRecord.getZ_pig_type())){
                            pigTypeView.getSpinner().setSelection(i,true);
                        }
                    }
                }
                break;
            case 6:
                // Same refill-and-reselect pattern for the cull type spinner.
                fillSpinner(ttTypeView.getSpinner(),buildDiscountTypeList());
                if (openType == 2){
                    ArrayList<LabelItem> ttTypeList = buildDiscountTypeList();
                    for (int i = 0; i < ttTypeList.size(); i++) {
                        if (ttTypeList.get(i).getCode().equals(modifyRecord.getDisuse_type())){
                            ttTypeView.getSpinner().setSelection(i,true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
