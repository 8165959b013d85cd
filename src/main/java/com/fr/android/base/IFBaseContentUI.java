/*
 * Base FrameLayout for report content screens, giving each screen its own Rhino JavaScript scope
 * and a cache of page data. The constructor creates the JS host objects and registers a broadcast
 * receiver that routes returns from edit screens to the onFragmentReturn, onFragParaReturn and
 * onFragWriteReturn hooks. It then releases the timers of any cached session and builds the script
 * scope last. Cache getters and setters create an IFBaseViewCacheValue lazily, keyed by the node
 * id when a node is set. Subclasses show views, reload and commit through the abstract methods,
 * and fire script actions attached to named events in contentListeners.
 */
package com.fr.android.base;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.report.IFBaseViewCacheValue;
import com.fr.android.script.IFJSTimer;
import com.fr.android.script.object.IFJSContentPane;
import com.fr.android.script.object.IFJSCurLGP;
import com.fr.android.script.object.IFJSForm;
import com.fr.android.script.object.IFJSGlobalObject;
import com.fr.android.script.object.IFJSOptions;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFBroadcastReceiver;
import com.fr.android.utils.IFContextManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;

/**
 * Android版的BaseContentUI
 */
public abstract class IFBaseContentUI extends FrameLayout {
    protected final static String FROM_REFRESH = "fromrefresh";
    /**
     * Rhino context entered on the constructing thread; all script evaluation in this class goes
     * through it and parentScope.
     */
    protected Context jsCx;
    protected IFJSGlobalObject globalObject;
    /**
     * ScriptableObject持有类对象
     */
    protected IFJSOptions optionsObject;
    protected IFJSForm formObject;
    protected IFJSContentPane contentPaneObject;
    protected IFJSCurLGP curLGPObject;
    /**
     * Top-level scope holding the JS host objects plus the location, self and window aliases.
     */
    protected Scriptable parentScope;
	protected IFParameterUI parameterUI;
    //是否有参数
    protected boolean hasParameterPage = false;
    protected boolean isNowPrameterOrPageUI = false;

    protected String url;
    protected String uiTitle;
    protected String sessionID;

    protected android.content.Context myContext;
    /**
     * Array of objects with "eventName" and "action" strings, read by fireEvent.
     */
    protected JSONArray contentListeners;
    

    /**
     * When set before the first cache access, its id keys the cache created by
     * initBaseViewCacheValue.
     */
    protected IFEntryNode node;
    protected IFBaseViewCacheValue baseViewCacheValue;

    public IFBaseContentUI(android.content.Context context, String title, IFBaseViewCacheValue viewCache) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        myContext = context;
        globalObject = new IFJSGlobalObject();
        optionsObject = new IFJSOptions();
        formObject = new IFJSForm();
        contentPaneObject = new IFJSContentPane();
        curLGPObject = new IFJSCurLGP();
        baseViewCacheValue = viewCache;
        uiTitle = title;

