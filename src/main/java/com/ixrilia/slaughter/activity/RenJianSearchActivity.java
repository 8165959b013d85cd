/*
 * Lists pregnancy-check records grouped by week, and lets the user who entered a record submit,
 * unsubmit, edit or delete it. Week groups arrive with request code 1. Each group's records are
 * fetched lazily with code 6 followed by the group position, and a code-5 reply replaces
 * everything with one group of search results. Submit, unsubmit and delete send a request whose
 * code encodes the action and the row, and park the row's positions and record in parallel pending
 * lists until onEntity matches the reply. childLists and displayGroups share indexes, so the paths
 * here that add groups also add a child list for each.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.CheckItem;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.RenJianGroupEntity;
import com.ixrilia.slaughter.bean.WeekChildBaseEntity;
import com.ixrilia.slaughter.bean.WeekGroupBaseEntity;
import com.ixrilia.slaughter.bean.check_item;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授胎检查的搜索管理的Activity
 */
public class RenJianSearchActivity extends BreedSearchActivity<RenJianGroupEntity, check_item> {

    //三个集合用来存储三个方法的哪个分组和第几子项
    private List<YearWeek> pendingSubmits = new ArrayList<>();

    /**
     * Each pending list holds group and child positions of a request still awaiting its reply.
     * onEntity finds the entry by rebuilding its request code and removes it. The record lists
     * hold the records at the same indexes, as an earlier delete may have moved their rows.
     */
    private List<YearWeek> pendingUnsubmits = new ArrayList<>();

    private List<YearWeek> pendingDeletes = new ArrayList<>();

    private List<check_item> pendingSubmitItems = new ArrayList<>();
    private List<check_item> pendingUnsubmitItems = new ArrayList<>();
    private List<check_item> pendingDeleteItems = new ArrayList<>();

    /**
     * Builds the request code as text: the prefix, the digit count of the group position, the
     * group position, then the child position. The length digit keeps codes distinct: group 1
     * child 12 gives 21112, while group 11 child 2 gives 22112, and without it both would read
     * 2112. Callers parse the result with Integer.valueOf, so the joined digits must still fit in
     * an int.
     */
    private static String pendingCode(String prefix, int groupPosition, int childPosition) {
        String group = String.valueOf(groupPosition);
        return prefix + group.length() + group + childPosition;
    }

    @Override
    protected void initRequest() {
        // Configures the base search for this record type: the search interface, the title, the
        // entry activity name appended to activityPackage, the group and child entity classes at
        // indexes 0 and 1, and the request entity used for searches.
        searchUrl = "checkInfoById";
        titleName = "妊检管理";
        activityPackage += "NewCheckActivity";
        activityClasses[0] = RenJianGroupEntity.class;
        activityClasses[1] = check_item.class;
        requestEntity = new CheckItem();
        requestFlag = 2;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Hooks the search view's scan action to the capture activity named by this string.
        searchView.setScanListener(this, "com.zxing.activity.CaptureActivity");
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // Both the search query and the week query carry type 2, the same value that submit and
        // delete send.
        params.put("type", "2");
        return params;
    }

    @Override
    protected Map<String, String> buildWeekParams(String key) {
        Map<String, String> params = super.buildWeekParams(key);
        params.put("type", "2");
        return params;
    }

    @Override
    public void onGroupClick(int groupPosition) {
        super.onGroupClick(groupPosition);
        // Records are fetched only while the group still has its empty placeholder list. The code
        // is 6 followed by the group position, e.g. group 12 gives 612, and onEntity strips the 6
        // to get 12 back.
        if (childLists.get(groupPosition).size() == 0) {
            int requestCode = Integer.valueOf("6"+groupPosition);
            presenter.requestTyped(breedInfosUrl,childEntity,buildWeekParams(displayGroups.get(groupPosition).getZ_weeks()),requestCode, activityClasses[1]);
        }
    }

