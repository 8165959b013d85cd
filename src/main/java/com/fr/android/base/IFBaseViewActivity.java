/*
 * A base activity for report screens. On a fresh start, or after a restore that first closes the
 * old server session, createView registers the activity with the report and context managers and
 * reads the entry node from the intent. It then sets the orientation, lets subclasses record drill
 * history, builds the UI through initViewContentUI, and listens for a per-instance refresh
 * broadcast. Subclasses supply the session ID: finish closes it on the server, a configuration
 * change releases it before rebuilding the UI, and saved state carries it so the restore path can
 * close it. The two server URL fields remember the previous base URL so finish can restore the
 * global one.
 */
package com.fr.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFAppManager;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.contents.IFMainPageAbstract;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.test.IFTestHelper;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFBroadcastReceiver;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFNetworkHelper;
import com.fr.android.utils.IFReportManager;
import com.fr.android.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IFBaseViewActivity extends IFDialogActivity implements IFHyperLinkDynamicHandler {

    protected IFEntryNode node;
    protected Map<String, String> parameters;
    protected String lastServerUrl;
    protected String currentServerUrl;
    /**
     * These are the receivers registered through the registerReceiver override; finish unregisters
     * each one.
     */
    private List<BroadcastReceiver> usesReceiver = new ArrayList<BroadcastReceiver>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, building the view is left to onRestoreInstanceState.
        if (savedInstanceState == null){
            createView();
        }
    }



    private void createView(){
        IFReportManager.addReport(this);
        IFContextManager.registerDeviceContext(this);
        node = getIntent().getParcelableExtra("node");
        IFTestHelper.startTotal(getTestViewName());
        initActivityOrientation();
        addDrilledToManager();
        IFContextManager.setInParaUI(false);
        initViewContentUI();

        if(getIntent().getBooleanExtra("toCheckVertion", false) && IFStringUtils.isNotEmpty(IFLoginInfo.getInstance(this).getHomePageUrl())){
            IFMainPageAbstract.dealNewVersion(this);
         }

        // The action name includes this.toString(), so each instance has its own refresh channel
        // and a sender must build the same string.
        IFBroadCastManager.register(this, "refresh_view" + this.toString(), new IFBroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(context != null) {
                    doRefresh();
                }
            }
        });
        
    }

    public String getEntryID() {
        return node==null ? "-1" : node.getId();
    }

    public void doRefresh() {

    }

    protected void initActivityOrientation() {
        // Tablets are always forced to landscape.
        if (IFContextManager.isPad()) {//pad下无论如何都是使用横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Android calls this only for changes the activity declares it handles; the back stack is
        // popped unless parameters are being edited, and the session is released before the UI is
        // rebuilt.
        if(!isEditParameterUI()){
            restoreViewWhenConfigChange();
        }
        IFAppManager.releaseSessionID(getSessionID());
        initViewContentUI();
    }

    protected boolean isEditParameterUI() {
        return false;
    }

    private void restoreViewWhenConfigChange(){
        try {
            getFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }


    protected void initActivityServerUrl(){
        // The previous URL falls back to the base URL when none is set yet, so the first call sets
        // both to the base URL.
        lastServerUrl = IFStringUtils.isEmpty(currentServerUrl) ? IFBaseFSConfig.getBaseServerURL() : currentServerUrl;
        currentServerUrl = IFBaseFSConfig.getBaseServerURL();
    }

    /**
     * The server part of the path becomes the global current URL, and finish puts lastServerUrl
     * back.
     */
    protected void initActivityServerUrlWithPath(String url) {
        lastServerUrl =  IFStringUtils.isEmpty(currentServerUrl) ? IFBaseFSConfig.getBaseServerURL() : currentServerUrl;
        currentServerUrl = IFContextManager.getServerFromString(url);
        IFBaseFSConfig.setCurrentUrl(currentServerUrl);
    }

    protected abstract void initViewContentUI();

    protected void addDrilledToManager() {

    }


    protected void addDrilledToManager4Path() {
        // The intent must carry a "url" extra. It counts as a drill only if none of these hold:
        // the URL replaces the view, the hyperlink __replaceview__ parameter is true, or it came
        // from the main menu or an OEM URL.
        boolean isDrilledUrl = !getIntent().getStringExtra("url").contains("__replaceview__=true");
        String hyInParaUI = getParametersFromHyperlinkIntent().get("__replaceview__");
        isDrilledUrl = IFStringUtils.isNotEmpty(hyInParaUI) && Boolean.valueOf(hyInParaUI) ? false : isDrilledUrl;
        isDrilledUrl = getIntent().getBooleanExtra("fromMainMenu", false) ? false : isDrilledUrl;
        isDrilledUrl = getIntent().getBooleanExtra("isFromOEMUrl", false) ? false : isDrilledUrl;
        if (isDrilledUrl) {
            IFContextManager.addDrilledActivity(this);
        }
    }

    private void closeSessionid() {
        String sessionID = getSessionID();
        if(!IFStringUtils.isEmpty(sessionID)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionID", sessionID);
            // A null callback makes this a fire-and-forget close request; an empty session ID
            // sends nothing.
            IFNetworkHelper.getStringData(IFBaseFSConfig.getBaseServerURL(), "closesessionid",
                    "", params, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the back handling so it does not stay over the previous
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** The action bar's back arrow (shown by the report's phone page) closes the screen as the back key does. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void doHyperLinkDynamic(String token) {

    }
    
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if(usesReceiver != null) {
            usesReceiver.add(receiver);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        IFContextManager.removeDrilledActivity(this);
        IFReportManager.removeReport(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Pending HTTP requests are cancelled, the session is closed, the global URL is restored
        // and the receivers are unregistered before the activity finishes.
        HttpUtil.cancelRequests(this);
        closeSessionid();

        if (node != null) {
        }
        if(IFStringUtils.isNotEmpty(lastServerUrl)) {
            currentServerUrl = lastServerUrl;
            IFBaseFSConfig.setCurrentUrl(lastServerUrl);
        }
        
        if(usesReceiver != null) {
            for(BroadcastReceiver br : usesReceiver) {
                IFBroadCastManager.unregister(this, br);
            }
            usesReceiver.clear();
        }
        super.finish();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved bundle already holds the original intent extras, so rebuilding the intent from
        // it gives createView the node and URL again.
        IFAppManager.restoreInstanceState(this, savedInstanceState);
        Intent intent = new Intent();
        if (savedInstanceState != null) {
            intent.putExtras(savedInstanceState);
        }
        setIntent(intent);

        String sessionID = savedInstanceState.getString("sessionID");
        if(IFStringUtils.isEmpty(sessionID)) {
            createView();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionID", sessionID);
            // The old session is closed first, and createView runs whether that request succeeds
            // or fails.
            IFNetworkHelper.getStringData(IFBaseFSConfig.getBaseServerURL(), "closesessionid",
                    "", params, new Callback<String>() {
                        @Override
                        public void load(String result) {
                            createView();
                        }

                        @Override
                        public void loadFail() {
                            createView();
                        }
            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        IFAppManager.saveInstanceState(this, outState);
        // The session ID and all intent extras are saved so the restore path can close the session
        // and rebuild the intent.
        outState.putString("sessionID", getSessionID());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outState.putAll(extras);
        }
    }

    protected abstract Map<String, String> getParametersFromHyperlinkIntent();

    protected abstract String getSessionID();

    protected abstract String getTestViewName();
}
