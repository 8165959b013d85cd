/*
 * Lists reimbursement records of one kind, set by the type argument (such as "feebx", "feespecial"
 * or "feejk"), fetched page by page from Audit/queryReimbursement, and lets each row be opened,
 * passed to the audit dialog, or returned. queryList always sends request code 1, so
 * getDataFromServer case 1 either replaces the list (page 1) or appends to it, and turns
 * pull-to-load on or off depending on whether a full page of 20 came back. search and onLoadMore
 * share the startDate, endDate, slipNo, maker and page fields, so a search resets page to 1 and
 * later load-more calls continue from there. Rows changed by the detail screen or by
 * ShzPreviewDialog are found by their list position.
 */
package com.ixrilia.slaughter.module.grpt.anoa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.module.grpt.anoa.ListFragment;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxSpDetailActivity;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.FybxSpEntity;
import com.ixrilia.slaughter.widget.oa.ShzPreviewDialog;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;
import com.ixrilia.slaughter.widget.shz.MyEntity;

import java.util.Map;

public class FybxSpFragment extends ListFragment<FybxSpEntity> {
    /**
     * Filters kept for load-more paging; search overwrites them, and onCreate fills the two dates
     * from the arguments.
     */
    private String startDate = "";
    private String endDate = "";
    private String slipNo = "";
    private String maker = "";
    /**
     * Record kind sent to the server and checked by the row binder; it is only set in onCreate, so
     * it stays fixed for the fragment's life and visibility set from it holds on recycled rows.
     */
    private String type = ""; //feebx,feespecial,feejk
    /**
     * 1-based page number sent as "page"; onLoadMore increments it and search resets it.
     */
    private int page = 1;

