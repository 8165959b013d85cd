/*
 * Lists breeding (配种) records grouped by week in an expandable list, and lets the user who entered
 * a record submit, unsubmit, edit or delete it. The week groups arrive first under request code 1.
 * Each group's records load lazily under a code made of 6 followed by the group index, and the
 * first group is fetched at once. Submit, unsubmit and delete calls carry codes built from an
 * action digit plus positionCode. Each call queues its position and record in parallel pending
 * lists, so onEntity can match the reply to its record. A reply under code 5 replaces all groups
 * with one group holding its records.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.PeiZhongGroupEntity;
import com.ixrilia.slaughter.bean.WeekChildBaseEntity;
import com.ixrilia.slaughter.bean.WeekGroupBaseEntity;
import com.ixrilia.slaughter.bean.breed_item;
import com.ixrilia.slaughter.bean.breed_item.breed_item1;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配种管理的搜索於展示界面
 */
public class PeiZhongSearchActivity extends BreedSearchActivity<PeiZhongGroupEntity, breed_item.breed_item1> {
    /**
     * Group and child positions of submit requests still awaiting a reply, in send order; onEntity
     * removes the first entry whose recomputed code equals the reply code.
     */
    private List<YearWeek> pendingSubmits = new ArrayList<>();
    private List<YearWeek> pendingUnsubmits = new ArrayList<>();
    private List<YearWeek> pendingDeletes = new ArrayList<>();
    // The records of the pending actions, at the same indexes, as an earlier delete may move rows.
    private List<breed_item1> pendingSubmitItems = new ArrayList<>();
    private List<breed_item1> pendingUnsubmitItems = new ArrayList<>();
    private List<breed_item1> pendingDeleteItems = new ArrayList<>();

    /**
     * Configures the base search screen: the search endpoint, the title, the edit screen's class
     * name appended to activityPackage, and the group and child entity classes.
     */
    @Override
    protected void initRequest() {
        // requestFlag 1 tags the week-group list response, which onEntity routes to
        // handleWeekGroups.
        searchUrl = "breedInfoById";
        requestFlag = 1;
        titleName = "配种管理";
        activityPackage = activityPackage + "NewBreedActivity";
        activityClasses[0] = PeiZhongGroupEntity.class;
        activityClasses[1] = breed_item1.class;
        requestEntity = new breed_item();
    }


    /**
     * Besides the base setup, wires the search view's scan button to a capture activity named by
     * its class string.
     */
    @Override
    public void initData() {
        super.initData();
        searchView.setScanListener(this, "com.zxing.activity.CaptureActivity");
    }

