/*
 * Lets the user pick one of the units that the logged-in user manages, and returns it to the
 * caller. The list is built locally from login data with no server request. initListeners splits
 * the comma-separated unit codes and names and pairs them by index into OrgEntity rows. A tap
 * sends the chosen row back as the activity result and closes the screen. initData must run before
 * initListeners, which notifies the adapter created there.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.OrgEntity;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;

import java.util.ArrayList;
import java.util.List;

//单位选择
public class CompanyListActivity extends BaseActivity implements InterfaceGetElement {

    private XListView listView;
    private ListViewDBAdpter<OrgEntity> adapter;
    /**
     * Passed to the adapter in initData, filled later in initListeners and followed by
     * notifyDataSetChanged. Row binding and returnSelected both index into it.
     */
    private List<OrgEntity> orgs = new ArrayList<>();
    @Override
    public void initData(Bundle savedInstanceState) {
        listView = findViewById(R.id.company_list_view);
        adapter = new ListViewDBAdpter<>(this, orgs, R.layout.list_item_company);
        listView.setAdapter(adapter);
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View v, int position) {
                TextView  orgName = v.findViewById(R.id.org_name);
                orgName.setText(orgs.get(position).getOrg_name());
            }
        });
        // Pull-to-refresh and load-more are both off because the whole list comes from login data
        // in one step.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnSelected(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    protected void initViews() {
        setTitleBar("单位选择", 0);
    }

    @Override
    protected void initListeners() {
        // Codes and names are parallel lists, and entry i of one goes with entry i of the other.
        // For example, codes "A,B" and names "'X','Y'" become "X,Y" once the single quotes are
        // removed, giving OrgEntity(A, X) and OrgEntity(B, Y).
        String[] codes = God.sLogin.getUsrinfo().getManagred_unit().split(",");
        String[] un = God.sLogin.getUsrinfo().getManagred_unit_nm().replace("'", "").split(",");
        for (int i = 0; i < codes.length; i++) {
            orgs.add(new OrgEntity(codes[i], un[i]));
        }
        adapter.notifyDataSetChanged();
    }

    private void returnSelected(int position) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // open_type 2 travels in the result bundle next to the chosen entity, for the caller to
        // read from the extras.
        bundle.putInt("open_type", 2);
        bundle.putSerializable("company_entity", orgs.get(position - 1));//position减1,是因为还有一个header
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void getDataFromServer(Object data, int type, int code) {

    }
}
