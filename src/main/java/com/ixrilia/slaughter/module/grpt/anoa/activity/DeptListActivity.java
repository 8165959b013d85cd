/*
 * Lets the user pick a department for a given unit and type, then returns it. The launcher
 * supplies the dept_type and org_code extras, which initData reads. queryDepts sends them with the
 * common parameters to Audit/queryDept, both when the screen opens and when the title bar's second
 * button is pressed. getDataFromServer replaces the list with each reply, and a tap returns the
 * chosen DeptEntity as the activity result and closes the screen.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.DeptEntity;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//部门选择
public class DeptListActivity extends BaseActivity implements InterfaceGetElement {

    private XListView listView;
    private ListViewDBAdpter<DeptEntity> adapter;
    private List<DeptEntity> depts = new ArrayList<>();
    private PresenterInterfaceX presenter;
    /**
     * Both are read once from the launching intent and reused unchanged for every query.
     */
    private String deptType;
    private String orgCode;


    @Override
    protected void onBarSecondClick() {
        // Reruns the same query with the same type and unit, and the reply replaces the current
        // list.
        queryDepts();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PresenterInterfaceX(this, this);
        // getExtras() is used directly, so the launching intent must carry an extras bundle.
        deptType = getIntent().getExtras().getString("dept_type");//类型
        orgCode = getIntent().getExtras().getString("org_code");//单位编码
        listView = findViewById(R.id.dept_list_view);
        adapter = new ListViewDBAdpter<>(this, depts, R.layout.dept_list_item);
        listView.setAdapter(adapter);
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
        return R.layout.activity_dept_list;
    }

    @Override
    protected void initViews() {
        setTitleBar("部门选择", 0);
        queryDepts();
    }

    @Override
    protected void initListeners() {
        // Each row fills four text views from the DeptEntity at that position in depts, the same
        // list the adapter was built on.
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View v, int position) {
                TextView deptCode = v.findViewById(R.id.c_dept_nm_hs);
                deptCode.setText(depts.get(position).getC_dept_nm_hs());
                TextView deptName = v.findViewById(R.id.c_dept_name);
                deptName.setText(depts.get(position).getC_dept_name());
                TextView fdeptName = v.findViewById(R.id.c_fdept_name);
                fdeptName.setText(depts.get(position).getC_fdept_name());
                TextView deptType = v.findViewById(R.id.dept_type_nm);
                deptType.setText(depts.get(position).getDept_type_nm());
            }
        });
    }

    /**
     * 选中部门，并返回
     *
     * @param position
     */
    private void returnSelected(int position) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("open_type", 2);
        bundle.putSerializable("dept_entity", depts.get(position - 1));//position减1,是因为还有一个header
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void queryDepts() {
        // Starts from getCommonParams and adds type and org_code. The reply is parsed as a
        // BaseInfoEntityX whose info holds DeptEntity items.
        Map<String, String> data = getCommonParams();
        data.put("type", deptType);
        data.put("org_code", orgCode);
        presenter.getTypeObject("Audit/queryDept", BaseInfoEntityX.class, data, DeptEntity.class);
    }

    @Override
    public void getDataFromServer(Object data, int type, int code) {
        BaseInfoEntityX response = (BaseInfoEntityX) data;
        if (response != null && response.info != null) {
            // Clearing before adding makes each reply replace the rows instead of appending to
            // them, so repeated queries never duplicate entries.
            depts.clear();
            depts.addAll(response.info);
            // An empty reply still reaches notifyDataSetChanged below, so old rows disappear while
            // the no-data view is shown.
            if (depts.size() == 0) {
                showNoDataView();
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null response or a response without info shows the no-data view but leaves any
            // earlier rows in depts.
            showNoDataView();
        }
    }
}
