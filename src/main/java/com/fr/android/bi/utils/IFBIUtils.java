/*
 * Static helpers that reshape the JSON describing a dashboard's widgets and chart views, plus two
 * scroll-edge checks for a ListView. The dashboard methods walk the "widgets" map of a main
 * object, change widget objects in place and write a widgets object back. The view methods read a
 * view's "dimensions" map and its "view" arrays under the keys "10000" to "40000". From these they
 * pick the used dimension, list drill candidates, and build or edit filter and clicked nodes,
 * mostly through the isDimenInView lookups. Failed JSON writes are caught and logged or printed
 * rather than thrown, so callers may get objects that were only partly updated.
 */
package com.fr.android.bi.utils;

import android.view.View;
import android.widget.ListView;

import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.model.IFBITableData;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFWidgetFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Many methods change the JSON objects passed in and return those same objects, so
 * callers and these helpers share them.
 */
public class IFBIUtils {

    /**
     * @param currentJson
     * @param otherJson   two json must have the key "bounds"
     */
    public static boolean verifyOrder(JSONObject currentJson, JSONObject otherJson){
        // Returns true only when current comes strictly before other in top-then-left reading
        // order. For example, current top 10 left 5 against other top 10 left 20 gives true, while
        // equal tops and equal lefts give false. A missing "top" or "left" reads as 0 through
        // optInt.
        boolean result = true;
        JSONObject currentBounds = currentJson.optJSONObject("bounds");
        JSONObject otherBounds = otherJson.optJSONObject("bounds");
        int current_top = currentBounds.optInt("top");
        int other_top = otherBounds.optInt("top");
        if(current_top == other_top){
            int current_left = currentBounds.optInt("left");
            int other_left = otherBounds.optInt("left");
            if(current_left >= other_left){
                result = false;
            }
        }else if(current_top >= other_top){
            result = false;
        }
        return result;
    }

