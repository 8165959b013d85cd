/*
 * Lists server records (dorm, vaccine, pig type) in an expandable list grouped by date, with a
 * pinned header that mirrors the first visible group. The user who made a record can submit,
 * recall, edit or delete it from its row. The inherited production position (0, 1 or 2) chooses
 * the row layout, the edit screen, the request "type" and which id field is sent. bindEntries
 * merges each page of results into the parallel lists groups and childItems. Row buttons save
 * their group and child index in selectedGroup and selectedChild before sending a request tagged
 * 2, 3 or 4, and onEntity uses those indexes to update the same row when the matching response
 * arrives.
 */
package com.ixrilia.slaughter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.MYSearchEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.ProduceGroup;
import com.ixrilia.slaughter.listview.PinnedHeaderExpandableListView;
import com.ixrilia.slaughter.listview.adapter.GroupedListAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pinned-header listener for its own list and as the view that receives request
 * results through onEntity.
 */
public class MYSearchActivity extends ExpandSearchManagerActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener,MvpView {
   
    /**
     * Built in bindEntries on page 1 or when still null; later pages only notify it. It stays null
     * until the first result arrives, which updatePinnedHeader checks for.
     */
    private GroupedListAdapter groupAdapter;
    /**
     * Indexes of the row whose button was pressed last, as they stood at the click; onEntity
     * applies each response to that row.
     */
    private int selectedGroup,selectedChild;
    /**
     * Set to 17 for positions 0 and 1 and to 18 for position 2 in initListeners.
     */
    private int pageType;
    @Override
    public void initPresenter() {
        super.initPresenter();

    }

    @Override
    public void initListeners() {

        super.initListeners();
        // Default row layout; position 1 replaces it with its own layout below.
        selectedIndex=R.layout.item_immune_record;
        requestEntity=new MYSearchEntity();
        submitInterface = "referEpidemic";
        // Each branch appends its edit screen's class name to the inherited prefix in
        // targetClassName; positions 0 and 2 also put the search view in dorm mode. A position
        // outside 0 to 2 leaves these values as inherited.
        if(productionManager.getPositon()==0){
            targetClassName += "MYPMNewActivity";
            searchView.setDormMode();
            pageType=17;
        }else if(productionManager.getPositon()==1){
            targetClassName += "MYZZNewActivity";
            selectedIndex=R.layout.item_immune_zz_record;
            pageType=17;
        }else if(productionManager.getPositon()==2){
            targetClassName += "MYFZNewActivity";
            searchView.setDormMode();
            pageType=18;
        }
    }


    @Override
    protected void fillRequestParams() {
        super.fillRequestParams();
        // The server type is the position plus one, e.g. position 2 sends "3".
        requestParams.put("type",String.valueOf(productionManager.getPositon()+1));
    }

    @Override
    public void onEntity(BaseEntity entity,int operation) {

        // Operation codes match the tags passed to requestHelper.request: 1 is the list query, 2
        // submit, 3 recall and 4 delete.
        switch (operation){
            case 1:
                bindEntries(entity);
                break;
            case 2:
                // Finds the bound row by the "group_child" key stored in bindChild; if that row
                // was never bound, the holder is null and setButtonVisibility does nothing. Mark
                // "9" is the submitted state that bindChild checks when the row is rebound.
                setButtonVisibility(itemAdapters.get(selectedGroup+"_"+ selectedChild),2);
                ((MYSearchEntity.MYSearchItem)childItems.get(selectedGroup).get(selectedChild)).setAudit_mark("9");
                break;
            case 3:
                // Reverses a submit: mark "0" brings back the submit, edit and delete buttons.
                setButtonVisibility(itemAdapters.get(selectedGroup+"_"+ selectedChild),3);
                ((MYSearchEntity.MYSearchItem)childItems.get(selectedGroup).get(selectedChild)).setAudit_mark("0");
                break;
            case 4:
                // The child is removed before its group so the two parallel lists stay aligned at
                // selectedGroup. Example: deleting the only row of group 1 drops childItems[1] and
                // groups[1] together, and every later group shifts down by one.
                childItems.get(selectedGroup).remove(selectedChild);
                ((ProduceGroup)groups.get(selectedGroup)).setNum(((ProduceGroup)groups.get(selectedGroup)).getNum()-1);
                if(childItems.get(selectedGroup).size()==0){
                    childItems.remove(selectedGroup);
                    groups.remove(selectedGroup);
                }
                groupAdapter.notifyDataSetChanged();
                // With no groups left there is nothing to pin, so the header listener is detached,
                // just as bindEntries does for an empty first page.
                if(groups.size()==0){
                    listView.setOnHeaderUpdateListener(null);
                }
                break;
        }
    }

