/*
 * An abstract Android view that turns one JSON options object into a widget with Rhino JavaScript
 * event hooks. The constructor fills the text/value dictionaries, registers a monitor feature,
 * then runs preToloadRender and loadWidgetRender. Those build the subclass view from
 * createRenderer, place it under an optional title bar, and record the listener actions from the
 * options. Because this happens inside the super constructor, subclass overrides such as
 * createRenderer run before the subclass's own field initializers. Subclasses must supply
 * createRenderer, setText and getText, and may change behaviour by overriding hooks such as
 * canHasTitle, useMobileSize and isBaiduGisMap.
 */
package com.fr.android.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.script.object.IFJSOptions;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.ui.layout.core.CoreWarpperLayout;
import com.fr.android.utils.IFFeatureObserver;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public abstract class IFWidget extends CoreWarpperLayout implements IFBaseWidget, IFFeatureObserver, IFHyperLinkDynamicHandler {
    protected static final int TITLE_SIZE = 16;//标题默认文字大小
    public static final int TITLE_HEIGHT = 35;//标题高度
    protected String label;
    protected boolean visible;
    protected JSONObject widgetOptions;//每一个IFWidget的options对应了Designer属性
    protected JSONObject widgetTitle;
    /**
     * Dependent parameters merged in by setDepParaMap; a later value for the same key replaces the
     * earlier one.
     */
    protected Map<String, String> depMap = new HashMap<>();
    protected boolean needRefresh = false;
    protected boolean isDoingHyperlink = false;
    protected transient LinearLayout mainBodyLayout;
    protected TextView titleValue;
    /**
     * Created on first use by addListeners, so it stays null when the options carry no listeners;
     * both fire methods check for that.
     */
    protected Map<String, List<String>> listenersMap;//jq调用方法map
    protected OnClickListener enableListener;
    protected int offset = 0;//高度偏移
    /**
     * Copy of the last value passed to setMinimumHeight, returned by getWidgetMinimumInitHeight.
     */
    private int minHeight;
    private int dimenWith = 0;//控件宽度
    private int dimenHeight = 0;//控件高度
    //控件的名字
    protected String widgetName;
    /**
     * Display text to real value, built from controlAttr.data by initShowValueMaps; realValue2Show
     * below is the reverse lookup.
     */
    protected HashMap<String, String> show2RealValue = new HashMap<>();
    protected HashMap<String, String> realValue2Show = new HashMap<>();
    protected Context jsCx;
    protected Scriptable parentScope;
    public IFJSOptions options;
    protected boolean enable;
    protected String sessionID;
    /**
     * Stays -1 when the shorter constructors are used.
     */
    protected int entryInfoID = -1;
    protected int showWidth = 0;
    protected int showHeight = 0;
    protected boolean usePadLayout;
    /**
     * Background taken from this widget by addBodyRender, kept so a later rebuild can give it to
     * the new renderer.
     */
    protected Drawable tmpBack = null;

    public IFWidget(android.content.Context context, Context jsCx, Scriptable parentScope, JSONObject widgetOption, String sessionID, boolean usePadLayout) {
        this(context, jsCx, parentScope, widgetOption, sessionID, -1, usePadLayout);
    }

    public IFWidget(android.content.Context context, Context jsCx, Scriptable parentScope, JSONObject widgetOption, String sessionID, int entryInfoID, boolean usePadLayout) {
        this(context, jsCx, parentScope, widgetOption, sessionID, entryInfoID, 0, 0, usePadLayout);
    }

    //showWidth是指加载的带有控件英文字符串宽度最宽的控件的宽度
    public IFWidget(android.content.Context context, Context jsCx, Scriptable parentScope, JSONObject widgetOption, String sessionID, int entryInfoID, int showWidth, int showHeight, boolean usePadLayout) {
        super(context);
        // The JS context and scope are stored before rendering because createRenderer receives
        // jsCx and the fire methods read both.
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        this.sessionID = sessionID;
        this.entryInfoID = entryInfoID;
        this.showWidth = showWidth;
        this.showHeight = showHeight;
        // The field holds the inverse of the argument, so usePadLayoutView returns true on a pad
        // or when the caller passed false.
        this.usePadLayout = !usePadLayout;

        this.widgetOptions = widgetOption;
        // The dictionaries are filled before rendering so that renderer code and valueInShow can
        // already translate values.
        initShowValueMaps(widgetOption);
        setBackgroundColor(Color.TRANSPARENT);
        IFMonitor.getInstance().addMonitorNode(this.feature());
        preToloadRender(context, widgetOption);
        loadWidgetRender(context, widgetOption);
        setJsEnv(jsCx, parentScope);
    }

    /**
     * 解析widgetOption的预处理
     *
     * @param context
     * @param widgetOption
     */
    protected void preToloadRender(android.content.Context context, JSONObject widgetOption) {
        if (widgetOption != null) {
            // "widgetName" takes priority over "name"; if neither key is present, widgetName stays
            // null.
            if (widgetOption.has("widgetName")) {
                widgetName = widgetOption.optString("widgetName");
            } else if (widgetOption.has("name")) {
                widgetName = widgetOption.optString("name");
            }

            widgetTitle = widgetOption.optJSONObject("widget_title");
            // A widget is enabled unless the options set "disabled" to true.
            enable = !widgetOption.optBoolean("disabled", false);
        }
    }

    /**
     * 解析option并初始化view
     *
     * @param context
     * @param widgetOption
     */
    protected void loadWidgetRender(android.content.Context context, JSONObject widgetOption) {
        initView4WidgetWhenLoadEnd(context, widgetOption);

    }

    /**
     * options中的dict, 用于控件显示
     *
     * @param widgetOption
     */
    private void initShowValueMaps(JSONObject widgetOption) {
        if (show2RealValue == null) {
            show2RealValue = new HashMap<>();
        }
        if (realValue2Show == null) {
            realValue2Show = new HashMap<>();
        }

        // Both maps are cleared first, so a repeated call never keeps entries from an earlier
        // options object.
        realValue2Show.clear();
        show2RealValue.clear();
        if (widgetOption == null) {
            return;
        }
        JSONObject controlAttr = widgetOption.optJSONObject("controlAttr");
        if (controlAttr == null) {
            return;
        }
        JSONArray dicts = controlAttr.optJSONArray("data");
        if (dicts == null || dicts.length() <= 0) {
            return;
        }
        int len = dicts.length();

        for (int i = 0; i < len; i++) {
            JSONObject dict = dicts.optJSONObject(i);
            if (dict == null) continue;
            //show2RealValue
            if (show2RealValue != null) {
                // Each dict feeds both directions; a later entry with the same text or value
                // overwrites the earlier one. For example, {"text":"Yes","value":"1"} gives
                // show2RealValue {"Yes":"1"} and realValue2Show {"1":"Yes"}; missing keys become
                // empty strings.
                show2RealValue.put(dict.optString("text"), dict.optString("value"));
            }
            //realValue2Show
            if (realValue2Show != null) {
                realValue2Show.put(dict.optString("value"), dict.optString("text"));

            }
        }
    }


    /**
     * 初始化页面显示层级关系
     */
    protected void initView4WidgetWhenLoadEnd(android.content.Context context, JSONObject option) {
        if (option == null)
            return;
        // A missing width or height falls back to MATCH_PARENT; these sizes are applied only when
        // useMobileSize returns true.
        int width = option.optInt("width", LayoutParams.MATCH_PARENT);
        int height = option.optInt("height", LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        View renderView = createRenderer(context, jsCx, option);

        // With no renderer, nothing is added and the listeners in the options are not registered
        // either.
        if (renderView == null) {
            return;
        }

        // For a GIS map, this whole widget is positioned absolutely at startX/startY with the
        // chart size; chartWidth and chartHeight default to 0 when absent.
        if (this.isBaiduGisMap(option)) {
            int startX = option.optInt("startX", 0);
            int startY = option.optInt("startY", 0);

            int chartWidth = option.optInt("chartWidth");
            int chartHeight = option.optInt("chartHeight");
            AbsoluteLayout.LayoutParams gisMapParams = new AbsoluteLayout.LayoutParams(chartWidth, chartHeight, startX, startY);
            setLayoutParams(gisMapParams);
        }

        if (useMobileSize()) {
            renderView.setLayoutParams(params);
        } else {
            renderView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // With a title, the renderer goes inside mainBodyLayout; without one, it is added directly
        // to this layout.
        if (shouldShowTitleLayout()) {
            initTitleLayout(context, renderView, widgetTitle);
        } else {
            this.addView(renderView);
        }

        JSONArray listenerArray = option.optJSONArray("listeners");
        if (listenerArray != null) {
            // Actions are appended in array order per event name, and that order decides firing
            // order later.
            for (int i = 0; i < listenerArray.length(); i++) {
                JSONObject listener = listenerArray.optJSONObject(i);
                addListeners(listener.optString("eventName"), listener.optString("action"));
            }
        }
    }

    protected boolean shouldShowTitleLayout() {
        // The title appears only when a subclass overrides canHasTitle to return true and the
        // widget_title object has a "value".
        return canHasTitle() && widgetTitle != null && widgetTitle.has("value");
    }

    protected boolean usePadLayoutView() {
        return IFDeviceUtils.isPad() || usePadLayout;
    }

    protected boolean canHasTitle() {
        return false;
    }

    protected abstract View createRenderer(android.content.Context context, Context jsCx, JSONObject options);


    protected void initTitleLayout(android.content.Context context, View renderView, JSONObject options) {
        /* --------------- 整个主页面 --------------*/
        addMainBodyLayout();
        /* --------------- header --------------*/
        addTitleLayout();
        /* --------------- header height equals 2 gap line  --------------*/
        addTitleBodyGapLine();
        /* --------------- body --------------*/
        addBodyRender(renderView);
    }

    /**
     * widget标题layout
     */
    protected void addTitleLayout() {
        LinearLayout titleLayout = new LinearLayout(this.getContext());
        // The title bar is TITLE_HEIGHT (35) dp, converted to pixels for the current screen.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, IFHelper.dip2px(this.getContext(), TITLE_HEIGHT));
        titleLayout.setLayoutParams(new ViewGroup.LayoutParams(titleLayoutParams));
        mainBodyLayout.addView(titleLayout);

        JSONObject background = widgetTitle == null ? null : widgetTitle.optJSONObject("widgetBackground");
        JSONObject borderStyle = widgetTitle == null ? null : widgetTitle.optJSONObject("borderStyle");
        // A background pane is built only when the title defines a background or a border;
        // otherwise the bar keeps the default background.
        if (background != null || borderStyle != null) {
            IFFormUIBackgroundPane backgroundPane = new IFFormUIBackgroundPane(background, true, borderStyle);
            titleLayout.setBackgroundDrawable(backgroundPane);
        }

        if (widgetTitle != null) {
            titleValue = new TextView(this.getContext());
            titleValue.setText(widgetTitle.optString("value"));
            titleValue.setTextColor(IFHelper.rgb2Color(widgetTitle.optString("color")));
            // The 16 px right padding keeps ellipsized title text off the right edge.
            titleValue.setPadding(0, 0, 16, 0);
            titleValue.setSingleLine(true);
            titleValue.setEllipsize(TextUtils.TruncateAt.END);
            titleValue.setTextSize(TITLE_SIZE);
            titleValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titleValue.setLayoutParams(valueLayoutParams);
            titleLayout.addView(titleValue);
        }
    }

    /**
     * widget真实主页面layout
     */
    protected void addMainBodyLayout() {
        // Any previous container is removed first, so rebuilding the title layout does not stack a
        // second body under the first.
        if (mainBodyLayout != null) {
            this.removeView(mainBodyLayout);
            mainBodyLayout = null;
        }
        mainBodyLayout = new LinearLayout(this.getContext());
        mainBodyLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainBodyLayout.setLayoutParams(new ViewGroup.LayoutParams(layoutParams));

        mainBodyLayout.setBackgroundColor(Color.TRANSPARENT);
        this.addView(mainBodyLayout);
    }


    /**
     * widget标题layout与widget内容layout分界线
     */
    protected void addTitleBodyGapLine() {
        LinearLayout gapLine = new LinearLayout(this.getContext());
        // The separator is a fixed 2 px line, not converted from dp.
        LinearLayout.LayoutParams gapLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        gapLine.setLayoutParams(new ViewGroup.LayoutParams(gapLineParams));
        gapLine.setBackgroundColor(Color.parseColor("#e7edf2"));
        if (mainBodyLayout != null) {
            mainBodyLayout.addView(gapLine);
        }
    }

    protected void addBodyRender(View renderView) {
        if (renderView != null) {

            // The widget's own background moves onto the renderer and is cleared here so it is not
            // drawn twice. If it was already moved earlier, tmpBack still supplies it.
            Drawable background = this.getBackground();
            if (background != null) {
                renderView.setBackgroundDrawable(background);
                tmpBack = background;
                this.setBackgroundDrawable(null);
            } else if (tmpBack != null) {
                renderView.setBackgroundDrawable(tmpBack);
            }

            if (mainBodyLayout != null) {
                mainBodyLayout.addView(renderView);
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
    }

    public String handleDataBinding(String value) {
        // value must not be null. A JSON-looking array with several quoted items, e.g. ["a","b"],
        // goes through handleArrayStr and becomes "a,b". A one-item array such as ["a"] has its
        // brackets and quotes stripped, giving "a".
        if (value.contains("[") && value.contains("]")) {
            if (value.contains("\",\"")) {
                value = handleArrayStr(value);
            } else {
                value = value.replace("[", "").replace("]", "").replace("\"", "");
            }
        }
        return value;
    }

    protected String handleArrayStr(String value) {
        // Returns "" when the string does not parse as a JSON array or the array is empty.
        String result = "";
        try {
            JSONArray array = new JSONArray(value);
            if (array.length() > 0) {
                // Items are joined with the widget's "delimiter" option, which defaults to a
                // comma. For example, ["x","y","z"] with delimiter ";" gives "x;y;z", and a single
                // item is returned alone.
                String delimiter = widgetOptions.optString("delimiter", ",");
                if (array.length() > 1) {
                    for (int i = 0; i < array.length(); i++) {
                        result += array.optString(i);
                        if (i < array.length() - 1) {
                            result += delimiter;
                        }
                    }
                } else {
                    result = array.optString(0);
                }
            }

        } catch (Exception e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public void setMinimumHeight(int minimumHeight) {
        super.setMinimumHeight(minimumHeight);
        // The value is kept because the widget needs to hand back the height it was initialized
        // with through getWidgetMinimumInitHeight.
        this.minHeight = minimumHeight;
    }

    public int getWidgetMinimumInitHeight() {
        return minHeight;
    }

    private void addListeners(String eventName, String method) {
        if (listenersMap == null) {
            listenersMap = new HashMap<>();
        }
        if (listenersMap.get(eventName) == null) {
            listenersMap.put(eventName, new ArrayList<String>());
        }
        listenersMap.get(eventName).add(method);
    }

    public void fireEvent(String eventName) {
        if (listenersMap != null) {
            List<String> methods = listenersMap.get(eventName);
            if (methods != null) {
                if (!methods.isEmpty()) {
                    // Actions run from last registered to first. If "click" has actions A then B,
                    // B fires before A.
                    for (int i = methods.size(); i > 0; i--) {
                        IFMozillaJSUtils.fireEvent(this.jsCx, this.parentScope, methods.get(i - 1));
                    }
                }
            }
        }
    }

    public void fireEventWithThisChange(String eventName) {
        if (listenersMap != null) {
            List<String> methods = listenersMap.get(eventName);
            if (methods != null) {
                if (!methods.isEmpty()) {
                    try {
                        // Before firing, this widget is wrapped as a JS object, given the scope's
                        // "options", and published as "widget" in the parent scope for the scripts
                        // to use. A failure here is swallowed, so the actions still fire.
                        Object self = IFMozillaJSUtils.javaToJS(this, parentScope);
                        IFMozillaJSUtils.putProperty((Scriptable) self, "options", parentScope.get("options", parentScope));
                        IFMozillaJSUtils.putProperty(parentScope, "widget", self);
                    } catch (Exception e) {
                    }

                    for (int i = methods.size(); i > 0; i--) {
                        IFMozillaJSUtils.fireEventWithThisChange(this.jsCx, this.parentScope, methods.get(i - 1));
                    }
                }

            }
        }
    }

    public void load(JSONObject data) {

    }

    public void loadFail() {

    }

    /**
     * 设置控件名称
     *
     * @param name
     */
    public void setWidgetName(String name) {
        this.widgetName = name;
    }

    public String getWidgetName() {
        return this.widgetName;
    }

    public void setValue(String value) {
        // Both setValue overloads end in the subclass's setText.
        this.setText(value);
    }

    public void setValue(String value, boolean needAutoCast){
        setValue(value);
    }

    public void setRealValue(String realValue){

    }


    public String getValue() {
        return this.getText();
    }

    public abstract void setText(String value);

    public abstract String getText();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        // Besides the flag, View.setEnabled is called, and the enable listener is notified with a
        // null view, so that listener must accept null.
        this.enable = enable;
        this.setEnabled(enable);
        if (enableListener != null) {
            enableListener.onClick(null);
        }
    }

    public void setEnableListener(OnClickListener enableListener) {
        this.enableListener = enableListener;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Hiding also disables the widget, and showing enables it. INVISIBLE keeps the widget's
        // layout space, unlike GONE.
        this.setEnable(visible);

        if (visible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(INVISIBLE);
        }
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setDimension(int width, int height, boolean transOffset, boolean userCache) {
        // Only stores width and height; getDimenHeight reads the height back.
        this.dimenWith = width;
        this.dimenHeight = height;
    }

    public void changeDimenInvalidate(int width, int height, boolean transOffset, boolean userCache) {
        this.dimenWith = width;
        this.dimenHeight = height;
    }

    public int getNoActiveHeight() {
        return IFUIHelper.getActiveShowHeight(getContext());
    }

    public int getDimenHeight() {
        return this.dimenHeight;
    }

    public boolean hasEditor() {
        return false;
    }

    public boolean isContains(int screenX, int screenY) {
        // The bounds come from getLeft and related methods, which are relative to the parent, so
        // the point must use the same coordinates. The comparisons are strict: with left 0 and
        // right 100, x=50 is inside but x=0 and x=100 are not.
        return this.getLeft() < screenX && screenX < this.getRight() && this.getTop() < screenY && screenY < this.getBottom();
    }

    @Override
    public void reset() {

    }

    public boolean useMobileSize() {
        return true;
    }

    public boolean isPlain() {
        return false;
    }

    public boolean concretHeight() {
        return false;
    }

    @Override
    public IFFeature feature() {
        // The monitor node is keyed by "Widget" plus the concrete subclass's simple name, so each
        // subclass reports separately.
        return IFFeature.createFeature("Widget", this.getClass().getSimpleName());
    }

    public void setDepParaMap(Map<String, String> params) {
        // Merges into depMap without removing keys that are absent from params.
        for (Map.Entry<String, String> param : params.entrySet()) {
            depMap.put(param.getKey(), param.getValue());
        }
    }

    public String getDepParaMapStr() {
        return depMap.toString();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setJsEnv(Context jsCx, Scriptable parentScope) {
        this.jsCx = jsCx;
        this.parentScope = parentScope;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }


    @Override
    public void doHyperLinkDynamic(String dynamicValue) {

    }

    public void doHyperlinkDynamicWithTitle(String parameters) {
        // Nothing is requested offline or when no title is shown.
        if (IFAppConfig.isOffLine || !shouldShowTitleLayout()) {
            return;
        }
        // The server is asked to recalculate the element named "TITLE_" plus this widget's name.
        // "nocache" is set so a fresh title is computed for the given parameters.
        final String titleWidgetName = "TITLE_" + widgetName;

        Map<String, String> params = new HashMap<>();
        params.put("widgetName", titleWidgetName);
        params.put("sessionID", sessionID);
        params.put("nocache", "T");
        params.put("__parameters__", parameters);

        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_form", "recalculate_element_title", params, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject json) {
                if (json != null) {
                    // The new title is read under the same prefixed name; a missing key yields an
                    // empty string, which then replaces the title text.
                    String newTitle = json.optString(titleWidgetName);
                    if (titleValue != null) {
                        titleValue.setText(newTitle);
                    }
                }
            }

            @Override
            public void loadFail() {

            }
        });
    }

    protected String valueInShow(JSONObject controlAttr) {
        // Without a nested controlAttr, the top-level value goes through handleDataBinding. With
        // one, the real value is swapped for its display text when realValue2Show has it, e.g. "1"
        // becomes "Yes". Either way, the surrounding symbols are removed last.
        JSONObject cttr = controlAttr.optJSONObject("controlAttr");
        String result;
        if (cttr == null) {
            result = this.handleDataBinding(controlAttr.optString("value"));
        } else {
            result = cttr.optString("value");
            if (realValue2Show != null && realValue2Show.containsKey(result)) {
                result = realValue2Show.get(result);
            }
        }
        return removeSymbol(controlAttr, result);
    }

    protected String removeSymbol(JSONObject options, String showValue) {
        String start = options.optString("startSymbol");
        String end = options.optString("endSymbol");
        int startL = IFStringUtils.getLength(start);
        int endL = IFStringUtils.getLength(end);
        // Both symbols are stripped only when the value is long enough and both ends match. For
        // example, with startSymbol "(" and endSymbol ")", "(5)" becomes "5", and "5)" stays
        // unchanged.
        if (IFStringUtils.getLength(showValue) >= startL + endL && IFComparatorUtils.equals(showValue.substring(0, startL), start) && IFComparatorUtils.equals(showValue.substring(showValue.length() - endL), end)) {
            showValue = showValue.substring(startL, showValue.length() - endL);
        }
        return showValue;
    }

    public void loadWithDefaultParaInWidget() {

    }

    public boolean needsWhiteBackground() {
        return false;
    }

    public void dealRelateReport(String parameters) {

    }

    public boolean isBaiduGisMap(JSONObject controlAttr) {
        // Subclasses return true here to switch initView4WidgetWhenLoadEnd to absolute
        // positioning.
        return false;
    }

    public void dataRefresh() {


    }

    public void initLinkage4Chart(List<IFWidget> allWidgets) {

    }

    public boolean isChart() {
        return false;
    }

    public boolean isReport() {
        return false;
    }

    public JSONObject getWidgetOptions() {
        return widgetOptions;
    }

    public void refreshDate(JSONObject dateData) {

    }
}
