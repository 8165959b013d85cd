/*
 * Downloads a list of reports for offline use one at a time, saving each report's page JSON, chart
 * pages and parameter-widget data into the local cache. The work is a chain of asynchronous
 * requests. Each step takes an IFDownloadCallback and calls doWhenFinish to pass control to the
 * next page, chart, widget or report. Progress lives in static fields: loadCount indexes the next
 * report, and errorList collects the paths of reports that failed. Only one download can run at a
 * time, and allEndCallBack receives errorList once loadCount reaches the end of the list.
 */
package com.fr.android.app.offline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.base.IFUtils;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.ifbase.IFCacheDownCallBack;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.message.IFUITopMessager;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.parameter.utils.IFParaDataLoader;
import com.fr.android.report.IFColumnRow;
import com.fr.android.report.core.DynamicNumberList;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFTempDownUtils {
    /**
     * Report pages are numbered from 1. Page 1 is fetched on its own in cacheReportPagesSelfLoop,
     * and the remaining pages start from SECOND_PAGE.
     */
    public static final int FIRST_PAGE = 1;
    public static final int SECOND_PAGE = 2;
    /**
     * Passed to the widget data loaders as the dependence argument, so widget options are fetched
     * without any dependence values.
     */
    public static final String EMPTY_DEPENDENCE = "{}";
    /**
     * Upper bound passed to IFParaDataLoader.loadData4Write for non-tree widgets, so at most
     * entries 0 to 500 are requested per widget.
     */
    public static final int LIMIT_INDEX = 500;
    /**
     * First page index handed to sheetLoop for reports with more than one sheet.
     */
    public static final int START_INDEX = 1;

    /**
     * Set in doOneKeyDownload and, if still null, filled in lazily by isNetworkErrorWhenDownload
     * from the device context.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Report paths that failed during the current run. It is cleared only when a run starts with a
     * non-empty list, and it is handed to allEndCallBack when the run ends.
     */
    private static List<String> errorList = new ArrayList<String>();
    /**
     * Index of the next report to download. It is shared by all runs and reset to 0 when a run
     * completes or when cancelDownload is called.
     */
    private static int loadCount = 0;
    /**
     * Context of the latest doOneKeyDownload call, used later for messages and cache database
     * access.
     */
    private static Context configContext;
    private static IFCacheDownCallBack allEndCallBack = null;

    /**
     * 一键下载
     * @param context
     * @param tempNodeList 链接对应所有报表
     * @param allEndCallBack 结束下载的回调
     */
    public static void doOneKeyDownload(final Context context, final List<IFTempCacheReport> tempNodeList , IFCacheDownCallBack allEndCallBack) {
        // Both statics are overwritten on every call, so a second call made during a download
        // redirects the first run's completion callback.
        configContext = context;
        IFTempDownUtils.allEndCallBack = allEndCallBack;
        // An empty list only shows a toast, and allEndCallBack is never invoked in that case.
        if (tempNodeList.isEmpty()) {
            IFUIMessager.toast( context, IFInternationalUtil.getString(context, "fr_current_server_report"), 300);
        } else {
            // Runs after the server connection test. On success the report loop starts. Its
            // continuation calls downloadLoop again with itself, so one callback instance drives
            // every report in turn.
            final Callback<String> successCallback = new Callback<String>() {
                @Override
                public void load(String result) {
                    downloadLoop(tempNodeList, new IFDownloadCallback() {
                        @Override
                        public void doWhenFinish() {
                            downloadLoop(tempNodeList, this);
                        }
                    });
                }

                @Override
                public void loadFail() {
                    doWhenNetworkError(context);
                }
            };
            // Cleared before the network check, so a run that ends on a network error leaves an
            // empty errorList.
            errorList.clear();
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                // On mobile or other non-WiFi networks the user must confirm before the server
                // test runs. Cancelling only dismisses the dialog.
                if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                    IFUIMessager.operation(context,
                            IFInternationalUtil.getString(configContext, "fr_internet_connection_warning"),
                            IFInternationalUtil.getString(configContext, "fr_continue_download"),
                            IFInternationalUtil.getString(configContext, "fr_confirm"),
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    IFLoginInfo.testServerConnection(successCallback);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IFUIMessager.dismiss();
                                }
                            }
                    );

                } else {
                    IFLoginInfo.testServerConnection(successCallback);
                }
            } else {
                doWhenNetworkError(context);
            }
        }
    }

    /**
     * Handles one report per call. When loadCount reaches the list size it resets the counter and
     * reports errors. Otherwise it checks connectivity before taking the next node. Example with
     * three nodes: calls with loadCount 0, 1 and 2 download, and the fourth call completes the
     * run.
     */
    private static void downloadLoop(List<IFTempCacheReport> tempNodeList, IFDownloadCallback backListener) {
        // 判断缓存失败的报表是否为满足条件
        if (loadCount >= tempNodeList.size()) {  //判断是否缓存至最后一个报表
            // Reset before the callback so that a new run started from allEndCallBack begins at
            // the first report.
            loadCount = 0;
            if (allEndCallBack != null) {
                allEndCallBack.complete(errorList);  //执行一次下载的回调 给其传递errorList
            }
        } else if (isNetworkErrorWhenDownload()) {  //报表下载集合未缓存完成，判断此时当前的网络是否良好
            // On lost connectivity the current report is recorded as failed, loadCount is
            // advanced and the loop goes on to the next report.
            errorList.add(tempNodeList.get(loadCount++).getReportPath());  //不良好添加错误信息
            backListener.doWhenFinish();
        } else {   //既未缓存原表完成，且网络良好
            // loadCount is advanced before the asynchronous work starts, so the next downloadLoop
            // call picks the following report whether or not this one succeeds.
            IFTempCacheReport rNode = tempNodeList.get(loadCount++);
            if (rNode != null) {
                cacheReport(rNode, backListener);  //回到此函数，下载下一份报表
            }
        }
    }

    /**
     * Returns true when there is no active network or it is not available.
     */
    private static boolean isNetworkErrorWhenDownload() {
        // 下载时直接获取context
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) IFContextManager.getDeviceContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null || !activeNetwork.isAvailable();
    }

    private static void doWhenNetworkError(Context context) {
        IFUITopMessager.topInfo(context,
                IFInternationalUtil.getString(context, "fr_unable_download"),
                IFUIConstants.TEXT_COLOR_RED);
    }

    /**
     * Requests the report's entry JSON with the node's own parameters. On success it records a
     * temp-storage row for the node's cache name and caches the content JSON. It then chooses
     * among the parameter path, the multi-sheet path or the single-sheet page path. A failed or
     * exception-bearing response marks the report failed and moves on.
     */
    private static void cacheReport(final IFTempCacheReport node,
                                    final IFDownloadCallback backListener) {
        Callback<JSONObject> loadCallback = new Callback<JSONObject>() {
            @Override
            public void load(JSONObject jsonObject) {
                //判断输出内容源码是否含有异常信息
                if (loadHasException(jsonObject)) {
                    errorList.add(node.getReportPath());  //在循环下载报表中添加缓存错误的报表名
                    if (backListener != null) {
                        backListener.doWhenFinish();  //whenFinish（）函数又回到循环下载函数中，执行下次定义的回调函数
                    }
                } else {
                    IFCacheManager dbHandler = new IFCacheManager(configContext);
                    // Insert-or-update: if a temp storage entry with this cache name already
                    // exists for the current server, user and report path, it is overwritten.
                    // Otherwise a new one is inserted.
                    if (dbHandler.getTempStorageNames(configContext,
                            IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser(), node.getReportPath())
                            .contains(node.getCacheName())) {
                        dbHandler.updateTempStorage(configContext, node.getReportPath(), node.getCacheName(),
                                generateTempData());
                    } else {
                        dbHandler.insertTempStorageData(configContext, node.getCacheName(),
                                node.getReportPath(), node.getCacheName(), generateTempData());
                    }
                    // The database handle is closed before the asynchronous steps below, each of
                    // which opens its own IFCacheManager.
                    dbHandler.closeDB();
                    //离线下载保存数据
                    cacheContentJSON(node.getReportPath(), jsonObject);

                    //判断是否缓存参数
                    JSONArray parameters = jsonObject.optJSONArray("parameter");
                    // A non-empty "parameter" array means the default parameter values are first
                    // submitted to the server before any page is fetched.
                    if (parameters != null && parameters.length() > 0) {
                        applyDefaultReportParams(jsonObject, node, backListener);
                    } else {
                        JSONArray sheets = jsonObject.optJSONArray("sheets");
                        // Sheet-by-sheet caching is only used for more than one sheet. A single
                        // sheet, or no "sheets" array at all, goes through the plain page loop.
                        if (sheets != null && sheets.length() > 1) {
                            sheetLoop(START_INDEX, sheets, node, jsonObject, backListener);
                        } else {
                            cacheReportPagesSelfLoop(node, jsonObject, backListener);
                        }
                    }
                }
            }

            @Override
            public void loadFail() {
                doWhenLoadFailed(node);
                if (backListener != null) {
                    backListener.doWhenFinish();
                }
            }
        };
        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(),"",
                "", node.getParameters(),
                loadCallback);
    }

    /**
     * Builds the placeholder payload stored with a temp storage entry: empty cutPage and
     * parameters, a config array holding one empty object, and the report XML that IFUtils
     * produces for an empty list and index 0.
     */
    private static String generateTempData() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("cutPage", "");
            JSONArray config = new JSONArray();
            config.put(new JSONObject());
            jo.put("config", config);
            jo.put("parameters", "");
            jo.put("reportXML", IFUtils.getReportXML(new ArrayList(), 0));
        } catch (JSONException e) {}
        return jo.toString();
    }

    /**
     * A response counts as failed when it is null, has no keys, or carries a non-empty "exception"
     * string. Example: {"exception":""} passes, and {"exception":"x"} fails.
     */
    private static boolean loadHasException(JSONObject json) {
        boolean hasException;
        if (json == null || json.length() == 0) {
            hasException = true;
        } else {
            String exception = json.optString("exception");
            hasException = IFStringUtils.isNotEmpty(exception);
        }
        return hasException;
    }



    public static void cacheContentJSON(String reportPath, JSONObject jsonObject) {
        IFLoginInfo.cacheEntryInfoContentValueJSON(reportPath, jsonObject);
    }

    /**
     * Posts the report's default parameter values together with its session id to the fr_dialog /
     * parameters_d endpoint. The response text is ignored. Its only use is to proceed to page
     * caching with the original entry JSON, using the same sheet-count rule as cacheReport.
     */
    private static void applyDefaultReportParams(final JSONObject json,
                                                 final IFTempCacheReport node, final IFDownloadCallback callback) {
        String userSessionID = json.optString("sessionid");
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("__parameters__", getDefaultParams(json));
        extraParams.put("sessionID", userSessionID);
        Callback<String> request = new Callback<String>() {
            @Override
            public void load(String entityValue) {
                final JSONArray sheets = json.optJSONArray("sheets");
                if (sheets != null && sheets.length() > 1) {
                    sheetLoop(START_INDEX, sheets, node, json, callback);
                } else {
                    cacheReportPagesSelfLoop(node, json, callback);
                }
            }

            @Override
            public void loadFail() {
                doWhenLoadFailed(node);
                callback.doWhenFinish();
            }
        };
        String servletRequest = "fr_dialog";
        String action = "parameters_d";
        IFNetworkHelper.loadTextString(IFBaseFSConfig.getCurrentUrl(), servletRequest, action, extraParams,
                request);
    }

    /**
     * Collects each entry of the "parameters" array that has a "widget" object into a map from
     * widgetName to value, serialized as JSON. Example:
     * [{"widget":{"widgetName":"a","value":"1"}}] gives {"a":"1"}. A repeated name keeps the last
     * value, and missing input gives "{}".
     */
    private static String getDefaultParams(JSONObject json) {
        JSONObject retJO = new JSONObject();
        if (json != null && json.length() > 0) {
            JSONArray params = json.optJSONArray("parameters");
            if (params != null && params.length() > 0) {
                for (int i = 0;i < params.length();i ++) {
                    JSONObject tmp = params.optJSONObject(i);
                    if (tmp != null && tmp.length() > 0) {
                        JSONObject widget = tmp.optJSONObject("widget");
                        if(widget != null) {
                            try {
                                retJO.put(widget.optString("widgetName"), widget.optString("value"));

                            } catch (JSONException e) {
                                IFLogger.error(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return retJO.toString();
    }

    /**
     * Adds the path only if it is not already listed, so repeated failures of one report through
     * this method are recorded once.
     */
    private static void doWhenLoadFailed(IFTempCacheReport node) {
        if (errorList != null && !errorList.contains(node.getReportPath())) {
            errorList.add(node.getReportPath());
        }
    }

    /**
     * Fetches page 1 of a single-sheet report, caches it, then processes its charts and widgets.
     * When "sheetTotalPage" (default 1) is above 1, the remaining pages 2 to sheetTotalPage follow
     * through pageLoop. Otherwise page 1 is the last step for this report and finishes with
     * backListener.
     */
    private static void cacheReportPagesSelfLoop(final IFTempCacheReport node, final JSONObject json,
                                                 final IFDownloadCallback backListener) {
        String sessionId = json.optString("sessionid");
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("sessionID", sessionId);
        extraParams.put("pn", "1");
        Callback<JSONObject> loadCallback = new Callback<JSONObject>() {
            @Override
            public void load(JSONObject jsonObject) {
                //判断输出内容源码是否含有异常信息
                if (loadHasException(jsonObject)) {
                    errorList.add(node.getReportPath());
                    backListener.doWhenFinish();
                } else {
                    cacheReportPageJSON(FIRST_PAGE, node.getReportPath(), jsonObject);
                    int sheetTotalPage = jsonObject.optInt("sheetTotalPage", FIRST_PAGE);
                    // Since null is passed as the sheets argument, isUseToShowSheetName returns
                    // false here, so reportTotalPage is always set to the sheet's page count.
                    if (!isUseToShowSheetName(null, node)) {
                        try {
                            jsonObject.put("reportTotalPage", sheetTotalPage);
                        } catch (JSONException e) {
                        }
                    }
                    if (sheetTotalPage > FIRST_PAGE) {
                        analyseReportPageJSON(FIRST_PAGE, FIRST_PAGE, node, jsonObject, new IFDownloadCallback() {
                            @Override
                            public void doWhenFinish() {
                                pageLoop(SECOND_PAGE, sheetTotalPage, node, json, backListener);
                            }
                        });
                    } else {
                        analyseReportPageJSON(FIRST_PAGE, FIRST_PAGE, node, jsonObject, backListener);
                    }
                }
            }

            @Override
            public void loadFail() {
                doWhenLoadFailed(node);
                backListener.doWhenFinish();
            }
        };
        String op = getLoadOp();
        String cmd = getLoadCmd();
        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), op, cmd, extraParams, loadCallback);
    }


    /**
     * Operation name used for every report page request in this class.
     */
    protected static String getLoadOp() {
        return "fr_write";
    }

    /**
     * Command name paired with getLoadOp for report page requests.
     */
    protected static String getLoadCmd() {
        return "read_by_json";
    }

    /**
     * Starts the page chain at pageLoop with no sheets array, a fresh DynamicNumberList and
     * report_start_page fixed at FIRST_PAGE. Widget page offsets are therefore pageLoop - 1, which
     * is 0-based.
     */
    private static void pageLoop(int pageLoop, int totalPage, IFTempCacheReport node,
                                 JSONObject json, IFDownloadCallback backListener) {
        if (node == null || json == null) {
            backListener.doWhenFinish();
        } else {
            cacheReportPages(FIRST_PAGE, pageLoop, null, totalPage, node, json, new DynamicNumberList(
                    FIRST_PAGE), backListener);
        }
    }


    /**
     * Starts the multi-sheet page chain. The initial total is the sheet count, and it is replaced
     * after each page by the sum that sheetTotalPageList gives once sheet page counts are
     * recorded.
     */
    private static void sheetLoop(int pageLoop, JSONArray sheets, IFTempCacheReport node, JSONObject json, IFDownloadCallback backListener) {
        if (node == null || json == null) {
            backListener.doWhenFinish();
        } else {
            DynamicNumberList sheetTotalPageList = new DynamicNumberList(FIRST_PAGE);
            cacheReportPages(FIRST_PAGE, pageLoop, sheets, sheets.length(), node, json, sheetTotalPageList, backListener);
        }
    }


    /**
     * With sheets, the sheet index is the one sheetTotalPageList.getValueIndex returns for
     * pageLoop - 1. Without sheets, the report is treated as sheet 0.
     */
    private static int getReportSheetIndex(int pageLoop, JSONArray sheets, IFTempCacheReport node, DynamicNumberList sheetTotalPageList) {
        return isUseToShowSheetName(sheets, node) ? sheetTotalPageList.getValueIndex(pageLoop - 1) : 0;
    }

    /**
     * The node argument is unused. The result is true only for a non-null, non-empty sheets array.
     */
    private static boolean isUseToShowSheetName(JSONArray sheets, IFTempCacheReport node) {
        return sheets != null && sheets.length() > 0;
    }

    /**
     * With sheets, converts the report-wide page number into a page number within its sheet by
     * subtracting getRangeValue(0, sheetIndex). Without sheets, the page number is used unchanged.
     * Example without sheets: pageLoop 3 gives pn "3" and reportIndex "0".
     */
    private static int getPageIndexInSheet(int pageLoop, JSONArray sheets, IFTempCacheReport node, DynamicNumberList sheetTotalPageList) {
        return isUseToShowSheetName(sheets, node) ? pageLoop - sheetTotalPageList.getRangeValue(0,
                getReportSheetIndex(pageLoop, sheets, node, sheetTotalPageList)) : pageLoop;
    }


    //缓存报表页面
    private static void cacheReportPages(final int report_start_page, final int pageLoop, final JSONArray sheets, final int totalPage, final IFTempCacheReport node, final JSONObject json, final DynamicNumberList sheetTotalPageList, final IFDownloadCallback backListener) {
        // The chain ends when pageLoop passes the total. This also covers a chain started at page
        // 2 for a report that has only one page.
        if (pageLoop > totalPage) {
            backListener.doWhenFinish();
        } else {
            final int excelViewReportIndex = getReportSheetIndex(pageLoop, sheets, node, sheetTotalPageList);
            int conditionNumberInSheet = getPageIndexInSheet(pageLoop, sheets, node, sheetTotalPageList);
            String userSessionID = json.optString("sessionid");
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("sessionID", userSessionID);
            // pn is the page within the sheet and reportIndex selects the sheet. Both are sent as
            // decimal strings.
            extraParams.put("pn", conditionNumberInSheet + "");
            extraParams.put("reportIndex", excelViewReportIndex + "");
            Callback<JSONObject> loadCallback = new Callback<JSONObject>() {
                @Override
                public void load(JSONObject jsonObject) {
                    if (loadHasException(jsonObject)) {
                        doWhenLoadFailed(node);
                        backListener.doWhenFinish();
                        return;
                    }
                    if (jsonObject != null) {
                        cacheReportPageJSON(pageLoop, node.getReportPath(), jsonObject);
                    }
                    if (sheets != null && sheets.length() > 0) {
                        // Records this sheet's page count, so later pages compute the report total
                        // from the actual sheet sizes rather than the initial sheet count.
                        int sheetTotalPage = jsonObject.optInt("sheetTotalPage", FIRST_PAGE);
                        sheetTotalPageList.set(excelViewReportIndex, sheetTotalPage);
                    }
                    int reportTotalPage = isUseToShowSheetName(sheets, node) ? sheetTotalPageList.getRangeValue(0, sheets.length()) : totalPage;
                    // On the last page the outer listener is passed straight to the analysis step.
                    // Otherwise analysis continues with the next page. Example without sheets and
                    // total 3, starting at page 2: page 2 chains to page 3, and page 3 finishes
                    // the report.
                    if (pageLoop == reportTotalPage) {
                        analyseReportPageJSON(report_start_page, pageLoop, node, jsonObject, backListener);
                    } else {
                        analyseReportPageJSON(report_start_page, pageLoop, node, jsonObject, new IFDownloadCallback() {
                            @Override
                            public void doWhenFinish() {
                                // The recomputed reportTotalPage becomes the new totalPage, so the
                                // stop test at the top uses the latest total.
                                cacheReportPages(report_start_page, pageLoop + 1, sheets, reportTotalPage, node, json, sheetTotalPageList, backListener);
                            }
                        });
                    }
                }

                @Override
                public void loadFail() {
                    doWhenLoadFailed(node);
                    backListener.doWhenFinish();
                }
            };
            String op = getLoadOp();
            String cmd = getLoadCmd();
            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), op, cmd, extraParams, loadCallback);
        }
    }


    /**
     * Processes one cached page: its charts first (if any), then the widgets that need cached
     * data. Control then passes to backListener.
     */
    private static void analyseReportPageJSON(final int report_start_page,
                                              final int pageLoop, final IFTempCacheReport node, final JSONObject json,
                                              final IFDownloadCallback backListener) {
        if (node == null || json == null) {
            backListener.doWhenFinish();
        } else {
            // A successful response with no "charts" array is treated as coming from a server too
            // old for offline download.
            if (shouldNeedNewJar(json)) {
                // backListener is not called on this branch, so no further pages or reports are
                // requested after the message.
                showNewJarInfo();
            } else {
                JSONArray charts = json.optJSONArray("charts");
                int count = charts == null ? 0 : charts.length();
                if (count > 0) {  //如果有图表组件
                    cacheChart(0, node, charts, new IFDownloadCallback() {
                        @Override
                        public void doWhenFinish() {
                            analyseReportPageJSON4Widgets(report_start_page, pageLoop, node, json,
                                    backListener);
                        }
                    });
                } else {
                    analyseReportPageJSON4Widgets(report_start_page, pageLoop, node, json, backListener);
                }
            }
        }
    }

    /**
     * Resets the report counter through cancelDownload and then shows the red low-server-version
     * message, looked up by resource id from configContext.
     */
    private static void showNewJarInfo() {
        cancelDownload();
        String msg = configContext.getString(IFResourceUtil.getStringId(configContext, "fr_server_version_low"));
        IFUITopMessager.topInfo(configContext, msg, IFUIConstants.TEXT_COLOR_RED);
    }

    /**
     * Only resets loadCount and shows the blue "download canceled" message. It reads
     * configContext, which doOneKeyDownload sets.
     */
    public static void cancelDownload() {
        loadCount = 0;
        IFUITopMessager.topInfo(configContext,
                IFInternationalUtil.getString(configContext, "fr_download_update_canceled"),
                IFUIConstants.TEXT_COLOR_BLUE);
    }

    /**
     * True only for a response that passes loadHasException yet lacks a "charts" array.
     */
    private static boolean shouldNeedNewJar(JSONObject json) {
        return !loadHasException(json) && json.optJSONArray("charts") == null;
    }

    /**
     * Widgets listed in "needcaches" get their option data cached using the page's "sessionID". A
     * page without such widgets finishes immediately.
     */
    private static void analyseReportPageJSON4Widgets(final int report_start_page, final int pageLoop, final IFTempCacheReport node, final JSONObject json, final IFDownloadCallback backListener) {
        if (node == null || json == null) {
            backListener.doWhenFinish();
        } else {
            JSONArray widgets = json.optJSONArray("needcaches");
            int needCaches = widgets == null ? 0 : widgets.length();
            if (needCaches > 0) {
                String sessionID = json.optString("sessionID");
                cacheWidgetData(report_start_page, 0, sessionID, node, widgets, pageLoop, backListener);
            } else {
                backListener.doWhenFinish();
            }
        }
    }

    /**
     * Loads the option data of the widget at conditionLoop, saves it, and moves on through
     * doWhenReturnWidgetData. A missing entry or an empty "location" ends the widget pass for this
     * page. A failed load marks the report failed and finishes.
     */
    private static void cacheWidgetData(final int report_start_page,
                                        final int conditionLoop, final String sessionID, final IFTempCacheReport node, final JSONArray widgets, final int pageLoop, final IFDownloadCallback backListener) {
        JSONObject condition = widgets.optJSONObject(conditionLoop);
        if (condition == null) {
            backListener.doWhenFinish();
        } else {
            String location = condition.optString("location");
            if (IFStringUtils.isEmpty(location)) {
                backListener.doWhenFinish();
            } else {
                final String entryId = node.getReportPath();
                // The cell location string is split into the column and row that identify the
                // widget, both for the server request and for the database key.
                final int col = IFColumnRow.colFromString(location);
                final int row = IFColumnRow.rowFromString(location);
                // Tree-type widgets are loaded node-wise. Other widgets get a flat list limited to
                // LIMIT_INDEX entries. Both are keyed by the 0-based page offset pageLoop -
                // report_start_page.
                if (IFParaWidgetEditorFactory.hasTreeTypeData(condition.optString("type"))) {
                    IFParaDataLoader.autoLoadNode4Write(IFBaseFSConfig.getCurrentUrl(), sessionID, EMPTY_DEPENDENCE,
                            col, row, pageLoop - report_start_page, new Callback<JSONArray>() {
                                @Override
                                public void load(JSONArray array) {
                                    saveWidgetData2DB(entryId, pageLoop - report_start_page, col, row, array);
                                    doWhenReturnWidgetData(report_start_page, conditionLoop, sessionID, node, widgets, pageLoop, backListener);
                                }

                                @Override
                                public void loadFail() {
                                    doWhenLoadFailed(node);
                                    backListener.doWhenFinish();
                                }
                            });
                } else {
                    IFParaDataLoader.loadData4Write(IFBaseFSConfig.getCurrentUrl(), sessionID,
                            EMPTY_DEPENDENCE, 0, LIMIT_INDEX, col, row, pageLoop - report_start_page, new Callback<JSONArray>() {
                                @Override
                                public void load(JSONArray array) {
                                    saveWidgetData2DB(entryId, pageLoop - report_start_page, col, row, array);
                                    doWhenReturnWidgetData(report_start_page, conditionLoop, sessionID, node, widgets, pageLoop, backListener);
                                }

                                @Override
                                public void loadFail() {
                                    doWhenLoadFailed(node);
                                    backListener.doWhenFinish();
                                }
                            });
                }
            }
        }
    }

    /**
     * Stores a widget's option array under the report's entry id, cell and page. The row is
     * inserted when no data is stored yet and updated otherwise, and the database is closed
     * afterwards.
     */
    public static void saveWidgetData2DB(String reportPath, int pageLoop, int col,
                                         int row, JSONArray array) {
        Context context = IFContextManager.getDeviceContext();
        IFCacheManager dbHandler = new IFCacheManager(context);
        int entryInfoId = IFLoginInfo.getEntryInfoIdInTable(reportPath);
        String db_data = dbHandler.getWidgetData(context, entryInfoId, col, row, pageLoop);
        if (IFStringUtils.isEmpty(db_data)) {
            dbHandler.insertWidgetData(context, entryInfoId, col, row, pageLoop, array.toString());
        } else {
            dbHandler.updateWidgetData(context, entryInfoId, col, row, pageLoop, array.toString());
        }
        dbHandler.closeDB();
    }

    /**
     * Finishes after the last widget index. Otherwise it recurses to the next widget. Example with
     * 3 widgets: indices 0 and 1 continue, and index 2 finishes.
     */
    private static void doWhenReturnWidgetData(final int report_start_page, final int conditionLoop, final String sessionID, final IFTempCacheReport node, final JSONArray widgets, final int pageLoop, final IFDownloadCallback backListener) {
        if (conditionLoop == widgets.length() - 1) {
            backListener.doWhenFinish();
        } else {
            cacheWidgetData(report_start_page, conditionLoop + 1, sessionID, node, widgets, pageLoop, backListener);
        }
    }

    /**
     * Every page is cached under its page number. Page 1 is additionally saved as the entry's show
     * value.
     */
    public static void cacheReportPageJSON(int pageLoop, String entryId, JSONObject jsonObject) {
        if(pageLoop == FIRST_PAGE) {
            IFLoginInfo.cacheEntryInfoShowValueJSON(entryId, jsonObject);
        }
        IFLoginInfo.cacheReportPageNumberJSON(entryId, pageLoop, jsonObject);
    }

    /**
     * Walks the charts array one chart at a time, caching all pages listed in each chart's
     * "items". The chart's "value" object is used when present, and otherwise the entry itself.
     * Past the last index optJSONObject returns null, which finishes the pass.
     */
    private static void cacheChart(final int conditionLoop,
                                   final IFTempCacheReport node, final JSONArray charts, final IFDownloadCallback backListener) {
        JSONObject chart = charts.optJSONObject(conditionLoop);
        if (chart == null) {
            backListener.doWhenFinish();
        } else {
            chart = chart.optJSONObject("value");
            if (chart == null) {
                chart = charts.optJSONObject(conditionLoop);
            }
            final String entryId = node.getReportPath();
            final JSONArray pageCollection = chart.optJSONArray("items");
            final int pageCount = pageCollection == null ? 0 : pageCollection.length();// "items"为null的话也没有关系
            // A chart with no "items" is skipped and the pass moves on to the next chart.
            if (pageCount != 0) {
                final String chartName = chart.optString("chartpainter_id_web_change_selected");
                if (pageCount > 0) {
                    // For the last chart the outer listener goes directly to the page loop, so the
                    // pass finishes after its final page.
                    if (conditionLoop == charts.length() - 1) {
                        cacheChartPage(0, entryId, chartName, node, pageCollection, backListener);
                    } else {
                        cacheChartPage(0, entryId, chartName, node, pageCollection, new IFDownloadCallback() {
                            @Override
                            public void doWhenFinish() {
                                cacheChart(conditionLoop + 1, node, charts, backListener);
                            }
                        });
                    }
                } else {
                    if (conditionLoop == charts.length() - 1) {
                        backListener.doWhenFinish();
                    } else {
                        cacheChart(conditionLoop + 1, node, charts, backListener);
                    }
                }
            } else {
                cacheChart(conditionLoop + 1, node, charts, backListener);
            }
        }
    }

    /**
     * Fetches chart page pageLoop from the current URL plus the page's "url" value, using the
     * chart / writer_out_html request. It saves the page and continues until the last index of
     * pageCollection.
     */
    private static void cacheChartPage(final int pageLoop, final String entryId, final String chartName, final IFTempCacheReport node, final JSONArray pageCollection, final IFDownloadCallback backListener) {
        JSONObject page = pageCollection.optJSONObject(pageLoop);
        if (page == null) {
            backListener.doWhenFinish();
            return;
        }
        String pageNode = page.optString("url");
        Callback<JSONObject> loadCallback = new Callback<JSONObject>() {
            @Override
            public void load(JSONObject jsonObject) {
                //判断输出内容源码是否含有异常信息
                if (loadHasException(jsonObject)) {
                    doWhenLoadFailed(node);
                    backListener.doWhenFinish();
                } else {
                    if (jsonObject != null) {
                        cacheChartPageJSON(entryId, chartName, pageLoop, jsonObject);
                    }
                    // After the last item the listener is called. Earlier items recurse to the
                    // next index. Example with 2 items: index 0 continues and index 1 finishes.
                    if (pageLoop == pageCollection.length() - 1) {
                        backListener.doWhenFinish();
                    } else {
                        cacheChartPage(pageLoop + 1, entryId, chartName, node, pageCollection, backListener);
                    }
                }
            }

            @Override
            public void loadFail() {
                doWhenLoadFailed(node);
                backListener.doWhenFinish();
            }
        };
        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl() + pageNode, "chart",
                "writer_out_html", null, loadCallback);
    }

    /**
     * Saves one chart page under the report's entry id, chart name and 0-based page index, and
     * then closes the database.
     */
    public static void cacheChartPageJSON(String entryId, String chartName, int pageLoop, JSONObject page) {
        IFCacheManager dbHandler = new IFCacheManager(IFContextManager.getDeviceContext());
        dbHandler.cacheEntryInfoChart(IFLoginInfo.getEntryInfoIdInTable(entryId), chartName, pageLoop, page);
        dbHandler.closeDB();
    }

    /**
     * Continuation passed between the asynchronous steps. A step calls doWhenFinish to hand
     * control to the next page, chart, widget or report.
     */
    private interface IFDownloadCallback {
        void doWhenFinish();
    }

}
