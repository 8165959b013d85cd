/*
 * Drill logic for the series axis, mirroring the category driller with the view arrays swapped: it
 * starts from the used ids of view "20000" and moves drilled dimensions into "20000". The
 * constructor seeds each level with an initial id, a last id and an empty drilled list, one per
 * used series dimension. getDrillInfo builds the clicked-value filter from the used series
 * dimension with a dimension_map, collects dimensions still open for drilling, and reports this
 * level's drilled ids. adaptDimension runs after each base drill step to flag the target used and
 * to send other dimensions back to "10000" when they began there.
 */
package com.fr.android.bi.utils.bridge;

import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFBIDrillSeriesImplement extends IFBIDrillAbstract{

    public IFBIDrillSeriesImplement(JSONObject jsonObject) {
        super(jsonObject);
        this.initialDrillIDList = IFBIUtils.createUsedViewList(jsonObject, TYPE_VIEW_DIM20000);
        this.lastDrillIDList = IFBIUtils.createUsedViewList(jsonObject, TYPE_VIEW_DIM20000);
        // Each used series id gets its own empty drilled list, so every level index has a stack.
        for (int i = 0; i < this.initialDrillIDList.size(); i++) {
            drilledDimensionsList.add(new ArrayList<String>());
        }
    }

    /**
     * Returns an object with hasLinkage, drill, filter and used for the clicked value ID;
     * relateDriller must be set, since the candidate test calls it.
     */
    public JSONObject getDrillInfo(JSONObject jsonObject, String ID){
        JSONObject ret = new JSONObject();
        JSONArray drillable = new JSONArray();
        JSONObject filter = new JSONObject();
        JSONArray linkages = jsonObject.optJSONArray("linkages");
        JSONObject dims = jsonObject.optJSONObject("dimensions");
        String widgetType = jsonObject.optInt("type") + "";
        JSONObject view = jsonObject.optJSONObject("view");
        JSONArray view10000 = view.optJSONArray("10000");
        JSONArray view20000 = view.optJSONArray("20000");

        // The early return still tests "10000", so on this axis too, options lacking that array
        // come back as the input object itself.
        if(view10000 == null){
            return jsonObject;
        }

        // No dimensions means the result stays empty.
        if(dims != null && dims.length() > 0){
            Iterator<String> iterator = dims.keys();
            while(iterator.hasNext()){
                String dimensionId = iterator.next();
                JSONObject dim = dims.optJSONObject(dimensionId);

                if(dim == null) {
                    continue;
                }

                // The filter comes from a used dimension in "20000" with a dimension_map object.
                // With several matches, the last one visited overwrites the shared filter.
                if (dim.optBoolean("used", false) && IFBIUtils.isDimenInView20000(dimensionId, jsonObject)) {
                    /**
                     * 利用dimension_map直接筛选出系列维度
                     */
                    if (dim.has("dimension_map")) {
                        JSONObject dimensionMap = dim.optJSONObject("dimension_map");
                        if (dimensionMap == null) {
                            continue;
                        }
                        try {
                            filter.put("_src", dim.optJSONObject("_src"));
                            switch (dim.optInt("type")) {
                                // ID is split at its first "-" after the leading character (which
                                // may be a minus sign) into a range closed at min and open
                                // at max, for example "0-5" gives min "0" and max "5". Without
                                // "-", substring throws and the catch supplies a value-list
                                // filter_value.
                                case 2:
                                    filter.put("filter_type", 50);
                                    JSONObject filterValue = new JSONObject();
                                    int index = ID.indexOf("-", 1);
                                    String min = ID.substring(0, index);
                                    String max = ID.substring(index + 1, ID.length());
                                    filterValue.put("min", min);
                                    filterValue.put("max", max);
                                    filterValue.put("closemin", true);
                                    filterValue.put("closemax", false);
                                    filter.put("filter_value", filterValue);
                                    break;
                                case 3:
                                    // filter_type is 70 in every case. The group type is copied
                                    // into filter_value only when "group" is an object holding
                                    // "type"; a non-object "group" throws into the catch.
                                    filter.put("filter_type", 70);
                                    if (dim.has("group") && dim.optJSONObject("group").has("type")) {
                                        JSONObject filterValue1 = new JSONObject();
                                        filterValue1.put("group", dim.optJSONObject("group").optInt("type"));
                                        filter.put("filter_value", filterValue1);
                                        filter.put("filter_type", 70);
                                    }
                                    break;
                                default:
                                    // Other types become an equality filter: filter_type 32 and a
                                    // value list holding only ID.
                                    filter.put("filter_type", 32);
                                    JSONObject filterValue2 = new JSONObject();
                                    filterValue2.put("type", 1);
                                    JSONArray value = new JSONArray();
                                    value.put(ID);
                                    filterValue2.put("value", value);
                                    filter.put("filter_value", filterValue2);
                                    break;
                            }
                        } catch (Exception e){
                            // The catch replaces only filter_value with a list holding ID, so a
                            // filter_type set before the failure, such as 50, remains.
                            IFLogger.error(e.getLocalizedMessage());
                            if(filter != null){
                                try{
                                    JSONObject filterValue3 = new JSONObject();
                                    filterValue3.put("type", 1);
                                    JSONArray value1 = new JSONArray();
                                    value1.put(ID);
                                    filterValue3.put("value", value1);
                                    filter.put("filter_value", filterValue3);
                                } catch (JSONException e1){
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
                /**
                 * 排除掉已经钻取过的 以及 已经在使用的 以及 关联上卷的
                 */
                else if (!isKeyInUsed(dimensionId) && !this.relateDriller.isKeyInUsed(dimensionId) && !IFStringUtils.equals(widgetType, "25") && !IFStringUtils.equals(widgetType, "24")) {
                    // Skipped are dimensions held as initial or drilled by this driller or by
                    // relateDriller, and every dimension when the widget type is 24 or 25.
                    boolean canAdd = false;
                    // 线上未使用的
                    if (view10000 != null && view10000.length() > 0) {
                        for (int i = 0; i < view10000.length(); i++) {
                            if (IFStringUtils.equals(view10000.optString(i), dimensionId)) {
                                canAdd = true;
                                break;
                            }
                        }
                    }

                    // Besides any dimension listed in "10000", one listed in "20000" can be added
                    // only while it is unused.
                    if (view20000 != null && view20000.length() > 0 && !dim.optBoolean("used", false)) {
                        for (int j = 0; j < view20000.length(); j++) {
                            if (IFStringUtils.equals(view20000.optString(j), dimensionId)) {
                                canAdd = true;
                                break;
                            }
                        }
                    }

                    if (canAdd) {
                        try{
                            // Adding "id" changes the dimension object inside the caller's options
                            // as well.
                            dim.put("id", dimensionId);
                        } catch (JSONException e) {
                            IFLogger.error(e.getLocalizedMessage());
                        }
                        drillable.put(dim);
                    }
                }
            }
            JSONArray used = new JSONArray();
            // The drilled ids of the current level are copied in order; level must index an
            // existing list, or getDrilledDimensions returns null.
            if(!this.getDrilledDimensions().isEmpty()){
                for(String one : this.getDrilledDimensions()){
                    used.put(one);
                }
            }
            try{
                // hasLinkage is false for a missing or empty "linkages" array.
                ret.put("hasLinkage", linkages != null && linkages.length() > 0);
                ret.put("drill", drillable);
                ret.put("filter", filter);
                ret.put("used", used);
            }catch (JSONException e) {
                IFLogger.error(e.getLocalizedMessage());
            }
        }
        return ret;
    }

    protected JSONObject adaptDimension(JSONObject options, String id){
        // Changes only dimensions with a dimension_map key; a missing view throws, because its
        // arrays are read before any check.
        JSONObject dims = options.optJSONObject("dimensions");
        JSONObject view = options.optJSONObject("view");
        JSONArray view10000 = view.optJSONArray("10000");
        JSONArray view20000 = view.optJSONArray("20000");
        if(dims != null){
            Iterator<String> iterator = dims.keys();
            while(iterator.hasNext()){
                String dimensionId = iterator.next();
                JSONObject dim = dims.optJSONObject(dimensionId);
                if(dim == null) {
                    continue;
                }
                try {
                    if(dim.has("dimension_map")) {
                        if(IFStringUtils.equals(id, dimensionId)){
                            // A target still in "10000" is moved to the end of "20000" and flagged
                            // used. Example: with 10000 [a] and 20000 [s], drilling to a gives
                            // 10000 [] and 20000 [s, a].
                            if(IFBIUtils.isDimenInView10000(id,options)){
                                IFBIUtils.removeKeyFromView(dimensionId, view, TYPE_VIEW_DIM10000);
                                view20000.put(id);
                            }
                            dim.put("used", true);
                        }
                        else {
                            if(IFBIUtils.isDimenInView20000(dimensionId, options)) {
                                // Other dimensions in "20000" become unused. Only those that began
                                // in "10000", per originWidgetOptions, and are not drilled at this
                                // level return to the end of "10000". In the example, s began in
                                // "20000", so it stays there, unused.
                                if (IFBIUtils.isDimenInView10000(dimensionId,originWidgetOptions) && !this.getDrilledDimensions().contains(dimensionId)) {
                                    view10000.put(dimensionId);
                                    IFBIUtils.removeKeyFromView(dimensionId, view, TYPE_VIEW_DIM20000);
                                }
                                dim.put("used", false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
        }
        try {
            // The same dims object is written back under "dimensions", and a JSON error here is
            // only logged.
            options.put("dimensions", dims);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return options;
    }
}
