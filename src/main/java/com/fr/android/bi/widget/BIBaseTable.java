/*
 * Base for table widgets: loads table data from the widget cache or from the server and shows it
 * in an IFBITableView, with an optional title bar for paging. On first build, a cached result for
 * this context and widget name is shown directly. Without one, real-time reports ask the server to
 * update the cube and fetch in the load callback, while other reports fetch at once. Linkage,
 * parameter filters and dimension changes work by editing widgetOptions or the filter field and
 * then fetching again, because every fetch sends the live widgetOptions. Paging changes
 * currentPage and fetches.
 */
package com.fr.android.bi.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.bi.model.IFBIFormTitleBar;
import com.fr.android.bi.model.IFBIWidgetDataModel;
import com.fr.android.bi.utils.IFBIWidgetCacheManager;
import com.fr.android.bi.widget.table.model.IFBITableData;
import com.fr.android.bi.widget.table.view.IFBITableView;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFJSONHelper4BI;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public abstract class BIBaseTable extends BIBaseWidget implements Callback<JSONObject>{
    /** @Fields TAG : 标签 */
    private static final String TAG = "BIBaseTable";
    // 第几页
    protected int currentPage;
    // 总共多少页,标题栏显示的时候使用
    protected int totalPage;
    protected JSONObject dimensions; // 加载时候的dimensions
    protected JSONObject view; // 加载时候的view
    protected JSONObject sort;
    protected JSONArray drillFilter;
    protected JSONObject filter;
    protected boolean showNum;

    protected IFBITableView tableView;
    protected IFBITableData tableData;
    protected IFBIFormTitleBar titleBar;

    // 联动关系
    private HashMap<String, JSONObject> relations;

    /**服务器配置 当前报表是否为实时报表*/
    private boolean isRealTime;
    /** 当前报表的tableId，实时报表中使用的这个*/
    private String tableId;
    /**是否首次加载*/
    protected boolean firstLoad;

    public BIBaseTable(Context context, org.mozilla.javascript.Context jsCx,
                       Scriptable scope, JSONObject widgetOptions,
                       String tplname, int showWidth, int showHeight, int level,
                       boolean enabled) {
        super(context, jsCx, scope, widgetOptions, tplname, showWidth,
                showHeight, level, enabled);
        JSONObject data;
        // The cache key is the context's toString plus widgetName, the same pair fetchData stores
        // under, so a table rebuilt in the same context shows its last result without a request.
        data = IFBIWidgetCacheManager.getInstance().getTableCache(getContext().toString(),widgetName);
        firstLoad = true;
        setIsRealTime(widgetOptions.optBoolean("isRealTime"));
        setTableId(widgetOptions);
        if(data != null){
            // applyLoadFilter runs first so that widgetOptions carries the loaded dimensions, view
            // and sort before loadData hands it to tableData.
            applyLoadFilter();
            loadData(data);
        } else {
            checkNeedUpdateCube();
        }
    }

    /**
     * This table is the updateCube callback, so for real-time reports the fetch happens in load
     * once the cube update succeeds.
     */
    private void checkNeedUpdateCube() {
        if(isRealTime){
            //请求更新cube
            IFNetworkHelper.updateCube(IFContextManager.bisessionID, tableId, getContext(), this);
        } else {
            fetchData();
        }
    }

    /**
     * Factory hook so subclasses can supply their own IFBITableData; initData calls it with
     * widgetOptions.
     */
    protected  IFBITableData createTableData(JSONObject options){
        return new IFBITableData(options);
    }
    @Override
    protected void initData() {
        tableData = createTableData(widgetOptions);
        tableData.setTableWidth(showWidth);
        currentPage = 1;
        widgetName = widgetOptions.optString("name");

        widgetTitle = new JSONObject();
        try {
            widgetTitle.put("value", widgetName);
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }

        JSONObject setting = widgetOptions.optJSONObject("settings");
        showTitle = setting.optBoolean("show_name", true);
        showNum = setting.optBoolean("show_number", false);
        // 传来的JSON 没有filter字段则需要自己创建filter
        if (!widgetOptions.has("filter")) {
            JSONObject filter = new JSONObject();
            try {
                filter.put("filter_type", 80);
                filter.put("filter_value", new JSONArray());
                widgetOptions.put("filter", filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The field refers to the object inside widgetOptions, whether it came from the server or
        // is the default filter_type 80 with an empty filter_value array. Items appended to the
        // field later are therefore sent by fetchData.
        filter =  widgetOptions.optJSONObject("filter");

        relations = new HashMap<>();
    }

    /**
     * 参数data为widget 加载成功之后返回的tableData
     * @param data：加载数据data对象
     */
    protected void loadData(JSONObject data) {
        // A response with an error key leaves the shown table as it was. Otherwise tableData
        // receives the current widgetOptions before the data, and then the view reloads.
        if (data.opt("error") == null) {
            tableData.refreshOptions(widgetOptions);
            tableData.setData(data);
            tableView.reloadData();
        }
    }

    @Override
    protected boolean shouldShowTitleLayout() {
        return true;
    }

    @Override
    protected void initTitleLayout(Context context, View view,
                                   JSONObject widgetTitle) {
        LinearLayout back = new LinearLayout(context);
        back.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        back.setLayoutParams(param);
        // 判断pad or phone 和横竖屏
        LinearLayout titleLayer = new LinearLayout(context);
        if (IFContextManager.isPad()
                || IFDeviceUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams titleLayoutParams = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleLayer.setLayoutParams(titleLayoutParams);
        } else {
            ViewGroup.LayoutParams titleLayoutParams = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
                    IFDeviceUtils.getScreenWidth(getContext()),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            titleLayer.setLayoutParams(titleLayoutParams);
        }
        // 是否要显示标题
        if (showTitle) {
            // The title bar is 30 dp high, the same 30 dp that getContainerHeight subtracts when
            // showTitle is set, and a 2 px line below it separates it from the table.
            titleBar = new IFBIFormTitleBar(context,
                    new IFBIWidgetDataModel(widgetOptions),
                    true,
                    widgetName,
                    totalPage);
            titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 30f)));
            titleLayer.addView(titleBar);
            back.addView(titleLayer);

            LinearLayout gapView = new LinearLayout(context);
            int height = 2;
            ViewGroup.LayoutParams gapViewParams = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            gapView.setLayoutParams(gapViewParams);
            gapView.setBackgroundColor(IFUIConstants.COLOR_GAP_LINE);
            back.addView(gapView);
            // The first listener goes back a page and the second goes forward.
            titleBar.setPageClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    gotoPreviousPage();
                }
            }, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    gotoNextPage();
                }
            });
        }
        // Without a title, back holds only view, but it is still added to this widget.
        back.addView(view);
        addView(back);
    }

    /**
     * Keeps currentPage within 1 to totalPage and only shows a toast at either end. titleBar is
     * used unchecked because these are called from its page listeners, which exist only when it
     * does.
     */
    protected void gotoPreviousPage() {
        if(this.currentPage > 1) {
            this.currentPage--;
            fetchData();
            titleBar.refreshPageNum(currentPage, totalPage);
        } else {
            IFUIMessager.toast(getContext(), IFInternationalUtil.getString(getContext(), "fr_page_first"), 300);
        }
    }

    protected void gotoNextPage() {
        if(this.currentPage < this.totalPage) {
            this.currentPage++;
            fetchData();
            titleBar.refreshPageNum(currentPage, totalPage);
        } else {
            IFUIMessager.toast(getContext(), IFInternationalUtil.getString(getContext(), "fr_page_last"), 300);
        }
    }

    /**
     * No range check is done here. The page number shown is refreshed only when a title bar
     * exists, since doFilterParameter calls this whether or not the title is shown.
     */
    protected void gotoPage(int page) {
        this.currentPage = page;
        if (titleBar != null) {
            titleBar.refreshPageNum(currentPage, totalPage);
        }
        fetchData();
    }

    /**
     * Sends the whole widget config, with current dimensions, view and sort, plus the session ID.
     * A non-null response without "error" is cached before it is shown; a failure only shows a
     * message and leaves the old data in place.
     */
    protected void fetchData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("widget", getConfig().toString());
        params.put("sessionID", IFContextManager.bisessionID);
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(IFLoginInfo
                        .getInstance(getContext()).getServerUrl(),
                "fr_bi_dezi", "widget_setting", params, new Callback<JSONObject>() {

                    @Override
                    public void load(JSONObject obj) {
                        if (obj != null) {
                            if (obj.opt("error") == null) {
                                IFBIWidgetCacheManager.getInstance().cacheTableData(getContext().toString(),widgetName,obj);
                            }
                            loadData(obj);
                        }
                    }

                    @Override
                    public void loadFail() {
                        String message = IFInternationalUtil.getString(
                                getContext(), "fr_data_loading_failed");
                        IFUIMessager.toast(getContext(), message, 1000);
                    }

                }, getContext());
    }

    @Override
    protected void initView() {
        int padding = IFHelper.dip2px(getContext(), 4f);
        tableView = new IFBITableView(getContext());
        container.setPadding(padding, padding, padding, padding);
        container.addView(tableView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (tableData != null) {
            tableView.setDataSource(tableData);
        }
    }

    @Override
    protected boolean canHasTitle() {
        return true;
    }

    /**
     * Returns the live widgetOptions, not a copy, so whatever a caller changes becomes part of the
     * widget's configuration.
     */
    protected JSONObject getConfig() {
       // 设置dimensions 和 view
        applyLoadFilter();
        return widgetOptions;
    }

    /**
     * dimensions and view are written only as a pair, and sort on its own; fields that are null
     * leave what widgetOptions already holds.
     */
    protected void applyLoadFilter() {
        try {
            if(dimensions != null && view != null) {
                this.widgetOptions.put("dimensions", dimensions);
                this.widgetOptions.put("view", view);
            }
            if(this.sort != null) {
                 this.widgetOptions.put("sort", sort);
            }
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
    }

    @Override
    public JSONObject getRelateOptions(String widgetName, String value) {
        return null;
    }

    @Override
    public void doCateDrillUp(JSONObject drillInfo) {
        // table 暂无钻取接口
    }

    @Override
    public void doCateDrillDown(JSONObject drillInfo, JSONObject value) {
        // table 暂无钻取接口
    }

    @Override
    public void doSeriesDrillUp(JSONObject drillInfo) {
        // table 暂无钻取接口
    }

    @Override
    public void doSeriesDrillDown(JSONObject drillInfo, JSONObject value) {
        // table 暂无钻取接口
    }

    /**
     * Marks the title bar as having an unseen linkage, rebuilds the filter from every related
     * widget's entries, fetches once, then restores the field.
     */
    @Override
    public void doRelate(JSONObject obj) {
        if (titleBar != null) {
            titleBar.setHasLinkage(true);
            titleBar.setVisited(false);
        }
        try {
            // relations holds one entry per related widget name, and every call appends the items
            // of each entry. Because the field put back first carries none of them, with widgets A
            // and B related the second call sends A's and B's items once each.
            IFJSONHelper4BI.updateRelateMap(relations, obj);
            if (!filter.has("filter_value")) {
                JSONObject filter = new JSONObject();
                filter.put("filter_type", 80);
                filter.put("filter_value", new JSONArray());
                widgetOptions.put("filter", filter);
                this.filter = widgetOptions.optJSONObject("filter");
            }
            // Snapshot taken before the linkage entries are appended. The field (the filter
            // without linkages) goes back into widgetOptions, so the entries appended below are
            // the ones sent, and they stay there for paging until the next linkage.
            String copyFilter = filter.toString();
            widgetOptions.put("filter", filter);
            Set<String> widgetNames = relations.keySet();
            for (String name : widgetNames) {
                JSONArray relates = relations.get(name).optJSONArray("filter_value");
                // A related entry without filter_value contributes this call's obj as its single
                // item.
                if (relates == null) {
                    relates = new JSONArray().put(0, obj);
                }
                for (int i = 0; i < relates.length(); i++) {
                    this.filter.optJSONArray("filter_value").put(relates.optJSONObject(i));
                }
            }
            fetchData();
            filter = new JSONObject(copyFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doFilterParameter(JSONObject filter) {
        try {
            IFJSONHelper4BI.dealNoDimensionsFilterResult(filter, widgetOptions);
            this.filter = filter;
        } catch (Exception e){
            e.printStackTrace();
        }
        gotoPage(1);
    }

    @Override
    public void doFilterDimensions(JSONObject dimensions, JSONObject view, JSONObject sort) {
        try {
            widgetOptions.put("dimensions", dimensions);
            widgetOptions.put("view", view);
            widgetOptions.put("sort", sort);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        fetchData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && titleBar != null) {
            if (!titleBar.isVisited()) {
                titleBar.setHasLinkage(false);
                titleBar.setVisited(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showDrillMessage(String message) {
        // table 暂无钻取接口
    }

    /**
     *
     * @param ifRealTime 是否是实时报表
     */
    private void setIsRealTime(boolean ifRealTime) {
        this.isRealTime = ifRealTime;
    }

    /**
     *
     * @return 是否是实时报表
     */
    public boolean getIsRealTime() {
        return this.isRealTime;
    }

    private void setTableId(JSONObject widget) {
        this.tableId = IFJSONHelper4BI.getTableId(widget);
    }

    @Override
    public void load(JSONObject obj) {
        // 更新cube成功的回调 开始查询数据
        fetchData();
    }
}
