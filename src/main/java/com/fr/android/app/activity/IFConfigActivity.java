package com.fr.android.app.activity;

import android.app.Activity;
import android.content.Context;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.utils.IFContextManager;

/**
 * The SDK's settings screen; here only its logout.
 */
public class IFConfigActivity extends Activity {

    /**
     * Logs the SDK user out: forgets the user and password and closes the report screens,
     * including the one given.
     */
    public static void doLogoutWithFinish(Context context) {
        IFLoginInfo info = IFLoginInfo.getInstance(context);
        info.setUsername(null);
        info.setPassword(null);
        IFContextManager.cleanDrilledActivity();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
