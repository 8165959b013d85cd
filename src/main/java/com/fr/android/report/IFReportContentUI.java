/*
 * Controls one report screen. A first request, preLoad4Url or preLoad4FSID, passes this object as
 * the callback. load then stores the session id, fit settings and sheet names, and either builds
 * the parameter pane or records the page count, caches the page and calls the subclass's
 * loadReportComplete. gotoPage requests later pages from fr_write read_by_json and also ends in
 * loadReportComplete. Page indexes are 1-based within a sheet, and getReportTotalIndex and
 * getPageIndexInSheet convert them to and from indexes over all sheets. Most of the other public
 * methods forward to reportUI and do nothing while it is null.
 */
package com.fr.android.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.base.IFBaseContentUI;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.effects.Effectstype;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.report.event.Operator;
import com.fr.android.script.IFJSTimer;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFNetworkHelper;
import com.fr.android.write.IFWriteDataNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page controller of a report: loads the report from the server (by URL or by entry node),
 * shows the parameter pane when the report has parameters, builds the report UI for the page it
 * gets back and turns pages. It receives the server's replies itself (load/loadFail).
 */
public abstract class IFReportContentUI extends IFBaseContentUI implements Callback<JSONObject>, IFSwipeListener {

    protected LinearLayout root;
    protected IFReportUI reportUI;
    protected IFWebViewHtml5 reportUIUseHtml5;
    /**
     * Posted with the first request; doHyperLinkDynamic merges link parameters into it before
     * reloading.
     */
    protected Map<String, String> parameters;
    protected String writeData;
    protected boolean unloadCheck;
    protected boolean hasSubmitButton;
    /**
     * 0-based sheet index and 1-based page index within that sheet.
     */
    protected int reportSheetIndex = 0;
    protected int currentPageIndex = 1;
    /**
     * Upper bound for gotoPage and the target of gotoLastPage; it comes from the first reply and
     * defaults to 1.
     */
    protected int totalPages = 1;
    protected String[] sheets;
    /**
     * initSheets gives each sheet one entry, starting at 1; when sheets are known, getTotalPages
     * sums these entries and the index conversions walk them.
     */
    protected List<Integer> sheetTotalPageList = new ArrayList<Integer>();
    protected JSONObject fitConfig;
    protected JSONArray reportListeners;
    /**
     * Set by enableAppearRefresh and cleared in doWhenResume, so each request triggers a single
     * refresh.
     */
    private boolean appearRefresh = false;

    /**
     * The view that a fill-in cell's editor fragment is put in (over the report).
     */
    public static final int EDITOR_CONTAINER_ID = 999;
    /**
     * Request code of the page chooser, and its result code for a chosen page ("newPage").
     */
    protected static final int PAGE_CHOOSER_REQUEST = 1001;
    /**
     * Compared with the result code in doBackContentFromEdit before the chosen page is read.
     */
    protected static final int PAGE_CHOSEN = 1;

    public IFReportContentUI(Context context, String title) {
        this(context, title, null);
    }

    public IFReportContentUI(Context context, String title, IFBaseViewCacheValue viewCache) {
        super(context, title, viewCache);
        setId(EDITOR_CONTAINER_ID);
    }

    protected abstract void initRootPaneAndTitleActionBar(Context context);

    protected abstract void initReportUI(JSONObject dataPageObject);

    protected abstract void loadReportComplete(JSONObject dataPageObject, String sessionID);

    public abstract void justInitParameterUI(JSONObject dataPageObject);

    protected abstract IFReportShowType getShowType();

    /**
     * First request of a report opened by URL: the server part of the URL becomes the current
     * server, and the whole URL is posted with the parameters.
     */
    protected void preLoad4Url() {
        // Runs first because later requests read the server back through getBaseUrl, both gotoPage
        // and a reload by entry node.
        IFBaseFSConfig.setCurrentUrl(getBaseUrlFromURL());
        // op and cmd are null because the URL already names the report; the reply arrives in load
        // or loadFail on this object.
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(url, null, null, parameters, this, getContext());
    }

