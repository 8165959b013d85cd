/*
 * Tracks drill-down and drill-up state for one axis of a BI widget. The widget options JSON holds
 * a "dimensions" map and a "view" object of id arrays keyed "10000" to "40000". State is kept per
 * level: an initial dimension id, a last id and a list of drilled ids, and level picks which entry
 * the getters and drill steps read. createDrillDownOption and createDrillUpOption push or pop an
 * id on the current level's list and then call adaptDimension, which subclasses override to
 * rewrite the view arrays and "used" flags. The protected sequence helpers find, clear or insert a
 * dimension by its rank among the used entries of one view array.
 */
package com.fr.android.bi.utils.bridge;

import com.fr.android.base.IFUtils;
import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IFBIDrillAbstract {

    /**
     * The four type codes serve as switch labels and, written as text, as the keys of the view
     * arrays, so 20000 selects view "20000"; any other int falls to the default branch and does
     * nothing.
     */
    public final int TYPE_VIEW_DIM10000 = 10000 ;
    public final int TYPE_VIEW_DIM20000 = 20000;
    public final int TYPE_VIEW_DIM30000 = 30000;
    public final int TYPE_VIEW_DIM40000 = 40000;

    /**
     * One initial dimension id per level, filled by the subclass constructor; isKeyInUsed treats
     * every id here as taken.
     */
    protected List<String> initialDrillIDList;
    /**
     * The driller for the other axis, set through setRelateDriller; subclass getDrillInfo asks it
     * whether a key is taken, so it must be set before that call or the call throws a
     * NullPointerException.
     */
    protected IFBIDrillAbstract relateDriller;

    /**
     * One list of drilled ids per level, used as a stack: drill-down appends to it and drill-up
     * removes its last entry.
     */
    protected List<List<String>> drilledDimensionsList;

    /**
     * Deep copy of the options given at construction, made by reparsing their text, so later edits
     * to the live options leave it unchanged; subclasses read it to learn which view array a
     * dimension first sat in.
     */
    protected JSONObject originWidgetOptions;

    /**
     * Index into initialDrillIDList, lastDrillIDList and drilledDimensionsList; setLevel does not
     * bound it.
     */
    protected int level = 0;

    protected List<String> lastDrillIDList = null;

    public IFBIDrillAbstract(JSONObject jo){
        super();
        try {
            // The list is created before the copy, so it exists even when jo is null and the copy
            // throws; in that case the exception is printed and originWidgetOptions stays null.
            drilledDimensionsList = new ArrayList<List<String>>();
            originWidgetOptions = new JSONObject(jo.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getInitialDrillID() {
        // Returns null instead of throwing when level is at or past the list size, for example
        // level 2 with two ids; a negative level passes the size test and get throws.
        return this.initialDrillIDList.size() > level ? this.initialDrillIDList.get(level) : null;
    }

    public String getLastDrillID(){
        // Same bounds rule applied to lastDrillIDList, which stays null until a subclass
        // constructor assigns it.
        return this.lastDrillIDList.size() > level ? this.lastDrillIDList.get(level) : null;
    }

    public void setLevel(int l){
        this.level = l;
    }

    public int getLevel(){
        return this.level;
    }

    // 已钻取的维度
    public List<String> getDrilledDimensions() {
        // Null when no list exists for the level; methods below that use the result without a
        // check depend on level being in range.
        return this.drilledDimensionsList.size() > level ? this.drilledDimensionsList.get(level) : null;
    }

    public List<List<String>> getDrilledDimensionsList(){
        // Returns the live list, so changes the caller makes change this driller's state.
        return this.drilledDimensionsList;
    }

    public JSONObject getDrillInfo(JSONObject jsonObject, String ID){
        // The base form gives an empty object; subclasses override it to build the filter and the
        // drill candidates.
        return new JSONObject();
    }

    public void setRelateDriller(IFBIDrillAbstract abstractDriller){
        this.relateDriller = abstractDriller;
    }

    // 添加维度
    public JSONObject createDrillDownOption(JSONObject options, JSONObject clickedObject, JSONObject targetCondition, JSONObject target){
        // Any exception is printed and options is returned as it stands, which may already hold
        // "clicked" or have the id added.
        try{
            String id = target.optString("id");
            // 过滤
            JSONObject filterValue = targetCondition.optJSONObject("filter_value");
            JSONArray filterValues;
            if (filterValue != null) {
                filterValues= filterValue.optJSONArray("value");
                try{
                    // "clicked" is stored only when targetCondition carries a "filter_value"
                    // object.
                    options.put("clicked", clickedObject);
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
            // The id is added to this level's drilled list before adaptDimension runs, because
            // subclass adaptDimension checks that list to decide whether a non-target dimension
            // goes back to its original view array.
            IFUtils.uniqueAdd(this.getDrilledDimensions(), id);
            options = adaptDimension(options, id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return options;
    }

    public JSONObject createDrillUpOption(JSONObject options, JSONObject clickedObject){
        try{
            // With nothing drilled at this level, options comes back unchanged.
            if(this.getDrilledDimensions() == null || this.getDrilledDimensions().isEmpty()) {
                return options;
            }

            // The most recent drill is the last entry, for example "c" in [b, c].
            String drill = this.getDrilledDimensions().get(this.getDrilledDimensions().size() - 1);
            // 过滤
            clickedObject = IFBIUtils.removeDrillUpClickObject(clickedObject, this.getInitialDrillID(), drill);
            // remove(Object) drops the first entry equal to drill.
            this.getDrilledDimensions().remove(drill);
            try{
                options.put("clicked", clickedObject);
            } catch (JSONException e) {
                IFLogger.error(e.getLocalizedMessage());
            }
            // Adapts to the new top of the stack, or to the level's initial id once the stack is
            // empty: [b, c] goes to b, and then [b] goes to the initial id.
            if(this.getDrilledDimensions().size() == 0){
                options = adaptDimension(options, this.getInitialDrillID());
            } else {
                options = adaptDimension(options, this.getDrilledDimensions().get(this.getDrilledDimensions().size() - 1));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return options;
    }

    // 该key是否已经在使用
    public boolean isKeyInUsed(String key){
        // True when key is in the drilled list of any level or among the initial ids;
        // relateDriller is not asked here.
        boolean ans = false;
        for(List<String> drilledList : drilledDimensionsList){
            if(drilledList.contains(key)){
                ans = true;
                break;
            }
        }
        ans = this.initialDrillIDList.contains(key) ? true : ans;
        return ans;
    }

    // 适配维度
    protected JSONObject adaptDimension(JSONObject options, String key){
        // The base form returns options untouched; subclasses move the chosen id between view
        // arrays and set "used" flags.
        return options;
    }

    protected int getKeySeqOfUsedView(String key, JSONObject options, int type){
        // Returns the key's rank among the used dimensions of the type's view array. It returns -1
        // when view or dimensions is missing, when the type is unknown or when the key is absent;
        // a missing array throws inside the try and also leaves -1.
        int ans = -1;
        List<String> ids = new ArrayList<String>();
        JSONObject view = options.optJSONObject("view");
        JSONObject dimensions = options.optJSONObject("dimensions");
        if(view == null || dimensions == null){
            return ans;
        }
        JSONArray keys;
        switch (type) {
            case TYPE_VIEW_DIM10000:
                try {
                    keys = view.optJSONArray("10000");
                    ans = getSeqUsedDimension(key, dimensions, keys);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM20000:
                try {
                    keys = view.optJSONArray("20000");
                    ans = getSeqUsedDimension(key, dimensions, keys);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM30000:
                try {
                    keys = view.optJSONArray("30000");
                    ans = getSeqUsedDimension(key, dimensions, keys);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM40000:
                try {
                    keys = view.optJSONArray("40000");
                    ans = getSeqUsedDimension(key, dimensions, keys);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return ans;
    }

    private int getSeqUsedDimension(String key, JSONObject dimensions, JSONArray jsonArray){
        // ans counts the used entries seen so far, starting at -1, and is returned when key is
        // reached, so a used key gets its zero-based rank. Example: [a used, b unused, c used]
        // gives 0 for a, 0 for b and 1 for c, so an unused key reports the rank of the last used
        // entry before it, or -1 if there is none.
        int ans = -1, i = 0;
        for(i = 0; i< jsonArray.length(); i++){
            String k = jsonArray.optString(i);
            JSONObject j = dimensions.optJSONObject(k);
            if(j != null && j.optBoolean("used", false)){
                ans++;
            }
            if(IFStringUtils.equals(key, k)){
                return ans;
            }
        }
        // Reached only when key is not in the array.
        ans = -1;
        return ans;
    }

    protected String setDimensionOfSeqToUnused(JSONObject options, int type, int seq){
        // Dispatches on type like getKeySeqOfUsedView and returns the id that setToUnused cleared,
        // or null when nothing matched or view or dimensions is missing.
        String ans = null;
        List<String> ids = new ArrayList<String>();
        JSONObject view = options.optJSONObject("view");
        JSONObject dimensions = options.optJSONObject("dimensions");
        if(view == null || dimensions == null){
            return ans;
        }
        JSONArray keys;
        switch (type) {
            case TYPE_VIEW_DIM10000:
                try {
                    keys = view.optJSONArray("10000");
                    ans = setToUnused(dimensions, keys, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM20000:
                try {
                    keys = view.optJSONArray("20000");
                    ans = setToUnused(dimensions, keys, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM30000:
                try {
                    keys = view.optJSONArray("30000");
                    ans = setToUnused(dimensions, keys, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM40000:
                try {
                    keys = view.optJSONArray("40000");
                    ans = setToUnused(dimensions, keys, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return ans;
    }

    private String setToUnused(JSONObject dimensions, JSONArray keys, int seq){
        // Walks the array counting used entries, and at the first entry where the count equals seq
        // it sets that dimension's "used" to false and returns its id. Example: [a used, b unused,
        // c used] with seq 1 clears c; a seq past the last used rank returns null.
        int used_count = -1;
        try {
            for(int i = 0; i < keys.length(); i++){
                String k = keys.optString(i);
                JSONObject j = dimensions.optJSONObject(k);
                if(j != null && j.optBoolean("used", false)){
                    used_count++;
                }
                if(seq==used_count){
                    j.put("used", false);
                    return k;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void setDimensionUsedWithSeq(JSONObject options, int type, String secondDim, int seq){
        List<String> ids = new ArrayList<String>();
        JSONObject view = options.optJSONObject("view");
        JSONObject dimensions = options.optJSONObject("dimensions");
        // IFBIUtils.removeKeyFromView is called for secondDim before setToSeq places it by rank;
        // no "used" flag is changed by this method.
        IFBIUtils.removeKeyFromView(secondDim, view, type);
        if(view == null || dimensions == null){
            return;
        }
        JSONArray keys;
        switch (type) {
            case TYPE_VIEW_DIM10000:
                try {
                    keys = view.optJSONArray("10000");
                    setToSeq(dimensions, keys, secondDim, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM20000:
                try {
                    keys = view.optJSONArray("20000");
                    setToSeq(dimensions, keys, secondDim, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM30000:
                try {
                    keys = view.optJSONArray("30000");
                    setToSeq(dimensions, keys, secondDim, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_VIEW_DIM40000:
                try {
                    keys = view.optJSONArray("40000");
                    setToSeq(dimensions, keys, secondDim, seq);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void setToSeq(JSONObject dimensions, JSONArray keys, String key, int seq){
        int used_count = -1;
        try {
            // Rank 0 puts key at the front; any other rank puts it right after the entry where the
            // used count reaches seq - 1. Example: [a used, b unused, c used] gives [a, key, b, c]
            // with seq 1 and [a, b, c, key] with seq 2; when no entry matches, the array is left
            // as it was.
            if(seq!=0){
                for(int i = 0; i < keys.length(); i++){
                    JSONObject k = dimensions.optJSONObject(keys.optString(i));
                    if(k != null && k.optBoolean("used", false)){
                        used_count++;
                    }
                    if(seq-1 == used_count){
                        insertToViewArray(keys, key, i + 1);
                        return;
                    }
                }
            }else {
                insertToViewArray(keys, key, 0);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertToViewArray(JSONArray keys, String key, int index){
        try {
            // index from first dim to last dim, index object modulate ahead
            if(index > keys.length() || index < 0 || keys == null){
                return;
            }

            // The old entries are copied first because the loop below overwrites keys in place and
            // grows it by one. Example: [a, b] with index 1 becomes [a, key, b], and index 2
            // appends key.
            JSONArray tempKeys = new JSONArray();
            for(int i = 0; i < keys.length(); i++){
                tempKeys.put(keys.optString(i));
            }

            int j = 0;
            for(int i = 0; i < tempKeys.length() + 1; i++){
                if (i==index){
                    keys.put(i, key);
                }else {
                    // After the insert point j trails i by one, so each later old entry shifts
                    // right by one place.
                    keys.put(i, tempKeys.optString(j));
                    j++;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
