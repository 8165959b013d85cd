/*
 * Extends the form adapter for BI dashboards: widgets are built with their JSON size, text widgets
 * get a fixed height, and each BI widget receives one shared relate interface. When a chart
 * element is clicked, the widget calls doRelate on that interface. doRelate works out the filter
 * for the clicked series or category and may open a drill dialog. It then pushes the filter to
 * every cached widget that the linkage configuration ties to the source. Table clicks go only to
 * the widgets that the caller names. filterPara and filterDimensions push parameter and dimension
 * filters into the cached widgets, and linkageMap remembers linkage targets found along the way.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fr.android.bi.utils.IFBIDrillHelper;
import com.fr.android.bi.utils.IFBIDrillListener;
import com.fr.android.bi.utils.IFBIRelateInterface;
import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.bi.widget.BITextWidget;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.IFBIWidgetInterface;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.IFWidgetTouchListener;
import com.fr.android.utils.IFWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class CoreFitLayoutAdapter4BI extends CoreFitLayoutAdapter {

    /**
     * One instance is shared by every BI widget this adapter builds. Its fields flag and
     * realSeriesName therefore carry over from one call to the next.
     */
    private IFBIRelateInterface biRelateInterface;
    //控件名 -> 该控件联动的目标控件列表
    private HashMap linkageMap = new HashMap();

    public CoreFitLayoutAdapter4BI(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, String sessionID, int entryInfoID, int showWidth, int showHeight, IFWidgetTouchListener onTouchListener) {
        super(context, jsCx, parentScope, sessionID, entryInfoID, showWidth, showHeight, onTouchListener);
        // The interface must exist before getWidget runs, because every BI widget is given it
        // there.
        this.initRelateInterface();
    }

    private void initRelateInterface() {
        biRelateInterface = new IFBIRelateInterface() {
            // True while no group node has matched the clicked series. It selects the plain filter
            // format over the grouped one, and doRelate resets it on each call.
            private boolean flag = true;
            // Name of the dimension whose group contained the clicked series; it is set only when
            // a group node matches.
            public String realSeriesName;
            // Together with the three name fields below, this remembers the last click seen by
            // canDoLinkage.
            private int clickCount = 0;
            private String cateName = null;
            private String widgetName = null;
            private String seriesName = null;

            @Override
            public void doRelate(String cubeName, final String seriesName, final String cateName) {
                this.flag = true;
                if (caches.containsKey(cubeName)) {
                    final IFWidget widget = caches.get(cubeName);
                    if (widget != null) {
                        JSONObject valueJSON = new JSONObject();

                        try {
                            valueJSON.put("series", seriesName);
                            valueJSON.put("category", cateName);

                            // The cached widget must implement IFBIWidgetInterface for this cast.
                            JSONObject json = ((IFBIWidgetInterface) widget).getRelateOptions(seriesName, cateName);

                            JSONObject dims = json.optJSONObject("filter");
                            JSONObject widgetOptions = widget.getWidgetOptions();
                            // When there is no category and the widget returned an empty filter,
                            // the filter falls back to a copy of "filter_value" from the dimension
                            // whose name equals the series. If several dimensions match, the last
                            // one wins.
                            if (IFStringUtils.isEmpty(cateName) && dims.length() == 0) {
                                Iterator it = widgetOptions.optJSONObject("dimensions").keys();
                                while (it.hasNext()) {
                                    String dim = it.next().toString();
                                    JSONObject object = widgetOptions.optJSONObject("dimensions").optJSONObject(dim);
                                    if (object.optString("name").equals(seriesName)) {
                                        JSONObject jo = object.optJSONObject("filter_value");
                                        if (jo != null) {
                                            dims = new JSONObject(jo.toString());
                                        }
                                    }
                                }
                            }
                            // The final filter is written back into json before drill and linkage
                            // run.
                            json.put("filter", dims);

                            JSONObject srcConfig = new JSONObject();

                            // Only used dimensions with a group are checked. If a group node's
                            // group_name equals the clicked series, that node becomes the filter
                            // and the dimension's "_src" becomes the source config, and flag turns
                            // false. When several nodes match, the last one wins.
                            Iterator it = widgetOptions.optJSONObject("dimensions").keys();
                            while (it.hasNext()) {
                                JSONObject dimension;
                                String dimName = it.next().toString();
                                dimension = widgetOptions.optJSONObject("dimensions")
                                        .optJSONObject(dimName);
                                if (dimension.optBoolean("used")) {
                                    if (dimension.has("group")) {
                                        JSONObject jo = dimension.optJSONObject("group").optJSONObject("group_value");
                                        if (jo != null) {
                                            //如果是组的情况下联动，联动字段应该去_src中中找到相关的字段和值
                                            JSONArray nodes = dimension.optJSONObject("group")
                                                    .optJSONObject("group_value")
                                                    .optJSONArray("group_nodes");
                                            for (int i = 0; i < nodes.length(); i++) {
                                                String group_name = ((JSONObject) nodes.get(i)).optString("group_name");
                                                if (group_name.equals(seriesName)) {
                                                    realSeriesName = dimension.optString("name");
                                                    dims = (JSONObject) nodes.get(i);
                                                    srcConfig = dimension.optJSONObject("_src");
                                                    this.flag = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            JSONArray drillJSON = json.optJSONArray("drill");
                            JSONArray usedArray = json.optJSONArray("used");
                            // A drill dialog is offered only when the options carry a non-empty
                            // "drill" or "used" array and the category name is not empty. One
                            // listener drills the category and the other drills the series, each
                            // through the widget's own drill methods.
                            if ((drillJSON != null && drillJSON.length() > 0) || (usedArray != null && usedArray.length() > 0)) {
                                IFBIDrillListener drillListener = new IFBIDrillListener() {

                                    @Override
                                    public void doDrill(JSONObject calc, JSONObject dimensionJSON) {
                                        ((IFBIWidgetInterface) widget).doCateDrillDown(calc, dimensionJSON);
                                    }

                                    @Override
                                    public void doDrillUp(JSONObject nodeJSON) {
                                        ((IFBIWidgetInterface) widget).doCateDrillUp(nodeJSON);
                                    }
                                };
                                IFBIDrillListener seriesDrillListener = new IFBIDrillListener() {

                                    @Override
                                    public void doDrill(JSONObject calc, JSONObject dimensionJSON) {
                                        ((IFBIWidgetInterface) widget).doSeriesDrillDown(calc, dimensionJSON);
                                    }

                                    @Override
                                    public void doDrillUp(JSONObject nodeJSON) {
                                        ((IFBIWidgetInterface) widget).doSeriesDrillUp(nodeJSON);
                                    }
                                };
                                if (!cateName.equals("")) {
                                    IFBIDrillHelper.showDrillDialog(context, widget, cateName, drillListener, seriesName, seriesDrillListener);
                                }
                            }

                            // With flag true, this checks whether the clicked series is a linkage
                            // source. With flag false, a grouped match always counts.
                            boolean relate = shouldRelate(seriesName, widgetOptions, this.flag, this.realSeriesName);

                            if (relate) {
                                // hasLinkage must also be set in the options. flag then picks the
                                // format: the plain filter, or the pie format, which combines the
                                // group node with its source config.
                                if (json.optBoolean("hasLinkage") && flag == true) {
                                    relateOtherWidgets(cubeName, IFBIUtils.makeFilterCommonFormat(dims));
                                } else if (json.optBoolean("hasLinkage") && flag == false) {
                                    relateOtherWidgets(cubeName, IFBIUtils.makeFilterCommonFormat4Pie(dims, srcConfig));
                                }
                            }

                        } catch (JSONException e) {
                            // JSON errors are logged, and the rest of this click is skipped.
                            IFLogger.error(e.getLocalizedMessage());
                        }
                    }
                }
            }

            // Returns true only on the second consecutive click on the same widget, series and
            // category, and then starts counting again. For example, clicking (A, s, c) three
            // times gives false, true, false. Any different click or any exception stores the new
            // triple, sets the count to 1 and returns false.
            private boolean canDoLinkage(String widgetName, String seriesName, String cateName) {
                boolean canDo = true;
                try {
                    clickCount++;
                    if (this.cateName != null && this.seriesName != null && this.widgetName != null) {
                        if (this.widgetName.equals(widgetName) && this.seriesName.equals(seriesName) && this.cateName.equals(cateName) && clickCount >= 2) {
                            this.cateName = cateName;
                            this.seriesName = seriesName;
                            this.widgetName = widgetName;
                            canDo = true;
                            clickCount = 0;
                        } else {
                            this.cateName = cateName;
                            this.seriesName = seriesName;
                            this.widgetName = widgetName;
                            clickCount = 1;
                            canDo = false;
                        }
                    } else {
                        this.cateName = cateName;
                        this.widgetName = widgetName;
                        this.seriesName = seriesName;
                        clickCount = 1;
                        canDo = false;
                    }
                } catch (Exception e) {
                    clickCount = 1;
                    this.cateName = cateName;
                    this.seriesName = seriesName;
                    this.widgetName = widgetName;
                    e.printStackTrace();
                    canDo = false;
                }
                return canDo;
            }

            @Override
            public void doTableRelate(JSONObject json,
                                      List<String> relateWidgets) {
                // A null or empty target list does nothing; otherwise the same JSON is passed to
                // each named widget.
                if (relateWidgets == null || relateWidgets.isEmpty()) {
                    return;
                }
                for (String widgetName : relateWidgets) {
                    relateWidget(widgetName, json);
                }
            }
        };
    }

    @Override
    public IFWidget getWidget(String widgetName) {
        if (caches.containsKey(widgetName)) {
            return caches.get(widgetName);
        }
        final JSONObject jsonObject = getItem(widgetName);
        int height = jsonObject.optInt("height");
        int width = jsonObject.optInt("width");
        final IFWidget widget = IFWidgetFactory.createWidget4BI(context, jsCx, parentScope, jsonObject, sessionID, entryInfoID, width, height, true);

        if (widget == null) {
            return null;
        }

        initWidget(widget, jsonObject);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);

        //控件微调大小    文本控件的特殊处理
        if (widget.getClass() == BITextWidget.class) {
            // The text is measured at full screen width with a 17 dp font. Below 70 dp it is given
            // 70 dp, otherwise 170 dp. For example, at density 2 a 120 px text area is under 140
            // px, so the widget becomes 140 px tall.
            String text = jsonObject.optString("content");
            int areaHeight = IFUIHelper.getTextAreaHeight(IFDeviceUtils.getScreenWidth(context),
                    IFHelper.dip2px(context, 17), text);
            //文本高度小于70时控件高度为70，否则为170
            if (areaHeight < IFHelper.dip2px(context, 70)) {
                params.height = IFHelper.dip2px(context, 70);
            } else {
                params.height = IFHelper.dip2px(context, 170);

            }
        }
        widget.setLayoutParams(params);

        // The widget is cached before its touch listener is attached, so a repeat call returns
        // this same instance.
        caches.put(widgetName, widget);

        //只有未禁用且有编辑器的控件才响应点击
        if (!jsonObject.optBoolean("disabled") && widget.hasEditor()) {
            // Same tap rule as the base adapter: ACTION_DOWN is consumed, and a release within 200
            // ms reports a click.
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

        // Only BI widgets get the relate interface; other widgets cannot start linkage.
        if (widget instanceof IFBIWidgetInterface) {
            ((IFBIWidgetInterface) widget).setRelateInterface(biRelateInterface);
        }
        return widget;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return super.getView(i, view, viewGroup);
    }


    /**
     * Delivers the JSON only to the cached widget whose key equals the name exactly. That widget
     * must implement IFBIWidgetInterface.
     */
    private void relateWidget(String widgetName, JSONObject jsonObject) {
        if (caches == null || caches.isEmpty()) return;
        for (String key : caches.keySet()) {
            if (IFStringUtils.equals(key, widgetName)) {
                IFWidget widget = caches.get(key);
                if (widget != null) {
                    ((IFBIWidgetInterface) widget).doRelate(jsonObject);
                }
            }
        }
    }

    //这里要判断一下控件是否有联动，或是能否被联动
    private void relateOtherWidgets(String widgetRelate, JSONObject jsonObject) {
        // Every cached widget other than the source that isRelate ties to the source receives the
        // filter. The same JSON object is reused for each of them, and its "key" is set to the
        // source name.
        if (caches == null || caches.isEmpty()) return;
        for (String key : caches.keySet()) {
            if (!IFStringUtils.equals(key, widgetRelate) && this.isRelate(key, widgetRelate)) {
                IFWidget widget = caches.get(key);
                if (widget != null) {
                    try {
                        jsonObject.put("key", widgetRelate);
                        ((IFBIWidgetInterface) widget).doRelate(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean shouldRelate(String dimName, JSONObject widgetOptions, boolean flag, String realSeriesName) {
        boolean result = false;
        // With flag true, the result is true only if some dimension named dimName has a key that
        // appears as "from" in the widget's linkages. If no dimension has that name, the result is
        // false.
        if (flag) {
            Iterator it = widgetOptions.optJSONObject("dimensions").keys();

            while (it.hasNext()) {
                String dimKey = it.next().toString();
                JSONObject object = widgetOptions.optJSONObject("dimensions").optJSONObject(dimKey);
                String name = object.optString("name");
                if (name.equals(dimName)) {
                    JSONArray linkages = widgetOptions.optJSONArray("linkages");
                    if (linkages != null) {
                        for (int i = 0; i < linkages.length(); i++) {
                            JSONObject jo = linkages.optJSONObject(i);
                            String from = jo.optString("from");
                            if (from.equals(dimKey)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            // A grouped match, where flag is false, counts as linkable without any check.
            result = true;
        }
        return result;
    }

    /**
     * 确定 source 控件是否联动到 target 控件。
     *
     * @return 是否有联动关系
     */
    private boolean isRelate(String target, String source) {
        // Both source and target are looked up through getWidget, so a widget that is not cached
        // yet is built there. Each must have widget options.
        boolean result = false;
        JSONObject sourceJSON = this.getWidget(source).getWidgetOptions();
        JSONArray linkages = sourceJSON.optJSONArray("linkages");
        // A direct hit is a linkage entry in the source whose "to" equals the target.
        if (linkages != null && linkages.length() != 0) {
            for (int i = 0; i < linkages.length(); i++) {
                try {
                    JSONObject object = (JSONObject) linkages.get(i);
                    String to = object.optString("to");
                    if (to.equals(target)) {
                        // On a direct hit, the target's own "to" list is stored under the source.
                        // A later call can then treat the target's targets as linked to the source
                        // one level deep. Each direct hit replaces the earlier list for that
                        // source.
                        JSONArray sourceLinkages = this.getWidget(target).getWidgetOptions().optJSONArray("linkages");
                        if (sourceLinkages != null) {
                            ArrayList targets = new ArrayList();
                            for (int j = 0; j < sourceLinkages.length(); j++) {
                                JSONObject jo = (JSONObject) sourceLinkages.get(j);
                                targets.add(jo.optString("to"));
                                linkageMap.put(source, targets);
                            }
                        }
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // With no direct link, the check falls back to the list that an earlier direct hit stored
        // for this source.
        if (linkageMap.get(source) != null) {
            if (((ArrayList) linkageMap.get(source)).contains(target)) {
                return true;
            }
        }
        return result;
    }

    /**
     * Passes the same parameter JSON to every non-null cached widget, treating each one as a BI
     * widget.
     */
    public void filterPara(JSONObject jsonObject) {
        if (caches == null || caches.isEmpty()) return;
        for (String key : caches.keySet()) {
            IFWidget widget = caches.get(key);
            if (widget != null) {
                ((IFBIWidgetInterface) widget).doFilterParameter(jsonObject);
            }
        }
    }

    /**
     * Matches on the widget's own name rather than on the cache key, and applies the filter, data
     * and extra JSON only to that widget.
     */
    public void filterDimensions(String key, JSONObject filter, JSONObject data, JSONObject extra) {
        if (caches == null || caches.isEmpty()) return;
        for (String k : caches.keySet()) {
            IFWidget widget = caches.get(k);
            if (widget != null) {
                if (IFStringUtils.equals(widget.getWidgetName(), key)) {
                    ((IFBIWidgetInterface) widget).doFilterDimensions(filter, data, extra);
                }
            }
        }
    }

    @Override
    protected void setWidgetBackground(IFWidget widget, JSONObject jsonObject, JSONObject jsonObject2) {
        widget.setBackgroundDrawable(IFResourceUtil.getDrawableById(context, "fr_bi_widget_bg"));
    }
}
