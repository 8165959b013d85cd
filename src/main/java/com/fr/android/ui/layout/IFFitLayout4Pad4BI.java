/*
 * Lays out a BI dashboard on a tablet by reading the widget map under "widgets" and scaling each
 * entry's "bounds" to the shown area with compileScale and compileVScale. It creates the widgets,
 * adds them to a CoreFitLayout4PadBI and keeps them in a list. That list drives cross-widget
 * linking. Every widget gets the same biRelateInterface, whose doRelate either opens a drill
 * dialog or sends the series and category to every other widget, while doTableRelate sends
 * parameters to named widgets. filterBIParameter and filterDimensions forward filters to the
 * listed widgets, casting each one to IFBIWidgetInterface.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.view.View;

import com.fr.android.bi.utils.IFBIDrillHelper;
import com.fr.android.bi.utils.IFBIDrillListener;
import com.fr.android.bi.utils.IFBIRelateInterface;
import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.bi.widget.BIWebWidget;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.IFBIWidgetInterface;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitLayout4PadBI;
import com.fr.android.ui.layout.core.CoreFitLayoutParams;
import com.fr.android.utils.IFWidgetFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFFitLayout4Pad4BI extends IFFitLayout4Pad {

    /**
     * Filled by initWidgetsInLayout, which runs inside the superclass constructor; since the field
     * has no initializer, Java does not reset it once super() returns, so the list survives
     * construction.
     */
    private List<IFWidget> widgets;

    private IFBIRelateInterface biRelateInterface;

    /**
     * True when the model's layoutType equals "1".
     */
    private boolean freeLayout;

    public IFFitLayout4Pad4BI(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject model, String sessionID, int showWidth, int showHeight, int linkWidgetIndex) throws JSONException {
        super(context, jsCx, parentScope, model, sessionID, showWidth, showHeight, linkWidgetIndex);
    }

    /**
     * 初始化关联的回调接口。
     */
    private void initRelateInterface() {
        // One callback object shared by every widget, created before any widget is built.
        biRelateInterface = new IFBIRelateInterface() {

            @Override
            public void doRelate(String id, String series, String category) {
                // Only the widget whose BI id matches the source id is examined; the relate
                // options it returns decide between a drill dialog and relating the other widgets.
                for (final IFWidget widget : widgets) {
                    if (widget != null && IFStringUtils.equals(((IFBIWidgetInterface) widget).getBIWidgetId(), id)) {
                        JSONObject para = new JSONObject();
                        try {
                            para.put("series", series);
                            para.put("category", category);
                            JSONObject relateOptions = ((IFBIWidgetInterface) widget).getRelateOptions(series, category);
                            // optJSONObject returns null for a non-object value, and putting null
                            // removes the key, so a "filter" that is not an object is dropped
                            // here.
                            relateOptions.put("filter", relateOptions.optJSONObject("filter"));
                            JSONArray drills = relateOptions.optJSONArray("drill");
                            JSONArray useds = relateOptions.optJSONArray("used");
                            // A drill dialog is shown when either the "drill" or the "used" array
                            // is non-empty; both listeners call back into the same widget, one for
                            // category drilling and one for series drilling.
                            if ((drills != null && drills.length() > 0) || (useds != null && useds.length() > 0)) {
                                IFBIDrillListener cateDrill = new IFBIDrillListener() {
                                    @Override
                                    public void doDrill(JSONObject fieldValue, JSONObject selectItems) {
                                        ((IFBIWidgetInterface) widget).doCateDrillDown(fieldValue, selectItems);
                                    }

                                    @Override
                                    public void doDrillUp(JSONObject fieldValue) {
                                        ((IFBIWidgetInterface) widget).doCateDrillUp(fieldValue);
                                    }
                                };
                                IFBIDrillListener seriesDrill = new IFBIDrillListener() {
                                    @Override
                                    public void doDrill(JSONObject fieldValue, JSONObject selectItems) {
                                        ((IFBIWidgetInterface) widget).doSeriesDrillDown(fieldValue, selectItems);
                                    }

                                    @Override
                                    public void doDrillUp(JSONObject fieldValue) {
                                        ((IFBIWidgetInterface) widget).doSeriesDrillUp(fieldValue);
                                    }
                                };
                                IFBIDrillHelper.showDrillDialog(getContext(), widget, category, cateDrill, series, seriesDrill);
                            } else {
                                // With nothing to drill, the series and category go to every
                                // widget except the source.
                                relateOtherWidgets(id, para);
                            }
                        } catch (JSONException e) {
                            IFLogger.error(e.getLocalizedMessage());
                        }
                    }
                }
            }

            @Override
            public void doTableRelate(JSONObject parasJSON, List<String> ids) {
                // A null or empty id list does nothing; each id may match several widgets.
                if (ids != null && !ids.isEmpty()) {
                    for (String nameList : ids) {
                        relateWidget(nameList, parasJSON);
                    }
                }
            }
        };
    }

    private void relateWidget(String id, JSONObject parasJSON) {
        for (final IFWidget widget : widgets) {
            if (widget != null && IFStringUtils.equals(id, ((IFBIWidgetInterface) widget).getBIWidgetId())) {
                ((IFBIWidgetInterface) widget).doRelate(parasJSON);
            }
        }
    }

    /**
     * Sends the parameters to every non-null widget whose BI id differs from the given one.
     */
    private void relateOtherWidgets(String id, JSONObject parasJSON) {
        for (final IFWidget widget : widgets) {
            if (widget != null && !IFStringUtils.equals(id, ((IFBIWidgetInterface) widget).getBIWidgetId())) {
                ((IFBIWidgetInterface) widget).doRelate(parasJSON);
            }
        }
    }

    /**
     * 初始化控件，model -> view转换
     *
     * @param context
     * @param model
     * @throws JSONException
     */
    @Override
    protected void initWidgetsInLayout(Context context, JSONObject model) throws JSONException {
        // Must run before any widget is created, because each widget receives this callback during
        // the loop below.
        initRelateInterface();
        if (widgets == null) {
            widgets = new ArrayList<IFWidget>();
        }
        // 注意这里面dp和px的转换
        model = IFBIUtils.replaceWidgetWithSpace(model);
        freeLayout = (IFComparatorUtils.equals(model.optString("layoutType"), "1"));
        // This local shadows the inherited 5-pixel constant with 5dp converted to pixels.
        int PAD_WIDGET_GAP = IFHelper.dip2px(getContext(), 5);
        JSONObject loc = model.optJSONObject("widgets");
        // scaleWidth is (showWidth + 2dp) over the right-most widget edge. scaleHeight is capped
        // at scaleWidth, so scale always equals scaleWidth. Example: a width scale of 1.028 with a
        // vertical scale of 0.8 gives scaleHeight 0.8 and scale 1.028.
        float scaleWidth = compileScale(loc);
        float scaleHeight = Math.min(compileVScale(loc), scaleWidth);
        float scale = Math.max(scaleHeight, scaleWidth);
        if (loc != null) {
            int len = loc.length();

            for (Iterator it = loc.keys(); it.hasNext(); ) {
                String key = it.next().toString();
                JSONObject widgetJSON = loc.optJSONObject(key);
                if (widgetJSON == null || widgetJSON.length() == 0) {
                    continue;
                }
                JSONObject bounds = widgetJSON.optJSONObject("bounds");
                if (bounds == null) {
                    continue;
                }
                // Half the gap (by integer division) goes on each side. Example: left 100, scale
                // 1.028 and a gap of 10 give 107.
                int x = (int) (bounds.optInt("left") * scale + PAD_WIDGET_GAP / 2);
                int y = (int) (bounds.optInt("top") * scaleHeight + PAD_WIDGET_GAP / 2);
                int width = (int) (bounds.optInt("width") * scale - PAD_WIDGET_GAP);
                int height = (int) (bounds.optInt("height") * scaleHeight - PAD_WIDGET_GAP);

                widgetJSON.put("widget_title", optionsConverterTitle(widgetJSON));
                widgetJSON.put("x", 0);// 因为放到fitlayout中，所以设置为0,0
                widgetJSON.put("y", 0);
                widgetJSON.put("width", width);
                // The JSON width and height, and bounds, get the height less 30dp, while the
                // layout params further down use the full height.
                widgetJSON.put("height", height - IFHelper.dip2px(getContext(), 30));

                widgetJSON.put("corefitx", x);
                widgetJSON.put("corefity", y);
                // Bounds are rewritten in place with pixel values, so the model no longer holds
                // design units after this loop.
                bounds.put("left", x);
                bounds.put("width", width);
                bounds.put("top", y);
                bounds.put("height", height - IFHelper.dip2px(getContext(), 30));
                widgetJSON.put("bounds", bounds);
                widgetJSON.put("compState", model.optInt("compState"));

                JSONObject settings = widgetJSON.optJSONObject("settings");
                if (settings != null) {
                    // Table column widths are scaled by the same horizontal factor as the widget.
                    JSONArray columnSizes = getScaleColSize(settings, scale);
                    if (columnSizes != null && columnSizes.length() > 0) {
                        settings.put("column_size", columnSizes);
                        widgetJSON.put("settings", settings);
                    }
                }
                // The factory also receives the full scaled width and height.
                IFWidget Widget = IFWidgetFactory.createWidget4BI(context, jsCx, parentScope, widgetJSON, getSessionID(), entryInfoID, width, height, appRelayout);
                if (Widget != null && !widgetJSON.optBoolean("invisible", false)) {
                    if (Widget instanceof IFBIWidgetInterface) {
                        ((IFBIWidgetInterface) Widget).setRelateInterface(biRelateInterface);
                    }
                    // This is an exact class check, so subclasses of BIWebWidget take the other
                    // branch; these web widgets are fixed at 140dp tall.
                    if (Widget.getClass() == BIWebWidget.class) {
                        Widget.setLayoutParams(new CoreFitLayoutParams(widgetJSON.optString("type"), x, y, width, IFHelper.dip2px(getContext(),140)));
                    } else {
                        Widget.setLayoutParams(new CoreFitLayoutParams(widgetJSON.optString("type"), x, y, width, height));
                    }
                    // Widgets go in with addView rather than addFitWidget, and are kept in the
                    // list for relating and filtering.
                    layout.addView(Widget);
                    widgets.add(Widget);
                    Widget.setBackgroundDrawable(IFResourceUtil.getDrawableById(context, "fr_bi_widget_bg"));
                }
            }
        }
    }

    /**
     * Example: [100, 200] with scale 1.5 becomes [150, 300]. A missing or empty array is returned
     * as it is, and the caller then skips it.
     */
    private JSONArray getScaleColSize(JSONObject settings, float scale) {
        JSONArray columnSizes = settings.optJSONArray("column_size");
        if (columnSizes != null && columnSizes.length() > 0) {
            List<Integer> scaleWidth = new ArrayList<Integer>();
            for (int i = 0; i < columnSizes.length(); i++) {
                scaleWidth.add((int) (columnSizes.optInt(i) * scale));
            }
            columnSizes = new JSONArray();
            for (int i = 0; i < scaleWidth.size(); i++) {
                columnSizes.put(scaleWidth.get(i));
            }
        }
        return columnSizes;
    }

    // 平板是布局位置与表单设计时一致，所以是按比例进行缩放。
    // 宽度
    private float compileScale(JSONObject json) {
        // 1 for a null or empty map; otherwise the shown width plus 2dp over the right-most edge
        // from getMaxWidth.
        return json != null && json.length() > 0 ? (float) (showWidth + IFHelper.dip2px(getContext(), 2)) / (getMaxWidth(json)) : 1;
    }

    // 高度
    private float compileVScale(JSONObject json) {
        // Same rule vertically, dividing by the lowest edge from getMaxHeight.
        return json != null && json.length() > 0 ? (float) (showHeight + IFHelper.dip2px(getContext(), 2)) / (getMaxHeight(json)) : 1;
    }

    /**
     * Largest left + width over the entries that have bounds; for example widgets at left 0 width
     * 600 and left 600 width 400 give 1000.
     */
    private int getMaxWidth(JSONObject widgets) {
        int max = 0;
        for (Iterator it = widgets.keys(); it.hasNext(); ) {
            String key = it.next().toString();
            JSONObject widget = widgets.optJSONObject(key);
            if (widget == null) {
                continue;
            }
            JSONObject bounds = widget.optJSONObject("bounds");
            if (bounds != null) {
                int width = bounds.optInt("width", 0);
                max = Math.max(bounds.optInt("left") + width, max);
            }
        }
        return max;
    }

    private int getMaxHeight(JSONObject widgets) {
        int max = 0;
        for (Iterator it = widgets.keys(); it.hasNext(); ) {
            String key = it.next().toString();
            JSONObject widget = widgets.optJSONObject(key);
            if (widget == null) {
                continue;
            }
            JSONObject bounds = widget.optJSONObject("bounds");
            if (bounds != null) {
                int height = bounds.optInt("height", 0);
                max = Math.max(bounds.optInt("top") + height, max);
            }
        }
        return max;
    }

    @Override
    protected View createRenderer(android.content.Context context, org.mozilla.javascript.Context cx, JSONObject model) {
        if (layout == null) {
            // Unlike the parent, the renderer gets the full showHeight rather than a height scaled
            // from fitLayoutHeight.
            layout = new CoreFitLayout4PadBI(context, sessionID, showWidth, showHeight);
        }
        return layout;
    }

    //平板是布局位置与表单设计时一致，所以是按比例进行缩放。
    @Override
    protected float compileScaleX(JSONObject json) {
        // This class's own layout pass scales with compileScale and compileVScale instead of this
        // method.
        float scaleWidth = 1;
        if (json != null) {
            int fitLayoutWidth = json.optInt("fitLayoutWidth");
            if (fitLayoutWidth != 0) {
                scaleWidth = ((float) showWidth) / fitLayoutWidth;
            }
        }
        return scaleWidth;
    }

    @Override
    protected float compileScaleY(JSONObject json) {
        float scaleHeight = 1;
        if (json != null) {
            int compState = json.optInt("compState");
            if (compState == 0) {
                int fitLayoutHeight = json.optInt("fitLayoutHeight");
                if (fitLayoutHeight != 0) {
                    //选择WebView的高度与widget布局的高度比例
                    scaleHeight = ((float) showHeight) / fitLayoutHeight;
                }
            } else {
                scaleHeight = compileScaleX(json);
            }
        }
        return scaleHeight;
    }

    /**
     * Forwards the parameters to every non-null widget in the list, each assumed to implement
     * IFBIWidgetInterface.
     */
    public void filterBIParameter(JSONObject parasJson) {
        if (widgets != null && widgets.size() > 0) {
            for (final IFWidget widget : widgets) {
                if (widget != null) {
                    ((IFBIWidgetInterface) widget).doFilterParameter(parasJson);
                }
            }
        }
    }

    /**
     * Matches on the widget name, not the BI id that the relate callbacks use.
     */
    public void filterDimensions(String widgetName, JSONObject filterValues, JSONObject dimensions, JSONObject filterJson) {
        if (widgets != null && widgets.size() > 0) {
            for (final IFWidget widget : widgets) {
                if (widget != null && IFStringUtils.equals(widget.getWidgetName(), widgetName)) {
                    ((IFBIWidgetInterface) widget).doFilterDimensions(filterValues, dimensions, filterJson);
                }
            }
        }
    }
}
