/*
 * Loads a form from the server and shows it: initViewContentUI sets the server URL and posts the
 * request with the entry node's id and intent parameters, and the reply reaches showForm. That
 * releases any earlier form and its session's layouts, records the new session, sets up a reused
 * Rhino script scope and builds a pad or phone form as the content view. Refreshing repeats the
 * whole request, and finishing releases the current session's layouts.
 */
package com.fr.android.form;

import android.app.ActionBar;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFBaseViewActivity;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;

/**
 * A form (dashboard) opened from an entry node: the server gives the form JSON with a new session
 * ({"sessionid", "items":[{"el":{layout}}]}), and the form's layouts and widgets are built from it.
 */
public class IFFormActivity extends IFBaseViewActivity {

    /**
     * The widget to show first when the form is built again; -1 for none.
     */
    protected static int index = -1;

    /**
     * The form on screen, replaced on each reply; null until the first reply arrives.
     */
    protected IFForm form;
    protected String sessionID;
    /**
     * Rhino context entered once for this activity and reused on every reload.
     */
    protected Context jsCx;
    protected Scriptable parentScope;

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static void setIndex(int widgetIndex) {
        index = widgetIndex;
    }

    @Override
    protected void initViewContentUI() {
        initActivityServerUrl();
        loadForm(IFBaseFSConfig.getCurrentUrl(), getParametersFromHyperlinkIntent());
    }

    /**
     * Posts the form request to url and builds the form from the reply.
     */
    protected void loadForm(String url, Map<String, String> params) {
        ActionBar actionBar = getActionBar();
        // getActionBar returns null under a theme without an action bar, so the title is only set
        // when one exists.
        if (actionBar != null) {
            actionBar.setTitle(getFormTitle());
        }
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(url, null, null, params, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject result) {
                showForm(result);
            }

            @Override
            public void loadFail() {
                // On failure only an error message is shown; the current form and session stay as
                // they were.
                IFUIMessager.error(IFFormActivity.this, getString(IFResourceUtil.getStringId(IFFormActivity.this, "fr_data_loading_failed")));
            }
        }, this);
    }

    protected void showForm(JSONObject formJSON) {
        // A null reply leaves the current form and session untouched.
        if (formJSON == null) {
            return;
        }
        if (form != null) {
            // The old session's layouts are released before sessionID is overwritten below, since
            // afterwards the old id is no longer held.
            IFLinkManager.releaseSessionIDLayout(sessionID);
            form.release();
        }
        sessionID = formJSON.optString("sessionid");
        IFContextManager.setCurrentSessionid(sessionID);
        initScriptScope();
        int showWidth = IFDeviceUtils.getScreenWidth(this);
        int showHeight = IFUIHelper.getFormShowHeight(this);
        int entryInfoID = -1;
        try {
            // An entry id that does not parse as an integer is logged and -1 is passed to the form
            // instead.
            entryInfoID = Integer.parseInt(getEntryID());
        } catch (NumberFormatException e) {
            IFLogger.error(e.getMessage());
        }
        form = createForm(formJSON, entryInfoID, showWidth, showHeight);
        setContentView(form);
    }

    /**
     * The form of the device's kind, its layouts built from formJSON (none for null).
     */
    protected IFForm createForm(JSONObject formJSON, int entryInfoID, int showWidth, int showHeight) {
        // Pads get IFForm4Pad and every other device gets IFForm4Phone, both from the same
        // arguments.
        if (IFContextManager.isPad()) {
            return new IFForm4Pad(this, jsCx, parentScope, getFormTitle(), formJSON, sessionID, false, entryInfoID, showWidth, showHeight);
        }
        return new IFForm4Phone(this, jsCx, parentScope, getFormTitle(), formJSON, sessionID, false, entryInfoID, showWidth, showHeight);
    }

    private void initScriptScope() {
        if (jsCx == null) {
            // Context.enter binds the Rhino context to the current thread; optimization level -1
            // makes Rhino interpret scripts rather than compile them to JVM bytecode, which
            // Android cannot load.
            jsCx = Context.enter();
            jsCx.setOptimizationLevel(-1);
            parentScope = new ImporterTopLevel(jsCx);
        }
        // Done on every load so the shared manager holds this activity's context and scope.
        IFContextManager.setJsCx(jsCx, parentScope);
    }

    protected String getFormTitle() {
        String title = getIntent().getStringExtra("title");
        // A title in the intent wins; otherwise the node's text, or an empty string when there is
        // no node.
        return IFStringUtils.isNotEmpty(title) ? title : (node == null ? "" : node.getText());
    }

    /**
     * The form is loaded again from the server, in a new session.
     */
    @Override
    public void doRefresh() {
        // Reruns the full load, so the reply's showForm releases the old session and builds the
        // form in a new one.
        initViewContentUI();
    }

    @Override
    protected Map<String, String> getParametersFromHyperlinkIntent() {
        Map<String, String> parameterMap = new HashMap<String, String>();
        if (node != null) {
            // The entry node's id is sent as the id parameter; without a node, only the para
            // extra's parameters are sent.
            parameterMap.put("id", node.getId());
        }
        String para = getIntent().getStringExtra("para");
        IFWebHelper.putParaStringIntMaps(para, parameterMap);
        return parameterMap;
    }

    @Override
    protected String getSessionID() {
        return sessionID;
    }

    @Override
    protected String getTestViewName() {
        return getFormTitle();
    }

    @Override
    public void finish() {
        // Layouts are released only when a session was recorded, so finishing before any reply
        // releases nothing.
        if (IFStringUtils.isNotEmpty(sessionID)) {
            IFLinkManager.releaseSessionIDLayout(sessionID);
        }
        super.finish();
    }
}
