/*
 * Search and list screen for weaning records, grouped by week in an expandable list, with submit,
 * unsubmit, edit and delete on each record. All replies arrive in onEntity, keyed by request code.
 * Code 1 is the week list, a leading 6 means one week's records, and 5 is a search by id. Action
 * codes starting with 2, 3 or 4 are matched against the pending lists to find their record. Week
 * groups in displayGroups and their records in childLists share the same index, and a week's
 * records are fetched the first time it is opened.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.DuanNaiGroupEntity;
import com.ixrilia.slaughter.bean.DuanNaiItem;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.WeekChildBaseEntity;
import com.ixrilia.slaughter.bean.WeekGroupBaseEntity;
import com.ixrilia.slaughter.bean.ablactation_item;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuanNaiSearchActivity extends BreedSearchActivity<DuanNaiGroupEntity, ablactation_item> {
    /**
     * These lists form parallel pairs: each position list and its item list are appended to and
     * removed from together, so index i of one always matches index i of the other.
     */
    private List<YearWeek> pendingReferList = new ArrayList<>();
    private List<YearWeek> pendingUnreferList = new ArrayList<>();
    private List<YearWeek> pendingDeleteList = new ArrayList<>();
    private List<ablactation_item> pendingDeleteItems = new ArrayList<>();
    private List<ablactation_item> pendingReferItems = new ArrayList<>();
    private List<ablactation_item> pendingUnreferItems = new ArrayList<>();

    @Override
    protected void initRequest() {
        // These values set up the base search: the URL, the title, the edit screen's class name,
        // the group and child bean types, and the reply bean.
        searchUrl = "ablactationInfoById";
        titleName = "断奶管理";
        activityPackage += "NewAblactationActivity";
        activityClasses[0] = DuanNaiGroupEntity.class;
        activityClasses[1] = ablactation_item.class;
        requestFlag = 4;
        requestEntity = new DuanNaiItem();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchView.setScanListener(this, "com.zxing.activity.CaptureActivity");
    }

    @Override
    protected Map<String, String> buildParams() {
        // Both param builders add type "4" on top of what the base class builds.
        Map<String, String> params = super.buildParams();
        params.put("type", "4");
        return params;
    }

    @Override
    protected Map<String, String> buildWeekParams(String vou_id) {
        Map<String, String> params = super.buildWeekParams(vou_id);
        params.put("type", "4");
        return params;
    }

    @Override
    public void onGroupClick(int groupPosition) {
        super.onGroupClick(groupPosition);
        // Only a week with no loaded records is fetched, so reopening a week reuses its list.
        if (childLists.get(groupPosition).size() == 0) {
            // The code is "6" followed by the group index; group 12 gives 612, which onEntity
            // splits back into 6 and 12.
            int requestCode = Integer.valueOf("6" + groupPosition);
            presenter.requestTyped(breedInfosUrl, childEntity, buildWeekParams(displayGroups.get(groupPosition).getZ_weeks()), requestCode, activityClasses[1]);
        }
    }

    @Override
    public void onSubmit(int groupPosition, int childPosition) {
        ablactation_item item = childLists.get(groupPosition).get(childPosition);
        // Every action is allowed only for the record's entering staff; the status check then uses
        // the displayed audit label.
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不能提交！");
        } else {
            String vou_id = item.getVou_id();
            Map<String, String> params = new HashMap<>();
            params.put("idkey", vou_id);
            // Submit sends type "4" and unsubmit sends "-4" to the same endpoint.
            params.put("type", "4");
            params.put("source", "1");
            // The request code is the action digit followed by the group and child as four-digit
            // fields, so group 3, child 5 gives 200030005. YearWeek's year and week fields hold
            // these two positions.
            presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), params, actionCode(2, groupPosition, childPosition));
            // The pending entry lets onEntity rebuild the same code, and the record kept with it
            // is the row the reply updates, wherever an earlier delete has moved it.
            pendingReferList.add(new YearWeek(groupPosition, childPosition));
            pendingReferItems.add(item);
        }
    }

    @Override
    public void onUnsubmit(int groupPosition, int childPosition) {
        ablactation_item item = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("未提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为未提交，不能反提交！");
        } else {
            String vou_id = item.getVou_id();
            Map<String, String> params = new HashMap<>();
            params.put("idkey", vou_id);
            params.put("type", "-4");
            params.put("source", "1");
            presenter.request("ReferOrUnReferRecord", new MyBaseEntity(), params, actionCode(3, groupPosition, childPosition));
            pendingUnreferList.add(new YearWeek(groupPosition, childPosition));
            pendingUnreferItems.add(item);
        }
    }

    @Override
    public void onEdit(int groupPosition, int childPosition) {
        ablactation_item item = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许修改！");
        } else {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putInt("openType", 2);
            // The record is passed as a Parcelable and the edit screen opens in mode 2.
            data.putParcelable("duannaiVO", item);
            intent.putExtras(data);
            intent.setClass(this, NewAblactationActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onDelete(int groupPosition, int childPosition) {
        ablactation_item item = childLists.get(groupPosition).get(childPosition);
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许删除！");
        } else {
            String vou_id = item.getVou_id();
            Map<String, String> params = new HashMap<>();
            params.put("idkey", vou_id);
            // Delete sends no source value, unlike submit and unsubmit.
            params.put("type", "4");
            presenter.request("DeleteRecord", new MyBaseEntity(), params, actionCode(4, groupPosition, childPosition));
            pendingDeleteList.add(new YearWeek(groupPosition, childPosition));
            pendingDeleteItems.add(item);
        }
    }

    @Override
    public void onEntity(BaseEntity baseEntity, int requestCode) {
        // Code 1 is checked before the digits are parsed, because its leading digit is not 6.
        if (requestCode == 1) {
            handleWeekList(baseEntity);
        } else {
            String codeStr = String.valueOf(requestCode);
            // The first digit picks the kind of reply; 612 gives type 6 and group 12.
            int requestType = Integer.valueOf(codeStr.substring(0, 1));
            if (requestType == 6) {
                handleChildList(baseEntity, Integer.valueOf(codeStr.substring(1, codeStr.length())));
            } else {
                // Each action list is scanned for the entry whose rebuilt code equals the reply's
                // code. The first match is removed from both paired lists and handling stops
                // there, so a reply that matches nothing falls through to the code 5 check.
                for (int i = 0; i < pendingReferList.size(); i++) {
                    YearWeek yw = pendingReferList.get(i);
                    int tempCode = actionCode(2, yw.year, yw.week);
                    if (requestCode == tempCode) {
                        pendingReferList.remove(i);
                        ablactation_item submitted = pendingReferItems.remove(i);
                        MyBaseEntity referEntity = (MyBaseEntity) baseEntity;
                        // On success the kept record is updated in place and the list is redrawn;
                        // any other flag shows the server message.
                        if ("true".equals(referEntity.flag)) {
                            submitted.isSubmit = true;
                            submitted.setAudit_mark_nm("已提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(referEntity.flag)) {
                            showMessage(referEntity.message);
                        } else {
                            showMessage(referEntity.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < pendingUnreferList.size(); i++) {
                    YearWeek yw = pendingUnreferList.get(i);
                    int tempCode = actionCode(3, yw.year, yw.week);
                    if (requestCode == tempCode) {
                        pendingUnreferList.remove(i);
                        ablactation_item unsubmitted = pendingUnreferItems.remove(i);
                        MyBaseEntity unreferEntity = (MyBaseEntity) baseEntity;
                        if ("true".equals(unreferEntity.flag)) {
                            unsubmitted.isSubmit = false;
                            unsubmitted.setAudit_mark_nm("未提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(unreferEntity.flag)) {
                            showMessage(unreferEntity.message);
                        } else {
                            showMessage(unreferEntity.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < pendingDeleteList.size(); i++) {
                    YearWeek yw = pendingDeleteList.get(i);
                    int tempCode = actionCode(4, yw.year, yw.week);
                    if (requestCode == tempCode) {
                        pendingDeleteList.remove(i);
                        ablactation_item deleted = pendingDeleteItems.remove(i);
                        MyBaseEntity deleteEntity = (MyBaseEntity) baseEntity;
                        if ("true".equals(deleteEntity.flag)) {
                            removeChild(deleted);
                            adapter.notifyDataSetChanged();
                            // Each expanded group is collapsed and reopened so its rows are shown
                            // again after the removal.
                            for (int j = 0; j < adapter.getGroupCount(); j++) {
                                if (listView.isGroupExpanded(j)) {
                                    listView.collapseGroup(j);
                                    listView.expandGroup(j);
                                }
                            }
                            // With no groups left, the pinned-header listener is dropped.
                            if (displayGroups.size() == 0) {
                                listView.setOnHeaderUpdateListener(null);
                            }
                        } else if ("false".equals(deleteEntity.flag)) {
                            // Only a "false" flag shows a toast; any other flag that is not "true"
                            // is ignored.
                            Toast.makeText(DuanNaiSearchActivity.this, deleteEntity.message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
                // A search by id replaces all weeks with one empty group holding every returned
                // record, then turns off pull-to-load and the header listener.
                if (requestCode == 5) {
                    DuanNaiItem ablactationEntity = (DuanNaiItem) baseEntity;
                    if ("true".equals(ablactationEntity.flag)) {
                        List<ablactation_item> item = ablactationEntity.info;
                        // A null info list is treated as no results.
                        if (item == null)
                            item = new ArrayList<>();
                        for (int i = 0; i < item.size(); i++) {
                            item.get(i).oneNo = item.get(i).getZ_one_no();
                            item.get(i).isSubmit = item.get(i).getAudit_mark_nm().equals("已提交") ? true : false;
                            String subDate = item.get(i).getZ_ablactation_date();
                            // Drops the first two characters of the date for display; here every
                            // row gets a date, unlike in handleChildList.
                            item.get(i).date = subDate.substring(2, subDate.length());
                        }

                        childLists.clear();
                        displayGroups.clear();
                        displayGroups.add(new DuanNaiGroupEntity());
                        childLists.add(item);
                        // Expects expanded to be non-empty; it removes the first flag and appends
                        // true.
                        expanded.remove(0);
                        expanded.add(true);
                        adapter.notifyDataSetChanged();

                        // Collapsing and then expanding group 0 makes it show the new list.
                        listView.collapseGroup(0);
                        listView.expandGroup(0);
                        listView.setPullLoadEnable(false);
                        listView.setOnHeaderUpdateListener(null);
                    }
                }
            }
        }
    }

    private void handleWeekList(BaseEntity baseEntity) {
        groupEntity = (WeekGroupBaseEntity) baseEntity;
        // A reply with fewer than 18 weeks turns off pull-to-load.
        if (groupEntity.info.size() < 18) {
            listView.setPullLoadEnable(false);
        }
        for (int i = 0; i < groupEntity.info.size(); i++) {
            String z_weeks_str = groupEntity.info.get(i).getZ_weeks();
            // The week number is parsed from the last two characters of z_weeks: an ending of "07"
            // gives 7 and the label "第7周", while "00" gives an empty label.
            int z_weeks = Integer.valueOf(z_weeks_str.substring(z_weeks_str.length() - 2, z_weeks_str.length()));
            if (z_weeks == 0)
                groupEntity.info.get(i).weekNum = "";
            else
                groupEntity.info.get(i).weekNum = "第" + z_weeks + "周";
            // An empty child list per week keeps childLists aligned with displayGroups and marks
            // the week as not yet loaded for onGroupClick.
            childLists.add(new ArrayList<ablactation_item>());
        }
        displayGroups.addAll(groupEntity.info);
        //若第一次进此页面，展开第一周记录
        if (!dataLoaded && displayGroups.size() > 0) {
            // Uses code 60, the group-0 form of the 6-prefixed code.
            int requestCode = Integer.valueOf("6" + 0);
            presenter.requestTyped(breedInfosUrl, childEntity, buildWeekParams(displayGroups.get(0).getZ_weeks()), requestCode, activityClasses[1]);
        } else if (displayGroups.size() == 0 && adapter != null) {
            refreshList();
        }
    }

    private void handleChildList(BaseEntity baseEntity, int groupPosition) {
        childEntity = (WeekChildBaseEntity) baseEntity;
        // Copies info into a new list that replaces the empty placeholder at groupPosition.
        List<ablactation_item> item = new ArrayList<>();
        item.addAll(childEntity.info);
        //数据转换
        String date = null;
        for (ablactation_item i : item) {
            i.isSubmit = i.getAudit_mark_nm().equals("已提交") ? true : false;
            String subDate = i.getZ_ablactation_date();
            // date is set only on the first row of each run of equal dates, so consecutive rows
            // with the same date show it once; later rows in the run do not get it.
            if (!subDate.equals(date)) {
                date = subDate;
                i.date = date;
            }
            i.oneNo = i.getZ_one_no();
        }
        // Removing and then inserting at the same index keeps the other weeks in place; the group
        // is then expanded to show the new rows.
        childLists.remove(groupPosition);
        childLists.add(groupPosition, item);
        refreshList();
        listView.expandGroup(groupPosition);
    }

}
