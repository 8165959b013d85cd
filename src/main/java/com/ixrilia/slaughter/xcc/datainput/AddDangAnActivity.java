/*
 * Shows a form for entering a new pig record, or for changing the individual number and ear tag of
 * an existing sow or boar record. initLayout reads the intent extras and injects the presenter.
 * initViews then shows either the edit layout or the full add form, whose pickers and date popups
 * setupItemClicks wires up. Picker choices are kept in fields (ids and codes) that buildAddParams
 * reads later. Breed and line lists are requested through presenter.load on the first tap and
 * arrive in showPigStrain. Submitting validates the input and sends the record as JSON under
 * "master"; the show*Success callbacks then either finish the screen or clear it for another
 * entry.
 */
package com.ixrilia.slaughter.xcc.datainput;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.ArchivesDetailsEntity;
import com.ixrilia.slaughter.bean.DangAnSearchEntity;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DateUtils;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;
import com.ixrilia.slaughter.xcc.datainput.dangan.di.DaggerDangAnComponent;
import com.ixrilia.slaughter.xcc.datainput.dangan.di.DangAnModule;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.ItemListBean;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.PigStatusMapper;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.ResponseParser;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.xcc.view.CommonTitleBar;
import com.ixrilia.slaughter.xcc.view.ItemLayout;
import com.ixrilia.slaughter.zhy.view.MineDormView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于录入数据
 */
public class AddDangAnActivity extends BaseToolbarActivity implements DangAnContract.DangAnView {
    /**
     * Set by AddDangAnActivityMembersInjector during the Dagger inject call at the end of
     * initLayout; every request goes through it.
     */
    ZrscPresenter presenter;

    MineDormView dormView;
    CommonTitleBar titleBar;
    ItemLayout individualNoItem;
    ItemLayout earTagItem;
    ItemLayout birthDateItem;
    ItemLayout sexItem;
    ItemLayout breedItem;
    ItemLayout lineItem;
    ItemLayout birthParityItem;
    ItemLayout birthLitterSizeItem;
    ItemLayout pigTypeItem;
    ItemLayout publicUseItem;
    ItemLayout enterDateItem;
    ItemLayout statusItem;
    Button submitButton;
    Button submitAndAddButton;
    /**
     * Non-null only when the intent carries a sow record under "info"; it selects sow edit mode
     * and takes priority over boarEntity in initViews.
     */
    private ArchivesDetailsEntity.Info.Archives archives;
    /**
     * Non-null when the intent carries a boar record under "infoBoar"; it is used for edit mode
     * only when archives is null.
     */
    private DangAnSearchEntity.DangAnSearchItem boarEntity;

    /**
     * Taken from the "Sex" extra, -1 when absent; 1 and 2 are sent as z_sex, and the add form
     * treats every value other than 2 as a boar.
     */
    private int sexType;
    /**
     * Line options, cached only after a pick made from a showPigStrain result; while this is null,
     * tapping the line row starts a fetch instead of opening the picker.
     */
    private List<ItemListBean.Item> pxOptions;
    /**
     * Breed options, cached and used the same way as pxOptions.
     */
    private List<ItemListBean.Item> pzOptions;
    /**
     * Count value of the chosen option, looked up by findIdByName; it stays 0 until something is
     * picked and is sent as a string.
     */
    private int pxId;
    private int pzId;
    /**
     * Code of the chosen pig type; pigCode holds the current-status code, set either by the status
     * picker or derived from the pig type.
     */
    private String pigTypeId;
    private String pigCode;
    /**
     * Refreshed from dormView in checkAddInput just before buildAddParams reads it; the empty
     * default fails validation.
     */
    private String dormId = "";

