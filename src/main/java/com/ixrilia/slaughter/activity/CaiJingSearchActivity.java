/*
 * Specialises BreedSearchActivity for semen collection records. initRequest sets the title, entry
 * screen, entity classes and submit interface, both parameter builders add type "0", and onEntity
 * routes every reply by its request code. Week groups arrive under code 1, and each group's
 * records load lazily under code 6 followed by the group position, starting with group 0 on first
 * load. Submit, unsubmit and delete each check the creator and audit state, send the request, and
 * keep the position and the record in paired lists until the matching reply updates or removes
 * that record.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.CaiJingGroupEntity;
import com.ixrilia.slaughter.bean.GatherRecordEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.WeekChildBaseEntity;
import com.ixrilia.slaughter.bean.WeekGroupBaseEntity;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Semen collection list: week groups with their records, plus submit, unsubmit, edit and delete
 * actions. Request codes are the action digit followed by the group and child positions as four-digit
 * fields, e.g. submitting group 1 child 3 uses 200010003.
 */
public class CaiJingSearchActivity extends BreedSearchActivity<CaiJingGroupEntity, GatherRecordEntity.GatherRecordItem> {

    /**
     * Positions of submits awaiting a reply. Index i here pairs with index i in tempSubmitItems,
     * and onEntity removes both entries together. The unsubmit and delete lists pair the same way.
     */
    private List<YearWeek> tempSubmit = new ArrayList<>();
    private List<YearWeek> tempUnSubmit = new ArrayList<>();
    private List<YearWeek> tempDelete = new ArrayList<>();
    /**
     * Records behind the pending delete, submit and unsubmit positions. Each list is kept
     * index-aligned with its position list.
     */
    private List<GatherRecordEntity.GatherRecordItem> tempDeleteItems = new ArrayList<>();
    private List<GatherRecordEntity.GatherRecordItem> tempSubmitItems = new ArrayList<>();
    private List<GatherRecordEntity.GatherRecordItem> tempUnSubmitItems = new ArrayList<>();

    @Override
    protected void initRequest() {
        titleName = "采精管理";
        // Class name of the entry screen, which is also handed to the scan result listener in
        // initListeners.
        activityPackage = "com.ixrilia.slaughter.activity.NewCaiJingActivity";
        requestFlag = 0;
        activityClasses[0] = CaiJingGroupEntity.class;
        activityClasses[1] = GatherRecordEntity.GatherRecordItem.class;
        submitInterface = "referGather";
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchView.setScanResultListener(this, RequestUtils.activityPrefix+"ScanCodeActivity",activityPackage,lastAction,submitInterface);
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // The per-week query in buildWeekParams adds the same type "0", so both requests filter
        // alike.
        params.put("type", "0");
        return params;
    }

    @Override
    protected Map<String, String> buildWeekParams(String value) {
        Map<String, String> params = super.buildWeekParams(
               value);
        params.put("type", "0");
        return params;
    }

    @Override
    public void onGroupClick(int groupPosition) {
        super.onGroupClick(groupPosition);
        // Records are fetched only while a group's child list is empty, so a week whose reply was
        // empty is requested again on every click. For example, group 12 requests under code 612.
        if (childLists.get(groupPosition).size() == 0) {
            int requestCode = Integer.valueOf("6" + groupPosition);
            presenter.requestTyped(breedInfosUrl, childEntity, buildWeekParams(displayGroups.get(groupPosition).getZ_weeks()), requestCode, activityClasses[1]);
        }
    }


