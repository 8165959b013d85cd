/*
 * Shows one report page as a stack of synchronized grids: a main grid plus optional frozen-row,
 * frozen-column and corner grids, built from the page JSON and kept scrolling and scaling
 * together. It also tracks edited cells in three lists (sList, vList, cacheEveryCellValueList) and
 * sends edits to the server for formula recalculation. The page info passes through initParas into
 * pageContent, and initAllWidgetWithBlock then builds the grids. initRefreshMainPage must run
 * before the grids are built, and horizontalScrollView, sub and frozenColLayout must already be
 * set, because addGrid and addReportletGrid put views into them and this class never creates them.
 * Cell edits arrive through getSubmitResult or onFragReturn, are recorded, and are sent through
 * writeCell; setCellData then routes each recalculated cell to whichever grid holds it. Unsaved
 * work can be written to local temp storage (generateTempData) and read back (restoreData), and
 * submission runs verify, then submit, then doAfterSubmit.
 */
package com.fr.android.report;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.IFNodeType;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.app.offline.data.IFTempStorageDataHelper;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.base.IFUtils;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.form.IFZoomActivity;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.parameter.ui.uitools.IFToolBar;
import com.fr.android.parameter.ui.uitools.IFToolBar4Pad;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.report.event.Operator;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.ui.Callback;
import com.fr.android.ui.IFHorizontalScrollView;
import com.fr.android.ui.IFScrollView;
import com.fr.android.ui.ptrlibrary.IFPullToRefreshMainPage;
import com.fr.android.ui.ptrlibrary.PullToRefreshBase;
import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFMotionEventHelper;
import com.fr.android.utils.IFNetworkHelper;
import com.fr.android.write.IFWriteDataNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 报表 Impl
 * 所有的业务基本都在这里
 */
public abstract class IFReportUI extends LinearLayout {
    protected Context context;
    /**
     * Rhino context; fireAction evaluates listener scripts with it against parentScope.
     */
    protected org.mozilla.javascript.Context jsCx;
    protected Scriptable parentScope;
    /**
     * Layout JSON for the page: the "content" object in write mode, otherwise "pageContent".
     */
    protected JSONObject pageContent;
    /**
     * Background JSON passed to IFReportUIBackgroundPane when the main page is attached.
     */
    protected transient JSONObject pageBackJSON;
    protected boolean showToolbar;
    protected int showWidth;
    protected int showHeight;
    /**
     * 1-based page number, while every node's reportIndex is 0-based, so comparisons throughout
     * use curPageIndex - 1.
     */
    protected int curPageIndex;
    protected int totalPages;
    protected int pageWidth;
    protected int pageHeight;
    protected IFReportShowType showType;
    protected ActionBar actionBar4Report;
    protected IFHorizontalScrollView horizontalScrollView;
    protected IFHorizontalScrollView horizontalScrollView4FrozenRow;
    protected IFScrollView scrollView;
    protected String writeData;
    protected IFNodeType nodeType;
    protected String sessionID;
    protected boolean unloadCheck;
    protected boolean hasSubmitButton;
    protected JSONObject fitConfig;
    protected String uiTitle;
    /**
     * Stays -1 unless the constructor is given a real entry info id.
     */
    protected int entryinfoid = -1;
    /**
     * Resolved in the constructor: the local cache is tried first, then login info; it keys all
     * temp-storage records.
     */
    protected String entryId = "";
    protected String currentJSCell = "";
    /**
     * Set by initCanNotCountTotal and exposed through isCutpage.
     */
    protected boolean isCanNotCountTotal = false;
    /**
     * True while a two-finger pinch is being tracked by scaleAction.
     */
    private boolean isZooming;
    /**
     * Holds values converted by convert2ServerValue; this list is the one turned into reportXML
     * for every server request.
     */
    protected List<IFWriteDataNode> sList;
    /**
     * Holds the display text of edited cells; applyCacheCells applies these values with setText.
     */
    protected List<IFWriteDataNode> vList;
    /**
     * Holds the raw values of edited cells plus every cell value returned by the server;
     * applyCacheCells applies these values with setWidgetData.
     */
    protected List<IFWriteDataNode> cacheEveryCellValueList;
    /**
     * Parsed from writeData by restoreData; its "title" names the temp-storage record that is
     * read, updated or deleted.
     */
    protected JSONObject writeInfo;
    /**
     * Handed to every grid constructor; getCurrentScale does not read this field.
     */
    protected float currentScale = 0;
    /**
     * Cell changes reported by script through cellValueChangeInJs; writeCell4JS sends them and
     * empties the list only after a successful response.
     */
    private List<IFWriteDataNode> jsSortList = new ArrayList<IFWriteDataNode>();
    /**
     * Finger distance when a pinch starts; getUseScale divides by it, so 0 means no start distance
     * has been measured yet.
     */
    protected float nLenStart = 0;
    protected String widgetName;
    protected Operator operator;
    /**
     * Scale most recently applied by changeSizeWithScale; hasScale is copied from it when a
     * gesture or double tap ends.
     */
    protected float lastScale = 1;
    /**
     * minScale and maxScale are bounds relative to the grid's initial scale and are set by
     * initGrid; getUseScale clamps to them.
     */
    protected float minScale = 1;
    protected float maxScale = 1;
    /**
     * Scale in effect when the current gesture began; getUseScale grows or shrinks from this base.
     */
    protected float hasScale = 1;
    /**
     * Vertical container: the frozen-row scroll view, if any, is added first and the main
     * horizontal scroll view after it.
     */
    protected LinearLayout sub;
    /**
     * Set when a cell edit is recorded; cleared by save, clear and successful submit, and
     * needSubmit requires it.
     */
    protected boolean dirty = false;
    protected boolean isPoly = false;
    protected boolean polyBlocksShowInOne = false;//聚合块是否合并在一起显示
    /**
     * When true, zoom happens in place instead of opening IFZoomActivity, and scaling is allowed
     * on phones.
     */
    protected boolean reportFromZoom = false;
    /**
     * Request parameters shared by all server calls. submit puts only reportXML and depends on the
     * sessionID and cutPage keys left there by the verify step that ran before it.
     */
    protected Map<String, String> submitMap;

    /**
     * Localized messages, each looked up once by resource name in initStrings.
     */
    private String filingAttributesNotSet;
    private String dataNotCommittedLeave;
    private String confirm;
    private String saveAs;
    private String nameExists;
    private String storedSettingsUncommittedData;
    private String notAvailableOfflineState;
    private String submissionSucceeded;
    private String submissionFailed;
    private String contentsNotSuitable;
    private String verificationSucceeded;

    /**
     * Fallback size for cached page bitmaps: 600 x 800 = 480000 pixels, the same limit
     * getBestBitmap checks against.
     */
    private static final int DEFAULT_CACHE_WIDTH = 600;
    private static final int DEFAULT_CACHE_HEIGHT = 800;
    protected IFPullToRefreshMainPage mainBasePage;
    protected IFGrid grid;
    protected IFFrozenGrid frozenGrid;
    protected IFFrozenGrid4Row frozenGridRow;
    protected IFFrozenGrid4Col frozenGridCol;
    /**
     * Holds the corner grid first and then the vertical scroll view of frozen columns;
     * addReportletGrid places it before sub.
     */
    protected LinearLayout frozenColLayout;
    protected IFScrollView scrollView4Col;
    protected JSONArray reportListeners;//报表监听事件

    /**
     * Besides storing its arguments, the constructor resolves entryId. If the cache has no id for
     * entryinfoid, IFLoginInfo is asked. The cache database is closed before the constructor
     * returns.
     */
    public IFReportUI(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String sessionID, String uiTitle, int entryinfoid, int showWidth, int showHeight) {
        super(context);
        this.context = context;
        this.jsCx = jsCx;
        this.parentScope = scope;
        this.sessionID = sessionID;
        this.submitMap = new HashMap();
        this.entryinfoid = entryinfoid;
        this.showWidth = showWidth;
        this.showHeight = showHeight;
        this.uiTitle = uiTitle;

        sList = new ArrayList<IFWriteDataNode>();
        vList = new ArrayList<IFWriteDataNode>();
        cacheEveryCellValueList = new ArrayList<IFWriteDataNode>();
        initStrings(context);
        IFCacheManager cacheManager = new IFCacheManager(context);
        entryId = cacheManager.getEntryIdByEntryInfo(entryinfoid);
        if (IFStringUtils.isEmpty(entryId)) {
            entryId = IFLoginInfo.getEntryIDWithInfo(entryinfoid);
        }
        cacheManager.closeDB();
    }

    /**
     * Resolves each message by its resource name. getContext() and the context argument are the
     * same object here, because the constructor passes that context to super.
     */
    private void initStrings(Context context) {
        filingAttributesNotSet = getContext().getString(IFResourceUtil.getStringId(context, "fr_filing_attributes_not_set"));
        dataNotCommittedLeave = getContext().getString(IFResourceUtil.getStringId(context, "fr_data_not_committed_leave"));
        confirm = context.getString(IFResourceUtil.getStringId(context, "fr_confirm"));
        saveAs = context.getString(IFResourceUtil.getStringId(context, "fr_save_as"));
        nameExists = context.getString(IFResourceUtil.getStringId(context, "fr_name_exists"));
        storedSettingsUncommittedData = context.getString(IFResourceUtil.getStringId(context, "fr_stored_settings_uncommitted_data"));
        notAvailableOfflineState = getContext().getString(IFResourceUtil.getStringId(context, "fr_not_available_offline_state"));
        submissionSucceeded = getContext().getString(IFResourceUtil.getStringId(context, "fr_submission_succeeded"));
        submissionFailed = getContext().getString(IFResourceUtil.getStringId(context, "fr_submission_failed"));
        contentsNotSuitable = getContext().getString(IFResourceUtil.getStringId(context, "fr_contents_not_suitable"));
        verificationSucceeded = getContext().getString(IFResourceUtil.getStringId(context, "fr_verification_succeeded"));
    }