    @Override
    public void onSubmit(int groupPosition, int childPosition) {
//        向服务器上传数据
        check_item check_item = childLists.get(groupPosition).get(childPosition);
        //如果当前登陆的用户id和check_item里面的id相同就执行下面的操作，否则提示数据不匹配
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(check_item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else {
            // A record already marked submitted is refused before any request is sent.
            if ("已提交".equals(check_item.getAudit_mark_nm())) {
                showMessage("当前记录为已提交，不能提交！");
            } else {
                String id_key = check_item.getVou_id();
                Map<String, String> params = new HashMap<>();
                // The record is identified to the server by its vou_id, sent as idkey.
                params.put("idkey", id_key);
                params.put("type", "2");
                params.put("source", "1");
                // The request code is 2, the digit count of the group position, then the group and
                // child positions, e.g. group 3 child 5 gives 2135. onEntity rebuilds the same
                // number to find this entry.
                String requestFlag = pendingCode("2", groupPosition, childPosition);
                presenter.request("ReferOrUnReferRecord",new MyBaseEntity(),params,Integer.valueOf(requestFlag));
                
                // The positions are kept to match the reply, and the record so the reply can
                // update its row without reloading.
                pendingSubmits.add(new YearWeek(groupPosition, childPosition));
                pendingSubmitItems.add(check_item);
            }
        }
    }

    @Override
    public void onUnsubmit(int groupPosition, int childPosition) {
//        将上传过的数据反提交上去
        check_item check_item = childLists.get(groupPosition).get(childPosition);
        //如果当前登陆的用户id和check_item里面的id相同就执行下面的操作，否则提示数据不匹配
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(check_item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else {
            // Only a record not marked unsubmitted can be reversed.
            if ("未提交".equals(check_item.getAudit_mark_nm())) {
                //提醒用户
                showMessage("当前记录为未提交，不能反提交！");
            } else {
                String id_key = check_item.getVou_id();
                Map<String,String> params = new HashMap<>();
                params.put("idkey", id_key);
                // Type -2 asks ReferOrUnReferRecord to reverse a submit, while onSubmit sends 2 to
                // the same interface.
                params.put("type", "-2");
                params.put("source","1");
                // Prefix 3 marks an unsubmit reply, e.g. group 0 child 4 gives 3104.
                String requestFlag = pendingCode("3", groupPosition, childPosition);
                presenter.request("ReferOrUnReferRecord",new MyBaseEntity(),params,Integer.valueOf(requestFlag));
                
                pendingUnsubmits.add(new YearWeek(groupPosition, childPosition));
                pendingUnsubmitItems.add(check_item);
            }
        }
    }

    @Override
    public void onEdit(int groupPosition, int childPosition) {
//        弹出原来的录入页面 类型不一样的传递进来的实体类是不一样的
        check_item check_item = childLists.get(groupPosition).get(childPosition);
        //如果当前登陆的用户id和check_item里面的id相同就执行下面的操作，否则提示数据不匹配
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(check_item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else {
            if ("已提交".equals(check_item.getAudit_mark_nm())) {
                showMessage("当前记录为已提交，不允许修改！");
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // openType 2 and the record under checkVO hand the record to NewCheckActivity for
                // editing, started with request code 2.
                bundle.putInt("openType",2);
                bundle.putSerializable("checkVO",check_item);
                intent.putExtras(bundle);
                intent.setClass(this, NewCheckActivity.class);
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void onDelete(int groupPosition, int childPosition) {
//        将其中的数据删除
        check_item check_item = childLists.get(groupPosition).get(childPosition);
        //如果当前登陆的用户id和check_item里面的id相同就执行下面的操作，否则提示数据不匹配
        if (!RequestUtils.session.getUsrinfo().getId_key().equals(check_item.getZ_entering_staff())) {
            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
        } else {
            if ("已提交".equals(check_item.getAudit_mark_nm())) {
                //提醒用户
                showMessage("当前记录为已提交，不允许删除！");
            } else {
                String key = check_item.getVou_id();
                Map<String, String> params = new HashMap<>();
                params.put("idkey", key);
                params.put("type", "2");
                // Prefix 4 marks a delete reply, e.g. group 2 child 0 gives 4120.
                String requestFlag = pendingCode("4", groupPosition, childPosition);
                presenter.request("DeleteRecord", new MyBaseEntity(), params,Integer.valueOf(requestFlag));
                
                pendingDeletes.add(new YearWeek(groupPosition, childPosition));
                pendingDeleteItems.add(check_item);
            }
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        // Replies are told apart by request code: 1 is the week list, a leading 6 is one group's
        // records, then the pending submit, unsubmit and delete codes are tried in that order, and
        // 5 is a search result.
        if (requestCode == 1) {
            handleWeekGroup(entity);
        } else {
            String requestCodeStr = String.valueOf(requestCode);
            // Only the first digit picks this branch, so prefixes 2, 3 and 4 fall through to the
            // pending-list searches.
            int type = Integer.valueOf(requestCodeStr.substring(0, 1));
            if (type == 6) {
                // Everything after the 6 is the group position, e.g. 612 gives group 12.
                int groupPosition = Integer.valueOf(requestCodeStr.substring(1, requestCodeStr.length()));
                handleChildGroup(entity,groupPosition);
            } else {
                for (int i = 0; i < pendingSubmits.size(); i++) {
                    YearWeek yearWeek = pendingSubmits.get(i);
                    // The first entry whose rebuilt code equals the reply is taken, so two submits
                    // of the same row are settled in the order they were queued.
                    if (requestCode == Integer.valueOf(pendingCode("2", yearWeek.year, yearWeek.week))) {
                        pendingSubmits.remove(i);
                        check_item submitted = pendingSubmitItems.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity) entity;
                        // On success the stored record is updated in place and the adapter redraws
                        // it; any other flag shows the server's message.
                        if ("true".equals(myBaseEntity.flag)) {
                            submitted.isSubmit = true;
                            submitted.setAudit_mark_nm("已提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(myBaseEntity.flag)) {
                            showMessage(myBaseEntity.message);
                        } else {
                            showMessage(myBaseEntity.message);
                        }
                        // Each reply settles one pending entry and is not checked against the
                        // later lists.
                        return;
                    }
                }
                for (int i = 0; i < pendingUnsubmits.size(); i++) {
                    YearWeek yearWeek = pendingUnsubmits.get(i);
                    if (requestCode == Integer.valueOf(pendingCode("3", yearWeek.year, yearWeek.week))) {
                        pendingUnsubmits.remove(i);
                        check_item unsubmitted = pendingUnsubmitItems.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity) entity;
                        if ("true".equals(myBaseEntity.flag)) {
                            // The record is marked unsubmitted in place, so the submitted-state
                            // checks in onEdit and onDelete let it through again.
                            unsubmitted.isSubmit = false;
                            unsubmitted.setAudit_mark_nm("未提交");
                            adapter.notifyDataSetChanged();
                        } else if ("false".equals(myBaseEntity.flag)) {
                            showMessage(myBaseEntity.message);
                        } else {
                            showMessage(myBaseEntity.message);
                        }
                        return;
                    }
                }
                for (int i = 0; i < pendingDeletes.size(); i++) {
                    YearWeek yearWeek = pendingDeletes.get(i);
                    if (requestCode == (Integer.valueOf(pendingCode("4", yearWeek.year, yearWeek.week)))) {
                        pendingDeletes.remove(i);
                        check_item deleted = pendingDeleteItems.remove(i);
                        MyBaseEntity myBaseEntity = (MyBaseEntity) entity;
                        if ("true".equals(myBaseEntity.flag)) {
                            // The record's row is removed, then its group if it is now empty. This
                            // keeps childLists and displayGroups index-aligned.
                            removeChild(deleted);

                            adapter.notifyDataSetChanged();
//              刷新已展开的分组
                            for (int j = 0; j < adapter.getGroupCount(); j++) {
                                if (listView.isGroupExpanded(j)) {
                                    listView.collapseGroup(j);
                                    listView.expandGroup(j);
                                }
                            }

                            if(displayGroups.size() == 0) {//当listview中的数据都被删除了之后不在让它支持下拉刷新
                                listView.setOnHeaderUpdateListener(null);
                            }

                        } else if ("false".equals(myBaseEntity.flag)) {
                            // A failed delete shows the server's message as a toast; a flag that
                            // is neither true nor false shows nothing.
                            Toast.makeText(this, myBaseEntity.message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }

                // A search reply replaces the week view with one unnamed group holding every
                // matched record.
                if(requestCode == 5){//如果是查询出来的数据
                    CheckItem checkItem = (CheckItem) entity;
                    if("true".equals(checkItem.flag)){
                        List<check_item> info = checkItem.info;
                        // A missing info list is treated as empty, giving one group with no rows.
                        if(info == null) {
                            info = new ArrayList<>();
                        }

                        for(int i=0;i<info.size();i++){
                            if(true) {
                                info.get(i).oneNo = info.get(i).getZ_one_no();
                            }
                            // isSubmit mirrors the audit label, which must be non-null here
                            // because equals is called on it.
                            info.get(i).isSubmit = info.get(i).getAudit_mark_nm().equals("已提交");
                            String date = info.get(i).getZ_check_date();
                            // The first two characters of the check date are dropped, e.g. a
                            // 10-character date keeps its last 8.
                            info.get(i).date = date.substring(2,date.length());
                        }

                        childLists.clear();
                        displayGroups.clear();
                        displayGroups.add(new RenJianGroupEntity());
                        childLists.add(info);
                        expanded.remove(0);expanded.add(true);
                        adapter.notifyDataSetChanged();
                        // Collapsing then expanding group 0 makes it redraw its rows from the new
                        // data.
                        listView.collapseGroup(0);
                        listView.expandGroup(0);
                        listView.setPullLoadEnable(false);
//               这里是为了让listview不能再下拉刷新了
                        listView.setOnHeaderUpdateListener(null);
                    }
                }
            }
        }
    }

    private void handleWeekGroup(BaseEntity entity){
        groupEntity = (WeekGroupBaseEntity) entity;
        // A reply with fewer than 18 groups turns off load-more; its groups are still appended
        // below those already shown.
        if (groupEntity.info.size() < 18) {
            listView.setPullLoadEnable(false);

        }for (int i = 0; i < groupEntity.info.size(); i++) {
            String weekStr = groupEntity.info.get(i).getZ_weeks();
            // The week label uses the last two characters of z_weeks, e.g. a value ending in 07
            // gives 7 and the label 第7周.
            int weekNum = Integer.valueOf(weekStr.substring(weekStr.length() - 2, weekStr.length()));
            groupEntity.info.get(i).weekNum = String.valueOf("第" + weekNum + "周");
            // One empty child list per group keeps childLists indexed like displayGroups, and the
            // empty list tells onGroupClick that the group still needs loading.
            childLists.add(new ArrayList<check_item>());
        }

        displayGroups.addAll(groupEntity.info);
        // Until data is loaded, the first group's records are requested at once with code 60, so
        // group 0 opens filled.
        if (!dataLoaded && displayGroups.size() > 0) {
            int requestCode = Integer.valueOf("6" + 0);
            presenter.requestTyped(breedInfosUrl,childEntity,buildWeekParams(displayGroups.get(0).getZ_weeks()),requestCode, activityClasses[1]);
        } else if (displayGroups.size() == 0 && adapter != null) {
            // An empty result only refreshes the list.
            refreshList();
        }
    }

    private void handleChildGroup(BaseEntity entity,int groupPosition){
        childEntity = (WeekChildBaseEntity) entity;
        List<check_item> sslyitems = new ArrayList<>();
        sslyitems.addAll(childEntity.info);
        // Only the first record of each run of equal check dates gets its date field set, so the
        // date shows once per run, and the later records in the run are left unchanged.
        String lastDate = null;
        for (check_item kk : sslyitems) {
            kk.isSubmit = kk.getAudit_mark_nm().equals("已提交");
            String date = kk.getZ_check_date();
            if (!date.equals(lastDate)) {
                kk.date = date;
                lastDate = date;
            }
            if (true) {
                kk.oneNo = kk.getZ_one_no();
            }
        }
        // The placeholder at groupPosition is replaced, not appended, keeping indexes aligned with
        // displayGroups.
        childLists.remove(groupPosition);
        childLists.add(groupPosition, sslyitems);
        refreshList();
        // The group is expanded after the refresh so its new rows are shown.
        listView.expandGroup(groupPosition);
    }
}
