/*
 * Lets the user create, edit or delete one JkQuery.InfoBean entry. onReceiveExtras parses the
 * entry from JSON. When none comes, infoBean stays null and the form opens for a new entry;
 * otherwise initViews fills it in, so the extras must be read before initViews runs. Commit and
 * delete send requests through the injected presenter with the tags "jkAdd", "jkUpdate" and
 * "jkDelete", and onFirstPair handles replies carrying those tags, posting a BaseEvent and closing
 * the screen on success. initData injects presenter first, since every click handler uses it.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.JkQuery;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.util2.CallbackHolder;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JkNewActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    /**
     * Extras key under which a caller puts the entry as JSON. A bundle without it leaves the
     * screen in new-entry mode.
     */
    public static String jsonKey = "jsonitem";
    Callback2 presenter;
    private JkQuery.InfoBean infoBean;
    private Button deleteButton;
    private ItemLayout dateLayout;
    private Button commitButton;
    private ItemLayout moneyLayout;
    private EditText reasonEdit;
    private AppCompatCheckBox paymentCheckBox;
    private ItemLayout accountLayout;
    private ItemLayout bankLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        deleteButton = findViewById(R.id.btn_delete);
        commitButton = findViewById(R.id.btn_commit);
        dateLayout = findViewById(R.id.il_jksj);
        moneyLayout = findViewById(R.id.il_jkje);
        reasonEdit = findViewById(R.id.et_jksy);
        paymentCheckBox = findViewById(R.id.checkbox);
        accountLayout = findViewById(R.id.il_yhzh);
        bankLayout = findViewById(R.id.il_khh);

    }

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        super.onReceiveExtras(bundle);
        // Gson returns null for a null string, so a missing extra gives infoBean null rather than
        // an exception.
        infoBean = new Gson().fromJson(bundle.getString(jsonKey), JkQuery.InfoBean.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clf_new;
    }

    @Override
    protected void initViews() {
        if (infoBean == null) {
            setTitleBar("新增借款申请", 0);
            // New entries default the date row to today, and the picker below can replace it.
            dateLayout.setTvContent(DateUtil.getToday());
            deleteButton.setVisibility(View.GONE);
        } else {
            // The button label doubles as the mode flag: the commit handler sends an update only
            // while it reads this text, and an add otherwise.
            commitButton.setText("修改");
            deleteButton.setVisibility(View.VISIBLE);
            // audited or already paid entries can no longer be changed
            if (infoBean.getAudit_mark() == 9 || infoBean.getCn_mark().equals("1") ||
                    (infoBean.getCn_mark().equals("0") && infoBean.getAudit_mark() == 1)) {
                deleteButton.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
            }
            setTitleBar("修改借款申请", 0);
            dateLayout.setTvContent(infoBean.getJk_date());
            moneyLayout.setEditText(infoBean.getMoney());
            reasonEdit.setText(infoBean.getReason());
            // Only "0" leaves the box clear. buildSaveParams writes "1" or "0" back.
            if (infoBean.getType().equals("0")) {
                paymentCheckBox.setChecked(false);
            } else {
                paymentCheckBox.setChecked(true);
            }
            accountLayout.setEditText(infoBean.getMy_account());
            bankLayout.setEditText(infoBean.getMy_bank());
        }


    }

    @Override
    protected void initListeners() {
        dateLayout.setItemClick(new CallbackHolder.Callback2() {
            @Override
            public void onCallback() {
                new DatePickerPopup(JkNewActivity.this, commonBar).
                        setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // After the picker closes, DateUtil.emptyString is copied into the
                                // date row only when non-empty, so closing with it empty keeps the
                                // old date.
                                if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                                    dateLayout.setTvContent(DateUtil.emptyString);
                                }
                            }
                        });
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless money and reason are filled.
                if (checkRequiredFields()) {
                    if (commitButton.getText().toString().equals("修改")) {
                        presenter.onResponse(RetrofitManager.createService(JkNewActivity.this)
                                .updateBorrow(God.TOKEN, buildSaveParams()), "jkUpdate");
                    } else {
                        presenter.onResponse(createPresenter()
                                .addBorrow(God.TOKEN, buildSaveParams()), "jkAdd");
                    }
                }
            }

        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // infoBean is non-null here, since new-entry mode hides this button in initViews.
                presenter.onResponse(RetrofitManager.createService(JkNewActivity.this)
                        .deleteBorrow(God.TOKEN, buildDeleteParams(infoBean.getId_key())), "jkDelete");
            }
        });
    }

    private boolean checkRequiredFields() {
        boolean flag = false;
        // Only exactly empty text counts as missing. A toast then asks for the required fields,
        // and false blocks the send.
        if (moneyLayout.getEditTextStr().equals("")
                || reasonEdit.getText().toString().equals("")) {
            Logger.toast(this, "请输入必填项");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Adds the entry key as "idkey" to the shared parameters from getCommonParams.
     */
    private Map<String, String> buildDeleteParams(String id) {
        Map<String, String> params = getCommonParams();
        params.put("idkey", id);
        return params;
    }

    /**
     * Collects the form into a map, serialises it with Gson as the "data" parameter, and adds the
     * department and staff number of the logged-in user from God.sLogin. Every save sends
     * audit_mark "0". A new entry sends an empty hf_money and no id_key, while an edit carries
     * id_key and hf_money from infoBean. For example, a checked box on a new entry gives data with
     * "type":"1" and "hf_money":"", in HashMap order.
     */
    private Map<String, String> buildSaveParams() {
        Map<String, String> map = new HashMap();
        map.put("money", moneyLayout.getEditTextStr());
        map.put("reason", reasonEdit.getText().toString().trim());
        if (paymentCheckBox.isChecked()) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }
        map.put("my_account", accountLayout.getEditTextStr());
        map.put("my_bank", bankLayout.getEditTextStr());
        map.put("jk_date", dateLayout.getTextStr());
        map.put("audit_mark", "0");

        if (infoBean == null) {
            map.put("hf_money", "");
        } else {
            map.put("id_key", infoBean.getId_key());
            map.put("hf_money", infoBean.getHf_money());
        }

        Map<String, String> params = getCommonParams();
        params.put("data", new Gson().toJson(map));
        params.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        params.put("staff_num", God.sLogin.getInfo().getStaff_num());
        Logger.log(TAG, params.toString());
        return params;
    }

    @Override
    public void onFirstPair(String s, String s1) {
        // s holds the JSON reply and s1 the request tag, and replies with other tags are ignored.
        if (s1.equals("jkDelete") || s1.equals("jkAdd") || s1.equals("jkUpdate")) {
            CommonEntity commonEntity = new Gson().fromJson(s, CommonEntity.class);
            // A status other than "200" shows nothing. With "200" the message is shown, and only
            // flag "true" posts "jkfdelete" after a delete or "jkfrefrush" after an add or update,
            // then finishes the screen.
            if (commonEntity.getStatus().equals("200")) {
                Logger.toast(this, commonEntity.getMessage());
                if (commonEntity.getFlag().equals("true")) {
                    if (s1.equals("jkDelete")) {
                        EventBus.getDefault().post(new BaseEvent<>("jkfdelete", ""));
                    } else {
                        EventBus.getDefault().post(new BaseEvent<>("jkfrefrush", ""));
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public void onSecondPair(String s, String s1) {

    }
}