    /**
     * groups[j] holds a date and its row count, and childItems[j] holds the rows for that same
     * date; every insert and removal keeps both lists at the same index.
     */
    private void bindEntries(BaseEntity entity) {
        MYSearchEntity result= (MYSearchEntity) entity;
        boolean isHave=false;
        // Items are matched to groups by exact equality of their date strings, so groups keep the
        // order in which their dates first arrive.
        for (int i=0;i<result.info.size();i++){
            int j;
            // When no group matches, the loop ends with j equal to groups.size(), so the new group
            // and its child list are appended at the end. Example: with groups [D1], an item dated
            // D2 leaves j = 1 and adds D2 with a count of 1.
            for(j=0;j<groups.size();j++){
                if(((ProduceGroup)groups.get(j)).getDate().equals(result.info.get(i).getZ_fy_date())){
                    isHave=true;
                    break;
                }
            }
            if(!isHave){
                ProduceGroup group= new ProduceGroup(result.info.get(i).getZ_fy_date(),1);
                groups.add(j,group);
                List<Object> childList=new ArrayList<>();
                childList.add(result.info.get(i));
                childItems.add(j,childList);
            }else{
                ((ProduceGroup)groups.get(j)).setNum(((ProduceGroup)groups.get(j)).getNum()+1);
                childItems.get(j).add(result.info.get(i));
                isHave=false;
            }
        }
        // A page with fewer than 20 entries is treated as the last one, and pull-to-load is turned
        // off.
        if(result.info.size()<20){
            listView.setPullLoadEnable(false);
        }
        // On page 1, or before any adapter exists, a new adapter is attached over the same lists;
        // later pages only notify the existing adapter.
        if(page==1 || groupAdapter==null){
            groupAdapter=new ExpandListAdapter(this, R.layout.breed_expand_list_group,groups, selectedIndex,childItems,productionManager.getPositon());
            listView.setAdapter(groupAdapter);
            // The pinned header is enabled only when at least one group exists.
            if(groups.size()>0){
                listView.setOnHeaderUpdateListener(this);
            }else{
                listView.setOnHeaderUpdateListener(null);
            }
        }
        else if(page>1 && groupAdapter!=null ){
            groupAdapter.notifyDataSetChanged();
        }
        // Every group is expanded while the list is enabled and collapsed otherwise.
        if(listView.isEnabled()){
            for(int i = 0, count = groups.size(); i < count; i++)
            {
                listView.expandGroup(i);
            }
        }else{
            for(int i = 0, count = groups.size(); i < count; i++)
            {
                listView.collapseGroup(i);
            }
        }
    }


    /**
     * Binds date groups and record rows. groupPosition holds the production position given at
     * construction, not a list index.
     */
    private class ExpandListAdapter extends GroupedListAdapter {
        private int groupPosition;
        public ExpandListAdapter(Context context, int groupLayout, List<Object> groups, int childItemLayout, List<List<Object>> childItems,int position) {
            super(context, groupLayout, groups, childItemLayout, childItems);
            groupPosition=position;
        }

        @Override
        public void bindGroup(ViewHolder holder, Object item, boolean bln) {
            if (item != null) {
                ProduceGroup group=(ProduceGroup)item;
                holder.setText(R.id.list_group_string,group.getDate());
                holder.setText(R.id.list_group_num,group.getNum()+"");
                if (bln) {
                    holder.setImageResource(R.id.list_group_img, R.drawable.breed_list_open);
                } else {
                    holder.setImageResource(R.id.list_group_img, R.drawable.breed_list_close);
                }
            }
        }

