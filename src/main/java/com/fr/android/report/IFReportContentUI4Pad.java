/*
 * Tablet report content view. It places a toolbar in the activity's action bar, hosts the report
 * page in a LinearLayout root, and swaps between the parameter panel and the page. The two public
 * constructors start loading either from a URL or from an entry node. When page data arrives,
 * loadReportComplete updates the page counters, builds a write or view report UI and shows it
 * natively or in an HTML5 web view. OK on the parameter panel resets or refreshes the page image
 * cache, caches the data and runs that same completion path.
 */
package com.fr.android.report;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.base.IFEntryNode;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.IFParameterUI4Pad;
import com.fr.android.parameter.ui.uitools.IFToolBar4Pad;
import com.fr.android.report.event.SelectListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFLocalHistory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IFReportContentUI4Pad extends IFReportContentUI {

    protected IFToolBar4Pad titleUI4Pad;
    /**
     * preLoad4Url reads url and parameters, as the right-view override shows, so both are assigned
     * before it runs.
     */
    public IFReportContentUI4Pad(Context context, String url, String titleName, Map<String, String> para) {
        super(context, titleName);
        this.url = url;
        this.parameters = para;
        initRootPaneAndTitleActionBar(context);
        preLoad4Url();
    }

    /**
     * Loading is keyed by the entry node, which also decides the show type when it is non-null.
     */
    public IFReportContentUI4Pad(Context context, IFEntryNode node, String titleName, Map<String, String> para) {
        super(context, titleName);
        this.node = node;
        this.parameters = para;
        initRootPaneAndTitleActionBar(context);
        preLoad4FSID();
    }

    /**
     * Built again from a cached page (see resetWithBaseCacheVaue): nothing is loaded here.
     */
    protected IFReportContentUI4Pad(Context context, String titleName, IFBaseViewCacheValue viewCache) {
        super(context, titleName, viewCache);
        initRootPaneAndTitleActionBar(context);
    }

    @Override
    protected void initRootPaneAndTitleActionBar(Context context) {
        // The context must be an Activity for this cast. Without an action bar no toolbar is made,
        // but root is still created.
        final ActionBar actionBar = ((Activity) context).getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            titleUI4Pad = new IFToolBar4Pad(context, uiTitle);
            titleUI4Pad.setOnPageListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The toolbar's page button opens the page chooser.
                    showPageChooser();
                }
            });
            actionBar.setCustomView(titleUI4Pad, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            actionBar.show();
        }

        // Report content goes into root, while the parameter panel is removed from this view
        // itself and not from root.
        root = new LinearLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(root);
    }

    @Override
    protected void initReportUI(JSONObject dataPageObject) {
        // The current sheet index is published to the script scope before the report UI is built.
        IFMozillaJSUtils.putProperty(parentScope, "reportIndex", reportSheetIndex);
        putFitConfigFormReportToPage(dataPageObject);
        checkPageDataNodeType(dataPageObject);
        // Sizes come from overridable getters, so a subclass such as the right-side panel can
        // narrow the page.
        int entryId = IFLoginInfo.getEntryInfoIdInTable(getEntryID());
        int contentWidth = getShowWidth();
        int contentHeight = getShowHeight();
        // Four cases: write or view UI, each with an extra true argument when the node is in local
        // history.
        if (getShowType() == IFReportShowType.WRITE) {
            if (node != null && IFLocalHistory.contains(node)) {
                reportUI = new IFReportUI4PadWrite(getContext(), jsCx, parentScope, uiTitle, dataPageObject, sessionID, getShowType(), true, this, entryId, contentWidth, contentHeight);
            } else {
                reportUI = new IFReportUI4PadWrite(getContext(), jsCx, parentScope, uiTitle, dataPageObject, sessionID, getShowType(), this, entryId, contentWidth, contentHeight);

            }
        } else {
            if (node != null && IFLocalHistory.contains(node)) {
                reportUI = new IFReportUI4Pad(getContext(), jsCx, parentScope, uiTitle, dataPageObject, sessionID, getShowType(), true, this, entryId, contentWidth, contentHeight);
            } else {
                reportUI = new IFReportUI4Pad(getContext(), jsCx, parentScope, uiTitle, dataPageObject, sessionID, getShowType(), this, entryId, contentWidth, contentHeight);
            }
        }
        if (reportUI != null) {
            reportUI.setSwipeListener(this);

            // Write data is passed on only for write reports.
            if (IFReportShowType.WRITE == getShowType() && IFStringUtils.isNotEmpty(writeData)) {
                reportUI.setWriteData(writeData);
            }
        }

        initJSContentPane();

        if (reportUI != null) {
            reportUI.setSubmitParas(unloadCheck, hasSubmitButton);
        }

    }

    @Override
    protected void loadReportComplete(JSONObject dataPageObject, String sessionID) {
        // The fit config and session are recorded even when the data is null; a failed load only
        // logs an error and leaves the screen unchanged.
        putFitConfigFormReportToPage(dataPageObject);
        this.sessionID = sessionID;
        IFContextManager.setCurrentSessionid(sessionID);

        if (dataPageObject == null) { // fail
            IFLogger.error("Load PageData Failed!");
        } else {
            removeReportUI();
            // A count of 0 means the response gave none. The local totals and a report-wide index
            // built from sheet and page are then written into the JSON. Otherwise the response's
            // index is converted to a page within the sheet, and only the current sheet's total is
            // updated when sheets exist.
            int reportTotalPage = dataPageObject.optInt("reportTotalPage", 0);
            if (reportTotalPage == 0) {
                try {
                    dataPageObject.put("reportTotalPage", getTotalPages());
                    dataPageObject.put("currentPageIndex", getReportTotalIndex(reportSheetIndex, currentPageIndex));
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            } else {
                currentPageIndex = getPageIndexInSheet(dataPageObject.optInt("currentPageIndex", 1));

                if (sheets != null && sheets.length > 0) {
                    int sheetTotalPage = dataPageObject.optInt("sheetTotalPage", 1);
                    sheetTotalPageList.set(reportSheetIndex, sheetTotalPage);
                } else {
                    totalPages = reportTotalPage;
                }
            }

            // The pane object gets the counters before the report UI is built, and "afterload"
            // fires only after the view is shown.
            contentPaneObject.setCurrentPageIndex(currentPageIndex);
            contentPaneObject.setReportTotalPage(getTotalPages());
            setNodeInfo(dataPageObject, node);
            initReportUI(dataPageObject);
            initOperator();
            initReportListeners();
            doToolBarHideOrShowSomeButton();
            showContentPaneView();
            fireEvent("afterload");
        }
    }

    @Override
    public void justInitParameterUI(JSONObject dataPageObject) {
        // The panel fills this view and is rebuilt on every call, replacing any earlier panel
        // object.
        parameterUI = new IFParameterUI4Pad(getContext(), jsCx, parentScope, dataPageObject, getBaseUrl(), getShowType(), getEntryID());
        parameterUI.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parameterUI.setSelectListener(new SelectListener() {
            public void onOK(JSONObject dataPageObject) {
                if (dataPageObject != null) {
                    // During a refresh the layout state is switched. Otherwise the cached page
                    // images for this report are dropped, since new parameters give new pages.
                    if (IFContextManager.isDoingRefresh()) {
                        changeLayoutState(true);
                    } else {
                        IFReportCachePages.clearPageCaches(getReportOnlyOneID4CacheImage());
                    }

                    // Write reports count pages per sheet and others per report; both default to 1
                    // when the key is absent.
                    if (getShowType() == IFReportShowType.WRITE) {
                        totalPages = dataPageObject.optInt("sheetTotalPage", 1);
                    } else {
                        totalPages = dataPageObject.optInt("reportTotalPage", 1);
                    }

                    cachePageData(dataPageObject);
                    cacheShowValueData(dataPageObject);
                    // The panel is removed before loadReportComplete so the report page is what is
                    // left on screen.
                    IFReportContentUI4Pad.this.removeView(parameterUI);
                    loadReportComplete(dataPageObject, sessionID);
                }
            }

            public void onCancel() {
                doWhenParameterUICancel();
            }
        });
    }

    /**
     * Root's children are replaced only when a report UI exists, but the flag is cleared in every
     * case. The HTML5 path builds a new web view on every call and does not add the native
     * reportUI.
     */
    protected void showContentPaneView() {
        if (reportUI != null) {
            root.removeAllViews();
            removeView(parameterUI);

            if (isUseHtml5()) {
                reportUIUseHtml5 = new IFWebViewHtml5(getContext(), node, url, parameters, isHasH5());
                root.addView(reportUIUseHtml5);
                reportUIUseHtml5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                root.addView(reportUI);
            }
        }
        isNowPrameterOrPageUI = false;
    }

    /**
     * Removes both the native and the HTML5 view from root, and does so only when a native report
     * UI exists.
     */
    public void removeReportUI() {
        if (reportUI != null) {
            root.removeView(reportUI);
            root.removeView(reportUIUseHtml5);
        }
    }

    @Override
    protected IFReportShowType getShowType() {
        // Uses the node's show type when a node exists. Otherwise the result is WRITE only when
        // the "op" parameter parses to WRITE, and VIEW in all other cases, including null
        // parameters.
        return node == null ? (parameters == null ? IFReportShowType.VIEW : IFReportShowType.parseSring(parameters.get("op")) == IFReportShowType.WRITE
                ? IFReportShowType.WRITE : IFReportShowType.VIEW) : node.getShowType();
    }
}
