/*
 * Form for adding or editing one batch feeding record. initLayout reads openType (1 add, 2 edit)
 * and the record being edited from the intent. initViews binds the widgets, fills the dorm, pig
 * type and feed spinners and, in edit mode, prefills every field from that record. The batch is
 * picked in PCListActivity and comes back through onActivityResult, or it defaults to the first
 * batch when a code 15 reply arrives. Both save buttons first run showAddSuccess and then send
 * either saveBatchFeed with buildSaveParams or updateBatchFeed with buildUpdateParams. onEntity
 * handles the replies by request code and refills the pig type and feed spinners when codes 10 and
 * 9 arrive. The master and detail maps are fields created once, so every submit writes its keys
 * over the values left by the previous one.
 */
package com.ixrilia.slaughter.activity;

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
import com.ixrilia.slaughter.bean.PCList;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批次喂料新增页面
 */
public class WLPCNewRecordActivity extends BaseFormActivity {

    //批次选择
    private MineEdLlView pcCodeView;
    //舍栏
    private MineEdLlView dormView;
    // 喂养日期自定义控件
    private MineEdLlView dateView;
    // 猪只类型自定义控件
    private MineEdLlView pigTypeView;
    // 饲料品种自定义view控件
    private MineEdLlView feedView;
    // 喂养头数自定义view控件
    private MineEdLlView numView;
    // 本次重量
    private EditText weightEdit;
    // 计量单位   斤
    private RadioButton jinRadio;
    // 计量单位   公斤
    private RadioButton gongjinRadio;
    // 备注
    private MineEdLlView remarksView;
    //保存按钮
    private TextView saveButton;

    // 页面传值
    // 从列表点击的item
    private WLRecordEntity.WLRecordItem modifyRecord;

    // 喂养日期
    private String    feedDate;
    // 计量单位,1代表斤,2代表公斤
    private int       weightUnit;
    //批次对象
    private PCList.PCItem currentPc;

    //修改之前的饲料重量
    private double    previousWeight;

    /**
     * Dorm picker used in place of the dormView spinner when PushMessageService.dormEnabled is
     * set; its dorm id and name then override the spinner's values in both build methods.
     */
    private MineDormView mineDormView;
    //提交的参数集合
    private  Map<String, String> requestParams = new HashMap<>();
    /**
     * Parameters for updateBatchFeed, filled by buildUpdateParams and kept apart from
     * requestParams, which buildSaveParams fills for saveBatchFeed.
     */
    private    Map<String, String> updateParams = new HashMap<>();
    //提交的主表数据集合
    private Map<String, String> masterFields = new HashMap<>();
    //提交的明细表数据集合
    private Map<String, String> detailFields = new HashMap<>();
    /**
     * Set only when a batch comes back from PCListActivity. In edit mode it tells
     * buildUpdateParams to take the batch from currentPc instead of from the record being edited,
     * because otherwise currentPc holds no choice made by the user: it is either unset or the
     * default from a code 15 reply.
     */
    private boolean pcFromList=false;

