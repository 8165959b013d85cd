/*
 * Shows death records for one production position, 20 rows per page, with consecutive records of
 * the same death date folded under a head row that carries the date's total. initListeners picks
 * the row layout, search key, entry activity, scan slot and sequence from the position, 0, 1 or 2.
 * onEntity marks heads and sums counts. On page 1 it replaces the list and builds a new adapter.
 * On later pages it appends and carries a run that crosses the page break back to its earlier
 * head.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.SwRecordAdapter;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.SWRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class SWRecordSearchActivity extends SearchManagerActivity{

    private SwRecordAdapter adapter;
    private List<SWRecordEntity.SWRecordItem> records = new ArrayList<>();

    @Override
    public void initListeners() {
        super.initListeners();
        entity = new SWRecordEntity();
        submitInterface = "dieRecordRefer";
        // Position 0 searches by z_one_no, 1 by z_dorm_nm with a plain-text keyboard, and 2 by
        // z_batch_nm, each with its own layout, entry activity, scan slot and sequence.
        if(production.getPositon() == 0){//种猪列表
            position = R.layout.inflate_sw_record_zz;
            keyName = "z_one_no";
            targetClassName += "DeathZZNewRecordActivity";
            scanPosition = 1;
            sequence = 10;
        }else if(production.getPositon() == 1){
            position = R.layout.inflate_sw__record_fz;
            keyName = "z_dorm_nm";
            targetClassName += "DeathFZNewRecordActivity";
            scanPosition = 2;
            searchView.getEt_search().setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            sequence = 11;
        }else if(production.getPositon() == 2){
            position = R.layout.inflate_sw_record_pc;
            keyName = "z_batch_nm";
            targetClassName += "DeathPCNewRecordActivity";
            scanPosition = 3;
            sequence = 12;
        }
    }

    @Override
    public void onEntity(BaseEntity data, int requestCode) {
        SWRecordEntity swRecordEntity = (SWRecordEntity) data;
        int lastIndex = 0;
        for (int i = 0; i < swRecordEntity.info.size(); i++) {
            // keys holds the death dates that already have a head row; a new date makes this
            // record the head and starts its count.
            if(!keys.contains(swRecordEntity.info.get(i).getZ_die_date())){
                swRecordEntity.info.get(i).setFlag(1);
//                分情况计算每台次
                if(production.getPositon() != 0) {
                    if (TextUtils.isEmpty(swRecordEntity.info.get(i).getZ_number())) {
                        swRecordEntity.info.get(i).setSameDateCount(0);
                    } else {
                        swRecordEntity.info.get(i).setSameDateCount(Integer.parseInt(swRecordEntity.info.get(i).getZ_number()));
                    }
                }else if(production.getPositon() == 0){
                    swRecordEntity.info.get(i).setSameDateCount(1);
                }
                keys.add(swRecordEntity.info.get(i).getZ_die_date());
                lastIndex = i;
            }else{//如果存在相同的日期
//                分情况计算每台次
                if(production.getPositon() != 0) {
                    // A follower adds to the head at lastIndex, e.g. a head of 3 with followers of
                    // 2 and 4 gives a total of 9, and an empty z_number adds nothing.
                    if (!TextUtils.isEmpty(swRecordEntity.info.get(i).getZ_number())) {
                        SWRecordEntity.SWRecordItem lastItem = swRecordEntity.info.get(lastIndex);
                        int count = swRecordEntity.info.get(lastIndex).getSameDateCount();
                        lastItem.setSameDateCount(count + Integer.parseInt(swRecordEntity.info.get(i).getZ_number()));
                    }
                }else if(production.getPositon() == 0){
                    swRecordEntity.info.get(lastIndex).setSameDateCount(swRecordEntity.info.get(lastIndex).getSameDateCount() + 1);
                }
            }
            // Every record stores its head's index within this reply, not within records.
            swRecordEntity.info.get(i).setSameDateFalg(lastIndex);
        }

        // The first page replaces the list and builds a new adapter. Fewer than 20 rows means no
        // further page.
        if(pageIndex == 1){
            records = swRecordEntity.info;
            adapter = new SwRecordAdapter(this,android.R.layout.simple_list_item_1,position,records,production.getPositon());
            listView.setAdapter(adapter);
//            如果返回的items的数量未达到请求数去掉上拉加载更多
            if(swRecordEntity.info.size() < 20){
                listView.setPullLoadEnable(false);
            }
        }else{
            records.addAll(swRecordEntity.info);
            // If the page opens with a date that was already headed on an earlier page, its first
            // record has no flag and, since lastIndex is still 0, it has gathered that run's count
            // on this page; that count is added to the nearest earlier head.
            if(swRecordEntity.info.size() > 0 && swRecordEntity.info.get(0).getFlag() != 1){
                // The scan starts at the last row before this page, e.g. 20 old rows plus 20 new
                // make 40 and the scan starts at 19.
                for (int i = records.size() - swRecordEntity.info.size() - 1; i > -1; i--) {
                    if(records.get(i).getFlag() == 1){
                        SWRecordEntity.SWRecordItem lastItem = records.get(i);
                        int count = records.get(i).getSameDateCount();
                        lastItem.setSameDateCount(count + swRecordEntity.info.get(0).getSameDateCount());
                        break;
                    }
                }
            }

            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            if(swRecordEntity.info.size() < Integer.parseInt("20")){
                listView.setPullLoadEnable(false);
            }
        }
    }
}
