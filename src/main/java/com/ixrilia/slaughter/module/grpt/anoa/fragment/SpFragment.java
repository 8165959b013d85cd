/*
 * Shows the records for one voucher code, either already audited (auditType 1, from Audit/Aduited)
 * or returned (auditType 2, from Audit/rollbacked), 20 per page, with row buttons that send
 * cancel, rollback or cancel-rollback requests. queryAudit picks the endpoint from auditType but
 * always uses flags 1, so getDataFromServer case 1 handles both lists, while the buttons use flags
 * 2, 3 and 4 so their replies land in separate cases. The initial filters come from SpActivity's
 * static arrays indexed by auditType, and search and onLoadMore share the beginDate, endDate,
 * vouNo and page fields. A cancel reply is matched to its row through a generated code stored in
 * pendingCancels; rollback replies carry the row position instead.
 */
package com.ixrilia.slaughter.module.grpt.anoa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.module.grpt.anoa.ListFragment;
import com.ixrilia.slaughter.module.grpt.anoa.activity.SpActivity;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.widget.oa.BtnShapeBg;
import com.ixrilia.slaughter.widget.shz.AuditDetailEntity;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;
import com.ixrilia.slaughter.widget.shz.MyEntity;

import java.util.HashMap;
import java.util.Map;

public class SpFragment extends ListFragment<AuditDetailEntity>{

    private int page = 1;
    private String vocCd;
    /**
     * Also used as the index into SpActivity's filter arrays, so those arrays must be longer than
     * any value passed in.
     */
    private int auditType; // 1=消审，2=退回
    private String whatAudit;
    /**
     * Activity opened when a row is clicked; when it is null, row clicks do nothing.
     */
    private Class detailClass;
    /**
     * Set only when a list response arrives, so a view re-created before the first response
     * repeats the initial query.
     */
    private boolean initialized = false;
    private String vouNo="";
    private String beginDate="";
    private String endDate = "";
    /**
     * Maps each in-flight cancel request code to the entity it was sent for, so the reply removes
     * that exact object even if rows have moved in between.
     */
    private final Map<Integer, AuditDetailEntity> pendingCancels = new HashMap<Integer, AuditDetailEntity>();
    /**
     * Grows by one for each cancel click, giving every pending request its own code; for example,
     * three clicks use 0, 1 and 2.
     */
    private int nextCancelCode = 0;

    /**
     * type selects the list kind (1 or 2), vouCd the voucher code, and detailClass the activity
     * opened on a row click; the class is stored as a Serializable, which Class implements.
     */
    public static SpFragment newInstance(int type, String whatAudit, String vouCd,Class detailClass){
        SpFragment spFragment = new SpFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putString("what_audit",whatAudit);
        args.putString("voc_cd",vouCd);
        args.putSerializable("detail_class",detailClass);
        spFragment.setArguments(args);
        return spFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read at attach time, before onCreateView uses auditType and vocCd;
        // listType is only set when arguments exist.
        if(getArguments()!=null){
            auditType = getArguments().getInt("type");
            whatAudit = getArguments().getString("what_audit");
            vocCd = getArguments().getString("voc_cd");
            detailClass = (Class) getArguments().getSerializable("detail_class");
            listType = R.layout.sp_list_item;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The default filters come from SpActivity's shared arrays, at slot auditType.
        if(!initialized){
            beginDate = SpActivity.startDates[auditType];
            endDate = SpActivity.endDates[auditType];
            vouNo = SpActivity.billNos[auditType];
            queryAudit(auditType,vocCd,beginDate,endDate,vouNo);
        }
        // When the inherited listState is 2, the empty view is shown again for the new view.
        if(listState == 2){
            showEmpty();
        }
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View convertView, final int position) {
                // Read once per bind; the picture handler uses this entity, while the other
                // handlers read items at the bound position again.
                final AuditDetailEntity entity = items.get(position);
                TextView vou_noTV = (TextView) convertView.findViewById(R.id.tv_vou_no);
                TextView verify_markTV = (TextView) convertView.findViewById(R.id.tv_verify_mark);
                TextView verify_dttTV = (TextView) convertView.findViewById(R.id.tv_verify_dtt);
                TextView submit_staff_nmTV = (TextView) convertView.findViewById(R.id.tv_submit_staff_nm);
                TextView wait_tipTV = (TextView) convertView.findViewById(R.id.tv_wait_tip);
                vou_noTV.setText(entity.getVou_no());
                verify_markTV.setText("状态:" + entity.getVerify_mark());
                verify_dttTV.setText(entity.getVerify_dtt());
                submit_staff_nmTV.setText(entity.getSubmit_staff_nm());
                wait_tipTV.setText(entity.getWait_tip());
                //附件图片
                if(vocCd.equals("feejk"))convertView.findViewById(R.id.img_pic).setVisibility(View.GONE);
                convertView.findViewById(R.id.img_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the pictures for the row's vou_id, with "6" for feespecial or "5"
                        // for feebx; other codes open nothing.
                        if(vocCd.equals("feespecial"))
                            ItemUtil.openPicGrid(entity.getVou_id(),getActivity(),false,"6");
                        if(vocCd.equals("feebx"))
                            ItemUtil.openPicGrid(entity.getVou_id(),getActivity(),false,"5");
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle detailArgs = new Bundle();
                        // The detail activity receives only the record's vou_id, under the key
                        // id_key.
                        detailArgs.putString("id_key",items.get(position).getVou_id());
                        if(detailClass!=null)    navigateTo(detailClass,detailArgs);
                    }
                });

