/*
 * Lets the user pick staff members grouped by area, then requests sign-in data for the people
 * picked. onReloadClick asks the presenter for the team list under the "querySignIn_Team" tag.
 * onFirstPair groups that reply into the parallel groups and children lists, which
 * SelectPeopleAdapter renders with group and child checkboxes. The confirm button turns the
 * checked children into comma-separated id and name strings and sends the "querySignIn_lead"
 * request. When that reply arrives, onFirstPair wraps it with those strings into a JSON text,
 * posts it on the default EventBus as a "REFRUSH" event and closes the screen.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.GenericGroupedAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QuerySignInLead;
import com.ixrilia.slaughter.module.grpt.entity.QuerySignInTeam;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.listview.PinnedHeaderExpandableListView;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class QdSelectPeopleActivity extends BaseActivity implements CallbackContracts.TwoArgCallback, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private XExpandableListView listView;
    private SelectPeopleAdapter adapter;
    /**
     * Group headers, one per area name. Index i here matches index i in children, and the adapter,
     * the select-all loop and the confirm loop all rely on that pairing.
     */
    protected ArrayList<GroupItem> groups = new ArrayList<>();
    protected ArrayList<List<QuerySignInTeam.InfoBean>> children = new ArrayList<>();
    /**
     * Rebuilt on each confirm click and read again when the lead reply arrives, so the posted JSON
     * carries the selection that produced the request.
     */
    private String selectedIds = "";
    private String selectedNames = "";
    private String searchDate;
    private Button confirmButton;
    /**
     * Set by the injection in initData; both requests go through its onResponse with a tag that
     * onFirstPair switches on.
     */
    @Inject
    Callback2 presenter;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Gives presenter its value; onReloadClick, called from initViews, and the confirm handler
        // both send requests through it.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this,this))
                .build()
                .inject(this);
        listView = (XExpandableListView) findViewById(R.id.xListview);
        confirmButton = (Button) findViewById(R.id.btn_yes);
    }

    @Override
    protected void onReceiveExtras(Bundle extras) {
        // Falls back to today's date when the caller passes no date; the value is later sent as
        // begin_dt.
        searchDate = extras.getString("searchPeopleDate", DateUtil.getToday());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qd_select_people;
    }

    @Override
    protected void initViews() {
        setTitleBar("选择查看对象", 0);
        adapter = new SelectPeopleAdapter(this,
                R.layout.qd_select_people,
                groups,
                R.layout.qd_select_people_item,
                children);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        onReloadClick();
        commonBar.setRightText("全选");
    }

    /**
     * Group i is paired with children.get(i), so the loop expects both lists to have the same
     * length, as onFirstPair builds them.
     */
    @Override
    protected void onBarFirstClick() {
        // Sets every group flag and every child flag, including groups whose headers are not bound.
        if (groups.size() >= 1) {
            for (int i = 0; i < groups.size(); i++) {
                groups.get(i).setCheck(true);
                for (QuerySignInTeam.InfoBean ld : children.get(i)) {
                    ld.setCheck(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings start empty on each click, so an earlier selection does not carry
                // over into this one.
                selectedIds = "";
                selectedNames = "";
                for (int i = 0; i < children.size(); i++) {
                    for (QuerySignInTeam.InfoBean ld : children.get(i)) {
                        if (ld.isCheck()) {
                            selectedIds += ld.getStaff_id() + ",";
                            selectedNames += ld.getStaff_nm() + ",";
                            // A child flagged as having a team leader also adds the leader's id,
                            // but only once. Wrapping both sides in commas makes the match exact,
                            // so id 12 is not mistaken for part of 112. The leader's name is not
                            // added, so the id list can be longer than the name list. Example:
                            // checked children 5 and 7, both with leader 9, give "5,9,7," and
                            // names "A,B,".
                            if (ld.isHaveLd() && !("," + selectedIds).contains("," + ld.getTeam_staff_id() + ",")) {
                                selectedIds += ld.getTeam_staff_id() + ",";
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(selectedIds) && !TextUtils.isEmpty(selectedNames)) {
                    // Drops the final trailing comma, so "5,9,7," becomes "5,9,7".
                    selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                    selectedNames = selectedNames.substring(0, selectedNames.length() - 1);
                }
                // With nothing checked, the id string stays empty, only a toast is shown and no
                // request is sent.
                if (!selectedIds.trim().equals("")) {
                    Map<String, String> params = getCommonParams();
                    params.put("begin_dt", searchDate);
                    params.put("usrId", selectedIds);
                    presenter.onResponse(createPresenter().querySignInLead(God.TOKEN, params), "querySignIn_lead");
                } else {
                    Logger.toast(QdSelectPeopleActivity.this, "请选择人员");
                }
            }
        });
    }

    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag) {
            case "querySignIn_Team":
                Gson gson = new Gson();
                QuerySignInTeam querySignInTeam = gson.fromJson(response, QuerySignInTeam.class);
                // Only a status of "200" fills the lists; any other status leaves groups and the
                // adapter untouched.
                if (querySignInTeam.getStatus().equals("200")) {
                    List<QuerySignInTeam.InfoBean> info = querySignInTeam.getInfo();
                    if (info != null) {
                        // Group entries by area; a new area also gets its team leader as first child
                        boolean islastshow = false;
                        for (int i = 0; i < info.size(); i++) {
                            int j;
                            // When the search finds the area, it sets islastshow and leaves j at
                            // that group's index. The else branch below resets the flag, so each
                            // entry starts from false.
                            for (j = 0; j < groups.size(); j++) {
                                if (groups.get(j).getHeadName().equals(info.get(i).getArea_nm())) {
                                    islastshow = true;
                                    break;
                                }
                            }
                            if (!islastshow) {
                                GroupItem group = new GroupItem(false, info.get(i).getArea_nm());
                                groups.add(group);
                                List<QuerySignInTeam.InfoBean> childrenlist = new ArrayList<>();

                                QuerySignInTeam.InfoBean ldBean = info.get(i);
                                if (ldBean != null) {
                                    // The leader child uses the leader's id as both staff id and
                                    // team id. If it is checked on confirm, that id is already
                                    // present and is not added a second time. Only the first entry
                                    // seen for an area is checked for a leader.
                                    if (!ldBean.getTeam_staff_nm().equals("")) {
                                        QuerySignInTeam.InfoBean teamBean = new QuerySignInTeam.InfoBean();
                                        teamBean.setArea_nm(ldBean.getArea_nm());
                                        teamBean.setStaff_nm(ldBean.getTeam_staff_nm());
                                        teamBean.setStaff_id(ldBean.getTeam_staff_id());
                                        teamBean.setTeam_staff_id(ldBean.getTeam_staff_id());
                                        teamBean.setArea_id(ldBean.getArea_id());
                                        teamBean.setOrg_code(ldBean.getOrg_code());
                                        teamBean.setOrg_name(ldBean.getOrg_name());
                                        ldBean.setHaveLd(true);
                                        teamBean.setHaveLd(true);
                                        childrenlist.add(teamBean);
                                    }
                                }
                                childrenlist.add(ldBean);
                                children.add(childrenlist);
                            } else {
                                // Later entries of an area take haveLd from the group's first
                                // child, which is the leader child when the area has one, so
                                // confirm adds the leader id for them too. Example: X(area A,
                                // leader L) then Y(area A) give children [L, X, Y], all with
                                // haveLd.
                                if (children.get(j).get(0) != null) {
                                    if (children.get(j).get(0).isHaveLd()) {
                                        info.get(i).setHaveLd(true);
                                    }
                                }
                                children.get(j).add(info.get(i));
                                islastshow = false;
                            }
                        }
                    }
                    // When parsing yields no groups, the no-data view is shown with a no-data text
                    // in place of the list.
                    if (groups.size()==0) {
                        showNoDataView();
                        setNoDataText("您没有权限哦");
                    }
                    adapter.notifyDataSetChanged();
                    // Every group is collapsed after loading, so the list opens with only the area
                    // headers visible.
                    if (listView.isEnabled()) {
                        int groupCount = groups.size();
                        for (int i = 0; i < groupCount; i++) {
                            listView.collapseGroup(i);
                        }
                    }
                }
                break;
            // Reached after confirm, while selectedIds and selectedNames still hold the values the
            // request was built from.
            case "querySignIn_lead":
                Gson gsonlead = new Gson();
                QuerySignInLead querySignInLead = gsonlead.fromJson(response, QuerySignInLead.class);
                List<QuerySignInLead.InfosBean> infolead = querySignInLead.getInfos();
                StringBuilder json = new StringBuilder();
                // The event text has an "info" array from the reply plus "staffs_nm" and "staffs"
                // strings, e.g. {"info":[...],"staffs_nm":"A,B","staffs":"5,9,7"}. The names and
                // ids go in as they are, and the screen closes once the event is posted.
                json.append("{").append("\"info\":").append(gsonlead.toJson(infolead))
                        .append(",\"staffs_nm\":\"").append(selectedNames).append("\"")
                        .append(",\"staffs\":\"").append(selectedIds).append("\"}");
                Logger.log(logTag, "json=" + json.toString());
                EventBus.getDefault().post(new BaseEvent<>("REFRUSH", json.toString()));
                finish();
                break;
        }

    }

    @Override
    public void onSecondPair(String response, String tag) {

    }

    @Override
    public View getPinnedHeader() {
        return null;
    }

    @Override
    public void updatePinnedHeader(View headerView, int groupPosition) {

    }

    @Override
    protected void onReloadClick() {
        Map<String, String> params = getCommonParams();
        // The logged-in user's id chooses whose teams are returned.
        params.put("sUrid", God.sLogin.getInfo().getUsrid());
        presenter.onResponse(createPresenter().querySignInTeam(God.TOKEN, params), "querySignIn_Team");
    }


    /**
     * Binds area headers with a select icon and staff rows with a checkbox. The check state is
     * kept in the GroupItem and InfoBean objects, not in the views, and every bind reads it back.
     */
    class SelectPeopleAdapter extends GenericGroupedAdapter<GroupItem, QuerySignInTeam.InfoBean> {


        public SelectPeopleAdapter(Context context, int groupResId, List<GroupItem> groups, int childResId, List<List<QuerySignInTeam.InfoBean>> children) {
            super(context, groupResId, groups, childResId, children);
        }

        @Override
        public void bindGroup(CommonViewHolder holder, GroupItem data, boolean isExpanded) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getHeadName()))
                    holder.setText(R.id.people_text, data.getHeadName());

                ImageView view = (ImageView) holder.findView(R.id.people_check);
                // A checked group forces every child of that group checked each time the header is
                // bound, so unchecking a child only lasts if the group flag is cleared as well.
                // holder.getPosition() is used as the group index.
                if (data.isCheck()) {
                    view.setImageResource(R.drawable.select_h);
                    for (QuerySignInTeam.InfoBean ld : QdSelectPeopleActivity.this.children.get(holder.getPosition())) {
                        ld.setCheck(true);
                    }
                } else {
                    view.setImageResource(R.drawable.select);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All children are checked unless all already are, in which case all are
                        // cleared. The group flag takes the same state.
                        boolean isComplete = false;
                        for (QuerySignInTeam.InfoBean ld : QdSelectPeopleActivity.this.children.get(holder.getPosition())) {
                            if (!ld.isCheck()) {
                                isComplete = true;
                            }
                        }
                        for (QuerySignInTeam.InfoBean ld : QdSelectPeopleActivity.this.children.get(holder.getPosition())) {
                            ld.setCheck(isComplete);
                        }
                        QdSelectPeopleActivity.this.groups.get(holder.getPosition()).setCheck(isComplete);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void bindChild(CommonViewHolder holder, QuerySignInTeam.InfoBean data) {
            if (data != null) {
                bindChildCheckBox(holder, data);
            }
        }

        private void bindChildCheckBox(final CommonViewHolder holder, final QuerySignInTeam.InfoBean ldItem) {
            holder.setText(R.id.ld_name, ldItem.getStaff_nm());
            CheckBox checkbox = (CheckBox) holder.findView(R.id.checkbox);
            // The checkbox is set from the model on every bind, since holders are reused for other
            // rows.
            if (ldItem.isCheck()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ldItem.setCheck(!ldItem.isCheck());
                    // Unchecking a child clears its group's flag; otherwise the next header bind
                    // would check it again. Checking a child never sets the group flag, even when
                    // it is the last one unchecked. holder.getExtraOne() is used as the group
                    // index.
                    if (!ldItem.isCheck() && QdSelectPeopleActivity.this.groups.get(holder.getExtraOne()).isCheck()) {
                        QdSelectPeopleActivity.this.groups.get(holder.getExtraOne()).setCheck(false);
                        notifyDataSetChanged();
                    }
                }
            });


        }

    }
}
