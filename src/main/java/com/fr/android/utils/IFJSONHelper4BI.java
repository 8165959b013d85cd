/*
 * Rewrites date filter values inside BI widget JSON and builds lookup maps between widgets and the
 * data fields they use. dealDimensionsFilter walks each dimension's nested filter_value tree
 * through getDimension down to dealDimensions. That method either resolves a date on its own or
 * fills it from a caller-supplied map of controller results keyed by wId.
 * dealNoDimensionsFilterResult feeds that path one controller at a time, while getFiledIdOfWidget
 * and getFilterMap4Bind pair field ids with widgets.
 */
package com.fr.android.utils;

import com.fr.android.bi.utils.IFBIDateUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.stable.IFLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonhelper for bi
 *
 */
public class IFJSONHelper4BI {

    /**
     * Indexes filter objects by field id, recursing through nested filter_value arrays. A leaf
     * without a filter_value array is stored under its _src.field_id only if that id is absent, so
     * the first wins. An element carrying an id is stored under that id and under the field id of
     * each of its own filter_value entries, overwriting earlier ones; such elements must hold that
     * array with a _src in each entry.
     */
    public static void getFieldIdMap(JSONObject dateObject, Map<String, JSONObject> map) {
        JSONArray filterValue = dateObject.optJSONArray("filter_value");
        if (filterValue == null) {
            dateObject.optJSONObject("filter_value");
            JSONObject src = dateObject.optJSONObject("_src");
            if (src != null) {
                if (!map.containsKey(src.optString("field_id"))) {
                    map.put(src.optString("field_id"), dateObject);
                }
            }
        } else {
            for (int i = 0; i < filterValue.length(); i++) {
                JSONObject nDateObject = filterValue.optJSONObject(i);
                if (nDateObject.has("id")) {
                    map.put(nDateObject.optString("id"), nDateObject);
                    JSONArray timeValue = nDateObject.optJSONArray("filter_value");
                    for (int n = 0; n < timeValue.length(); n++) {
                        JSONObject nObject = timeValue.optJSONObject(n);
                        map.put(nObject.optJSONObject("_src").optString("field_id"), nDateObject);
                    }
                } else {
                    getFieldIdMap(nDateObject, map);
                }
            }
        }
    }

    /**
     * 过滤出没有绑定字段的时间过滤控件的Value
     *
     * @param jsonObject controller filter result
     * @param paraJo     columns
     * @throws Exception
     */
    public static void dealNoDimensionsFilterResult(JSONObject jsonObject, JSONObject paraJo) throws Exception {
        // Each entry becomes a one-widget map from its widgetName to [{filter_value: dateObject}],
        // the shape dealDimensions reads back through wId, and the whole dimensions pass runs once
        // per entry.
        JSONArray noDimArray = jsonObject.optJSONArray("noDimensions");
        if (noDimArray != null) {
            for (int i = 0; i < noDimArray.length(); i++) {
                JSONObject noDimJson = noDimArray.optJSONObject(i);
                String wId = noDimJson.optString("widgetName");
                JSONObject dateObject = noDimJson.optJSONObject("dateObject");
                HashMap hashMap = new HashMap();
                hashMap.put(wId, new JSONArray().put(0, new JSONObject().put("filter_value", dateObject)));
                dealDimensionsFilter(hashMap, paraJo);
            }
        }
    }

