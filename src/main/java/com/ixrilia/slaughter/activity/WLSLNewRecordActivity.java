/*
 * Form for creating or editing one dorm feeding record (date, dorm, pig type, feed type, head
 * count, weight in jin or kg, remarks) and sending it as master/detail JSON. initLayout reads the
 * open mode and the record to edit, and initViews wires the inputs, fills the spinners, applies a
 * scanned dorm and, in edit mode, pre-fills the form. initPresenter attaches the save buttons,
 * which run showAddSuccess before building parameters. onEntity handles both the dictionary loads
 * that refill spinners and the save results, which either reset the form or close it. The
 * parameter maps are fields and are refilled on every save.
 */
package com.ixrilia.slaughter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.FeedEntity;
import com.ixrilia.slaughter.bean.WLRecordEntity;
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

public class WLSLNewRecordActivity extends BaseFormActivity {
    /**
     * Record passed in for editing; only read when openType is 2, and may be null when creating.
     */
    private WLRecordEntity.WLRecordItem editItem;//修改时需要的对象

    private MineEdLlView dormSpinnerView;//栏舍
    private MineEdLlView dateView;
    private MineEdLlView pigTypeView;
    private MineEdLlView feedView;//饲料品种
    private MineEdLlView headCountView;//头数
    private EditText weightEdit;//重量edit
    private RadioButton jinRadio;
    private RadioButton gongjinRadio;
    private MineEdLlView remarksView;//备注
    private TextView saveButton;//保存操作

    private String dateStr;//当前日期
    /**
     * 1 means jin and 2 means kilogram, as set by the radio listeners; buildNewParams and
     * buildUpdateParams convert with 1 kg = 2 jin.
     */
    private int weightUnit;//计量单位
    /**
     * The edited record's original weight, converted to jin by fillEditForm. buildUpdateParams
     * subtracts it from the master total before adding the new weight.
     */
    private double savedWeight;//保存的重量（斤）
    private MineDormView dormView;//栏舍编辑框

