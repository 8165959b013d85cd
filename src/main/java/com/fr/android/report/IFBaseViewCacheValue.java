/*
 * Holds what a report page needs to show: page, parameter and content JSON, parameter UI flags and
 * the parameter UI. The parameter and content setters also write through to IFLoginInfo, keyed by
 * the entry id. Their getters read that cache instead of the field in offline mode or when the
 * page came from a temp page. Show values are never held in a field and always go through the
 * cache.
 */
package com.fr.android.report;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.utils.IFContextManager;

import org.json.JSONObject;

/**
 * 该类用于缓存模板展现信息
 */
public class IFBaseViewCacheValue {
    // 模板页面信息
    private JSONObject pageJSON;

    // 参数JSON，离线模式下从缓存读取
    private JSONObject paraJSON;

    // 内容JSON，离线模式下从缓存读取
    private JSONObject contentJSON;

    // 是否有参数界面
    private boolean hasParameterUI;

    // 参数界面是否有提交按钮
    private boolean hasSubmitButton;

    /**
     * Plain flag read and written by its accessors; this class sets no other meaning on it.
     */
    private boolean unloadCheck;

    /**
     * Kept only in memory; unlike the JSON values it is never written to the entry cache.
     */
    private IFParameterUI parameterUI;

    /**
     * Cache key for IFLoginInfo; the no-argument constructor leaves it at "-1", so such instances
     * share one cache slot.
     */
    private String entryid = "-1";

    public IFBaseViewCacheValue() {
    }

    public IFBaseViewCacheValue(String entryid) {
        this.entryid = entryid;
    }

    public JSONObject getPageJSON() {
        return pageJSON;
    }

    public void setPageJSON(JSONObject pageJSON) {
        this.pageJSON = pageJSON;
    }

    /**
     * Reads straight from the cache on every call, online or offline.
     */
    public JSONObject getShowValueJSON2OffLine() {
        return IFLoginInfo.getEntryInfoShowValue(entryid + "");
    }

    public void setShowValueJSON2OffLine(JSONObject showValueJSON) {
        IFLoginInfo.cacheEntryInfoShowValueJSON(entryid, showValueJSON);
    }

    public boolean isHasParameterUI() {
        return hasParameterUI;
    }

    public void setHasParameterUI(boolean hasParameterUI) {
        this.hasParameterUI = hasParameterUI;
    }

    public boolean isHasSubmitButton() {
        return hasSubmitButton;
    }

    public void setHasSubmitButton(boolean hasSubmitButton) {
        this.hasSubmitButton = hasSubmitButton;
    }

    public boolean isUnloadCheck() {
        return unloadCheck;
    }

    public void setUnloadCheck(boolean unloadCheck) {
        this.unloadCheck = unloadCheck;
    }

    public JSONObject getParaJSON() {
        // Offline or from a temp page, the cached value for this entry wins over the field set in
        // this session.
        return (IFAppConfig.isOffLine || IFContextManager.isFromTempPage()) ? IFLoginInfo.getEntryInfoParaValue(entryid + "") : paraJSON;
    }

    public void setParaJSON(JSONObject paraJSON) {
        // Cached first so an offline or temp-page read later returns the same JSON set here.
        IFLoginInfo.cacheEntryInfoParaValueJSON(entryid + "", paraJSON);
        this.paraJSON = paraJSON;
    }

    public JSONObject getContentJSON() {
        // Same rule as getParaJSON: the cache replaces the field in offline or temp-page mode.
        return (IFAppConfig.isOffLine || IFContextManager.isFromTempPage()) ? IFLoginInfo.getEntryInfoContentValue(entryid) : contentJSON;
    }

    public void setContentJSON(JSONObject contentJSON) {
        IFLoginInfo.cacheEntryInfoContentValueJSON(entryid + "", contentJSON);
        this.contentJSON = contentJSON;
    }

    public IFParameterUI getParameterUI() {
        return parameterUI;
    }

    public void setParameterUI(IFParameterUI parameterUI) {
        this.parameterUI = parameterUI;
    }
}
