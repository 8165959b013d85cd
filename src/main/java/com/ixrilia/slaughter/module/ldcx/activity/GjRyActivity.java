/*
 * Lists team members grouped by area so the user can pick the person whose track to view.
 * onReloadClick sends the logged-in user's id as sUrid under the tag "querySignIn_Team". bindTeams
 * groups the returned members by area name. When the first record of a new area names a team staff
 * member, it puts a leader entry built from that record ahead of it and flags both. Later members
 * of that area copy the flag from the group's first entry. Tapping a child posts a "gjselect"
 * event with the staff id and name on EventBus and closes the screen.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.ExpandListActivity;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QuerySignInTeam;
import com.ixrilia.slaughter.module.grpt.entity.TwoExtraEvent;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GjRyActivity extends ExpandListActivity<GroupItem, QuerySignInTeam.InfoBean> {
    /**
     * Injected in initData and used by onReloadClick for every load.
     */
    @Inject
    Callback2 requester;

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        // The list view is looked up here, right after injection.
        listView = (XExpandableListView) findViewById(R.id.xListview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gj_ry;
    }

    @Override
    protected void initViews() {
        setTitleBar("选择查看轨迹人员", 0);
        setupList(R.layout.item_xsdzd_group, R.layout.item_fgyr_child, false, true);
    }

    @Override
    protected void onReloadClick() {
        Map<String, String> params = getCommonParams();
        // God.sLogin must already hold the logged-in user; its user id decides whose team is
        // returned.
        params.put("sUrid", God.sLogin.getInfo().getUsrid());

        requester.onResponse(createPresenter().querySignInTeam(God.TOKEN, params), "querySignIn_Team");
    }

    @Override
    protected void initListeners() {
        // Loading starts from initListeners instead of initViews; retries reuse the same
        // onReloadClick request.
        onReloadClick();
    }

    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag) {
            case "querySignIn_Team":
                QuerySignInTeam qsit = new Gson().fromJson(response, QuerySignInTeam.class);
                bindTeams(qsit);
                break;
        }
        finishLoading();
    }

    private void bindTeams(QuerySignInTeam qsit) {
        List<QuerySignInTeam.InfoBean> qsiList = qsit.getInfo();
        // Groups are built only when info is non-null and the status is "200"; otherwise the
        // adapter is still refreshed and the groups expanded.
        if (qsiList != null && qsit.getStatus().equals("200")) {
            appendChildren(qsiList);
            boolean isHaveLi = false;
            // The grouping follows the same linear search by area name, with groups and children
            // kept at matching indices.
            for (int j = 0; j < qsiList.size(); j++) {
                int i;
                for (i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getHeadName().equals(qsiList.get(j).getArea_nm())) {
                        isHaveLi = true;
                        break;
                    }
                }
                if (!isHaveLi) {
                    groups.add(new GroupItem(false, qsiList.get(j).getArea_nm()));
                    List<QuerySignInTeam.InfoBean> li = new ArrayList<>();
                    QuerySignInTeam.InfoBean bean = qsiList.get(j);
                    // Only the first record of an area can add a leader entry, and only when its
                    // team staff name is non-empty. The entry copies area and org and uses the
                    // team staff id as both staff_id and team_staff_id, so tapping it selects the
                    // leader. For area X with team staff L, the group becomes [L, first record].
                    if (bean != null && !bean.getTeam_staff_nm().equals("")) {
                        QuerySignInTeam.InfoBean bean1 = new QuerySignInTeam.InfoBean();
                        bean1.setArea_nm(bean.getArea_nm());
                        bean1.setStaff_nm(bean.getTeam_staff_nm());
                        bean1.setStaff_id(bean.getTeam_staff_id());
                        bean1.setTeam_staff_id(bean.getTeam_staff_id());
                        bean1.setArea_id(bean.getArea_id());
                        bean1.setOrg_code(bean.getOrg_code());
                        bean1.setOrg_name(bean.getOrg_name());
                        bean1.setHaveLd(true);
                        // The member record is flagged too, so both entries that open the group
                        // carry the leader mark.
                        bean.setHaveLd(true);
                        li.add(bean1);
                    }
                    li.add(bean);
                    children.add(li);
                } else {
                    //组内首项带组长标记时，该成员同样标记
                    if (children.get(i).get(0) != null && children.get(i).get(0).isHaveLd()) {
                        qsiList.get(j).setHaveLd(true);
                    }
                    children.get(i).add(qsiList.get(j));
                    // The flag is cleared for the next record's search.
                    isHaveLi = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // The other reply path shows the reload view, so the user can trigger onReloadClick again.
        showReloadView();
        finishLoading();
    }

    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem item, int gpos, int chpos, boolean isChecked) {
        holder.setText(R.id.tv_left, item.getHeadName());
    }

    @Override
    protected void bindChild(CommonViewHolder holder, QuerySignInTeam.InfoBean item, int gpos, int chpos) {
        holder.setText(R.id.tv_name, item.getStaff_nm());

        // Each bind installs a fresh listener that holds this row's item, so a recycled view
        // always reports the staff member it currently shows.
        holder.setOnClickListener3(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the chosen staff id and name on the default EventBus under the tag
                // "gjselect", then closes this screen.
                EventBus.getDefault().post(new BaseEvent<>("gjselect", new TwoExtraEvent(item.getStaff_id(), item.getStaff_nm())));
                finish();
            }
        });
    }
}