    /**
     * First request of a report opened from an entry node: the current server is posted the node's
     * parameters (they carry its id and template).
     */
    protected void preLoad4FSID() {
        // Unlike preLoad4Url, the current server is left unchanged and used as it is.
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(getBaseUrl(), null, null, parameters, this, getContext());
    }

    /**
     * The server's first reply: a parameter pane when the report has parameters, else the first
     * page.
     */
    @Override
    public void load(JSONObject result) {
        // A null reply is handled like a failed request.
        if (result == null) {
            loadFail();
            return;
        }
        // A reply without "sessionid" keeps the current session id.
        sessionID = result.optString("sessionid", sessionID);
        initJSSessionID(sessionID);
        fitConfig = result.optJSONObject("fitConfig");
        initSheets(result);
        JSONArray paras = result.optJSONArray("parameter");
        // A missing or empty "parameter" array means the report has no parameter pane.
        hasParameterPage = paras != null && paras.length() > 0;
        setHasParameterUI(hasParameterPage);
        if (hasParameterPage) {
            startToLoadParameterUI(result);
        } else {
            // Write reports count pages per sheet ("sheetTotalPage") and other reports over the
            // whole report ("reportTotalPage"); a missing key gives 1.
            totalPages = getShowType() == IFReportShowType.WRITE ? result.optInt("sheetTotalPage", 1) : result.optInt("reportTotalPage", 1);
            cachePageData(result);
            cacheShowValueData(result);
            loadReportComplete(result, sessionID);
        }
    }

    @Override
    public void loadFail() {
        IFLogger.error("Load report failed: " + url);
        IFUIMessager.error(getContext(), getContext().getString(com.fr.android.stable.IFResourceUtil.getStringId(getContext(), "fr_data_loading_failed")));
    }

    /**
     * When there is no "sheets" array, the sheet names and page list from before stay as they are.
     */
    private void initSheets(JSONObject result) {
        JSONArray sheetArray = result.optJSONArray("sheets");
        if (sheetArray == null) {
            return;
        }
        sheets = new String[sheetArray.length()];
        sheetTotalPageList.clear();
        for (int i = 0; i < sheets.length; i++) {
            sheets[i] = sheetArray.optString(i);
            sheetTotalPageList.add(1);
        }
    }

    public void startToLoadParameterUI(JSONObject dataPageObject) {
        cacheParaJSON(dataPageObject);
        // On a refresh, when a pane already exists, the pane is reused: it is set to the current
        // sheet and page, and its selection is submitted again instead of being shown.
        if (dataPageObject.optBoolean(FROM_REFRESH) && parameterUI != null) {
            parameterUI.setReportRefreshIndex(reportSheetIndex, currentPageIndex);
            parameterUI.doSelectOK();
        } else {
            justInitParameterUI(dataPageObject);
            toshowParameter(dataPageObject);
        }
        // Runs in both branches, so the script object and doAfterInitial see the pane that is now
        // current.
        initGlobalobjectParameterUI();
        if (parameterUI != null) {
            parameterUI.doAfterInitial();
        }
    }

    protected void toshowParameter(JSONObject dataPageObject) {
        showParaEditView();
    }

    @Override
    protected void showParaEditView() {
        // Removing before adding keeps the pane a single child and makes it the last child, drawn
        // over the others.
        if (parameterUI != null) {
            removeView(parameterUI);
            addView(parameterUI);
            isNowPrameterOrPageUI = true;
        }
    }

    @Override
    protected void doWhenParameterUICancel() {
        // Cancelling before any report has been built leaves nothing to show, so the hosting
        // activity is closed.
        if (reportUI == null) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else {
            removeView(parameterUI);
            showContentPaneView();
        }
    }