    /**
     * These maps are reused on every save. Each build method puts every key again, so values from
     * a previous save are overwritten rather than left behind.
     */
    private Map<String, String> resultParams = new HashMap<>();
    private Map<String, String> updateParams = new HashMap<>();//update参数
    private Map<String, String> masterMap = new HashMap<>();//公共参数集合
    private Map<String, String> detailMap = new HashMap<>();//明细参数集合


    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_wlslnew_record);
        // 1 opens a new record and 2 edits editItem; the default -1 matches neither branch, so
        // neither save button sends a request.
        openType = getIntent().getIntExtra("openType", -1);
        editItem = (WLRecordEntity.WLRecordItem) getIntent().getSerializableExtra("modifyItem");

    }

    @Override
    public void initViews() {
        super.initViews();
        dormSpinnerView = (MineEdLlView) findViewById(R.id.wl_new_sl_record_dorm);
        dateView = (MineEdLlView) findViewById(R.id.wl_new_sl_record_date);
        pigTypeView = (MineEdLlView) findViewById(R.id.wl_new_sl_record_pig_type);
        feedView = (MineEdLlView) findViewById(R.id.wl_new_sl_record_feed);
        headCountView = (MineEdLlView) findViewById(R.id.wl_new_sl_record_num);
        weightEdit = (EditText) findViewById(R.id.wl_new_sl_record_weight);
        jinRadio = (RadioButton) findViewById(R.id.wl_new_sl_record_weight_jin);
        gongjinRadio = (RadioButton) findViewById(R.id.wl_new_sl_record_weight_gongjin);
        remarksView = (MineEdLlView) findViewById(R.id.wl_new_sl_record_remarks);
        saveButton = (TextView) findViewById(R.id.breed_save);

        jinRadio.setOnClickListener(new View.OnClickListener() {//斤选中
            @Override
            public void onClick(View v) {
                weightUnit = 1;
            }
        });
        gongjinRadio.setOnClickListener(new View.OnClickListener() {//公斤选中
            @Override
            public void onClick(View v) {
                weightUnit = 2;
            }
        });
        // Clicking instead of only checking also runs the listener, so weightUnit starts at 1 and
        // matches the checked radio.
        jinRadio.performClick();//默认选斤
        //禁止00111。。。。开头
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int index = weightEdit.getSelectionStart();
                // Strips a leading zero unless it is followed by a decimal point, so "05" becomes
                // "5" while "0.5" is kept. setText fires this watcher again, so "007" becomes "07"
                // and then "7". The cursor moves back one place, never below 0.
                if (weightEdit.getText().toString().length() > 1 && weightEdit.getText().toString().substring(0, 1).equals("0") && !weightEdit.getText().toString().substring(1, 2).equals(".")) {
                    String str = weightEdit.getText().toString();
                    weightEdit.setText(str.substring(1, str.length()));
                    weightEdit.setSelection(Math.max(index - 1, 0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This view exists only because NumberInputFilter is an inner class and needs an outer
        // instance.
        final MineEdLlView oneView = new MineEdLlView(this);
        weightEdit.setFilters(new InputFilter[]{oneView.new NumberInputFilter(6, 2)});//重量格式化

        weightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {//下一项时弹出键盘
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_NEXT) {//next
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                }
                // Returning false leaves the IME action unconsumed, so the default next-field
                // handling still runs after the keyboard is shown.
                return false;
            }
        });

        // The default date is today in yyyy-MM-dd, the same text that is later sent as
        // z_feed_date.
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());//日期默认为今天
        dateView.getTextView().setText(dateStr);
        // When the cached dictionary is empty, the list is requested and the spinner is filled
        // from onEntity; otherwise it is filled from the cache right away.
        if (DictTables.publishStatuses.size() == 0) {
            requestFeedPigTypes();
        } else {
            fillSpinner(pigTypeView.getSpinner(), buildPigKindList());
        }
        //栏舍
        fillSpinner(dormSpinnerView.getSpinner(), buildDormList());

        // Must run before the scan block below, because dormView is only looked up here and
        // setDormById needs it.
        initDormView();

        //扫描栏舍二维码
        if (scanId != null) {
            // Drops the first character of the scanned code and parses the rest as the dorm id; a
            // non-numeric remainder throws NumberFormatException. This runs after the dorm spinner
            // is filled so the id can be matched.
            selectSpinnerById(dormSpinnerView, Integer.parseInt(scanId.substring(1)));//栏舍
            setDormById(dormView, Integer.parseInt(scanId.substring(1)));
        }

        //饲料品种
        if (DictTables.feedItems.size() == 0) {
            requestForageTypes();
        } else {
            fillSpinner(feedView.getSpinner(), buildFeedTypeList());
        }
        // Runs last so the spinners already hold any cached lists. If a list is still loading,
        // onEntity cases 9 and 10 redo the pig-type and feed matching.
        if (openType == 2) {//修改
            MineTitleView mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
            mineTitleView.setTitleName("修改舍栏喂料记录");
            fillEditForm();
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
        dateView.getTextView().setOnClickListener(new View.OnClickListener() {//编辑日期
            @Override
            public void onClick(View v) {
                showDictPicker(dateView, dateStr);
            }
        });

        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {//保存并新增
            @Override
            public void onClick(View v) {
                // Save-and-add only works for new records, and its result arrives with seq 16,
                // which clears the form instead of closing it.
                if (showAddSuccess()) {
                    if (openType == 1) {
                        requester.request("saveDormFeed", addResult, buildNewParams(), 16);
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {//保存并关闭
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    if (openType == 1) {
                        // seq 1 (create) and seq 2 (update) are the codes onEntity treats as
                        // save-and-close results.
                        requester.request("saveDormFeed", addResult, buildNewParams(), 1);
                    } else if (openType == 2) {//修改
                        requester.request("updateDormFeed", resultEntity, buildUpdateParams(), 2);
                    }
                }
            }
        });
    }

    /**
     * 校验当前帐号及输入能否保存
     */
    private boolean showAddSuccess() {
        // Checks run in order and show one dialog for the first failure only. Most checks set flag
        // to false, but the dorm checks return at once; either way, nothing is sent unless this
        // returns true. One fixed account id is refused before any field is checked.
        boolean flag = true;
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！").show();
            flag = false;
        } else if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1).setTitleText("喂养日期不能为空").show();
            flag = false;
        } else {
            // In dorm mode the dorm comes from dormView's id; otherwise a spinner item with code
            // "-1" means no dorm was chosen.
            if (PushMessageService.dormMode) {
                if (TextUtils.isEmpty(dormView.getDormId())) {
                    new SweetAlertDialog(this, 1).setTitleText("喂养舍栏不能为空").show();
                    return false;
                }
            } else if (((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, 1).setTitleText("喂养舍栏不能为空").show();
                return false;
            }
            if (((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode().equals("-1")) {
                new SweetAlertDialog(this, 1).setTitleText("猪只类型不能为空").show();
                flag = false;
            } else if (((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getId_key().equals("-1")) {
                new SweetAlertDialog(this, 1).setTitleText("饲料品种不能为空").show();
                flag = false;
            } else if (TextUtils.isEmpty(headCountView.getEditText().getText().toString())) {
                new SweetAlertDialog(this, 1).setTitleText("喂养头数不能为空").show();
                flag = false;

            } else if (Integer.parseInt(headCountView.getEditText().getText().toString()) == 0) {
                new SweetAlertDialog(this, 1).setTitleText("喂养头数不能为0").show();
                flag = false;
            } else if (TextUtils.isEmpty(weightEdit.getText().toString())) {
                new SweetAlertDialog(this, 1).setTitleText("喂养重量不能为空").show();
                flag = false;
            } else if (".".equals(weightEdit.getText().toString())) {
                new SweetAlertDialog(this, 1).setTitleText("重量格式不正确").show();
                flag = false;
            } else if (!jinRadio.isChecked() && !gongjinRadio.isChecked()) {
                new SweetAlertDialog(this, 1).setTitleText("请选择计量单位（斤/公斤）").show();
                flag = false;
            }
        }
        return flag;
    }


    /**
     * In dorm mode, the dorm picker replaces the dorm spinner; both validation and the parameter
     * builders then read dormView.
     */
    private void initDormView() {
        dormView = (MineDormView) findViewById(R.id.mine_dorm);
        if (PushMessageService.dormMode) {
            dormView.setVisibility(View.VISIBLE);
            dormView.setTvText("喂养舍栏：");
            dormSpinnerView.setVisibility(View.GONE);
        }
    }

    //填充修改框
    private void fillEditForm() {
        //舍栏
        int id = editItem.getZ_dorm();
        // Selects the spinner item whose numeric code equals the record's dorm id; codes must
        // parse as integers or parseInt throws.
        ArrayList<LabelItem> list = buildDormList();
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getCode()) == id) {
                dormSpinnerView.getSpinner().setSelection(i, true);
                break;
            }
        }
        //日期
        dateView.getTextView().setText(editItem.getZ_feed_date());
        //猪只类型
        ArrayList<LabelItem> pigTypeList = buildPigKindList();
        // This loop has no break, so if several items share the code, the last match stays
        // selected; the feed loop below matches by name the same way.
        for (int i = 0; i < pigTypeList.size(); i++) {
            if (pigTypeList.get(i).getCode().equals(editItem.getZ_pig_type())) {
                pigTypeView.getSpinner().setSelection(i, true);
            }
        }
        //饲料品种
        ArrayList<FeedEntity.FeedItem> feedList = buildFeedTypeList();
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).getZ_goods_nm().equals(editItem.getZ_forage_type_nm())) {
                feedView.getSpinner().setSelection(i, true);
            }
        }

        //重量单位
        if (Integer.parseInt(editItem.getZ_forage_unit()) == 1) {//斤
            // performClick sets weightUnit through the listener, so the unit used on save matches
            // the record's stored unit.
            jinRadio.performClick();
            savedWeight = Double.parseDouble(editItem.getZ_forage_number());
        } else if (Integer.parseInt(editItem.getZ_forage_unit()) == 2) {//公斤
            // Kilograms are doubled to jin, so a stored 25 kg gives savedWeight 50.
            savedWeight = Double.parseDouble(editItem.getZ_forage_number()) * 2;
            gongjinRadio.performClick();
        }
        headCountView.getEditText().setText("" + editItem.getZ_forage_ts());
        // The weight is shown in its stored unit and not converted, so it agrees with the radio
        // selected above.
        weightEdit.setText(editItem.getZ_forage_number().toString());
        //备注
        remarksView.getEditText().setText(editItem.getZ_rems());

        if (PushMessageService.dormMode) {
            dormView.setDormId("" + editItem.getZ_dorm());
            dormView.setText(editItem.getZ_dorm_nm());
        }
    }

    /**
     * 创建新增参数，无修改时
     */
    private Map<String, String> buildNewParams() {

        // Converts the entered weight into a jin total, a kg total and a kg-per-head average.
        // Example: 100 in jin with 4 heads gives 100 jin, 50 kg and 12.5 kg per head; 100 in kg
        // gives 200 jin, 100 kg and 25 kg per head. These values are written into the shared
        // master and detail maps, which are then serialized into the two request fields.
        Double totalCMWeight = 0.0d;//斤重量
        Double avgWeight = 0.0d;//平均重量
        Double totalKGWeight = 0.0d;
        if (weightUnit == 1) {
            totalCMWeight = Double.parseDouble(weightEdit.getText().toString());
            avgWeight = Double.parseDouble(weightEdit.getText().toString()) / 2 / Integer.parseInt(headCountView.getEditText().getText().toString());
            totalKGWeight = Double.parseDouble(weightEdit.getText().toString()) / 2;
        } else {
            totalCMWeight = Double.parseDouble(weightEdit.getText().toString()) * 2;
            avgWeight = Double.parseDouble(weightEdit.getText().toString()) / Integer.parseInt(headCountView.getEditText().getText().toString());
            totalKGWeight = Double.parseDouble(weightEdit.getText().toString());
        }

        // The ids and record number are left empty on create; buildUpdateParams fills them from
        // editItem instead.
        masterMap.put("id_key", "");//主表主键ID
        masterMap.put("z_record_num", "");//单据编号
        masterMap.put("z_if_batch", "1");
        masterMap.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());//猪场ID
        masterMap.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());//场区ID
        masterMap.put("z_zxr", RequestUtils.session.getUsrinfo().getId());//执行人
        masterMap.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());//执行人
        masterMap.put("audit_mark", "9");//审核状态
        masterMap.put("z_jz", "0");
        // The spinner's dorm is written first and then overwritten by the dorm picker in dorm
        // mode, so validation and this step must read the same source.
        masterMap.put("z_dorm", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode());//栏舍
        masterMap.put("z_dorm_nm", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getLabel());//栏舍名称
        if (PushMessageService.dormMode){
            masterMap.put("z_dorm", dormView.getDormId());
            masterMap.put("z_dorm_nm", dormView.getDormName());
        }
        masterMap.put("z_feed_date", dateView.getTextView().getText().toString());//喂养日期
        masterMap.put("z_forage_cm", "" + totalCMWeight);//喂料总重量CM(斤)
        masterMap.put("z_forage_cts", "" + headCountView.getEditText().getText().toString());//喂料总头数
        masterMap.put("z_rems", remarksView.getEditText().getText().toString());//备注
        masterMap.put("z_source", "1");//单据来源


        detailMap.put("id_key", "");//子表主键ID
        detailMap.put("vou_id", "");//关联主表ID
        detailMap.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());//猪只类别
        detailMap.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());//猪只类别名称
        detailMap.put("z_forage_type", ((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getId_key());//饲料品种
        detailMap.put("z_forage_type_nm", ((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getZ_goods_nm());//饲料品种名称
        detailMap.put("z_forage_ts", headCountView.getEditText().getText().toString());//头数
        detailMap.put("z_forage_number", weightEdit.getText().toString());//重量（斤/公斤）
        detailMap.put("z_forage_number_kg", "" + totalKGWeight);//重量(kg)
        detailMap.put("z_forage_unit", "" + weightUnit);//重量单位（1-斤，2-公斤）
        detailMap.put("z_forage_avg", "" + avgWeight);//平均重量


        // resultParams holds only master and details; the update map also adds an app key.
        resultParams.put("master", RequestUtils.toJsonString(masterMap, 0));
        resultParams.put("details", RequestUtils.toJsonString(detailMap, 1));

        return resultParams;
    }

    /**
     * 创建修改参数
     */
    private Map<String, String> buildUpdateParams() {
        // The master total covers the whole document, so only this record's share is replaced: the
        // original cm total, minus savedWeight (the old weight in jin), plus the new weight in
        // jin. Example: cm 300, saved 100 and a new 80 jin gives 280; a new 80 kg gives 300 - 100
        // + 160 = 360. The detail values are computed as in buildNewParams.
        Double modifyCMWeight = Double.parseDouble(editItem.getZ_forage_cm());
        Double totalCMWeight = 0.0d;//总重量
        Double avgWeight = 0.0d;//平均重量
        Double totalKGWeight = 0.0d;
        if (weightUnit == 1) {
            totalCMWeight = modifyCMWeight - savedWeight + Double.parseDouble(weightEdit.getText().toString());
            avgWeight = Double.parseDouble(weightEdit.getText().toString()) / 2 / Integer.parseInt(headCountView.getEditText().getText().toString());
            totalKGWeight = Double.parseDouble(weightEdit.getText().toString()) / 2;
        } else {
            totalCMWeight = modifyCMWeight - savedWeight + Double.parseDouble(weightEdit.getText().toString()) * 2;
            avgWeight = Double.parseDouble(weightEdit.getText().toString()) / Integer.parseInt(headCountView.getEditText().getText().toString());
            totalKGWeight = Double.parseDouble(weightEdit.getText().toString());
        }

        // The head total is adjusted the same way. Example: an old total of 20 with this row at 5,
        // changed to 8, gives 20 - 5 + 8 = 23.
        int oldHeadCount = Integer.parseInt(editItem.getZ_forage_cts()) - Integer.parseInt(editItem.getZ_forage_ts());//原总头数-原头数
        int headCount = oldHeadCount + Integer.parseInt(headCountView.getEditText().getText().toString());//头数=原来总头数-原头数+新头数

        // Master and detail keys come from editItem so the update addresses the existing document
        // and row; the creator fields are kept as originally stored.
        masterMap.put("id_key", editItem.getVou_id());//主表主键ID
        masterMap.put("z_record_num", editItem.getZ_record_num());//单据编号
        masterMap.put("z_if_batch", "" + editItem.getZ_if_batch());
        masterMap.put("m_org_id", editItem.getM_org_id());//猪场ID
        masterMap.put("z_org_id", editItem.getZ_org_id());//场区ID
        masterMap.put("z_zxr", "" + editItem.getZ_zxr());//执行人
        masterMap.put("z_zxr_nm", editItem.getZ_zxr_nm());//执行人
        masterMap.put("audit_mark", "9");//审核状态
        masterMap.put("z_jz", "" + editItem.getZ_jz());

        masterMap.put("z_dorm", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getCode());//栏舍
        masterMap.put("z_dorm_nm", ((LabelItem) dormSpinnerView.getSpinner().getSelectedItem()).getLabel());//栏舍名称
        if (PushMessageService.dormMode){
            masterMap.put("z_dorm", dormView.getDormId());
            masterMap.put("z_dorm_nm", dormView.getDormName());
        }
        masterMap.put("z_feed_date", dateView.getTextView().getText().toString());//喂养日期
        masterMap.put("z_forage_cm", "" + totalCMWeight);//喂料总重量CM(斤)
        masterMap.put("z_forage_cts", "" + headCount);//喂料总头数
        masterMap.put("z_rems", remarksView.getEditText().getText().toString());//备注
        masterMap.put("z_source", "1");//单据来源


        detailMap.put("id_key", editItem.getId_key());//子表主键ID,修改时id_key有值
        detailMap.put("vou_id", editItem.getVou_id());//关联主表ID
        detailMap.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());//猪只类别
        detailMap.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());//猪只类别名称
        detailMap.put("z_forage_type", ((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getId_key());//饲料品种
        detailMap.put("z_forage_type_nm", ((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getZ_goods_nm());//饲料品种名称
        detailMap.put("z_forage_ts", headCountView.getEditText().getText().toString());//头数
        detailMap.put("z_forage_number", weightEdit.getText().toString());//重量（斤/公斤）
        detailMap.put("z_forage_number_kg", "" + totalKGWeight);//重量(kg)
        detailMap.put("z_forage_unit", "" + weightUnit);//重量单位（1-斤，2-公斤）
        detailMap.put("z_forage_avg", "" + avgWeight);//平均重量


        updateParams.put("master", RequestUtils.toJsonString(masterMap, 0));
        updateParams.put("details", RequestUtils.toJsonString(detailMap, 1));
        updateParams.put("app", "android_tt_zz");

        return updateParams;
    }

    @Override
    public void onEntity(BaseEntity e, int seq) {
        // Results for seq 1 and 2 (the save-and-close requests) skip the superclass handler and
        // only toast and close on success. Every other seq goes to the superclass first.
        if (seq != 1 && seq != 2) {
            super.onEntity(e, seq);
            switch (seq) {
                // The feed list has been refreshed, so the spinner is rebuilt, and in edit mode
                // the record's feed is matched again by name, since fillEditForm may have run
                // before the list existed.
                case 9:
                    fillSpinner(feedView.getSpinner(), buildFeedTypeList());
                    if (openType == 2) {
                        ArrayList<FeedEntity.FeedItem> feedList = buildFeedTypeList();
                        for (int i = 0; i < feedList.size(); i++) {
                            if (feedList.get(i).getZ_goods_nm().equals(editItem.getZ_forage_type_nm())) {
                                feedView.getSpinner().setSelection(i, true);
                            }
                        }
                    }
                    break;
                // The same refill and reselect as case 9, for pig types matched by code.
                case 10:
                    fillSpinner(pigTypeView.getSpinner(), buildPigKindList());
                    if (openType == 2) {
                        ArrayList<LabelItem> pigTypeList = buildPigKindList();
                        for (int i = 0; i < pigTypeList.size(); i++) {
                            if (pigTypeList.get(i).getCode().equals(editItem.getZ_pig_type())) {
                                pigTypeView.getSpinner().setSelection(i, true);
                            }
                        }
                    }
                    break;
                // After a successful save-and-add, the selections and inputs are cleared, but the
                // date and weight unit are kept for the next entry.
                case 16://新增成功后所有值归位
                    if ("true".equals(e.flag)) {
                        dormSpinnerView.getSpinner().setSelection(0, true);
                        pigTypeView.getSpinner().setSelection(0, true);//猪只类型
                        feedView.getSpinner().setSelection(0, true);//饲料品种
                        headCountView.getEditText().setText("");//喂养头数
                        weightEdit.setText("");//重量
                        remarksView.getEditText().setText("");//备注
                        dormView.setText("");
                    }
                    break;
                default:
                    break;
            }
        } else if ("true".equals(e.flag)) {
            Toast.makeText(WLSLNewRecordActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            Intent resultIntent = new Intent();
            // An empty result intent with RESULT_OK tells the activity that started this form that
            // a record was saved.
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            Toast.makeText(WLSLNewRecordActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
