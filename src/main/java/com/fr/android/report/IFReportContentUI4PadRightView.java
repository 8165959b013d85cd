/*
 * Pad report content shown as a right-hand side panel. It has no action-bar toolbar, its page
 * width is a fraction of the screen, and it loads from its URL behind a waiting dialog. OK on the
 * parameter panel rebuilds the report in place inside root instead of going through
 * loadReportComplete. Cancel slides the panel out to the right, and page navigation and leave do
 * nothing.
 */
package com.fr.android.report;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.effects.Effectstype;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.parameter.ui.IFParameterUI4Pad;
import com.fr.android.report.event.SelectListener;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFNetworkHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 右页面前端Pad报表内容界面
 */
public class IFReportContentUI4PadRightView extends IFReportContentUI4Pad {
    /**
     * About five sixths of the screen: 1200 px gives 999.99996, which truncates to 999.
     */
    public static final float WIDTH_RATIO = 0.8333333f;


    public IFReportContentUI4PadRightView(Context context, String url, Map<String, String> para) {
        // The title is empty because this panel builds no toolbar.
        super(context, url, "", para);
    }

    @Override
    protected void preLoad4Url() {
        // The current server is taken from the request URL before the asynchronous load, and this
        // view is passed to the loader together with the parameters.
        IFBaseFSConfig.setCurrentUrl(IFContextManager.getServerFromString(url));
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(url, null, null, parameters, this, getContext());
    }

    @Override
    protected String getBaseUrl() {
        // The base URL comes from the request URL and not from an entry node.
        return getBaseUrlFromURL();
    }

    @Override
    protected int getShowWidth() {
        return (int) (IFDeviceUtils.getScreenWidth(getContext()) * WIDTH_RATIO);
    }

    @Override
    protected void initRootPaneAndTitleActionBar(Context context) {
        // Skips the action bar, so only the root layout is created.
        root = new LinearLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(root);
    }

    /**
     * Shows the localised "fr_cancel_loading" hint in blue at the top, the same message
     * doWhenParameterUICancel uses.
     */
    public void loadCancel() {
        String noCancelHints = myContext.getString(IFResourceUtil.getStringId(myContext, "fr_cancel_loading"));
        IFUITopMessager.topInfo(myContext, noCancelHints, IFUIConstants.TEXT_COLOR_BLUE);
    }


    @Override
    public void justInitParameterUI(JSONObject dataPageObject) {
        parameterUI = new IFParameterUI4Pad(getContext(), jsCx, parentScope, dataPageObject, getBaseUrl(), getShowType(), getEntryID());
        parameterUI.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parameterUI.setSelectListener(new SelectListener() {
            // Unlike the parent, this skips loadReportComplete: sessionID, the page counters and
            // "afterload" are left alone. The native reportUI is added straight to root, with no
            // HTML5 path.
            public void onOK(JSONObject dataPageObject) {
                if (dataPageObject != null) {
                    if (IFContextManager.isDoingRefresh()) {
                        changeLayoutState(true);
                    } else {
                        IFReportCachePages.clearPageCaches(getReportOnlyOneID4CacheImage());
                    }

                    if (getShowType() == IFReportShowType.WRITE) {
                        totalPages = dataPageObject.optInt("sheetTotalPage", 1);
                    } else {
                        totalPages = dataPageObject.optInt("reportTotalPage", 1);
                    }

                    cachePageData(dataPageObject);
                    cacheShowValueData(dataPageObject);
                    removeReportUI();
                    setNodeInfo(dataPageObject, node);
                    initReportUI(dataPageObject);
                    initReportListeners();
                    doToolBarHideOrShowSomeButton();
                    initOperator();
                    IFReportContentUI4PadRightView.this.removeView(parameterUI);
                    root.addView(reportUI);
                }
            }

            public void onCancel() {
                // Cancel plays the OutRight effect and drops the panel, leaving any report already
                // in root in place.
                IFReportContentUI4PadRightView.this.start(Effectstype.OutRight);
                IFReportContentUI4PadRightView.this.removeView(parameterUI);
            }
        });
    }


    @Override
    public void startToLoadParameterUI(JSONObject dataPageObject) {
        // The parameter JSON is cached first. A refresh that finds an existing panel reuses it and
        // triggers its OK at once, so no new panel is shown.
        cacheParaJSON(dataPageObject);
        if (dataPageObject.optBoolean("fromrefresh") && parameterUI != null) {
            parameterUI.setReportRefreshIndex(reportSheetIndex, currentPageIndex);
            parameterUI.doSelectOK();
        } else {
            justInitParameterUI(dataPageObject);
            toshowParameter(dataPageObject);
        }
        initGlobalobjectParameterUI();
        // doAfterInitial runs in both cases, after the global parameter object is set up.
        if (parameterUI != null) {
            parameterUI.doAfterInitial();
        }
    }

    @Override
    protected void doWhenParameterUICancel() {
        // With no report built yet there is nothing to go back to, so only the hint is shown.
        if (reportUI == null) {
            String noCancelHints = myContext.getString(IFResourceUtil.getStringId(myContext, "fr_cancel_loading"));
            IFUITopMessager.topInfo(myContext, noCancelHints, IFUIConstants.TEXT_COLOR_BLUE);
        } else {
            showContentPaneView();
        }
    }

    /**
     * Page navigation is disabled in this panel.
     */
    @Override
    public void gotoNextPage() {
    }

    @Override
    public void gotoLastPage() {
    }

    /**
     * Leaving does nothing for this panel.
     */
    @Override
    public void leave() {
    }
}
