/*
 * Lists birth records grouped by week, fetching a group's rows only while its list is empty, and
 * lets a record's own creator submit, unsubmit, edit or delete a row. Each server reply reaches
 * onEntity and is routed by request code: 1 is the group list, codes led by 6 carry one group's
 * rows, 5 replaces everything with one unnamed group of returned rows, and codes led by 2, 3 or 4
 * answer a pending submit, unsubmit or delete. Pending actions are stored as (group, row)
 * positions beside their codes, and a successful delete shifts the positions still waiting.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.BirthItem;
import com.ixrilia.slaughter.bean.FenMianGroupEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.WeekChildBaseEntity;
import com.ixrilia.slaughter.bean.WeekGroupBaseEntity;
import com.ixrilia.slaughter.bean.birth_item;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenMianSearchActivity extends BreedSearchActivity<FenMianGroupEntity, birth_item> {

    /**
     * Positions of rows whose submit, unsubmit or delete reply is still awaited; year holds the
     * group index and week the row index within childLists.
     */
    private List<YearWeek> referPending = new ArrayList<>();
    private List<YearWeek> unreferPending = new ArrayList<>();
    private List<YearWeek> deletePending = new ArrayList<>();
    // Request code of each pending entry, at the same index as in its list above.
    private List<Integer> referCodes = new ArrayList<>();
    private List<Integer> unreferCodes = new ArrayList<>();
    private List<Integer> deleteCodes = new ArrayList<>();
    /**
     * Running count appended to the action digit; it only grows, so codes stay distinct within
     * this activity, e.g. the first submit gets 20 and a later delete at count 11 gets 411.
     */
    private int requestSeq;

    @Override
    protected void initRequest() {
        searchUrl = "birthInfoById";
        titleName = "分娩管理";
        // Appends the edit screen's class name to the package prefix held by the parent class.
        activityPackage += "NewBirthActivity";
        // Classes used to parse group replies (index 0) and row replies (index 1); onGroupClick
        // passes index 1 to requestTyped.
        activityClasses[0] = FenMianGroupEntity.class;
        activityClasses[1] = birth_item.class;
        requestFlag = 3;
        requestEntity = new BirthItem();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchView.setScanListener(this, "com.zxing.activity.CaptureActivity");
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // Adds type 3 to the parent's search parameters; week parameters below get the same value.
        params.put("type", "3");
        return params;
    }

    @Override
    protected Map<String, String> buildWeekParams(String weeks) {
        Map<String, String> params = super.buildWeekParams(weeks);
        params.put("type", "3");
        return params;
    }

    @Override
    public void onGroupClick(int groupPosition) {
        super.onGroupClick(groupPosition);
        // Rows are fetched only while the group still holds the empty placeholder list from
        // handleGroupResult, so reopening a loaded group sends nothing. The code is 6 followed by
        // the group index, e.g. group 12 gives 612.
        if (childLists.get(groupPosition).size() == 0) {
            int requestCode = Integer.valueOf(6 + "" + groupPosition);
            presenter.requestTyped(breedInfosUrl, childEntity,
                    buildWeekParams(displayGroups.get(groupPosition).getZ_weeks()), requestCode, activityClasses[1]);
        }
    }

    @Override
    public void onSubmit(int groupPosition, int childPosition) {
        birth_item birth = childLists.get(groupPosition).get(childPosition);
        // Only the user who entered the record may act on it: its entering-staff value must equal
        // the logged-in user's id key.
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(birth.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
            return;
        }
        // A record already marked submitted is refused; onUnsubmit makes the opposite check.
        if ("已提交".equals(birth.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不能提交！");
            return;
        }
        String idKey = birth.getId_key();
        Map<String, String> bp = new HashMap<>();
        bp.put("idkey", idKey);
        bp.put("type", "3");
        // Type 3 asks the server to submit; onUnsubmit sends -3 to the same method.
        bp.put("source", "1");
        // Row codes join the action digit and a running count, so each pending row action has its
        // own code.
        String request = "2" + requestSeq++;
        int requestCode = Integer.valueOf(request);
        presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), bp, requestCode);
        // Position and code go in at matching indices of their two lists, which is how onEntity
        // finds the row from the code.
        referPending.add(new YearWeek(groupPosition, childPosition));
        referCodes.add(requestCode);
    }

    @Override
    public void onUnsubmit(int groupPosition, int childPosition) {
        birth_item birth = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(birth.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
            return;
        }
        if ("未提交".equals(birth.getAudit_mark_nm())) {
            showMessage("当前记录为未提交，不能反提交！");
            return;
        }
        String idKey = birth.getId_key();
        Map<String, String> bp = new HashMap<>();
        bp.put("idkey", idKey);
        bp.put("type", "-3");
        bp.put("source", "1");
        // A code led by 3 routes the reply to the unsubmit loop in onEntity.
        String request = "3" + requestSeq++;
        int requestCode = Integer.valueOf(request);
        presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), bp, requestCode);
        unreferPending.add(new YearWeek(groupPosition, childPosition));
        unreferCodes.add(requestCode);
    }

    @Override
    public void onEdit(int groupPosition, int childPosition) {
        birth_item birth = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(birth.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
            return;
        }
        if ("已提交".equals(birth.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许修改！");
            return;
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // openType 2 with the row as birthVO opens NewBirthActivity on that record; its result
        // returns under request code 2.
        b.putInt("openType", 2);
        b.putParcelable("birthVO", birth);
        intent.putExtras(b);
        intent.setClass(this, NewBirthActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDelete(int groupPosition, int childPosition) {
        birth_item birth = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(birth.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
            return;
        }
        if ("已提交".equals(birth.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许删除！");
            return;
        }
        String idKey = birth.getId_key();
        Map<String, String> bp = new HashMap<>();
        bp.put("idkey", idKey);
        // Delete sends type 3 without the source field the submit calls add.
        bp.put("type", "3");
        String request = "4" + requestSeq++;
        int requestCode = Integer.valueOf(request);
        presenter.request("DeleteRecord", new MyBaseEntity(), bp, requestCode);
        deletePending.add(new YearWeek(groupPosition, childPosition));
        deleteCodes.add(requestCode);
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        if (requestCode == 1) {
            handleGroupResult(entity);
        } else {
            // the first digit of the request code tells the action; 6 carries child data of the group that follows
            String str = String.valueOf(requestCode);
            if (Integer.valueOf(str.substring(0, 1)) != 6) {
                // Each loop looks for the code in one pending list; a match removes the entry from
                // both parallel lists at the same index and returns, so a reply is applied once.
                for (int i = 0; i < referPending.size(); i++) {
                    YearWeek yearWeek = referPending.get(i);
                    int flag = referCodes.get(i);
                    if (requestCode == flag) {
                        referPending.remove(i);
                        referCodes.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity) entity;
                        // On success the row is marked submitted locally instead of reloading the
                        // group; any other flag just shows the server message.
                        if ("true".equals(myBaseEntity.flag)) {
                            childLists.get(yearWeek.year).get(yearWeek.week).isSubmit = true;
                            childLists.get(yearWeek.year).get(yearWeek.week).setAudit_mark_nm("已提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(myBaseEntity.flag)) {
                            showMessage(myBaseEntity.message);
                        } else {
                            showMessage(myBaseEntity.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < unreferPending.size(); i++) {
                    YearWeek yearWeek = unreferPending.get(i);
                    int flag = unreferCodes.get(i);
                    if (requestCode == flag) {
                        unreferPending.remove(i);
                        unreferCodes.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity) entity;
                        if ("true".equals(myBaseEntity.flag)) {
                            childLists.get(yearWeek.year).get(yearWeek.week).isSubmit = false;
                            childLists.get(yearWeek.year).get(yearWeek.week).setAudit_mark_nm("未提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(myBaseEntity.flag)) {
                            showMessage(myBaseEntity.message);
                        } else {
                            showMessage(myBaseEntity.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < deletePending.size(); i++) {
                    YearWeek yearWeek = deletePending.get(i);
                    int flag = deleteCodes.get(i);
                    if (requestCode == flag) {
                        deletePending.remove(i);
                        deleteCodes.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity) entity;
                        if ("true".equals(myBaseEntity.flag)) {
                            // The row goes first; if its group is then empty, the group header and
                            // its row list go too, keeping displayGroups and childLists the same
                            // length.
                            childLists.get(yearWeek.year).remove(yearWeek.week);
                            boolean groupRemoved = childLists.get(yearWeek.year).size() == 0;
                            if (groupRemoved) {
                                displayGroups.remove(yearWeek.year);
                                childLists.remove(yearWeek.year);
                            }
                            // Positions still pending were taken before this removal, so they are
                            // moved to keep pointing at the same rows; the deleted entry was
                            // already taken out above.
                            shiftPending(referPending, yearWeek, groupRemoved);
                            shiftPending(unreferPending, yearWeek, groupRemoved);
                            shiftPending(deletePending, yearWeek, groupRemoved);
                            adapter.notifyDataSetChanged();
                            // Each expanded group is collapsed and reopened so its child views are
                            // rebuilt after the indices moved.
                            for (int k = 0; k < adapter.getGroupCount(); k++) {
                                if (listView.isGroupExpanded(k)) {
                                    listView.collapseGroup(k);
                                    listView.expandGroup(k);
                                }
                            }
                            // With no groups left the sticky header listener is removed.
                            if (displayGroups.size() == 0) {
                                listView.setOnHeaderUpdateListener(null);
                            }
                        } else if ("false".equals(myBaseEntity.flag)) {
                            // Only a false flag gives feedback here; other flags pass silently.
                            Toast.makeText(this, myBaseEntity.message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
                // Code 5 carries rows not tied to a week: they are shown in one group with an
                // empty header, with paging and the sticky header turned off.
                if (requestCode == 5) {
                    BirthItem birthItem = (BirthItem) entity;
                    if ("true".equals(birthItem.flag)) {
                        List<birth_item> list = birthItem.info;
                        // A missing list becomes empty, so the screen still switches to one empty
                        // group.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).oneNo = list.get(i).getZ_one_no();
                            list.get(i).isSubmit = list.get(i).getAudit_mark_nm().equals("已提交");
                            String birthDate = list.get(i).getZ_birth_date();
                            // The shown date drops the first two characters of the birth date.
                            list.get(i).date = birthDate.substring(2, birthDate.length());
                        }
                        childLists.clear();
                        displayGroups.clear();
                        FenMianGroupEntity emptyGroup = new FenMianGroupEntity();
                        displayGroups.add(emptyGroup);
                        childLists.add(list);
                        expanded.remove(0);
                        expanded.add(true);
                        adapter.notifyDataSetChanged();
                        listView.collapseGroup(0);
                        listView.expandGroup(0);
                        listView.setPullLoadEnable(false);
                        listView.setOnHeaderUpdateListener(null);
                    }
                }
            } else {
                // The digits after the 6 are the group index, e.g. 612 gives group 12.
                handleChildResult(entity, Integer.valueOf(str.substring(1, str.length())));
            }
        }
    }

    /**
     * Appends a page of week groups to those shown; fewer than 18 groups in the reply turns
     * pulling for more off.
     */
    private void handleGroupResult(BaseEntity entity) {
        groupEntity = (WeekGroupBaseEntity) entity;
        if (groupEntity.info.size() < 18) {
            listView.setPullLoadEnable(false);
        }
        for (int i = 0; i < groupEntity.info.size(); i++) {
            String weekStr = groupEntity.info.get(i).getZ_weeks();
            // The last two characters of the week value are the week number, e.g. a value ending
            // in 07 gives 7 and the label 第7周.
            int begin = weekStr.length() - 2;
            int end = weekStr.length();
            int week = Integer.valueOf(weekStr.substring(begin, end));
            groupEntity.info.get(i).weekNum = String.valueOf("第" + week + "周");
            // One empty child list per group keeps childLists aligned with displayGroups. The
            // empty list is what makes onGroupClick fetch the rows.
            childLists.add(new ArrayList<birth_item>());
        }
        displayGroups.addAll(groupEntity.info);
        // On first load the rows of group 0 are requested at once with code 60; if no groups exist
        // the list is only refreshed.
        if (!dataLoaded && displayGroups.size() > 0) {
            int requestCode = Integer.valueOf("6" + 0);
            presenter.requestTyped(breedInfosUrl, childEntity,
                    buildWeekParams(displayGroups.get(0).getZ_weeks()), requestCode, activityClasses[1]);
        } else if (displayGroups.size() == 0 && adapter != null) {
            refreshList();
        }
    }

    /**
     * Sets display fields on each row, then swaps the group's placeholder list for these rows and
     * opens the group.
     */
    private void handleChildResult(BaseEntity entity, int groupPosition) {
        childEntity = (WeekChildBaseEntity) entity;
        List<birth_item> bins = new ArrayList<>();
        bins.addAll(childEntity.info);
        String str = null;
        for (int i = 0; i < bins.size(); i++) {
            birth_item birth = bins.get(i);
            birth.isSubmit = birth.getAudit_mark_nm().equals("已提交");
            String birthDate = birth.getZ_birth_date();
            // date is set only when the birth date differs from the previous row's, so a run of
            // equal dates shows it on its first row alone, e.g. dates A, A, B set date on rows 1
            // and 3.
            if (!birthDate.equals(str)) {
                birth.date = birthDate;
            } else {
                birthDate = str;
            }
            str = birthDate;
            birth.oneNo = birth.getZ_one_no();
        }
        // Removing then adding at the same index keeps each group's rows at its own position.
        childLists.remove(groupPosition);
        childLists.add(groupPosition, bins);
        refreshList();
        listView.expandGroup(groupPosition);
    }

    /**
     * Example: removing row 2 of group 1 turns pending (1, 4) into (1, 3); if group 1 became empty
     * and was removed, (3, 0) becomes (2, 0). Entries before the removed row or in earlier groups
     * stay put.
     */
    private void shiftPending(List<YearWeek> pending, YearWeek removed, boolean groupRemoved) {
        for (int i = 0; i < pending.size(); i++) {
            YearWeek p = pending.get(i);
            if (p.year == removed.year && p.week > removed.week) {
                pending.set(i, new YearWeek(p.year, p.week - 1));
            } else if (groupRemoved && p.year > removed.year) {
                pending.set(i, new YearWeek(p.year - 1, p.week));
            }
        }
    }

}
