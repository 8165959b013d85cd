/*
 * AppCompatActivity base that runs initActivity right after super.onCreate. initActivity colours
 * the status bar, finds the back, title and setting views, and then calls initLayout, initViews,
 * initData and initListeners in that order. Any id that is not found leaves its field null.
 */
package com.ixrilia.slaughter.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    protected ImageView backButton;
    protected TextView titleView;
    protected Button settingButton;
    protected String pageName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();

    }

    /**
     * initToolbarViews runs before initLayout, so the back, title and setting views are found only if
     * the content view was set before initActivity.
     */
    public void initActivity() {
        pageName = getClass().getSimpleName();
        // Logs the class name at error level for each screen created.
        Log.e("当前activity:", pageName);
        // The colour resource is resolved to ARGB before it is handed to the window.
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initToolbarViews();
        initLayout();
        initViews();
        initData();
        initListeners();

    }

    protected void initToolbarViews() {
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        settingButton = (Button) findViewById(R.id.btn_set);
    }


    public void onClick(View view) {
        view.getId();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void setTitleText(String formName) {
        // titleView must be non-null.
        titleView.setText(formName);
    }

    public abstract void initLayout();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();


    protected void setStatusBarColor(int statusColor) {
        // Does nothing below API 21; on newer versions the flag changes let the window draw the
        // given colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

}
