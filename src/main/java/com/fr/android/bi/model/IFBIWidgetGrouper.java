/*
 * Splits a report's "widgets" map into BI and other widgets, then groups BI widgets joined by the
 * "to" entries of their "linkages". createWidgetTreeAlternate puts unlinked widgets into
 * notRelated and builds one list per linked set, recording every target name in targets.
 * convertGroup turns each list into a JSONObject whose "widgets" map holds its members, stamped
 * with "indexOfLayout", plus all non-BI widgets, ordered by IFBIUtils.verifyOrder of each group's
 * index-0 widget. addNotRelatedWidgets then appends the unlinked widgets as a last group.
 */
package com.fr.android.bi.model;

import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFWidgetFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFBIWidgetGrouper {

    /**
     * getWidgetJSONById searches this list, so it must be filled before any grouping runs.
     */
    private List<JSONObject> widgets;//每个bi渲染组件
    private List<JSONObject> notRelated = new ArrayList<JSONObject>();
    /**
     * groups holds the ordered member lists of each linked set; widgetGroups holds the converted
     * JSON groups that getGroup returns.
     */
    private List<List<JSONObject>> groups = new ArrayList<List<JSONObject>>();
    //分组后的bi渲染组件列表
    private List<JSONObject> widgetGroups = new ArrayList<JSONObject>();
    /**
     * Collects every "to" name met while walking linkages, so widgets already pulled into a group
     * are not grouped again.
     */
    private List<String> targets;
    private List<JSONObject> nonBiWidgets; // 非bi渲染组件的列表

    public IFBIWidgetGrouper(JSONObject widgetJson) {
        // This seeded entry remains only when widgetJson is null; otherwise convertGroup clears
        // the list before filling it.
        widgetGroups.add(widgetJson);
        targets = new ArrayList<String>();
        nonBiWidgets = new ArrayList<JSONObject>();
        parseJSON(widgetJson);
    }

    private void parseJSON(JSONObject widgetJson) {
        if (widgetJson != null) {
            JSONObject map = widgetJson.optJSONObject("widgets");
            //bi和非bi渲染组件都放在一个map里了
            widgets = new ArrayList<JSONObject>();
            if (map != null) {
                Iterator<?> iterator = map.keys();
                while (iterator.hasNext()) {
                    JSONObject widget = map.optJSONObject(iterator.next().toString());
                    // BI widgets feed the grouping; the others are only copied into every group's
                    // map later.
                    if (IFWidgetFactory.isBiWidget(widget)) {
                        widgets.add(widget);
                    } else {
                        nonBiWidgets.add(widget);
                    }
                }
            }

            createWidgetTreeAlternate(widgets);
        }

    }

    private void createWidgetTreeAlternate(List<JSONObject> components) {
        //添加未被关联的报表到notRelated
        for (JSONObject comObj : components) {
            // First pass: widgets that no other widget links to go to notRelated when they link
            // nowhere, or else start a group with everything they reach.
            if (!isRelated(comObj)) {//未被其他联动组件关联
                if (!hasLinkageToOther(comObj)) {
                    add2ListInOrder(comObj, notRelated);
                } else {
                    //注意此处存在循环,所有未被关联过的Widget都会查一遍
                    ArrayList<JSONObject> group = new ArrayList<JSONObject>();
                    add2ListInOrder(comObj, group);
                    addAllRelatedWidgets(comObj, group);
                    groups.add(group);
                }
            }
        }
        //仅由互相联动的组件组成、未被上面分组收录的组件
        for (JSONObject comObj : components) {
            // The second pass catches sets where every member is a link target. If A links to B
            // and B to A, neither passes the first pass; A is not yet in targets, so it seeds [A,
            // B] and puts both names in targets, and B is then skipped.
            if (isRelated(comObj) && hasLinkageToOther(comObj)
                    && !this.targets.contains(comObj.optString("widgetName"))) {
                ArrayList<JSONObject> group = new ArrayList<JSONObject>();
                add2ListInOrder(comObj, group);
                addAllRelatedWidgets(comObj, group);
                groups.add(group);
            }
        }
        // convertGroup clears widgetGroups, so it has to run before the unlinked group is
        // appended, which therefore always comes last.
        convertGroup();
        addNotRelatedWidgets();
    }

    /**
     * 判断是否被其他的报表联动
     *
     * @param object 判断报表
     * @return 是否被关联
     */
    private boolean isRelated(JSONObject object) {
        // Scans the BI widgets only, skipping the widget's own linkages.
        boolean isRelated = false;
        //查找其他组件的联动设置中是否存在关联当前组件
        for (JSONObject tempObject : widgets) {
            //跳过自身的联动设置
            if (tempObject.optString("widgetName").equals(object.optString("widgetName"))) {
                continue;
            }

            JSONArray linkages = tempObject.optJSONArray("linkages");
            if (linkages != null && linkages.length() != 0) {
                for (int i = 0; i < linkages.length(); i++) {
                    JSONObject linkageObject = linkages.optJSONObject(i);
                    if (linkageObject.length() <= 0) {
                        continue;
                    }

                    String toWidgetNameId = linkageObject.optString("to");
                    // The target is looked up by its "to" name and compared by widgetName; a
                    // missing target gives an empty object.
                    JSONObject tempWidgetObject = getWidgetJSONById(toWidgetNameId);
                    if (tempWidgetObject.optString("widgetName").equals(object.optString("widgetName"))) {
                        //存在关联,直接退出
                        isRelated = true;
                        // The break leaves only the inner loop; later widgets are still scanned,
                        // but the result stays true.
                        break;
                    }
                }
            }
        }

        return isRelated;
    }

    /**
     * True as soon as one linkage entry has both a "to" and a "from" key; whether the target
     * exists is not checked.
     */
    private boolean hasLinkageToOther(JSONObject object) {
        boolean hasLinkage = false;

        //查找当前组件的联动设置中是否有联动其他组件
        JSONArray linkages = object.optJSONArray("linkages");
        if (linkages != null && linkages.length() != 0) {
            for (int i = 0; i < linkages.length(); i++) {
                try {
                    JSONObject linkageObject = linkages.optJSONObject(i);
                    if (linkageObject.has("to") && linkageObject.has("from")) {
                        if (linkageObject.optString("from") != null) {
                            hasLinkage = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hasLinkage;
    }

    /**
     * Skips widgets already named in targets, puts widgets without linkages into notRelated and
     * starts a group from each widget that has linkages, then converts the groups.
     */
    private void createWidgetTree(List<JSONObject> components) {

        for (JSONObject comObj : components) {
            //被联动组件不加入notRelated,未被其他联动组件和当前组件关联
            if (this.targets.contains(comObj.optString("widgetName"))) {
                continue;
            }

            JSONArray linkages = comObj.optJSONArray("linkages");
            if (linkages == null || linkages.length() == 0) {// 无联动设置,当前组件的联动组件为空

                add2ListInOrder(comObj, notRelated);

            } else {//这里设置了联动属性
                //新建一个group,并添加自身和自身的子节点
                List<JSONObject> siblings = new ArrayList<JSONObject>();
                add2ListInOrder(comObj, siblings);
                this.addAllRelatedWidgets(comObj, siblings);
                groups.add(siblings);
            }
        }
        //删除被联动组件
        if (notRelated.size() > 0) {
            // Because targets grows during the loop, a widget filed into notRelated before it
            // turned up as a target is removed here.
            List<JSONObject> temp = new ArrayList<JSONObject>();
            for (JSONObject tp : this.notRelated) {
                if (tp == null) {
                    continue;
                }
                //将被联动组件移除
                if (this.targets.contains(tp.optString("widgetName"))) {
                    continue;
                }
                temp.add(tp);
            }
            notRelated = temp;
        }
        convertGroup();
    }

    //将notRelated中的报表作为一个分组加入widgetGroups
    private void addNotRelatedWidgets() {
        // index numbers indexOfLayout in notRelated order from 0, so the first listed widget
        // becomes this group's lead.
        int index = 0;
        if (notRelated.size() > 0) {
            // The group is built only when the first unlinked widget passes isBiWidget.
            if (IFWidgetFactory.isBiWidget(notRelated.get(0))) {//有第一个元素,且元素为bi渲染组件,则创建分组
                //group和其中的widgets都是JSONObject
                JSONObject group = new JSONObject();
                JSONObject map = new JSONObject();
                try {
                    for (JSONObject w : notRelated) {
                        // put changes the widget objects themselves. Members reached through links
                        // are copies from getWidgetJSONById, while group heads and notRelated
                        // entries are the objects held in widgets.
                        w.put("indexOfLayout", index);
                        // The map is keyed by widgetName, so a later entry with the same name,
                        // including a non-BI widget, replaces an earlier one.
                        map.put(w.optString("widgetName"), w);
                        index++;
                    }
                    for (JSONObject nonBiWidget : nonBiWidgets) {
                        map.put(nonBiWidget.optString("widgetName"), nonBiWidget);
                    }
                    group.put("widgets", map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                widgetGroups.add(group);
            }
        }
    }

    private void convertGroup() {
        widgetGroups.clear();
        if (groups.size() > 0) {
            for (List<JSONObject> widgets : groups) {
                if (!widgets.isEmpty()) {
                    // A group whose first member fails isBiWidget ends the whole conversion, so no
                    // later group is added either.
                    if (!IFWidgetFactory.isBiWidget(widgets.get(0))) {
                        return;
                    }
                    JSONObject group = new JSONObject();
                    JSONObject map = new JSONObject();
                    try {
                        int index = 0;
                        for (JSONObject w : widgets) {
                            w.put("indexOfLayout", index);
                            map.put(w.optString("widgetName"), w);
                            index++;
                        }
                        for (JSONObject nonBiWidget : nonBiWidgets) {
                            map.put(nonBiWidget.optString("widgetName"), nonBiWidget);
                        }
                        group.put("widgets", map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each group is placed by where its index-0 widget falls, not in creation
                    // order.
                    addToGroupByLocation(widgetGroups, group);
                }
            }
        }
    }

    private void addToGroupByLocation(List<JSONObject> groups, JSONObject group) {
        if (group != null) {
            if (groups.size() == 0) {
                groups.add(group);
            } else {
                boolean inserted = false;
                try {
                    for (int i = 0; i < groups.size(); i++) {
                        JSONObject existingLead = getFirstObjectOfLayout(groups.get(i));
                        JSONObject newLead = getFirstObjectOfLayout(group);
                        if (existingLead != null && newLead != null) {
                            // The new group goes before the first existing group that verifyOrder
                            // puts after the new lead. With leads X and Y, if verifyOrder(Z, X) is
                            // false but verifyOrder(Z, Y) is true, Z lands at index 1. Groups
                            // without a lead are passed over; if nothing matches or an exception
                            // is thrown, the group is appended.
                            if (IFBIUtils.verifyOrder(newLead, existingLead)) {
                                groups.add(i, group);
                                inserted = true;
                                break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!inserted) {

                    groups.add(group);

                }
            }
        }
    }

    private JSONObject getFirstObjectOfLayout(JSONObject group) {
        if (group == null) {
            return null;
        }
        JSONObject temp;
        try {
            JSONObject map = group.optJSONObject("widgets");
            if (map == null) {
                return null;
            }
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                temp = map.optJSONObject(keys.next());
                // has is checked because optInt gives 0 for a missing key, and the non-BI widgets
                // in the map carry no indexOfLayout.
                if (temp != null && temp.has("indexOfLayout") && temp.optInt("indexOfLayout") == 0) {
                    return temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addAllRelatedWidgets(JSONObject jsonObject, List<JSONObject> widgets) {
        // Every caller first checks that this array is present and non-empty, which the loop
        // relies on.
        JSONArray linkages = jsonObject.optJSONArray("linkages");

        for (int i = 0, end = linkages.length(); i < end; i++) {
            JSONObject linkageObject = linkages.optJSONObject(i);
            if (linkageObject.length() <= 0) {
                continue;
            }
            //属性名不是toWidget，而是 to
            String toWidgetNameId = linkageObject.optString("to");

            if (IFStringUtils.isNotEmpty(toWidgetNameId)) {

                if (!this.targets.contains(toWidgetNameId)) {
                    // Every target name is recorded, even when no widget with that name is found.
                    this.targets.add(toWidgetNameId);
                }

                // A copy is returned, so changes made to members reached this way do not touch the
                // objects in widgets.
                JSONObject toWidgetObject = getWidgetJSONById(toWidgetNameId);

                if (toWidgetObject.length() > 0) {
                    //这里制定分组标准,按层级,同层级按照组件位置从上到下
                    boolean alreadyInGroup = listContains(widgets, toWidgetObject);
                    add2ListInOrder(toWidgetObject, widgets);

                    JSONArray nextWidgetLink = toWidgetObject.optJSONArray("linkages");
                    //被联动组件同时联动其他值
                    if (!alreadyInGroup && nextWidgetLink != null && nextWidgetLink.length() > 0) {
                        this.addAllRelatedWidgets(toWidgetObject, widgets);
                    }
                }
            }
        }
    }


    /**
     * 按照IFBIUtils.verifyOrder的顺序将Widget添加到componentList里,已存在则不添加
     *
     * @param object        准备添加的Widget
     * @param componentList 要添加到的列表
     */
    private void add2ListInOrder(JSONObject object, List<JSONObject> componentList) {
        boolean hasAdded = false;//是否成功添加
        // Null or empty objects, such as the result of a failed target lookup, are ignored, and
        // duplicates are detected by widgetName.
        if (object == null || object.length() == 0) {
            return;
        }

        //直接空数组
        if (componentList.size() == 0) {
            componentList.add(object);
            return;
        }
        //已存在则不添加
        if (this.listContains(componentList, object)) {
            return;
        }


        //其余元素的比较
        for (int i = 0; i < componentList.size(); i++) {

            JSONObject model = componentList.get(i);
            // The object goes before the first member it sorts ahead of, but never ahead of a head
            // that links to other widgets, which keeps the group's source first. With [A, C] where
            // A links onward, a new B that sorts ahead of A is tested against C instead: it lands
            // at index 1 if it sorts ahead of C, and is appended otherwise.
            if (IFBIUtils.verifyOrder(object, model)) {//排比较器

                if (i == 0) {//排在第一个,且model有其他联动组件
                    if (hasLinkageToOther(componentList.get(0))) {
                        continue;
                    }
                }
                componentList.add(i, object);
                hasAdded = true;
                break;
            }
        }
        if (!hasAdded) {
            componentList.add(object);
        }
    }

    /**
     * 列表中是否已有同名Widget
     */
    public boolean listContains(List<JSONObject> componentList, JSONObject object) {
        // Equality is by widgetName only, so a copy and its original count as the same widget.
        if (componentList == null || object == null) {
            return false;
        }
        for (JSONObject widget : componentList) {
            if (IFStringUtils.equals(object.optString("widgetName"), widget.optString("widgetName"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据报表名字获取jsonobject对象的副本，这里的报表是需要进行联动的bi报表
     *
     * @param widgetName 报表名字
     * @return 找到的报表副本,找不到时为空对象
     */
    public JSONObject getWidgetJSONById(String widgetName) {

        // Starts empty, so an unknown name returns an object of length 0; with duplicate names the
        // last match wins.
        JSONObject objectTemp = new JSONObject();
        if (!this.widgets.isEmpty()) {
            for (JSONObject widget : this.widgets) {
                if (IFStringUtils.equals(widget.optString("widgetName"), widgetName)) {
                    try {
                        //复制一份,不直接返回原对象
                        objectTemp = new JSONObject(widget.toString());
                    } catch (JSONException e) {
                        IFLogger.error(e.getLocalizedMessage());
                    }
                }
            }
        }
        return objectTemp;
    }

    public JSONObject getGroup(int pos) {
        // An out-of-range index returns a new empty object instead of throwing.
        if (pos > -1 && pos < widgetGroups.size()) {
            return widgetGroups.get(pos);
        } else {
            return new JSONObject();
        }
    }

    public List<List<JSONObject>> getGroupList(){
        // Returns the internal list itself, so callers see and can change it.
        return groups;
    }

    /**
     * Counts converted groups, including the unlinked one, so it can differ from the length of
     * getGroupNums.
     */
    public int getGroupNum() {
        return widgetGroups.size();
    }

    public int[] getGroupNums() {

        // One entry per member list in groups, each holding that list's widget count; the unlinked
        // widgets are not included.
        int[] nums = new int[groups.size()];

        for (int i = 0; i < groups.size(); i++) {
            nums[i] = groups.get(i).size();
        }

        return nums;
    }


}
