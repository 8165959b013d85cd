/*
 * Base Android view for one parameter-panel widget, built from a JSON widget description. The
 * constructor first fills two lookup maps between shown text and stored value from
 * controlAttr.data, then copies the name, type, returnArray flag, title and listener scripts into
 * fields. Subclasses supply getText/setText; getValue and setValue go through them, and
 * getRealValue maps the shown text back through show2RealValue. Event actions are registered per
 * event name and run through IFMozillaJSUtils against the jsCx/parentScope pair, which setJsEnv
 * can replace later. Enable and visibility flags are kept alongside the view's own state, and
 * every setEnable call notifies the optional enable listener.
 */
package com.fr.android.parameter.convert;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.script.object.IFJSOptions;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.ui.layout.core.CoreWarpperLayout;
import com.fr.android.utils.IFFeatureObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * 参数面板的元件
 */
public abstract class IFParameterWidget extends CoreWarpperLayout implements IFFeatureObserver {

    protected Map<String,String> depMap = new HashMap<String, String>();//依赖的参数的widgetName->value键值对集合
    protected JSONObject widgetTitle;//属性界面上的标题
    protected boolean enable;//可用的
    protected boolean visible;//可见
    protected View.OnClickListener enableListener;//不可用监听事件
    protected boolean needRefresh = false;//是否依赖其它参数需要刷新
    protected String widgetName;//对应模板控件的名字
    protected String type = "";
    protected boolean returnArray;
    protected JSONObject widgetOptions;
    protected int offset = 0;//位于模板控件的哪个值
    protected String sessionID;
    private int minHeight;
    private TextView titleValue;
    private int dimenWith = 0;
    private int dimenHeight = 0;
    public IFJSOptions options;

    protected HashMap<String, String> show2RealValue = new HashMap<String, String>();//显示值对应的真实值集合
    /**
     * Reverse of show2RealValue, keyed by stored value and filled in the same loop, so a repeated
     * text or value keeps only the entry seen last.
     */
    protected HashMap<String, String> realValue2Show = new HashMap<String, String>();
    protected String label;//回填label

    protected int entryInfoID = -1;//回填时,该标识此参数在所有参数中为第几项
    protected int showWidth = 0;
    protected int showHeight = 0;

    /**
     * Created lazily by addListeners, so it stays null until the first listener is added; both
     * fire methods check for that.
     */
    protected Map<String,List<String>> listenersMap;//所有事件

    protected Context jsCx;
    protected Scriptable parentScope; // 脚本层的think in js支持

    /**
     * The sendDepsReq flag is not used here; this delegates to the main constructor with a show
     * size of 0 by 0.
     */
    public IFParameterWidget(android.content.Context context, Context jsCx, Scriptable parentScope, JSONObject widgetInfo, String sessionID, boolean sendDepsReq) {
        this(context, jsCx, parentScope, widgetInfo, sessionID, 0, 0);
    }

    public IFParameterWidget(android.content.Context context, Context jsCx, Scriptable parentScope, JSONObject widgetInfo, String sessionID,
                             int showWidth, int showHeight) {
        super(context);
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        this.sessionID =sessionID;
        this.showWidth = showWidth;
        this.showHeight = showHeight;

        // The value maps are filled before the overridable initView4WidgetWhenLoadEnd runs, so an
        // override can already look up shown and real values.
        initShowValueMaps(widgetInfo);
        initView4WidgetWhenLoadEnd(context, widgetInfo);

        setBackgroundColor(Color.TRANSPARENT);
        // Registers this widget with the monitor under a feature named after the runtime class.
        IFMonitor.getInstance().addMonitorNode(feature());
    }

    /**
     *  构造器
     * @param context   上下文
     * @param jsCx      js运行上下文
     * @param parentScope js环境
     * @param widgetInfo 元件信息
     * @param sessionID sessionID
     */
    public IFParameterWidget(android.content.Context context, Context jsCx, Scriptable parentScope, JSONObject widgetInfo, String sessionID) {
        // Goes through the sendDepsReq overload with true, which ends at the main constructor with
        // a 0 by 0 show size.
        this(context, jsCx, parentScope, widgetInfo, sessionID, true);
    }

