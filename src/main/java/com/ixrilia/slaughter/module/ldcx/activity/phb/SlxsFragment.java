/*
 * Shows one category's monthly sales ranking and rebuilds it whenever the month or the grouping
 * radio changes. Every change goes through resetList and onReloadClick, which sends getSaleRpTb
 * with the category (dl), grouping type and month through the injected presenter. This fragment is
 * handed to CurrencyModule as the callback: onFirstPair parses the reply and onSecondPair shows
 * the reload view. For grouping 3 or 4, rows are sorted by amount and topped by one sum row. For
 * grouping 1, groupByOrg builds company blocks with subtotals and a grand total. Lists are
 * reversed so the largest figures come first.
 */
package com.ixrilia.slaughter.module.ldcx.activity.phb;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.adapter.SalesDetailAdapter;
import com.ixrilia.slaughter.module.grpt.entity.GetSaleRpTb;
import com.ixrilia.slaughter.ui.calendar.CalendarPopupWindow;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 按大类展示的销售排行列表
 */
public class SlxsFragment extends RecycleiViewFragment<GetSaleRpTb.InfoBean> implements CallbackContracts.TwoArgCallback {
    /**
     * 大类：饲料40、养殖20、肉业90
     */
    private String type = "0";
    /**
     * 查询类型：公司为1，另两个选项分别为3、4（业务员为4）
     */
    private String queryType = "1";
    /**
     * 年月份
     */
    private String yearMonth = DateUtil.getCurrentMonth();

    private TextView tvDate, tvNum;
    private RadioGroup radioGroup;
    /**
     * The three radio buttons map to query types 1, 3 and 4.
     */
    private RadioButton rbCompany, rbClient, rbSalesman;

