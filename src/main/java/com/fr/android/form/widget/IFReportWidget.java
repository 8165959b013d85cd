/*
 * Shows a paged report inside a form. preToloadRender reads sizing, fit and toolbar settings from
 * the widget attributes, and loadWidgetRender then fetches page 1, either from the local cache
 * when offline or through an async load_content_mobile request. loadReportUI adds the toolbar,
 * background and fit settings to each page's JSON before handing it to the inherited
 * initView4WidgetWhenLoadEnd. createRenderer builds a fresh IFReportUI4ReportWidget sized by
 * either the pad math or the phone math. The pager buttons, parameter reloads and hyperlinks all
 * request a page for this session and widget, and store the reply in the cache keyed by entry,
 * widget name and page index.
 */
package com.fr.android.form.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFNodeType;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.report.IFReportUI4ReportWidget;
import com.fr.android.report.IFWidgetGrid;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.Callback;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitLayoutParams;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFMotionEventHelper;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Always answers true to isReport and canHasTitle. When the toolbar is on, the title bar also
 * holds the pager controls.
 */
public class IFReportWidget extends IFWidget implements Callback<JSONObject> {

    /**
     * Read from "showToolbar". When true it forces the title bar to show, adds the pager to it,
     * and is copied into every page's JSON.
     */
    private boolean showToolBar;
    /**
     * Copied unchanged into every loaded page's JSON so the report UI can draw it.
     */
    private JSONObject widgetBackground;
    /**
     * Rebuilt by createRenderer on each load. The pager reads the current and total page counts
     * from it.
     */
    private IFReportUI4ReportWidget reportUI;
    /**
     * A 1-based page number changed only by reloadWithPageIndex. Parameter reloads, hyperlinks and
     * offline reloads all ask for this page.
     */
    private int currentPageIndex = 1;

    /**
     * 如果不是layout布局内嵌参数栏的话，layout的高和报表的高是一致的，当参数栏在内部的时候，如果布局高度小于报表的高度，那么就会
     * 出现报表显示不全的情况
     */
    private transient int coreParamfitX;
    /**
     * Passed unchanged as the first two values of every CoreFitLayoutParams this widget sets.
     */
    private transient int coreParamfitY;
    /**
     * Holds "horFit" and "verFit". It is replaced by the page's "fitConfig" when the page has one,
     * and is otherwise written into the page.
     */
    private JSONObject fitConfig;
    /**
     * When true, the phone layout caps the visible height at maxHeightPercent4Phone of the form
     * height.
     */
    private boolean isMaxHeightLimit4Phone;
    /**
     * Defaults to 0.75, so with a 1600px form the cap is 1200px.
     */
    private double maxHeightPercent4Phone;
    //底层的高宽 需要显示出来在后台设置的那个值
    private int widgetShowWidth;
    /**
     * Designer size in pixels. The pad layout uses it directly, and the phone math compares
     * heights against it.
     */
    private int widgetShowHeight;
    private int showCount;
    //参照的布局 理论上后台配置的是哪个布局这个就是对应的是哪个
    private int compState;
    //表示在重排中是不是应该排在同一行
    private boolean singlLineWidget;
    /**
     * Stays 0 unless the phone portrait, non-pad path records the layout height here for
     * getNoActiveHeight.
     */
    private transient int endShowNoActiveHeight = 0;
    /**
     * When true, createRenderer leaves the layout params untouched, and the flag is forwarded in
     * the page data.
     */
    private boolean reportFromZoom;
    //左右两侧的边距5dp
    private static final int TITLE_GAP = 5;
    //应该外布局加了2dp的边距
    private static final int PRE_GAP = 2;
    /**
     * View id of the pager strip, so the title text can be placed LEFT_OF it.
     */
    private static final int PAGE_ID = 10;


    @Override
    public boolean isReport() {
        return true;
    }

    public IFReportWidget(Context context, org.mozilla.javascript.Context jscontext, Scriptable parentScope, JSONObject attrs,
                          String entryID, int viewID, boolean usePadLayout) {
        super(context, jscontext, parentScope, attrs, entryID, viewID, usePadLayout);
    }

