/*
 * Base for MVP activities. After the superclass onCreate, it colours the status bar, looks up the
 * back, title and setting views by id, and then calls initViews, initData, initListeners and
 * initPresenter in that order. The lookups search whatever content view is set before initActivity
 * runs, and an id that is not found leaves its field null.
 */
package com.ixrilia.slaughter.base;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;
import com.ixrilia.slaughter.mvpframework.view.MvpActivity;
import com.ixrilia.slaughter.mvpframework.view.MvpView;

public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends MvpActivity<V, P> {
    protected ImageView backButton;
    protected TextView titleView;
    protected Button settingButton;
    protected String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }


    public void initActivity() {
        pageName = getClass().getSimpleName();
        // Logs the class name at error level each time a screen is created.
        Log.e("当前activity:", pageName);
        // getColor resolves the resource to an ARGB value, which is the form setStatusBarColor
        // passes to the window.
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initBaseViews();
        initViews();
        initData();
        initListeners();
        // The presenter hook runs last, after the listeners are attached.
        initPresenter();
    }

    protected void initBaseViews() {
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
        // titleView must have been found by initBaseViews.
        titleView.setText(formName);
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initPresenter();

    protected void setStatusBarColor(int statusColor) {
        // Takes effect only on API 21 and up. Clearing the translucent flag and adding the
        // system-bar-backgrounds flag are needed for the window colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

}