    public static boolean isListViewReachBottomEdge(ListView listView) {
        // Needs both the last adapter item to be on screen and its view's bottom to lie within the
        // list's height. A last row that is only partly visible gives false.
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt counts only the children attached now, so the adapter position is turned
            // into a child index. With first visible 5 and last visible 8 the child is index 3. In
            // an empty list both sides are -1, the index is -1, getChildAt returns null and the
            // result stays false.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition()
                    - listView.getFirstVisiblePosition());
            result = (bottomChildView != null && listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    public static boolean isListViewReachTopEdge(ListView listView) {
        // True only when item 0 is the first visible position, its view exists, its top sits
        // exactly at 0 and the view itself has no scrollY. An empty list has no child 0 and gives
        // false.
        final boolean result;
        if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0 && listView.getScrollY() == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     *
     * 根据Json补全linkage
     *
     * */
    public static void applyDefaultLinkage(JSONObject mainObj){
        // Works in two passes over the same widgets map. The first pass collects, for every
        // dimension of every widget, its key mapped to its _src field_id. The second pass turns
        // each widget's first clicked entry into a filter on that field. A dimension key that
        // appears in more than one widget keeps the field_id of the last widget iterated.
        Map<String, String> keyFieldIdMapping = new HashMap<String, String>();

        JSONObject widgets = mainObj.optJSONObject("widgets");
        if(widgets.length() > 0){

            Iterator<String> widgetIt = widgets.keys();
            while (widgetIt.hasNext()){
                JSONObject widget = widgets.optJSONObject(widgetIt.next());
                if(widget != null && widget.length() > 0){
                    JSONObject dimensions = widget.optJSONObject("dimensions");
                    if(dimensions != null && dimensions.length() > 0){

                        Iterator<String> dimensionIt = dimensions.keys();
                        while (dimensionIt.hasNext()){
                            String key = dimensionIt.next();
                            JSONObject dimen = dimensions.optJSONObject(key);
                            if(dimen != null && dimen.length() > 0){
                                JSONObject src = dimen.optJSONObject("_src");
                                if(src != null && src.length() > 0){
                                    // optString gives "" when _src has no field_id. Such entries
                                    // are stored, but the isNotEmpty check in the second pass
                                    // skips them.
                                    keyFieldIdMapping.put(key, src.optString("field_id"));
                                }
                            }
                        }
                    }
                }
            }

            Iterator<String> targetWidgetIt = widgets.keys();
            while (targetWidgetIt.hasNext()){
                String widgetName = targetWidgetIt.next();
                JSONObject targetWidget = widgets.optJSONObject(widgetName);
                if(targetWidget != null && targetWidget.length() > 0){
                    JSONObject clicked = targetWidget.optJSONObject("clicked");
                    if(clicked != null && clicked.length() > 0){
                        // Only the array under the first key of "clicked" is read, in JSONObject
                        // key order, and from it only element 0. Any further keys or entries add
                        // no filter.
                        JSONArray clickedArray = clicked.optJSONArray(clicked.keys().next());
                        if(clickedArray != null && clickedArray.length() > 0){

                            JSONObject clickedObj = clickedArray.optJSONObject(0);
                            if(clickedObj != null){
                                String key = clickedObj.optString("dId");
                                // optJSONArray gives null when "value" is missing or not an array.
                                // Putting null into an org.json object drops the key, so the built
                                // filter then has no "value".
                                JSONArray value = clickedObj.optJSONArray("value");
                                String fieldId = keyFieldIdMapping.get(key);

                                if(IFStringUtils.isNotEmpty(fieldId)) {
                                    // Builds a two-level filter. The outer object has filter_type
                                    // 80 and a filter_value array holding one inner filter:
                                    // filter_type 32, _src holding the field_id, and filter_value
                                    // {type 1, value}.
                                    JSONObject filter = new JSONObject();
                                    JSONArray innerFilterValue = new JSONArray();
                                    JSONObject innerFilter = new JSONObject();
                                    JSONObject filterValue = new JSONObject();
                                    JSONObject src = new JSONObject();
                                    try {
                                        filterValue.put("type", 1); // 1为相等
                                        filterValue.put("value", value);
                                        innerFilter.put("filter_type", 32);
                                        innerFilter.put("filter_value", filterValue);
                                        src.put("field_id", fieldId);
                                        innerFilter.put("_src", src);
                                        innerFilterValue.put(innerFilter);
                                        filter.put("filter_type", 80);
                                        filter.put("filter_value", innerFilterValue);
                                        // Replaces any "filter" the widget already had, so only
                                        // the newest clicked linkage survives on each target.
                                        targetWidget.put("filter", filter);
                                        widgets.put(widgetName, targetWidget);
                                    } catch (JSONException e) {
                                        IFLogger.error(e.getLocalizedMessage());
                                    }

                                }

                            }

                        }
                    }
                }
            }

        }

        try {
            mainObj.put("widgets", widgets);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }

    }

    /**
     * 填充参数控件与相邻控件剩下的flex
     * @param mainObj
     * @return
     */
    public static JSONObject fitWidgets(JSONObject mainObj) {
        // Stretches layout widgets over the space of parameter widgets. A widget counts as a
        // parameter widget when IFParaWidgetEditorFactory.checkSupport accepts its type. Each one
        // gives its area to the first neighbour found above, then below, then left, then right. At
        // most one neighbour is stretched per parameter widget, and the parameter widget keeps its
        // own bounds.
        final JSONObject widgets = mainObj.optJSONObject("widgets");
        final List<JSONObject> widgetList = new ArrayList<JSONObject>();
        final List<JSONObject> paramWidgetList = new ArrayList<JSONObject>();
        final Iterator<String> it = widgets.keys();
        while (it.hasNext()) {
            JSONObject widget = widgets.optJSONObject(it.next());
            if (widget != null) {
                widgetList.add(widget);
                String type = widget.optString("type");
                if (IFParaWidgetEditorFactory.checkSupport(type)) {
                    paramWidgetList.add(widget);
                }
            }
        }
        if (paramWidgetList.size() > 0) {
            for (JSONObject param : paramWidgetList) {
                JSONObject bounds = param.optJSONObject("bounds");
                JSONObject neighborWidget;

                // The else-if chain fixes the priority. A neighbour below is used only when none
                // is found above, and so on, so a widget boxed in on all sides changes only the
                // one above.
                if ((neighborWidget = getWidgetAbove(bounds, widgetList)) != null) {
                    JSONObject nwBounds = neighborWidget.optJSONObject("bounds");
                    int height = bounds.optInt("height");
                    int top = bounds.optInt("top");
                    int nwTop = nwBounds.optInt("top");
                    try {
                        // The neighbour above is stretched down to the parameter's bottom. With
                        // parameter top 100 and height 40 and neighbour top 20, the new height is
                        // 40 + 100 - 20 = 120, so the neighbour spans 20 to 140.
                        nwBounds.put("height", height + top - nwTop);
                        neighborWidget.put("bounds", nwBounds);
                    } catch (JSONException e) {
                        IFLogger.error(e.getLocalizedMessage());
                    }
                } else if ((neighborWidget = getWidgetBottom(bounds, widgetList)) != null) {
                    JSONObject nwBounds = neighborWidget.optJSONObject("bounds");
                    int nwHeight = nwBounds.optInt("height");
                    int top = bounds.optInt("top");
                    int nwTop = nwBounds.optInt("top");
                    try {
                        // The neighbour below moves up to the parameter's top and keeps its
                        // bottom. With parameter top 100 and neighbour top 160 and height 50, it
                        // becomes top 100 and height 50 + 160 - 100 = 110, still ending at 210.
                        nwBounds.put("top", top);
                        nwBounds.put("height", nwHeight + nwTop - top);
                        neighborWidget.put("bounds", nwBounds);
                    } catch (JSONException e) {
                        IFLogger.error(e.getLocalizedMessage());
                    }
                } else if ((neighborWidget = getWidgetLeft(bounds, widgetList)) != null) {
                    JSONObject nwBounds = neighborWidget.optJSONObject("bounds");
                    int width = bounds.optInt("width");
                    int left = bounds.optInt("left");
                    int nwLeft = nwBounds.optInt("left");
                    try {
                        // The neighbour on the left is stretched right to the parameter's right
                        // edge. With parameter left 300 and width 100 and neighbour left 0, the
                        // new width is 100 + 300 - 0 = 400.
                        nwBounds.put("width", width + left - nwLeft);
                        neighborWidget.put("bounds", nwBounds);
                    } catch (JSONException e) {
                        IFLogger.error(e.getLocalizedMessage());
                    }
                } else if ((neighborWidget = getWidgetRight(bounds, widgetList)) != null) {
                    JSONObject nwBounds = neighborWidget.optJSONObject("bounds");
                    int nwWidth = nwBounds.optInt("width");
                    int left = bounds.optInt("left");
                    int nwLeft = nwBounds.optInt("left");
                    try {
                        // The neighbour on the right moves left to the parameter's left edge and
                        // keeps its right edge. With parameter left 300 and neighbour left 420 and
                        // width 80, it becomes left 300 and width 80 + 420 - 300 = 200.
                        nwBounds.put("left", left);
                        nwBounds.put("width", nwWidth + nwLeft - left);
                        neighborWidget.put("bounds", nwBounds);
                    } catch (JSONException e) {
                        IFLogger.error(e.getLocalizedMessage());
                    }
                }
            }
        }
        // The map is rebuilt under each widget's own "widgetName" rather than its old key. Widgets
        // without that field all go under "" and the last one wins. Changes to bounds were made in
        // place on the same objects, so the rebuilt map carries them.
        JSONObject result = new JSONObject();
        try {
            for (JSONObject widget : widgetList) {
                result.put(widget.optString("widgetName"), widget);
            }
            mainObj.put("widgets", result);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return mainObj;
    }

    /**
     * 替换不支持控件为空白空间
     * @param mainObj
     * @return
     */
    public static JSONObject replaceWidgetWithSpace (JSONObject mainObj) {
        // Gives every widget that IFWidgetFactory.isBiWidget rejects the string type "99999". The
        // map is then rebuilt under "widgetName" values in the same way as fitWidgets, with the
        // same collision on missing names.
        final JSONObject widgets = mainObj.optJSONObject("widgets");
        final List<JSONObject> widgetList = new ArrayList<>();
        final Iterator<String> it = widgets.keys();
        while (it.hasNext()) {
            JSONObject widget = widgets.optJSONObject(it.next());
            if (widget != null) {
                widgetList.add(widget);
                if (!IFWidgetFactory.isBiWidget(widget)) {
                    try {
                        widget.put("type", "99999"); // space a type
                    } catch (JSONException e) {
                        IFLogger.error(e.getLocalizedMessage());
                    }
                }
            }
        }
        JSONObject result = new JSONObject();
        try {
            for (JSONObject widget : widgetList) {
                result.put(widget.optString("widgetName"), widget);
            }
            mainObj.put("widgets", result);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return mainObj;
    }

    /**
     * 获取上方的空间位置
     * 要求:
     * 1. 排除参数控件
     * @param target
     * @param widgetList
     * @return
     */
    private static JSONObject getWidgetAbove(JSONObject target, List<JSONObject> widgetList) {
        // Returns the first widget in list order that meets every test, not the nearest one. The
        // tests are: not a parameter type, left at or right of the target's left, width no larger
        // than the target's, and bottom at or above the target's top. Parameter widgets are
        // skipped, so fitWidgets never stretches one.
        for (JSONObject neighborWidget : widgetList) {
            if(neighborWidget == null){
                continue;
            }
            String type = neighborWidget.optString("type");
            if (IFParaWidgetEditorFactory.checkSupport(type)) continue;
            JSONObject neighborBounds = neighborWidget.optJSONObject("bounds");
            if (neighborBounds.optInt("left") < target.optInt("left")) continue;
            if (neighborBounds.optInt("width") > target.optInt("width")) continue;
            // A neighbour's bottom may touch the target's top exactly. With target top 200, a
            // widget at top 50 with height 150 ends at 200 and qualifies.
            int top = neighborBounds.optInt("top");
            int height = neighborBounds.optInt("height");
            if (top + height > target.optInt("top")) continue;
            return neighborWidget;
        }
        return null;
    }

    /**
     * 获取下方的空间位置
     * 要求:
     * 1. 排除参数控件
     * @param target
     * @param widgetList
     * @return
     */
    private static JSONObject getWidgetBottom(JSONObject target, List<JSONObject> widgetList) {
        // Uses the same horizontal tests as getWidgetAbove, but requires the candidate's top to be
        // at or below the target's bottom (top + height).
        for (JSONObject neighborWidget : widgetList) {
            if(neighborWidget == null){
                continue;
            }
            String type = neighborWidget.optString("type");
            if (IFParaWidgetEditorFactory.checkSupport(type)) continue;
            JSONObject neighborBounds = neighborWidget.optJSONObject("bounds");
            if (neighborBounds.optInt("left") < target.optInt("left")) continue;
            if (neighborBounds.optInt("width") > target.optInt("width")) continue;
            int top = neighborBounds.optInt("top");
            // With a target at top 100 and height 40, a widget at top 140 qualifies and one at top
            // 139 is skipped.
            if (top < target.optInt("top") + target.optInt("height")) continue;
            return neighborWidget;
        }
        return null;
    }

    /**
     * 获取左边的空间位置
     * 要求:
     * 1. 排除参数控件
     * @param target
     * @param widgetList
     * @return
     */
    private static JSONObject getWidgetLeft(JSONObject target, List<JSONObject> widgetList) {
        // The vertical counterpart of getWidgetAbove. The candidate must start at or below the
        // target's top, be no taller, and end (left + width) at or before the target's left.
        for (JSONObject neighborWidget : widgetList) {
            if(neighborWidget == null){
                continue;
            }
            String type = neighborWidget.optString("type");
            if (IFParaWidgetEditorFactory.checkSupport(type)) continue;
            JSONObject neighborBounds = neighborWidget.optJSONObject("bounds");
            if (neighborBounds.optInt("top") < target.optInt("top")) continue;
            if (neighborBounds.optInt("height") > target.optInt("height")) continue;
            int left = neighborBounds.optInt("left");
            int width = neighborBounds.optInt("width");
            // Touching edges count. With a target at left 300, a widget at left 100 and width 200
            // ends at 300 and qualifies.
            if (left + width > target.optInt("left")) continue;
            return neighborWidget;
        }
        return null;
    }

    /**
     * 获取右方的空间位置
     * 要求:
     * 1. 排除参数控件
     * @param target
     * @param widgetList
     * @return
     */
    private static JSONObject getWidgetRight(JSONObject target, List<JSONObject> widgetList) {
        // Uses the same vertical tests as getWidgetLeft, but the candidate's left must be at or
        // beyond the target's right edge (left + width).
        for (JSONObject neighborWidget : widgetList) {
            if(neighborWidget == null){
                continue;
            }
            String type = neighborWidget.optString("type");
            if (IFParaWidgetEditorFactory.checkSupport(type)) continue;
            JSONObject neighborBounds = neighborWidget.optJSONObject("bounds");
            if (neighborBounds.optInt("top") < target.optInt("top")) continue;
            if (neighborBounds.optInt("height") > target.optInt("height")) continue;
            int left = neighborBounds.optInt("left");
            if (left < target.optInt("left") + target.optInt("width")) continue;
            return neighborWidget;
        }
        return null;
    }

    /**
     * 获取当前维度的关联选项
     *
     * @param viewJson
     * @return
     */
    public static JSONObject getRelateOptionsWithParam(JSONObject viewJson,
                                                       List<String> usedDimenList, String useKey, String dId, String dValue) {
        // Builds {hasLinkage, drill, filter, used} for a chart view. "filter" comes from
        // dimensions that are used and in arrays "10000" or "20000" and have a dimension_map,
        // shaped by dValue and the dimension's type. "drill" lists other dimensions from those
        // arrays, each tagged with its own key as "id". usedDimenList must be non-null, since
        // contains and isEmpty are called on it.
        JSONObject relate_options = new JSONObject();
        JSONArray drill_options = new JSONArray();
        JSONObject filter_options = new JSONObject();
        JSONArray linkages = viewJson.optJSONArray("linkages");
        JSONObject dimensions = viewJson.optJSONObject("dimensions");
        // The chart type becomes a string for the comparisons with "25" and "24" below. A missing
        // type gives "0".
        String type = viewJson.optInt("type") + "";
       final JSONObject viewObj = viewJson.optJSONObject("view");
        final JSONArray view10000= viewObj.optJSONArray("10000");
        final JSONArray view20000= viewObj.optJSONArray("20000");
        // 行列勾选
        if (view10000 != null || view20000 != null) {
            if (dimensions != null && dimensions.length() > 0) {
                Iterator<String> dimenKey = dimensions.keys();
                while (dimenKey.hasNext()) {
                    String currKey = dimenKey.next();
                    JSONObject dimension = dimensions.optJSONObject(currKey);
                    if(dimension == null){
                        continue;
                    }
                    boolean used = dimension.optBoolean("used", false);
                    // filter_options is one object shared across the loop. If several dimensions
                    // qualify, each later one overwrites the keys it writes, and keys it doesn't
                    // write remain from an earlier one.
                    if (used&& isDimenInView10000Or20000(currKey, viewJson)) {
                        if(dimension.has("dimension_map") && dimension.optJSONObject("dimension_map") != null) {
                            try{
                                JSONObject src = dimension.optJSONObject("_src");
                                filter_options.put("_src", src);
                                int datatype = dimension.optInt("type");
                                // The dimension's own "type" picks the filter shape: 2 gives a
                                // min/max range, 3 gives a group filter, and any other value gives
                                // an equality filter on the single value dValue.
                                switch (datatype){
                                    case 2:
                                        filter_options.put("filter_type", 50);
                                        JSONObject filterValue = new JSONObject();
                                        // Type-2 values are split at the first '-' after the
                                        // first character, so a negative min keeps its sign:
                                        // "10-20" gives min "10" (closed) and max "20" (open). A
                                        // value with no such '-' makes substring throw. The catch
                                        // below then writes an equality filter_value, and
                                        // filter_type stays 50 because it was set before the split.
                                        int breakpoint = dValue.indexOf("-", 1);
                                        filterValue.put("min", dValue.substring(0, breakpoint));
                                        filterValue.put("max", dValue.substring(breakpoint + 1, dValue.length()));
                                        filterValue.put("closemin", true);
                                        filterValue.put("closemax", false);
                                        filter_options.put("filter_value", filterValue);
                                        break;
                                    case 3:
                                        // filter_type 70 is set even when no group type exists,
                                        // and then no filter_value is written for this dimension.
                                        filter_options.put("filter_type", 70);
                                        // A "group" entry that is not an object makes
                                        // optJSONObject return null, and the following has call
                                        // throws. The catch below then writes an equality
                                        // filter_value.
                                        if(dimension.has("group") && dimension.optJSONObject("group").has("type")){
                                            JSONObject fv = new JSONObject();
                                            fv.put("group", dimension.optJSONObject("group").optInt("type"));
                                            filter_options.put("filter_value", fv);
                                            filter_options.put("filter_type", 70);
                                        }
                                        break;
                                    default:
                                        filter_options.put("filter_type", 32);
                                        JSONObject filterValue1 = new JSONObject();
                                        filterValue1.put("type", 1);
                                        JSONArray valueArr = new JSONArray();
                                        valueArr.put(dValue);

                                        filterValue1.put("value", valueArr);
                                        filter_options.put("filter_value", filterValue1);
                                        break;
                                }
                            }catch (Exception e){
                                // Any exception inside the switch comes here. filter_type and _src
                                // were already written, so only filter_value is replaced by an
                                // equality on [dValue].
                                IFLogger.error(e.getLocalizedMessage());
                                if(filter_options != null){
                                    try{
                                        JSONObject filterValue = new JSONObject();
                                        filterValue.put("type", 1);
                                        JSONArray valueArr = new JSONArray();
                                        valueArr.put(dValue);
                                        filterValue.put("value", valueArr);

                                        filter_options.put("filter_value", filterValue);
                                    }catch (JSONException ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        // Dimensions listed only in "30000" or "40000" are never drill candidates.
                        if(!isDimenInView10000Or20000(currKey, viewJson) && isDimenInView30000Or40000(currKey, viewJson)) {
                            continue;
                        }
                        // 类型25和24不支持下钻
                        if (!usedDimenList.contains(currKey)
                                && !IFStringUtils.equals(useKey, currKey)
                                && !IFStringUtils.equals(type, "25")
                                && !IFStringUtils.equals(type, "24")
                        ) {
                            // Repeats the membership test against the arrays read at the top. The
                            // "20000" array is searched only when the key is absent from "10000".
                            boolean in10000 = false;
                            if (view10000 != null && view10000.length() > 0) {
                                for (int i = 0; i < view10000.length(); i++) {
                                    if (IFStringUtils.equals(view10000.optString(i), currKey)) {
                                        in10000 = true;
                                        break;
                                    }
                                }
                            }
                            boolean in20000 = false;
                            if (!in10000 && view20000 != null && view20000.length() > 0) {
                                for (int i = 0; i < view20000.length(); i++) {
                                    if (IFStringUtils.equals(view20000.optString(i), currKey)) {
                                        in20000 = true;
                                        break;
                                    }
                                }
                            }
                            if (in10000 || in20000) {
                                try {
                                    // Adds "id" to the dimension object inside viewJson itself, so
                                    // the tag stays on the caller's data after this call.
                                    dimension.put("id", currKey);
                                } catch (JSONException e) {
                                    IFLogger.error(e.getLocalizedMessage());
                                }
                                drill_options.put(dimension);
                            }
                        }
                    }
                }
                // "used" copies usedDimenList in list order. Duplicates are kept.
                JSONArray isUsed = new JSONArray();
                if (!usedDimenList.isEmpty()) {
                    for (String usedDimen : usedDimenList) {
                        isUsed.put(usedDimen);
                    }
                }
                try {
                    // hasLinkage is true only for a non-empty "linkages" array. A missing array
                    // gives false.
                    relate_options.put("hasLinkage", linkages != null && linkages.length() > 0);
                    relate_options.put("drill", drill_options);
                    relate_options.put("filter", filter_options);
                    relate_options.put("used", isUsed);
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
            // With null or empty dimensions this returns an empty object, with no hasLinkage,
            // drill, filter or used keys.
            return relate_options;
        }
        return viewJson;
    }

    /**
     * 获取当前维度的关联选项
     *
     * @param viewJson
     * @return
     */
    public static JSONObject getRelateOptions(JSONObject viewJson,
                                              List<String> usedDimenList, String currDimen) {
        // Follows the same loop as getRelateOptionsWithParam, with three differences. A used
        // dimension only sets _src and filter_type 32, with no filter_value. Dimensions only in
        // "30000" or "40000" are not skipped early. currDimen takes the place of useKey as the key
        // to leave out of "drill".
        JSONObject relate_options = new JSONObject();
        JSONArray drill_options = new JSONArray();
        JSONObject filter_options = new JSONObject();
        JSONArray linkages = viewJson.optJSONArray("linkages");
        JSONObject dimensions = viewJson.optJSONObject("dimensions");
        String type = viewJson.optInt("type") + "";
        final JSONObject viewObj = viewJson.optJSONObject("view");
        final JSONArray view10000 = viewObj.optJSONArray("10000");
        final JSONArray view20000 = viewObj.optJSONArray("20000");
        // 行列勾选
        if (view10000 != null || view20000 != null) {
            if (dimensions != null && dimensions.length() > 0) {
                Iterator<String> dimenKey = dimensions.keys();
                while (dimenKey.hasNext()) {
                    String currKey = dimenKey.next();
                    JSONObject dimension = dimensions.optJSONObject(currKey);
                    if(dimension == null){
                        continue;
                    }
                    boolean used = dimension.optBoolean("used", false);
                    if (used && isDimenInView10000Or20000(currKey, viewJson)) {
                        // 设置filterType
                        if(dimension.has("dimension_map") && dimension.optJSONObject("dimension_map") != null) {
                            try {
                                filter_options.put("_src", dimension.optJSONObject("_src"));
                                // Several qualifying dimensions overwrite each other here, so the
                                // last one in key order sets _src.
                                filter_options.put("filter_type", 32);
                            } catch (JSONException e) {
                                IFLogger.error(e.getLocalizedMessage());
                            }
                        }
                    } else {
                        // 类型25和24不支持下钻
                        if (!usedDimenList.contains(currKey)
                                && !IFStringUtils.equals(currDimen, currKey)
                                && !IFStringUtils.equals(type, "25")
                                && !IFStringUtils.equals(type, "24")
                                ) {
                            boolean in10000 = false;
                            if (view10000 != null && view10000.length() > 0) {
                                for (int i = 0; i < view10000.length(); i++) {
                                    if (IFStringUtils.equals(view10000.optString(i), currKey)) {
                                        in10000 = true;
                                        break;
                                    }
                                }
                            }
                            boolean in20000 = false;
                            if (!in10000 && view20000 != null && view20000.length() > 0) {
                                for (int i = 0; i < view20000.length(); i++) {
                                    if (IFStringUtils.equals(view20000.optString(i), currKey)) {
                                        in20000 = true;
                                        break;
                                    }
                                }
                            }
                            if (in10000 || in20000) {
                                try {
                                    dimension.put("id", currKey);
                                } catch (JSONException e) {
                                    IFLogger.error(e.getLocalizedMessage());
                                }
                                drill_options.put(dimension);
                            }
                        }
                    }
                }
                JSONArray isUsed = new JSONArray();
                if (!usedDimenList.isEmpty()) {
                    for (String usedDimen : usedDimenList) {
                        isUsed.put(usedDimen);
                    }
                }
                try {
                    relate_options.put("hasLinkage", linkages != null && linkages.length() > 0);
                    relate_options.put("drill", drill_options);
                    relate_options.put("filter", filter_options);
                    relate_options.put("used", isUsed);
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
            // Returns an empty object when dimensions are null or empty. When neither view array
            // exists, viewJson is returned unchanged as in the other variant.
            return relate_options;
        }
        return viewJson;
    }

    /**
     * 填充过滤信息
     *
     * @param filterOptions
     * @return
     */
    public static JSONObject makeFilterCommonFormat(JSONObject filterOptions) {
        // Wraps one filter in the outer form {filter_type 80, filter_value [filter]}. mergeFilters
        // and doTableRelate build their outer filters with it.
        JSONObject newFilterOption = new JSONObject();
        try {
            newFilterOption.put("filter_type", 80);
            JSONArray filterValue = new JSONArray();
            // A null or empty input still yields the outer object, with an empty filter_value
            // array.
            if (filterOptions != null && filterOptions.length() > 0) {
                filterValue.put(filterOptions);
            }
            newFilterOption.put("filter_value", filterValue);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return newFilterOption;
    }

    public static JSONObject makeFilterCommonFormat4Pie(JSONObject filterValue, JSONObject src){
        // Builds a single-level filter with filter_type 50, not the array-wrapped form. A null
        // filterValue or src is dropped by put, so that key is absent.
        JSONObject newFilterOption = new JSONObject();
        try {
            newFilterOption.put("filter_type", 50);
            newFilterOption.put("filter_value", filterValue);
            newFilterOption.put("_src", src);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return newFilterOption;
    }

    /**
     * 改变dimensions节点某一维度的used状态
     *
     * @param options
     * @param dimenId
     * @return
     */
    public static JSONObject drillDimension(JSONObject options, String dimenId) {
        // Moves the "used" flag to dimenId among dimensions that have a dimension_map. For
        // example, with A in "10000" and used and B in "10000", drilling to B sets A to false and
        // B to true. Dimensions without a dimension_map, and those outside "10000" and "20000",
        // keep their flag.
        JSONObject dimensions = options.optJSONObject("dimensions");
        if (dimensions != null) {
            Iterator<String> it = dimensions.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject dimen = dimensions.optJSONObject(key);
                if(dimen == null){
                    continue;
                }
                try {
                    if (dimen.has("dimension_map")) {
                        if (IFStringUtils.equals(dimenId, key)) {
                            dimen.put("used", true);
                        } else {
                            // Passes the whole options object, since isDimenInView10000Or20000
                            // looks inside options' "view".
                            if (isDimenInView10000Or20000(key, options)) {
                                dimen.put("used", false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
        }
        try {
            options.put("dimensions", dimensions);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return options;
    }

    /**
     * 格式化filter
     *
     * @param oldFilter 原filter
     * @param newFilter 新成员节点
     * @return filter
     */
    public static JSONObject mergeFilters(JSONObject oldFilter,
                                          JSONObject newFilter) {
        // An empty or null old filter starts a new outer filter holding newFilter. Otherwise
        // newFilter is appended to oldFilter's own filter_value array, so the caller's object
        // changes and is returned. Its filter_type is left as it was.
        JSONObject filter = oldFilter;
        if (filter == null || filter.length() == 0) {
            filter = makeFilterCommonFormat(newFilter);
        } else {
            // An old filter without a filter_value array gets a fresh one holding only newFilter.
            JSONArray filterValue = oldFilter.optJSONArray("filter_value");
            if (filterValue == null) {
                filterValue = new JSONArray();
            }

            // No duplicate check: merging the same filter twice stores it twice.
            filterValue.put(newFilter);
            try {
                filter.put("filter_value", filterValue);
            } catch (JSONException e) {
                IFLogger.error(e.getLocalizedMessage());
            }
        }
        return filter;
    }

    /**
     * 删除filter_value中最后一个filter_type为32的节点
     *
     * @param options
     * @return
     */
    public static JSONObject removeLastFilter(JSONObject options) {
        // Scans filter_value from the end for the last entry with filter_type 32 and removes only
        // that one. For types [32, 50, 32, 70], index 2 goes, leaving [32, 50, 70]. Options
        // without filter_value, or without any type-32 entry, come back unchanged.
        JSONObject mapping = options;
        if (mapping == null || !mapping.has("filter_value")) {
            return mapping;
        }
        JSONArray filterValue = mapping.optJSONArray("filter_value");
        int length = filterValue.length() - 1;
        int index = -1;
        for (int i = length; i > -1; --i) {
            if (filterValue.optJSONObject(i).optInt("filter_type") == 32) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            try {
                Field values = null;
                // Removal goes through the private "values" list of org.json's JSONArray by
                // reflection. If that field cannot be reached, the error is logged and the array
                // is left as it was.
                values = JSONArray.class.getDeclaredField("values");
                values.setAccessible(true);
                List<Object> valuesObj = ((List<Object>) values.get(filterValue));
                valuesObj.remove(index);
            } catch (Exception e) {
                //继续尝试
                IFLogger.error(e.getLocalizedMessage());
            }
            try {
                mapping.put("filter_value", filterValue);
            } catch (JSONException e) {
                IFLogger.error(e.getLocalizedMessage());
            }
        }
        return mapping;
    }

    /**
     * 根据后端的数据结构, 找寻每个图表的钻取检索数组中 当前的subView维度id
     *
     * @param options
     * @return
     */
    public static String getCurrentDimension(JSONObject options) {
        // Returns the first key, in JSONObject key order, whose dimension has a dimension_map and
        // used true. It returns "" when none exists or "dimensions" is missing.
        JSONObject dimension = options.optJSONObject("dimensions");
        if (dimension != null) {
            Iterator<String> it = dimension.keys();
            while (it.hasNext()){
                String key = it.next();
                JSONObject dimensionItem = dimension.optJSONObject(key);
                if(dimensionItem == null){
                    continue;
                }
                if(dimensionItem.has("dimension_map") && dimensionItem.optBoolean("used", false)){
                    return key;
                }
            }
        }
        return "";
    }

    /**
     * Like getCurrentDimension, but the key must also be listed in the view's "20000" array. It
     * returns "" when none matches.
     */
    public static String getSeriesInitialDimension(JSONObject options){
        JSONObject dimension = options.optJSONObject("dimensions");
        if(dimension != null){
            Iterator<String> it = dimension.keys();
            while (it.hasNext()){
                String key = it.next();
                JSONObject dimensionItem = dimension.optJSONObject(key);
                if(dimensionItem == null){
                    continue;
                }
                if(dimensionItem.has("dimension_map") && dimensionItem.optBoolean("used", false) && IFBIUtils.isDimenInView20000(key, options)){
                    return key;
                }
            }
        }
        return "";
    }

    /**
     * Like getCurrentDimension, but the key must also be listed in the view's "10000" array. It
     * returns "" when none matches.
     */
    public static String getCateInitialDimension(JSONObject options){
        JSONObject dimension = options.optJSONObject("dimensions");
        if(dimension != null){
            Iterator<String> it = dimension.keys();
            while (it.hasNext()){
                String key = it.next();
                JSONObject dimensionItem = dimension.optJSONObject(key);
                if(dimensionItem == null){
                    continue;
                }
                if(dimensionItem.has("dimension_map") && dimensionItem.optBoolean("used", false) && IFBIUtils.isDimenInView10000(key, options)){
                    return key;
                }
            }
        }
        return "";
    }
    /**
     * 格式化clicked
     *
     * @param clickedOptions clicked
     * @param currentKey     正好属于该维度的key
     * @param dId            控件id
     * @param value          控件对应的值
     * @return clicked
     */
    public static JSONObject mergeClickedObject(JSONObject clickedOptions,
                                                String currentKey, String switchKey, String dId, JSONArray value) {
        // Appends one node {dId, values: [{dId: switchKey, value}]} to the array stored under
        // currentKey and keeps earlier nodes. A null clickedOptions starts a new object. The same
        // dId added twice gives two nodes.
        JSONObject clicked = clickedOptions;
        if (clicked == null) {
            clicked = new JSONObject();
        }
        JSONArray clickValue = null;
        if (clicked.length() > 0) {
            clickValue = clicked.optJSONArray(currentKey);
        }
        if (clickValue == null) {
            clickValue = new JSONArray();
        }
        // An empty or null switchKey falls back to currentKey, so the inner dId then equals the
        // key the node is filed under.
        switchKey = IFStringUtils.isEmpty(switchKey) ? currentKey : switchKey;
        JSONObject clickNode = new JSONObject();
        try {
            clickNode.put("dId", dId);
            JSONArray valuesNode = new JSONArray();
            JSONObject valueNode = new JSONObject();
            valueNode.put("dId", switchKey);
            valueNode.put("value", value);
            valuesNode.put(valueNode);
            clickNode.put("values", valuesNode);
            clickValue.put(clickNode);
            clicked.put(currentKey, clickValue);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return clicked;
    }

    /**
     * 删除一个下钻的联动
     *
     * @param clickedOptions clicked
     * @param currentKey     正好属于该维度的key
     * @param dId            控件id
     * @return clicked
     */
    public static JSONObject removeDrillUpClickObject(JSONObject clickedOptions, String currentKey, String dId) {
        // Rebuilds the array under currentKey without the nodes whose dId matches, and removes
        // every match. When clickedOptions is null or has no such array, it is returned unchanged.
        if (clickedOptions != null) {
            JSONArray clickArray = clickedOptions.optJSONArray(currentKey);
            JSONArray newArray = new JSONArray();
            if (clickArray != null) {
                for (int i = 0; i < clickArray.length(); i++) {
                    JSONObject item = clickArray.optJSONObject(i);
                    if (!IFStringUtils.equals(item.optString("dId"), dId)) { // 移除该dId的联动
                        newArray.put(item);
                    }
                }
                try {
                    clickedOptions.put(currentKey, newArray);
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
        }
        return clickedOptions;
    }

    /**
     * view控件作为联动源时的处理
     *
     * @param id
     * @param sourcesTableCell
     * @param biRelateInterface
     * @param tableData
     */
    public static void doTableRelate(String id, IFBITableCell sourcesTableCell, IFBIRelateInterface biRelateInterface, IFBITableData tableData) {
        // Sends a linkage from a table cell. It asks tableData for the targets of id and looks up
        // _src in the cell dimension's dimension_map[id]. It then builds an equality filter on the
        // cell text, wrapped in the outer format. biRelateInterface is called only when that
        // filter was built.
        List<String> targets = tableData.getTargets(id);
        if (!targets.isEmpty()) {//任何控件类型 发出联动
            JSONObject filter = new JSONObject();
            JSONArray targetValue = new JSONArray();
            JSONArray paramValue = new JSONArray();
            // The value list always holds exactly one entry, the cell's text.
            paramValue.put(sourcesTableCell.getText());
            //包括switch的源id
            JSONObject dimension = tableData.getDimension(sourcesTableCell.getDimensionName());
            // Any missing link in the lookup (dimension, dimension_map, entry for id, non-empty
            // _src) leaves filter empty, and then no call is made.
            JSONObject dimension_map = dimension == null ? null : dimension.optJSONObject("dimension_map");
            //得到对应关系
            if (dimension_map != null) {
                JSONObject src = dimension_map.optJSONObject(id);
                if (src != null) {
                    JSONObject srcJson = src.optJSONObject("_src");
                    if (srcJson != null && srcJson.length() > 0) {
                        JSONObject targetFilter = new JSONObject();
                        try {
                            targetFilter.put("_src", srcJson);
                            targetFilter.put("filter_type", 32);
                            JSONObject value = new JSONObject();
                            value.put("type", 1);
                            value.put("value", paramValue);
                            targetFilter.put("filter_value", value);
                            filter = IFBIUtils.makeFilterCommonFormat(targetFilter);
                        } catch (JSONException e) {
                            IFLogger.error(e.getLocalizedMessage());
                        }
                    }
                }
            }
            // An empty filter means nothing was matched, so the targets are not notified.
            if (filter != null && filter.length() > 0) {
                biRelateInterface.doTableRelate(filter, targets);
            }
        }
    }


    public static boolean isDimenInView20000(String dimen, JSONObject viewJson){
        // Compares every entry of viewJson.view["20000"] as a string against dimen. Null arguments
        // give false. A viewJson without a "view" object throws inside the try and also yields
        // false.
        if(dimen == null || viewJson == null){
            return false;
        }
        JSONArray view20000 = null;
        try {
            view20000 = viewJson.optJSONObject("view").optJSONArray("20000");
            int len = view20000 == null ? 0 : view20000.length();
            for(int i = 0; i < len; i++){
                // optString turns non-string entries into their string form, and "" stands in for
                // missing ones.
                String dId=view20000.optString(i,"");
                if(dId.equals(dimen)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same lookup as isDimenInView20000, against the "10000" array.
     */
    public static boolean isDimenInView10000(String dimen, JSONObject viewJson){
        if(dimen == null || viewJson == null){
            return false;
        }
        JSONArray view10000 = null;
        try {
            view10000 = viewJson.optJSONObject("view").optJSONArray("10000");
            int len = view10000 == null ? 0 : view10000.length();
            for(int i = 0; i < len; i++){
                String dId=view10000.optString(i,"");
                if(dId.equals(dimen)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same lookup as isDimenInView20000, against the "30000" array.
     */
    public static boolean isDimenInView30000(String dimen, JSONObject viewJson){
        if(dimen == null || viewJson == null){
            return false;
        }
        JSONArray view30000 = null;
        try {
            view30000 = viewJson.optJSONObject("view").optJSONArray("30000");
            int len = view30000 == null ? 0 : view30000.length();
            for(int i = 0; i < len; i++){
                String dId=view30000.optString(i,"");
                if(dId.equals(dimen)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same lookup as isDimenInView20000, against the "40000" array.
     */
    public static boolean isDimenInView40000(String dimen, JSONObject viewJson){
        if(dimen == null || viewJson == null){
            return false;
        }
        JSONArray view40000 = null;
        try {
            view40000 = viewJson.optJSONObject("view").optJSONArray("40000");
            int len = view40000 == null ? 0 : view40000.length();
            for(int i = 0; i < len; i++){
                String dId=view40000.optString(i,"");
                if(dId.equals(dimen)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Both lookups take the outer view object, the one that holds "view", not the inner object
     * with the arrays.
     */
    public static boolean isDimenInView10000Or20000(String dimen, JSONObject viewJson){
        return isDimenInView10000(dimen, viewJson) || isDimenInView20000(dimen, viewJson);
    }


    /**
     * Both lookups take the outer view object, the one that holds "view", not the inner object
     * with the arrays.
     */
    public static boolean isDimenInView30000Or40000(String dimen, JSONObject viewJson){
        return isDimenInView30000(dimen, viewJson) || isDimenInView40000(dimen, viewJson);
    }

    public static boolean hasView20000(JSONObject viewJson){
        // True when at least one id in view["20000"] names a dimension whose used flag is true.
        // Ids with no entry in "dimensions" are skipped.
        if(viewJson == null){
            return false;
        }
        JSONArray view20000 = null;
        try {
            view20000 = viewJson.optJSONObject("view").optJSONArray("20000");
            JSONObject dimens = viewJson.optJSONObject("dimensions");
            int len = view20000 == null ? 0 : view20000.length();
            for(int i = 0; i < len; i++){
                String dId = view20000.optString(i,"");
                // A missing "dimensions" object makes this lookup throw. The catch then returns
                // false, but only when the array has entries.
                JSONObject dimen = dimens.optJSONObject(dId);
                if(dimen != null && dimen.optBoolean("used", false)){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 将已经有的key从view数组中删除掉
     *
     * @param dimen   键
     * @param viewJson
     * @param viewName
     */
    public static void removeKeyFromView(String dimen, JSONObject viewJson, int viewName) {
        // Unlike the isDimenInView methods, viewJson here is the inner object that holds the
        // arrays directly. Each occurrence of dimen is removed. When the named array is missing,
        // the copy throws, the catch prints it and nothing is written. A viewName outside the four
        // values changes nothing.
        try {
            JSONArray newArray = new JSONArray();
            switch (viewName){
                case 10000:
                    createNewArray(dimen, newArray, viewJson.optJSONArray("10000"));
                    viewJson.put("10000",  newArray);
                    break;
                case 20000:
                    createNewArray(dimen, newArray, viewJson.optJSONArray("20000"));
                    viewJson.put("20000",  newArray);
                    break;
                case 30000:
                    createNewArray(dimen, newArray, viewJson.optJSONArray("30000"));
                    viewJson.put("30000",  newArray);
                    break;
                case 40000:
                    createNewArray(dimen, newArray, viewJson.optJSONArray("40000"));
                    viewJson.put("40000",  newArray);
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void createNewArray(String dimen, JSONArray newArray, JSONArray oldArray) {
        // Copies every entry that differs from dimen, keeping order. Entries are stored as strings
        // whatever their original type.
        for(int i = 0; i < oldArray.length(); i++){
            if(!IFStringUtils.equals(oldArray.optString(i), dimen)){
                newArray.put(oldArray.optString(i));
            }
        }
    }
    public static List<String> createUsedViewList(JSONObject viewJSONObject,int viewName){
        // Takes the outer object holding both "view" and "dimensions". It returns the keys of the
        // chosen array, in array order, whose dimension has used true. A missing part or an
        // unknown viewName gives an empty list.
        List<String> list =  new ArrayList<String>();
        JSONObject view = viewJSONObject.optJSONObject("view");
        final JSONObject dimensions = viewJSONObject.optJSONObject("dimensions");
        if (view == null || dimensions == null) {
            return list;
        }
        try {
            JSONArray dimenView = new JSONArray();
            switch (viewName){
                case 10000:
                    setUsedArray(dimensions, view.optJSONArray("10000"),list);
                    break;
                case 20000:
                    setUsedArray(dimensions, view.optJSONArray("20000"), list);
                    break;
                case 30000:
                    setUsedArray(dimensions, view.optJSONArray("30000"), list);
                    break;
                case 40000:
                    setUsedArray(dimensions, view.optJSONArray("40000"), list);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    private static void setUsedArray(final JSONObject dimensions, JSONArray view, List<String> dimenArray) {
        if(view != null) {
            for (int i = 0; i < view.length(); i++) {
                String key = view.optString(i);
                JSONObject dimension = dimensions.optJSONObject(key);
                // Keys with no entry in dimensions count as unused rather than failing.
                boolean used = dimension == null ? false : dimension.optBoolean("used", false);
                if (used) {
                    dimenArray.add(key);
                }
            }
        }
    }
}
