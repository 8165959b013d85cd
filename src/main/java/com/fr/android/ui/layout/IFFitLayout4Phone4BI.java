/*
 * Lays out BI widgets on a phone as a vertical list in CoreFitLayoutListView4BI rather than at
 * absolute positions. Each BI widget's JSON is rewritten with phone-sized width, height and bounds
 * and passed to layout.addFitWidget, in the order given by indexOfLayout. getShowcount counts the
 * BI widgets, and that count sets both the number of passes and each widget's height.
 * getFilterObject builds the filter from the parameter widgets in the same map. filterBIParameter,
 * filterDimensions and refreshLayout hand their work to the list layout or its adapter.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.view.View;

import com.fr.android.bi.utils.IFBIDateUtils;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.parameter.convert.IFParameterFactory;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitLayoutListView4BI;
import com.fr.android.utils.IFJSONHelper4BI;
import com.fr.android.utils.IFWidgetFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFFitLayout4Phone4BI extends IFFitLayoutAbstractPhone {

    public IFFitLayout4Phone4BI(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject model, String sessionID, int showWidth, int showHeight, int linkWidgetIndex) throws JSONException {
        super(context, jsCx, parentScope, model, sessionID, showWidth, showHeight, linkWidgetIndex);
        // The grey background is set after the superclass constructor has finished building the
        // layout.
        setBackgroundColor(IFUIConstants.BI_GREY_COLOR);
    }

    @Override
    protected void initWidgetsInLayout(Context context, JSONObject model) {
        JSONObject loc = model.optJSONObject("widgets");
        int titleHeight = IFHelper.dip2px(getContext(), 30);
        int WIDGET_GAP = IFHelper.dip2px(getContext(), 10);
        // Only BI widgets are counted, and a widget whose indexOfLayout is at or above this count
        // is never added.
        int showCount = getShowcount(loc);
        HashMap<String, JSONArray> dateMap = new HashMap<String, JSONArray>();
        if (loc != null) {
            // Each pass adds only the widgets whose indexOfLayout equals the pass number, so the
            // list order follows indexOfLayout rather than key order.
            for (int inx = 0; inx < showCount; inx++) {
                // The date dimension map is rebuilt from the whole widget map on every pass.
                IFBIDateUtils.getDimensionMap4Date(loc, dateMap);
                for (Iterator it = loc.keys(); it.hasNext(); ) {
                    String key = it.next().toString();
                    JSONObject widgetJSON = loc.optJSONObject(key);
                    if (widgetJSON == null || widgetJSON.length() == 0 || !IFWidgetFactory.isBiWidget(widgetJSON)) {
                        continue;
                    }
                    try {
                        //判断组件是否在当前indexOfLayout，有则继续执行，没有则continue
                        int currentIndex = widgetJSON.getInt("indexOfLayout");
                        if (currentIndex == inx) {
                            // Once placed, the key is removed, so on later passes getInt throws
                            // for this widget and the catch below skips it.
                            widgetJSON.remove("indexOfLayout");
                            widgetJSON.put("widget_title", widgetJSON.optString("title"));
                            // Bounds height is the per-count widget height less the 30dp title,
                            // and then 4dp less again below.
                            int height = getWidgetHeight(showCount) - titleHeight;
                            int width = showWidth - WIDGET_GAP;
                            // Extended widget types get a fixed height from getExtendedHeight; the
                            // others get the height for the widget count.
                            if (IFWidgetFactory.isBIExtendWidget(widgetJSON)) {
                                widgetJSON.put("height", getExtendedHeight(widgetJSON));
                            } else {
                                widgetJSON.put("height", getWidgetHeight(showCount));
                            }
                            // The widget width keeps 4dp on each side, while the bounds width
                            // drops the 10dp gap.
                            widgetJSON.put("width", showWidth - IFHelper.dip2px(getContext(), 4) * 2);
                            JSONObject bounds = new JSONObject();
                            bounds.put("left", 1);
                            bounds.put("top", 1);
                            bounds.put("width", width);
                            bounds.put("height", height - IFHelper.dip2px(getContext(), 4));
                            JSONObject orgbounds = null;
                            // The original bounds are copied through their JSON text before being
                            // replaced, and kept under "orgbounds".
                            if (widgetJSON.has("bounds")) {
                                orgbounds = new JSONObject(widgetJSON.optJSONObject("bounds").toString());
                            }
                            widgetJSON.put("bounds", bounds);
                            if (orgbounds != null) {
                                widgetJSON.put("orgbounds", orgbounds);
                            }
                            widgetJSON.put("x", 0);
                            widgetJSON.put("y", 0);
                            // The filter object is rebuilt from the whole map for each widget.
                            widgetJSON.put("filter", getFilterObject(loc));
                            widgetJSON.put("showCount", showCount);
                            // Both branches add the widget; a widget with "dimensions" first has
                            // them updated from the date map.
                            if (!widgetJSON.has("dimensions")) {
                                if (layout != null) {
                                    layout.addFitWidget(widgetJSON);
                                }
                            } else {
                                //将组件上的dimensions的值更新为整个表单中的最新更改
                                IFJSONHelper4BI.dealDimensionsFilter(dateMap, widgetJSON);
                                if (layout != null) {
                                    layout.addFitWidget(widgetJSON);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private JSONObject getFilterObject(JSONObject loc) throws JSONException {
        Iterator<String> filterIterator = loc.keys(); //遍历参数
        JSONObject paraJson = new JSONObject();
        while (filterIterator.hasNext()) {
            String widgetName = filterIterator.next();
            JSONObject widgetDef = loc.optJSONObject(widgetName);
            // Only entries whose type the parameter editor factory supports count. Each one has
            // its key written into it as "widgetName", which changes loc, and its parameter result
            // is added to paraJson.
            if (widgetDef != null && IFParaWidgetEditorFactory.checkSupport(widgetDef.optString("type"))) {
                widgetDef.put("widgetName", widgetName);

                IFParameterUI.addWidgetResultToJSON(paraJson,
                        IFParameterFactory.createParameter(getContext(), jsCx, parentScope, widgetDef.optString("name"), widgetDef, sessionID));
            }
        }
        return paraJson;
    }

    private int getShowcount(JSONObject loc) {
        int result = 0;
        if (loc != null) {
            int len = loc.length();

            for (Iterator it = loc.keys(); it.hasNext(); ) {
                String key = it.next().toString();
                JSONObject widgetJSON = loc.optJSONObject(key);
                if (widgetJSON == null || widgetJSON.length() == 0 || !IFWidgetFactory.isBiWidget(widgetJSON)) {
                    continue;
                }
                result++;
            }
        }
        return result;
    }

    private int getWidgetHeight(int showCount) {
        // A single widget fills showHeight less 10dp; with more than one, each gets the active
        // show height from IFUIHelper.
        if (showCount == 1) {
            return showHeight - IFHelper.dip2px(getContext(), 10);
        } else {
            return IFUIHelper.getActiveShowHeight(getContext());
        }
    }

    /**
     * 根据控件的不同类型，返回控件不同的固定高度
     */
    private int getExtendedHeight(JSONObject widgetJson) {
        // The type is read as an int and turned into text; two type codes get 140dp, and
        // everything else, including a missing type read as 0, gets 350dp.
        String type = widgetJson.optInt("type") + "";
        if (IFComparatorUtils.equals("57", type)) {
            return IFHelper.dip2px(getContext(), 140);
        } else if(IFComparatorUtils.equals("55", type)){
            return IFHelper.dip2px(getContext(), 140);
        }else {
            return IFHelper.dip2px(getContext(), 350);
        }
    }

    @Override
    protected View createRenderer(android.content.Context context, org.mozilla.javascript.Context cx, JSONObject model) {
        if (layout == null) {
            // Clicks are passed to clickOperation, which is empty in this class, so they have no
            // effect here.
            layout = new CoreFitLayoutListView4BI(context, cx, parentScope, sessionID, entryInfoID, showWidth, showHeight, new IFWidgetTouchListener() {
                @Override
                public void clickEvent(IFWidget Widget, JSONObject jsonObject) {
                    clickOperation(Widget, jsonObject);
                }
            });
        }
        return (View) layout;
    }

    @Override
    protected void clickOperation(IFWidget Widget, JSONObject jsonObject) {

    }

    public void filterBIParameter(JSONObject parasJson) {
        // The layout is cast to CoreFitLayoutListView4BI and the filter is applied through its
        // adapter; nothing happens before the layout exists.
        if (layout != null) {
            ((CoreFitLayoutListView4BI)layout).getAdapter4BI().filterPara(parasJson);
        }
    }

    public void filterDimensions(String widgetName, JSONObject selectedValues, JSONObject dimensions, JSONObject filterJson) {
        if (layout != null) {
            ((CoreFitLayoutListView4BI)layout).getAdapter4BI().filterDimensions(widgetName, selectedValues, dimensions, filterJson);
        }
    }

    @Override
    public void refreshLayout(String sessionID) {
        // Refreshing is handed to the layout's refreshDatas and does nothing while the layout is
        // null.
        if (layout != null) {
            layout.refreshDatas(sessionID);
        }
    }
}
