/*
 * Drill handling for table widgets, built on IFBIDrillAbstract. The constructor sizes the drill
 * state from the used dimensions of view region 10000. getDrillInfo turns a clicked cell value
 * into a filter for the dimension at the current drill level, and lists the dimensions still free
 * to drill into. adaptDimension writes a chosen drill target into the options, moving it between
 * regions 20000 and 10000 and marking it used at the current level. Both methods depend on the
 * level field and the drilled-dimension list kept by the base class.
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

public class IFBIDrillTableImplement extends IFBIDrillAbstract {

    public IFBIDrillTableImplement(JSONObject widgetOptions) {
        super(widgetOptions);

        // Both lists come from the same call, so they start with the same IDs.
        initialDrillIDList = IFBIUtils.createUsedViewList(widgetOptions, 10000);
        lastDrillIDList = IFBIUtils.createUsedViewList(widgetOptions, 10000);

        // drilledDimensionsList gets one empty list per initial drill ID, which keeps its indexes
        // in step with initialDrillIDList; with no used dimensions in region 10000 it stays empty.
        for (int idx = 0; idx < initialDrillIDList.size(); idx++) {
            drilledDimensionsList.add(new ArrayList<String>());
        }
    }

    /**
     * Returns origin unchanged when region 10000 is absent, and an empty object when there are no
     * dimensions. Otherwise the result holds hasLinkage (true for a non-empty linkages array),
     * drill (candidate dimensions, each given its key as id), filter (built from clickValue for
     * the dimension at the current level), used (the drilled IDs so far) and initialid.
     */
    @Override
    public JSONObject getDrillInfo(JSONObject origin, String clickValue) {
        JSONObject res = new JSONObject();
        JSONArray drill = new JSONArray();

        JSONObject filter = new JSONObject();
        JSONArray linkages = origin.optJSONArray("linkages");
        JSONObject dimensions = origin.optJSONObject("dimensions");
        JSONObject view = origin.optJSONObject("view");
        // A missing type reads as 0 and becomes "0", which never matches the excluded types 24 and
        // 25 below.
        String type = origin.optInt("type") + "";
        JSONArray view10000 = view.optJSONArray("10000");
        JSONArray view20000 = view.optJSONArray("20000");

        if (view10000 == null) {
            return origin;
        } else {
            if (dimensions != null && dimensions.length() > 0) {
                Iterator<String> it = dimensions.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    JSONObject dimen = dimensions.optJSONObject(k);
                    if (dimen == null) {
                        continue;
                    }
                    // The filter comes from a dimension that is used, sits in region 10000, and
                    // whose place among the used dimensions of that region equals the current
                    // level. If several match, later matches overwrite the keys they set.
                    if(dimen.optBoolean("used", false)
                    && getKeySeqOfUsedView(k, origin, 10000) == level
                    && IFBIUtils.isDimenInView10000(k, origin)
                    ) {
                        // A matching dimension without a dimension_map object adds nothing, so the
                        // result carries an empty filter.
                        if (dimen.has("dimension_map") && dimen.optJSONObject("dimension_map") != null) {
                            try {
                                filter.put("_src", dimen.optJSONObject("_src"));
                                switch (dimen.optInt("type")) {
                                    // A range value such as "10-20" is split at the first '-' after
                                    // its first character, so a negative min keeps its sign: min
                                    // "10" (closed), max "20" (open). A value without '-' makes
                                    // substring throw, and the catch below writes the plain value
                                    // filter instead.
                                    case 2:
                                        filter.put("filter_type", 50);
                                        JSONObject range = new JSONObject();
                                        int split = clickValue.indexOf("-", 1);
                                        range.put("min", clickValue.substring(0, split));
                                        range.put("max", clickValue.substring(split + 1, clickValue.length()));
                                        range.put("closemin", true);
                                        range.put("closemax", false);
                                        filter.put("filter_value", range);
                                        break;
                                    // Type 3 always sets filter_type 70, but filter_value holds
                                    // the group type only when the dimension has a group object
                                    // carrying type.
                                    case 3:
                                        filter.put("filter_type", 70);
                                        if (dimen.has("group") && dimen.optJSONObject("group").has("type")) {
                                            JSONObject inner = new JSONObject();
                                            inner.put("group", dimen.optJSONObject("group").optInt("type"));
                                            filter.put("filter_value", inner);
                                            filter.put("filter_type", 70);
                                        }
                                        break;
                                    // Any other type becomes a plain value filter: filter_type 32
                                    // with {type: 1, value: [clickValue]}, so clickValue "East"
                                    // gives value ["East"].
                                    default:
                                        filter.put("filter_type", 32);
                                        JSONObject value = new JSONObject();
                                        value.put("type", 1);
                                        JSONArray clickArray = new JSONArray();
                                        clickArray.put(clickValue);
                                        value.put("value", clickArray);
                                        filter.put("filter_value", value);
                                        break;
                                }
                            } catch (Exception e) {
                                // filter_type set before the failure is kept, so a range value
                                // without '-' ends up as filter_type 50 with a plain value list
                                // instead of min and max.
                                IFLogger.error(e.getLocalizedMessage());
                                if (filter != null) {
                                    try {
                                        JSONObject value = new JSONObject();
                                        value.put("type", 1);
                                        JSONArray clickArray = new JSONArray();
                                        clickArray.put(clickValue);
                                        value.put("value", clickArray);
                                        filter.put("filter_value", value);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }

                    }
                    else if (!isKeyInUsed(k)
                            && !relateDriller.isKeyInUsed(k)
                            && !IFStringUtils.equals(type, "25")
                            && !IFStringUtils.equals(type, "24")
                            ) {
                            // Other dimensions become drill candidates when neither this driller
                            // nor relateDriller uses them and the widget type is not 24 or 25. A
                            // key counts as in view when it appears in region 10000, or in region
                            // 20000 for a dimension not marked used.
                            boolean isInView = false;
                            if (view10000 != null && view10000.length() > 0) {
                                for (int i = 0; i < view10000.length(); i++) {
                                    if (IFStringUtils.equals(view10000.optString(i), k)) {
                                        isInView = true;
                                        break;
                                    }
                                }
                            }
                            if (view20000 != null && view20000.length() > 0
                                    && !dimen.optBoolean("used", false)) {
                                for (int i = 0; i < view20000.length(); i++) {
                                    if (IFStringUtils.equals(view20000.optString(i), k)) {
                                        isInView = true;
                                        break;
                                    }
                                }
                            }
                            if (isInView) {
                                try {
                                    // The id is written into the dimension object inside origin,
                                    // so origin changes as well as the returned drill array.
                                    dimen.put("id", k);
                                } catch (JSONException e) {
                                    IFLogger.error(e.getLocalizedMessage());
                                }
                                drill.put(dimen);
                            }
                    }
                }
                // used lists the IDs from getDrilledDimensions in their order; it is an empty
                // array when nothing has been drilled.
                JSONArray used = new JSONArray();
                if (!getDrilledDimensions().isEmpty()) {
                    for(String dimensionId : getDrilledDimensions()){
                        used.put(dimensionId);
                    }
                }
                try {
                    res.put("hasLinkage", linkages != null && linkages.length() > 0);
                    res.put("drill", drill);
                    res.put("filter", filter);
                    res.put("used", used);
                    res.put("initialid", getInitialDrillID());
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
            return res;
        }
    }

    /**
     * Moves the dimension id into the drill slot at the current level and returns adaptOptions,
     * changed in place. Only the dimension whose key equals id and that has a dimension_map is
     * touched; with no match, the options come back as they were apart from the dimensions key
     * being put again.
     */
    @Override
    protected JSONObject adaptDimension(JSONObject adaptOptions, String id) {
        JSONObject dimensions = adaptOptions.optJSONObject("dimensions");
        JSONObject view = adaptOptions.optJSONObject("view");
        // view10000 and view20000 are live arrays inside view, so removeKeyFromView acts on the
        // same structure.
        JSONArray view10000 = view.optJSONArray("10000");
        JSONArray view20000 = view.optJSONArray("20000");

        if (dimensions != null) {
            Iterator<String> it = dimensions.keys();
            while (it.hasNext()) {
                String k = it.next();
                JSONObject dimension = dimensions.optJSONObject(k);
                if (dimension == null) {
                    continue;
                }
                try {
                    if(dimension.has("dimension_map") && IFStringUtils.equals(id, k)) {
                        // fid is the key that setDimensionOfSeqToUnused returns for the current
                        // level of region 10000, and it is checked against the starting options
                        // below.
                        String fid = setDimensionOfSeqToUnused(adaptOptions, 10000, level);

                        // id是维度筛选 从20000到10000
                        if (IFBIUtils.isDimenInView20000(k, adaptOptions)) {
                            IFBIUtils.removeKeyFromView(k, view, 20000);
                            // JSONArray.put(index, value) replaces the entry at level, or pads
                            // with nulls when level is past the end, so id takes that slot instead
                            // of being appended.
                            view10000.put(level, id);
                        }
                        // fid原本在20000中 且 之前没有钻取过该层(用已有的钻取id来判断)，对应的id从10000移回20000
                        if (IFBIUtils.isDimenInView20000(fid, originWidgetOptions)
                                && !getDrilledDimensions().contains(fid)) {
                            // fid is appended at the end of region 20000, not put back at its old
                            // position.
                            view20000.put(fid);
                            IFBIUtils.removeKeyFromView(fid, view, 10000);
                        }

                        dimension.put("used", true);

                        setDimensionUsedWithSeq(adaptOptions, 10000, id, level);
                    }
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }

            }
        }
        try {
            // dimensions is the same object taken from adaptOptions, so this only writes it back;
            // if it is null, put removes the key.
            adaptOptions.put("dimensions", dimensions);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return adaptOptions;
    }

}
