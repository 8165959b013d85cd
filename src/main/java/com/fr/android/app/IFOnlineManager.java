package com.fr.android.app;

import android.app.Activity;
import android.content.Context;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the SDK's own login to the report server: a login made with a user name lasts
 * LOGIN_TIMEOUT after it was last refreshed. An expired login is renewed with the stored user and
 * password (relogin); without them, or when the server refuses, the user is logged out. When the
 * SDK did not log in itself (the app hands over a session in the report URL), nothing expires.
 */
public class IFOnlineManager {
    public static final long LOGIN_TIMEOUT = 30 * 60 * 1000L;

    private static IFOnlineManager instance;

    private long lastLoginTime = 0;

    public static synchronized IFOnlineManager getInstance() {
        if (instance == null) {
            instance = new IFOnlineManager();
        }
        return instance;
    }

    /**
     * Starts the login period again from now.
     */
    public void resetTimer(Context context) {
        lastLoginTime = System.currentTimeMillis();
    }

    public boolean isAutoLogin() {
        IFLoginInfo info = IFLoginInfo.getInstance(null);
        return info.getAutoLoginExpireTime() > 0;
    }

    public boolean isLoginExpired() {
        IFLoginInfo info = IFLoginInfo.getInstance(null);
        if (lastLoginTime == 0 || IFStringUtils.isEmpty(info.getUsername())) {
            return false;
        }
        return System.currentTimeMillis() - lastLoginTime > LOGIN_TIMEOUT;
    }

    /**
     * Logs in again with the stored user and password.
     */
    public void relogin(final Activity activity) {
        final IFLoginInfo info = IFLoginInfo.getInstance(activity);
        if (IFStringUtils.isEmpty(info.getUsername())) {
            com.fr.android.app.activity.IFConfigActivity.doLogoutWithFinish(activity);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("fr_username", info.getUsername());
        params.put("fr_password", info.getPassword() == null ? "" : info.getPassword());
        IFNetworkHelper.loadJSONDataAsync(info.getServerUrl(), "fs_load", "login", params, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject result) {
                if (result != null && IFStringUtils.isEmpty(result.optString("exception"))) {
                    resetTimer(activity);
                } else {
                    com.fr.android.app.activity.IFConfigActivity.doLogoutWithFinish(activity);
                }
            }

            @Override
            public void loadFail() {
                com.fr.android.app.activity.IFConfigActivity.doLogoutWithFinish(activity);
            }
        });
    }
}
