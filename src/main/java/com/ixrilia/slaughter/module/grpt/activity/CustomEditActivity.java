/*
 * Edits a client's mobile, address, ID card, birthday, lunar flag and client type, and saves them
 * through the updateClient request. onReceiveExtras parses the client JSON from the child extra,
 * and initData reads its company type to decide whether the type may change, so the extras must be
 * received before initData runs. initViews fills the fields from that client, and the listeners
 * keep the birthday in step with the ID card and open the pickers. The commit button sends
 * buildUpdateParams once validateInput passes, and onFirstPair posts REFRUSH and finishes after a
 * successful save.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.PickViewBean;
import com.ixrilia.slaughter.module.grpt.entity.QueryClient;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.CallbackHolder;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.IdCardUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户信息修改界面
 */
public class CustomEditActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    @Inject
    Callback2 presenter;
    private ItemLayout mobileLayout;
    private CheckBox lunarCheck;
    private ItemLayout birthdayLayout;
    private ItemLayout addressLayout;
    private ItemLayout idCardLayout;
    private ItemLayout companyTypeLayout;
    /**
     * Kept between saves: buildUpdateParams overwrites it only when the shown label matches one of
     * three known names, so it starts empty and otherwise holds the last matched code.
     */
    private String companyTypeCode = "";
    private String clientJson = "";
    private QueryClient.InfoBean clientInfo;
    private boolean hasChanged = false;
    private ArrayList<PickViewBean> companyTypeOptions = new ArrayList<>();
    private String companyType = "";
    /**
     * Set to false for client types 04, 05 and 06. It then hides the required marker, blocks the
     * type picker and removes the type from the checks in validateInput.
     */
    private boolean editable = true;


    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        clientJson = extras.getString("child");
        // clientInfo is parsed once here and read by initData, initViews and buildUpdateParams.
        // The child extra must hold a client JSON object, since a null result fails at
        // getCompany_type.
        clientInfo = new Gson().fromJson(clientJson, QueryClient.InfoBean.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl
                .builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        mobileLayout = (ItemLayout) findViewById(R.id.il_sjhm);
        lunarCheck = (CheckBox) findViewById(R.id.cb_sfnl);
        birthdayLayout = (ItemLayout) findViewById(R.id.il_khsr);
        addressLayout = (ItemLayout) findViewById(R.id.il_khdz);
        idCardLayout = (ItemLayout) findViewById(R.id.il_khsfz);
        companyTypeLayout = (ItemLayout) findViewById(R.id.il_khlx);
        companyType = clientInfo.getCompany_type();
        if (companyType.equals("04") || companyType.equals("05") || companyType.equals("06")) {
            // 客户类型为 04、05、06 时不可修改客户类型
            editable = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_edit;
    }

    @Override
    protected void initViews() {
        setTitleBar("客户信息修改", 0);
        initCompanyTypes();

        mobileLayout.setEditText(clientInfo.getClient_mobile());
        addressLayout.setEditText(clientInfo.getClient_address());
        idCardLayout.setEditText(clientInfo.getClient_idcard());
        birthdayLayout.setTvContent(clientInfo.getClient_birthday());
        // The lunar box is only ever checked here, when is_lunar equals 1; in every other case it
        // keeps its layout default.
        if (clientInfo.getIs_lunar().equals("1")) {
            lunarCheck.setChecked(true);
        }
        companyTypeLayout.setTvContent(clientInfo.getCompany_type_nm());
        if (!editable) {
            companyTypeLayout.setMustSrcEnable(View.INVISIBLE);
        }
    }

    private Map buildUpdateParams() {
        // Starts from getCommonParams and adds the edited fields; is_lunar is sent as 1 or 0
        // according to the checkbox.
        Map<String, String> map = getCommonParams();
        map.put("client_id", clientInfo.getId_key());
        map.put("client_mobile", mobileLayout.getEditTextStr());
        map.put("client_address", addressLayout.getEditTextStr());
        map.put("is_lunar", lunarCheck.isChecked() ? "1" : "0");
        map.put("client_idcard", idCardLayout.getEditTextStr());
        map.put("client_birthday", birthdayLayout.getTextStr());
        // The type is sent as a code derived from the label shown, so picking 经销商 sends 02. A
        // label matching none of the three leaves companyTypeCode unchanged, and it stays empty
        // until some match occurs.
        if (companyTypeLayout.getTextStr().equals("养殖户")) {
            companyTypeCode = "01";
        }
        if (companyTypeLayout.getTextStr().equals("经销商")) {
            companyTypeCode = "02";
        }
        if (companyTypeLayout.getTextStr().equals("兼营")) {
            companyTypeCode = "03";
        }
        map.put("company_type", companyTypeCode);
        Logger.log(logTag, map.toString());
        return map;
    }

    @Override
    protected void initListeners() {
        // 修改生日
        idCardLayout.getEditText().addTextChangedListener(
                new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
                    @Override
                    public void onTextChanged(String str) {
                        // The birthday is derived only at a length of exactly 15 or 18, and it
                        // replaces any date picked earlier. At other lengths, such as 16 while
                        // typing, the birthday is left as it was.
                        if (str.length() == 15 || str.length() == 18) {
                            birthdayLayout.setTvContent(IdCardUtil.getBirthday(str));
                        }
                    }
                })
        );

        // 保存信息
        findViewById(R.id.btn_commit).setOnClickListener(v -> {
            // The update is sent only when every check in validateInput passes.
            if (validateInput()) {
                presenter.onResponse(
                        createPresenter().updateClient(God.TOKEN, buildUpdateParams()),
                        "updateClient");
            }
        });

        // 选择日期
        birthdayLayout.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {
                // The keyboard is hidden before the picker opens, and the chosen date replaces the
                // birthday text directly.
                hideKeyboard();
                DateUtil.showDatePicker(CustomEditActivity.this, new CallbackContracts.SingleCallback() {
                    @Override
                    public void onResult(String data) {
                        birthdayLayout.setTvContent(data);
                    }
                });
            }
        });

        // 选择客户类型
        companyTypeLayout.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {
                // For a locked type, a toast is shown in place of the picker, so the shown type
                // cannot change.
                if (!editable) {
                    Logger.toast(CustomEditActivity.this, "此客户类型不可修改");
                } else {
                    hideKeyboard();
                    // The picker returns the label text. buildUpdateParams turns it into a code
                    // when saving.
                    DialogHelper.showPicker(CustomEditActivity.this, companyTypeOptions, new CallbackContracts.SingleCallback() {
                        @Override
                        public void onResult(String data) {
                            companyTypeLayout.setTvContent(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onFirstPair(String t, String requestTag) {
        // Only updateClient replies are handled; any other tag matches no case and is ignored.
        switch (requestTag) {
            case "updateClient":
                CommonEntity commonEntity = new Gson().fromJson(t, CommonEntity.class);
                // A 200 status shows the server message whether or not the save took effect. Only
                // a flag of true also posts REFRUSH and closes the screen, so a refused update
                // leaves the form open for correction.
                if (commonEntity.getStatus().equals("200")) {
                    Logger.toast(this, commonEntity.getMessage());
                    if (commonEntity.getFlag().equals("true")) {
                        EventBus.getDefault().post(new BaseEvent<>("REFRUSH"));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String t, String requestTag) {

    }

    /**
     * The checks run in order and stop at the first failure, showing only that toast: with an
     * empty birthday and an empty address, only the birthday message appears. The mobile number is
     * checked with IdCardUtil.isValid.
     */
    private boolean validateInput() {
        boolean flag = false;
        {
            if (!IdCardUtil.isValid(mobileLayout.getEditTextStr())) {
                Logger.toast(this, "手机号码有误");
            } else if (birthdayLayout.getTextStr().equals("")) {
                Logger.toast(this, "请输入客户生日");
            } else if (addressLayout.getEditTextStr().equals("")) {
                Logger.toast(this, "请输入客户地址");
            } else if (idCardLayout.getEditTextStr().equals("")) {
                Logger.toast(this, "请输入客户身份证");
            } else if (editable && companyTypeLayout.getTextStr().equals("")) {
                Logger.toast(this, "请选择客户类型");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * These labels must match exactly the strings compared in buildUpdateParams, or the code sent
     * will not follow the selection.
     */
    private void initCompanyTypes() {
        // Called from initViews. Each call appends three more options, so the list holds three
        // entries only if initViews runs once.
        PickViewBean pickViewBean1 = new PickViewBean("01", "养殖户");
        PickViewBean pickViewBean2 = new PickViewBean("02", "经销商");
        PickViewBean pickViewBean3 = new PickViewBean("03", "兼营");

        companyTypeOptions.add(pickViewBean1);
        companyTypeOptions.add(pickViewBean2);
        companyTypeOptions.add(pickViewBean3);
    }
}