    /**
     * The fit settings of the first reply go into every page that has none.
     */
    protected void putFitConfigFormReportToPage(JSONObject dataPageObject) {
        // A page's own fitConfig takes precedence; if put fails, the error is logged and the page
        // is left unchanged.
        if (dataPageObject != null && fitConfig != null && !dataPageObject.has("fitConfig")) {
            try {
                dataPageObject.put("fitConfig", fitConfig);
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
    }

    /**
     * A page without a node type gets the one of the entry node it was opened from.
     */
    protected void checkPageDataNodeType(JSONObject dataPageObject) {
        if (dataPageObject != null && node != null && !dataPageObject.has("nodeType")) {
            try {
                dataPageObject.put("nodeType", node.getType());
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
    }

    /**
     * Reads the page's write settings and script listeners.
     */
    protected void setNodeInfo(JSONObject dataPageObject, com.fr.android.base.IFEntryNode node) {
        // Each absent key keeps the current value, so a page without write settings inherits those
        // of earlier pages.
        unloadCheck = dataPageObject.optBoolean("unloadCheck", unloadCheck);
        hasSubmitButton = dataPageObject.optBoolean("hasSubmitButton", hasSubmitButton);
        // The listeners are replaced only when the page has the key; initReportListeners later
        // passes them on.
        if (dataPageObject.has("listeners")) {
            reportListeners = dataPageObject.optJSONArray("listeners");
        }
        cacheBaseViewCaches(unloadCheck, hasParameterPage, hasSubmitButton);
    }

    protected void initReportListeners() {
        // Shares one array between the base class and the report UI.
        contentListeners = reportListeners;
        if (reportUI != null) {
            reportUI.setReportListeners(reportListeners);
        }
    }

    /**
     * The report's filter button opens the parameter pane again.
     */
    protected void initOperator() {
        if (reportUI != null) {
            reportUI.setOperator(new Operator() {
                @Override
                public void doFilter() {
                    showParaEditView();
                }

                // Collection has no action in this controller.
                @Override
                public void doCollection() {
                }
            });
        }
    }

    protected void doToolBarHideOrShowSomeButton() {
        if (reportUI != null) {
            reportUI.setHasFilter(hasParameterPage);
        }
    }

    protected void initJSContentPane() {
        contentPaneObject.setReportContentUI(this);
        curLGPObject.setGrid(reportUI);
    }

    protected String getBaseUrl() {
        return IFBaseFSConfig.getCurrentUrl();
    }

    protected String getBaseUrlFromURL() {
        return IFContextManager.getServerFromString(url);
    }

    protected int getShowWidth() {
        return IFDeviceUtils.getScreenWidth(getContext());
    }

    protected int getShowHeight() {
        return IFDeviceUtils.getScreenShowHeight(getContext());
    }

    protected boolean isUseHtml5() {
        return reportUI != null && reportUI.isUseHtml5();
    }

    protected boolean isHasH5() {
        return fitConfig != null && fitConfig.optBoolean("hasH5");
    }

    public int getTotalPages() {
        // For example, two sheets with page counts 3 and 2 give 5; without sheet names the result
        // is totalPages.
        if (sheets != null && sheets.length > 0) {
            int sum = 0;
            for (Integer n : sheetTotalPageList) {
                sum += n;
            }
            return sum;
        }
        return totalPages;
    }

    /**
     * The 1-based page index over all sheets of page pageIndex of sheet sheetIndex.
     */
    protected int getReportTotalIndex(int sheetIndex, int pageIndex) {
        // For example, with [3, 2], page 2 of sheet 1 gives 2 + 3 = 5. The loop stops at the end
        // of the list, so a sheet index beyond it adds only the known sheets.
        int index = pageIndex;
        for (int i = 0; i < sheetIndex && i < sheetTotalPageList.size(); i++) {
            index += sheetTotalPageList.get(i);
        }
        return index;
    }

    /**
     * The page index within the current sheet of a page index over all sheets.
     */
    protected int getPageIndexInSheet(int totalIndex) {
        // Inverse of getReportTotalIndex for the current sheet: with [3, 2] and sheet 1, total
        // index 5 gives 5 - 3 = 2.
        return totalIndex - getReportTotalIndex(reportSheetIndex, 0);
    }

    protected void changeLayoutState(boolean refreshed) {
        if (refreshed) {
            IFContextManager.setDoingRefresh(false);
        }
    }

    protected String getReportOnlyOneID4CacheImage() {
        // The entry node's id when the report came from a node, otherwise the URL, so each report
        // has one key for cached page images.
        return node != null ? node.getId() : url;
    }

    public IFReportUI getReportUI() {
        return reportUI;
    }

    public void removeReportUI() {
        if (reportUI != null) {
            root.removeView(reportUI);
        }
    }

    public boolean needSubmit() {
        return reportUI != null && reportUI.needSubmit();
    }

    public boolean canShowActionBar() {
        return !isNowPrameterOrPageUI;
    }

    public void setWriteData(String writeData) {
        this.writeData = writeData;
        if (reportUI != null) {
            reportUI.setWriteData(writeData);
        }
    }

    public List<IFWriteDataNode> getsList() {
        return reportUI == null ? new ArrayList<IFWriteDataNode>() : reportUI.getsList();
    }

    public List<IFWriteDataNode> getvList() {
        return reportUI == null ? new ArrayList<IFWriteDataNode>() : reportUI.getvList();
    }

    public List<IFWriteDataNode> getCacheEveryCellValueList() {
        return reportUI == null ? new ArrayList<IFWriteDataNode>() : reportUI.getCacheEveryCellValueList();
    }

    public void applyCacheCells(List<IFWriteDataNode> sList, List<IFWriteDataNode> vList, List<IFWriteDataNode> everyCells) {
        if (reportUI != null) {
            reportUI.applyCacheCells(sList, vList, everyCells);
        }
    }

    /**
     * Builds the view again from the cached page, after the UI was recreated (e.g. on rotation).
     */
    public void resetWithBaseCacheVaue() {
        JSONObject page = getCachePageShowData();
        // A cached parameter pane is taken back and marks the report as having parameters before
        // the page is rebuilt.
        if (baseViewCacheValue != null && baseViewCacheValue.getParameterUI() != null) {
            parameterUI = baseViewCacheValue.getParameterUI();
            hasParameterPage = true;
        }
        if (page != null) {
            // The cached page's own session id is used when it has one.
            loadReportComplete(page, page.optString("sessionid", sessionID));
        }
    }

    // ---- page turning ----

    public void gotoFirstPage() {
        gotoPage(1);
    }

    public void gotoPreviousPage() {
        gotoPage(currentPageIndex - 1);
    }

    public void gotoNextPage() {
        gotoPage(currentPageIndex + 1);
    }

    public void gotoLastPage() {
        gotoPage(totalPages);
    }

    /**
     * Loads page pageIndex (1-based) of the current sheet.
     */
    public void gotoPage(int pageIndex) {
        // Turns outside 1 to totalPages, or without a session, do nothing. So gotoPreviousPage on
        // page 1 and gotoNextPage on the last page have no effect; the upper bound is at least 1.
        if (pageIndex < 1 || pageIndex > Math.max(totalPages, 1) || IFStringUtils.isEmpty(sessionID)) {
            return;
        }
        // Set before the reply arrives, so the index already names the requested page while it
        // loads.
        currentPageIndex = pageIndex;
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionID", sessionID);
        map.put("pn", String.valueOf(pageIndex));
        map.put("reportIndex", String.valueOf(reportSheetIndex));
        // Every later page is read from the write service with the session, the 1-based page
        // number and the 0-based sheet index.
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(getBaseUrl(), "fr_write", "read_by_json", map, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject result) {
                loadReportComplete(result, sessionID);
            }
        }, getContext());
    }

    /**
     * Opens the page chooser (the cover-flow of the report's pages); the chosen page comes back in
     * doBackContentFromEdit.
     */
    public void showPageChooser() {
        // startActivityForResult needs an Activity, so any other context does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(getContext(), IFGalleryActivity.class);
        intent.putExtra("totalPageIndex", getReportTotalIndex(reportSheetIndex, currentPageIndex));
        intent.putExtra("totalPages", getTotalPages());
        intent.putExtra("reportID", getReportOnlyOneID4CacheImage());
        // Arrays are attached only when sheet names are known; their order matches
        // sheetTotalPageList.
        if (sheets != null) {
            int[] sheetPages = new int[sheetTotalPageList.size()];
            for (int i = 0; i < sheetPages.length; i++) {
                sheetPages[i] = sheetTotalPageList.get(i);
            }
            intent.putExtra("sheets", sheets);
            intent.putExtra("sheetsPageNumbers", sheetPages);
        }
        ((Activity) getContext()).startActivityForResult(intent, PAGE_CHOOSER_REQUEST);
    }

    public void enableAppearRefresh() {
        appearRefresh = true;
    }

    /**
     * Plays a slide or fade effect on this pane.
     */
    public void start(Effectstype type) {
        type.getAnimator().start(this);
    }

    public void leave() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    // ---- actions from the activity and from scripts ----

    @Override
    public void reload() {
        // Removes the old report view first, then repeats the first request along the same path
        // the report was opened by: entry node or URL.
        removeReportUI();
        if (node != null) {
            preLoad4FSID();
        } else {
            preLoad4Url();
        }
    }

    @Override
    public void doRefreshPage() {
        // Runs the base class's refresh step before the report is requested again.
        refreshChangeStateAndReleaseSessionID();
        reload();
    }

    public void doWhenResume() {
        if (appearRefresh) {
            // Cleared before refreshing, so a single enableAppearRefresh causes one refresh.
            appearRefresh = false;
            doRefreshPage();
        }
    }

    public void doWhenDestroy() {
        IFJSTimer.releaseSessionTimers(sessionID);
    }

    /**
     * A dynamic hyperlink opens the same report again with the link's parameters.
     */
    public void doHyperLinkDynamic(String linkParameters) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }
        // The link parameters are merged into the map that reload then posts with the first
        // request.
        IFWebHelper.putParaStringIntMaps(linkParameters, parameters);
        reload();
    }

