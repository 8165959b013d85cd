/*
 * Configures a record search list for one of three production positions and merges each page of
 * server records into one list grouped by z_die_date. initListeners uses production.getPositon()
 * to pick the row layout, key field, target activity suffix, scan position, sequence and submit
 * interface. onEntity marks the first row of each date as a group head. For position 0 the head's
 * sameDateCount counts that date's rows; for positions 1 and 2 it sums their z_number values. The
 * inherited keys collection keeps seen dates across pages, so a date that runs onto the next page
 * adds to the head on the earlier page.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.TTRecordAdapter;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.TTRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class TTRecordSearchActivity extends SearchManagerActivity {
    /**
     * Backing list for the adapter: on page 1 it becomes the response's own list, and later pages
     * are appended to it.
     */
    private List<TTRecordEntity.TTRecordItem> recordItems=new ArrayList<>();
    private TTRecordAdapter adapter;

    @Override
    public void initListeners() {
        super.initListeners();
        entity = new TTRecordEntity();
        // Settings are chosen by position; a position outside 0 to 2 leaves the inherited values
        // as they are.
        if (production.getPositon() == 0) {
            position = R.layout.inflate_tt_record_zz;
            keyName = "z_one_no";
            // Appended with +=, so the inherited value is the prefix of the class name that gets
            // opened.
            targetClassName += "TTZZNewRecordActivity";
            scanPosition = 1;
            sequence = 7;
            submitInterface = "referBoarElimi";
        } else if (production.getPositon() == 1) {
            position = R.layout.inflate_tt__record_fzpc;
            keyName = "z_dorm_nm";
            targetClassName += "TTFZNewRecordActivity";
            scanPosition = 2;
            // Only position 1 (dorm names) calls searchView.setDormMode().
            searchView.setDormMode();
            sequence = 8;
            submitInterface = "referFatElimi";
        } else if (production.getPositon() == 2) {
            position = R.layout.inflate_tt_record_pc;
            keyName = "z_batch_nm";
            targetClassName += "TTPCNewRecordActivity";
            scanPosition = 3;
            sequence = 9;
            submitInterface = "referBatchElimi";
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        super.onEntity(entity, requestCode);
        TTRecordEntity e = (TTRecordEntity) entity;
        // Page-local index of the head row of the date group being read. It stays 0 until a new
        // date appears, so leading rows of a date carried over from an earlier page accumulate on
        // row 0.
        int daySameIndex = 0;
        // 在遍历主列表的过程中区分开主列表和次列表，每次进入判断有无此日期，有则同天数+，无则不加。记录最初的日期ID
        for (int i = 0; i < e.info.size(); i++) {
            if (!keys.contains(e.info.get(i).getZ_die_date())) {
                e.info.get(i).setFlag(1);
                if (production.getPositon() != 0) {
                    if (TextUtils.isEmpty(e.info.get(i).getZ_number())) {
                        e.info.get(i).setSameDateCount(0);
                    } else {
                        e.info.get(i).setSameDateCount(Integer.parseInt(e.info.get(i).getZ_number()));
                    }
                } else if (production.getPositon() == 0) {
                    e.info.get(i).setSameDateCount(1);
                }
                keys.add(e.info.get(i).getZ_die_date());
                daySameIndex = i;
            } else {
                if (production.getPositon() != 0) {
                    if (!TextUtils.isEmpty(e.info.get(i).getZ_number())) {
                        e.info.get(daySameIndex).setSameDateCount(e.info.get(daySameIndex).getSameDateCount() + Integer.parseInt(e.info.get(i).getZ_number()));
                    }
                } else if (production.getPositon() == 0) {
                    e.info.get(daySameIndex).setSameDateCount(e.info.get(daySameIndex).getSameDateCount() + 1);
                }
            }
            // Each row records its head's index within this page; for example, dates A,A,B give
            // 0,0,2.
            e.info.get(i).setSameDateFalg(daySameIndex);
        }
        if (pageIndex == 1) {
            recordItems = e.info;
            adapter = new TTRecordAdapter(this, android.R.layout.simple_list_item_1, position, recordItems,production.getPositon());
            listView.setAdapter(adapter);
            // Load-more turns off when any page has fewer than 20 rows.
            if (e.info.size() < 20) {
                listView.setPullLoadEnable(false);
            }
        } else {
            recordItems.addAll(e.info);
            // Example for position 0: page 1 ends with a head for date B, and page 2 starts B,B.
            // Row 0 of page 2 collects one per B row in that run. The backward scan from the last
            // earlier row then finds the B head and adds that total to it.
            if (e.info.size() > 0 && e.info.get(0).getFlag() != 1) {
                // Starts at the last row that was in the list before this page was appended.
                for (int i = recordItems.size() - e.info.size() - 1; i > -1; i--) {
                    if (recordItems.get(i).getFlag() == 1) {
                        recordItems.get(i).setSameDateCount(recordItems.get(i).getSameDateCount() + e.info.get(0).getSameDateCount());
                        break;
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (e.info.size() < Integer.parseInt("20")) {
                listView.setPullLoadEnable(false);
            }
        }
    }

}
