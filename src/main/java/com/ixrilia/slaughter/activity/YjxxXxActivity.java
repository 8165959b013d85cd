/*
 * Shows the detail rows behind one selected warning, grouped by dorm, with a subtotal row after
 * each group. initViews reads the warning passed in the intent, shows its content and total, and
 * requests its details from the presenter. showData turns each returned record into a YjxxXxItem
 * and files it under its dorm in two lists aligned by index. It then fills filteredItems, the list
 * the adapter displays. A dropdown lists "全部" followed by every dorm, and choosing one refills
 * that same list in place and notifies the adapter.
 */
package com.ixrilia.slaughter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.ArchiveItemAdapter;
import com.ixrilia.slaughter.base.BaseMvpActivity;
import com.ixrilia.slaughter.bean.YjxxXxEntity;
import com.ixrilia.slaughter.bean.YjxxXxItem;
import com.ixrilia.slaughter.bean.yjxx_item;
import com.ixrilia.slaughter.bean.yjxx_xx_group;
import com.ixrilia.slaughter.contract.ArchivesContract;
import com.ixrilia.slaughter.presenter.YjxxXxPresenter;
import com.ixrilia.slaughter.mvpframework.factory.CreatePresenter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.ReportRows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(presenterClass = YjxxXxPresenter.class)
public class YjxxXxActivity extends BaseMvpActivity<ArchivesContract.DataView, YjxxXxPresenter>
        implements ArchivesContract.DataView {

    private ListView listView;
    private TextView titleText, totalText;
    private ArchiveItemAdapter adapter;
    /**
     * Static, so it keeps the org id of the most recently opened warning and is shared by all
     * instances and any code that reads it.
     */
    public static String currentOrgId = "";
    private yjxx_item.yjxx_item1 selectedWarn;
    private TextView dormFilterView;
    private PopupWindow dormPopup;
    /**
     * dormGroups[i] holds the name and row count of a dorm, and itemsByDorm[i] holds that dorm's
     * rows; showData always inserts into both at the same index.
     */
    private ArrayList<yjxx_xx_group> dormGroups = new ArrayList<>();
    /**
     * This list object is handed to ArchiveItemAdapter and then only cleared and refilled, so
     * changes reach the adapter through notifyDataSetChanged.
     */
    private List<YjxxXxItem> filteredItems = new ArrayList<>();
    private List<List<YjxxXxItem>> itemsByDorm = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that it already exists if the base class's
        // creation looks up these views.
        setContentView(R.layout.yjxx_xx);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // The warning arrives as a Serializable extra; when it is null, no header is filled and no
        // detail request is made.
        selectedWarn = (yjxx_item.yjxx_item1) getIntent().getExtras().getSerializable("select_warn");
        listView = (ListView) findViewById(R.id.edit_lt_yjxx_xx);
        titleText = (TextView) findViewById(R.id.tv_content_title);
        totalText = (TextView) findViewById(R.id.tv_number_total);
        Map<String, String> params = new HashMap<>();
        if (selectedWarn != null) {
            currentOrgId = selectedWarn.getZ_org_id();
            titleText.setText(selectedWarn.getZ_warn_content());
            totalText.setText("总计：" + selectedWarn.getZ_count() + "头");
            params.put("z_org_id", currentOrgId);
            params.put("z_warn_id", selectedWarn.getZ_warn_id());
            Map<String, String> paramsMap = ReportRows.addSessionParams(params);
            // Request code 0 is passed through to showData, which handles every response the same
            // way.
            getPresenter().loadYjxxXx(paramsMap, 0);
        }
        ImageView backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dormFilterView = (TextView) findViewById(R.id.tv_dorm_nm);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPresenter() {
        dormFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the filter label toggles the dropdown. A new PopupWindow is built each
                // time it opens, so the list always reflects the current dormGroups.
                if (dormPopup != null && dormPopup.isShowing()) {
                    dormPopup.dismiss();
                } else {
                    showDormPopup();
                    dormPopup.showAsDropDown(v, 0, 5);
                }
            }
        });
    }

    public void showDormPopup() {
        View dormView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        dormPopup = new PopupWindow(dormView, RequestUtils.dpToPx(this, 80), RequestUtils.dpToPx(this, 250));
        dormView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the popup's root view dismisses it and clears the field, so the
                // next tap on the filter label builds it again.
                if (dormPopup != null && dormPopup.isShowing()) {
                    dormPopup.dismiss();
                    dormPopup = null;
                }
                return false;
            }
        });
        ListView lv = (ListView) dormView.findViewById(R.id.lv_pw);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra row for the "全部" entry at position 0; dorm rows are shifted by one.
                // For example, dormGroups [A, B] gives three rows: 全部, A, B.
                return dormGroups.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                if (position == 0) {
                    return new yjxx_xx_group("全部",0);
                } else {
                    return dormGroups.get(position - 1);
                }
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = null;
                if (convertView == null) {
                    tv = new TextView(YjxxXxActivity.this);
                    // The rows are at least as wide as the filter label they drop down from.
                    tv.setMinWidth(dormFilterView.getWidth());
                    tv.setMinHeight(RequestUtils.dpToPx(YjxxXxActivity.this, 35));
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setPadding(RequestUtils.dpToPx(YjxxXxActivity.this, 10), 0, 0, 0);
                    convertView = tv;
                    convertView.setTag(tv);
                } else {
                    tv = (TextView) convertView.getTag();
                }
                if (position == 0) {
                    tv.setText("全部");
                } else {
                    tv.setText(dormGroups.get(position - 1).getDorm());
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own text is used as the filter key, so the "全部" row selects
                        // every dorm and any other row selects the dorm with that exact name.
                        String dorm = ((TextView) v).getText().toString();
                        if (dormPopup != null && dormPopup.isShowing()) {
                            dormPopup.dismiss();
                        }
                        dormFilterView.setText(dorm);
                        filterByDorm(dorm);
                    }
                });

                return convertView;
            }
        });
    }

    @Override
    public void showData(Object o, int requestCode) {

        // The string concatenations turn the numeric id and value into text for YjxxXxItem.
        YjxxXxEntity yjxxXx = (YjxxXxEntity) o;
        List<YjxxXxEntity.InfoBean> infoBeen = yjxxXx.getInfo();
        for (int i = 0; i < infoBeen.size(); i++) {
            String id = infoBeen.get(i).getZ_zzda_id() + "";
            String name = infoBeen.get(i).getZ_one_no();
            String value = infoBeen.get(i).getZ_value() + "";
            String desc = infoBeen.get(i).getZ_rem();
            String dorm = infoBeen.get(i).getZ_item_nm();
            int sex = infoBeen.get(i).getZ_sex();
            String warnDate = infoBeen.get(i).getZ_column_no();
            YjxxXxItem item = new YjxxXxItem(id, dorm, name, value, desc, sex, warnDate);
            boolean hasExited = false;
            int index = 0;
            // Looks for an existing group with the same dorm name. When the list is empty the loop
            // is skipped and index stays 0.
            if (dormGroups.size() > 0) {
                // 未找到时 index 停在末尾，新舍追加到最后
                for (index = 0; index < dormGroups.size(); index++) {
                    if (dormGroups.get(index).getDorm().equals(dorm)) {
                        hasExited = true;
                        break;
                    }
                }
            }

            // A new dorm gets a count of 1 and a one-item list at the same index in both lists,
            // which keeps them aligned. For example, dorms A, B, A give groups [A(2), B(1)] and
            // rows [[first, third], [second]].
            if (!hasExited) {
                yjxx_xx_group group = new yjxx_xx_group(dorm, 1);
                dormGroups.add(index, group);
                List<YjxxXxItem> items = new ArrayList<>();
                items.add(item);
                itemsByDorm.add(index, items);
            } else if (hasExited) {
                yjxx_xx_group group1 = dormGroups.get(index);
                // The group count rises with each row added, so it always equals the size of the
                // matching itemsByDorm list and is what the subtotal row shows.
                group1.setNum(dormGroups.get(index).getNum() + 1);
                itemsByDorm.get(index).add(item);

            }

        }

        // Fills filteredItems before the adapter exists; adapter is still null on the first
        // response, so nothing is notified here.
        filterByDorm("全部");

        adapter = new ArchiveItemAdapter(YjxxXxActivity.this, filteredItems);
        listView.setAdapter(adapter);
    }

    /**
     * 按舍筛选列表，每组后加一行小计；"全部" 显示所有舍
     *
     * @param dorm
     */
    private void filterByDorm(String dorm) {
        // groupNum is the number of dorms. Because dormGroups and itemsByDorm are aligned, index j
        // refers to the same dorm in both.
        int groupNum = dormGroups.size();
        if ("全部".equals(dorm)) {
            filteredItems.clear();
            // Every dorm with rows is added in group order, each followed by its subtotal. For
            // [A(2), B(1)] the list becomes first, third, 小计：2头, second, 小计：1头.
            for (int j = 0; j < groupNum; j++) {
                if (itemsByDorm.get(j).size() > 0) {
                    filteredItems.addAll(itemsByDorm.get(j));
                    filteredItems.add(new YjxxXxItem("", "", "", "", "小计：" + dormGroups.get(j).getNum() + "头", 0, ""));
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            filteredItems.clear();
            for (int j = 0; j < groupNum; j++) {
                // The first dorm whose name matches is shown with its subtotal, and the method
                // returns immediately after notifying the adapter.
                if (dorm.equals(dormGroups.get(j).getDorm())) {
                    filteredItems.addAll(itemsByDorm.get(j));
                    filteredItems.add(new YjxxXxItem("", "", "", "", "小计：" + dormGroups.get(j).getNum() + "头", 0, ""));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }
}