                if(auditType == 1){ //消审
                    BtnShapeBg cancelBtnShape = (BtnShapeBg) convertView.findViewById(R.id.sp_btn);
                    cancelBtnShape.setText("消审");
                    cancelBtnShape.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AuditDetailEntity entity = items.get(position);
                            // Stamps today's date as cancel_dt before buildCancelParams serialises
                            // the entity.
                            entity.setCancel_dt(DateUtil.getToday());
                            // The post-increment hands out the current code and then advances the
                            // counter; the code returns as requestCode in the reply.
                            int cancelCode = nextCancelCode++;
                            pendingCancels.put(cancelCode, entity);
                            httpHelper.getObject("Audit/cancel", MyEntity.class, buildCancelParams(entity), 2, cancelCode);
                        }
                    });
                    BtnShapeBg rollBackBtn = (BtnShapeBg) convertView.findViewById(R.id.sp_qxth);
                    // The second button is not used in audited mode.
                    rollBackBtn.setVisibility(View.GONE);
                }else if(auditType == 2){ //退回
                    BtnShapeBg spBtn = (BtnShapeBg) convertView.findViewById(R.id.sp_btn);
                    spBtn.setText("退回");
                    // Both buttons start hidden, and the verify mark check below shows exactly one
                    // of them, so a recycled row never keeps an old button.
                    spBtn.setVisibility(View.GONE);
                    spBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AuditDetailEntity entity = items.get(position);
                            entity.setCancel_dt(DateUtil.getToday());
                            // Sent with flags 3 and the row position, which getDataFromServer uses
                            // to update that row's mark.
                            httpHelper.getObject("Audit/rollback", MyEntity.class, buildCancelParams(items.get(position)), 3, position);
                        }
                    });
                    BtnShapeBg qxthBtn = (BtnShapeBg) convertView.findViewById(R.id.sp_qxth);
                    qxthBtn.setVisibility(View.GONE);
                    qxthBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sent with flags 4 and the row position; a successful reply sets the
                            // mark back to "同意".
                            httpHelper.getObject("Audit/cancelrollback", MyEntity.class, buildCancelParams(items.get(position)), 4, position);
                        }
                    });

                    // After a successful rollback the mark becomes "退回", so the next bind shows
                    // the cancel-rollback button; a successful cancel-rollback restores "同意" and
                    // with it the rollback button.
                    if("同意".equals(items.get(position).getVerify_mark())){
                        spBtn.setVisibility(View.VISIBLE);
                    }else{
                        qxthBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page field, not a parameter, carries the page number into queryAudit.
        page++;
        queryAudit(auditType,vocCd,beginDate,endDate,vouNo);
    }

    /**
     * The new filters replace the stored ones and paging restarts at 1, so the reply replaces the
     * list.
     */
    public void search(String beginDate,String endDate,String vouNo){
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.vouNo = vouNo;
        page = 1;
        queryAudit(auditType,vocCd,beginDate,endDate,vouNo);
    }

    /**
     * Starts from a fresh map holding the logged-in user's id rather than from getBaseParams, and
     * leaves out empty filters; a type other than 1 or 2 sends no request.
     */
    private void queryAudit(int type, String vocCd, String beginDate, String endDate, String vouNo){
        Map<String, String> params = new HashMap<String, String>();
        params.put("sUrid", God.sLogin.getInfo().getUsrid());
        params.put("voc_cd", vocCd);
        params.put("page", page + "");
        params.put("count", "20");
        if(!TextUtils.isEmpty(beginDate))params.put("begin_dt", beginDate);
        if(!TextUtils.isEmpty(endDate))params.put("end_dt", endDate);
        if(!TextUtils.isEmpty(vouNo))params.put("vou_no", vouNo);
        if(type == 1){
            httpHelper.getTypeObject("Audit/Aduited", BaseInfoEntityX.class, params,  1,AuditDetailEntity.class);
        }else if(type == 2){
            httpHelper.getTypeObject("Audit/rollbacked", BaseInfoEntityX.class, params,1, AuditDetailEntity.class);
        }
    }

    /**
     * Copies the record's fields over the base parameters and returns a map with one entry,
     * "data", that holds the whole map as JSON from RequestUtils' Gson, so the base parameters
     * travel inside the JSON.
     */
    private Map<String, String> buildCancelParams(AuditDetailEntity entity) {
        Map<String, String> param = getBaseParams();
        param.put("vou_no", entity.getVou_no());
        param.put("verify_mark", entity.getVerify_mark());
        // The submit date is sent under both sumit_dt and submit_dt, and idkey is sent under both
        // curr_aud_id and idkey.
        param.put("sumit_dt", entity.getSubmit_dt());

        param.put("aud_prior", entity.getAud_prior());
        param.put("memo", entity.getMemo());
        param.put("curr_aud_id", entity.getIdkey());
        param.put("idkey", entity.getIdkey());
        param.put("submit_dt", entity.getSubmit_dt());
        param.put("staff_id", entity.getStaff_id());
        param.put("staff_nm", entity.getStaff_nm());
        param.put("is_old", entity.getIs_old());
        param.put("post_id", entity.getPost_id());
        param.put("cancel_dt", entity.getCancel_dt());
        param.put("zd_name", entity.getZd_name());
        param.put("cancel_mark", entity.getCancel_mark());
        param.put("verify_dtt", entity.getVerify_dtt());
        param.put("group_id", entity.getGroup_id());
        param.put("aud_group_id", entity.getAud_group_id());
        param.put("post_name", entity.getPost_name());

        param.put("wait_tip", entity.getWait_tip());
        param.put("vou_id", entity.getVou_id());
        param.put("voc_nm", entity.getVoc_nm());
        param.put("vou_url", entity.getVou_url());
        param.put("voc_cd", entity.getVoc_cd());
        param.put("cancel_prior", entity.getCancel_prior());
        param.put("vouagent", entity.getVouagent());
        param.put("audit_dt", entity.getAudit_dt());
        param.put("zd_url", entity.getZd_url());
        param.put("submit_staff_nm", entity.getSubmit_staff_nm());
        param.put("sumit_staff_id", entity.getSumit_staff_id());
        param.put("finish_mark", entity.getFinish_mark());
        param.put("finish_mark_nm", entity.getFinish_mark_nm());

        Map<String, String> data = new HashMap<>();
        data.put("data", RequestUtils.getGson().toJson(param));
        return data;
    }

    @Override
    public void getDataFromServer(Object data, int flags, int requestCode) {
        switch (flags){

            case 1:
                // Marks the first load as done, so later onCreateView calls keep the current list.
                initialized = true;
                BaseInfoEntityX baseInfoEntityX = (BaseInfoEntityX) data;
                // Page 1 replaces the rows; later pages are appended.
                if(page == 1)
                    items.clear();
                items.addAll(baseInfoEntityX.info);
                adapter.notifyDataSetChanged();
                // Fewer than the 20 requested rows is taken as the last page and switches
                // pull-to-load off; for example, 20 rows keep it on and 0 to 19 turn it off.
                if(baseInfoEntityX.info.size()<20){
                    listView.setPullLoadEnable(false);
                }else {
                    listView.setPullLoadEnable(true);
                }
                // The choice between the empty view and the list is made from this response's row
                // count on every page.
                if (baseInfoEntityX.info.size() == 0) {
                    showEmpty();
                }else {
                    showList();
                }
                break;
            case 2: //消审

                MyEntity cancelResult = (MyEntity) data;
                // The pending entry is removed before the result is checked, so it is also dropped
                // when the cancel fails.
                AuditDetailEntity cancelled = pendingCancels.remove(requestCode);
                // Success here needs both a "true" flag and a "200" status.
                if (cancelResult.flag.equals("true") && cancelResult.status.equals("200")) {
                    // A success reply whose message contains "消审失败" is handled as a failure: its
                    // message is shown, the row stays, and the break skips notifyDataSetChanged.
                    if(cancelResult.getMessage()!=null && cancelResult.getMessage().contains("消审失败")){
                        Toast.makeText(getContext(),cancelResult.getMessage(),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Toast.makeText(getContext(),"消审成功",Toast.LENGTH_SHORT).show();
                    // requestCode identifies the row entity sent with the Audit/cancel request.
                    items.remove(cancelled);
                    checkEmpty();
                }else{
                    // Shows the server's message when there is one, and otherwise a default
                    // failure text.
                    if(!TextUtils.isEmpty(cancelResult.getMessage())){
                        Toast.makeText(getContext(),"" +cancelResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(),"消审失败",Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
            case 4:
                MyEntity returnResult = (MyEntity) data;
                // Both request kinds share this handling; on success the row's mark is changed
                // locally instead of reloading the list.
                if (returnResult.flag.equals("true") && returnResult.status.equals("200")) {
                    if(flags == 3){
                        Toast.makeText(getContext(),"退回成功",Toast.LENGTH_SHORT).show();
                        items.get(requestCode).setVerify_mark("退回");
                    }else{
                        Toast.makeText(getContext(),"取消退回成功",Toast.LENGTH_SHORT).show();
                        items.get(requestCode).setVerify_mark("同意");
                    }

                }else{
                    if(!TextUtils.isEmpty(returnResult.getMessage())){
                        Toast.makeText(getContext(),""+returnResult.getMessage(),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(),"退回失败",Toast.LENGTH_SHORT).show();
                    }
                }
                // Rebinding the rows switches which button is visible to match the new mark.
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