    /**
     * Packs the dates and record kind into the arguments bundle, so they are kept when the
     * fragment is re-created; onCreate reads them back under the same keys.
     */
    public static FybxSpFragment newInstance(String startDate, String endDate,String type) {
        FybxSpFragment fragment = new FybxSpFragment();
        Bundle args = new Bundle();
        args.putString("start", startDate);
        args.putString("end", endDate);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assigned at attach time, before the inherited onCreateView runs, and selects
        // fybxsp_list_item as the row layout.
        listType = R.layout.fybxsp_list_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their empty-string defaults; with arguments, a missing
        // key yields null.
        if (getArguments() != null) {
            startDate = getArguments().getString("start");
            endDate = getArguments().getString("end");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        // The first automatic load asks for page 1 from the start of last year to today, not from
        // startDate and endDate; it is skipped when no type was given.
        if(autoLoad && !TextUtils.isEmpty(type))
            queryList(DateUtil.getLastYearStart(),DateUtil.getToday(),slipNo,maker,type,1);
        if(listState == 2){
            showEmpty();
        }
        // Cleared so that a later onCreateView on the same fragment does not fire the initial
        // query again.
        autoLoad= false;
        // Binds each row on demand; every click handler reads items at the position the row was
        // bound with.
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View v, final int position) {
                //编号
                TextView s_noTV = (TextView) v.findViewById(R.id.s_no);
                s_noTV.setText(items.get(position).getS_no());
                //部门
                TextView dept_nmTV = (TextView) v.findViewById(R.id.dept_nm);
                // When the department name is empty, the m_dept_nm value is shown in its place.
                if(items.get(position).getDept_nm().equals(""))
                {
                    dept_nmTV.setText(items.get(position).getM_dept_nm());

                }else{
                    dept_nmTV.setText(items.get(position).getDept_nm());
                }
                //经办人
                TextView staff_nmTV = (TextView) v.findViewById(R.id.staff_nm);
                staff_nmTV.setText(items.get(position).getStaff_nm());
                //提交日期
                TextView sumit_dtTV = (TextView) v.findViewById(R.id.sumit_dt);
                sumit_dtTV.setText(items.get(position).getSumit_dt());
                LinearLayout ll_visiable = (LinearLayout) v.findViewById(R.id.ll_visiable);
                if(items.get(position).isVisiable()){
                    ll_visiable.setVisibility(View.VISIBLE);
                }else {
                    ll_visiable.setVisibility(View.GONE);
                }
                //业务内容
                TextView s_contentTV = (TextView) v.findViewById(R.id.s_content);
                s_contentTV.setText(items.get(position).getS_content());
                //报销金额
                TextView bx_moneyTV = (TextView) v.findViewById(R.id.s_money);
                // Appending "" turns the amount into a String, so setText shows it as text.
                bx_moneyTV.setText(items.get(position).getS_money()+"");
                LinearLayout l2_visiable = (LinearLayout)v.findViewById(R.id.l2_visiable);
                // The second content and amount block is shown only for "feejk" records.
                if(type.equals("feejk")){
                    l2_visiable.setVisibility(View.VISIBLE);
                }else{
                    l2_visiable.setVisibility(View.GONE);
                }
                //内容
                TextView contentTV = (TextView) v.findViewById(R.id.content);
                contentTV.setText(items.get(position).getS_content());
                //金额
                TextView moneyTV = (TextView) v.findViewById(R.id.money);
                moneyTV.setText(items.get(position).getS_money()+"");

                //跳转

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type",type);
                        bundle.putSerializable("bx_sp_entity", items.get(position));
                        navigateForResult(FybxSpDetailActivity.class, bundle,position);
                    }
                });

                //审核
                v.findViewById(R.id.fybxsp_sh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends mode 1 and the row's id_key to the dialog; a true result drops the
                        // row and runs checkEmpty, so a handled record leaves this list.
                        ShzPreviewDialog.ShzPreviewBuilder builder = new ShzPreviewDialog.ShzPreviewBuilder(getContext(),1,type,items.get(position).getId_key());
                        builder.create().show();
                        builder.setResultListener(new ShzPreviewDialog.ResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                if(result){
                                    items.remove(position);
                                    adapter.notifyDataSetChanged();
                                    checkEmpty();
                                }
                            }
                        });

                    }
                });
                //退回
                v.findViewById(R.id.fybxsp_th).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Works the same way as the audit button but with dialog mode 2; a true
                        // result removes the row.
                        ShzPreviewDialog.ShzPreviewBuilder builder = new ShzPreviewDialog.ShzPreviewBuilder(getContext(),2,type,items.get(position).getId_key());
                        builder.create().show();
                        builder.setResultListener(new ShzPreviewDialog.ResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result){
                                    items.remove(position);
                                    adapter.notifyDataSetChanged();
                                    checkEmpty();
                                }
                            }
                        });
                    }
                });
                //附件图片
                v.findViewById(R.id.img_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picture grid gets the row's id_key plus a category argument chosen
                        // by type ("6" for feespecial, "5" for feebx); other types open nothing.
                        if(type.equals("feespecial"))
                            ItemUtil.openPicGrid(items.get(position).getId_key(),getActivity(),false,"6");
                        if(type.equals("feebx"))
                            ItemUtil.openPicGrid(items.get(position).getId_key(),getActivity(),false,"5");
                    }
                });
                // feejk rows have no picture icon at all.
                if(type.equals("feejk"))v.findViewById(R.id.img_pic).setVisibility(View.GONE);

            }
        });
        return v;
    }

    @Override
    public void getDataFromServer(Object data, int flags, int requestCode) {
        // flags is the code given when the request was sent: 1 for queryList results, and 2 or 3
        // for replies that only show a toast.
        switch (flags){

            case 1:
                BaseInfoEntityX baseInfoEntityX = (BaseInfoEntityX) data;
                Logger.log("tagtag", baseInfoEntityX.info.toString());
                // Page 1 replaces the list, as after a search; later pages append to it. An empty
                // first page shows the empty view.
                if(page == 1){
                    items.clear();
                    items.addAll(baseInfoEntityX.info);
                    if(baseInfoEntityX.info.size() == 0){
                        showEmpty();
                    }
                }else{
                    items.addAll(baseInfoEntityX.info);
                }
                adapter.notifyDataSetChanged();
                // A page shorter than the requested count of 20 is taken as the last page, so
                // pull-to-load is switched off; for example, 20 rows keep it on and 7 rows turn it
                // off.
                if(baseInfoEntityX.info.size()<20){
                    listView.setPullLoadEnable(false);
                }else{
                    listView.setPullLoadEnable(true);
                }
                break;
            case 2:
                MyEntity audit = (MyEntity) data;
                // Either a "true" flag or a "200" status counts as success here.
                if (audit.flag.equals("true") || audit.status.equals("200")) {

                    Toast.makeText(getContext(),"提交成功",Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                MyEntity returnResult = (MyEntity) data;
                if (returnResult.flag.equals("true") || returnResult.status.equals("200")) {
                    Toast.makeText(getContext(),"回退成功",Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Requests the next page using the filters from the last search, or the argument dates if no
     * search has run.
     */
    @Override
    public void onLoadMore() {
        page++;
        queryList(startDate, endDate, slipNo, maker,type,page);
    }

    /**
     * Stores the filters for later load-more calls and restarts at page 1, so the response
     * replaces the list instead of appending to it.
     */
    public void search(String startDate, final String endDate, final String slipNo, String maker) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.slipNo = slipNo;
        this.maker = maker;
        page = 1;
        queryList(startDate, endDate, slipNo, maker,type,page);

    }

    /**
     * Extends getBaseParams with the filters; the reply comes to getDataFromServer with flags 1 as
     * a BaseInfoEntityX holding FybxSpEntity rows. The count here must match the 20 checked there.
     */
    private void queryList(String beginDate,String endDate,String slipNo,String maker,String type,int page){
        Map<String, String> params = getBaseParams();
        params.put("begin_dt",beginDate);
        params.put("end_dt",endDate);
        params.put("page",page+"");
        params.put("count","20");
        params.put("s_no",slipNo);
        params.put("maker",maker);
        params.put("type",type);
        httpHelper.getTypeObject("Audit/queryReimbursement",BaseInfoEntityX.class,params,1,FybxSpEntity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen's result code picks the action: 1 replaces the row at index
        // requestCode with the returned entity, and 3 removes that row.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    FybxSpEntity entity = (FybxSpEntity) data.getExtras().getSerializable("bx_sp_entity");
                    items.set(requestCode,entity);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                items.remove(requestCode);
                adapter.notifyDataSetChanged();
                break;

        }
        // Shows the empty view once the last row is gone.
        if(items != null && items.size()==0){
            showEmpty();
        }
    }
}
