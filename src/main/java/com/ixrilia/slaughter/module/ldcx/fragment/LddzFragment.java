/*
 * Shows one client's account statement for a chosen month. onCreateView reads the client from the
 * arguments, inflates the layout and calls initViews. initViews wires the month picker and loads
 * the current month. Each load sends the month and client id through httpHelper, and
 * getDataFromServer fills eight text views from the returned statement. Picking another month
 * repeats the load and overwrites the previous figures.
 */
package com.ixrilia.slaughter.module.ldcx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.grpt.entity.ClientMapDZEntity;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrgClients;
import com.ixrilia.slaughter.ui.calendar.SnMonthView;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.oa.BaseFragmentOa;
import com.ixrilia.slaughter.widget.shz.BaseInfoEntityX1;

import java.util.HashMap;
import java.util.Map;

public class LddzFragment extends BaseFragmentOa {
    /**
     * Read in onCreateView before initViews, because the first loadMonthData call needs the client
     * id at once.
     */
    public QueryOrgClients.InfoBean clientInfo;
    private View rootView;
    private SnMonthView monthView;
    private TextView clientNameView, yearMonthView, areaView;
    private TextView lastDebtView, monthDeptView, monthCostView, deptMoneyView, payMoneyView;

    public static LddzFragment newInstance(QueryOrgClients.InfoBean bean) {
        LddzFragment fragment = new LddzFragment();
        Bundle args = new Bundle();
        args.putSerializable("mapResolveEntity", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            clientInfo = (QueryOrgClients.InfoBean) getArguments().getSerializable("mapResolveEntity");
        }

        rootView = inflater.inflate(R.layout.fragment_lddz, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {
        monthView = (SnMonthView) rootView.findViewById(R.id.mine_month);
        // The label comes from DateUtil.getCurrentMonth, while the first request uses
        // FuncOa.getCurMonth. These are two separate sources for the starting month.
        monthView.setTimeText(DateUtil.getCurrentMonth());
        // Each month the picker reports is sent unchanged as s_month, so the picker's month text
        // is the format the request carries.
        monthView.setMonthViewListener(new CallbackContracts.SingleCallback() {
            @Override
            public void onResult(String month) {
                loadMonthData(month);
            }
        });
        clientNameView = (TextView) rootView.findViewById(R.id.client_name);
        yearMonthView = (TextView) rootView.findViewById(R.id.year_month);
        areaView = (TextView) rootView.findViewById(R.id.area_client);
        lastDebtView = (TextView) rootView.findViewById(R.id.last_debt);
        monthDeptView = (TextView) rootView.findViewById(R.id.month_dept);
        monthCostView = (TextView) rootView.findViewById(R.id.month_cost);
        deptMoneyView = (TextView) rootView.findViewById(R.id.dept_money);
        payMoneyView = (TextView) rootView.findViewById(R.id.pay_money);
        // Runs after every text view is assigned, so the fields a reply fills are already set when
        // the first load starts.
        loadMonthData(FuncOa.getCurMonth());
    }

    public void loadMonthData(String month) {
        Map<String, String> m = new HashMap<>();
        m.put("s_month", month);
        // Appending an empty string turns the id into text, whatever its type.
        m.put("client_id", clientInfo.getS_client_id() + "");
        Logger.log(logTag, m.toString());
        // The reply is handled in getDataFromServer. It casts the reply to BaseInfoEntityX1 and
        // its info to ClientMapDZEntity, the two classes passed here.
        httpHelper.getTypeObject("clientLocation/querySaleClientDz", BaseInfoEntityX1.class, m, 1, ClientMapDZEntity.class);
    }

    @Override
    public void getDataFromServer(Object data, int n, int m) {
        // The base handling runs first. n and m are never checked, so every reply reaching this
        // fragment is treated as a statement.
        super.getDataFromServer(data, n, m);
        ClientMapDZEntity infoBean = (ClientMapDZEntity) ((BaseInfoEntityX1) data).info;
        // A reply without info leaves the previous figures on screen.
        if (infoBean != null) {
            clientNameView.setText(infoBean.getS_operation_nm());
            yearMonthView.setText(infoBean.getS_month());
            areaView.setText(infoBean.getS_area_nm());
            // Concatenating with "" passes a String, so the value is shown as text rather than
            // going to an overload such as setText(int), which expects a resource id.
            lastDebtView.setText(infoBean.getS_money_ysje_sy() + "");
            monthDeptView.setText(infoBean.getS_money_ysje_by() + "");
            monthCostView.setText(infoBean.getS_money_zk() + "");
            deptMoneyView.setText(infoBean.getS_money_fk() + "");
            payMoneyView.setText(infoBean.getS_money_xz() + "");
        }
    }
}