    /**
     * Keeps the caller's list objects themselves, so later adds and clears in this view also
     * change the caller's lists.
     */
    public void setList(List<IFWriteDataNode> sList, List<IFWriteDataNode> vList, List<IFWriteDataNode> cacheEveryCellValueList) {
        this.sList = sList;
        this.vList = vList;
        this.cacheEveryCellValueList = cacheEveryCellValueList;
    }

    /**
     * Pulling down asks for confirmation when needSubmit is true; otherwise it refreshes at once.
     * The refresh broadcast action is suffixed with the Context's toString, so only receivers
     * registered for this Activity instance react. onRefreshComplete runs right away, before the
     * user answers the dialog. Pulling up does nothing.
     */
    protected void initRefreshMainPage() {
        mainBasePage = new IFPullToRefreshMainPage(context, sessionID);
        mainBasePage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<IFReportMainBasePage>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<IFReportMainBasePage> refreshView) {
                if (needSubmit()) {
                    IFUIMessager.operation(IFReportUI.this.getContext(),
                            IFInternationalUtil.getString(IFReportUI.this.getContext(), "fr_prompt"),
                            IFInternationalUtil.getString(IFReportUI.this.getContext(), "fr_data_not_committed_refresh"),
                            IFInternationalUtil.getString(IFReportUI.this.getContext(), "fr_confirm_sure"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IFBroadCastManager.sendBroadCast(IFReportUI.this.getContext(), "refresh_view" + IFReportUI.this.getContext().toString());
                                    IFUIMessager.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    IFUIMessager.dismiss();
                                }
                            });
                } else {
                    IFBroadCastManager.sendBroadCast(IFReportUI.this.getContext(), "refresh_view" + IFReportUI.this.getContext().toString());
                }

