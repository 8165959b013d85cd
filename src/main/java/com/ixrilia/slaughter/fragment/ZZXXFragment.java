/*
 * Shows sow head counts for the user's organizations under three tabs: a status summary list and
 * breed and dorm breakdowns in an expandable list. The status rows come from outside through
 * setPieEntities, while breed and dorm data are fetched through RequestSender on first use and
 * delivered back to onEntity, tagged with an interface type. onEntity groups response items by
 * organization id, sums counts per breed or dorm, may append a summary group, stores the result in
 * the matching entity and row lists, and rebuilds the expandable adapter with child rows from
 * buildGroups. Later tab clicks reuse those cached lists instead of requesting again.
 * setDisplayMode must run before bindViews for its value to change the initial layout and request.
 */
package com.ixrilia.slaughter.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BreedBaseFragment;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.bean.ZZXXEntity;
import com.ixrilia.slaughter.bean.ZZXXOtherType;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.GroupedListAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineCircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZZXXFragment  extends BreedBaseFragment implements EntityIndexCallback,MvpView {

    /**
     * Request tags passed to RequestSender and handed back to onEntity to pick the parsing branch;
     * also stored as groupKind in ExpandableOtherAdapter to decide whether a pie is drawn.
     */
    private static final int INTERFACETYPE_BREED = 713;
    private static final int INTERFACETYPE_DORM = 714;

    private XListView orgListView;
    /**
     * Rows of the status tab; OrgSummaryAdapter draws the pie only on the last row, from the last
     * element's info.
     */
    private List<PieListViewEntity> pieEntities=new ArrayList<>();
    private OrgSummaryAdapter orgAdapter;
    private TextView statusTab;
    private TextView typeTab;
    private TextView dormTab;

    private XExpandableListView expandableListView;
    /**
     * Stays null until the first dorm response arrives; TabClickListener treats null as "not yet
     * requested".
     */
    private List<PieListViewEntity> dormEntities;
    /**
     * Stays null until the first breed response arrives (or the displayMode 1 request returns),
     * which is how the breed tab decides whether to request.
     */
    private List<PieListViewEntity> breedEntities;
    private RequestSender dataRequest;

    /**
     * Group data for the expandable adapter, holding the same PieListViewEntity objects as
     * dormEntities but typed as Object for GroupedListAdapter.
     */
    private List<Object> dormRows=new ArrayList<>();
    private List<Object> breedRows=new ArrayList<>();

    //1：隐藏状态列表并直接加载品种数据
    private int displayMode =0;

    @Override
    protected int getLayoutId() {
        return R.layout.inflate_muzhu;
    }

    @Override
    protected void bindViews(View root) {
        orgListView = (XListView) root.findViewById(R.id.lv_org_number);
        // Both lists have paging and pull-to-refresh turned off, so all rows come from a single
        // response or a single setPieEntities call.
        orgListView.setPullLoadEnable(false);
        orgListView.setPullRefreshEnable(false);
        expandableListView = (XExpandableListView) root.findViewById(R.id.mine_lv_zzxx);
        // In mode 1 the status list and its header row are hidden and breed data is requested at
        // once, with type "0" rather than the "1" the breed tab sends.
        if(displayMode==1){
            orgListView.setVisibility(View.GONE);
            LinearLayout llTypeName = (LinearLayout) root.findViewById(R.id.ll_type_name);
            llTypeName.setVisibility(View.GONE);
            dataRequest=new RequestSender(getContext(),this);
            dataRequest.request("getSowPigCount_Breed",new ZZXXEntity(),buildParams("0",RequestUtils.session.getUsrinfo().getVindicator()),INTERFACETYPE_BREED);
        }
        expandableListView.setPullLoadEnable(false);
        expandableListView.setPullRefreshEnable(false);
        statusTab = (TextView) root.findViewById(R.id.tv_status);
        typeTab = (TextView) root.findViewById(R.id.tv_type);
        dormTab = (TextView) root.findViewById(R.id.tv_dorm);
        statusTab.setOnClickListener(new TabClickListener(statusTab));
        typeTab.setOnClickListener(new TabClickListener(typeTab));
        dormTab.setOnClickListener(new TabClickListener(dormTab));
        // The status tab starts highlighted, matching the status list being the visible one.
        setTabSelected(statusTab);
        setTabUnselected(typeTab);
        setTabUnselected(dormTab);

        //显示总数 显示饼装
        if(getContext()!=null){
                // Builds the adapter over whatever pieEntities holds at bind time, so a list set
                // before the views existed is still shown.
                orgAdapter = new OrgSummaryAdapter(getContext(), R.layout.item_muzhu_together, pieEntities);
                orgListView.setAdapter(orgAdapter);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }


    /**
     * 设置最末尾行的饼装
     * @param pieEntities
     */
    public void setPieEntities(List<PieListViewEntity> pieEntities){
        // The field is replaced, not copied into, so OrgSummaryAdapter's last-row check measures
        // the new list. The adapter is rebuilt only while a context is attached.
        this.pieEntities=pieEntities;
        if(getContext()!=null){
            orgAdapter = new OrgSummaryAdapter(getContext(), R.layout.item_muzhu_together, pieEntities);
            orgListView.setAdapter(orgAdapter);
        }
    }

    /**
     * z_org_id comes from the session user's vindicator; type picks the query variant: "0" in
     * display mode 1, "1" from the breed tab, "2" from the dorm tab.
     */
    private Map<String,String> buildParams(String type,String vindicator){
        Map<String, String> params = new HashMap<>();
        params.put("z_org_id", vindicator);
        params.put("type", type);
        return params;
    }

    @Override
    public void onEntity(BaseEntity baseEntity, int interfaceType) {
        // The cast assumes every response sent to this callback is a ZZXXEntity. zongJi collects
        // totals across all organizations, with the label as the name and the count kept as a
        // string in code.
        ZZXXEntity zzxxEntity= (ZZXXEntity) baseEntity;
        List<LabelItem> zongJi=new ArrayList<>();
        // Shown on every response, including one that arrives after the user has switched back to
        // the status tab.
        expandableListView.setVisibility(View.VISIBLE);

        switch (interfaceType){
            case INTERFACETYPE_BREED:
                int pigTotal=0;
                breedEntities=new ArrayList<>();
                PieListViewEntity.PieListViewItem pieItem;
                // Each item adds its count to pigTotal, then merges into the cross-organization
                // totals by breed name, then into its own organization's entity.
                for(ZZXXEntity.ZZXXItem item:zzxxEntity.info){
                    pigTotal +=item.getZ_count();
                    boolean hasBreedType=false;
                    for (LabelItem labelItem:zongJi){
                        if(labelItem.getLabel().equals(item.getZ_breed_nm())){
                            // Counts are stored as strings and re-parsed on every merge. Example:
                            // label "A" with code "5" and an item count of 3 becomes "8". A label
                            // is added only when absent, so at most one entry matches.
                            labelItem.setCode(String.valueOf(RequestUtils.parseIntSafe(labelItem.getCode())+item.getZ_count()));
                            hasBreedType=true;
                        }
                    }
                    if(!hasBreedType){
                        zongJi.add(new LabelItem(item.getZ_count()+"", item.getZ_breed_nm()));
                    }


                    boolean hasOrgId=false;
                    for(PieListViewEntity pieEntity:breedEntities){
                        // Organizations are matched by id. Only the first entity with that id is
                        // updated, because of the break below.
                        if(pieEntity.z_org_id.equals(item.getZ_org_id())){
                            hasOrgId=true;
                            pieEntity.total += item.getZ_count();
                            //需要查询是否有当前品种
                            boolean hasBreedInfo=false;//是否有该品种
                            for(PieListViewEntity.PieListViewItem check:pieEntity.info){//检查该品种是否有存在
                                if(item.getZ_breed_nm().equals(check.getType())){//有该品种
                                    check.setNumber(String.valueOf(RequestUtils.parseIntSafe(check.getNumber())+item.getZ_count()));//品种对应的头数增加
                                    hasBreedInfo=true;
                                    break;
                                }
                            }
                            if(!hasBreedInfo){//该品种没有存在
                                // A breed seen for the first time in this organization gets its
                                // count and a share of 0; shares are filled in only for the
                                // summary or single-organization case.
                                pieEntity.info.add(pieEntity.new PieListViewItem(item.getZ_breed_nm(),item.getZ_count()+"",0f));//该品种对应的头数
                            }

                            break;
                        }

                    }
                    // The first item for an organization creates its entity, seeded with that
                    // item's count and breed.
                    if(!hasOrgId){
                       PieListViewEntity pieEntity=new PieListViewEntity();
                        pieEntity.z_org_id=item.getZ_org_id();
                        pieEntity.z_org_nm=item.getZ_org_nm();
                        pieEntity.total = item.getZ_count();
                        pieEntity.info.add(pieEntity.new PieListViewItem(item.getZ_breed_nm(),item.getZ_count()+"",0f));
                        breedEntities.add(pieEntity);
                    }
                }
                //显示汇总

                if(breedEntities.size()>1){
                    PieListViewEntity summaryPie=new PieListViewEntity();
                    summaryPie.z_org_nm="汇总";
                    summaryPie.total = pigTotal;
                    for (LabelItem labelItem:zongJi){
                        pieItem=new PieListViewEntity().new PieListViewItem(labelItem.getLabel(),labelItem.getCode(), Float.parseFloat(labelItem.getCode())/pigTotal);
                        summaryPie.info.add(pieItem);
                    }
                    breedEntities.add(summaryPie);
                }else if(breedEntities.size()==1){
                    // With one organization its own items are swapped for the overall totals,
                    // which now also carry shares, so the last group can draw the pie.
                    PieListViewEntity onlyOne=breedEntities.get(0);
                    onlyOne.info.clear();
                    for (LabelItem labelItem:zongJi){
                        pieItem=onlyOne.new PieListViewItem(labelItem.getLabel(),labelItem.getCode(), Float.parseFloat(labelItem.getCode())/pigTotal);
                        onlyOne.info.add(pieItem);
                    }
                }
                // Cleared and refilled rather than replaced, so the same instance that bindGroup
                // reads for its last-position check is the one the adapter shows.
                breedRows.clear();
                breedRows.addAll(breedEntities);
                // buildGroups returns child rows in the same order as breedEntities, which matches
                // breedRows one group per index.
                expandableListView.setAdapter(new ExpandableOtherAdapter(R.layout.item_zzxx_other,breedRows,R.layout.item_zzxx_other_child,buildGroups(breedEntities),INTERFACETYPE_BREED));
                int groups=breedRows.size();
                // Expands every group, so the children show without the user tapping.
                for (int i = 0; i < groups; i++) {
                    expandableListView.expandGroup(i);
                }
                break;
            case INTERFACETYPE_DORM:
                dormEntities=new ArrayList<>();
                int dormTotal=0;
                // Works like the breed branch but keyed by dorm name, with dormTotal as the
                // running sum.
                for(ZZXXEntity.ZZXXItem item:zzxxEntity.info){
                    dormTotal +=item.getZ_count();
                    // Unlike the breed branch, entries are added once per item without merging by
                    // name.
                    zongJi.add(new LabelItem(item.getZ_count()+"", item.getZ_dorm_nm()));
                    boolean hasOrgId=false;
                    for(PieListViewEntity pieEntity:dormEntities){
                        if(pieEntity.z_org_id.equals(item.getZ_org_id())){
                            hasOrgId=true;
                            pieEntity.total += item.getZ_count();
                            //需要查询是否有当前栋舍
                            boolean hasBreedInfo=false;//是否有该栋舍
                            for(PieListViewEntity.PieListViewItem check:pieEntity.info){//检查该栋舍是否有存在
                                if(item.getZ_dorm_nm().equals(check.getType())){//有该栋舍
                                    check.setNumber(String.valueOf(RequestUtils.parseIntSafe(check.getNumber())+item.getZ_count()));//栋舍对应的头数增加
                                    hasBreedInfo=true;
                                    break;
                                }
                            }
                            if(!hasBreedInfo){//该栋舍没有存在
                                pieEntity.info.add(pieEntity.new PieListViewItem(item.getZ_dorm_nm(),item.getZ_count()+"",0f));//该栋舍对应的头数
                            }

                            break;
                        }

                    }
                    if(!hasOrgId){
                        PieListViewEntity pieEntity=new PieListViewEntity();
                        pieEntity.z_org_id=item.getZ_org_id();
                        pieEntity.z_org_nm=item.getZ_org_nm();
                        pieEntity.total = item.getZ_count();
                        pieEntity.info.add(pieEntity.new PieListViewItem(item.getZ_dorm_nm(),item.getZ_count()+"",0f));
                        dormEntities.add(pieEntity);
                    }
                }
                // The dorm summary group carries only the overall total. Its info stays empty, so
                // buildGroups gives it no child rows, and bindGroup never draws a pie for the dorm
                // kind.
                if(dormEntities.size()>1){
                    PieListViewEntity summaryPie=new PieListViewEntity();
                    summaryPie.z_org_nm="汇总";
                    summaryPie.total = dormTotal;
                    dormEntities.add(summaryPie);
                }
                dormRows.clear();
                dormRows.addAll(dormEntities);
                expandableListView.setAdapter(new ExpandableOtherAdapter(R.layout.item_zzxx_other,dormRows,R.layout.item_zzxx_other_child,buildGroups(dormEntities),INTERFACETYPE_DORM));
                int groupCount=dormRows.size();
                for (int i = 0; i < groupCount; i++) {
                    expandableListView.expandGroup(i);
                }
                break;
        }
    }

    /**
     * Only read in bindViews, so it has effect only when called before the views are bound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Fills one status row per organization, showing its name, its total, and five fixed count
     * columns matched by type label.
     */
    private class OrgSummaryAdapter extends CommonAdapter<PieListViewEntity> {
        public OrgSummaryAdapter(Context context, int layoutId, List<PieListViewEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, PieListViewEntity entity) {
            if(entity==null){
                return;
            }
            holder.setText(R.id.tv_org_nm, entity.z_org_nm);
            holder.setText(R.id.tv_org_total,"合计："+entity.total+"头");
            //设置选至空怀断乳哺乳怀孕后备
            holder.setText(R.id.tv_konghuai,"0");
            holder.setText(R.id.tv_duannai,"0");
            holder.setText(R.id.tv_buru,"0");
            holder.setText(R.id.tv_huaiyun,"0");
            holder.setText(R.id.tv_houbei,"0");


            // Columns start at "0" and are overwritten by items whose type matches one of five
            // labels. Items with any other type are not shown. The "在场" count goes into the
            // tv_duannai column.
            for(PieListViewEntity.PieListViewItem item:entity.info){
                if("空怀".equals(item.getType())){
                    holder.setText(R.id.tv_konghuai,item.getNumber());
                }else if("在场".equals(item.getType())){
                    holder.setText(R.id.tv_duannai,item.getNumber());
                }else if("哺乳".equals(item.getType())){
                    holder.setText(R.id.tv_buru,item.getNumber());
                }else if("怀孕".equals(item.getType())){
                    holder.setText(R.id.tv_huaiyun,item.getNumber());
                }else if("后备".equals(item.getType())){
                    holder.setText(R.id.tv_houbei,item.getNumber());
                }
            }
            // Only the last row shows the pie, built from the last entity's items through
            // setItemsExcludingLast. Every other row hides it explicitly, since row views are
            // reused.
            if(holder.getPosition()==pieEntities.size()-1){
               MineCircleView circleView = (MineCircleView) holder.getView(R.id.mine_circle_view);
               circleView.setVisibility(View.VISIBLE);
               //把最后一项的饼装数据设置过去
                circleView.setItemsExcludingLast(pieEntities.get(pieEntities.size()-1).info);
            }else {
                holder.getView(R.id.mine_circle_view).setVisibility(View.GONE);
            }
        }
    }



    /**
     * Each tab has its own instance holding its TextView, so the right tab is highlighted
     * whichever view the click reports.
     */
    private class TabClickListener implements View.OnClickListener{
        private TextView tabView;

        private TabClickListener(TextView tabView) {
            this.tabView = tabView;
        }

        @Override
        public void onClick(View view) {
            // All three tabs are reset first, so exactly one tab ends up highlighted.
            setTabUnselected(statusTab);
            setTabUnselected(typeTab);
            setTabUnselected(dormTab);
            setTabSelected(tabView);
            switch (view.getId()){
                case R.id.tv_status:
                    // The status tab only swaps visibility. Its data is whatever was last given to
                    // setPieEntities.
                    expandableListView.setVisibility(View.GONE);
                    orgListView.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_type:
                    orgListView.setVisibility(View.GONE);
                    // On the first click, the list stays hidden until onEntity shows it with the
                    // response. Later clicks rebuild the adapter from the cached rows instead of
                    // requesting again.
                    if(breedEntities==null){
                        dataRequest=new RequestSender(getContext(),ZZXXFragment.this);
                        dataRequest.request("getSowPigCount_Breed",new ZZXXEntity(),buildParams("1",RequestUtils.session.getUsrinfo().getVindicator()),INTERFACETYPE_BREED);
                    }else {
                        expandableListView.setVisibility(View.VISIBLE);
                        expandableListView.setAdapter(new ExpandableOtherAdapter(R.layout.item_zzxx_other,breedRows,R.layout.item_zzxx_other_child,buildGroups(breedEntities),INTERFACETYPE_BREED));
                        int groups=breedRows.size();
                        for (int i = 0; i < groups; i++) {
                            expandableListView.expandGroup(i);
                        }
                    }
                    break;
                case R.id.tv_dorm:
                    orgListView.setVisibility(View.GONE);
                    if(dormEntities==null){
                        dataRequest=new RequestSender(getContext(),ZZXXFragment.this);
                        // The dorm query uses the same service name as the breed query; only the
                        // type "2" and the INTERFACETYPE_DORM tag differ.
                        dataRequest.request("getSowPigCount_Breed",new ZZXXEntity(),buildParams("2",RequestUtils.session.getUsrinfo().getVindicator()),INTERFACETYPE_DORM);
                    }else {
                        expandableListView.setVisibility(View.VISIBLE);
                        expandableListView.setAdapter(new ExpandableOtherAdapter(R.layout.item_zzxx_other,dormRows,R.layout.item_zzxx_other_child,buildGroups(dormEntities),INTERFACETYPE_DORM));
                        int groups=dormRows.size();
                        for (int i = 0; i < groups; i++) {
                            expandableListView.expandGroup(i);
                        }
                    }
                    break;
            }
        }
    }

    private void setTabUnselected(TextView tabView) {
        // Relies on each tab's background being a GradientDrawable and on a context being
        // attached. The same tint is used for the selected fill and the unselected text, so
        // selection swaps fill and text colors.
        GradientDrawable drawable = (GradientDrawable) tabView.getBackground();
        drawable.setColor(Color.WHITE);
        tabView.setTextColor(getContext().getResources().getColor(R.color.breed_line_zzxx));
    }

    private void setTabSelected(TextView tabView) {
        GradientDrawable drawable = (GradientDrawable) tabView.getBackground();
        drawable.setColor(getContext().getResources().getColor(R.color.breed_line_zzxx));
        tabView.setTextColor(Color.WHITE);
    }

    /**
     * Renders organization groups and their paired child rows. groupKind records which response
     * built it, so only breed lists get the pie.
     */
    private class ExpandableOtherAdapter extends GroupedListAdapter{

        private int groupKind;

        public ExpandableOtherAdapter(int groupLayoutId, List<Object> groupDatas, int childLayoutId, List<List<Object>> childrenDatas,int kind) {
            super(ZZXXFragment.this.getContext(), groupLayoutId, groupDatas, childLayoutId, childrenDatas);
            this.groupKind=kind;
        }

        @Override
        public void bindGroup(ViewHolder holder, Object getGroupData, boolean isExpend) {
            if(getGroupData==null){
                return;
            }
            PieListViewEntity entity= (PieListViewEntity) getGroupData;
            holder.setText(R.id.tv_org_nm,entity.z_org_nm);
            holder.setText(R.id.tv_org_total,"总计："+entity.total+"头");
            // The pie appears only on the last breed group, which is the "汇总" group when there are
            // several organizations, or the single organization whose items were replaced by
            // totals with shares.
            if(groupKind==INTERFACETYPE_BREED&&breedRows.size()-1==holder.getPosition()) {
                MineCircleView circleView = (MineCircleView) holder.getView(R.id.mine_circle_view);
                circleView.setVisibility(View.VISIBLE);
                circleView.setItems(breedEntities.get(breedEntities.size()-1).info);
            }else {
                holder.getView(R.id.mine_circle_view).setVisibility(View.GONE);
            }
        }

        @Override
        public void bindChild(ViewHolder holder, Object getChildData) {
             if(getChildData==null){
                  return;
             }
            // Each child row shows up to two items. The second pair is hidden when its type is
            // empty, which happens for the odd last item from buildGroups.
            ZZXXOtherType item= (ZZXXOtherType) getChildData;
            holder.setText(R.id.tv_type_nm,item.getFirstType());
            holder.setText(R.id.tv_type_number,item.getFirstNumber());
            if(!TextUtils.isEmpty(item.getSecondType())){
                holder.getView(R.id.tv_type_nm1).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_type_number1).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_type_nm1,item.getSecondType());
                holder.setText(R.id.tv_type_number1,item.getSecongNumber());
            }else {
                holder.getView(R.id.tv_type_nm1).setVisibility(View.GONE);
                holder.getView(R.id.tv_type_number1).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Packs each entity's items two per child row. Example: five items give rows (0,1), (2,3), and
     * then (4) with an empty second type and number. An entity with no items gets an empty child
     * list.
     */
    private List<List<Object>> buildGroups(List<PieListViewEntity> pieList) {
        List<List<Object>> groups = new ArrayList<>();
        List<Object> rowObjects;
        List<PieListViewEntity.PieListViewItem> dataItems;

        for(PieListViewEntity entity:pieList){
            rowObjects = new ArrayList<>();
            dataItems = entity.info;
            int len = dataItems.size();

            for (int i = 0; i < len; i += 2) {
                if (i + 1 < len) {
                    String type1 = dataItems.get(i).getType();
                    String number1 = dataItems.get(i).getNumber();
                    String type2 = dataItems.get(i + 1).getType();
                    String number2 = dataItems.get(i + 1).getNumber();
                    rowObjects.add(new ZZXXOtherType(type1, number1, type2, number2));
                }
            }

            int intRemider=len % 2;
            if (intRemider != 0) {
                String type1 = dataItems.get(len -1).getType();
                String number1 = dataItems.get(len - 1).getNumber();
                String type2 = "";
                String number2 = "";
                rowObjects.add(new ZZXXOtherType(type1, number1, type2, number2));
            }
            groups.add(rowObjects);
        }
        return groups;
    }
}