    @Override
    protected void preToloadRender(Context context, JSONObject attrs) {
        // The superclass reads its own attributes first. Everything below is skipped when attrs is
        // null.
        super.preToloadRender(context, attrs);
        if (attrs != null) {
            showToolBar = attrs.optBoolean("showToolbar");
            widgetBackground = attrs.optJSONObject("widgetBackground");
            try {
                // optString gives "" for a missing key. Later, optInt on "" falls back to 0, which
                // means fit type auto.
                fitConfig = new JSONObject();
                fitConfig.put("horFit",attrs.optString("horFit"));
                fitConfig.put("verFit",attrs.optString("verFit"));
            }catch (JSONException e) {

            }
            widgetShowWidth = attrs.optInt("width");
            widgetShowHeight = attrs.optInt("height");
            showCount = attrs.optInt("showCount",0);

            isMaxHeightLimit4Phone = attrs.optBoolean("isMaxHeightLimit4Phone");
            maxHeightPercent4Phone = attrs.optDouble("maxHeightPercent4Phone",0.75);
            compState = attrs.optInt("compState");
            singlLineWidget = attrs.optBoolean("single_line");
            coreParamfitX = attrs.optInt("corefitx");
            coreParamfitY = attrs.optInt("corefity");
            // Taken from widgetOptions, not attrs.
            reportFromZoom = widgetOptions.optBoolean("report_from_zoom");
        }
    }