    /**
     * Every dimension gets its key stamped as dimensionName. Only dimensions whose filter_value
     * object itself has a filter_value are converted; the inner value goes to getDimension as an
     * array, or as null when it is an object. targetJo must hold a dimensions object or a
     * JSONException is thrown; errors inside one dimension are logged and the loop goes on.
     */
    public static void dealDimensionsFilter(HashMap map, JSONObject targetJo) throws JSONException {
        JSONObject dimensions = targetJo.getJSONObject("dimensions");
        Iterator iterator = dimensions.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            JSONObject _jo = dimensions.getJSONObject(key);
            _jo.put("dimensionName", key);
            try {
                if (_jo.has("filter_value") && _jo.getJSONObject("filter_value").has("filter_value")) {
                    JSONObject filterTimeJson = _jo.getJSONObject("filter_value");
                    JSONArray timeFilterValueArray = filterTimeJson.optJSONArray("filter_value");
                    getDimension(map, _jo, timeFilterValueArray);
                }
            } catch (Exception e) {
                IFLogger.error("timeConverter wrong:" + e.getMessage());
            }

        }
    }

    /**
     * With a null array, the dimension's own filter_value.filter_value is read: a single object is
     * wrapped in a one-element array so dealDimensions can index it, and an array is scanned for
     * entries whose filter_value is an object. With an array given, each entry whose filter_value
     * is an object is converted, and other entries are descended into through their filter_value
     * arrays.
     */
    private static void getDimension(HashMap map, JSONObject targetJo, JSONArray filterValueArray) throws JSONException {
        if (filterValueArray == null) {
            JSONArray newArr = new JSONArray();
            JSONObject dateObject = targetJo.getJSONObject("filter_value").optJSONObject("filter_value");
            if (dateObject == null) {
                JSONArray temArray = targetJo.getJSONObject("filter_value").optJSONArray("filter_value");
                for (int i = 0; i < temArray.length(); i++) {
                    if (temArray.optJSONObject(i).optJSONObject("filter_value") != null) {
                        dealDimensions(map, targetJo, temArray, i,
                                temArray.optJSONObject(i).optJSONObject("filter_value"));
                    }
                }
            } else {
                newArr.put(0, dateObject);
                dealDimensions(map, targetJo, newArr, 0, dateObject);
            }
        } else {

            for (int i = 0; i < filterValueArray.length(); i++) {
                JSONObject dateObject = filterValueArray.optJSONObject(i).optJSONObject("filter_value");
                if (dateObject == null) {
                    getDimension(map, targetJo, filterValueArray.optJSONObject(i).optJSONArray("filter_value"));
                } else {
                    dealDimensions(map, targetJo, filterValueArray, i, dateObject);
                }
            }
        }
    }

    /**
     * Same walk as getDimension, except that in the array branch dealDimensions is called for
     * every entry, including after descending into one whose filter_value is not an object.
     */
    private static void getSecondDimension(HashMap map, JSONObject dimensionJo, JSONArray filterValueArray) throws JSONException {
        if (filterValueArray == null) {
            JSONArray newArr = new JSONArray();
            JSONObject dateObject = dimensionJo.getJSONObject("filter_value").optJSONObject("filter_value");
            if (dateObject == null) {
                JSONArray temArray = dimensionJo.getJSONObject("filter_value").optJSONArray("filter_value");
                for (int i = 0; i < temArray.length(); i++) {
                    if (temArray.optJSONObject(i).optJSONObject("filter_value") != null) {
                        dealDimensions(map, dimensionJo, temArray, i,
                                temArray.optJSONObject(i).optJSONObject("filter_value"));
                    }
                }
            } else {
                newArr.put(0, dateObject);
                dealDimensions(map, dimensionJo, newArr, 0, dateObject);
            }
        } else {
            for (int i = 0; i < filterValueArray.length(); i++) {
                JSONObject dateObject = filterValueArray.optJSONObject(i).optJSONObject("filter_value");
                if (dateObject == null) {
                    getSecondDimension(map, dimensionJo, filterValueArray.optJSONObject(i).optJSONArray("filter_value"));
                }
                dealDimensions(map, dimensionJo, filterValueArray, i, dateObject);
            }
        }
    }

    /**
     * For each clicked entry whose dId names a dimension of targetObject, appends a filter (field
     * id, type, clicked values) to a deep copy of the dimension, made by reparsing its text so the
     * original stays unchanged. If the copy has no filter_value array, an empty one replaces
     * whatever is there and filter_type becomes 80. The copy is stored under jsonObject's
     * widgetName after each clicked key, so every key adds to the same copy.
     */
    private void adddIdToFilter(JSONObject dimension, JSONObject targetObject, JSONObject jsonObject, HashMap eventIdMap) throws JSONException {
        String dId;
        String fieldId;
        int type;
        if (jsonObject.optJSONObject("clicked") != null) {
            Iterator iterator = jsonObject.optJSONObject("clicked").keys();
            JSONObject cloneFilterObj = new JSONObject(dimension.toString());
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                JSONArray jsonArr = jsonObject.optJSONObject("clicked").optJSONArray(key);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONArray valueArr = jsonArr.optJSONObject(i).optJSONArray("value");
                    dId = jsonArr.optJSONObject(i).optString("dId");
                    if (targetObject.optJSONObject("dimensions") != null) {
                        JSONObject dObject = targetObject.optJSONObject("dimensions").optJSONObject(dId);
                        if (dObject != null) {
                            fieldId = dObject.optJSONObject("_src").optString("field_id");
                            type = dObject.optInt("type");
                            JSONObject clickFilter = new JSONObject();
                            clickFilter.put("filter_type", 32);
                            clickFilter.put("_src", new JSONObject().put("field_id", fieldId));
                            clickFilter.put("filter_value", new JSONObject().put("type", type).put("value", valueArr));
                            JSONArray filterValueObj = cloneFilterObj.optJSONArray("filter_value");
                            if (filterValueObj == null) {
                                cloneFilterObj.put("filter_value", new JSONArray()).put("filter_type", 80);
                                filterValueObj = cloneFilterObj.optJSONArray("filter_value");
                            }
                            filterValueObj.put(filterValueObj.length(), clickFilter);
                        }
                    }
                }
                eventIdMap.put(jsonObject.optString("widgetName"), cloneFilterObj);
            }
        }
    }

    /**
     * A dateObject without wId is handed to IFBIDateUtils.getFilterTime as both arguments.
     * Otherwise the controller value found under wId, possibly null, goes to convertRelativeTime
     * with entry i and a one-slot result array, and start and end are removed from entry i. Only
     * when that value exists are the result's filter_value fields copied into dateObject as longs;
     * a missing object or non-numeric field throws JSONException.
     */
    private static void dealDimensions(HashMap map, JSONObject dimensionJo, JSONArray filterValueArr, int i, JSONObject dateObject) throws JSONException {
        String wId = dateObject.optString("wId");
        if (IFStringUtils.isEmpty(wId)) {
            IFBIDateUtils.getFilterTime(dateObject, dateObject);
        } else {
            JSONArray controllerResultValue = (JSONArray) map.get(wId);
            JSONArray controllerResult = new JSONArray();
            controllerResult.put(0, new JSONObject());
            JSONObject oldDateValueJO = filterValueArr.optJSONObject(i);
            IFBIDateUtils.convertRelativeTime(oldDateValueJO, controllerResultValue, controllerResult);
            oldDateValueJO.remove("start");
            oldDateValueJO.remove("end");
            if (controllerResultValue != null) {
                for (int n = 0; n < controllerResult.length(); n++) {
                    JSONObject controllerSubObject = controllerResult.getJSONObject(n).getJSONObject("filter_value");
                    Iterator it = controllerSubObject.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        dateObject.put(key, controllerSubObject.getLong(key));
                    }

                }
            }
        }
    }

    /**
     * Maps the key of a widget whose type checkSupport rejects to a date value from a supported
     * widget. Fields of rejected widgets are indexed first; each dimension of a supported widget
     * carrying value is converted by convertComplexDate, falling back to 0 with a printed stack
     * trace. That number is stored for the widget owning each nested dimension's field; an unowned
     * field lands under the null key, and later matches overwrite.
     */
    public static HashMap getFilterMap4Bind(JSONObject widgetsInfoJO) {
        HashMap filterFieldIdMap = new HashMap();
        HashMap widgetNameWithField = getFiledIdOfWidget(widgetsInfoJO);
        Iterator it = widgetsInfoJO.keys();
        while (it.hasNext()) {
            String key = it.next().toString();
            JSONObject itemJo = widgetsInfoJO.optJSONObject(key);
            String wType = itemJo.optString("type");
            if (IFParaWidgetEditorFactory.checkSupport(wType)) {
                JSONObject dimensionJO = itemJo.optJSONObject("dimensions");
                if (dimensionJO == null) {
                    continue;
                }
                Iterator keysIt = dimensionJO.keys();
                while (keysIt.hasNext()) {
                    JSONObject dJo = dimensionJO.optJSONObject(keysIt.next().toString());
                    if (dJo.has("value")) {
                        Long relateValue = 0l;
                        try {
                            relateValue = IFBIDateUtils.convertComplexDate(dJo.optJSONObject("value"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A dimension carrying value is expected to hold a dimensions object whose
                        // entries each have a _src object.
                        JSONObject cDimensionJO = dJo.optJSONObject("dimensions");
                        Iterator cDimensionKeysIt = cDimensionJO.keys();
                        while (cDimensionKeysIt.hasNext()) {
                            JSONObject dimensionObject = cDimensionJO.optJSONObject(cDimensionKeysIt.next().toString());
                            String fieldId = dimensionObject.optJSONObject("_src").optString("field_id");
                            filterFieldIdMap.put(widgetNameWithField.get(fieldId), relateValue);
                        }
                    }
                }
            }
        }

        return filterFieldIdMap;
    }

    /**
     * Maps each field id used by a widget whose type checkSupport rejects to that widget's key;
     * when two widgets share a field, the one iterated last wins. Widgets without dimensions are
     * skipped, and every dimension must have a _src object.
     */
    public static HashMap getFiledIdOfWidget(JSONObject widgetsInfoJO) {
        HashMap filterWidget = new HashMap();
        Iterator it = widgetsInfoJO.keys();
        while (it.hasNext()) {
            String key = it.next().toString();
            JSONObject itemJo = widgetsInfoJO.optJSONObject(key);
            String wType = itemJo.optString("type");
            if (!IFParaWidgetEditorFactory.checkSupport(wType)) {
                JSONObject dimensionJO = itemJo.optJSONObject("dimensions");
                if (dimensionJO == null) {
                    continue;
                }
                Iterator keysIt = dimensionJO.keys();
                while (keysIt.hasNext()) {
                    JSONObject dimensionObject = dimensionJO.optJSONObject(keysIt.next().toString());
                    String fieldId = dimensionObject.optJSONObject("_src").optString("field_id");
                    filterWidget.put(fieldId, key);
                }
            }
        }
        return filterWidget;
    }

    /**
     * When jsonObject has a key entry, it is removed from the caller's object and the rest is
     * stored under that key, replacing any earlier value; the same map instance is returned either
     * way.
     */
    public static HashMap updateRelateMap(HashMap eventIdMap, JSONObject jsonObject) {
        String key = jsonObject.optString("key", null);
        if (key != null) {
            jsonObject.remove("key");
            eventIdMap.put(key, jsonObject);
        }
        return eventIdMap;
    }

    /**
     * Returns the table_id of the first dimension in key iteration order that holds a _src object,
     * or an empty string when none does; model must contain a dimensions object.
     */
    public static String getTableId(JSONObject model) {
        JSONObject demensions = model.optJSONObject("dimensions");
        Iterator iterator = demensions.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            JSONObject dimension = demensions.optJSONObject(key);
            if (dimension.has("_src") && dimension.optJSONObject("_src") != null) {
                return dimension.optJSONObject("_src").optString("table_id");
            }
        }
        return "";
    }
}
