/*
 * FragmentActivity base that builds request parameter maps from the static login, creates the API
 * service, opens other screens, posts a refresh event on EventBus and hides the keyboard.
 * getCommonParams is the root: getPicParams and getParams each take a fresh common map and add
 * id_key and type to it. Every parameter method requires God.sLogin and its info to be set.
 */
package com.ixrilia.slaughter.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.ixrilia.slaughter.api.ApiService;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSupportActivity extends FragmentActivity {
    protected String logTag = getClass().getSimpleName() + "Log";
    /**
     * The tag carried by the event that postRefreshEvent posts.
     */
    final protected String refreshTag = "REFRUSH";
    protected final String gridItemTitleKey = "grid_item_title";
    protected final String formIdKey = "form_id";

    /**
     * Builds the same map as getParams; only the log text differs, by its prefix.
     */
    protected Map<String, String> getPicParams(String id_key, String type) {
        Map<String, String> queryPicMap = getCommonParams();
        queryPicMap.put("id_key", id_key);
        queryPicMap.put("type", type);
        Logger.log(logTag, "queryPicMap=" + queryPicMap.toString());
        return queryPicMap;
    }

    protected Map<String, String> getCommonParams() {
        // A new HashMap on each call, so callers can add keys without affecting other requests.
        Map<String, String> post = new HashMap<>();
        post.put("sUrid", God.sLogin.getInfo().getUsrid());
        post.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs());
        // String concatenation turns the value into text, so a null would become "null".
        post.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        post.put("dept_id", God.sLogin.getInfo().getDept_id());
        post.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        post.put("s_phone_type", "android");
        post.put("sUname", God.sLogin.getInfo().getStaff_name());
        // Logs the whole map, including the user id and name.
        Logger.log(logTag, post.toString());
        return post;
    }

    protected Map<String, String> getParams(String key, String type) {
        Map<String, String> queryPicMap = getCommonParams();
        queryPicMap.put("id_key", key);
        queryPicMap.put("type", type);
        Logger.log(logTag, queryPicMap.toString());
        return queryPicMap;
    }

    protected ApiService createPresenter() {
        return RetrofitManager.createService(this);
    }

    protected void navigateTo(Class target) {
        startActivity(new Intent(this, target));
    }

    protected void postRefreshEvent() {
        //通知父页面刷新
        EventBus.getDefault().post(new BaseEvent<>(refreshTag, ""));
    }

    public void navigateForResult(Class<?> target, int requestCode) {
        // Passes a null bundle, so the started screen gets no extras.
        navigateForResult(target, null, requestCode);
    }

    public void navigateForResult(Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