    /**
     * Every list query from this screen adds type=1 to the base parameters, and buildWeekParams
     * below does the same for week queries.
     */
    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        params.put("type", "1");
        return params;
    }

    @Override
    protected Map<String, String> buildWeekParams(String week) {
        Map<String, String> params = super.buildWeekParams(week);
        params.put("type", "1");
        return params;
    }

    /**
     * Only a group whose child list is still empty triggers a fetch, so a group that loaded zero
     * records is requested again each time it is opened.
     */
    @Override
    public void onGroupClick(int position) {
        super.onGroupClick(position);
        if (childLists.get(position).size() == 0) {
            // The code is "6" followed by the group index, e.g. group 12 gives 612;
            // onEntity strips the leading 6 to find the group again.
            int requestFlag = Integer.valueOf("6" + position);
            presenter.requestTyped(breedInfosUrl, childEntity, buildWeekParams(displayGroups.get(position).getZ_weeks()), requestFlag, activityClasses[1]);
        }

    }

    /**
     * Allowed only when the logged-in user's id_key matches the record's entering staff and the
     * status is not 已提交; otherwise a message is shown and nothing is sent. The request code is 2
     * followed by positionCode, e.g. group 3, child 5 gives positionCode 135 and code 2135.
     */
    @Override
    public void onSubmit(int groupPosition, int childPosition) {
        breed_item1 item = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不能提交！");
        } else {
            String typeStr = item.getVou_id();
            Map<String, String> params = new HashMap<>();
            params.put("idkey", typeStr);
            params.put("type", "1");
            params.put("source", "1");
            //注意,这个request是网络请求的标记.
            String request = "2" + positionCode(groupPosition, childPosition);
            presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), params, Integer.valueOf(request));
            // Position and record are queued at the same index, so a reply matched by code can
            // then be applied to the record object itself.
            pendingSubmits.add(new YearWeek(groupPosition, childPosition));
            pendingSubmitItems.add(item);

        }

    }

    /**
     * Mirrors onSubmit: it sends type -1 under action digit 3, and it is refused for a record
     * already marked 未提交.
     */
    @Override
    public void onUnsubmit(int groupPosition, int childPosition) {

        breed_item1 item = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("未提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为未提交，不能反提交！");
        } else {
            String typeStr = item.getVou_id();
            Map<String, String> params = new HashMap<>();
            params.put("idkey", typeStr);
            params.put("type", "-1");
            params.put("source", "1");
            //注意,这个request是网络请求的标记.
            String request = "3" + positionCode(groupPosition, childPosition);
            presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), params, Integer.valueOf(request));
            pendingUnsubmits.add(new YearWeek(groupPosition, childPosition));
            pendingUnsubmitItems.add(item);
        }

    }

    /**
     * Status is checked before ownership here, the reverse of the other actions, so a submitted
     * record shows the submitted message whoever owns it. Otherwise the record goes to
     * NewBreedActivity with openType 2 under result code 2.
     */
    @Override
    public void onEdit(int groupPosition, int childPosition) {
        breed_item1 item = childLists.get(groupPosition).get(childPosition);
        if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许修改！！");
        } else if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("breedVO", item);
            bundle.putInt("openType", 2);
            intent.putExtras(bundle);
            intent.setClass(this, NewBreedActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Deletion is refused for another user's record or for a submitted one; the request code uses
     * action digit 4.
     */
    @Override
    public void onDelete(int groupPosition, int childPosition) {
        breed_item1 item = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else {
            if ("已提交".equals(item.getAudit_mark_nm())) {
                showMessage("当前记录为已提交，不允许修改！");
                return;
            }

            String typeStr = childLists.get(groupPosition).get(childPosition).getVou_id();
            Map<String, String> params = new HashMap<>();
            params.put("idkey", typeStr);
            params.put("type", "1");
            //注意,这个request是网络请求的标记.
            String request = "4" + positionCode(groupPosition, childPosition);
            presenter.request("DeleteRecord", new MyBaseEntity(), params, Integer.valueOf(request));
            pendingDeletes.add(new YearWeek(groupPosition, childPosition));
            pendingDeleteItems.add(item);
        }

    }


    /**
     * Routes each reply by code. Exactly 1 is the week-group list, and a leading 6 is one group's
     * records, with the remaining digits as the group index. Any other code is looked up in the
     * submit, unsubmit and delete queues, in that order, before code 5 is tried. Action codes have
     * at least four digits (group 0, child 0 gives 2100), so they never equal 1 or 5.
     */
    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        if (requestCode == 1) {
            handleWeekGroups(entity);
        } else {
            String requestStr = String.valueOf(requestCode);
            int flag = Integer.valueOf(requestStr.substring(0, 1));
            if (flag == 6) {
                handleWeekChildren(entity, Integer.valueOf(requestStr.substring(1, requestStr.length())));
            } else {
                for (int i = 0; i < pendingSubmits.size(); i++) {
                    YearWeek submit = pendingSubmits.get(i);
                    int current = Integer.valueOf("2" + positionCode(submit.year, submit.week));
                    // Recomputing the code from the stored position finds the queue entry, e.g.
                    // (12, 3) gives positionCode 2123 and code 22123. Both lists then drop index i
                    // together, so they stay parallel.
                    if (requestCode == current) {
                        pendingSubmits.remove(i);
                        breed_item1 submitted = pendingSubmitItems.remove(i);
                        MyBaseEntity body = (MyBaseEntity) entity;
                        // A true flag marks the queued record as submitted and redraws the list;
                        // any other flag only shows the server message.
                        if ("true".equals(body.flag)) {
                            submitted.isSubmit = true;
                            submitted.setAudit_mark_nm("已提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(body.flag)) {
                            showMessage(body.message);
                        } else {
                            showMessage(body.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < pendingUnsubmits.size(); i++) {
                    YearWeek submit = pendingUnsubmits.get(i);
                    int current = Integer.valueOf("3" + positionCode(submit.year, submit.week));
                    if (requestCode == current) {
                        pendingUnsubmits.remove(i);
                        breed_item1 unsubmitted = pendingUnsubmitItems.remove(i);
                        MyBaseEntity body = (MyBaseEntity) entity;
                        if ("true".equals(body.flag)) {
                            unsubmitted.isSubmit = false;
                            unsubmitted.setAudit_mark_nm("未提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(body.flag)) {
                            showMessage(body.message);
                        } else {
                            showMessage(body.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < pendingDeletes.size(); i++) {
                    YearWeek submit = pendingDeletes.get(i);
                    int current = Integer.valueOf("4" + positionCode(submit.year, submit.week));
                    if (requestCode == current) {
                        pendingDeletes.remove(i);
                        breed_item1 deleted = pendingDeleteItems.remove(i);
                        MyBaseEntity body = (MyBaseEntity) entity;
                        if ("true".equals(body.flag)) {
                            // The record's row is removed, and a group left with no records is
                            // dropped together with its child list, keeping displayGroups and
                            // childLists index-aligned.
                            removeChild(deleted);
                            adapter.notifyDataSetChanged();
                            // Collapsing and re-expanding each open group makes the list rebuild
                            // its child rows after the removal.
                            for (int j = 0; j < adapter.getGroupCount(); j++) {
                                if (listView.isGroupExpanded(j)) {
                                    listView.collapseGroup(j);
                                    listView.expandGroup(j);
                                }
                            }
                            // With no groups left, the pinned-header listener is cleared.
                            if (displayGroups.size() == 0) {
                                listView.setOnHeaderUpdateListener(null);
                            }
                        } else if ("false".equals(body.flag)) {

                            // Unlike submit and unsubmit, a delete reply whose flag is neither
                            // true nor false shows nothing.
                            Toast.makeText(this, body.message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }

                // A code-5 reply replaces the week grouping with one placeholder group holding all
                // returned records, shown expanded, with pull-to-load and the pinned header turned
                // off. A null list becomes an empty group.
                if (requestCode == 5) {
                    breed_item body = (breed_item) entity;
                    if ("true".equals(body.flag)) {
                        List<breed_item1> info = body.info;
                        if (info == null) {
                            info = new ArrayList<>();
                        }
                        for (int i = 0; i < info.size(); i++) {
                            info.get(i).oneNo = info.get(i).getZ_one_no();
                            info.get(i).isSubmit = info.get(i).getAudit_mark_nm().equals("已提交");
                            String date = info.get(i).getZ_breed_date();
                            // Here each record's display date drops the first two characters of
                            // its breed date, whereas week-loaded records keep the full date.
                            info.get(i).date = date.substring(2, date.length());
                        }
                        childLists.clear();
                        displayGroups.clear();
                        displayGroups.add(new PeiZhongGroupEntity());
                        childLists.add(info);
                        // expanded holds one flag per group, so its first flag is replaced with
                        // true for the single group.
                        expanded.remove(0);
                        expanded.add(true);
                        adapter.notifyDataSetChanged();
                        listView.collapseGroup(0);
                        listView.expandGroup(0);
                        listView.setPullLoadEnable(false);
                        listView.setOnHeaderUpdateListener(null);
                    }
                }


            }
        }

    }

    /**
     * Appends one reply's week groups to displayGroups, adding an empty child list for each.
     */
    private void handleWeekGroups(BaseEntity entity) {
        groupEntity = (WeekGroupBaseEntity) entity;
        // A reply with fewer than 18 groups turns off pull-to-load.
        if (groupEntity.info.size() < 18) {
            listView.setPullLoadEnable(false);
        }
        for (int i = 0; i < groupEntity.info.size(); i++) {
            String weeks = groupEntity.info.get(i).getZ_weeks();
            // The week label comes from the last two characters of z_weeks, e.g. a value ending in
            // "07" gives 7 and "第7周".
            int weekNum = Integer.valueOf(weeks.substring(weeks.length() - 2, weeks.length()));
            groupEntity.info.get(i).weekNum = String.valueOf("第" + weekNum + "周");
            // One empty child list per group keeps childLists aligned with displayGroups;
            // onGroupClick fills it on first open.
            childLists.add(new ArrayList());
        }
        displayGroups.addAll(groupEntity.info);
        // Before the first data load, group 0's records are requested at once under code 60, which
        // onEntity reads as group 0. An empty group list only refreshes the list, and only when an
        // adapter exists.
        if (!dataLoaded && displayGroups.size() > 0) {
            int requestNum = Integer.valueOf("60");
            presenter.requestTyped(breedInfosUrl, childEntity, buildWeekParams(displayGroups.get(0).getZ_weeks()), requestNum, activityClasses[1]);
        } else if (displayGroups.size() == 0) {
            if (adapter != null) {

                refreshList();
            }
        }
    }

    /**
     * Replaces the child list at groupPosition with the returned records, then refreshes the list
     * and expands that group.
     */
    private void handleWeekChildren(BaseEntity entity, int groupPosition) {
        childEntity = (WeekChildBaseEntity) entity;
        List<breed_item1> list = new ArrayList<>();
        list.addAll(childEntity.info);
        String substringDate = null;
        for (breed_item1 item : list) {
            item.isSubmit = item.getAudit_mark_nm().equals("已提交");
            String date = item.getZ_breed_date();
            // Only the first record in each run of equal breed dates gets its date set, so the
            // list shows each date once per run; substringDate starts null, so the first record
            // always gets one.
            if (!date.equals(substringDate)) {
                substringDate = date;
                item.date = date;
            }
            item.oneNo = item.getZ_one_no();
        }
        childLists.remove(groupPosition);
        childLists.add(groupPosition, list);
        refreshList();
        listView.expandGroup(groupPosition);

    }

    // Group digit count, then group index, then child index, so each position gives its own code.
    private static String positionCode(int groupPosition, int childPosition) {
        // Without the length digit, (1, 23) and (12, 3) would both give 123; with it they give
        // 1123 and 2123.
        String group = String.valueOf(groupPosition);
        return group.length() + group + childPosition;

    }

}