    public void release() {
        if (reportUI != null) {
            reportUI.release();
        }
        removeAllViews();
    }

    @Override
    public void dbCommit(Object obj) {
        if (reportUI != null) {
            reportUI.makeSubmitClick();
        }
    }

    @Override
    protected void doBackContentFromEdit(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAGE_CHOOSER_REQUEST && resultCode == PAGE_CHOSEN && data != null) {
            // The chooser returns an index over all sheets, which is converted to a page of the
            // current sheet before gotoPage.
            gotoPage(getPageIndexInSheet(data.getIntExtra("newPage", currentPageIndex)));
            return;
        }
        // Any other result that carries "col" is a fill-in cell editor's answer; missing integer
        // extras become 0.
        if (reportUI != null && data != null && data.hasExtra("col")) {
            reportUI.onFragReturn(data.getIntExtra("reportIndex", 0), data.getIntExtra("col", 0), data.getIntExtra("row", 0),
                    data.getStringExtra("type"), data.getStringExtra("value"), data.getStringExtra("realValue"));
        }
    }

    @Override
    protected void onFragParaReturn(int widgetIndex, String value, String realValue) {
        if (parameterUI != null) {
            parameterUI.setWidgetValue(widgetIndex, value, realValue);
        }
    }

    @Override
    protected void onFragWriteReturn(int reportIndex, int col, int row, String type, String value, String realValue) {
        if (reportUI != null) {
            reportUI.onFragReturn(reportIndex, col, row, type, value, realValue);
        }
    }

    public void verifyReport() {
        if (reportUI != null) {
            reportUI.verifyReport();
        }
    }

    public void writeReport() {
        if (reportUI != null) {
            reportUI.writeReport();
        }
    }

    public void verifyAndWrite() {
        if (reportUI != null) {
            reportUI.verifyAndSubmitReport();
        }
    }

    public IFBaseWidget getWidgetByCell(String cell) {
        // The row and column parsers give 0-based indexes, row first: "C5" looks up row 4, column
        // 2.
        return reportUI == null ? null : reportUI.getWidgetByCell(IFColumnRow.rowFromString(cell), IFColumnRow.colFromString(cell));
    }

    public IFBaseWidget getWidgetByName(String name) {
        return reportUI == null ? null : reportUI.getWidgetByName(name);
    }

    public IFBaseWidget[] getWidgetsByName(String name) {
        return reportUI == null ? new IFBaseWidget[0] : reportUI.getWidgetsByName(name);
    }
}