        @Override
        public void bindChild(ViewHolder holder, Object item) {
            if (item != null) {
                // Registers the holder under "group_child" so onEntity can change this row's
                // buttons once a response arrives; a later bind at the same position overwrites
                // the entry.
                itemAdapters.put(holder.getGroupPosition()+"_"+holder.getChildPosition(),holder);
                final MYSearchEntity.MYSearchItem record=(MYSearchEntity.MYSearchItem)item;
                holder.setText(R.id.tv_dorm_immune,record.getZ_dorm_nm());
                holder.setText(R.id.tv_name_immune,record.getZ_vaccine_nm());
                // Position 1 shows its own pig type field plus a number field and no count; the
                // other positions show z_pig_type_nm and the forage count instead.
                if(productionManager.getPositon()==1){
                    holder.setText(R.id.tv_type_immune,record.getPig_type_nm());
                    holder.setText(R.id.tv_no_immune,record.getZ_one_no_nm());
                }else{
                    holder.setText(R.id.tv_type_immune,record.getZ_pig_type_nm());
                }
                if(productionManager.getPositon()!=1){
                    holder.setText(R.id.tv_number_immune,record.getZ_forage_ts());
                }
                // Mark "0" shows the editable buttons and "9" shows only recall; any other mark
                // leaves the holder's visibility as it was.
                if(record.getAudit_mark().equals("0")){
                    setButtonVisibility(holder,3);
                }else if(record.getAudit_mark().equals("9")){
                    setButtonVisibility(holder,2);
                }
                //提交
                holder.setOnClickListener(R.id.ll_submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the user whose id equals the record's z_zxr may act on it; anyone
                        // else gets a message saying the record's maker is not the logged-in user.
                        if(!RequestUtils.session.getUsrinfo().getId_key().equals(record.getZ_zxr())){
                            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
                        }else{
                            // Saved before the request so the operation 2 response updates this
                            // row.
                            selectedGroup =holder.getGroupPosition();
                            selectedChild=holder.getChildPosition();
                            Map<String,String> map=new HashMap<String, String>();
                            // Position 1 identifies records by vou_id and the other positions by
                            // id_key; the same rule applies to recall and delete.
                            if(productionManager.getPositon()!=1){
                                map.put("idks",((MYSearchEntity.MYSearchItem) item).getId_key());
                            }else{
                                map.put("idks",((MYSearchEntity.MYSearchItem) item).getVou_id());
                            }
                            map.put("audit_mark","9");
                            // Tag 2 sends the response to the submit branch of onEntity.
                            requestHelper.request("referEpidemic", new MyBaseEntity(),map, 2);
                        }
                    }
                });
                //撤回
                holder.setOnClickListener(R.id.ll_unSubmit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!RequestUtils.session.getUsrinfo().getId_key().equals(record.getZ_zxr())){
                            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
                        }else {
                            selectedGroup = holder.getGroupPosition();
                            selectedChild = holder.getChildPosition();
                            Map<String, String> map = new HashMap<>();
                            if (productionManager.getPositon() != 1) {
                                map.put("idks", ((MYSearchEntity.MYSearchItem) item).getId_key());
                            } else {
                                map.put("idks", ((MYSearchEntity.MYSearchItem) item).getVou_id());
                            }
                            map.put("audit_mark", "0");
                            // Recall uses its own endpoint and tag 3; audit_mark "0" is the state
                            // the row returns to.
                            requestHelper.request("unReferEpidemic", new MyBaseEntity(), map, 3);
                        }
                    }
                });
                //修改
                holder.setOnClickListener(R.id.ll_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!RequestUtils.session.getUsrinfo().getId_key().equals(record.getZ_zxr())){
                            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
                        }else {
                            selectedGroup = holder.getGroupPosition();
                            selectedChild = holder.getChildPosition();
                            // Picks the edit screen for the position and opens it in edit mode
                            // (openType 2), with request code 2 for the result.
                            Intent intentValue = null;
                            if (productionManager.getPositon() == 0) {
                                intentValue = new Intent(MYSearchActivity.this, MYPMNewActivity.class);
                            }
                            if (productionManager.getPositon() == 1) {
                                intentValue = new Intent(MYSearchActivity.this, MYZZNewActivity.class);
                            } else if (productionManager.getPositon() == 2) {
                                intentValue = new Intent(MYSearchActivity.this, MYFZNewActivity.class);
                            }
                            intentValue.putExtra("submitIntface", "referEpidemic");
                            intentValue.putExtra("openType", 2);
                            // Reads the row from childItems at the saved indexes rather than from
                            // the captured item, so it sends whatever entry is currently at that
                            // position.
                            intentValue.putExtra("modifyItem", (MYSearchEntity.MYSearchItem) childItems.get(selectedGroup).get(selectedChild));
                            startActivityForResult(intentValue, 2);
                        }
                    }
                });
                //删除
                holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete goes through a confirmation dialog, and only confirming sends the
                        // request.
                        if(!RequestUtils.session.getUsrinfo().getId_key().equals(record.getZ_zxr())){
                            showMessage("该记录制单人非当前登录用户，不允许数据操作！");
                        }else { SweetAlertDialog deleteDialog=new SweetAlertDialog(MYSearchActivity.this).setTitleText("您确定要删除该条记录吗？")
                                .setConfirmText("确定")
                                .setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Indexes are taken when the user confirms, not on the
                                        // first tap.
                                        selectedGroup = holder.getGroupPosition();
                                        selectedChild = holder.getChildPosition();
                                        Map<String, String> map = new HashMap<>();
                                        if (productionManager.getPositon() != 1) {
                                            map.put("idks", ((MYSearchEntity.MYSearchItem) item).getId_key());
                                        } else {
                                            map.put("idks", ((MYSearchEntity.MYSearchItem) item).getVou_id());
                                        }
                                        // Delete also sends the record's organization id along
                                        // with its id.
                                        map.put("z_org_id", ((MYSearchEntity.MYSearchItem) item).getZ_org_id());
                                        requestHelper.request("deleteEpidemic", new MyBaseEntity(), map, 4);
                                        // The dialog closes as soon as the request is dispatched,
                                        // before any reply comes back.
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                });
                            deleteDialog.show();
                        }
                    }
                });


            }
        }

    }
  
	/**
	 * Mode 2 is the submitted state: only recall shows. Mode 3 is the editable state: submit, edit
	 * and delete show and recall is hidden. A null holder or any other mode changes nothing.
	 */
	private void setButtonVisibility(ViewHolder holder, int buttonId) {
        if(holder!=null) {
            if (buttonId ==2) {
                holder.setVisibility(R.id.ll_unSubmit, View.VISIBLE);
                holder.setVisibility(R.id.ll_submit, View.GONE);
                holder.setVisibility(R.id.ll_modify, View.GONE);
                holder.setVisibility(R.id.ll_delete, View.GONE);
            } else if (buttonId ==3) {
                holder.setVisibility(R.id.ll_unSubmit, View.GONE);
                holder.setVisibility(R.id.ll_submit, View.VISIBLE);
                holder.setVisibility(R.id.ll_modify, View.VISIBLE);
                holder.setVisibility(R.id.ll_delete, View.VISIBLE);
            }
        }
    }

    @Override
    public View getPinnedHeader() {
        // 顶部view
        View view = getLayoutInflater().inflate(R.layout.breed_expand_list_group, null);
        // Inflates the same layout as a group row so updatePinnedHeader can fill the same view
        // ids; it spans the full width and wraps its content height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }
    @Override
    public void updatePinnedHeader(View headview, int firstVisibleGroupPos) {
        // No header content is filled until the first result has created the adapter.
        if(groupAdapter!=null){
            ProduceGroup group = (ProduceGroup)groupAdapter.getGroup(firstVisibleGroupPos);
            if (group != null) {
                TextView txt = (TextView) headview.findViewById(R.id.list_group_string);
                TextView txtNum=(TextView)headview.findViewById(R.id.list_group_num);
                if (group!=null) {
                    txt.setText(group.getDate());
                    txtNum.setText(group.getNum()+"");
                    ImageView imageView=(ImageView)headview.findViewById(R.id.list_group_img);
                    // The arrow follows the list's own expanded state for that group, using the
                    // same icons as bindGroup.
                    if(listView.isGroupExpanded(firstVisibleGroupPos)){
                        imageView.setImageResource(R.drawable.breed_list_open);
                    }else{
                        imageView.setImageResource(R.drawable.breed_list_close);
                    }
                }
            }
        }
    }
}
