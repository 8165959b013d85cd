/*
 * onReceiveExtras reads the menu entry, initViews lists the report_name of each item in its
 * secondList, and a tap forwards that item under "statisticsSecondInfo" with its name under
 * "statisticsName". The flags are tested in order: first the lock, then the SMS check, and
 * otherwise the report opens directly. The SMS check compares DateUtil.getToday() with the "date"
 * stored in a preferences file named "smsIsChecked" plus the login usrid. When they differ, the
 * tap does nothing.
 */
package com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsCacheEntity;
import com.ixrilia.slaughter.module.ldcx.activity.ConditionStatisticsActivityOa;
import com.ixrilia.slaughter.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports of one leader-query menu entry that holds more than one ("statisticsSecondInfo",
 * a SecondStatisticsCacheEntity). A report opens its condition screen; one with is_lock "1"
 * goes through GestureActivity first, and one with is_sms_valid "1" opens only when today's
 * check is recorded, as on the menu itself.
 */
public class StatisticsActivity extends BaseActivity {

    /**
     * Request code used when launching the gesture screen for a locked report.
     */
    private static final int REQUEST_CODE = 117;

    /**
     * Read in onReceiveExtras; its secondList feeds both the adapter and the click handler, so
     * list rows and secondList indices line up.
     */
    private StatisticsCacheEntity.SecondStatisticsCacheEntity menu;
    private ListView listView;

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        // The item is later forwarded under this same key, so the condition screen reads a single
        // item where this screen reads the whole menu entry.
        menu = (StatisticsCacheEntity.SecondStatisticsCacheEntity) bundle.getSerializable("statisticsSecondInfo");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    protected void initViews() {
        setTitleBar(menu.oa_menu_nm, 0);
        listView = (ListView) findViewById(R.id.list_statistics);
        List<String> names = new ArrayList<>();
        for (StatisticsCacheEntity.SecondStatisticsCacheEntity.StatisticsCacheItem item : menu.secondList) {
            names.add(item.report_name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes secondList directly because the adapter names were built
                // from it in the same order.
                StatisticsCacheEntity.SecondStatisticsCacheEntity.StatisticsCacheItem item = menu.secondList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("statisticsName", item.report_name);
                bundle.putSerializable("statisticsSecondInfo", item);
                // The lock wins. A report with both is_lock and is_sms_valid set to "1" goes to
                // the gesture screen and skips the SMS check.
                if ("1".equals(item.is_lock)) {
                    // The gesture screen receives 104 under formIdKey along with the report
                    // bundle.
                    bundle.putInt(formIdKey, 104);
                    navigateForResult(GestureActivity.class, bundle, REQUEST_CODE);
                } else if ("1".equals(item.is_sms_valid)) {
                    // The file name carries the user id, so each user's check date is kept apart;
                    // a missing date gives the default.
                    String checked = getSharedPreferences("smsIsChecked" + God.sLogin.getInfo().getUsrid(),
                            Context.MODE_PRIVATE).getString("date", "");
                    // When today's check is not recorded, the tap is ignored without any message.
                    if (DateUtil.getToday().equals(checked)) {
                        navigateTo(ConditionStatisticsActivityOa.class, bundle);
                    }
                } else {
                    navigateTo(ConditionStatisticsActivityOa.class, bundle);
                }
            }
        });
    }
}