    private SalesDetailAdapter salesAdapter;
    /**
     * Filled by SlxsFragmentMembersInjector during the inject call in initContentView. It stays
     * package-private for that direct write and is null before the call.
     */
    Callback2 presenter;
    private int checkedId = -1;
    /**
     * Decides whether groupByOrg emits per-company subtotal rows. It is set to true together with
     * query type 1 and to false with types 3 and 4.
     */
    private boolean showSubtotal = true;
    /**
     * 创建指定大类的实例
     *
     * @param catType
     * @return
     */
    public static SlxsFragment newInstance(String catType) {
        // The category travels as a fragment argument so it survives re-creation. initContentView
        // reads it back with getString, which works because the stored value is a String.
        SlxsFragment mFragment = new SlxsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", catType);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void initContentView(View contentView) {
        SlaughterComponentImpl
                .builder()
                .setAppModule(new CurrencyModule(this, getActivity()))
                .build()
                .inject(SlxsFragment.this);
        EventBus.getDefault().register(this);

        // Without arguments the category stays "0", which matches none of the special cases below.
        if (getArguments() != null)
            type = getArguments().getString("type", "0");

        radioGroup = (RadioGroup) contentView.findViewById(R.id.bx_radio_group);
        tvNum = (TextView) contentView.findViewById(R.id.tv_num);
        rbCompany = (RadioButton) contentView.findViewById(R.id.rb_gs);
        rbClient = (RadioButton) contentView.findViewById(R.id.rb_lx);
        rbSalesman = (RadioButton) contentView.findViewById(R.id.rb_ywy);
        tvDate = (TextView) contentView.findViewById(R.id.tv_date);

        // Category 90 relabels the count column. Categories 20 and 90 hide the salesman option, so
        // query type 4 is only offered for other categories.
        if (type.equals("90"))
            tvNum.setText("数量");
        if (type.equals("20") || type.equals("90"))
            rbSalesman.setVisibility(View.GONE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_slxs;
    }

    @Override
    protected void initData() {
        tvDate.setText("月份" + yearMonth);
        // Each reply brings the whole month's list in one response, so pull-to-refresh and
        // load-more are off. onFirstPair fills salesAdapter and then notifies this wrapping
        // adapter.
        salesAdapter = new SalesDetailAdapter(getActivity(), "");
        adapter = new LRecyclerViewAdapter(salesAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initListeners() {
        // Sends the first request as soon as listeners are wired, so the list loads for the
        // current month with query type 1 without user input.
        onReloadClick();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup always opens on the current month, not on the chosen one. Only a
                // dismissal with a different selected month updates the label, clears the list and
                // reloads.
                CalendarPopupWindow calendar = new CalendarPopupWindow(context, tvDate, DateUtil.getCurrentMonth(),
                        2);
                calendar.setEnabled(false);
                calendar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!yearMonth.equals(calendar.getSelectedMonth())) {
                            yearMonth = calendar.getSelectedMonth();
                            tvDate.setText("月份" + yearMonth);
                            resetList();
                            onReloadClick();
                        }
                    }
                });
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio change sets queryType and showSubtotal together and then clears and
                // reloads. The checkedId guard ignores a repeat event for the id already handled.
                if (SlxsFragment.this.checkedId != checkedId) {
                    SlxsFragment.this.checkedId = checkedId;
                    if (checkedId == R.id.rb_gs) {
                        showSubtotal=true;
                        queryType = "1";
                        resetList();
                        onReloadClick();
                    }

                    if (checkedId == R.id.rb_lx) {
                        showSubtotal=false;
                        queryType = "3";
                        resetList();
                        onReloadClick();
                    }

                    if (checkedId == R.id.rb_ywy) {
                        showSubtotal=false;
                        queryType = "4";
                        resetList();
                        onReloadClick();
                    }
                }
            }
        });
    }


    @Override
    public void onFirstPair(String s, String s1) {

        // A body that is the literal text null means no data. Otherwise the reply is parsed with
        // Gson, and only status 200 changes the list; any other status leaves it as it was.
        if (s != null && s.trim().equals("null"))
            showNoDataView();
        else {
            GetSaleRpTb temp = new Gson().fromJson(s, GetSaleRpTb.class);
            if (temp.getStatus().equals("200")) {
                List<GetSaleRpTb.InfoBean> list = temp.getInfo();
                if (list.size() > 0) {

                    // For client and salesman queries, rows are sorted by s_money ascending, a sum
                    // row from getSumSMoney is appended, and the list is reversed. Amounts 5, 20,
                    // 10 sort to 5, 10, 20; the sum adds 35, and the reverse shows 35, 20, 10, 5,
                    // so the total leads.
                    if (queryType.equals("4")
                            || queryType.equals("3")) {
                        // 按金额排序
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareBySaleMoney((GetSaleRpTb.InfoBean) o1, (GetSaleRpTb.InfoBean) o2);
                            }

                            /**
                             * 按照金额从小到大排序
                             */
                            public int compareBySaleMoney(GetSaleRpTb.InfoBean r1, GetSaleRpTb.InfoBean r2) {
                                return new Double(r1.getS_money()).compareTo(new Double(r2.getS_money()));
                            }
                        });
                        list.add(GetSaleRpTb.getSumSMoney(list));
                        Collections.reverse(list);
                        appendItemsIfNeeded(list, false);
                    } else {
                        // 按公司排序后 在每个公司后面加上小计信息展示列表
                        List<GetSaleRpTb.InfoBean> mList = groupByOrg(list);
                        // groupByOrg puts the grand total last. Reversing puts it first, followed
                        // by the companies from largest subtotal down, each subtotal row above
                        // that company's rows in descending order.
                        Collections.reverse(mList);
                        appendItemsIfNeeded(mList, false);
                    }
                } else {
                    // An empty info list still goes through appendItemsIfNeeded, and the adapter
                    // is refreshed with no new rows.
                    appendItemsIfNeeded(list, false);
                }
                // salesAdapter receives the base fragment's items list, then the wrapping
                // LRecyclerViewAdapter is notified so the rows redraw.
                salesAdapter.setData(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSecondPair(String s, String s1) {
        // A failed request shows the reload view. Its retry goes through onReloadClick with
        // whatever category, type and month are current at that moment.
        showReloadView();
    }

    @Override
    protected void onReloadClick() {
        // Sends the sales report request with God.TOKEN and the current params, tagged getSaleRpTb
        // for the presenter.
        presenter.onResponse(createPresenter().getSaleRpTb(God.TOKEN, buildParams()), "getSaleRpTb");
    }

    /**
     * 外部刷新界面
     */
    public void onTabSelected() {
        // Called by PhbActivity when its tab is chosen. When pageState equals 2 the reload is
        // skipped; otherwise the current query runs again.
        if (pageState != 2)
            onReloadClick();
    }

    private Map buildParams() {
        // Starts from the base request params and adds the three query keys, so changes to
        // queryType, type or yearMonth take effect on the next request.
        Map<String, String> params = getRequestParams();
        // 查询类型：1、3、4
        params.put("type", queryType);
        params.put("dl", type);// 大类：饲料40、养殖20、肉业90
        params.put("year_month", yearMonth);// 默认本年月份
        Logger.log(logTag, params.toString());
        return params;
    }

    /**
     * 设置月份 重新请求数据
     *
     * @param mMonth
     */
    public void setYearMonth(String mMonth) {
        // Clears the list and refetches for the given month. tvDate is written only in initData
        // and in the calendar dismiss listener, so this path leaves the label as it was.
        this.yearMonth = mMonth;
        resetList();
        onReloadClick();
    }

    /**
     * 此方法是按照 公司排序后 在每个公司后面加上小计信息，
     * 最后给出合计，形成新的list
     *
     * @param list
     * @return
     */
    private List<GetSaleRpTb.InfoBean> groupByOrg(List<GetSaleRpTb.InfoBean> list) {
        // 按金额排序
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBySaleMoney((GetSaleRpTb.InfoBean) o1, (GetSaleRpTb.InfoBean) o2);
            }

            /**
             * 按照金额从小到大排序
             */
            public int compareBySaleMoney(GetSaleRpTb.InfoBean r1, GetSaleRpTb.InfoBean r2) {
                return new Double(r1.getS_money()).compareTo(new Double(r2.getS_money()));
            }
        });

        // The incoming list has just been sorted in place by s_money ascending. Collections.sort
        // is stable, so equal amounts keep their server order, and each company's rows below come
        // out ascending.
        List<OrgSubtotal> mOrgSubtotals = new ArrayList<>();
        List<GetSaleRpTb.InfoBean> mResultList = new ArrayList<>();
        // 先把每个公司的总金额计算出来
        for (int i = 0; i < list.size(); i++) {
            // Each company seen for the first time gets all of its rows summed into one
            // OrgSubtotal; later rows with the same org_code are skipped. mOrgSubtotals therefore
            // holds one entry per code, in first-seen order, at a cost that grows with the square
            // of the row count.
            GetSaleRpTb.InfoBean entity = list.get(i);
            // 先检查 List中是否有已经有 此公司的计算金额
            boolean hasOrg = false;
            for (OrgSubtotal entity1 : mOrgSubtotals) {
                if (entity1.getOrgCode().equals(entity.getOrg_code())) {
                    hasOrg = true;
                    break;
                }
            }
            // 如果没有 就为此公司计算总金额
            if (!hasOrg) {
                double money = 0;
                for (int j = 0; j < list.size(); j++) {
                    GetSaleRpTb.InfoBean entity2 = list.get(j);
                    if (entity.getOrg_code().equals(entity2.getOrg_code())) {
                        money += entity2.getS_money();
                    }
                }
                mOrgSubtotals.add(new OrgSubtotal(entity.getOrg_code(), money));
            }
        }
        // 按照每个公司的总金额 从小到大排序
        Collections.sort(mOrgSubtotals, new Comparator() {
            // Companies are ordered by the value getMoney returns, ascending, so the smallest
            // company block is built first.
            @Override
            public int compare(Object o1, Object o2) {
                return compareByMoney((OrgSubtotal) o1, (OrgSubtotal) o2);
            }

            /**
             * 按照公司总金额从小到大排序
             */
            public int compareByMoney(OrgSubtotal r1, OrgSubtotal r2) {
                return new Double(r1.getMoney()).compareTo(new Double(r2.getMoney()));
            }
        });
        // 打印排好序的各公司总金额
        Logger.log("tagtag", new Gson().toJson(mOrgSubtotals));
        // sum and sumPiece collect the grand totals across every company's rows as the rows are
        // copied into the result.
        double sum = 0;
        double sumPiece = 0;
        // 遍历mOrgSubtotals 按照list取每个公司的各个金额，放入新的list中,其他数字不变
        for (int i = 0; i < mOrgSubtotals.size(); i++) {
            // 此公司的小计
            double totalMoney = 0;
            double totalPiece = 0;
            // Example: rows A 10, B 25, A 30 sort to 10, 25, 30, and the totals are A 40 and B 25,
            // so B comes first. The result is B 25, B小计 25, A 10, A 30, A小计 40, 合计 65, which the
            // caller reverses.
            String orgCode = mOrgSubtotals.get(i).getOrgCode();
            String orgName = "";
            for (int j = 0; j < list.size(); j++) {
                GetSaleRpTb.InfoBean entity = list.get(j);
                if (orgCode.equals(entity.getOrg_code())) {
                    // 这条记录添加到新的 List
                    totalMoney += entity.getS_money();
                    totalPiece += entity.getS_piece_value();
                    orgName = entity.getOrg_name();
                    mResultList.add(entity);
                    // 计算合计
                    sum += entity.getS_money();
                    sumPiece += entity.getS_piece_value();
                }
                // A company's block closes when the inner scan reaches the last index. It adds the
                // subtotal row when showSubtotal is set and, after the final company, also the 合计
                // row.
                if (list.size() - 1 == j) {
                    if (i == mOrgSubtotals.size() - 1) {
                        // 最后一个公司：加上小计后 在最后加上 合计
                        if (showSubtotal) {
                            GetSaleRpTb.InfoBean subtotalRow = new GetSaleRpTb.InfoBean(1);
                            subtotalRow.setItem_nm(orgName + "小计");
                            subtotalRow.setS_money(Double.parseDouble(ViewUtils.formatTwoDecimals(totalMoney)));
                            subtotalRow.setS_piece_value(Double.parseDouble(ViewUtils.formatTwoDecimals(totalPiece)));
                            subtotalRow.setOrg_name(orgName);
                            subtotalRow.setOrg_code(orgCode);
                            mResultList.add(subtotalRow);
                        }
                        //添加总计的数字
                        GetSaleRpTb.InfoBean totalRow = new GetSaleRpTb.InfoBean(1);
                        totalRow.setItem_nm("合计");
                        totalRow.setS_money(Double.parseDouble(ViewUtils.formatTwoDecimals(sum)));
                        totalRow.setS_piece_value(Double.parseDouble(ViewUtils.formatTwoDecimals(sumPiece)));
                        // The total row takes the name and code of the last company processed,
                        // which is the one with the largest total.
                        totalRow.setOrg_name(orgName);
                        totalRow.setOrg_code(orgCode);
                        mResultList.add(totalRow);
                    }else{
                        if (showSubtotal){
                            // 遍历到最后一条记录 把此公司的小计存入新的List
                            GetSaleRpTb.InfoBean subtotalRow = new GetSaleRpTb.InfoBean(1);
                            subtotalRow.setItem_nm(orgName + "小计");
                            subtotalRow.setS_money(Double.parseDouble(ViewUtils.formatTwoDecimals(totalMoney)));
                            subtotalRow.setS_piece_value(Double.parseDouble(ViewUtils.formatTwoDecimals(totalPiece)));
                            subtotalRow.setOrg_name(orgName);
                            subtotalRow.setOrg_code(orgCode);
                            mResultList.add(subtotalRow);
                        }
                    }
                }
            }
        }
        return mResultList;
    }

    /**
     * 公司及其小计金额封装的类
     */
    class OrgSubtotal {
        /**
         * getMoney passes the raw sum through ViewUtils.formatTwoDecimals and back to double, so
         * the company sort compares those converted values, not the raw sums.
         */
        String orgCode;
        double money;

        public OrgSubtotal(String orgCode, double money) {
            this.orgCode = orgCode;
            this.money = money;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public double getMoney() {
            return Double.parseDouble(ViewUtils.formatTwoDecimals(money));
        }
    }
}