    @Override
    protected void loadWidgetRender(Context context, JSONObject attrs) {
        if (attrs != null) {
            // The first load always asks for page 1 without parameters.
            loadJSONWithoutPara();
        }
    }

    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context jscontext, JSONObject data) {
        // Removes the previous report view so that repeated loads replace it rather than stack it.
        removeView(reportUI);
        // Computed before the report UI exists, because its constructor takes the report width and
        // height.
        IFReportShowHeightWidth relayoutHeight = getReportWidgetHeight(data);
        IFHyperLinkDynamicHandler dynamicHandler = null;
        try {
            if (context instanceof IFHyperLinkDynamicHandler) {
                dynamicHandler = (IFHyperLinkDynamicHandler) context;
            }
            checkPageDataNodeType(data);
            // Adds the zoom flag to the page data so the report UI gets it along with the page.
            data.put("report_from_zoom", reportFromZoom);
            reportUI = new IFReportUI4ReportWidget(context, jscontext, parentScope, "", data, getSessionID(), dynamicHandler, entryInfoID, relayoutHeight.getWidth(), relayoutHeight.getHeight(), widgetName);
        } catch (Exception ex) {
            IFLogger.error("error in IFReportWidget When Cast");
        }
        // Zoomed reports keep whatever layout params they already have.
        if (!reportFromZoom){
            // Tablets always use the core fit params, with the computed layout size and the
            // parameter-bar overflow height.
            if (!IFDeviceUtils.isPhone()) {
                //2*2是表示layout边框加的2dp，widgetshowheight表示这个控件实际占据的高度
                setLayoutParams(new CoreFitLayoutParams(data.optString("type"), coreParamfitX, coreParamfitY,
                        relayoutHeight.getWidgetLayoutWidth(), relayoutHeight.getWidgetLayoutHeight(), relayoutHeight.getChangeParamHeight()));
            } else {
                //如果是phone端 可以说走完了 pad 成功的第一轮 只是横屏的时候pad为了效率走fitx fity
                if (IFDeviceUtils.isLandScape(context)) {
                    // Phone in landscape: layout params are set only for the pad layout, and
                    // otherwise left as they are.
                    if (usePadLayout) {
                        setLayoutParams(new CoreFitLayoutParams(data.optString("type"), coreParamfitX, coreParamfitY,
                                relayoutHeight.getWidgetLayoutWidth(), relayoutHeight.getWidgetLayoutHeight(), relayoutHeight.getChangeParamHeight()));
                    }
                } else {
                    //如果是phone端，或者是竖屏
                    if (usePadLayout) {
                        setLayoutParams(new CoreFitLayoutParams(data.optString("type"), coreParamfitX, coreParamfitY,
                                relayoutHeight.getWidgetLayoutWidth(), relayoutHeight.getWidgetLayoutHeight(), relayoutHeight.getChangeParamHeight()));
                    } else {
                        // Phone portrait without pad layout: the width is the relayout width plus
                        // 5dp on each side. The height is also kept for getNoActiveHeight.
                        endShowNoActiveHeight = relayoutHeight.getWidgetLayoutHeight();
                        setLayoutParams(new LinearLayout.LayoutParams(getReportReLayoutShowWidth() + IFHelper.dip2px(getContext(), TITLE_GAP) * 2, relayoutHeight.getWidgetLayoutHeight()));
                    }
    
                }
            }
        }
        return reportUI;
    }

    /**
     * 重新布局以后的宽高属性
     *
     * @param data
     * @return
     */
    private IFReportShowHeightWidth getReportWidgetHeight(JSONObject data) {
        // The pad math is used only when usePadLayoutView holds. Every other case uses the phone
        // math in single-line mode.
        IFReportShowHeightWidth relayoutHeight;
        //错位布局只在pad端触发
        if (usePadLayoutView()) {
            //那么pad端直接用计算的fit值
            relayoutHeight = getPadRelayoutWidthHeight(data);
        } else {
            //如果不是错位布局则统一走手机端的布局
            relayoutHeight = getPhoneRelayoutWidthHeight(data, true);
        }
        return relayoutHeight;
    }


    private IFReportShowHeightWidth getPadRelayoutWidthHeight(JSONObject data) {
        IFReportShowHeightWidth relayoutHeight;
        // compState 0 uses the designer size as is. For example, at density 2 with a height of 600
        // and a title, 600 - 8 - 70 = 522px is left for the report.
        if (compState == 0) {
            int paddingHeight = IFHelper.dip2px(getContext(), PRE_GAP) * 2;
            //底层配了标题
            int titleHeight = shouldShowTitleLayout() ? IFHelper.dip2px(getContext(), 35) : 0;
            float reportShowHeight = widgetShowHeight - paddingHeight - titleHeight;
            float reportShowWidth = widgetShowWidth - paddingHeight;
            //实际展示的 是两个宽高
            relayoutHeight = new IFReportShowHeightWidth(widgetShowWidth, widgetShowHeight, reportShowWidth, reportShowHeight);
        } else {
            // Other states reuse the phone math. Unless the widget is single-line, the layout
            // height is reset to the designer height.
            relayoutHeight = getPhoneRelayoutWidthHeight(data, singlLineWidget);
            if (!singlLineWidget) {
                relayoutHeight.setWidgetLayoutHeight(widgetShowHeight);
            }
        }
        return relayoutHeight;
    }

    @Override
    public int getNoActiveHeight() {
        return endShowNoActiveHeight;
    }

    /**
     * Scales the report's natural grid size to the available width and form height according to
     * the fit type. It returns the layout size (title and padding included) and the report size.
     */
    private IFReportShowHeightWidth getPhoneRelayoutWidthHeight(JSONObject data, boolean singleLine) {
        float relayoutReportHeight;
        float relayoutReportWidth;
        //布局显示的高度（不含标题和边距）
        float layoutShowHeight;
        //根据模板来获取具体重排之后的宽高  reportUI的width也自适应显示了
        IFWidgetGrid reportGrid = getReportGrid(data);
        //设置一个最大的高度

        //整个设备的高度 用来做计算的宽和高
        float formHeight = IFUIHelper.getFormShowHeight(getContext());
        // The height cap. Fit type 2 uses it directly, and the other types use it only when
        // isMaxHeightLimit4Phone is set.
        float maxShowHeight = (float) (formHeight * maxHeightPercent4Phone);

        float reportLayoutWidth = getReportReLayoutShowWidth();
        //fit模式
        float fitOriginHeight = reportGrid == null ? 0 : reportGrid.getGridHeight();
        float fitOriginWidth = reportGrid == null ? 0 : reportGrid.getGridWidth();
        /*
            默认是auto 0 pc那边auto是适应 重排里面是留白 随便一个设置为0
            1放大 2缩小 3什么都不动 横竖屏各有一个配置
         */
        int fitType = IFDeviceUtils.isLandScape(getContext()) ? (fitConfig == null ? 1 : fitConfig.optInt("horFit",0)) : (fitConfig == null ? 0 : fitConfig.optInt("verFit",0));
        // Fit type 1 scales to the full width. For example, width 1000 and grid 500x400 give scale
        // 2, a height of 800, and a visible height of min(800, cap) when capped.
        if (fitType == 1) {
            // 放大 没有上限
            float widthFitScale = reportLayoutWidth / fitOriginWidth;
            relayoutReportHeight = fitOriginHeight * widthFitScale;
            relayoutReportWidth = reportLayoutWidth;
            float maxFitHeight = fitOriginHeight * widthFitScale;
            layoutShowHeight = isMaxHeightLimit4Phone ? Math.min(maxFitHeight, maxShowHeight) : maxFitHeight;

        } else if (fitType == 2) {
            //缩小 因为自适应的算法 缩小有一个上限值限制 所以可以不考虑最大值 但是有个问题就是 一旦放大 就很难看了。。
            float heightFitScale = maxShowHeight / fitOriginHeight;
            relayoutReportWidth = fitOriginWidth * heightFitScale;
            //最大高度就是真实高度
            relayoutReportHeight = maxShowHeight;
            layoutShowHeight = maxShowHeight;
        } else if (fitType == 3) {
            //什么都不动也是有最大值的。。而且最大值不是最大高度 而是真实高度
            layoutShowHeight = isMaxHeightLimit4Phone ? Math.min(fitOriginHeight, maxShowHeight) : fitOriginHeight;
            relayoutReportHeight = fitOriginHeight;
            relayoutReportWidth = fitOriginWidth;
        } else {
            //其实就是算fit的时候那个计算的scale是相同处理
            if (isMaxHeightLimit4Phone) {
                // True when the width allows more growth than the full form height does, for
                // example width 1000 against grid 500 (ratio 2) with form 1600 against grid 1000
                // (ratio 1.6).
                if (reportLayoutWidth / fitOriginWidth > formHeight / fitOriginHeight) {
                    if (reportLayoutWidth / fitOriginWidth > 1.5) {
                        float scale = Math.min(1.5f, reportLayoutWidth / fitOriginWidth);
                        // The scale is also held to the height cap. A 1000px-tall grid with a
                        // 1200px cap stays at 1.2x instead of 1.5x.
                        scale = Math.min(scale, maxShowHeight / fitOriginHeight);
                        relayoutReportWidth = fitOriginWidth * scale;
                        relayoutReportHeight = fitOriginHeight * scale;
                        //针对第一次处理过的高度 还需要和设置的最大值做个比较
                        layoutShowHeight = Math.min(relayoutReportHeight, maxShowHeight);
                    } else {
                        // Here scale = origin/layout. With layout 600 and grid 500 it is 0.833,
                        // and dividing by it stretches the grid to 600. With layout 300 and grid
                        // 600 it is capped at 1.5, which gives a width of 400.
                        float scale = Math.min(1.5f, fitOriginWidth / reportLayoutWidth);
                        relayoutReportWidth = fitOriginWidth / scale;
                        relayoutReportHeight = fitOriginHeight / scale;
                        layoutShowHeight = Math.min(relayoutReportHeight, maxShowHeight);
                    }
                } else {
                    // Width 1000 and grid 500x400 give ratio 2, so the scale is clamped to 1.5:
                    // 750x600, shown at min(600, cap).
                    if (reportLayoutWidth / fitOriginWidth > 1.5) {
                        float scale = Math.min(reportLayoutWidth / fitOriginWidth, 1.5f);
                        relayoutReportWidth = fitOriginWidth * scale;
                        relayoutReportHeight = fitOriginHeight * scale;
                        //针对第一次处理过的高度 还需要和设置的最大值做个比较
                        layoutShowHeight = Math.min(relayoutReportHeight, maxShowHeight);
                    } else {
                        // Shrinking stops at 0.3x. A grid 4000px wide in a 1000px layout is drawn
                        // at 1200px.
                        float scale = Math.max(reportLayoutWidth / fitOriginWidth, 0.3f);
                        relayoutReportWidth = fitOriginWidth * scale;
                        relayoutReportHeight = fitOriginHeight * scale;
                        layoutShowHeight = Math.min(relayoutReportHeight, maxShowHeight);
                    }
                }
            } else {
                // Without the cap, the width ratio decides directly. Growth stops at 1.5x, and
                // shrinking stops at dividing by 1.5.
                if (reportLayoutWidth / fitOriginWidth > 1f) {
                    float scale = Math.min(1.5f, reportLayoutWidth / fitOriginWidth);
                    relayoutReportWidth = fitOriginWidth * scale;
                    relayoutReportHeight = fitOriginHeight * scale;
                    layoutShowHeight = relayoutReportHeight;
                } else {
                    float scale = Math.min(1.5f, fitOriginWidth / reportLayoutWidth);
                    relayoutReportWidth = fitOriginWidth / scale;
                    relayoutReportHeight = fitOriginHeight / scale;
                    layoutShowHeight = relayoutReportHeight;
                }
            }
        }
        //显示布局的本身的高度就是show的高度加上 paddingHeight 然后如果有标题的话 需要再加上 所以布局的高度最终需要 show+title+padding
        int paddingHeight = IFHelper.dip2px(getContext(), PRE_GAP) * 2;
        layoutShowHeight = layoutShowHeight + (shouldShowTitleLayout() ? IFHelper.dip2px(getContext(), 35) : 0);
        //如果包含参数栏的话 应该还会计算上与params之间的间隔，出现show高度大于装y的间隔 就知道有多高了 这个可以用来设置偏移量 参见动态模式控件的endNoActive方法
        return singleLine && usePadLayout ? new IFReportShowHeightWidth(reportLayoutWidth, layoutShowHeight + paddingHeight, relayoutReportWidth, relayoutReportHeight, layoutShowHeight - widgetShowHeight) :
                new IFReportShowHeightWidth(reportLayoutWidth, layoutShowHeight + paddingHeight, relayoutReportWidth, relayoutReportHeight);
    }


    /**
     * 获取报表原始的宽高
     *
     * @param data
     * @return
     */
    private IFWidgetGrid getReportGrid(JSONObject data) {
        // The natural size comes from the first entry of pageContent.detail. The result is null
        // when that entry is missing or the array is empty.
        JSONObject content = data.optJSONObject("pageContent");
        if (content != null) {
            JSONArray detailArray = content.optJSONArray("detail");
            if (detailArray != null && detailArray.length() > 0) {
                return new IFWidgetGrid(getContext(), detailArray.optJSONObject(0));
            }
        }
        return null;
    }

    /**
     * Portrait subtracts 5dp and 2dp on each side, so a 1080px screen at density 2 gives 1080 - 20
     * - 8 = 1052. Landscape subtracts only the 2dp gaps.
     */
    private int getReportReLayoutShowWidth() {
        //pad必然是用了通过布局那边计算出来的的showWidth在fixed模式下
        int screenWidth = IFDeviceUtils.isPortrait(getContext()) ? IFDeviceUtils.getScreenWidth(getContext()) - 2 * IFHelper.dip2px(getContext(), TITLE_GAP)
                - IFHelper.dip2px(getContext(), PRE_GAP) * 2 : IFDeviceUtils.getScreenWidth(getContext()) - IFHelper.dip2px(getContext(), PRE_GAP) * 2;
        // The pad layout ignores the screen and uses the designer width minus 4dp.
        return usePadLayoutView() ? widgetShowWidth - IFHelper.dip2px(getContext(), PRE_GAP) * 2 : screenWidth;
    }


    @Override
    public void setDimension(int w, int h, boolean isRotate, boolean isFlashParam) {
        // The superclass is sized first. The report then gets the remaining height, less the title
        // bar in every case except phone landscape.
        super.setDimension(w, h, isRotate, isFlashParam);
        if (reportUI != null) {
            int titleHeight = shouldShowTitleLayout() ? IFHelper.dip2px(getContext(), 35) : 0;
            if (IFDeviceUtils.isPad()) {
                //平板不论布局是什么方式
                reportUI.setDimension(w, h - titleHeight);
            } else {
                if (isFlashParam && IFDeviceUtils.isPortrait(getContext())) {
                    //手机端 竖屏 参数栏重排
                    reportUI.setDimension(w, h - titleHeight);
                } else if (IFDeviceUtils.isLandScape(getContext())) {
                    //手机横屏
                    reportUI.setDimension(w, h);
                } else {
                    reportUI.setDimension(w, h - titleHeight);
                }
            }
        }
    }

    //那个加上标题 高度计算是加起来的
    @Override
    public void changeDimenInvalidate(int tempshowWidth, int tempshowHeight, boolean isRotate, boolean isFlashParams) {
        // Re-sizing is the whole invalidation here. Rotation and parameter flags are simply passed
        // through.
        setDimension(tempshowWidth, tempshowHeight, isRotate, isFlashParams);
    }

    private void loadJSONWithoutPara() {
        // Offline mode serves page 1 from the local cache.
        if (IFAppConfig.isOffLine) {
            loadReportPageOffLine(1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionID", sessionID);
            params.put("pageIndex", "1");
            params.put("widgetName", widgetName);

            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_form", "load_content_mobile", params, new Callback<JSONObject>() {
                @Override
                public void load(JSONObject object) {
                    // Counts as success only when the reply has no "exception" key. The page is
                    // then rendered and cached as page 1.
                    if (object != null && !object.has("exception")) {
                        loadReportUI(object);
                        cacheReportPageNumberJSON(1, object);
                    } else {
                        // A failed reply whose message contains the localized
                        // unregistered-function text shows the localized not-supported notice.
                        // Other failures are silent.
                        String message = object == null ? "" : object.optString("message");
                        if (message != null && message.indexOf(IFInternationalUtil.getString("fr_unregistered_function")) != -1) {
                            IFUIMessager.info(getContext(), IFInternationalUtil.getString("fr_earlier_form_not_supported"));
                        }
                    }
                }

                @Override
                public void loadFail() {
                    IFLogger.error("load ReportWidget Fail");
                }
            });
        }
    }

    /**
     * 把大模板中的fitConfig传下来，分页走的时候不会有fitConfig
     *
     * @param data
     */
    protected void putFitConfigFormReportToPage(JSONObject data) {
        if (data != null) {
            // A page that carries fitConfig updates the field. Pages without one, such as later
            // pages, get the current field written in.
            if (data.has("fitConfig")) {
                //这个意味着是1.第一次正常加载 2. 参数栏一大模板加载 这两种情况都应该走 widget>id>fit
                fitConfig = data.optJSONObject("fitConfig");
            } else {
                //这个意味着是 1. 分页加载 或者是1. 参数栏二参加载 这两种情况都应该走 id>fit>widget
                try {
                    data.put("fitConfig", fitConfig);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 设置个child名称吧，触发的时候要用。。
     */
    private void initReportWidgetName() {
        // The report UI gets the widget name lower-cased.
        if (reportUI != null && IFStringUtils.isNotEmpty(widgetName)) {
            reportUI.initWidgetNames(widgetName.toLowerCase());
        }
    }

    protected void loadReportPageOffLine(int pageIndex) {
        // A cache manager is opened and its database closed on each call.
        IFCacheManager cacheManager = new IFCacheManager(IFContextHelper.getDeviceContext());
        JSONObject data = cacheManager.getFormWidgetReportPage(entryInfoID, widgetName, pageIndex);
        cacheManager.closeDB();
        loadReportUI(data);
    }

    /**
     * 缓存报表分页数据
     *
     * @param pageIndex
     * @param result
     */
    public void cacheReportPageNumberJSON(int pageIndex, JSONObject result) {
        // The entry, widget name and page index together form the cache key, so each page of each
        // widget is stored separately.
        IFCacheManager cacheManager = new IFCacheManager(IFContextHelper.getDeviceContext());
        cacheManager.cacheFormReportWidget(entryInfoID, widgetName, pageIndex, result);
        cacheManager.closeDB();
    }

    @Override
    public void loadWithDefaultParaInWidget() {
        if (widgetOptions != null) {
            // Each dependence name is looked up in this session. A leading "$" is dropped, and the
            // value is stored under the upper-cased name, so "$area" becomes key "AREA".
            JSONArray depends = widgetOptions.optJSONArray("valueDependence");
            if (depends != null) {
                JSONObject paraJSON = new JSONObject();
                for (int i = 0, cnt = depends.length(); i < cnt; i++) {
                    String widgetName = depends.optString(i);
                    if (!IFStringUtils.isEmpty(widgetName)) {
                        if (widgetName.startsWith("$")) {
                            widgetName = widgetName.substring(1);
                        }
                        IFWidget refWidget = IFLinkManager.getWidget(widgetName, sessionID);
                        if (refWidget != null) {
                            try {
                                paraJSON.put(widgetName.toUpperCase(), refWidget.getValue());
                            } catch (JSONException ex) {
                                IFLogger.error("Error in IFReportWidget loadWithDefaultParaInReport" + ex.getMessage());
                            }
                        }
                    }
                }
                // 因为只需要IFLinkManager获取的参数，所以如果刷新时参数为空，则不刷新
                if (paraJSON.length() > 0) {
                    reloadJSONWithPara(paraJSON.toString());
                }
            }
        }
    }

    @Override
    protected boolean shouldShowTitleLayout() {
        // The toolbar needs the title bar to hold the pager, so it forces the bar even when the
        // base class would hide it.
        return super.shouldShowTitleLayout() || showToolBar;
    }

    @Override
    protected void addTitleLayout() {
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        // The fixed 35dp height matches the title height subtracted in setDimension and added in
        // the size math.
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(getContext(), 35)));
        mainBodyLayout.addView(titleLayout);
        JSONObject bgJsonObject = widgetTitle == null ? null : widgetTitle.optJSONObject("widgetBackground");
        JSONObject borderStyle = widgetTitle == null ? null : widgetTitle.optJSONObject("borderStyle");
        // A background pane is drawn when the title has a background or a border, and plain white
        // otherwise.
        if (bgJsonObject != null || borderStyle != null) {
            IFFormUIBackgroundPane backgroundPane = new IFFormUIBackgroundPane(bgJsonObject, true, borderStyle);
            titleLayout.setBackgroundDrawable(backgroundPane);
        } else {
            titleLayout.setBackgroundColor(Color.WHITE);
        }

        if (widgetTitle != null) {
            //这里子类走自己的逻辑 因为toolbar图标在下一行。不处理了
            titleValue = new TextView(getContext());
            titleValue.setText(widgetTitle.optString("value"));
            titleValue.setTextColor(IFHelper.rgb2Color(widgetTitle.optString("color")));
            titleValue.setSingleLine(true);
            titleValue.setEllipsize(TextUtils.TruncateAt.END);
            titleValue.setTextSize(16);
            titleValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Sitting LEFT_OF the pager keeps a long title ellipsized before the page controls.
            layoutParams.addRule(RelativeLayout.LEFT_OF, PAGE_ID);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            titleValue.setLayoutParams(layoutParams);
            titleLayout.addView(titleValue);
        }

        if (showToolBar) {
            // newPage reads the page counts from reportUI, so it must run after reportUI has been
            // built.
            titleLayout.addView(newPage(getContext()));
        }
    }

    /**
     * Builds a right-aligned strip: a left arrow, the "current/total" text, and a right arrow.
     */
    private LinearLayout newPage(Context context){
        LinearLayout relativeLayout = new LinearLayout(context);
        relativeLayout.setId(PAGE_ID);
        relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setPadding(IFHelper.dip2px(context, 16), 0, IFHelper.dip2px(context, 16), 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(layoutParams);

        TextView page = new TextView(context);
        page.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        page.setText(reportUI.getCurPageIndex() + "/" + reportUI.getTotalPages());
        page.setGravity(Gravity.CENTER_VERTICAL);
        page.setTextColor(Color.parseColor("#007aff"));
        page.setTextSize(16);

        int verticalPadding = IFHelper.dip2px(context, 5);
        int horizontalPadding = IFHelper.dip2px(context, 7);
        ImageView leftPage = new ImageView(context);
        leftPage.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(getContext(), 30), LayoutParams.MATCH_PARENT));
        leftPage.setImageDrawable(IFResourceUtil.getDrawableById(context, "icon_leftblue_normal"));
        leftPage.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        ImageView rightPage  = new ImageView(context);
        rightPage.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(getContext(), 30), LayoutParams.MATCH_PARENT));
        rightPage.setImageDrawable(IFResourceUtil.getDrawableById(context, "icon_rightblue_normal"));
        rightPage.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        leftPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back past page 1 is blocked inside toLastPage.
                toLastPage();
            }
        });
        rightPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is read at click time, so the limit follows the currently loaded
                // report.
                toNextPage(reportUI.getTotalPages());
            }
        });
        relativeLayout.addView(leftPage);
        relativeLayout.addView(page);
        relativeLayout.addView(rightPage);
        return relativeLayout;
    }

    private void checkPageDataNodeType(JSONObject data) {
        // Marks the page as a form node only when the server did not send a nodeType.
        if (data != null && !data.has("nodeType")) {
            try {
                data.put("nodeType", IFNodeType.FRM.toInt());
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
        }
    }

    @Override
    public void setValue(String value) {
        // The value is taken as a parameter JSON string and reloads the current page with it.
        reloadJSONWithPara(value);
    }

    private void loadReportUI(JSONObject data)
    {
        // UI中用到（比如showToolbar可以控制下拉/分页），给到IFReportUI
        if (data != null) {
            try {
                data.put("showToolbar",  showToolBar);
                data.put("widgetBackground", widgetBackground);
            }catch (Exception e){
                IFLogger.error("error in showToolbar or widgetBackground");
            }
        }
        // Runs before initView4WidgetWhenLoadEnd, so the page data and the fitConfig field agree
        // when the view is built.
        putFitConfigFormReportToPage(data);
        initView4WidgetWhenLoadEnd(getContext(),data);
        // Runs after the view is built, because it needs the new reportUI.
        initReportWidgetName();
    }

    @Override
    public void setVisible(boolean visible) {
        // Only the report view is toggled. INVISIBLE keeps its space in the layout.
        reportUI.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isVisible() {
        return reportUI.getVisibility() == VISIBLE;
    }

    /**
     * The text accessors do nothing: setText ignores its argument and getText returns null. The
     * widget's content changes only through parameter reloads.
     */
    @Override
    public void setText(String text) {

    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs each touch event before and after the superclass handles it, along with its result.
        IFMotionEventHelper.logOut(ev, "dis  reprotWidget ---> ");
        boolean ret = super.dispatchTouchEvent(ev);
        IFMotionEventHelper.logOut(ev, "dis  reprotWidget ---> ", ret);
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IFMotionEventHelper.logOut(ev, "onTouch  reprotWidget  ---> ");
        boolean ret = super.onTouchEvent(ev);
        IFMotionEventHelper.logOut(ev, "onTouch  reprotWidget  ---> ", ret);
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void toLastPage(){
        int pageNo = reportUI.getCurPageIndex();
        pageNo = pageNo - 1;
        // Page numbers start at 1, so page 1 has no previous page.
        if(pageNo > 0){
            reloadWithPageIndex(pageNo);
        }
    }

    private void toNextPage(int maxPage){
        int pageNo = reportUI.getCurPageIndex();
        pageNo = pageNo + 1;
        // Allows pages up to and including maxPage.
        if(pageNo <= maxPage){
            reloadWithPageIndex(pageNo);
        }
    }

    private void reloadWithPageIndex(final int pageIndex){
        // Updated before the request is made, so later parameter reloads target this page even if
        // this request fails.
        currentPageIndex = pageIndex;
        if(IFAppConfig.isOffLine){
            loadReportPageOffLine(pageIndex);
        } else {
            Map<String, String > params = new HashMap<String, String>();
            params.put("sessionID", sessionID);
            params.put("pageIndex", pageIndex + "");
            params.put("widgetName", widgetName);
            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_form", "load_content_mobile", params, new Callback<JSONObject>() {
                @Override
                public void load(JSONObject jsonObject) {
                    if(jsonObject != null){
                        loadReportUI(jsonObject);
                        cacheReportPageNumberJSON(pageIndex, jsonObject);
                    }
                }

                @Override
                public void loadFail() {

                }
            });
        }
    }

    private void reloadJSONWithPara(String para) {
        if(IFAppConfig.isOffLine){
            loadReportPageOffLine(currentPageIndex);
        } else {
            // Captured so the reply is cached under the page that was asked for, even if
            // currentPageIndex changes meanwhile.
            final int pageIndex = currentPageIndex;
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionID", sessionID);
            params.put("pageIndex", pageIndex + "");
            params.put("widgetName", widgetName);
            params.put("__parameters__", para);
            // "noCache" is set to "T" on every parameter reload.
            params.put("noCache", "T");
            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_form", "load_content_mobile", params, new Callback<JSONObject>() {
                @Override
                public void load(JSONObject object) {
                    if(object != null){
                        loadReportUI(object);
                        // Cached under the page index that was requested.
                        cacheReportPageNumberJSON(pageIndex, object);
                    }
                }

                @Override
                public void loadFail() {
                }
            });
        }
    }

    @Override
    public void doHyperLinkDynamic(String para) {
        // The title is updated first, for both the offline and online paths.
        doHyperlinkDynamicWithTitle(para);
        if (IFAppConfig.isOffLine) {
            loadReportPageOffLine(currentPageIndex);
        } else {
            // Skips overlapping hyperlink requests. The flag is cleared on both success and
            // failure. The offline path does not check it.
            if (!this.isDoingHyperlink) {
                this.isDoingHyperlink = true;
                final int pageIndex = currentPageIndex;
                Map<String, String> params = new HashMap<String, String>();
                params.put("sessionID", sessionID);
                params.put("pageIndex", currentPageIndex + "");
                params.put("widgetName", widgetName);
                params.put("__parameters__", para);
                params.put("noCache", "T");
                IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_form", "load_content_mobile", params, new Callback<JSONObject>() {
                    @Override
                    public void load(JSONObject object) {
                        if(object != null){
                            loadReportUI(object);
                            cacheReportPageNumberJSON(pageIndex, object);
                        }
                        isDoingHyperlink = false;
                    }

                    @Override
                    public void loadFail() {
                        isDoingHyperlink = false;
                    }
                });
            }
        }
    }

    @Override
    public void dealRelateReport(String parameters) {
        // A related report's parameters reload this report the same way setValue does.
        setValue(parameters);
    }


    @Override
    protected boolean canHasTitle() {
        //报表自身带标题
        return true;
    }
}
