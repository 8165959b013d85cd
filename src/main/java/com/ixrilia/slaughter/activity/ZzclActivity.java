/*
 * Builds a stock preview for the current month: meat-pig counts per org or dorm in one list and
 * sow counts in another. initData sends three requests through RequestSender, each with a tag that
 * onEntity uses to route the reply. Tag 1 fills rzclList via fillPigCounts, and tags 3 and 4 store
 * the two sow lists, which buildRzclList merges once both have arrived. Tags from 10 up are
 * per-org drill-downs requested from onItemClick and kept in groupedRzclList. Both builders put a
 * 小计 row first and write a total into a header TextView.
 */
package com.ixrilia.slaughter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.RzclAdapter;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.RZCLItemEntity;
import com.ixrilia.slaughter.bean.RzclEntity;
import com.ixrilia.slaughter.bean.ZZXXEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.util.DateUtils;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.widget.ListViewForScrollView;
import com.ixrilia.slaughter.zhy.view.PigCountAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 存栏预览表
 */
public class ZzclActivity extends BaseToolbarActivity implements RzclAdapter.OnRzclItemClickListener,
        EntityIndexCallback {
    private TextView tvFzTotal, tvMzTotal;

    /**
     * True when the user's vindicator_nm string has a single comma-separated entry; fillPigCounts
     * then keeps one row per source row instead of merging by org.
     */
    boolean isSingleOrg = false;
    private ListViewForScrollView lvRzclInfo, lvMzInfo;
    /**
     * Main list with the 小计 row at index 0; its positions also index groupedRzclList.
     */
    private List<RZCLItemEntity> rzclList = new ArrayList<>();
    /**
     * One list per rzclList row, created empty when the main reply arrives and filled by that
     * row's drill-down reply; an empty list means the row has not been loaded yet.
     */
    private List<List<RZCLItemEntity>> groupedRzclList = new ArrayList<>();
    /**
     * Sow rows for type "0"; buildRzclList adds their counts into z_rz, and the type "1" list
     * below into z_byz.
     */
    private List<ZZXXEntity.ZZXXItem> sowTypeZeroList = new ArrayList<>();
    private List<ZZXXEntity.ZZXXItem> sowTypeOneList = new ArrayList<>();
    private RzclAdapter adapterRzcl, adapterMz;
    /**
     * Rows left in the last list fillPigCounts summed, not counting the 小计 row it adds.
     */
    private int itemCount;
    private TextView tvName;

    private String endDate;
    private String startDate;
    private RequestSender presenter = new RequestSender(this, this);
    /**
     * Row index and org name for the drill-down reply being handled, taken from its tag.
     */
    private int selectedIndex;
    private String selectedOrgNm;
    /**
     * Number of sow replies received; the sow list is built once it reaches 2.
     */
    private int loadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.rzcl);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        UiUtils.hideKeyboard(findViewById(R.id.layout_top), this);
        lvRzclInfo = (ListViewForScrollView) findViewById(R.id.lv_rzcl_info);
        lvMzInfo = (ListViewForScrollView) findViewById(R.id.lv_mz_info);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvFzTotal = (TextView) findViewById(R.id.tv_fz_total);
        tvMzTotal = (TextView) findViewById(R.id.tv_mz_total);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {


    }

    @Override
    public void initData() {
        this.setTitle("存栏预览表");
        final Date date = new Date(System.currentTimeMillis());

        // The range runs from the first day of the current month to today, both as yyyy-MM-dd; on
        // the 15th of a month, for example, it is that month's 01 to 15.
        endDate = DateUtils.formatDate("yyyy-MM-dd", date);

        startDate = DateUtils.formatDate("yyyy-MM", date) + "-01";

        Map<String, String> params = new HashMap<>();
        params.clear();
        params.put("dt_start", startDate);
        params.put("dt_end", endDate);
        // The whole vindicator string, commas included, is sent as z_org_id for the main and both
        // sow requests.
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getVindicator());

        // One name means a single org, labelled 舍栏 with rows per source row; more than one labels
        // the column 猪场 with rows merged per org.
        if (RequestUtils.session.getUsrinfo().getVindicator_nm().split(",") != null && 1 == RequestUtils.session.getUsrinfo().getVindicator_nm().split(",").length) {
            tvName.setText("舍栏");
            isSingleOrg = true;
        } else if (RequestUtils.session.getUsrinfo().getVindicator_nm().split(",") != null && 1 < RequestUtils.session.getUsrinfo().getVindicator_nm().split(",").length) {
            tvName.setText("猪场");
            isSingleOrg = false;
        }

        // Tags route replies in onEntity: 1 is the main list, 3 and 4 are the sow counts for type
        // "0" and "1", and 10 plus a row's position is that row's per-org drill-down.
        presenter.request("meatPigCount", new RzclEntity(), params, 1);

        presenter.request("getSowPigCount_Breed", new ZZXXEntity(), buildQueryParams("0", RequestUtils.session.getUsrinfo().getVindicator()), 3);

        presenter.request("getSowPigCount_Breed", new ZZXXEntity(), buildQueryParams("1", RequestUtils.session.getUsrinfo().getVindicator()), 4);
    }

    /**
     * Parameters for one sow-count request: the org id string and the sow type.
     */
    private Map<String, String> buildQueryParams(String type, String z_org_id) {
        Map<String, String> params = new HashMap<>();
        params.put("z_org_id", z_org_id);
        params.put("type", type);
        return params;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(int position, String z_org_id, String z_org_nm) {//组员选中回调
        // Drill-down acts only when the user has more than one org name; position indexes rzclList
        // and groupedRzclList, whose index 0 is the 小计 row.
        if (RequestUtils.session.getUsrinfo().getVindicator_nm().split(",") == null || 1 != RequestUtils.session.getUsrinfo().getVindicator_nm().split(",").length) {
            if (groupedRzclList.get(position).size() != 0) {
                // A row already loaded is shown from groupedRzclList without another request.
                new PigCountAdapter(ZzclActivity.this, lvRzclInfo, groupedRzclList.get(position));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("dt_start", startDate);
                params.put("dt_end", endDate);
                params.put("z_org_id", z_org_id);
                // Tag 10 + position carries the row back to onEntity; tapping position 2, for
                // example, sends tag 12.
                presenter.request("meatPigCount", new RzclEntity(), params, 10 + position);
            }
        }
    }

    @Override
    public void onEntity(BaseEntity entity, int tag) {
        // A drill-down reply's tag is 10 plus the tapped row's position, so it is filed under that
        // row and name even when another row was tapped before it came.
        if (tag >= 10) {
            selectedIndex = tag - 10;
            selectedOrgNm = rzclList.get(selectedIndex).getZ_org_nm();
            // Drill-down replies then take the case 2 path.
            tag = 2;
        }
        switch (tag) {
            case 1:
                RzclEntity rzclEntity = (RzclEntity) entity;
                // fillPigCounts appends to rzclList and puts 小计 at index 0, so groupedRzclList
                // gets one empty slot for every row, the 小计 row included.
                fillPigCounts(rzclEntity.info, rzclList, isSingleOrg);
                for (int i = 0; i < rzclList.size(); i++) {
                    groupedRzclList.add(new ArrayList<RZCLItemEntity>());
                }
                if (rzclList.size()>0) {
                    adapterRzcl = new RzclAdapter(ZzclActivity.this, rzclList, ZzclActivity.this, isSingleOrg);
                    lvRzclInfo.setAdapter(adapterRzcl);
                }
                break;
            case 2:
                // A second reply for the same row (tapped again before the first came) replaces
                // the rows rather than adding to them.
                groupedRzclList.get(selectedIndex).clear();
                // Drill-down rows are built one per source row and then all renamed to the tapped
                // org's name, the 小计 row included; this call also overwrites tvFzTotal with that
                // org's total.
                fillPigCounts(((RzclEntity) entity).info, groupedRzclList.get(selectedIndex), true);
                for (RZCLItemEntity item : groupedRzclList.get(selectedIndex)) {
                    item.setZ_org_nm(selectedOrgNm);
                }
                new PigCountAdapter(ZzclActivity.this, lvRzclInfo, groupedRzclList.get(selectedIndex));
                break;
            case 3:
                loadedCount += 1;
                // Each sow reply replaces its list rather than adding to it.
                sowTypeZeroList = ((ZZXXEntity) entity).info;
                break;
            case 4:
                loadedCount += 1;
                sowTypeOneList = ((ZZXXEntity) entity).info;
                break;
        }
        // This runs after every reply, so once both sow replies are in, each later main or
        // drill-down reply also rebuilds the sow list and tvMzTotal.
        if (loadedCount == 2) {
            adapterMz = new RzclAdapter(ZzclActivity.this, buildRzclList(), 1);
            lvMzInfo.setAdapter(adapterMz);
        }
    }

    /**
     * Merges both sow lists by z_org_id: type "0" counts add into z_rz, type "1" counts into
     * z_byz, z_zj is their sum, and a 小计 row with the column totals goes first. For example, type
     * 0 [A 5, A 3] and type 1 [A 2, B 4] give A 8/2/10, B 0/4/4 and 小计 8/6/14, shown as "14头".
     */
    private List<RZCLItemEntity> buildRzclList() {
        List<RZCLItemEntity> newRzclList = new ArrayList<>();
        for (ZZXXEntity.ZZXXItem item : sowTypeZeroList) {
            boolean found = false;
            for (RZCLItemEntity entity : newRzclList) {
                if (entity.getZ_org_id().equals(item.getZ_org_id())) {
                    found = true;
                    entity.z_rz += item.getZ_count();
                    break;
                }
            }
            if (!found) {
                RZCLItemEntity entity = new RZCLItemEntity(item.getZ_org_id(), item.getZ_org_nm(), item
                        .getZ_dorm_nm());
                entity.z_rz = item.getZ_count();
                newRzclList.add(entity);
            }
        }

        for (ZZXXEntity.ZZXXItem item : sowTypeOneList) {
            boolean found = false;
            for (RZCLItemEntity entity : newRzclList) {
                if (entity.getZ_org_id().equals(item.getZ_org_id())) {
                    found = true;
                    entity.z_byz += item.getZ_count();
                    break;
                }
            }
            if (!found) {
                RZCLItemEntity entity = new RZCLItemEntity(item.getZ_org_id(), item.getZ_org_nm(), item
                        .getZ_dorm_nm());
                entity.z_byz = item.getZ_count();
                newRzclList.add(entity);
            }
        }

        int total1 = 0, total2 = 0;

        for (RZCLItemEntity entity : newRzclList) {
            entity.z_zj = entity.z_rz + entity.z_byz;
            total1 += entity.z_rz;
            total2 += entity.z_byz;
        }

        RZCLItemEntity entity = new RZCLItemEntity("", "小计", "小计");
        entity.z_rz = total1;
        entity.z_byz = total2;
        entity.z_zj = total1 + total2;
        tvMzTotal.setText(String.valueOf((total2 + total1)) + "头");
        newRzclList.add(0, entity);
        return newRzclList;
    }

    /**
     * Adds oldList's counts into newList by pig type name: 乳猪 to z_rz, 保育猪 to z_byz, 育肥猪 to z_yfz
     * and 后备猪 to z_hbz, while other types add nothing. Rows with all four counts at zero are then
     * removed, each remaining row's z_zj is set to its sum, and a 小计 row of column sums is
     * inserted at index 0 with its z_zj shown in tvFzTotal.
     */
    private void fillPigCounts(List<RZCLItemEntity> oldList, List<RZCLItemEntity> newList, boolean isSingleOrg) {
        // Index in newList that the current item's counts go to.
        int position = 0;
        for (RZCLItemEntity item : oldList) {
            // In merged mode the org's existing row is searched for; if there is none, one is
            // appended, and position, having counted every row, already points at it. For example,
            // with newList [A, B], an item for C leaves position at 2, the new C row.
            if (!isSingleOrg) {
                boolean ensure = false;
                position = 0;
                for (RZCLItemEntity entity : newList) {
                    if (entity.getZ_org_id().equals(item.getZ_org_id())) {
                        ensure = true;
                        break;
                    }
                    position++;
                }
                if (!ensure) {
                    newList.add(new RZCLItemEntity(item.getZ_org_id(), item.getZ_org_nm(), item.getZ_dorm_nm()));
                }
            } else {
                // In per-row mode every item gets its own row and position steps by one after each
                // item, so this relies on newList being empty on entry; case 2 clears it first and
                // rzclList starts empty.
                newList.add(new RZCLItemEntity(item.getZ_org_id(), item.getZ_org_nm(), item.getZ_dorm_nm()));
            }
            if ("乳猪".equals(item.z_pig_type_nm)) {
                newList.get(position).z_rz += item.z_qm_zz;
            } else if ("保育猪".equals(item.z_pig_type_nm)) {
                newList.get(position).z_byz += item.z_qm_zz;
            } else if ("育肥猪".equals(item.z_pig_type_nm)) {
                newList.get(position).z_yfz += item.z_qm_zz;
            } else if ("后备猪".equals(item.z_pig_type_nm)) {
                newList.get(position).z_hbz += item.z_qm_zz;
            }
            if (isSingleOrg) {
                position++;
            }
        }
        // Rows with no counts in the four known types are dropped, such as an org whose only rows
        // were of some other pig type.
        for (Iterator<RZCLItemEntity> iterator = newList.iterator(); iterator.hasNext(); ) {
            RZCLItemEntity entity = iterator.next();
            if (entity.z_rz == 0 && entity.z_byz == 0 && entity.z_yfz == 0 && entity.z_hbz == 0) {
                iterator.remove();
            }
        }
        // For example, rows A (z_rz 5, z_yfz 7) and B (z_byz 3) get z_zj 12 and 3, and the 小计 row
        // gets z_zj 15, shown as "15头".
        RZCLItemEntity entity = new RZCLItemEntity("", "小计", "小计");
        itemCount = newList.size();
        for (int i = 0; i < itemCount; i++) {
            RZCLItemEntity item = newList.get(i);
            item.z_zj = item.z_byz + item.z_rz + item.z_yfz + item.z_hbz;
            entity.z_rz += item.z_rz;
            entity.z_yfz += item.z_yfz;
            entity.z_byz += item.z_byz;
            entity.z_hbz += item.z_hbz;
            entity.z_zj += item.z_zj;
        }
        tvFzTotal.setText(String.valueOf(entity.z_zj) + "头");
        newList.add(0, entity);
    }
}
