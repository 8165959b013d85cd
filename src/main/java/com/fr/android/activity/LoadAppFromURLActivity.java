/*
 * Opens a report or form directly from a URL passed in the "url" intent extra. The server address
 * is taken as the part of the URL before '?' and stored in IFBaseFSConfig before any checks run.
 * The name of the first query parameter then picks the viewer: "reportlet" opens the report viewer
 * and "formlet" the form viewer. The URL and title are forwarded, and this activity finishes. An
 * empty, malformed or unknown-type URL shows a warning instead, and the activity stays open.
 */
package com.fr.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.activity.IFWelcome;
import com.fr.android.form.IFFormActivityWithPath;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.stable.IFPluginUtils;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

/**
 * 从外部链接获得参数打开报表
 */
public class LoadAppFromURLActivity extends Activity {
    private String url;
    private final static int WRONG_URL = 0;
    private final static int WRONG_TYPE = 1;
    private final static int OTHER_ERROR = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marked before any other setup, so code run later during launch can tell the app was
        // entered from outside.
        IFWelcome.isOutAppUsing = true;
        IFPluginUtils.initBaiduMapPlugin(getApplicationContext());
        IFContextManager.registerDeviceContext(this);
        initInfo();

    }

    /**
     * 初始化外部传入的参数
     */
    private void initInfo() {
        url = getIntent().getStringExtra("url");
        String serverURL = getServer(url);
        // Runs before the blank check, so an empty or missing URL sets the current URL to "".
        IFBaseFSConfig.setCurrentUrl(serverURL);

        if (IFStringUtils.isNotBlank(url)) {
            startActivityWithPath();

        } else {
            errorState(OTHER_ERROR);
        }
    }

    /**
     * 启动模版
     */
    private void startActivityWithPath() {

        Intent intent = new Intent();

        intent.putExtra("url", url);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("isFromOEMUrl", true);
        int index = url.indexOf("?");
        int index2 = url.indexOf("=");
        if (index > 0 && index2 > index) {
            String type = url.substring(index + 1, index2);
            if (IFComparatorUtils.equals(type, "reportlet")) {
                intent.setClass(this, IFReportActivityWithPath.class);
            } else if (IFComparatorUtils.equals(type, "formlet")) {
                intent.setClass(this, IFFormActivityWithPath.class);
            } else {
                errorState(WRONG_TYPE);
                return;
            }
        } else {
            errorState(WRONG_URL);
            return;
        }
        // Reached only when a viewer class was set; every error path returns before this point, so
        // this activity finishes only on success.
        startActivity(intent);
        finish();
    }
    
    private void errorState(int state){
    	// All three messages are looked up on every call, even though the switch shows only the
    	// one that matches state.
    	String wrongUrlMessage = this.getString(IFResourceUtil.getStringId(this,
				"fr_URL_format_incorrect"));
		String emptyUrlMessage = this.getString(IFResourceUtil.getStringId(this,
				"fr_URL_empty"));
		String wrongTypeMessage = this.getString(IFResourceUtil.getStringId(this,
				"fr_report_type_incorrect"));
        
		switch (state) {
		case WRONG_URL:
			IFUIMessager.warning(this, wrongUrlMessage);
			break;
		case WRONG_TYPE:
			IFUIMessager.warning(this, wrongTypeMessage);
			break;
		case OTHER_ERROR:
			IFUIMessager.warning(this, emptyUrlMessage);
			break;
		}
    	
    }

    /**
     * 获取server地址
     *
     * @param url
     * @return
     */
    private String getServer(String url) {
        String serverURL = "";

        if (url == null) {
            return serverURL;
        }
        // Requires '?' after at least one character. A URL without '?', or one that starts with
        // it, gives "".
        int index = url.indexOf("?");
        if (index > 0) {
            serverURL = url.substring(0, index);
        }
        return serverURL;
    }
}