    @Override
    public void initViews() {
        setItemLabels();
        // Sow edit mode: only the individual number and ear tag stay editable, and the other
        // values are shown grayed with their arrows hidden. No click handlers are attached here
        // because setupItemClicks is skipped.
        if (archives != null) {
            individualNoItem.setEditVisible(true);
            earTagItem.setEditVisible(true);
            individualNoItem.setEditText(archives.getZ_one_no());
            earTagItem.setEditText(archives.getZ_overbit());
            birthDateItem.setTvContent(archives.getZ_birthday());
            enterDateItem.setTvContent(archives.getZ_arrive_date());
            dormView.setText(archives.getZ_dq_dorm_nm());
            statusItem.setTvContent(archives.getZ_dq_status_nm());
            breedItem.setTvContent(archives.getZ_breed_nm());
            sexItem.setTvContent("母猪");
            birthParityItem.setVisibility(View.GONE);
            birthLitterSizeItem.setVisibility(View.GONE);
            pigTypeItem.setVisibility(View.GONE);
            publicUseItem.setVisibility(View.GONE);
            lineItem.setVisibility(View.GONE);
            birthDateItem.setImgRightVisible(View.INVISIBLE);
            enterDateItem.setImgRightVisible(View.INVISIBLE);
            sexItem.setImgRightVisible(View.INVISIBLE);
            breedItem.setImgRightVisible(View.INVISIBLE);
            statusItem.setImgRightVisible(View.INVISIBLE);
            submitAndAddButton.setVisibility(View.GONE);
            submitButton.setText("修改");
            birthDateItem.setTvContentColor(R.color.breed_gray);
            enterDateItem.setTvContentColor(R.color.breed_gray);
            dormView.setDormTextColor(R.color.breed_gray);
            statusItem.setTvContentColor(R.color.breed_gray);
            breedItem.setTvContentColor(R.color.breed_gray);
            sexItem.setTvContentColor(R.color.breed_gray);
        } else if (boarEntity != null) {
            individualNoItem.setEditVisible(true);
            earTagItem.setEditVisible(true);
            individualNoItem.setEditText(boarEntity.getZ_one_no());
            earTagItem.setEditText(boarEntity.getZ_overbit());
            dormView.setText(boarEntity.getZ_dq_dorm_nm());
            statusItem.setTvContent(boarEntity.getZ_dq_status_nm());
            sexItem.setTvContent("公猪");
            birthDateItem.setImgRightVisible(View.INVISIBLE);
            enterDateItem.setImgRightVisible(View.INVISIBLE);
            sexItem.setImgRightVisible(View.INVISIBLE);
            breedItem.setImgRightVisible(View.INVISIBLE);
            statusItem.setImgRightVisible(View.INVISIBLE);
            submitAndAddButton.setVisibility(View.GONE);
            birthParityItem.setVisibility(View.GONE);
            birthLitterSizeItem.setVisibility(View.GONE);
            pigTypeItem.setVisibility(View.GONE);
            publicUseItem.setVisibility(View.GONE);
            lineItem.setVisibility(View.GONE);
            birthDateItem.setVisibility(View.GONE);
            enterDateItem.setVisibility(View.GONE);
            breedItem.setVisibility(View.GONE);
            submitButton.setText("修改");
            dormView.setDormTextColor(R.color.breed_gray);
            statusItem.setTvContentColor(R.color.breed_gray);
            sexItem.setTvContentColor(R.color.breed_gray);
        } else {
            // Add mode only; the pickers and date popups are wired here.
            setupItemClicks();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleBar.setOnClickListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onButtonClick(int buttonType) {
                // Button type 0 is handled as back; every other type is ignored.
                if (buttonType == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_dang_an);
        bindViews();
        titleBar.setBackVisible(true);
        // The extras are read here; initViews depends on archives and boarEntity being set by this
        // point.
        sexType = getIntent().getIntExtra("Sex", -1);
        archives = (ArchivesDetailsEntity.Info.Archives) getIntent().getSerializableExtra("info");
        boarEntity = (DangAnSearchEntity.DangAnSearchItem) getIntent().getSerializableExtra("infoBoar");
        //修改操作
        if (archives != null) {
            DebugLog.debug(pageName, "修改档案母猪=" + archives.toString());
            titleBar.setTitleText("母猪档案修改");
        } else if (boarEntity != null) {
            titleBar.setTitleText("公猪档案修改");
            DebugLog.debug(pageName, "修改档案公猪=" + boarEntity.toString());
        } else {  //添加
            titleBar.setTitleText("档案新增");
        }
        // Injection is the last step, so presenter stays unset until it runs, and the submit
        // listeners installed in bindViews need it.
        DaggerDangAnComponent.builder()
                .dangAnModule(new DangAnModule(this, this))
                .build()
                .inject(this);
    }

    public void bindViews(){
        dormView= findViewById(R.id.mine_dorm);
        titleBar= findViewById(R.id.bar);
        individualNoItem=findViewById(R.id.item_gth);
        earTagItem=findViewById(R.id.item_eh);
        birthDateItem=findViewById(R.id.item_csrq);
        sexItem=findViewById(R.id.item_xb);
        breedItem=findViewById(R.id.item_pz);
        lineItem=findViewById(R.id.item_px);
        birthParityItem=findViewById(R.id.item_csts);
        birthLitterSizeItem=findViewById(R.id.item_cswzs);
        pigTypeItem=findViewById(R.id.item_zzlx);
        publicUseItem=findViewById(R.id.item_sfgy);
        enterDateItem=findViewById(R.id.item_jlrq);
        statusItem=findViewById(R.id.item_dqzt);
        submitButton=findViewById(R.id.submit);
        //提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是修改还是新增
                if (archives == null && boarEntity == null) {
                    //新增操作
                    if (checkAddInput()) {
                        //请求接口
                        presenter.load(buildAddParams(), "0x00004");
                    }
                } else {
                    // Edit mode sends only the record id, individual number, ear tag and org id,
                    // all built by buildEditParams.
                    if (checkEditInput()) {
                        //请求修改接口
                        presenter.load(buildEditParams(), "0x00006");
                    }
                }

            }
        });
        submitAndAddButton=findViewById(R.id.submit_and_add);
        //保存并新增按钮
        submitAndAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same validation and parameters as the add submit; only the key differs.
                if (checkAddInput()) {
                    presenter.load(buildAddParams(), "0x00005");
                }
            }
        });

    }
    //档案新增
    private void setupItemClicks() {
        dormView.setTvText("当前舍栏：");
        // When PushMessageService.pushEnabled is set, the dorm list is filtered with a fixed id
        // string.
        if (PushMessageService.pushEnabled) {
            dormView.filterDormItems("531179,500285");
        }
        // sexType 2 shows the sow form. Any other value, including the -1 default, shows the boar
        // form, with the public-use row defaulting to 否.
        if (sexType == 2) {
            publicUseItem.setVisibility(View.GONE);
            sexItem.setTvContent("母猪");
        } else {
            publicUseItem.setVisibility(View.VISIBLE);
            sexItem.setTvContent("公猪");
            sexItem.setImgRightVisible(View.GONE);
            publicUseItem.setTvContent("否");
        }
        individualNoItem.setEditVisible(true);
        earTagItem.setEditVisible(true);
        birthLitterSizeItem.setEditVisible(true);
        birthParityItem.setEditVisible(true);
        // Sex comes fixed from the intent, so its arrow is hidden and its click handler below does
        // nothing.
        sexItem.setImgRightVisible(View.INVISIBLE);
        individualNoItem.setEditHintText("请输入个体号");
        birthLitterSizeItem.setEditHintText("请输入出生窝仔数");
        birthParityItem.setEditHintText("请输入出生胎次");
        earTagItem.setEditHintText("请输入耳号");
        birthDateItem.setImgRight(R.drawable.breed_calendar_click);
        enterDateItem.setImgRight(R.drawable.breed_calendar_click);
        // Both dates start at today in yyyy-MM-dd form, so the check that birth comes before entry
        // passes at first.
        String time = DateUtils.formatDate("yyyy-MM-dd", new Date());
        enterDateItem.setTvContent(time);
        birthDateItem.setTvContent(time);
        // setItemClick takes an ErrorCallback whose onError acts as the click handler.
        enterDateItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                new DatePickerPopup(AddDangAnActivity.this, titleBar).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The popup leaves its choice in the static DictTables.currentKey, which
                        // is read only once the popup has closed.
                        String dateSelected = DictTables.currentKey;
                        int birthDate = UiUtils.dateToInt(dateSelected);
                        int enterDate = UiUtils.dateToInt(birthDateItem.getTextStr());

                        // Here birthDate holds the newly picked entry date and enterDate holds the
                        // birth date shown on screen. An entry date one day before the birth date
                        // is refused with a toast, and the old entry date stays; an equal date is
                        // accepted.
                        if (birthDate < enterDate){
                            ReportRows.showToast("进拦日期不得小于出生日期",AddDangAnActivity.this);
                        }else {
                            enterDateItem.setTvContent(dateSelected);
                        }
                    }
                });
            }
        });

        birthDateItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                new DatePickerPopup(AddDangAnActivity.this, titleBar).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String dateSelected = DictTables.currentKey;

                        // A birth date later than the shown entry date is refused; an equal date
                        // is accepted.
                        if (UiUtils.dateToInt(dateSelected) > UiUtils.dateToInt(enterDateItem.getTextStr())){
                            ReportRows.showToast("进拦日期不得小于出生日期",AddDangAnActivity.this);
                        }else {
                            birthDateItem.setTvContent(dateSelected);
                        }
                    }
                });
            }
        });
        sexItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
            }
        });
        pigTypeItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                // Picking a pig type also sets the current status: the label maps to pigTypeId,
                // toLabel gives a status label, and that label's code becomes pigCode.
                if (sexType == 2) {
                    UiUtils.showBottomPicker(AddDangAnActivity.this, Arrays.asList(PigStatusMapper.PigDictionary.sowStateLabels), 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String item) {
                            pigTypeItem.setTvContent(item);
                            pigTypeId = PigStatusMapper.toCode(item);
                            //进行状态显示
                            String statusLabel = PigStatusMapper.toLabel(item);
                            String statusCode = PigStatusMapper.toCode(statusLabel);
                            pigCode = statusCode;
                            statusItem.setTvContent(statusLabel);
                            DebugLog.debug(pageName, "mPigTypeId=" + pigTypeId);
                        }
                    });
                } else {
                    UiUtils.showBottomPicker(AddDangAnActivity.this, Arrays.asList(PigStatusMapper.PigDictionary.boarTypeLabels), 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String item) {
                            pigTypeItem.setTvContent(item);
                            pigTypeId = PigStatusMapper.toCode(item);
                            String statusLabel = PigStatusMapper.toLabel(item);
                            String statusCode = PigStatusMapper.toCode(statusLabel);
                            pigCode = statusCode;
                            statusItem.setTvContent(statusLabel);
                            DebugLog.debug(pageName, "pigCode=" + pigTypeId);
                        }
                    });
                }

            }
        });
        statusItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                // Picking a status directly replaces any pigCode derived from the pig type; sows
                // and boars get different label lists.
                if (sexType == 2) {
                    UiUtils.showBottomPicker(AddDangAnActivity.this, Arrays.asList(PigStatusMapper.PigDictionary.pigStatusLabels), 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String item) {
                            statusItem.setTvContent(item);
                            pigCode = PigStatusMapper.toCode(item);
                        }
                    });
                } else {
                    UiUtils.showBottomPicker(AddDangAnActivity.this, Arrays.asList(PigStatusMapper.PigDictionary.eventLabels), 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String item) {
                            statusItem.setTvContent(item);
                            pigCode = PigStatusMapper.toCode(item);
                        }
                    });
                }

            }
        });
        publicUseItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                UiUtils.showBottomPicker(AddDangAnActivity.this, Arrays.asList(PigStatusMapper.PigDictionary.yesNoLabels), 0, new ResponseParser.DataCallback() {
                    @Override
                    public void onData(String item) {
                        publicUseItem.setTvContent(item);
                    }
                });
            }
        });
        lineItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                // The first tap requests the line list with key 0x00002 and the picker then opens
                // from showPigStrain; later taps use the cached pxOptions.
                if (pxOptions == null) {
                    Map<String, String> paramMap = ReportRows.addSessionParams(new HashMap<String, String>());
                    presenter.load(paramMap, "0x00002");
                } else {
                    List<String> items = toNameList(pxOptions);
                    UiUtils.showBottomPicker(AddDangAnActivity.this, items, 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String item) {
                            lineItem.setTvContent(item);
                            pxId = findIdByName(item, pxOptions);
                            DebugLog.debug(pageName, "mPxId=" + pxId);
                        }
                    });
                }
            }
        });
        breedItem.setItemClick(new ResponseParser.ErrorCallback() {
            @Override
            public void onError() {
                // Works like the line row, but uses key 0x00003 and pzOptions.
                if (pzOptions == null) {
                    Map<String, String> paramMap = ReportRows.addSessionParams(new HashMap<String, String>());
                    presenter.load(paramMap, "0x00003");
                } else {
                    List<String> items = toNameList(pzOptions);
                    UiUtils.showBottomPicker(AddDangAnActivity.this, items, 0, new ResponseParser.DataCallback() {
                        @Override
                        public void onData(String item) {
                            breedItem.setTvContent(item);
                            pzId = findIdByName(item, pzOptions);
                            DebugLog.debug(pageName, "mPzId=" + pzId);
                        }
                    });
                }
            }
        });

    }

    private void setItemLabels() {
        individualNoItem.setLeftText("个体号");
        earTagItem.setLeftText("耳号");
        birthDateItem.setLeftText("出生日期");
        sexItem.setLeftText("性别");
        breedItem.setLeftText("品种");
        lineItem.setLeftText("品系");
        birthParityItem.setLeftText("出生胎次");
        pigTypeItem.setLeftText("猪只类型");
        birthLitterSizeItem.setLeftText("出生窝仔数");
        publicUseItem.setLeftText("是否公用");
        enterDateItem.setLeftText("进栏日期");
        statusItem.setLeftText("当前状态");
    }


    private boolean checkEditInput() {
        // A session user whose id_key equals a fixed value gets a dialog, and nothing is sent.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3).setTitleText("您是测试帐号，不允许数据操作！").show();
            return false;
        }
        // Only the two editable fields are checked; the first empty one is reported with a toast.
        if (TextUtils.isEmpty(individualNoItem.getEditTextStr())) {
            ReportRows.showToast("个体号不能为空", this);
        } else if (TextUtils.isEmpty(earTagItem.getEditTextStr())) {
            ReportRows.showToast("耳号不能为空", this);
        } else {
            return true;
        }
        return false;
    }

    private boolean checkAddInput() {
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            new SweetAlertDialog(this, 3).setTitleText("您是测试帐号，不允许数据操作！").show();
            return false;
        }
        // dormId is refreshed here so that buildAddParams, called right after a true result, sends
        // the current dorm.
        dormId = dormView.getDormId();
        // The checks stop at the first empty field and report it with a toast; true is returned
        // only when all of them pass.
        if (TextUtils.isEmpty(individualNoItem.getEditTextStr())) {
            ReportRows.showToast("个体号不能为空", this);
        } else if (TextUtils.isEmpty(earTagItem.getEditTextStr())) {
            ReportRows.showToast("耳号不能为空", this);
        } else if (dormId.equals("")) {
            ReportRows.showToast("当前舍拦不能为空", this);
        } else if (TextUtils.isEmpty(sexItem.getTextStr())) {
            ReportRows.showToast("性别不能为空", this);
        } else if (TextUtils.isEmpty(breedItem.getTextStr())) {
            ReportRows.showToast("品种不能为空", this);
        } else if (TextUtils.isEmpty(lineItem.getTextStr())) {
            ReportRows.showToast("品系不能为空", this);
        } else if (TextUtils.isEmpty(pigTypeItem.getTextStr())) {
            ReportRows.showToast("猪只类型不能为空", this);
        } else if (sexType == 1 && TextUtils.isEmpty(publicUseItem.getTextStr())) {
            ReportRows.showToast("是否公用不能为空", this);
        } else if (TextUtils.isEmpty(statusItem.getTextStr())) {
            ReportRows.showToast("当前状态不能为空", this);
        } else {
            return true;
        }

        return false;
    }

    private Map<String, String> buildEditParams() {
        Map<String, String> params = new HashMap<>();
        // If both records were present, the boar id_key would overwrite the sow id_key because the
        // puts run in this order.
        if (archives != null) {
            params.put("id_key", archives.getId_key());
        }
        if (boarEntity != null) {
            params.put("id_key", boarEntity.getId_key());
        }
        params.put("z_one_no", individualNoItem.getEditTextStr());
        params.put("z_overbit", earTagItem.getEditTextStr());
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        // The record goes out as a JSON string under the single key master; the map returned by
        // ReportRows.addSessionParams is what gets sent.
        String param = new Gson().toJson(params);
        Map<String, String> masterParams = new HashMap<>();
        masterParams.put("master", param);
        Map<String, String> getEditMap = ReportRows.addSessionParams(masterParams);
        DebugLog.debug(pageName, "getEditMap=" + getEditMap);
        return getEditMap;
    }

    private Map<String, String> buildAddParams() {
        Map<String, String> params = new HashMap<>();
        params.put("z_entering_staff", RequestUtils.session.getUsrinfo().getId_key());
        params.put("m_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
        params.put("z_pig_type", pigTypeId);
        // pxId and pzId are sent as strings, "0" when findIdByName found no match.
        params.put("z_strain", "" + pxId);
        params.put("z_one_no", individualNoItem.getEditTextStr());
        // z_entering_date is always today, whatever entry date was picked into z_arrive_date.
        params.put("z_entering_date", DateUtils.formatDate("yyyy-MM-dd", new Date()));
        params.put("z_birth_tc", birthParityItem.getEditTextStr());
        params.put("z_dq_dorm", dormId);
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        params.put("z_birthday", birthDateItem.getTextStr());
        params.put("z_entering_staff_nm", RequestUtils.session.getUsrinfo().getUsrdesc());
        params.put("z_overbit", earTagItem.getEditTextStr());
        params.put("z_dq_status", pigCode);
        params.put("z_arrive_date", enterDateItem.getTextStr());
        params.put("z_birth_twzs", birthLitterSizeItem.getEditTextStr());
        params.put("z_breed", "" + pzId);
        // Public use maps 是 to "1" and 否 to "2", and any other text leaves z_dq_statis_pubus out.
        // z_sex is "1" for sexType 1, "2" for sexType 2, and absent for any other value.
        if (sexType == 1) {
            String z_dq_statis_pubus = publicUseItem.getTextStr();
            if (z_dq_statis_pubus.equals("是")) {
                params.put("z_dq_statis_pubus", "1");
            }
            if (z_dq_statis_pubus.equals("否")) {
                params.put("z_dq_statis_pubus", "2");
            }
            params.put("z_sex", "1");   //公猪1  母猪2
        }
        if (sexType == 2) {
            params.put("z_sex", "2");
        }
        String param = new Gson().toJson(params);
        Map<String, String> masterParams = new HashMap<>();
        masterParams.put("master", param);
        Map<String, String> stringStringMap = ReportRows.addSessionParams(masterParams);
        DebugLog.debug(pageName, "stringStringMap=" + stringStringMap);
        return stringStringMap;
    }

    @Override
    public void showPigStrain(ItemListBean bean, String whichOne) {
        // A null bean or item list shows nothing. The options are cached only inside onData, so
        // until a pick arrives the cache stays null and the next tap requests the list again.
        if (bean != null) {
            List<ItemListBean.Item> items = bean.getItems();
            if (items != null) {
                UiUtils.showBottomPicker(AddDangAnActivity.this, toNameList(items), 0, new ResponseParser.DataCallback() {
                    @Override
                    public void onData(String item) {
                        // whichOne 0x00003 fills breed; any other key fills line.
                        if (whichOne.equals("0x00003")) {
                            breedItem.setTvContent(item);
                            pzOptions = items;
                            pzId = findIdByName(item, items);
                            DebugLog.debug(pageName, "mPzId=" + pzId);
                        } else {
                            pxOptions = items;
                            lineItem.setTvContent(item);
                            pxId = findIdByName(item, items);
                            DebugLog.debug(pageName, "mPxId=" + pxId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showAddSuccess() {
        finish();
    }

    @Override
    public void showSaveSuccess() {
        // Clears the per-record fields for another entry but keeps dorm, sex and dates. The stored
        // ids and codes keep their old values, but the cleared texts make checkAddInput demand new
        // picks before the next submit.
        individualNoItem.setEditText("");
        earTagItem.setEditText("");
        breedItem.setTvContent("");
        lineItem.setTvContent("");
        birthParityItem.setEditText("");
        birthLitterSizeItem.setEditText("");
        pigTypeItem.setTvContent("");
        statusItem.setTvContent("");
        if (sexType == 1) {
            publicUseItem.setTvContent("");
        }
    }

    @Override
    public void showEditSuccess() {
        finish();
    }

    /**
     * Linear search that returns getCount of the first item whose label equals name, or 0 when
     * none matches. For example, labels A (count 7) and B (count 9) with name B give 9.
     */
    private int findIdByName(String name, List<ItemListBean.Item> items) {
        int id = 0;
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getLabel())) {
                id = items.get(i).getCount();
                break;
            }
        }
        return id;
    }

    /**
     * Labels are kept in list order, so picker positions match items; duplicates are kept too.
     */
    private List<String> toNameList(List<ItemListBean.Item> items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).getLabel());
        }
        return names;
    }
}
