/*
 * Groups paged feed records by feed date and binds them to a list, adding each date's total feed
 * weight to the first row of that date. initListeners picks the row layout, key name, detail
 * screen, scan slot and request sequence from production.getPositon(). onEntity then tags each
 * incoming page and either replaces the list (page 1) or appends to it. When a date continues from
 * the previous page, its weight is carried back to that date's first row. Grouping depends on the
 * inherited keys collection holding every date already seen on earlier pages.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.WLRecordAdapter;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.WLRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class WLRecordSearchActivity extends SearchManagerActivity {

    private WLRecordAdapter adapter;

    private List<WLRecordEntity.WLRecordItem> recordList = new ArrayList<WLRecordEntity.WLRecordItem>();

    @Override
    public void initListeners() {
        super.initListeners();
        entity = new WLRecordEntity();

        // Position 0 selects the dorm layout and 1 the batch layout; any other value keeps the
        // inherited defaults. targetClassName is appended to, so a second call would add a second
        // class name.
        if (production.getPositon() == 0) {//栏舍
            position = R.layout.inflate_wl_record_dorm;
            keyName = "z_dorm_nm";
            targetClassName += "WLSLNewRecordActivity";
            scanPosition = 2;
            searchView.setDormMode();
            sequence = 15;
        } else if (production.getPositon() == 1) {//批次
            position = R.layout.inflate_wl_record_pc;
            keyName = "z_batch_nm";
            targetClassName += "WLPCNewRecordActivity";
            scanPosition = 3;
            sequence = 16;
        }


    }

    @Override
    public void onEntity(BaseEntity e, int seq) {
        super.onEntity(e, seq);
        // index is the in-page position of the current date's first row. It stays 0 until a new
        // date appears, so rows whose date was seen on an earlier page all sum into row 0 of this
        // page.
        int index = 0;
        WLRecordEntity entity = (WLRecordEntity) e;
        //将列表数据整理成含子项的列表
        for (int i = 0; i < entity.info.size(); i++) {//遍历结果
            // Example: dates A,A,B with cm "10","5","" give row 0 flag 1 and count 10, row 1 adds
            // 5 so row 0 reaches 15, and row 2 gets flag 1 with count 0; sameDateFalg becomes
            // 0,0,2.
            if (!keys.contains(entity.info.get(i).getZ_feed_date())) {//日期不存在
                if (TextUtils.isEmpty(entity.info.get(i).getZ_forage_cm())) {//饲料cm为空
                    entity.info.get(i).setSameDateCount(0.0);
                } else {
                    entity.info.get(i).setSameDateCount(Double.parseDouble(entity.info.get(i).getZ_forage_cm()));//同一日期饲料重量合计的起始值
                }
                entity.info.get(i).setFlag(1);//日期合并点
                keys.add(entity.info.get(i).getZ_feed_date());//添加key
                index = i;//第一个日期索引
            } else {//重复存在日期
                if (!TextUtils.isEmpty(entity.info.get(i).getZ_forage_cm())) {//饲料cm不空
                    entity.info.get(index).setSameDateCount(entity.info.get(index).getSameDateCount() +
                            Double.parseDouble(entity.info.get(i).getZ_forage_cm()));//求和
                }
            }

            entity.info.get(i).setSameDateFalg(index);//相同日期外层下标
        }

        if (pageIndex == 1) {
            recordList = entity.info;//赋值(page=1)
            adapter = new WLRecordAdapter(this, android.R.layout.simple_list_item_1,
                    position, recordList, production.getPositon());//赋给adapter
            listView.setAdapter(adapter);
            // A page with fewer than 20 rows is treated as the last one, so pull-to-load is turned
            // off.
            if (entity.info.size() < 20) {//加载到最后一条的时候
                listView.setPullLoadEnable(false);
            }
        } else {
            recordList.addAll(entity.info);//追加数据
            if (entity.info.size() > 0) {
                // The first row of the new page is unflagged when its date already appeared on an
                // earlier page. Row 0 then holds the total for that date on this page. That total
                // is added to the nearest flagged row before the appended block, found by
                // searching backwards from the previous page's last row.
                if (entity.info.get(0).getFlag() != 1) {//本页第一个日期与前一页最后一个日期相同
                    for (int i = recordList.size() - entity.info.size() - 1; i > -1; i--) {
                        if (recordList.get(i).getFlag() == 1) {//寻找flag为1的
                            recordList.get(i).setSameDateCount(recordList.get(i).getSameDateCount() + entity.info.get(0).getSameDateCount());//求和

                            break;
                        }
                    }
                }
            }
            // adapter is created only on page 1, so it is null if no first page was received.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (entity.info.size() < Integer.parseInt("20")) {//加载到最后一条的时候
                listView.setPullLoadEnable(false);
            }
        }
    }
}