    @Override
    public void initLayout(){
        super.initLayout();
        setContentView(R.layout.activity_wlpcnew_record);
        // 1代表添加,2代表修改
        openType=getIntent().getIntExtra("openType", -1);
        // 从列表点击传过来进行修改的item
        modifyRecord=(WLRecordEntity.WLRecordItem) getIntent().getSerializableExtra("modifyItem");
        scanType=2;

    }
    @Override
    public void initViews() {
        super.initViews();
        pcCodeView=(MineEdLlView)findViewById(R.id.wl_new_pc_record_pc_code);
        dormView=(MineEdLlView)findViewById(R.id.wl_new_pc_record_dorm);
        dateView=(MineEdLlView)findViewById(R.id.wl_new_pc_record_date);
        pigTypeView=(MineEdLlView)findViewById(R.id.wl_new_pc_record_pig_type);
        feedView=(MineEdLlView) findViewById(R.id.wl_new_pc_record_feed);
        numView=(MineEdLlView) findViewById(R.id.wl_new_pc_record_num);
        weightEdit=(EditText)findViewById(R.id.wl_new_pc_record_weight);
        jinRadio=(RadioButton) findViewById(R.id.wl_new_pc_record_weight_jin);
        gongjinRadio=(RadioButton) findViewById(R.id.wl_new_pc_record_weight_gongjin);
        remarksView=(MineEdLlView)findViewById(R.id.wl_new_pc_record_remarks);
        saveButton=(TextView)findViewById(R.id.breed_save);

        // Strips one leading zero when the text is longer than one character and the second
        // character is not a decimal point, so "05" becomes "5" while "0.5" and "0" stay; the
        // cursor moves back one place, not below 0, to follow the removed character.
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去掉开头多余的0(小数"0."除外)
                int curPos=weightEdit.getSelectionStart();
                if (weightEdit.getText().toString().length()>1){
                    if (weightEdit.getText().toString().substring(0,1).equals("0")){
                        if (!weightEdit.getText().toString().substring(1,2).equals(".")){
                            String oldStr=weightEdit.getText().toString();
                            // setText fires this watcher again, so further leading zeros are
                            // removed one per pass.
                            weightEdit.setText(oldStr.substring(1,oldStr.length()));
                            weightEdit.setSelection(Math.max(curPos-1, 0));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置的输入文本长度限制,和小数位限制
        weightEdit.setFilters(new InputFilter[]{(new MineEdLlView(this)).new NumberInputFilter(6, 2)});
        // 点击键盘的下一步时重新显示软键盘
        weightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false below leaves the default IME_ACTION_NEXT handling in place, so
                // focus still moves on; the forced showSoftInput only keeps the keyboard open.
                if (actionId==EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    }
                }
                return false;
            }
        });
        jinRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means jin; the value picks the unit conversion in both build methods and is
                // sent as z_forage_unit.
                weightUnit=1;
            }
        });
        gongjinRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 means kilogram (公斤).
                weightUnit=2;
            }
        });
        // 点击斤
        jinRadio.performClick();
        // 填充日期
        feedDate=new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // Defaults to today in yyyy-MM-dd; the build methods read the date back from this text
        // view, not from feedDate.
        dateView.getTextView().setText(feedDate);


        // 填充舍栏
        fillSpinner(dormView.getSpinner(), buildDormList());
        // 填充猪只类型
        if (DictTables.publishStatuses.size()==0){
            // With the cached list empty the spinner is not filled here; onEntity's code 10 branch
            // fills it later and, in edit mode, reselects the record's pig type.
            requestFeedPigTypes();
        }else {
            fillSpinner(pigTypeView.getSpinner(), buildPigKindList());
        }
        // 填充饲料品种
        if (DictTables.feedItems.size()==0){
            // Same deferral for feed types, handled by onEntity's code 9 branch.
            requestForageTypes();
        }else{
            fillSpinner(feedView.getSpinner(), buildFeedTypeList());
        }
        // Runs before fillModifyData, which writes the edited record's dorm into mineDormView.
        initDormView();

        // openType:2
        // 如果是修改从item中获取字段显示
        if (openType==2){
            ((MineTitleView) findViewById(R.id.mine_title)).setTitleName("修改批次喂料记录");
            // Runs after the spinners are filled so its selection loops find their items; a list
            // still being requested is reselected in onEntity once it arrives.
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

        // 点击批次编号选择批次
        pcCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WLPCNewRecordActivity.this, PCListActivity.class);
                // Request code 1 is matched by case 1 in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        // 点击选择日期弹出日期选择
        dateView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDictPicker(dateView, feedDate);
            }
        });

        // 保存并继续
        saveAndAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先校验输入,不通过则弹出提示
                if (showAddSuccess()){
                    // Save-and-continue only submits in add mode; its reply comes back as code 16,
                    // which clears the form instead of closing it.
                    if (openType==1){
                        requester.request("saveBatchFeed",addResult ,buildSaveParams(),16);
                    }
                }
            }
        });
        // 保存,如果是修改,updateBatchFeed
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAddSuccess()) {
                    // Request codes 1 and 2 route the replies to the onEntity branches that close
                    // the screen on success.
                    if (openType==1){
                        // 1代表添加
                        requester.request("saveBatchFeed",addResult ,buildSaveParams(),1);
                    }else if (openType==2){
                        // 2代表修改
                        requester.request("updateBatchFeed",resultEntity ,buildUpdateParams(),2);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when every check passes; otherwise it shows a dialog for the first failing
     * field and returns false. The checks run in order: account id, date, batch number, dorm, pig
     * type, feed type, head count (empty or 0), weight (empty or a lone "."), unit. The dorm check
     * uses mineDormView's id when dormEnabled is set and the spinner otherwise; a code or id_key
     * of "-1" counts as nothing chosen.
     */
    private boolean showAddSuccess() {
        boolean b;
        // A session user with this id_key is refused every save, as the dialog text states.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3)
                    .setTitleText("您是测试帐号，不允许数据操作！")
                    .show();
            b = false;
        } else if (TextUtils.isEmpty(dateView.getTextView().getText().toString())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("喂养日期不能为空")
                    .show();
            b = false;
        } else if (TextUtils.isEmpty(pcCodeView.getTextView().getText())) {
            new SweetAlertDialog(this, 1)
                    .setTitleText("批次编号不能为空")
                    .show();
            b = false;
        } else {
            if ( PushMessageService.dormEnabled ) {
                if (TextUtils.isEmpty(mineDormView.getDormId())) {
                    new SweetAlertDialog(this, 1)
                            .setTitleText("喂养舍栏不能为空")
                            .show();
                    // Returning here gives the same false result as setting b.
                    return false;
                }
            } else if ( ((LabelItem)dormView.getSpinner().getSelectedItem()).getCode().equals("-1") ) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("喂养舍栏不能为空")
                        .show();
                return false;
            }
            if ( ((LabelItem)pigTypeView.getSpinner().getSelectedItem()).getCode().equals("-1") ) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("猪只类型不能为空")
                        .show();
                b=false;
            } else if (((FeedEntity.FeedItem)feedView.getSpinner().getSelectedItem()).getId_key().equals("-1")) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("饲料品种不能为空")
                        .show();
                b=false;
            } else if (TextUtils.isEmpty(numView.getEditText().getText().toString())) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("喂养头数不能为空")
                        .show();
                b=false;
            } else if (Integer.parseInt(numView.getEditText().getText().toString())==0) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("喂养头数不能为0")
                        .show();
                b=false;
            } else if (TextUtils.isEmpty(weightEdit.getText().toString())) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("喂养重量不能为空")
                        .show();
                b=false;
            } else if (".".equals(weightEdit.getText().toString())) {
                new SweetAlertDialog(this, 1)
                        .setTitleText("重量格式不正确")
                        .show();
                b=false;
            } else if (!jinRadio.isChecked()&&!gongjinRadio.isChecked()){
                new SweetAlertDialog(this, 1)
                        .setTitleText("请选择计量单位（斤/公斤）")
                        .show();
                b=false;
            }else {
                b=true;
            }
        }
        return b;
    }

    /**
     * 添加舍栏
     */
    private void initDormView() {
        // Bound whatever dormEnabled says, so the later calls on mineDormView in onActivityResult
        // and onEntity always have a view; only with dormEnabled set is it shown and the spinner
        // hidden.
        mineDormView= (MineDormView) findViewById(R.id.mine_dorm);
        if(PushMessageService.dormEnabled){
            mineDormView.setVisibility(View.VISIBLE);
            mineDormView.setTvText("喂养舍栏：");
            dormView.setVisibility(View.GONE);
        }
    }

    /**
     * 修改数据
     */

    private void fillModifyData() {
        // The lists are rebuilt here so that their positions match the spinner contents filled in
        // initViews.
        pcCodeView.getTextView().setText(modifyRecord.getZ_batch_no());
        int dormCode=modifyRecord.getZ_dorm();
        List<LabelItem> dormItems=buildDormList();
        for (int j=0; j<dormItems.size(); j++){
            // Every dorm code is parsed as an int to compare with z_dorm, and the first match is
            // selected.
            if (Integer.parseInt(dormItems.get(j).getCode())==dormCode){
                dormView.getSpinner().setSelection(j, true);
                break;
            }
        }
        dateView.getTextView().setText(modifyRecord.getZ_feed_date());
        List<LabelItem> pigs=buildPigKindList();
        for (int i=0; i<pigs.size(); i++){
            // There is no break, so if several entries match, the last one stays selected; pig
            // type matches by code, feed type below matches by name.
            if (pigs.get(i).getCode().equals(modifyRecord.getZ_pig_type())){
                pigTypeView.getSpinner().setSelection(i, true);
            }
        }
        List<FeedEntity.FeedItem> feedItems=buildFeedTypeList();
        for (int i=0; i<feedItems.size(); i++){
            if (feedItems.get(i).getZ_goods_nm().equals(modifyRecord.getZ_forage_type_nm())){
                feedView.getSpinner().setSelection(i, true);
            }
        }

        // previousWeight holds the old detail weight in jin, doubling kilograms, because
        // buildUpdateParams subtracts it from the master total, which is kept in jin; for example,
        // 20 kg gives 40. Any other unit value leaves previousWeight at 0 and weightUnit at the 1
        // set in initViews.
        if (Integer.parseInt(modifyRecord.getZ_forage_unit())==1){
            jinRadio.performClick();
            previousWeight=Double.parseDouble(modifyRecord.getZ_forage_number());
        }else if (Integer.parseInt(modifyRecord.getZ_forage_unit())==2){
            gongjinRadio.performClick();
            previousWeight=Double.parseDouble(modifyRecord.getZ_forage_number())*2;
        }
        numView.getEditText().setText(modifyRecord.getZ_forage_ts()+"");
        weightEdit.setText(modifyRecord.getZ_forage_number().toString());
        remarksView.getEditText().setText(modifyRecord.getZ_rems());
        // With dormEnabled the picker shows the record's dorm; otherwise the spinner selection
        // above applies.
        if (PushMessageService.dormEnabled) {
            mineDormView.setDormId(modifyRecord.getZ_dorm() + "");
            mineDormView.setText(modifyRecord.getZ_dorm_nm());
        }
    }

    /**
     * 保存喂料记录提交
     *
     * @return 提交的参数
     */
    private Map<String, String> buildSaveParams() {

        // weight is in jin (z_forage_cm), amount is in kg and avg is kg per head. For example, 30
        // jin for 10 head gives weight 30, amount 15 and avg 1.5, while 30 kg for 10 head gives
        // 60, 30 and 3. showAddSuccess has already rejected a head count of 0.
        Double weight=0.0;
        Double avg=0.0;
        Double amount=0.0;
        if (weightUnit==1){
            weight=Double.parseDouble(weightEdit.getText().toString());
            avg=Double.parseDouble(weightEdit.getText().toString())/2/Integer.parseInt(numView.getEditText().getText().toString());
            amount=Double.parseDouble(weightEdit.getText().toString())/2;
        }else{
            weight=Double.parseDouble(weightEdit.getText().toString())*2;
            avg=Double.parseDouble(weightEdit.getText().toString())/Integer.parseInt(numView.getEditText().getText().toString());
            amount=Double.parseDouble(weightEdit.getText().toString());
        }
        // 主表数据
        masterFields.put("id_key", "");
        masterFields.put("z_record_num", "");
        masterFields.put("z_if_batch", "2");
        masterFields.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        masterFields.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        masterFields.put("z_zxr", RequestUtils.session.getUsrinfo().getId());
        masterFields.put("z_zxr_nm", RequestUtils.session.getUsrinfo().getUsername());
        masterFields.put("audit_mark", "9");
        masterFields.put("z_jz", "0");
        // currentPc must be set by onActivityResult or onEntity code 15; showAddSuccess only
        // checks that the batch text is not empty.
        masterFields.put("z_batch_id", currentPc.getId_key()+"");
        masterFields.put("z_batch_no", currentPc.getZ_pc_no());
        // The spinner's dorm is written first and is replaced just below when dormEnabled is set.
        masterFields.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_dorm_nm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        if ( PushMessageService.dormEnabled ) {
            masterFields.put("z_dorm", mineDormView.getDormId());
            masterFields.put("z_dorm_nm", mineDormView.getDormName());
        }
        masterFields.put("z_feed_date", dateView.getTextView().getText().toString());
        masterFields.put("z_forage_cm", weight+"");
        masterFields.put("z_forage_cts", numView.getEditText().getText().toString());
        masterFields.put("z_rems", remarksView.getEditText().getText().toString());
        masterFields.put("z_source", "1");

        detailFields.put("id_key", "");
        detailFields.put("vou_id", "");
        detailFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        detailFields.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());
        detailFields.put("z_forage_type", ((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getId_key());
        detailFields.put("z_forage_type_nm",((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getZ_goods_nm());
        detailFields.put("z_forage_ts", numView.getEditText().getText().toString());
        // z_forage_number keeps the typed value in its own unit, which z_forage_unit names, while
        // z_forage_number_kg is the kilogram figure.
        detailFields.put("z_forage_number", weightEdit.getText().toString());
        detailFields.put("z_forage_number_kg", amount+"");
        detailFields.put("z_forage_unit", weightUnit+"");
        detailFields.put("z_forage_avg", avg+"");
        requestParams.put("master", RequestUtils.toJsonString(masterFields, 0));
        requestParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        return requestParams;
    }

    /**
     * 修改喂料记录
     *
     * @return 提交的参数
     */
    private Map<String, String> buildUpdateParams() {
        Double previous=Double.parseDouble(modifyRecord.getZ_forage_cm());
        Double totalWeight=0.0;
        Double avg=0.0;
        Double amount=0.0;
        if (weightUnit==1){
            // The master total in jin swaps this record's old share for the new one. For example,
            // a total of 100 jin with an old entry of 20 kg (previousWeight 40) and a new entry of
            // 25 kg gives 100 - 40 + 50 = 110. avg and amount are worked out as in
            // buildSaveParams.
            totalWeight=Double.parseDouble(modifyRecord.getZ_forage_cm())-previousWeight+Double.parseDouble(weightEdit.getText().toString());
            avg=Double.parseDouble(weightEdit.getText().toString())/2/Integer.parseInt(numView.getEditText().getText().toString());
            amount=Double.parseDouble(weightEdit.getText().toString())/2;
        }else{
            totalWeight=Double.parseDouble(modifyRecord.getZ_forage_cm())-previousWeight+Double.parseDouble(weightEdit.getText().toString())*2;
            avg=Double.parseDouble(weightEdit.getText().toString())/Integer.parseInt(numView.getEditText().getText().toString());
            amount=Double.parseDouble(weightEdit.getText().toString());
        }
        int oldForageCts=Integer.parseInt(modifyRecord.getZ_forage_cts());
        int oldERecordForageCts=Integer.parseInt(modifyRecord.getZ_forage_ts());
        // Head count uses the same swap: a master z_forage_cts of 50 with 10 head on the old
        // record and 12 now gives 52.
        int result=oldForageCts-oldERecordForageCts+Integer.parseInt(numView.getEditText().getText().toString());

        // 未重新选择批次时沿用原记录的批次
        if (!pcFromList){
            masterFields.put("z_batch_id", modifyRecord.getZ_batch_id()+"");
            masterFields.put("z_batch_no", modifyRecord.getZ_batch_no());
        }else {
            masterFields.put("z_batch_id", currentPc.getId_key()+"");
            masterFields.put("z_batch_no", currentPc.getZ_pc_no());
        }

        // The master is keyed by the record's vou_id, while the detail keeps its own id_key and
        // links back through vou_id.
        masterFields.put("id_key", modifyRecord.getVou_id());
        masterFields.put("z_record_num", modifyRecord.getZ_record_num());
        masterFields.put("z_if_batch", modifyRecord.getZ_if_batch()+"");
        masterFields.put("m_org_id", modifyRecord.getM_org_id());
        masterFields.put("z_org_id", modifyRecord.getZ_org_id());
        masterFields.put("z_zxr", modifyRecord.getZ_zxr()+"");
        masterFields.put("z_zxr_nm", modifyRecord.getZ_zxr_nm());
        masterFields.put("audit_mark", "9");
        masterFields.put("z_jz", modifyRecord.getZ_jz()+"");
        masterFields.put("z_dorm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getCode());
        masterFields.put("z_dorm_nm", ((LabelItem) dormView.getSpinner().getSelectedItem()).getLabel());
        if ( PushMessageService.dormEnabled ) {
            masterFields.put("z_dorm", mineDormView.getDormId());
            masterFields.put("z_dorm_nm", mineDormView.getDormName());
        }
        masterFields.put("z_feed_date", dateView.getTextView().getText().toString());
        masterFields.put("z_forage_cm", totalWeight+"");
        masterFields.put("z_forage_cts", result+"");
        masterFields.put("z_rems", remarksView.getEditText().getText().toString());

        detailFields.put("id_key", modifyRecord.getId_key());
        detailFields.put("vou_id", modifyRecord.getVou_id());
        detailFields.put("z_pig_type", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getCode());
        detailFields.put("z_pig_type_nm", ((LabelItem) pigTypeView.getSpinner().getSelectedItem()).getLabel());
        detailFields.put("z_forage_type", ((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getId_key());
        detailFields.put("z_forage_type_nm",((FeedEntity.FeedItem) feedView.getSpinner().getSelectedItem()).getZ_goods_nm());
        detailFields.put("z_forage_ts", numView.getEditText().getText().toString());
        detailFields.put("z_forage_number", weightEdit.getText().toString());
        detailFields.put("z_forage_number_kg", amount+"");
        detailFields.put("z_forage_unit", weightUnit+"");
        detailFields.put("z_forage_avg", avg+"");
        updateParams.put("master", RequestUtils.toJsonString(masterFields, 0));
        updateParams.put("details", RequestUtils.toJsonString(detailFields, 1));
        // Only the update request adds this "app" entry.
        updateParams.put("app", "android_tt_zz");
        return updateParams;
    }

    /**
     * 处理批次列表的返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the presence of data is checked, not resultCode. Case 1 is the batch picked in
        // PCListActivity; it also moves the dorm spinner and the dorm picker to that batch's dorm.
        if (data!=null){
            switch (requestCode){
                // 返回的批次信息
                case 1:
                    // Marks the batch as chosen by the user, so buildUpdateParams uses it in edit
                    // mode.
                    pcFromList=true;
                    currentPc=(PCList.PCItem) data.getExtras().getSerializable("pc_item");
                    pcCodeView.getTextView().setText(currentPc.getZ_pc_no());
                    selectSpinnerById(dormView, currentPc.getZ_dorm());
                    mineDormView.setDormId(currentPc.getZ_dorm()+"");
                    mineDormView.setDormName(currentPc.getZ_dorm_nm());
                    mineDormView.setText(currentPc.getZ_dorm_nm());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关于网络请求返回数据处理
     *
     * @param entity
     * @param code
     */
    @Override
    public void onEntity(BaseEntity entity, int code) {
        // Replies to save and update (codes 1 and 2) are handled only here; every other code goes
        // to the base handler first.
        if (code!=1 && code!=2) {
            super.onEntity(entity, code);
        }
        switch (code) {
            case 15: // 批次列表
                // The first batch returned becomes the default, along with its dorm; an empty list
                // leaves the form unchanged.
                PCList pcList=(PCList) entity;
                // 默认填充第一个批次,把其中一些信息自动填充
                if (pcList.info.size()!=0){
                    currentPc=pcList.info.get(0);

                    pcCodeView.getTextView().setText(currentPc.getZ_pc_no());
                    selectSpinnerById(dormView, currentPc.getZ_dorm());
                    mineDormView.setDormId(currentPc.getZ_dorm()+"");
                    mineDormView.setText(currentPc.getZ_dorm_nm());
                }
                break;
            case 10: // 猪只类型
                fillSpinner(pigTypeView.getSpinner(), buildPigKindList());
                // In edit mode the list arrived after fillModifyData ran, so the record's pig type
                // is reselected now that the spinner has items.
                if (openType==2) {
                    List<LabelItem> pigs=buildPigKindList();
                    for (int i=0; i<pigs.size(); i++) {
                        if (pigs.get(i).getCode().equals(modifyRecord.getZ_pig_type())) {
                            pigTypeView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;
            case 9: // 饲料品种
                fillSpinner(feedView.getSpinner(), buildFeedTypeList());
                if (openType==2){
                    List<FeedEntity.FeedItem> feedItems=buildFeedTypeList();
                    for (int i=0; i<feedItems.size(); i++){
                        if (feedItems.get(i).getZ_goods_nm().equals(modifyRecord.getZ_forage_type_nm())){
                            feedView.getSpinner().setSelection(i, true);
                        }
                    }
                }
                break;
            case 1: // 1代表添加
                // flag is compared as the string "true"; any other value, null included, shows the
                // failure toast and keeps the form open.
                if ("true".equals(entity.flag)){
                    Toast.makeText(WLPCNewRecordActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }else{
                    Toast.makeText(WLPCNewRecordActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // 2代表修改
                if ("true".equals(entity.flag)){
                    Toast.makeText(WLPCNewRecordActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }else{
                    Toast.makeText(WLPCNewRecordActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 16: // 继续保存16
                if ("true".equals(entity.flag)){

                    // On success the form is cleared for the next entry while the date and unit
                    // stay. The batch text is cleared too, so showAddSuccess blocks the next save
                    // until a batch is chosen again, even though currentPc still holds the last
                    // one.
                    pcCodeView.getTextView().setText("");
                    dormView.getSpinner().setSelection(0,true);
                    pigTypeView.getSpinner().setSelection(0,true);
                    feedView.getSpinner().setSelection(0,true);
                    numView.getEditText().setText("");
                    weightEdit.setText("");
                    remarksView.getEditText().setText("");
                    mineDormView.setText("");
                    mineDormView.setDormId("");
                }
                break;
            default:
                break;
        }
    }

}
