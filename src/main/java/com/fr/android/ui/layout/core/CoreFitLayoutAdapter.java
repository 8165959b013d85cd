/*
 * Backs a ListView of form widgets that are described by JSON items. Items are appended with
 * addItemJSON, and getView turns each position into a widget by reading the item's "widgetName"
 * and asking getWidget for it. getWidget builds each widget only once and keeps it in caches, so
 * later calls and getCacheView return the same instance. Each new widget is registered with the
 * link manager for the session, runs its afterinit event, loads its defaults and is sized from the
 * JSON width and height. Short taps go to the shared touch listener, and refresh later widens
 * chart and report widgets to the display width less a margin.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.IFWidgetTouchListener;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class CoreFitLayoutAdapter extends BaseAdapter {
    protected List<JSONObject> items = new ArrayList<JSONObject>();
    protected Context context;
    protected org.mozilla.javascript.Context jsCx;
    protected Scriptable parentScope;
    protected String sessionID;
    protected int entryInfoID;
    protected IFWidgetTouchListener onTouchListener;
    /**
     * Widgets already built, keyed by the name exactly as it was passed to getWidget. Item lookup
     * ignores case, but this map does not, so two spellings of one name produce two separate
     * widgets.
     */
    protected Map<String, IFWidget> caches = new HashMap<String, IFWidget>();

    /**
     * Width of the display area; refresh uses it to stretch chart and report widgets.
     */
    private int showWidth;
    private int showHeight;

    public CoreFitLayoutAdapter(Context context, org.mozilla.javascript.Context jsCx,
                                Scriptable parentScope, String sessionID, int entryInfoID, int showWidth, int showHeight, IFWidgetTouchListener onTouchListener) {
        this.context = context;
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        this.sessionID = sessionID;
        this.entryInfoID = entryInfoID;
        this.showWidth = showWidth;
        this.showHeight = showHeight;
        this.onTouchListener = onTouchListener;

        items.clear();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Scans the items in order and returns the first one whose "widgetName" matches ignoring case,
     * or null when none matches.
     */
    protected JSONObject getItem(String widgetName) {
        for (int i = 0; i < getCount(); i++) {
            JSONObject object = getItem(i);

            if(object != null) {
                if (IFComparatorUtils.equalsNoCap(widgetName, object.optString("widgetName"))) {
                    return object;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id of 0.
        return 0;
    }

    /**
     * Returns an empty string when the position is out of range.
     */
    public String getWidgetName4Index(int position){
        JSONObject widgetJSON = getItem(position);
        if(widgetJSON != null){
            return widgetJSON.optString("widgetName");
        }
        return "";
    }


    /**
     * Returns the position of the first item whose name matches ignoring case, or 0 when no item
     * matches.
     */
    private int getWidgetIndex4String(String widgetName) {
        for (int i = 0; i < getCount(); i++) {
            JSONObject item = getItem(i);
            if (item != null) {
                if (IFComparatorUtils.equalsNoCap(widgetName, item.optString("widgetName"))) {
                    return i;
                }
            }
        }
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = getWidget(getWidgetName4Index(i));
        } else {
            if (!IFComparatorUtils.equals(((IFWidget) view).getWidgetName(), getItem(i).optString("widgetName"))) {
                view = getWidget(getWidgetName4Index(i));
            }
        }
        return view;
    }

    /**
     * Only returns a widget that getWidget has already built; otherwise it returns null.
     */
    public View getCacheView(int i) {
        return caches.get(getWidgetName4Index(i));
    }


    /**
     * The widget is registered with the link manager before its afterinit event fires, and
     * defaults are loaded only once initialisation has finished.
     */
    protected void initWidget(IFWidget widget, JSONObject jsonObject) {
        IFLinkManager.addWidget(widget, sessionID);

        setWidgetBackground(widget, jsonObject, jsonObject);
        //整个大控件fireAfterInit
        widget.fireEvent("afterinit");
        //初始化完成后，控件加载默认值
        widget.loadWithDefaultParaInWidget();

    }

    /**
     * Reads "widgetBackground" from both objects but applies nothing; the BI subclass overrides
     * this hook to set the background.
     */
    protected void setWidgetBackground(IFWidget widget, JSONObject jsonObject, JSONObject jsonObject2) {
        //提供可以重写的接口
        jsonObject.optJSONObject("widgetBackground");
        jsonObject2.optJSONObject("widgetBackground");
    }



    /**
     * Adds a widget JSON to the items.
     *
     * @param jsonObject the json object
     */
    public void addItemJSON(JSONObject jsonObject) {
        items.add(jsonObject);
    }

    public IFWidget getWidget(String widgetName) {
        if (caches.containsKey(widgetName)) {
            return caches.get(widgetName);
        }
        final JSONObject jsonObject = getItem(widgetName);
        // The widget is built from the first item whose name matches ignoring case. A null result
        // is returned without being cached, so the next call tries to build it again.
        final IFWidget widget = IFWidgetFactory.createWidget(context, jsCx, parentScope, jsonObject, sessionID, entryInfoID, true);

        if (widget == null) {
            return null;
        }

        initWidget(widget, jsonObject);

        int width = jsonObject.optInt("width");
        int height = jsonObject.optInt("height");
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        widget.setLayoutParams(params);

        // The widget is cached before its touch listener is attached, so a repeat call returns
        // this same instance.
        caches.put(widgetName, widget);

        //只有未禁用且有编辑器的控件才响应点击
        if (!jsonObject.optBoolean("disabled") && widget.hasEditor()) {
            // ACTION_DOWN is consumed so that the later ACTION_UP still reaches this listener. A
            // release within 200 ms of the press counts as a tap, and the listener then returns
            // false.
            widget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && (event.getEventTime() - event.getDownTime() < 200)) {
                        if (onTouchListener != null) {
                            onTouchListener.clickEvent(widget, jsonObject);
                        }
                    }
                    return false;
                }
            });
        }

        return widget;
    }


    public void refresh(Context context, String widgetName, ListView listView) {
        IFWidget widget = getWidget(widgetName);

        if (widget != null && (widget.isChart() || widget.isReport())) {
            // The target width is the display width less 5 dp on each side. For example, with
            // showWidth 1080 at density 3, 5 dp is 15 px, so the widget becomes 1080 − 30 = 1050
            // px wide and keeps its current height.
            int screenWidth = showWidth;
            //是否需要判断报表是否固定宽度
            screenWidth = screenWidth - 2 * IFHelper.dip2px(context, 5);
            widget.getLayoutParams().width = screenWidth;
            widget.changeDimenInvalidate(screenWidth, widget.getLayoutParams().height, true, false);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalArgumentException for a null observer, so null is
        // skipped here instead of being passed on.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
