/*
 * Login screen that checks the account and password fields, sends them through the injected
 * presenter, and handles the outcome in onFirstPair or onSecondPair. The remember and auto-login
 * choices and the saved credentials live in the static sharedPreferences. initData opens these
 * preferences, and initViews reads them to refill the form and, when both flags are set, to start
 * login at once. On success the response is parsed into God.sLogin, the password is kept in
 * AppPaths.loginPassword, credentials are saved if requested, and MainActivity replaces this
 * screen.
 */
package com.ixrilia.slaughter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.util2.IdCardUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;
import com.ixrilia.slaughter.widget.idcard.IdCard;
import com.fr.Login;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * A login screen that offers login via account/password.
 */
public class LoginActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {



    /**
     * Opened in initData as the private userInfoSnoa preferences; the keys used here are ISCHECK,
     * AUTO_ISCHECK, USER_NAME and PASSWORD. Because it is static, it stays set after this activity
     * is finished.
     */
    public static SharedPreferences sharedPreferences;


    //The flag to suppress LoginAct's error Toast.
    public static boolean loginErrorSuppressed = false;

    private EditText etName;
    private EditText etPassword;
    private CheckBox cbRemember;
    private CheckBox cbAutoLogin;
    private Button btnLogin;
    private TextView tvVersion;
    /**
     * Filled by the injection in initData; login() sends its request through it.
     */
    Callback2 presenter;
    public CheckBox eyeCheckBox;
    public ImageView cleanNameButton;
    public ImageView cleanPasswordButton;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The injection must run before login(), which uses presenter; this activity is passed to
        // the module as both arguments.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        etName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_passw);
        cbRemember = findViewById(R.id.cb_remeber);
        tvVersion = findViewById(R.id.tv_version);
        cbAutoLogin = findViewById(R.id.cb_zd);
        btnLogin = findViewById(R.id.btn_login);
        cleanNameButton = findViewById(R.id.img_clean_name);
        cleanPasswordButton = findViewById(R.id.img_clean_word);
        eyeCheckBox = findViewById(R.id.check_box_eye);
        // Opened here so that initViews can read the stored flags and credentials.
        sharedPreferences = getSharedPreferences("userInfoSnoa", MODE_PRIVATE);

    }

    @Override
    protected boolean shouldRegisterExit() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        setBarVisibility(View.GONE);
        tvVersion.setText("神农集团v1.8");
        initImmersionBar();
        // Auto-login is considered only when remember is set, so AUTO_ISCHECK on its own never
        // triggers login.
        if (sharedPreferences.getBoolean("ISCHECK", false)) {
            cbRemember.setChecked(true);
            etName.setText(sharedPreferences.getString("USER_NAME", ""));
            etPassword.setText(sharedPreferences.getString("PASSWORD", ""));
            if (sharedPreferences.getBoolean("AUTO_ISCHECK", false)) {
                cbAutoLogin.setChecked(true);
                login();
            }
        }
        // The checkbox listeners are attached after the stored state is restored, so the
        // setChecked calls above do not write back to preferences. Each toggle is written at once
        // with commit, whether or not a login later succeeds.
        cbRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbRemember.isChecked()) {
                    sharedPreferences.edit().putBoolean("ISCHECK", true).commit();


                } else {
                    sharedPreferences.edit().putBoolean("ISCHECK", false).commit();

                }

            }
        });


        cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbAutoLogin.isChecked()) {
                    sharedPreferences.edit().putBoolean("AUTO_ISCHECK", true).commit();

                } else {
                    sharedPreferences.edit().putBoolean("AUTO_ISCHECK", false).commit();
                }
            }
        });

    }

    @Override
    protected void initListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before each attempt the user starts, so that a failed request shows its
                // toast.
                loginErrorSuppressed = false;
                login();
            }
        });


        findViewById(R.id.img_clean_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });

        findViewById(R.id.img_clean_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });

        // Switches the password field between shown and masked text.
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为文本
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示为密码框
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end of the text after the display changes.
                etPassword.setSelection(etPassword.getText().length());
            }
        });


        // The clear button is hidden while the name field is empty; INVISIBLE keeps its layout
        // space.
        etName.addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(boolean isEmpty, String str) {
                if (isEmpty) {
                    cleanNameButton.setVisibility(View.INVISIBLE);
                } else {
                    cleanNameButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged() {

            }
        }));

        // The clear and show-password controls appear only while the password field has text.
        etPassword.addTextChangedListener(new TextWatcherBuilder().build(new TextWatcherBuilder.TextChangeListener() {
            @Override
            public void onTextChanged(boolean isEmpty, String str) {
                if (isEmpty) {
                    cleanPasswordButton.setVisibility(View.INVISIBLE);
                    eyeCheckBox.setVisibility(View.INVISIBLE);
                } else {
                    cleanPasswordButton.setVisibility(View.VISIBLE);
                    eyeCheckBox.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged() {

            }
        }));
    }


    /**
     * 构造通用的请求参数
     *
     * @return
     */
    private Map<String, String> buildLoginParams() {
        Map<String, String> map = new HashMap<>();
        String name = ViewUtils.getTrimmedText(etName);
        String psw = ViewUtils.getTrimmedText(etPassword);
        // Values are trimmed before they are sent, so spaces around either field never reach the
        // server.
        map.put("logid", name);
        map.put("pwd", psw);
        return map;
    }

    public void login() {

        // Both fields are checked after trimming, so input made only of spaces counts as empty and
        // shows a toast instead of sending a request.
        if (etName.getText().toString().trim().equals("")
                || etPassword.getText().toString().trim().equals("")
                ) {
            Logger.toast(this, "账号密码不能为空");
        } else {


            // Builds the login call from the trimmed fields and hands it to presenter with the key
            // login.
            presenter.onResponse(RetrofitManager.createService(this).login(buildLoginParams()), "login");

        }
    }




    @Override
    public void onFirstPair(String result, String key) {
        Logger.log(TAG, "response=" + result);
        // The parsed response is stored in the static God.sLogin, replacing any earlier one.
        God.sLogin = new Gson().fromJson(result, Login.class);
        // A response counts as success when it has either the exact message 登录成功 or any non-null
        // info, so a response with info but a different message is still treated as success.
        if (God.sLogin.getMessage().equals("登录成功") || God.sLogin.getInfo() != null) {
            Logger.toast(this, "登录成功");
            // GestureActivity takes this password in place of a locked gesture.
            AppPaths.loginPassword = ViewUtils.getTrimmedText(etPassword);
            // Name and password are stored only after a successful login and only when remember is
            // checked; they are trimmed the same way as the request parameters.
            if (cbRemember.isChecked()) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //存入密码
                editor.putString("USER_NAME", ViewUtils.getTrimmedText(etName));
                editor.putString("PASSWORD", ViewUtils.getTrimmedText(etPassword));

                editor.commit();
            }
            navigateTo(MainActivity.class);
            // finish removes the login screen, so pressing Back from MainActivity does not return
            // here.
            finish();
        } else {
            // On failure the server's own message is shown and the screen stays open.
            Logger.toast(this, God.sLogin.getMessage());
        }
    }

    @Override
    public void onSecondPair(String e, String key) {
        // Request failures are always logged; whether a toast is shown depends on
        // loginErrorSuppressed.
        Log.d(TAG, "e=" + e);
        if (!loginErrorSuppressed) {
            Logger.toast(this, "请求服务器失败");
        }
    }

    /**
     * 测试身份证号码
     *
     * @param v 未用到
     */
    public void test(View v) {
        // A fixed sample number is passed through IdCardUtil and IdCard, and the results go only
        // to the log.
        String str = "123456199001011234";
        Logger.log(TAG, "15=" + IdCardUtil.toFifteenDigits(str));
        Logger.log(TAG, "18=" + IdCardUtil.toEighteenDigits(str));
        Logger.log(TAG, "日期=" + IdCardUtil.getBirthDate(str));
        IdCard idCard = new IdCard(str);

        // Year, month and day are read from the parsed IdCard and joined with hyphens.
        String content = idCard.getYear() + "-" + idCard.getMonth() + "-" + idCard.getDay();


        Logger.log(TAG, content);
    }




}
