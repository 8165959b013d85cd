/*
 * Configures a shared search-list screen for one of three record kinds, chosen by
 * production.getPositon(), then groups each returned page of records by transfer date. For each
 * kind, initListeners picks the row layout, search key, target form, scan position, submit
 * interface and sequence. onEntity marks the first row of each date as a header that holds a group
 * total. Kind 0 counts rows, while kinds 1 and 2 add up z_number. Paging state lives in the
 * inherited keys set and pageIndex, and later pages carry a group total back onto the header row
 * on an earlier page.
 */
package com.ixrilia.slaughter.activity;

import android.text.TextUtils;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.ProductionManagerAdapter;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ProductionManagerEntity;

import java.util.ArrayList;
import java.util.List;

public class ZZSearchManagerActivity extends SearchManagerActivity{
    private ProductionManagerAdapter adapter;
    /**
     * Holds all rows loaded so far. Page 1 replaces it and later pages append to it.
     */
    private List<ProductionManagerEntity.ProductionManagerItem> itemList=new ArrayList<>();
    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        entity = new ProductionManagerEntity();
        if (production.getPositon() == 0) {
            position = R.layout.inflate_zz_search;
            keyName = "z_one_no";
            // Appended to the inherited targetClassName, so the value depends on the prefix it
            // already holds.
            targetClassName += "ZZNewRecordActivity";
            scanPosition = 1;
            submitInterface="referBoarGroup";
            sequence=5;

        }else if (production.getPositon() == 1) {
            position = R.layout.inflate_production_date;
            keyName = "z_dorm_nm";
            targetClassName += "FZNewRecordActivity";
            scanPosition = 2;
            // Dorm names are searched as free text, so the search field is switched to text input.
            searchView.getEt_search().setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            submitInterface="referFatGroup";
            sequence=6;
        } else if (production.getPositon() == 2) {
            position = R.layout.inflate_transfer_pc;
            keyName = "z_batch_nm";
            targetClassName += "PCNewRecordActivity";
            scanPosition = 3;
            submitInterface="referBatchGroup";
            sequence=6;
        }

    }

    @Override
    public void onEntity(BaseEntity entity, int requestCode) {
        // Index, within this page, of the header row of the current date group.
        int head = 0;
        ProductionManagerEntity productionEntity=(ProductionManagerEntity)entity;
        for (int i=0;i<productionEntity.info.size();i++) {
            // keys is not cleared here, so a date already seen on an earlier page does not start a
            // new header.
            if (!keys.contains(productionEntity.info.get(i).getZ_zq_date())) {
                productionEntity.info.get(i).setFlag(1);
                // Kinds 1 and 2 start the total from the row's z_number, with an empty value
                // counted as 0. Kind 0 starts at 1 row. Example: dated rows D(5), D(3), E(empty)
                // give header D a total of 5+3=8 and header E a total of 0.
                if(production.getPositon()==0){}else{
                    if(TextUtils.isEmpty(productionEntity.info.get(i).getZ_number())){
                        productionEntity.info.get(i).setSameDateCount(0);
                    }else{
                        productionEntity.info.get(i).setSameDateCount( Integer.parseInt(productionEntity.info.get(i).getZ_number()));
                    }
                }
                if (production.getPositon()==0){
                    productionEntity.info.get(i).setSameDateCount(1);
                }
                keys.add(productionEntity.info.get(i).getZ_zq_date());
                head = i;
            } else {
                if(production.getPositon()==0){
                    productionEntity.info.get(head).setSameDateCount(productionEntity.info.get(head).getSameDateCount() + 1);
                }else{
                   if(!TextUtils.isEmpty(productionEntity.info.get(i).getZ_number())){
                    productionEntity.info.get(head).setSameDateCount(productionEntity.info.get(head).getSameDateCount() + Integer.parseInt(productionEntity.info.get(i).getZ_number()));
                }
                }
            }
            productionEntity.info.get(i).setSameDateFalg(head);
        }
        // The first page replaces the list and adapter. Fewer than 20 rows means there is nothing
        // more to load.
        if (pageIndex == 1) {
            itemList = productionEntity.info;
            adapter = new ProductionManagerAdapter(ZZSearchManagerActivity.this, android.R.layout.simple_list_item_1, position, itemList,production.getPositon());
            listView.setAdapter(adapter);
                if(productionEntity.info.size()< 20) {
                    listView.setPullLoadEnable(false);
                }
        } else {
            itemList.addAll(productionEntity.info);
            // When a later page opens with a date continued from earlier pages, head is 0 there,
            // so that page's first row gathers the run's total. The loop starts at the last
            // previously loaded row and adds that total to the nearest earlier header.
            if (productionEntity.info.size() > 0 && productionEntity.info.get(0).getFlag() != 1) {
                for (int i = itemList.size() - productionEntity.info.size() - 1; i > -1; i--) {
                    if (itemList.get(i).getFlag() == 1) {
                        itemList.get(i).setSameDateCount(itemList.get(i).getSameDateCount() +productionEntity.info.get(0).getSameDateCount());
                        break;
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (productionEntity.info.size() < Integer.parseInt("20")) {
                listView.setPullLoadEnable(false);
            }
        }
    }
}
