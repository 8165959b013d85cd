/*
 * Login screen that checks the name and password are filled and sends them through the injected
 * Callback2 with the tag "login". On a response it parses the JSON into the shared God.sLogin,
 * then opens MainActivity. Two checkboxes save remember-password and auto-login choices in the
 * "scjx_user_info" preferences. initViews uses those choices to refill the fields and, unless the
 * intent carries logout=true, to log in at once.
 */
package com.ixrilia.slaughter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.fr.Login;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ScjxLoginActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {
    /**
     * Preference keys shared by initViews, the checkbox listeners and onFirstPair, all stored in
     * the "scjx_user_info" file.
     */
    public static String AUTO_LOGIN_KEY = "KEY_AUTO_LOGIN";
    public static String REM_PWD_KEY = "KEY_REM_PWD";
    public static String NAME_KEY = "KEY_NAME";
    public static String PWD_KEY = "KEY_PWD";
    private EditText nameInput;
    private EditText passwordInput;
    private CheckBox remPwdCheckBox;
    private CheckBox autoLoginCheckBox;
    private TextView versionText;
    private Button loginButton;

    /**
     * Editor for that same file. initViews creates it, and every later write reuses it, each
     * followed by apply().
     */
    private SharedPreferences.Editor prefsEditor;

    @Override
    public void initData(Bundle bundle) {
        // Injection fills appComponent, with this activity passed to CurrencyModule. login() needs
        // appComponent, so injection must come before any click, including the automatic one in
        // initViews.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build().inject(this);

        nameInput = (EditText) findViewById(R.id.et_name);
        passwordInput = (EditText) findViewById(R.id.et_passw);
        remPwdCheckBox = (CheckBox) findViewById(R.id.cb_rem_pwd);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.cb_auto_login);
        loginButton = (Button) findViewById(R.id.btn_login);
        versionText = (TextView) findViewById(R.id.tv_version);

        versionText.setText("v1.8");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scjx_login;
    }

    @Override
    protected void initViews() {
        setBarVisibility(View.GONE);
        initImmersionBar();
        SharedPreferences pref = getSharedPreferences("scjx_user_info", Context.MODE_PRIVATE);
        prefsEditor = pref.edit();
        if (pref.getBoolean(REM_PWD_KEY, false)) {
            remPwdCheckBox.setChecked(true);
            nameInput.setText(pref.getString(NAME_KEY, ""));
            passwordInput.setText(pref.getString(PWD_KEY, ""));
        }

        // Auto-login clicks the button in code, so it passes through the same empty-field check. A
        // "logout" extra of true suppresses the click, so a user who just logged out is not signed
        // straight back in.
        if (pref.getBoolean(AUTO_LOGIN_KEY, false)) {
            autoLoginCheckBox.setChecked(true);
            if (!getIntent().getBooleanExtra("logout", false)) {
                loginButton.performClick();
            }
        }

    }

    @Override
    protected void initListeners() {
        // Each toggle is written immediately, whether or not a later login succeeds.
        remPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean(REM_PWD_KEY, isChecked).apply();
            }
        });
        autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean(AUTO_LOGIN_KEY, isChecked).apply();
            }
        });
    }

    /**
     * 登录参数
     */
    private Map<String, String> buildLoginParams() {
        // Sends the trimmed field values under the keys "logid" and "pwd".
        Map<String, String> params = new HashMap<>();
        String name = ViewUtils.getTrimmedText(nameInput);
        String passw = ViewUtils.getTrimmedText(passwordInput);
        params.put("logid", name);
        params.put("pwd", passw);
        return params;
    }

    /**
     * Assigned by ScjxLoginActivity_MembersInjector. It is package-private so the injector can set
     * it.
     */
    Callback2 appComponent;

    public void login() {
        // Whitespace-only input counts as empty, so "  " shows the toast and no request is sent.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())
                || TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            Toast.makeText(this, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds the login call from buildLoginParams and hands it to appComponent with the tag
        // "login" instead of executing it here.
        appComponent.onResponse(RetrofitManager.createService(this).login(buildLoginParams()), "login");
    }

    @Override
    public void onFirstPair(String t, String message) {
        Logger.log(logTag, "response=" + t);
        // God.sLogin is replaced with the parsed response. MainActivity later reads its user info
        // and token, so navigation has to follow this assignment.
        God.sLogin = new Gson().fromJson(t, Login.class);
        Logger.toast(this, "登录成功");
        // GestureActivity takes this password in place of a locked gesture.
        AppPaths.loginPassword = passwordInput.getText().toString().trim();
        // Name and password are saved only while remember-password is checked. Unchecking it later
        // leaves the old values stored, but initViews then skips restoring them.
        if (remPwdCheckBox.isChecked()) {
            prefsEditor.putString(NAME_KEY, nameInput.getText().toString().trim()).apply();
            prefsEditor.putString(PWD_KEY, passwordInput.getText().toString().trim()).apply();
        }
        navigateTo(MainActivity.class);
    }

    @Override
    public void onSecondPair(String e, String message) {
        // This callback only logs its first argument; nothing is shown to the user.
        Log.d(logTag, "e=" + e);
    }
}