    /**
     * Clears both maps first, so a null description, a missing controlAttr or an empty data array
     * leaves them empty. Example: data [{text:'Beijing', value:'1'}] gives show2RealValue
     * {Beijing→1} and realValue2Show {1→Beijing}.
     */
    private void initShowValueMaps(JSONObject jsonObject) {
        if (show2RealValue == null) show2RealValue = new HashMap<String, String>();
        if (realValue2Show == null) realValue2Show = new HashMap<String, String>();

        realValue2Show.clear();
        show2RealValue.clear();
        if(jsonObject == null){
            return;
        }

        JSONObject controlAttr = jsonObject.optJSONObject("controlAttr");
        if(controlAttr == null){
            return;
        }
        JSONArray array = controlAttr.optJSONArray("data");
        if(array != null && array.length() > 0){
            int size = array.length();
            for(int i = 0; i < size; i++){
                JSONObject object = array.optJSONObject(i);
                if(object != null){
                    if(show2RealValue != null){
                        show2RealValue.put(object.optString("text"), object.optString("value"));
                    }
                    if(realValue2Show != null) {
                        realValue2Show.put(object.optString("value"), object.optString("text"));
                    }
                }
            }
        }
    }

    /**
     * Keeps the whole description in widgetOptions for the dependence getters, and registers each
     * listeners element as an eventName→action pair. A null description leaves these fields at
     * their defaults.
     */
    protected void initView4WidgetWhenLoadEnd(android.content.Context context, JSONObject widgetInfo){
        if(widgetInfo != null){
            this.widgetName = widgetInfo.optString("widgetName");
            this.widgetOptions = widgetInfo;
            this.type = widgetInfo.optString("type");
            this.returnArray = widgetInfo.optBoolean("returnArray");
            this.widgetTitle = widgetInfo.optJSONObject("widget_title");
            JSONArray monitorArray = widgetInfo.optJSONArray("listeners");
            if(monitorArray != null){
                for(int i = 0; i < monitorArray.length(); i ++){
                    JSONObject start = monitorArray.optJSONObject(i);
                    addListeners(start.optString("eventName"), start.optString("action"));
                }
            }
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        // Kept so getWidgetMinimumHeight can return the last value set through this method.
        this.minHeight = minHeight;
    }

    /**
     * Strips every bracket and double quote, but only when the value has both '[' and ']'.
     * Example: ["a","b"] becomes a,b, while a value with just one bracket comes back unchanged.
     */
    public String handleDataBinding(String value) {
        if(value.contains("[") && value.contains("]")){
            return value.replace("[", "").replace("]", "").replace("\"", "");
        }
        return value;
    }

    public int getWidgetMinimumHeight(){
        return minHeight;
    }

    /**
     * Appends action to the list for event, creating the map and the list on first use; duplicates
     * are kept, so the same action added twice runs twice.
     */
    public void addListeners(String event, String action){
        if(listenersMap == null){
            listenersMap = new HashMap<String, List<String>>();
        }
        if(listenersMap.get(event) == null){
            listenersMap.put(event, new ArrayList<String>());
        }
        listenersMap.get(event).add(action);
    }

    /**
     * Runs the actions for event from the last added to the first; an unknown event, or no
     * listeners at all, does nothing.
     */
    public void fireEvent(String event){
        if(listenersMap != null){
            List<String> tmpList = listenersMap.get(event);
            if(tmpList != null && !tmpList.isEmpty()){
                for(int i = tmpList.size(); i > 0; i--){
                    IFMozillaJSUtils.fireEvent(jsCx, parentScope, tmpList.get(i - 1));
                }
            }
        }
    }

    /**
     * Before running the actions in reverse order, wraps this widget as a JS object, copies the
     * scope's options property onto it and stores it as widget in parentScope. A failure in that
     * step is swallowed and the actions still run.
     */
    public void fireEventWithThisChange(String event){
        if(listenersMap != null){
            List<String> tmpList = listenersMap.get(event);
            if(tmpList != null && !tmpList.isEmpty()){
                try {
                    Scriptable thisObject = (Scriptable) IFMozillaJSUtils.javaToJS(this, parentScope);
                    IFMozillaJSUtils.putProperty(thisObject, "options", parentScope.get("options", parentScope));
                    IFMozillaJSUtils.putProperty(parentScope, "widget", thisObject);
                } catch (Exception ex) {
                }

                for(int i = tmpList.size(); i > 0; i--){
                    IFMozillaJSUtils.fireEventWithThisChange(jsCx, parentScope, tmpList.get(i - 1));
                }
            }
        }
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetName() {
        return widgetName;
    }

    /**
     * 填充值
     *
     * @param value 用于填充的值，字符串格式
     */
    public void setValue(String value) {
        // The default passes the value straight to the subclass's setText.
        setText(value);
    }

    /**
     * 填充参数
     *
     * @param value 显示的值，字符串格式
     * @param triggerChange 是否触发change
     */
    public void setValue(String value, boolean triggerChange) {
        // The triggerChange flag is ignored in this base version.
        setValue(value);
    }

    /**
     * 填充参数的真实值
     *
     * @param realValue 用于填充的真实值，供某些特定元件使用
     */
    public void setRealValue(String realValue) {
    }

    /**
     * 获取当前参数的值，字符串格式
     *
     * @return 返回当前参数的值
     */
    public String getValue() {
        return getText();
    }

    /**
     * 当前参数是否可用
     *
     * @return 返回参数的可用状态
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * 设置当前参数的可用状态
     *
     * @param enable 可用状态
     */
    public void setEnable(boolean enable) {
        // Stores the flag, mirrors it into the view's enabled state, then calls the listener with
        // a null view, so a listener must not use its argument.
        this.enable = enable;
        this.setEnabled(enable);
        if(enableListener != null){
            enableListener.onClick(null);
        }
    }

    public void setEnableListener(OnClickListener listener){
        this.enableListener = listener;
    }

    /**
     * 当前参数是否可见
     *
     * @return 返回参数的可见状态
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置当前参数的可见状态
     *
     * @param visible 可见状态
     */
    public void setVisible(boolean visible) {
        // Hiding also disables the widget and showing enables it, through setEnable, so the enable
        // listener fires too; INVISIBLE keeps the view's layout space.
        this.visible = visible;
        this.setEnable(visible);
        if (visible) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.INVISIBLE);
        }
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * 设置宽高
     */
    public void setDimension(int dimenWith, int dimenHeight, boolean needRefresh, boolean hasEnd) {
        // Only the width and height are stored; needRefresh and hasEnd are not used in this base
        // version.
        this.dimenWith = dimenWith;
        this.dimenHeight = dimenHeight;
    }

    public int getDimenHeight() {
        return dimenHeight;
    }

    public boolean hasEditor() {
        return false;
    }

    public void dataRefresh() {

    }

    /**
     * Compares against the bounds in parent coordinates with strict inequalities, so a point on an
     * edge is outside. Example: left 10, right 50 gives false for x 10 and true for x 11.
     */
    public boolean isContains(int x, int y) {
        return getLeft() < x && x < getRight() && getTop() < y && y < getBottom();
    }

    /**
     * The control type of the widget options ("text", "combo", "password", ...).
     */
    public String getType() {
        return type;
    }

    /**
     * The value stored for the shown one (the data dictionary's value for its text), or the shown
     * value itself when the dictionary has none.
     */
    public String getRealValue() {
        // Example: with data text 'Beijing' and value '1', a shown 'Beijing' returns '1', while a
        // shown 'X' returns 'X'.
        String value = getValue();
        String real = show2RealValue.get(value);
        return real == null ? value : real;
    }

    public Object getServerString() {
        return getRealValue();
    }

    public boolean isReturnArray() {
        return returnArray;
    }

    /**
     * The widgets whose values this widget's value is computed from ("valueDependence").
     */
    public JSONArray getValueDependeceArray() {
        return widgetOptions == null ? null : widgetOptions.optJSONArray("valueDependence");
    }

    /**
     * The widgets whose values this widget's choices depend on ("dependence").
     */
    public JSONArray getOptionsDependenceArray() {
        return widgetOptions == null ? null : widgetOptions.optJSONArray("dependence");
    }

    public abstract String getText();

    public abstract void setText(String text);

    public void reset() {

    }

    public void relate() {

    }

    public boolean isPlain() {
        return false;
    }

    public boolean concretHeight() {
        return false;
    }

    @Override
    public IFFeature feature() {
        // The name comes from the runtime subclass, so each widget kind reports under its own
        // name.
        return IFFeature.createFeature("Widget", this.getClass().getSimpleName());
    }

    /**
     * Merges into depMap rather than replacing it: keys absent from depValue keep their old
     * values, and matching keys are overwritten.
     */
    public void setDepParaMap(Map<String, String> depValue) {
        for(Map.Entry<String, String> entry : depValue.entrySet()){
            depMap.put(entry.getKey(), entry.getValue());
        }
    }

    public Map<String,String> getDepParaMap(){
        return depMap;
    }

    public String getDepParaMapStr(){
        return depMap.toString();
    }

    public void setNeedRefresh(boolean bool) {
        this.needRefresh = bool;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * @return  返回该widget的label
     */
    public String getLabel() {
        return label;
    }

    /**
     *  设置该parameterwidget的label
     * @param label  label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Replaces the script context and scope used by fireEvent and fireEventWithThisChange.
     */
    public void setJsEnv(Context jsCx, Scriptable parentScope){
        this.jsCx = jsCx;
        this.parentScope = parentScope;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

}