                mainBasePage.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<IFReportMainBasePage> refreshView) {

            }
        });
    }

    /**
     * Example: isCutPage true, reportTotalPage 5 and sheetTotalPage 1 gives true. A missing
     * reportTotalPage reads as NaN, which equals nothing, so the flag is then true whenever
     * isCutPage is set.
     */
    protected void initCanNotCountTotal(JSONObject reportInfo) {
        if (reportInfo != null) {
            isCanNotCountTotal = reportInfo.optBoolean("isCutPage") && (reportInfo.optDouble("reportTotalPage") != reportInfo.optDouble("sheetTotalPage", 1));
        }
    }

    /**
     * Restores at once, so the grid should already exist: restored values reach the grid only for
     * the current page and only when grid is non-null, although they still go into the lists.
     */
    public void setWriteData(String writeData) {
        this.writeData = writeData;
        restoreData();
    }

    public void setReportListeners(JSONArray reportListeners) {
        this.reportListeners = reportListeners;
    }

    /**
     * 更新缓存数据
     */
    protected void updateWriteData() {
        dirty = false;
        if (writeInfo == null) {
            return;
        }
        String tableName = writeInfo.optString("title");
        IFCacheManager cache = new IFCacheManager(getContext());
        try {
            cache.updateTempStorage(getContext(), IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser(), entryId, tableName, grid.getErrorJSON().toString(), generateTempData().toString());
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        cache.closeDB();

        //存UI图
        IFContextManager.createBitmapWithServerSaveName(context, entryId + tableName);

        IFBroadCastManager.sendBroadCast(getContext(), "back_temp_page");
        sList.clear();
        vList.clear();
    }

    /**
     * 删除对应的数据;
     */
    protected void deleteWriteData() {
        // Does nothing without writeInfo, since the record title comes from it.
        if (writeInfo != null) {
            String tableName = writeInfo.optString("title");
            IFCacheManager cache = new IFCacheManager(getContext());
            cache.deleteTempStorage(getContext(), IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser(), entryId, tableName);
            cache.closeDB();
        }
    }

    /**
     * 恢复数据。
     */
    protected void restoreData() {
        // Stored errors are shown first, and only if they concern the current page. Then the
        // stored snapshot is read: config[0] holds sMap, vMap and cacheCells, the keys written by
        // generateTempData. sMap only refills sList, while vMap and cacheCells also push values
        // into the grid.
        if (IFStringUtils.isEmpty(writeData)) {
            return;
        }
        try {
            writeInfo = new JSONObject(writeData);
        } catch (JSONException e) {
            IFLogger.error("error while constructing info(JSONObject) in IFReportUI.restoreData()");
        }
        if (writeInfo == null) {
            return;
        }
        String tableName = writeInfo.optString("title");
        try {
            JSONArray error = new JSONArray(writeInfo.optString("errorinfo"));
            if (isCurrentPageData(error)) {
                showErrorInfo(error);
            }
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }

        IFCacheManager cache = new IFCacheManager(getContext());
        String dataStr = cache.getTempStorageData(getContext(), IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser(), entryId, tableName);
        if (IFStringUtils.isEmpty(dataStr)) {
            cache.closeDB();
            return;
        }

        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(dataStr);

            JSONArray configArray = dataObject.optJSONArray("config");
            JSONObject config = configArray.optJSONObject(0);
            if (config != null) {
                JSONArray sMap = config.optJSONArray("sMap");
                JSONArray vMap = config.optJSONArray("vMap");
                JSONArray cacheCells = config.optJSONArray("cacheCells");
                restoreMap(sMap);
                restoreWidgets(vMap);
                restoreEveryCells(cacheCells);
            }
        } catch (JSONException e) {
            IFLogger.error("error while constructing dataObject in IFReportUI.restoreData()");
        }
        cache.closeDB();
    }

    /**
     * An array of zero or one entries counts as the current page. With more entries the result is
     * true once any entry's reportIndex equals curPageIndex - 1; for example, curPageIndex 2
     * matches an entry with reportIndex 1. After a match, the remaining entries are not checked.
     */
    protected boolean isCurrentPageData(JSONArray error) {
        boolean onCurrentPage = true;
        //只有一个值时视为当前页的数据
        if (error.length() > 1) {
            onCurrentPage = false;
            for (int i = 0; i < error.length(); i++) {
                JSONObject errorDetail = error.optJSONObject(i);
                if (!onCurrentPage) {
                    onCurrentPage = errorDetail.optInt("reportIndex") == curPageIndex - 1;
                }
            }
        }
        return onCurrentPage;
    }

    /**
     * With several entries: a null or "local" entry ends the method with nothing marked, entries
     * without verify info are skipped, and the first entry with a non-empty info array has its
     * lines joined with newlines, shown, and all cells marked before returning. If no entry shows
     * a message, the cells are still marked. A single entry shows only the filing-attributes
     * message, and an empty array shows nothing.
     */
    protected void showErrorInfo(JSONArray error) {
        if (error.length() > 1) {
            for (int i = 0; i < error.length(); i++) {
                JSONObject sonError = error.optJSONObject(i);

                //fr_verifyinfo是{"local":true}说明是app定义的控件类型，比如密码控件，日期控件，所以根本无需服务器验证，直接跳过
                if (sonError == null || sonError.optBoolean("local")) {
                    return;
                }

                //控件验证错误
                JSONObject verifyInfo = sonError.optJSONObject("fr_verifyinfo");
                if (verifyInfo == null || verifyInfo.length() <= 0) {
                    continue;
                }
                JSONArray array = verifyInfo.optJSONArray("info");
                if (array != null && array.length() > 0) {
                    String errorSum = "";
                    for (int j = 0; j < array.length(); j++) {
                        errorSum += array.optString(j) + "\n";
                    }
                    IFUIMessager.error(getContext(), IFInternationalUtil.getString(getContext(), "fr_verification_fails"), errorSum);
                    setCellError(error);
                    return;
                }

            }
            setCellError(error);
        } else if (error.length() == 1) {
            IFUIMessager.error(getContext(), filingAttributesNotSet);
        }
    }


    /**
     * 恢复报表数据
     */
    protected void restoreWidgets(JSONArray array) {
        // Appends to vList directly, without addToList's same-cell replacement. Each value is
        // pushed to the grid only for the current page, and the grid is refreshed once after the
        // loop.
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            if (data != null) {
                IFWriteDataNode node = new IFWriteDataNode(data.optInt("reportIndex"), data.optInt("col"), data.optInt("row"), data.optString("type"), data.optString("value"));
                vList.add(node);
                setWidgetData(node);
            }
        }
        if (grid != null) {
            grid.refreshUI();
        }
    }

    /**
     * Same as restoreWidgets, but the nodes go into cacheEveryCellValueList.
     */
    protected void restoreEveryCells(JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            if (data != null) {
                IFWriteDataNode node = new IFWriteDataNode(data.optInt("reportIndex"), data.optInt("col"), data.optInt("row"), data.optString("type"), data.optString("value"));
                cacheEveryCellValueList.add(node);
                setWidgetData(node);
            }
        }
        if (grid != null) {
            grid.refreshUI();
        }
    }

    /**
     * Example: with curPageIndex 1, only nodes with reportIndex 0 reach the grid.
     */
    protected void setWidgetData(IFWriteDataNode node) {
        if (grid != null && node.getReportIndex() == curPageIndex - 1) {
            grid.setWidgetData(node.getCol(), node.getRow(), node.getValue());
        }
    }

    /**
     * Uses addToList, so several entries for the same row and column leave only the last one. The
     * grid is not touched.
     */
    protected void restoreMap(JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            if (data != null) {
                IFWriteDataNode node = new IFWriteDataNode(data.optInt("reportIndex"), data.optInt("col"), data.optInt("row"), data.optString("type"), data.optString("value"));
                addToList(sList, node);
            }
        }
    }

    /**
     * The grid sits in a vertical IFScrollView inside horizontalScrollView inside sub, and the
     * grid's double-tap listener is attached to the outer horizontal view. horizontalScrollView
     * and sub must already exist.
     */
    protected void addGrid() {
        scrollView = new IFScrollView(context);
        scrollView.addView(grid, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        horizontalScrollView.addView(scrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sub.addView(horizontalScrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        horizontalScrollView.registerDoubleTapListener(grid.getPageViewDoubleTapListener());
    }


    /**
     * frozenColLayout is added before sub, so frozen columns sit before the scrolling area. The
     * page is given the fixed height showHeight.
     */
    protected void addReportletGrid() {
        mainBasePage.setBackgroundDrawable(new IFReportUIBackgroundPane(pageBackJSON));
        mainBasePage.addView(frozenColLayout);
        mainBasePage.addView(sub);
        mainBasePage.setHorizontalScrollStatusListener(horizontalScrollView);
        addView(mainBasePage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, showHeight));
    }

    /**
     * 初始化参数。
     *
     * @param info 根据模板id取到的信息，包括JSONObject和是否成功
     */
    protected void initParas(JSONObject info) {
        // Write mode reads "content" and a sibling "background"; other modes read "pageContent"
        // and the background inside it. Defaults when keys are missing: toolbar shown, page 1,
        // node type -1.
        if (showType == IFReportShowType.WRITE) {
            IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Report", "write"));
            pageContent = info.optJSONObject("content");
            pageBackJSON = info.optJSONObject("background");
        } else {
            IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Report", "page"));
            pageContent = info.optJSONObject("pageContent");
            if (pageContent != null) {
                pageBackJSON = pageContent.optJSONObject("background");
            }
        }
        showToolbar = info.optBoolean("showToolbar", true);
        curPageIndex = info.optInt("currentPageIndex", 1);
        totalPages = info.optInt("reportTotalPage");
        nodeType = IFNodeType.makeNodeType(info.optInt("nodeType", -1));
        fitConfig = info.optJSONObject("fitConfig");
        isPoly = info.optBoolean("isPoly");
        polyBlocksShowInOne = info.optBoolean("polyShowInOne");
        reportFromZoom = info.optBoolean("report_from_zoom");
    }

    public JSONObject getFitConfig() {
        return this.fitConfig;
    }

    /**
     * 做表格布局，根据不一样的类型做一样的操作。
     * 1.冻结二者皆有；
     * 2.有冻结行；
     * 3.有冻结列；
     * 4.无冻结区域；
     * 5.冻结。
     */
    protected void initAllWidgetWithBlock(Context context, org.mozilla.javascript.Context cx, Scriptable scope, String sessionID, IFHyperLinkDynamicHandler dynamicHandler) {
        if (pageContent == null) {
            return;
        }
        JSONArray detail = pageContent.optJSONArray("detail");
        if (isPoly && !polyBlocksShowInOne) {
            initGrid4PolyNoShowOne(context, cx, scope, detail, sessionID, dynamicHandler);
        } else {
            JSONObject tmpLayout = detail.optJSONObject(0);
            JSONObject pageInfo = tmpLayout.optJSONObject("pageLayoutInfo");
            initAllTypeGrid(context, cx, scope, pageInfo, tmpLayout, sessionID, dynamicHandler);
        }
    }


    public int getCurPageIndex() {
        return curPageIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setHasFilter(boolean hasFilter) {
    }

    public String getCurrentJSCell() {
        return currentJSCell;
    }

    public void setCurrentJSCell(String currentJSCell) {
        this.currentJSCell = currentJSCell;
    }

    public void setHideCollect(boolean hideCollect) {
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public IFHorizontalScrollView getHorizontalScrollView() {
        return horizontalScrollView;
    }

    public IFScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Returns null in this class, so callers must handle a null result; the three getters below
     * behave the same way.
     */
    public IFShareBar getShareBar() {
        return null;
    }

    public IFToolBar getBottomPhoneBar() {
        return null;
    }

    public IFToolBar4Pad getToolbar4Pad() {
        return null;
    }

    public View getTitleUI() {
        return null;
    }

    public void setSwipeListener(IFSwipeListener listener) {
        if (mainBasePage != null) {
        }
    }

    /**
     * 设置这个grid当前页;
     */
    protected void setReportIndex4Grid() {
        if (grid != null) {
            grid.setReportIndex(curPageIndex);
        }
    }

    /**
     * 初始化冻结区域；
     */
    protected void initFrozenGrid(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject pageInfo, JSONObject tmpLayout, IFHyperLinkDynamicHandler dynamicHandler) {
        if (showType == IFReportShowType.WRITE) {
            if (pageContent != null && pageContent.optInt("frozenRow", 0) > 0 && pageContent.optInt("frozenColumn", 0) > 0) {
                frozenGrid = new IFFrozenGrid(context, cx, scope, tmpLayout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
                frozenGrid.setBackgroundColor(Color.TRANSPARENT);
                frozenColLayout.addView(frozenGrid, new LinearLayout.LayoutParams(frozenGrid.getGridWidth(), frozenGrid.getGridHeight()));
            }
        } else {
            if (pageInfo != null && pageInfo.optInt("frozenRow", 0) > 0 && pageInfo.optInt("frozenColumn", 0) > 0) {
                frozenGrid = new IFFrozenGrid(context, cx, scope, tmpLayout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
                frozenGrid.setBackgroundColor(Color.TRANSPARENT);
                frozenColLayout.addView(frozenGrid, new LinearLayout.LayoutParams(frozenGrid.getGridWidth(), frozenGrid.getGridHeight()));
            }
        }
    }

    /**
     * 初始化固定列区域；
     */
    protected void initFrozenGridCol(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject pageInfo, JSONObject tmpLayout, IFHyperLinkDynamicHandler dynamicHandler) {
        if (showType == IFReportShowType.WRITE) {
            if (pageContent != null && pageContent.optInt("frozenColumn", 0) > 0) {
                frozenGridCol = new IFFrozenGrid4Col(context, cx, scope, tmpLayout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
                frozenGridCol.setLayoutParams(new LinearLayout.LayoutParams(frozenGridCol.getGridWidth(), frozenGridCol.getGridHeight()));
                scrollView4Col = new IFScrollView(context);
                scrollView4Col.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                scrollView4Col.addView(frozenGridCol);
                frozenColLayout.addView(scrollView4Col);
            }
        } else {
            if (pageInfo != null && pageInfo.optInt("frozenColumn", 0) > 0) {
                frozenGridCol = new IFFrozenGrid4Col(context, cx, scope, tmpLayout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
                frozenGridCol.setLayoutParams(new LinearLayout.LayoutParams(frozenGridCol.getGridWidth(), frozenGridCol.getGridHeight()));
                scrollView4Col = new IFScrollView(context);
                scrollView4Col.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                scrollView4Col.addView(frozenGridCol);
                frozenColLayout.addView(scrollView4Col);
            }
        }
    }

    /**
     * 初始化固定行区域；
     */
    protected void initFrozenGridRow(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject pageInfo, JSONObject tmpLayout, IFHyperLinkDynamicHandler dynamicHandler) {
        if (showType == IFReportShowType.WRITE) {
            if (pageContent != null && pageContent.optInt("frozenRow", 0) > 0) {
                horizontalScrollView4FrozenRow = new IFHorizontalScrollView(context);
                frozenGridRow = new IFFrozenGrid4Row(context, cx, scope, tmpLayout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
                horizontalScrollView4FrozenRow.addView(frozenGridRow, new FrameLayout.LayoutParams(frozenGridRow.getGridWidth(), frozenGridRow.getGridHeight()));
                sub.addView(horizontalScrollView4FrozenRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        } else {
            if (pageInfo != null && pageInfo.optInt("frozenRow", 0) > 0) {
                horizontalScrollView4FrozenRow = new IFHorizontalScrollView(context);
                frozenGridRow = new IFFrozenGrid4Row(context, cx, scope, tmpLayout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
                horizontalScrollView4FrozenRow.addView(frozenGridRow, new FrameLayout.LayoutParams(frozenGridRow.getGridWidth(), frozenGridRow.getGridHeight()));
                sub.addView(horizontalScrollView4FrozenRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Order matters. The frozen row goes into sub before the main grid, the corner goes before the
     * column view in frozenColLayout, and initGrid runs last because its initScrollListener needs
     * the scroll views created by the frozen steps.
     */
    protected void initAllTypeGrid(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject pageInfo, JSONObject tmpLayout, String sessionID, IFHyperLinkDynamicHandler dynamicHandler) {
        initFrozenGridRow(context, cx, scope, pageInfo, tmpLayout, dynamicHandler);
        initFrozenGrid(context, cx, scope, pageInfo, tmpLayout, dynamicHandler);
        initFrozenGridCol(context, cx, scope, pageInfo, tmpLayout, dynamicHandler);
        initGrid(context, cx, scope, tmpLayout, sessionID, dynamicHandler);
    }

    /**
     * Scale bounds are relative to the initial fit. Example: min 0.5, max 2 and initial 0.8 give
     * minScale 1 and maxScale 4, so the page can only grow. The same min and max with initial 1.2
     * give minScale 0.25 and maxScale 1, so it can only shrink.
     */
    protected void initGrid(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject layout, String sessionID, IFHyperLinkDynamicHandler dynamicHandler) {
        grid = new IFGrid(context, cx, scope, layout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale, (isPoly && polyBlocksShowInOne));
        if (grid.getInitScale() < 1) {
            minScale = 1;
            maxScale = grid.getMaxScale() / grid.getMinScale();
        } else {
            minScale = grid.getMinScale() / grid.getMaxScale();
            maxScale = 1;
        }
        addGrid();
        addReportletGrid();
        initScrollListener();
        checkInitSubmitCells();
    }

    /**
     * Hands the current sList to the grid's submit-data check; does nothing before the grid
     * exists.
     */
    protected void checkInitSubmitCells() {
        if (grid != null) {
            grid.checkSubmitData(sList);
        }
    }

    /**
     * Copies into the existing lists instead of replacing them, so references obtained from
     * getsList and the other getters stay valid. dirty follows only vSource. Each current-page
     * node with a value is offered to all four grids: raw values through setWidgetData first, then
     * display text through setText.
     */
    public void applyCacheCells(List<IFWriteDataNode> sSource, List<IFWriteDataNode> vSource, List<IFWriteDataNode> cacheSource) {
        if (sSource != null && sList != null) {
            sList.clear();
            sList.addAll(sSource);
        }

        if (vSource != null && vList != null) {
            vList.clear();
            vList.addAll(vSource);
            dirty = !vSource.isEmpty();
        }

        if (cacheSource != null && cacheEveryCellValueList != null) {
            cacheEveryCellValueList.clear();
            cacheEveryCellValueList.addAll(cacheSource);
        }

        if (cacheEveryCellValueList != null) {
            for (IFWriteDataNode node : cacheEveryCellValueList) {
                if (node == null || IFStringUtils.isEmpty(node.getValue()) || node.getReportIndex() != getCurPageIndex() - 1) {
                    continue;
                }
                applyCellData4Grid(grid, node);
                applyCellData4Grid(frozenGridRow, node);
                applyCellData4Grid(frozenGridCol, node);
                applyCellData4Grid(frozenGrid, node);
            }
        }

        if (vList != null) {
            for (IFWriteDataNode node : vList) {
                if (node == null || IFStringUtils.isEmpty(node.getValue()) || node.getReportIndex() != getCurPageIndex() - 1) {
                    continue;
                }
                applyCellText4Grid(grid, node);
                applyCellText4Grid(frozenGridRow, node);
                applyCellText4Grid(frozenGridCol, node);
                applyCellText4Grid(frozenGrid, node);
            }
        }
    }

    private void applyCellData4Grid(IFAbstractGrid targetGrid, IFWriteDataNode node) {
        if (targetGrid != null && node != null) {
            targetGrid.setWidgetData(node.getCol(), node.getRow(), node.getValue());
        }
    }

    private void applyCellText4Grid(IFAbstractGrid targetGrid, IFWriteDataNode node) {
        if (targetGrid != null && node != null) {
            targetGrid.setText(node.getCol(), node.getRow(), node.getValue());
        }
    }

    /**
     * The three getters return the live lists, not copies.
     */
    public List<IFWriteDataNode> getsList() {
        return sList;
    }

    public List<IFWriteDataNode> getvList() {
        return vList;
    }

    public List<IFWriteDataNode> getCacheEveryCellValueList() {
        return cacheEveryCellValueList;
    }

    /**
     * Same scale bounds as initGrid, but without frozen grids and without the initial submit-cell
     * check.
     */
    protected void initGrid4PolyNoShowOne(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONArray layout, String sessionID, IFHyperLinkDynamicHandler dynamicHandler) {
        grid = new IFGrid(context, cx, scope, layout, sessionID, showType, dynamicHandler, this, showWidth, showHeight, currentScale);
        if (grid.getInitScale() < 1) {
            minScale = 1;
            maxScale = grid.getMaxScale() / grid.getMinScale();
        } else {
            minScale = grid.getMinScale() / grid.getMaxScale();
            maxScale = 1;
        }
        addGrid();
        addReportletGrid();
        initScrollListener();
    }

    /**
     * 滚动监听
     */
    protected void initScrollListener() {
        if (scrollView != null) {
            scrollView.setOnScrollListener(new IFScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    if (scrollView4Col != null) {
                        scrollView4Col.scrollTo(scrollView4Col.getScrollX(), scrollY);
                    }
                }
            });
        }

        if (scrollView4Col != null) {
            scrollView4Col.setOnScrollListener(new IFScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    if (scrollView != null) {
                        scrollView.scrollTo(scrollView.getScrollX(), scrollY);
                    }
                }
            });
        }

        if (horizontalScrollView4FrozenRow != null) {
            horizontalScrollView4FrozenRow.setOnScrollListener(new IFHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollX) {

                    if (horizontalScrollView != null) {
                        horizontalScrollView.scrollTo(scrollX, 0);
                    }
                }
            });
        }

        if (horizontalScrollView != null) {
            horizontalScrollView.setOnScrollListener(new IFHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollX) {

                    if (horizontalScrollView4FrozenRow != null) {
                        horizontalScrollView4FrozenRow.scrollTo(scrollX, 0);
                    }
                }
            });
        }
    }

    /**
     * 填报控件的回调
     */
    public void getSubmitResult(int reportIndex, int row, int col, String result, String realResult, String widgetId) {
        if (reportIndex != curPageIndex - 1) {
            return;
        }
        if (grid != null && grid.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, grid);
        } else if (frozenGridRow != null && frozenGridRow.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, frozenGridRow);
        } else if (frozenGrid != null && frozenGrid.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, frozenGrid);
        } else if (frozenGridCol != null && frozenGridCol.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, frozenGridCol);
        }
    }

    /**
     * 弹出面板回来的回调
     */
    public void onFragReturn(int reportIndex, int col, int row, String widgetId, String result, String realResult) {
        if (reportIndex != curPageIndex - 1) {
            return;
        }
        if (grid != null && grid.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, grid);
        } else if (frozenGridRow != null && frozenGridRow.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, frozenGridRow);
        } else if (frozenGrid != null && frozenGrid.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, frozenGrid);
        } else if (frozenGridCol != null && frozenGridCol.isCellInGrid(col, row)) {
            doAbstractGridSubmit(reportIndex, col, row, widgetId, result, realResult, frozenGridCol);
        }
    }

    /**
     * Records an edit in two ways: from the grid's asynchronous callback, where vList gets the
     * callback data's text, and right away when getSubmitStatus is true, where vList gets result.
     * Each way stores the server-converted value in sList and the raw value in the cache list,
     * sends sList for recalculation, and marks dirty.
     */
    private void doAbstractGridSubmit(final int reportIndex, final int col, final int row, final String widgetId, final String result, final String realResult, final IFAbstractGrid abstractGrid) {
        if (abstractGrid == null) {
            return;
        }
        abstractGrid.getSubmitResult(col, row, result, realResult, new Callback() {
            @Override
            public void load(Object data) {
                addToList(sList, new IFWriteDataNode(reportIndex, col, row, widgetId, convert2ServerValue(realResult, abstractGrid.getCellJSON(col, row))));
                addToList(vList, new IFWriteDataNode(reportIndex, col, row, widgetId, data.toString()));
                addToList(cacheEveryCellValueList, new IFWriteDataNode(reportIndex, col, row, widgetId, realResult));

                //更新报表数据
                writeCell(col, row, sList);

                dirty = true;
            }

            @Override
            public void loadFail() {

            }
        });

        if (abstractGrid.getSubmitStatus(col, row)) {
            addToList(sList, new IFWriteDataNode(reportIndex, col, row, widgetId, convert2ServerValue(realResult, abstractGrid.getCellJSON(col, row))));
            addToList(vList, new IFWriteDataNode(reportIndex, col, row, widgetId, result));
            addToList(cacheEveryCellValueList, new IFWriteDataNode(reportIndex, col, row, widgetId, realResult));

            writeCell(col, row, sList);

            dirty = true;
        }
    }


    /**
     * Only queues the change for the current page; nothing is sent until writeCell4JS runs.
     */
    public void cellValueChangeInJs(int col, int row, String widgetName, String value) {
        addToList(jsSortList, new IFWriteDataNode(getCurPageIndex() - 1, col, row, widgetName, value));
    }

    /**
     * Replaces an existing node for the same row and column at its original position, so order is
     * kept; otherwise appends. Example: a list holding (row 3, col 2, "a") becomes (row 3, col 2,
     * "b") in the same slot. A null list receives nothing.
     */
    private void addToList(List<IFWriteDataNode> list, IFWriteDataNode node) {
        int len = list == null ? 0 : list.size();
        boolean added = false;
        for (int i = 0; i < len; i++) {
            IFWriteDataNode tmpNode = list.get(i);
            if (tmpNode != null && isSameCellNode(tmpNode, node)) {
                list.remove(i);//先去掉原来的值,否则的话报表数据会出问题
                if (list != null) {
                    list.add(i, node);
                }
                added = true;
                break;
            }
        }
        if (!added && list != null) {
            list.add(node);
        }
    }

    /**
     * Reads the grid's initial scale, not the currentScale field, and gives 0 before any grid
     * exists.
     */
    public float getCurrentScale() {
        return grid == null ? 0 : grid.getInitScale();
    }

    /**
     * Two nulls match and one null does not. Otherwise only row and column are compared, so nodes
     * for different pages or widget types with the same coordinates count as the same cell.
     */
    private boolean isSameCellNode(IFWriteDataNode node, IFWriteDataNode otherNode) {
        boolean result = false;
        if (!((node == null && otherNode != null) || (node != null && otherNode == null))) {
            if (node == null && otherNode == null) {
                result = true;
            } else if (node.getRow() == otherNode.getRow() && node.getCol() == otherNode.getCol()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Draws the page once per page index and session. It skips pages already cached and skips when
     * the cache reports a zero width or height. mainBasePage must be non-null.
     */
    public void cacheCurrentPageIndexView(String sessionID) {
        if (!IFReportCachePages.isContainsPageIndex(curPageIndex, sessionID)) {
            int width = (int) IFReportCachePages.getCacheBitmapWidth();
            int height = (int) IFReportCachePages.getCacheBitmapHeight();
            if (height == 0 || width == 0) {
                return;
            }
            Bitmap bp = getBestBitmap(width, height);
            mainBasePage.draw(new Canvas(bp));
            IFReportCachePages.cacheReportPageBitmap(bp, curPageIndex, sessionID);
        }
    }

    /**
     * ARGB_4444 uses two bytes per pixel. Example: 720 x 1280 = 921600 exceeds 480000, so a 600 x
     * 800 bitmap is returned; 500 x 900 = 450000 keeps its own size.
     */
    private Bitmap getBestBitmap(int width, int height) {
        if (width * height > 480000) {
            return Bitmap.createBitmap(DEFAULT_CACHE_WIDTH, DEFAULT_CACHE_HEIGHT, Bitmap.Config.ARGB_4444);
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    }


    /**
     * Empties vList and then hands it to the grid; grid must be non-null.
     */
    protected void checkSubmitData() {
        vList.clear();
        grid.checkSubmitData(vList);
    }

    /**
     * false here, so needSubmit is false unless a subclass overrides this.
     */
    protected boolean isWriteType() {
        return false;
    }

    /**
     * All four conditions are needed: write mode, unload check enabled, at least one recorded
     * edit, and an unsaved change.
     */
    public boolean needSubmit() {
        return isWriteType() && unloadCheck && (!sList.isEmpty() || !vList.isEmpty()) && dirty;
    }

    /**
     * Applies only when the cell's editor expects a JSON array. Empty input becomes "[]", a
     * parseable array is re-serialized, and anything else also becomes "[]"; for example, "a,b"
     * gives "[]". Other cells keep their text unchanged.
     */
    protected String convert2ServerValue(String result, JSONObject json) {
        if (json != null && IFParaWidgetEditorFactory.needJSONArray(json)) {
            if (IFStringUtils.isEmpty(result)) {
                result = new JSONArray().toString();
            } else {
                try {
                    JSONArray array = new JSONArray(result);
                    result = array.toString();
                } catch (Exception e) {
                    result = new JSONArray().toString();
                }
            }
        }
        return result;
    }

    public void restoreNormalEdit(int row, int col) {
        grid.restoreNormalEdit(row, col);
    }

    /**
     * Returns true only when the event is used for zooming. ACTION_DOWN resets the state. A second
     * finger records the start distance and makes the current scale the base. Two-finger moves
     * apply getUseScale against lastScale. Lifting a finger applies the final scale and saves it
     * in hasScale. The first qualifying move after a reset only measures and returns false.
     */
    protected boolean scaleAction(MotionEvent event) {
        boolean result = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个手指按到屏幕
            case MotionEvent.ACTION_DOWN:
                isZooming = false;
                break;
            // 手指在屏幕上移动
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    if (isZooming && nLenStart != 0) {
                        float useScale = getUseScale(event);
                        changeSizeWithScale(lastScale, useScale);
                    } else {
                        isZooming = true;
                        nLenStart = IFMotionEventHelper.get2PointerDistance(event);
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            // 有非主要的手指按到屏幕,比如只有一个手指按倒屏幕，然后另一个也按到了
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    nLenStart = IFMotionEventHelper.get2PointerDistance(event);
                    lastScale = hasScale;
                    IFLogger.error("point down:  nLenStart --> " + nLenStart + "  lastScale ---> " + hasScale);
                    isZooming = true;
                } else {
                    result = false;
                }
                break;
            // 有手指离开屏幕,但屏幕还有手指
            case MotionEvent.ACTION_POINTER_UP:
                if (isZooming) {
                    changeSizeWithScale(hasScale, getUseScale(event));
                    hasScale = lastScale;
                    isZooming = false;
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Double tap switches between minScale and maxScale: at minScale it goes to maxScale,
     * otherwise to minScale. An exception is a portrait view with both sessionID and widgetName
     * set and reportFromZoom false, which opens IFZoomActivity with sessionID, widgetName and
     * entryinfoid instead. hasScale takes lastScale afterwards, so a refused scale change leaves
     * it as it was.
     */
    public void doubleTap(MotionEvent event) {
        if (IFStringUtils.isNotEmpty(sessionID) && IFStringUtils.isNotEmpty(widgetName) && IFDeviceUtils.isPortrait(getContext())) {
            if (reportFromZoom) {
                if (hasScale == minScale) {
                    changeSizeWithScale(hasScale, maxScale);
                } else {
                    changeSizeWithScale(hasScale, minScale);
                }
                hasScale = lastScale;
            } else {
                Intent intent = new Intent(context, IFZoomActivity.class);
                intent.putExtra("sessionID", sessionID);
                intent.putExtra("widgetName", widgetName);
                intent.putExtra("entryinfoid", entryinfoid);
                context.startActivity(intent);
            }
        } else {
            if (hasScale == minScale) {
                changeSizeWithScale(hasScale, maxScale);
            } else {
                changeSizeWithScale(hasScale, minScale);
            }
            hasScale = lastScale;
        }
    }


    /**
     * 这个方法是缩放操作的入口;
     *
     * @param initScale
     * @param currentScale
     */
    protected void changeSizeWithScale(float initScale, float currentScale) {
        // Equal scales do nothing. When scaling is refused, lastScale is left unchanged too.
        if (initScale != currentScale) {
            //在phone的时候只在filterUI的时候放大缩小
            boolean canScaled = !IFDeviceUtils.isPhone() || (!IFStringUtils.isNotEmpty(widgetName) || reportFromZoom);
            if (canScaled) {
                this.lastScale = currentScale;
                scale4EveryGrid(initScale, currentScale);
            }
        }
    }

    /**
     * 每个边都要进行缩放处理
     *
     * @param initScale
     * @param currentScale
     */
    private void scale4EveryGrid(float initScale, float currentScale) {
        //全局刷新
        resetViewParamsWhenScale(initScale, currentScale);

        if (frozenGrid != null) {
            frozenGrid.resetCurrentScale(currentScale);
            int frozenHeight = frozenGrid.getGridHeight();
            int frozenWidth = frozenGrid.getGridWidth();

            setListViewWidthHeightBasedOnChildren(frozenGrid.getPageView(), currentScale, frozenWidth, frozenHeight);
        }

        if (frozenGridCol != null) {
            frozenGridCol.resetCurrentScale(currentScale);
            int frozenHeight4Col = frozenGridCol.getGridHeight();
            int frozenWidth4Col = frozenGridCol.getGridWidth();

            setListViewWidthHeightBasedOnChildren(frozenGridCol.getPageView(), currentScale, frozenWidth4Col, frozenHeight4Col);
        }

        if (frozenGridRow != null) {
            frozenGridRow.resetCurrentScale(currentScale);
            int frozenHeight4Row = frozenGridRow.getGridHeight();
            int frozenWidth4Row = frozenGridRow.getGridWidth();

            setListViewWidthHeightBasedOnChildren(frozenGridRow.getPageView(), currentScale, frozenWidth4Row, frozenHeight4Row);
        }
        if (grid != null) {
            grid.resetCurrentScale(currentScale);
            int width = showWidth - (frozenGridCol == null ? 0 : frozenGridCol.getGridWidth());
            int height = frozenGridCol == null ?
                    (showHeight - (frozenGridRow == null ? 0 : frozenGridRow.getGridHeight())) : Math.min(frozenGridCol.getGridHeight(),
                    showHeight - (frozenGridRow == null ? 0 : frozenGridRow.getGridHeight()));

            setListViewWidthHeightBasedOnChildren(grid.getPageView(), currentScale, width, height);
        }

    }


    /**
     * Writes the scaled sizes straight into each frozen grid's existing LayoutParams, for example
     * a 300-pixel width at scale 1.5 becomes 450. It invalidates the page only when at least one
     * frozen grid exists. The grids must already have parents, or getLayoutParams is null.
     */
    private void resetViewParamsWhenScale(float initScale, float currentScale) {
        boolean shouldPost = false;
        if (frozenGrid != null) {
            int frozenWidth = (int) (frozenGrid.getGridWidth() * currentScale);
            int frozenHeight = (int) (frozenGrid.getGridHeight() * currentScale);
            frozenGrid.getLayoutParams().width = frozenWidth;
            frozenGrid.getLayoutParams().height = frozenHeight;
            shouldPost = true;
        }
        if (frozenGridCol != null) {
            int frozenWidth4Col = (int) (frozenGridCol.getGridWidth() * currentScale);
            int frozenHeight4Col = (int) (frozenGridCol.getGridHeight() * currentScale);
            frozenGridCol.getLayoutParams().width = frozenWidth4Col;
            frozenGridCol.getLayoutParams().height = frozenHeight4Col;
            shouldPost = true;
        }
        if (frozenGridRow != null) {
            int frozenWidth4Row = (int) (frozenGridRow.getGridWidth() * currentScale);
            int frozenHeight4Row = (int) (frozenGridRow.getGridHeight() * currentScale);
            frozenGridRow.getLayoutParams().width = frozenWidth4Row;
            frozenGridRow.getLayoutParams().height = frozenHeight4Row;
            shouldPost = true;
        }
        if (shouldPost) {
            mainBasePage.postInvalidate();
        }
    }


    /**
     * Measures only the child views the list currently holds, using an unspecified measure spec
     * (0). It sums their heights and takes the widest, scales both, and never goes below the
     * initial size. Example: three rows 40 high at scale 2 give 240, so an initHeight of 500 wins.
     * Lists without an adapter are left unchanged.
     */
    private void setListViewWidthHeightBasedOnChildren(IFPageRecyclerView pageRecyclerView, float currentScale, int initWidth, int initHeight) {
        if (pageRecyclerView.getAdapter() != null) {
            int totalHeight = 0;
            int maxWidth = 0;
            for (int i = 0; i < pageRecyclerView.getChildCount(); i++) {
                View listItem = pageRecyclerView.getChildAt(i);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                maxWidth = Math.max(listItem.getMeasuredWidth(), maxWidth);
            }
            ViewGroup.LayoutParams params = pageRecyclerView.getLayoutParams();
            if (params != null) {
                params.height = Math.max((int) (totalHeight * currentScale), initHeight);
                params.width = Math.max((int) (maxWidth * currentScale), initWidth);
            }
            pageRecyclerView.setLayoutParams(params);
        }
    }

    /**
     * Spreading adds the ratio's excess to hasScale, and pinching subtracts the inverse ratio's
     * excess. Example with hasScale 1: ratio 1.5 gives 1.5, ratio 0.8 gives 1 - 0.25 = 0.75, ratio
     * 0.5 gives 0. The result is then clamped into minScale..maxScale. nLenStart must be non-zero.
     */
    private float getUseScale(MotionEvent event) {
        float nowLen2 = IFMotionEventHelper.get2PointerDistance(event);
        float fNum = nowLen2 / nLenStart;
        float useScale = hasScale;
        if (fNum > 1) {
            useScale = hasScale + fNum - 1;
        } else {
            useScale = (float) (hasScale - (1.0 / fNum - 1.0));
        }

        //缩放比例不能小于最小值
        if (useScale < minScale) {
            useScale = minScale;
        }
        if (useScale > maxScale) {
            useScale = maxScale;
        }
        return useScale;
    }

    /**
     * 这里只处理支持脚本的项目的回写数据情况,局部回写
     */
    protected void writeCell4JS() {
        if (!jsSortList.isEmpty()) {
            submitMap.clear();
            submitMap.put("sessionID", sessionID);
            String reportXML = IFUtils.getReportXML(jsSortList, getCurPageIndex() - 1);
            submitMap.put("reportXML", reportXML);
            submitMap.put("editcells", getEditCells(jsSortList));
            submitMap.put("editReportIndex", String.valueOf(getCurPageIndex() - 1));
            submitMap.put("loadidxs", "[0]");

            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write", "cal_write_cell", submitMap, new Callback<JSONObject>() {
                @Override
                public void load(JSONObject data) {
                    setCellData(data);
                    refreshUI();
                    jsSortList.clear();
                }

                @Override
                public void loadFail() {
                    IFLogger.error("Load failed in IFReportUI.writeCell()");
                }
            });
        }
    }


    /**
     * Example: nodes at (row 1, col 2) and (row 4, col 0) give
     * [{"row":1,"col":2},{"row":4,"col":0}].
     */
    private String getEditCells(List<IFWriteDataNode> jsSortList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < jsSortList.size(); i++) {
            IFWriteDataNode tmp = jsSortList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("row", tmp.getRow());
                jsonObject.put("col", tmp.getCol());
            } catch (JSONException e) {
            }

            array.put(jsonObject);
        }
        return array.toString();
    }

    /**
     * 回写到模板上，要计算公式，所以先回写到模板上
     */
    protected void writeCell(int col, int row, List<IFWriteDataNode> sList) {
        submitMap.clear();
        submitMap.put("sessionID", sessionID);
        String reportXML = IFUtils.getReportXML(sList, getCurPageIndex() - 1);
        submitMap.put("reportXML", reportXML);
        submitMap.put("editcol", String.valueOf(col));
        submitMap.put("editrow", String.valueOf(row));
        submitMap.put("editReportIndex", String.valueOf(getCurPageIndex() - 1));
        submitMap.put("loadidxs", "[0]");

        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write", "cal_write_cell", submitMap, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject data) {
                setCellData(data);
                refreshUI();
            }

            @Override
            public void loadFail() {
                IFLogger.error("Load failed in IFReportUI.writeCell()");
            }
        });
    }


    /**
     * Needs success true and an "array". Each returned cell goes to the first grid containing it,
     * checked in the order main, corner, frozen row, frozen column. Its "cv" value is then stored
     * in the cache list as type "text", whether or not a grid holds the cell.
     */
    protected void setCellData(JSONObject data) {
        if (data != null) {
            boolean success = data.optBoolean("success");
            JSONArray array = data.optJSONArray("array");

            if (success && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject cellJSON = array.optJSONObject(i);
                    int col = cellJSON.optInt("col");
                    int row = cellJSON.optInt("row");

                    if (grid != null && grid.isCellInGrid(col, row)) {
                        grid.setCellData(cellJSON);
                    } else if (frozenGrid != null && frozenGrid.isCellInGrid(col, row)) {
                        frozenGrid.setCellData(cellJSON);
                    } else if (frozenGridRow != null && frozenGridRow.isCellInGrid(col, row)) {
                        frozenGridRow.setCellData(cellJSON);
                    } else if (frozenGridCol != null && frozenGridCol.isCellInGrid(col, row)) {
                        frozenGridCol.setCellData(cellJSON);
                    }

                    int reportIndex = getCurPageIndex() - 1;
                    addToList(cacheEveryCellValueList, new IFWriteDataNode(reportIndex, col, row, "text", cellJSON.optString("cv")));
                }
            }
        }
    }

    /**
     * A missing reportIndex defaults to -1, which becomes 0 and so matches no page when
     * curPageIndex is at least 1. Each "columnrows" string is passed to the main grid only, never
     * to the frozen grids.
     */
    protected void setCellError(JSONArray errorInfo) {
        for (int i = 0; i < errorInfo.length(); i++) {
            JSONObject removeSheet = errorInfo.optJSONObject(i);
            //只处理当前页的错误信息
            if (removeSheet.optInt("reportIndex", -1) + 1 == curPageIndex) {
                JSONArray errorArray = removeSheet.optJSONArray("columnrows");
                if (errorArray != null && errorArray.length() > 0) {
                    for (int j = 0; j < errorArray.length(); j++) {
                        grid.setCellRed(errorArray.optString(j));//设置验证错误的格子边框为红色
                    }
                }
            }
        }
    }

    /**
     * Empty here; the verify, submit and failure paths call it once they have an outcome.
     */
    public void makeSubmitClick() {
    }


    /**
     * 验证并提交报表
     */
    protected void doSubmit() {
        verifyAndSubmitReport();
    }

    /**
     * Coming from the temp-storage page, the stored record is deleted and, after a one-second
     * timer, a broadcast is sent and the Activity goes back; onTick is unused. clearData runs at
     * once in every case, before the timer fires.
     */
    protected void doAfterSubmit() {
        //写成功后,移除该条缓存数据
        if (IFContextManager.isFromTempPage()) {
            deleteWriteData();
            new CountDownTimer(1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    IFBroadCastManager.sendBroadCast(getContext(), "back_temp_page");
                    ((Activity) getContext()).onBackPressed();
                }
            }.start();

        }
        clearData();
    }

    /**
     * Both branches cast the context to Activity. Confirming the dialog calls finish, while the
     * branch with nothing pending calls onBackPressed.
     */
    protected void doBack() {
        if (needSubmit()) {
            IFUIMessager.exitDialog(getContext(), dataNotCommittedLeave, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IFUIMessager.dismiss();
                    ((Activity) context).finish();
                }
            });
        } else {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * Needs a grid and an IFBaseReportViewActivity context. Coming from the temp page, the
     * existing record is overwritten. Otherwise a default name is offered: uiTitle plus one more
     * than the number of saved records, for example "Sales3" when two exist. A taken name shows an
     * error and leaves the dialog open. On success the record and screenshot are saved, the edits
     * cleared, and a new session requested. The database is closed only when a button is pressed.
     */
    protected void doSaveTempData(final Context context) {
        if (grid == null || !(context instanceof IFBaseReportViewActivity)) {
            return;
        }
        if (IFContextManager.isFromTempPage()) {
            updateWriteData();
            IFUITopMessager.topInfo(context, IFInternationalUtil.getString(context, "fr_temporary_data_updated"), IFUIConstants.TEXT_COLOR_BLUE);
        } else {
            final IFCacheManager cacheManager = new IFCacheManager(context);
            final List allNames = cacheManager.getTempStorageNames(context, IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser(), entryId);
            final String[] strings = {uiTitle + (allNames.size() + 1)};

            IFUIMessager.inputOperation(context, saveAs, "", "", strings, confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject data;
                    try {
                        data = generateTempData();
                    } catch (JSONException e) {
                        data = new JSONObject();
                        IFLogger.error("error while get report JSONObject in IFReportUI.doSaveTempData: " + e.getMessage());
                    }
                    if (!allNames.isEmpty() && allNames.contains(strings[0])) {
                        IFUITopMessager.topInfo(context, nameExists, IFUIConstants.TEXT_COLOR_RED);
                    } else {
                        try {
                            cacheManager.insertTempStorageData(context, IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser(), uiTitle, entryId, strings[0], grid.getErrorJSON().toString(), data.toString());
                        } catch (JSONException e) {
                            IFLogger.error(e.getMessage());
                        }
                        IFUIMessager.dismiss();

                        //存UI图
                        IFContextManager.createBitmapWithServerSaveName(context, entryId + strings[0]);

                        clearData();
                        IFUITopMessager.topInfo(context, storedSettingsUncommittedData, IFUIConstants.TEXT_COLOR_BLUE);
                        refreshSessionID();
                    }
                    cacheManager.closeDB();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cacheManager.closeDB();
                    IFUIMessager.dismiss();
                }
            });
        }
    }

    /**
     * Returns early without clearing the lists when there is no grid. Only current-page cached
     * cells are blanked in the grid, but all three lists are emptied.
     */
    private void clearData() {
        if (grid == null) {
            return;
        }
        for (IFWriteDataNode node : cacheEveryCellValueList) {
            if (node != null && IFStringUtils.isNotEmpty(node.getValue()) && node.getReportIndex() == getCurPageIndex() - 1) {
                grid.setWidgetData(node.getCol(), node.getRow(), "");
            }
        }
        grid.allRestoreNormalEdit();
        grid.refreshUI();
        dirty = false;
        sList.clear();
        vList.clear();
        cacheEveryCellValueList.clear();
    }

    /**
     * Asks the server for a new session for entryId, showing a wait dialog; sessionID changes only
     * if a non-null response arrives.
     */
    private void refreshSessionID() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", entryId);
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(IFBaseFSConfig.getBaseServerURL(), "fs_main", "entry_report", map, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject data) {
                if (data != null) {
                    sessionID = data.optString("sessionid");
                }
            }

            @Override
            public void loadFail() {
                IFLogger.error("error in refresh sessionID");
            }
        }, getContext());
    }

    /**
     * Builds {"cutPage":"", "config":[{resultCells, rowArray, colArray, insertRowArr:[], vMap,
     * sMap, cacheCells}], "parameters":"", "reportXML":...}. Without a grid, config holds one
     * empty object, which restoreData then reads as having nothing to restore.
     */
    protected JSONObject generateTempData() throws JSONException {
        JSONObject dataObj = new JSONObject();
        dataObj.put("cutPage", "");
        JSONArray array = new JSONArray();
        JSONObject configObject = new JSONObject();
        if (grid != null) {
            configObject.put("resultCells", grid.getAllCellData());
            configObject.put("rowArray", grid.getRowArray());
            configObject.put("colArray", grid.getColArray());
            configObject.put("insertRowArr", new JSONArray());
            configObject.put("vMap", IFUtils.list2JSONArray(vList));
            configObject.put("sMap", IFUtils.list2JSONArray(sList));
            //每个格子的值都保存到临时存储的config里；
            configObject.put("cacheCells", IFUtils.list2JSONArray(cacheEveryCellValueList));
        }
        array.put(configObject);
        dataObj.put("config", array);
        dataObj.put("parameters", "");
        dataObj.put("reportXML", IFUtils.getReportXML(sList, getCurPageIndex() - 1));

        return dataObj;
    }

    public String generateReportXML() {
        return IFUtils.getReportXML(sList, getCurPageIndex() - 1);
    }

    /**
     * 针对缓存的数据进行的提交
     */
    protected void submit() {
        if (IFAppConfig.isOffLine) {
            IFUITopMessager.topInfo(getContext(), notAvailableOfflineState, IFUIConstants.TEXT_COLOR_RED);
            makeSubmitClick();
        } else {
            // Only reportXML is replaced, with an empty report for the current page; the session
            // and cutPage come from whatever the verify step left in submitMap.
            submitMap.put("reportXML", IFUtils.getEmptyReportXml(getCurPageIndex() - 1));
            IFNetworkHelper.loadJSONArrayAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write", "submit_w_report", submitMap, new Callback<JSONArray>() {
                // Each response entry's fr_submitinfo decides its message and script event.
                // doAfterSubmit runs once if any entry succeeded, and afterwrite fires after every
                // loaded response. A failure without failinfo shows the filing-attributes message
                // instead of the generic failure.
                @Override
                public void load(JSONArray data) {
                    makeSubmitClick();
                    boolean succeeded = false;
                    for (int i = 0; i < data.length(); i++) {
                        String msg;
                        JSONObject submitObj = data.optJSONObject(i).optJSONObject("fr_submitinfo");
                        if (submitObj.optBoolean("success")) {
                            dirty = false;
                            // 不用弹框而是显示一条消息
                            msg = submissionSucceeded;
                            IFUITopMessager.topInfo(getContext(), msg, IFUIConstants.TEXT_COLOR_BLUE);
                            fireJSEvent("writesuccess");
                            succeeded = true;
                        } else {
                            if (IFStringUtils.isNotEmpty(submitObj.optString("failinfo"))) {
                                msg = submissionFailed;
                            } else {
                                msg = filingAttributesNotSet;
                            }
                            fireJSEvent("writefailure");
                            IFUITopMessager.topInfo(getContext(), msg, IFUIConstants.TEXT_COLOR_RED);
                        }
                    }
                    if (succeeded) {
                        doAfterSubmit();
                    }
                    fireJSEvent("afterwrite");
                }

                @Override
                public void loadFail() {
                    IFUITopMessager.topInfo(getContext(), submissionFailed, IFUIConstants.TEXT_COLOR_RED);
                    makeSubmitClick();
                }
            });
        }
    }


    /**
     * Work opened from temp storage first gets a fresh offline write session and imports the
     * snapshot into it; other work is verified directly on the current session.
     */
    public void verifyAndSubmitReport() {
        if (IFAppConfig.isOffLine) {
            IFUITopMessager.topInfo(getContext(), notAvailableOfflineState, IFUIConstants.TEXT_COLOR_RED);
            makeSubmitClick();
        } else {
            //申请到sessionID
            if (IFContextManager.isFromTempPage()) {
                IFTempStorageDataHelper.doGetOfflineWriteSession(entryId, new Callback<String>() {
                    @Override
                    public void load(String data) {
                        String session = IFTempStorageDataHelper.getSessionFromString(data);
                        if (IFStringUtils.isNotEmpty(session)) {
                            doImportData(session);
                        } else {
                            doLoadFailed();
                        }
                    }

                    @Override
                    public void loadFail() {
                        doLoadFailed();
                    }
                });
            } else {
                doWriteVerify();
            }
        }
    }

    /**
     * The snapshot is taken before importing, and its reportXML is reused for verification. The
     * verify response is judged by its last entry. On server success, the grid's own error text
     * can still block submit. On failure, the info array is flattened: quotes and brackets are
     * dropped and commas become newlines, so ["A","B"] shows as "A\nB". submit then runs with
     * tempSession in submitMap.
     */
    private void doImportData(String session) {
        try {
            final JSONObject jsonObject = generateTempData();
            final String tempSession = session;
            IFTempStorageDataHelper.doImportData(session, jsonObject, new Callback<String>() {
                @Override
                public void load(String data) {
                    submitMap.put("sessionID", tempSession);
                    submitMap.put("cutPage", "false");
                    submitMap.put("reportXML", jsonObject.optString("reportXML"));
                    IFTempStorageDataHelper.doVerifyData(submitMap, new Callback<JSONArray>() {
                        @Override
                        public void load(JSONArray data) {
                            if (data != null && data.length() > 0) {
                                JSONObject errObj = data.optJSONObject(data.length() - 1).optJSONObject("fr_verifyinfo");
                                if (errObj.optBoolean("success")) {
                                    String errors = grid.getErrorMsg();
                                    if (IFStringUtils.isNotEmpty(errors)) {
                                        makeSubmitClick();
                                        refreshUI();
                                        IFUIMessager.error(getContext(), contentsNotSuitable, errors);
                                    } else {
                                        submit();
                                    }
                                } else {
                                    makeSubmitClick();
                                    JSONArray errArr = errObj.optJSONArray("info");

                                    String ret = errArr.toString();
                                    ret = ret.replace("\"", "").replace("[", "");
                                    ret = ret.replace("]", "");
                                    String dealMsg = ret.replace(",", "\n");

                                    setCellError(data);
                                    refreshUI();
                                    IFUIMessager.error(getContext(), contentsNotSuitable, "\n" + dealMsg);

                                }
                            } else {
                                doLoadFailed();
                            }
                        }

                        @Override
                        public void loadFail() {
                            doLoadFailed();
                        }
                    });
                }

                @Override
                public void loadFail() {
                    doLoadFailed();
                }
            });
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
    }

    /**
     * checkSubmitData first empties vList and hands it to the grid. The request then uses the
     * current session and reportXML built from sList. A null or empty response counts as a failed
     * submission.
     */
    private void doWriteVerify() {
//1先验证,最后返回结果
        checkSubmitData();
        submitMap.put("sessionID", sessionID);
        submitMap.put("cutPage", "false");
        String reportXML = IFUtils.getReportXML(sList, getCurPageIndex() - 1);
        submitMap.put("reportXML", reportXML);
        IFNetworkHelper.loadJSONArrayAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write", "write_verify", submitMap, new Callback<JSONArray>() {
            @Override
            public void load(JSONArray data) {
                if (data != null && data.length() > 0) {
                    JSONObject errObj = data.optJSONObject(data.length() - 1).optJSONObject("fr_verifyinfo");
                    if (errObj.optBoolean("success")) {
                        String errors = grid.getErrorMsg();
                        if (IFStringUtils.isNotEmpty(errors)) {
                            makeSubmitClick();
                            refreshUI();
                            IFUIMessager.error(getContext(), contentsNotSuitable, errors);
                        } else {
                            submit();
                        }
                    } else {
                        makeSubmitClick();
                        JSONArray errArr = errObj.optJSONArray("info");

                        String ret = errArr.toString();
                        ret = ret.replace("\"", "").replace("[", "");
                        ret = ret.replace("]", "");
                        String dealMsg = ret.replace(",", "\n");

                        setCellError(data);
                        refreshUI();
                        IFUIMessager.error(getContext(), contentsNotSuitable, "\n" + dealMsg);

                    }
                } else {
                    IFUITopMessager.topInfo(getContext(), submissionFailed, IFUIConstants.TEXT_COLOR_RED);
                    makeSubmitClick();
                }
            }

            @Override
            public void loadFail() {
                //填报失败
                IFUITopMessager.topInfo(getContext(), submissionFailed, IFUIConstants.TEXT_COLOR_RED);
                makeSubmitClick();
            }
        });
    }

    private void doLoadFailed() {
        IFUITopMessager.topInfo(getContext(), submissionFailed, IFUIConstants.TEXT_COLOR_RED);
        makeSubmitClick();
    }


    public IFGrid getGrid() {
        return grid;
    }

    public IFAbstractGrid getFrozenGrid() {
        return frozenGrid;
    }

    public IFAbstractGrid getFrozenGridCol() {
        return frozenGridCol;
    }

    public IFAbstractGrid getFrozenGridRow() {
        return frozenGridRow;
    }

    public int getEntryinfoid() {
        return entryinfoid;
    }

    protected void setSheetName(String sheetName) {
        if (grid != null) {
            grid.setSheetName(sheetName);
        }
    }

    protected void setCellReportId() {
        if (grid != null) {
            grid.setReportId(uiTitle, entryinfoid);
        }
    }

    /**
     * unloadCheck feeds needSubmit; hasSubmitButton is only stored in this class.
     */
    protected void setSubmitParas(boolean unloadCheck, boolean hasSubmitButton) {
        this.unloadCheck = unloadCheck;
        this.hasSubmitButton = hasSubmitButton;
    }

    /**
     * 同步表格数据
     */
    private void syncData() {
        if (grid != null) {
            grid.syncData();
        }
    }

    public void initWidgetNames(String widgetName) {
        if (grid != null) {
            grid.initReportWidgetName(widgetName);
        }
    }


    /**
     * The share height is derived from twice the action bar's height. actionBar4Report is never
     * assigned in this class and must be non-null by the time this runs.
     */
    protected void doAnnotate(Context context) {
        if (mainBasePage == null) {
            return;
        }
        IFUIHelper.doShareScreen(IFUIHelper.getShareWidth(context, 0), IFUIHelper.getShareHeight(context, actionBar4Report.getHeight() * 2), context, mainBasePage);
    }

    /**
     * Runs the action of every listener whose eventName matches, in array order, so duplicate
     * entries all run.
     */
    public void fireJSEvent(String eventName) {
        if (reportListeners == null || reportListeners.length() <= 0) {
            return;
        }
        for (int i = 0; i < reportListeners.length(); i++) {
            JSONObject listener = reportListeners.optJSONObject(i);
            if (IFComparatorUtils.equals(eventName, listener.optString("eventName"))) {
                fireAction(listener.optString("action"));
            }
        }
    }

    public void fireAction(String action) {
        if (IFStringUtils.isEmpty(action)) {
            return;
        }

        String handlerStr = "(" + action + ")()";
        try {
            jsCx.evaluateString(parentScope, handlerStr, "new", 0, null);
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }

    /**
     * These lookups give null, or an empty array, while no grid exists.
     */
    public IFBaseWidget getWidgetByName(String widgetName) {
        return grid != null ? grid.getWidgetByName(widgetName) : null;
    }

    public IFBaseWidget getWidgetByCell(int row, int col) {
        return grid != null ? grid.getWidgetByCell(row, col) : null;
    }

    public IFBaseWidget[] getWidgetsByName(String widgetName) {
        return grid != null ? grid.getWidgetsByName(widgetName) : new IFBaseWidget[0];
    }

    /**
     * Runs the same check as doWriteVerify but never submits; success shows a message instead.
     * Whitespace-only grid errors count as none here, failures do not call makeSubmitClick, and a
     * failed request is silent.
     */
    public void verifyReport() {
        if (IFAppConfig.isOffLine) {
            IFUITopMessager.topInfo(getContext(), notAvailableOfflineState, IFUIConstants.TEXT_COLOR_RED);
        } else {
            checkSubmitData();
            submitMap.put("sessionID", sessionID);
            submitMap.put("cutPage", "false");
            final String reportXML = IFUtils.getReportXML(sList, getCurPageIndex() - 1);
            submitMap.put("reportXML", reportXML);
            IFNetworkHelper.loadJSONArrayAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write", "write_verify", submitMap, new Callback<JSONArray>() {
                @Override
                public void load(JSONArray data) {
                    if (data != null && data.length() > 0) {
                        JSONObject errObj = data.optJSONObject(data.length() - 1).optJSONObject("fr_verifyinfo");
                        if (errObj.optBoolean("success")) {
                            String errors = grid.getErrorMsg();
                            if (IFStringUtils.isNotBlank(errors)) {
                                grid.refreshUI();
                                IFUIMessager.error(getContext(), contentsNotSuitable, errors);
                            } else {
                                IFUITopMessager.topInfo(getContext(), verificationSucceeded, IFUIConstants.TEXT_COLOR_BLUE);
                            }
                        } else {
                            JSONArray errArr = errObj.optJSONArray("info");

                            String ret = errArr.toString();
                            ret = ret.replace("\"", "").replace("[", "");
                            ret = ret.replace("]", "");
                            String dealMsg = ret.replace(",", "\n");
                            setCellError(data);
                            IFUIMessager.error(getContext(), contentsNotSuitable, "\n" + dealMsg);
                        }
                    } else {
                        IFUITopMessager.topInfo(getContext(), submissionFailed, IFUIConstants.TEXT_COLOR_BLUE);
                    }

                }

                @Override
                public void loadFail() {

                }
            });
        }
    }

    /**
     * Exactly "success" clears the local edits. The callback always gets the raw text or the
     * failure. When offline, the callback is never called.
     */
    public void verifyAndWrite(final Callback<String> callback) {
        if (IFAppConfig.isOffLine) {
            IFUITopMessager.topInfo(getContext(), notAvailableOfflineState, IFUIConstants.TEXT_COLOR_RED);
        } else {
            checkSubmitData();
            submitMap.put("sessionID", sessionID);
            submitMap.put("cutPage", "false");
            final String reportXML = IFUtils.getReportXML(sList, getCurPageIndex() - 1);
            submitMap.put("reportXML", reportXML);
            IFNetworkHelper.loadTextString(IFBaseFSConfig.getCurrentUrl(), "fr_write", "save_w_content", submitMap, new Callback<String>() {
                @Override
                public void load(String data) {
                    if (IFComparatorUtils.equals(data, "success")) {
                        clearData();
                    }
                    if (callback != null) {
                        callback.load(data);
                    }
                }

                @Override
                public void loadFail() {
                    if (callback != null) {
                        callback.loadFail();
                    }
                }
            });
        }
    }

    /**
     * Submits without verifying first, so it uses whatever session and cutPage entries earlier
     * requests left in submitMap.
     */
    public void writeReport() {
        if (IFAppConfig.isOffLine) {
            IFUITopMessager.topInfo(getContext(), notAvailableOfflineState, IFUIConstants.TEXT_COLOR_RED);
        } else {
            submit();
        }
    }

    //刷新所有表格
    public void refreshUI() {
        if (grid != null) {
            grid.refreshUI();
        }
        if (frozenGrid != null) {
            frozenGrid.refreshUI();
        }
        if (frozenGridRow != null) {
            frozenGridRow.refreshUI();
        }
        if (frozenGridCol != null) {
            frozenGridCol.refreshUI();
        }
    }

    /**
     * Returns the flag worked out by initCanNotCountTotal.
     */
    public boolean isCutpage() {
        return isCanNotCountTotal;
    }

    /**
     * Only non-write modes can use HTML, and only when fitConfig sets isUseHTML.
     */
    public boolean isUseHtml5() {
        return (showType != IFReportShowType.WRITE) && fitConfig != null && fitConfig.optBoolean("isUseHTML");
    }

    /**
     * Drops the main views and the main grid, but leaves the frozen grids and column scroll view
     * referenced. Afterwards, methods guarded by a grid or mainBasePage null check do nothing.
     */
    public void release() {
        this.removeAllViews();
        if (mainBasePage != null) {
            mainBasePage.removeAllViews();
        }
        mainBasePage = null;
        horizontalScrollView = null;
        horizontalScrollView4FrozenRow = null;
        grid = null;
        frozenColLayout = null;
    }

    protected abstract void initActionBar(Context context);

    protected abstract void initWidget(Context context, org.mozilla.javascript.Context cx, Scriptable scope, String sessionID, IFHyperLinkDynamicHandler dynamicHandler);

    protected abstract boolean isOrientationPortrait();
}
