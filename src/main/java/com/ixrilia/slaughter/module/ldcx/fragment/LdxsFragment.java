/*
 * Shows a one-row list for choosing a month, with a footer that opens one client's detail report
 * in a URL-loading activity. The arguments carry the client and a page type. The row opens a
 * calendar popup, and the chosen month is stored in the month field. A footer click builds a
 * report address from that month, the client id and the session token. The page type picks both
 * the report file and the screen title, so this one class serves three listings.
 */
package com.ixrilia.slaughter.module.ldcx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrgClients;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsEntity;
import com.ixrilia.slaughter.ui.calendar.CalendarPopupWindow;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.oa.UrlBuilder;
import com.fr.android.activity.LoadAppFromURLActivity;

import java.util.ArrayList;
import java.util.List;

public class LdxsFragment extends Fragment {
    /**
     * Read from the arguments. Its client id is used only when the footer builds the report
     * address.
     */
    public QueryOrgClients.InfoBean clientInfo;
    /**
     * Holds only the month row, and its size also equals the footer's position in the list.
     */
    public List<StatisticsEntity> statisticsList = new ArrayList<>();
    /**
     * Set to the current month at construction and replaced each time the calendar popup closes.
     * The footer uses whatever value it holds at click time.
     */
    String month = FuncOa.getCurMonth();
    private View rootView;
    private ListView listView;
    /**
     * 0, 1 or 2 select the sale, "get" and "db" report files. It stays 0 when there are no
     * arguments, and getInt also returns 0 for a missing key.
     */
    private int pageType;

    public static LdxsFragment newInstance(QueryOrgClients.InfoBean bean, int page) {
        LdxsFragment fragment = new LdxsFragment();
        Bundle args = new Bundle();
        args.putSerializable("mapResolveEntity", bean);
        args.putInt("currentPage", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ldxs, container, false);

        if (getArguments() != null) {
            clientInfo = (QueryOrgClients.InfoBean) getArguments().getSerializable("mapResolveEntity");
            pageType = getArguments().getInt("currentPage");
        }

        // The list view and footer are set up first, and ensureDefaultItem then supplies the month
        // row.
        initListView();

        ensureDefaultItem();

        return rootView;
    }

    /**
     * Adds the row only when the list is empty, so a rebuilt view on the same fragment keeps a
     * single month row.
     */
    private void ensureDefaultItem() {
        if (statisticsList.size() == 0) {
            StatisticsEntity entity = new StatisticsEntity("1", "查询月份");
            entity.setTitle_cs("查询月份");
            statisticsList.add(entity);
        }
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.list_lddc);
        listView.setAdapter(new ViewHolderListAdapter<StatisticsEntity>(getActivity(), R.layout.inc_statistics_item, statisticsList) {
            @Override
            public void convert(CommonViewHolder holder, final StatisticsEntity entity, int position) {
                holder.setText(R.id.tv_statistics_name, entity.getTitle_cs());
                holder.findView(R.id.img_enable_click).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv_statistics_name).setVisibility(View.VISIBLE);
                TextView monthView = (TextView) holder.findView(R.id.tv_statistics_value);
                monthView.setVisibility(View.VISIBLE);
                // Every bind writes the chosen month from the field `month` into the row, so the
                // row and the footer agree even if the row is rebound.
                monthView.setText(month);
            }
        });

        //添加底部跳转查看按钮
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_statistics, null);
        listView.addFooterView(footer);

        // Footer positions come after the rows. With the single month row, the row is position 0
        // and the footer is position 1, which equals statisticsList.size().
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TextView monthView = (TextView) view.findViewById(R.id.tv_statistics_value);
                if (position == 0) {
                    // The popup is anchored to the row's value view and starts from the month that
                    // view shows.
                    final CalendarPopupWindow c = new CalendarPopupWindow(getContext(), monthView, monthView.getText().toString(), 2);
                    c.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The choice goes to both the row text and the month field. The field
                            // is what the next footer click reports on.
                            monthView.setText(c.getSelectedMonth());
                            month = c.getSelectedMonth();
                        }
                    });
                } else if (position == statisticsList.size()) {//查看历史单据
                    // If report_url in the login info is empty, a fixed server address is used
                    // instead.
                    String serverUrl = God.sLogin.getInfo().getReport_url().equals("") ?
                            "http://oa.example" : God.sLogin.getInfo().getReport_url();
                    String cptName = "fee/cwt_sale_dz_detail_sale.cpt&p_month=";
                    // Example: pageType 2 gives fee/cwt_sale_dz_detail_db.cpt. Any value other
                    // than 1 or 2 keeps the sale file.
                    if (pageType == 1) {
                        cptName = "fee/cwt_sale_dz_detail_get.cpt&p_month=";
                    } else if (pageType == 2) {
                        cptName = "fee/cwt_sale_dz_detail_db.cpt&p_month=";
                    }
                    // Month, client id, cache flag and session token are appended after the
                    // reportlet name. This works because every cptName ends in "&p_month=", so the
                    // month attaches directly.
                    String params = cptName + month + "&p_client_id=" + clientInfo.getS_client_id() + "&cached=oam&" +
                            "session=" + God.TOKEN;
                    // For page type 0, month M, client C and token T, this yields the server +
                    // "/ReportServer?reportlet=/fee/cwt_sale_dz_detail_sale.cpt&p_month=M&p_client_id=C&cached=oam&session=T".
                    String reportUrl = serverUrl + "/ReportServer?reportlet=/" + params;

                    UrlBuilder builder = new UrlBuilder();
                    // The raw address goes through UrlBuilder. The built result is what is logged
                    // and sent in the intent.
                    String url = builder.build(reportUrl);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoadAppFromURLActivity.class);
                    intent.putExtra("url", url);
                    Logger.log("LdxsFragmentLog", "url=" + url);
                    // The title follows a similar split, but every value other than 0 and 1 gets
                    // the third title. So a page type outside 0–2 pairs the sale report with that
                    // title.
                    String name = pageType == 0 ? "销售明细" : pageType == 1 ? "付款明细" : "销售过磅记录";
                    intent.putExtra("title", name);
                    startActivity(intent);
                }
            }
        });
    }
}