    @Override
    public void onSubmit(int groupPosition, int childPosition) {
        GatherRecordEntity.GatherRecordItem item = childLists.get(groupPosition).get(childPosition);
        // The checks run in order: one fixed user id is refused first, then anyone other than the
        // record's entering staff, then a record already marked submitted.
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            showMessage("您是测试帐号，不允许数据操作！");
        } else if (!RequestUtils.session.getUsrinfo().getId_key().equals(String.valueOf(item.getZ_entering_staff()))) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不能提交！");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("idks", "" + item.getId_key());
            // audit_mark 9 is also the value onEntity writes back to the record when the submit
            // succeeds.
            map.put("audit_mark", String.valueOf(9));
            presenter.request("referGather", new MyBaseEntity(), map, actionCode(2, groupPosition, childPosition));
            // The position is remembered so onEntity can match the response code, and the record
            // so the reply updates it even after an earlier delete moved its row.
            tempSubmit.add(new YearWeek(groupPosition, childPosition));
            tempSubmitItems.add(item);
        }
    }

    @Override
    public void onUnsubmit(int groupPosition, int childPosition) {
        GatherRecordEntity.GatherRecordItem item = childLists.get(groupPosition).get(childPosition);
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            showMessage("您是测试帐号，不允许数据操作！");
        } else if (!RequestUtils.session.getUsrinfo().getId_key().equals(String.valueOf(item.getZ_entering_staff()))) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("未提交".equals(item.getAudit_mark_nm())){
            showMessage("当前记录为未提交，不能反提交！");
        } else if (item.getZ_jz() == 1){
            showMessage("该选项已经结账，不能反提交");
        }
        else {
            Map<String, String> map = new HashMap<String, String>();
            // audit_mark 0 matches the unsubmitted state that onEntity sets on success.
            map.put("audit_mark", String.valueOf(0));
            map.put("idks", "" + item.getId_key());
            presenter.request("unReferGather", new MyBaseEntity(), map, actionCode(3, groupPosition, childPosition));
            tempUnSubmit.add(new YearWeek(groupPosition, childPosition));
            tempUnSubmitItems.add(item);
        }
    }

    @Override
    public void onEdit(int groupPosition, int childPosition) {
        GatherRecordEntity.GatherRecordItem item = childLists.get(groupPosition).get(childPosition);

        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            showMessage("您是测试帐号，不允许数据操作！");
        } else if (!RequestUtils.session.getUsrinfo().getId_key().equals(String.valueOf(item.getZ_entering_staff()))) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许修改！");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Opens NewCaiJingActivity in openType 2 with the record to modify and the submit
            // interface name, under request code 2.
            bundle.putInt("openType", 2);
            bundle.putSerializable("modifyItem", item);
            bundle.putString("submitIntface", submitInterface);

            intent.putExtras(bundle);
            intent.setClass(this, NewCaiJingActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onDelete(int groupPosition, int childPosition) {
        GatherRecordEntity.GatherRecordItem item = childLists.get(groupPosition).get(childPosition);
        // Delete checks the creator, the submitted state and z_jz in that order, and sends the
        // record's current audit_mark with its id.
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(String.valueOf(item.getZ_entering_staff()))) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        }else if ("已提交".equals(item.getAudit_mark_nm())) {
            showMessage("当前记录为已提交，不允许删除！");
        }else if (item.getZ_jz() == 1){
            showMessage("该选项已经结账，不能删除");
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("idks", "" + item.getId_key());
            map.put("audit_mark", "" + item.getAudit_mark());
            presenter.request("deleteGather", new MyBaseEntity(), map, actionCode(4, groupPosition, childPosition));
            tempDelete.add(new YearWeek(groupPosition, childPosition));
            tempDeleteItems.add(item);
        }
    }

    @Override
    public void onEntity(BaseEntity data, int requestCode) {
        // Code 1 carries the week groups. Every other code is decoded from its leading digit.
        if (requestCode == 1) {
            handleWeekGroups(data);
        } else {
            String s = String.valueOf(requestCode);
            String s1 = s.substring(0, 1);
            int requestType = Integer.valueOf(s1);
            // leading digit: 6 = records of a week group, 2/3/4 = submit/unsubmit/delete
            if (requestType == 6){
                // The digits after the leading 6 give the group position, so 60 gives 0 and 610
                // gives 10.
                s1 = s.substring(1, s.length());
                int position = Integer.valueOf(s1);
                handleWeekItems(data, position);
            } else {
                // Pending submits are scanned first, then unsubmits, then deletes. The first entry
                // whose actionCode equals the reply's code is removed from both paired lists, the
                // reply is applied, and the method returns. A code with no pending entry is
                // dropped. If the same position was sent twice before a reply, the earlier entry
                // matches first.
                for (int i = 0; i < tempSubmit.size(); i++) {
                    YearWeek week = tempSubmit.get(i);
                    if (requestCode == actionCode(2, week.year, week.week)) {
                        tempSubmit.remove(i);
                        GatherRecordEntity.GatherRecordItem submitted = tempSubmitItems.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity)data;
                        // A "true" flag updates the record in place, and a "false" flag toasts the
                        // server message and leaves the record unchanged. Any other flag changes
                        // nothing but still clears the pending entry.
                        if ("true".equals(myBaseEntity.flag)){
                            submitted.isSubmit = true;
                            submitted.setAudit_mark_nm("已提交");
                            submitted.setAudit_mark(9);
                            adapter.notifyDataSetChanged();
                        }else if ("false".equals(myBaseEntity.flag)){
                            Toast.makeText(this,myBaseEntity.message,Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }

                for (int i = 0; i < tempUnSubmit.size(); i++) {
                    YearWeek week = tempUnSubmit.get(i);
                    if (requestCode == actionCode(3, week.year, week.week)) {
                        tempUnSubmit.remove(i);
                        GatherRecordEntity.GatherRecordItem unsubmitted = tempUnSubmitItems.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity)data;
                        if ("true".equals(myBaseEntity.flag)){
                            unsubmitted.isSubmit = false;
                            unsubmitted.setAudit_mark_nm("未提交");
                            unsubmitted.setAudit_mark(0);
                            adapter.notifyDataSetChanged();
                        }else if ("false".equals(myBaseEntity.flag)){
                            Toast.makeText(this,myBaseEntity.message,Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }

                for (int i = 0; i < tempDelete.size(); i++) {
                    YearWeek week = tempDelete.get(i);
                    if (requestCode == actionCode(4, week.year, week.week)) {
                        tempDelete.remove(i);
                        GatherRecordEntity.GatherRecordItem deleted = tempDeleteItems.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity)data;
                        if ("true".equals(myBaseEntity.flag)){
                            // removeChild receives the record itself rather than the saved
                            // position.
                            removeChild(deleted);
                            adapter.notifyDataSetChanged();
                            // Each group that is expanded is collapsed and expanded again after
                            // the change, while closed groups stay closed.
                            for (int j = 0; j < adapter.getGroupCount(); j++) {
                                if (listView.isGroupExpanded(j)) {
                                    listView.collapseGroup(j);
                                    listView.expandGroup(j);
                                }
                            }
                            // With no groups left, the header update listener is cleared.
                            if (displayGroups.size() == 0){
                                listView.setOnHeaderUpdateListener(null);
                            }
                        }else if ("false".equals(myBaseEntity.flag)){
                            Toast.makeText(this,myBaseEntity.message,Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            }
        }
    }

    private void handleWeekGroups(BaseEntity data) {
        groupEntity = (WeekGroupBaseEntity) data;
        // A page of fewer than 18 groups turns off pull-to-load.
        if (groupEntity.info.size() < 18) {
            listView.setPullLoadEnable(false);
        }
        for (int i = 0; i < groupEntity.info.size(); i++) {
            String week = groupEntity.info.get(i).getZ_weeks();
            // The week label uses the last two characters of z_weeks, which must be digits. For
            // example, a value ending in "07" parses to 7 and gives the label "第7周".
            int weekNum = Integer.valueOf(week.substring(week.length() - 2, week.length()));
            groupEntity.info.get(i).weekNum = String.valueOf("第" + weekNum + "周");
            // One empty child list is appended per group, so childLists stays index-aligned with
            // displayGroups.
            childLists.add(new ArrayList<GatherRecordEntity.GatherRecordItem>());
        }

        displayGroups.addAll(groupEntity.info);
        // On first load, the records of group 0 are fetched under code 60. With no groups at all,
        // the list is only refreshed, and only if the adapter exists.
        if (!dataLoaded && displayGroups.size() > 0) {
            int requestCode = Integer.valueOf("60");
            presenter.requestTyped(breedInfosUrl, childEntity, buildWeekParams(
                    displayGroups.get(0).getZ_weeks()), requestCode, activityClasses[1]);
        } else if (displayGroups.size() == 0 && adapter != null) {
            refreshList();
        }
    }

    private void handleWeekItems(BaseEntity data, int week) {
        childEntity = (WeekChildBaseEntity) data;
        List<GatherRecordEntity.GatherRecordItem> entries = new ArrayList<>();
        entries.addAll(childEntity.info);

        // Only the first item of each run of equal gather dates gets date set. For example, dates
        // A, A, B set it on the first and third items.
        String lastDate = null;
        for (GatherRecordEntity.GatherRecordItem item : entries) {
            // isSubmit is derived from the audit name, the same flag onEntity flips after a submit
            // or unsubmit.
            item.isSubmit = item.getAudit_mark_nm().equals("已提交");
            String itemDate = item.getZ_gather_date();
            if (!itemDate.equals(lastDate)) {
                item.date = itemDate;
                lastDate = itemDate;
            }
            item.oneNo = item.getZ_one_no();
        }

        // Removing and re-inserting at the same index replaces the group's records without
        // shifting the other groups' lists.
        childLists.remove(week);
        childLists.add(week, entries);

        refreshList();
        // The group is expanded after the refresh so its new records are visible.
        listView.expandGroup(week);
    }


}