        // The action name includes the context's string form, so each screen's receiver only hears
        // broadcasts aimed at its own context; "back_type" then picks the main, parameter or write
        // return, and other values are ignored.
        IFBroadCastManager.register(context, "back_to_content_ui" + getContext().toString(), new IFBroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                if (intent != null) {
                    String backType = intent.getStringExtra("back_type");
                    if (IFComparatorUtils.equals(backType, "back_to_main")) {
                        //返回主界面
                        backToMainContentWhenEndEidt(intent);
                    } else if (IFComparatorUtils.equals(backType, "back_to_para")) {
                        //返回到参数面板
                        backToParaContentWhenEndEdit(intent);
                    } else if (IFComparatorUtils.equals(backType, "back_to_write")) {
                        //返回到填报
                        backToWriteContentWhenEndEdit(intent);
                    }

                }
            }
        });
        IFContextManager.registerDeviceContext(context);
        // The null check comes first because getCachePageShowData would otherwise create an empty
        // cache; only a cache passed in has its old session timers released.
        if (baseViewCacheValue != null && getCachePageShowData() != null) {
            releaseSessionIDWhenChangeView(getCachePageShowData().optString("sessionID"));
        }
        // Runs last because it wires up the JS objects created above and reads before.js through
        // myContext.
        initScriptScope(context);
    }

    public IFBaseContentUI(android.content.Context context, String title) {
    	this(context, title, null);
    }

    /**
     * 关闭这个页面的定时任务
     *
     * @param sessionid
     */
    private void releaseSessionIDWhenChangeView(String sessionid) {
        // Locks on this view so the release runs one at a time with other code synchronized on it.
        synchronized (this) {
            IFJSTimer.releaseSessionTimers(sessionid);
        }
    }

    /**
     * 从本fragment进行跳转后，调用即调用这个方法
     *
     * @param intent
     */
    private void backToMainContentWhenEndEidt(Intent intent) {
        //返回不需要用到session信息
        if (intent != null) {
            String tag = intent.getStringExtra("fragTag");
            onFragmentReturn(tag);
        }
    }

    public void onFragmentReturn(String fragTag) {
        //具体类实现，重刷页面
    }

    private void backToParaContentWhenEndEdit(Intent intent) {
        if (intent != null) {
            // Missing extras default to index 0 and null strings.
            int index = intent.getIntExtra("widgetIndex", 0);
            String value = intent.getStringExtra("value");
            String realValue = intent.getStringExtra("realValue");
            onFragParaReturn(index, value, realValue);
        }
    }

    /**
     * 返回条件属性的回调函数
     */
    protected abstract void onFragParaReturn(int widgetIndex, String value, String realValue);

    private void backToWriteContentWhenEndEdit(Intent intent) {
        if (intent != null) {
            // Missing report index, column and row extras default to 0.
            int reportIndex = intent.getIntExtra("reportIndex", 0);
            int col = intent.getIntExtra("col", 0);
            int row = intent.getIntExtra("row", 0);
            String type = intent.getStringExtra("type");
            String value = intent.getStringExtra("value");
            String realValue = intent.getStringExtra("realValue");
            onFragWriteReturn(reportIndex, col, row, type, value, realValue);
        }
    }

    /**
     * 重写条件属性的回调函数
     */
    protected void onFragWriteReturn(int reportIndex, int col, int row, String type, String value, String realValue) {

    }

    /**
     * 初始化脚本环境
     *
     * @param context
     */
    private void initScriptScope(android.content.Context context) {
        // Context.enter binds a Rhino context to the current thread; level -1 selects the
        // interpreter, which needs no generated bytecode.
        jsCx = Context.enter();
        jsCx.setOptimizationLevel(-1);
        // ImporterTopLevel lets scripts use importPackage and importClass.
        parentScope = new ImporterTopLevel(jsCx);
        IFMozillaJSUtils.putProperty(parentScope, "javaContext", IFMozillaJSUtils.javaToJS(context, parentScope));
        IFMozillaJSUtils.putProperty(parentScope, "jsContext", IFMozillaJSUtils.javaToJS(jsCx, parentScope));
        if (context != null) {
            IFMozillaJSUtils.putProperty(parentScope, "javaLoader", IFMozillaJSUtils.javaToJS(context.getClassLoader(), parentScope));
        }
        //添加before.js中的脚本
        try {
            // before.js runs after javaContext, jsContext and javaLoader exist, so it can use
            // them; if reading or running it fails, the error is logged and setup continues.
            String str = IFStableUtils.readFromAsserts(myContext, "before.js");
            jsCx.evaluateString(parentScope, str, "prepare", 0, null);
        } catch (Exception e) {
            IFLogger.error(e.getMessage(), e);
        }
        IFMozillaJSUtils.putProperty(parentScope, "globalObject", globalObject);
        // options and curLGP share the one form object, and contentPane reaches it through curLGP,
        // so scripts see the same form along each path.
        optionsObject.setForm(formObject);
        curLGPObject.setForm(formObject);
        contentPaneObject.setCurLGP(curLGPObject);
        IFMozillaJSUtils.putProperty(parentScope, "options", IFMozillaJSUtils.javaToJS(optionsObject, parentScope));
        IFMozillaJSUtils.putProperty(parentScope, "contentPane", IFMozillaJSUtils.javaToJS(contentPaneObject, parentScope));
        IFContextManager.setJsCx(jsCx, parentScope);

        // set window , location page
        IFMozillaJSUtils.putProperty(parentScope, "location", this);
        // self and window both point to the scope itself, while location is this view.
        IFMozillaJSUtils.putProperty(parentScope, "self", parentScope);
        IFMozillaJSUtils.putProperty(parentScope, "window", parentScope);

        formObject.init4DBCommit(this);
        // jssessionid starts as an empty string; initJSSessionID replaces it later.
        initJSSessionID("");

        //只有在Content中才有用，初始化为本身
        globalObject.setReportContentUI(this);
    }

    /**
     * 初始化form的session，重做脚本的session，js脚本会被重做
     *
     * @param session
     */
    protected void initJSSessionID(String session) {
        // Overwrites the scope's jssessionid, so scripts run after this call see the new session.
        IFMozillaJSUtils.putProperty(parentScope, "jssessionid", session);
    }
    

    /**
     * Passes the current parameterUI to the global and form objects, so call it after parameterUI
     * is assigned; a null object is skipped.
     */
    protected void initGlobalobjectParameterUI() {
        if (globalObject != null) {
            globalObject.setParameterUI(parameterUI);
        }
        if (formObject != null) {
            formObject.setParameterUI(parameterUI);
        }
    }

    public String getEntryID() {
        // Returns "-1" when no entry node is set.
        return node == null ? "-1" : node.getId();
    }

    public String getSessionID() {
        return sessionID;
    }

    public IFBaseViewCacheValue getBaseViewCacheValue() {
        return baseViewCacheValue;
    }

    public JSONObject getCachePageShowData() {
        // Reading creates an empty cache on the first call, so from then on this returns the
        // cache's page JSON rather than null.
        initBaseViewCacheValue();
        return baseViewCacheValue == null ? null : baseViewCacheValue.getPageJSON();
    }

    /**
     * 在内容稍微改变下，进行行列隐藏更改
     *
     * @param row
     * @param col
     */
    public void appendReportRow(String reportIndex, int row, int col) {

    }

    public void deleteReportRow(String reportIndex, int row) {
        //收集表暂无该数据接口
    }

    public JSONObject getCacheContentData() {
        initBaseViewCacheValue();
        return baseViewCacheValue == null ? null : baseViewCacheValue.getContentJSON();
    }

    private void initBaseViewCacheValue() {
        // Created only once; setting node later does not rekey an existing cache.
        if (baseViewCacheValue == null) {
            if (node != null) {
                //有node，但是没有初始化baseViewCacheValue的情况，就初始化一次
                baseViewCacheValue = new IFBaseViewCacheValue(node.getId());
            } else {
                baseViewCacheValue = new IFBaseViewCacheValue();
            }
        }
    }

    public JSONObject getShowValueJSON2OffLine() {
        initBaseViewCacheValue();
        return baseViewCacheValue == null ? null : baseViewCacheValue.getShowValueJSON2OffLine();
    }

    public void cacheContentData(JSONObject js) {
        initBaseViewCacheValue();
        // Like the other cache setters, this initializes the cache first so the setter never meets
        // a null cache.
        baseViewCacheValue.setContentJSON(js);
    }
    
    public void cachePageData(JSONObject js) {
        initBaseViewCacheValue();
        baseViewCacheValue.setPageJSON(js);
    }

    public void cacheShowValueData(JSONObject js) {
        initBaseViewCacheValue();
        baseViewCacheValue.setShowValueJSON2OffLine(js);
    }
    
    public void cacheBaseViewCaches(boolean unLoadCheck, boolean hasParamCtr, boolean hasSubmit) {
        initBaseViewCacheValue();
        baseViewCacheValue.setHasParameterUI(hasParamCtr);
        baseViewCacheValue.setHasSubmitButton(hasSubmit);
        baseViewCacheValue.setUnloadCheck(unLoadCheck);
    }

    public void setHasParameterUI(boolean hasParamCtr) {
        initBaseViewCacheValue();
        baseViewCacheValue.setHasParameterUI(hasParamCtr);
    }

    public void cacheParaJSON(JSONObject js) {
        initBaseViewCacheValue();
        baseViewCacheValue.setParaJSON(js);
    }

    public boolean isNowPrameterOrPageUI() {
        return isNowPrameterOrPageUI;
    }

    /**
     * 刷新时切换界面，状态改变，释放page的session
     */
    public void refreshChangeStateAndReleaseSessionID() {
        // The refresh flag is set globally before the current session's timers are released.
        IFContextManager.setDoingRefresh(true);
        releaseSessionIDWhenChangeView(sessionID);
    }

    /**
     * 触发事件
     * @param actionName    事件名称
     */
    protected void fireEvent(String actionName) {
        // A null listener array fires nothing; every entry whose eventName matches fires its
        // action, in array order.
        int clen = contentListeners == null ? 0 : contentListeners.length();
        for (int i = 0; i < clen; i++) {
            JSONObject object = contentListeners.optJSONObject(i);
            if (IFComparatorUtils.equals(actionName, object.optString("eventName"))) {
                fireAction(object.optString("action"));
            }
        }
    }

    public void fireAction(String action) {
        if (!IFStringUtils.isEmpty(action)) {
            try {
                // The action must be a function expression: "function(){...}" becomes
                // "(function(){...})()" and is called at once in parentScope. Errors log only
                // their message.
                String newjs = "(" + action + ")()";
                jsCx.evaluateString(parentScope, newjs, "new", 0, null);
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
    }

    public void doJSWrite(){

    }

    //抽象方法
    protected abstract void showContentPaneView();
    
    protected abstract void showParaEditView();

    public abstract void reload();

    /**
     * 参数面板取消时，想要做的动作。
     */
    protected abstract void doWhenParameterUICancel();
    
    public abstract void doRefreshPage();
    
    public abstract void dbCommit(Object obj);

    /**
     * 回到页面填报页面时，内容界面需要进行的动作。
     */
    protected abstract void doBackContentFromEdit(int requestCode, int resultCode, Intent data);

}
