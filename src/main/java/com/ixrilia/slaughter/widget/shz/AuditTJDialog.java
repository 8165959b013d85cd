/*
 * Builds a dialog in which the user picks an audit group, reviews the group's steps, can change
 * each step's auditor, and submits the document. The Builder constructor sends the first request
 * right away. Every response returns through one InterfaceGetElement callback, keyed by request
 * id. SHZ stores the groups and requests the first group's steps. SHZ_MX stores the steps and
 * requests one auditor list per step. SHR collects those lists and publishes them once all have
 * arrived. TJ_BC reports the submit result. create() binds adapters to the same lists the callback
 * fills. The callback's setters call notifyDataSetChanged on those adapters, so create() must run
 * before the first response arrives.
 */
package com.ixrilia.slaughter.widget.shz;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Has constructors only. Instances are made by Builder with the R.style.Dialog theme.
 */
public class AuditTJDialog extends Dialog {
    public AuditTJDialog(Context context) {
        super(context);
    }

    public AuditTJDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        /**
         * Request ids passed as the second-to-last argument of each Audit call. They return as ID
         * in getDataFromServer to pick the branch.
         */
        private static final int SHZ = 100;//审核组
        private static final int SHZ_MX = 101;//审核组明细
        private static final int SHR = 102;//审核人
        private static final int TJ_BC = 103;//提交|保存

        private Context context;
        /**
         * Number of SHR responses awaited, one for each step row of the current group.
         */
        private int shrListNum;//审核人列表的数量
        /**
         * Counts SHR responses received for the current group. It resets to 0 when all have
         * arrived or when new steps load.
         */
        private int shrListCount;//审核人列表计数的基准值
        /**
         * Equals shrListNum right after the last auditor list is published, and is 0 otherwise.
         */
        private int shrListCountTmp;//审核人列表计数的基准值副本
        private String dept_id;
        private String unit_id;
        private String submit_id;//员工编号
        private String staff_id;//员工编号
        private String vou_no;//单据编号
        private String vou_id;//当前单据key
        private String voc_cd;
        private SubmitListener submitListener;

        private SHZEntity shzEntityCur;
        private AuditTJDialog dialog;

        private List<SHZEntity> shzDataList = new ArrayList<>();
        /**
         * One auditor list per step row, index-aligned with shzDetailDataList. It stays empty
         * until every SHR response for the current group has arrived.
         */
        private List<List<ShrEntity>> shrDataList = new ArrayList<>();
        /**
         * Gathers the auditor lists while SHR responses are still arriving.
         */
        private List<List<ShrEntity>> shrDataListTmp = new ArrayList<>();
        private List<SHZDetailEntity> shzDetailDataList = new ArrayList<>();

        private LinearLayout layout_2;
        private ListViewDBAdpter<SHZEntity> shzAdapter;
        private ListViewDBAdpter<SHZDetailEntity> shzDetailAdapter;

        private InterfaceGetElement element;
        private PresenterInterfaceX presenter;

        //此处使用链式调用：建造模式。
        public Builder(final Context context, String voc_cd, String vou_id, String vou_no) {
            this.context = context;
            // Reads the logged-in user's unit, department and user id. submit_id and staff_id both
            // hold that user id.
            unit_id = God.sLogin.getInfo().getC_unitname_id_hs();
            dept_id = God.sLogin.getInfo().getDept_id();
            submit_id = God.sLogin.getInfo().getUsrid();
            staff_id = God.sLogin.getInfo().getUsrid();
            this.voc_cd = voc_cd;
            this.vou_id = vou_id;
            this.vou_no = vou_no;

            // Created before any request, so the TJ_BC branch and the cancel button can dismiss
            // it.
            dialog = new AuditTJDialog(context, R.style.Dialog);
            element = new InterfaceGetElement() {
                // The last argument is the index given to the request that produced this response.
                // SHZ_MX uses it as a group position, and SHR uses it as a step row.
                @Override
                public void getDataFromServer(Object entity, int ID, int index) {
                    switch (ID) {
                        case SHZ://审核组
                            TJEntity tjEntity = (TJEntity) entity;
                            List<SHZEntity> info = tjEntity.getInfo();
                            Logger.log("tagtag", tjEntity.toString());
                            // An empty group list leaves shzEntityCur null, so the confirm button
                            // only shows a toast.
                            if (info.size() > 0) {
                                setShzDataListr(info);
                                SHZEntity shzEntity = info.get(0);
                                // Index 0 makes the SHZ_MX branch read the group id from the first
                                // entry of shzDataList.
                                Audit.shzMx(shzEntity.getId_key(),
                                        dept_id, unit_id, voc_cd, submit_id, presenter, SHZ_MX, 0);
                                shzEntityCur = shzEntity;
                            }
                            break;
                        case SHZ_MX://审核组明细
                            BaseInfoEntityX<SHZDetailEntity> shzDetailEntity = (BaseInfoEntityX<SHZDetailEntity>) entity;
                            List<SHZDetailEntity> shzDetailList = shzDetailEntity.info;
                            // Emptying shrDataList hides every row's spinner once the new steps
                            // are shown, until all of their auditor lists arrive.
                            shrDataList.clear();
                            setShzDetailDataList(shzDetailList);

                            shrListNum = shzDetailList.size();//多个列表
                            shrDataListTmp.clear();
                            shrListCount = 0;
                            shrListCountTmp = 0;

                            // Seeds each row's list with the row's current auditor as entry 0.
                            // That auditor stays selectable, and the SHR branch can skip
                            // duplicates of it.
                            for (int i = 0; i < shzDetailList.size(); i++) {
                                List<ShrEntity> list = new ArrayList<>();
                                ShrEntity shrEntity = new ShrEntity();
                                SHZDetailEntity shzDetail = shzDetailList.get(i);
                                shrEntity.setStaff_id(shzDetail.getAud_staff_id());
                                shrEntity.setStaff_name(shzDetail.getAud_staff_name());
                                list.add(shrEntity);
                                shrDataListTmp.add(list);
                            }
                            // One request per row, tagged with the row index i, so each response
                            // fills the matching list in shrDataListTmp.
                            for (int i = 0; i < shzDetailList.size(); i++) {
                                Audit.shRXz(shzDataList.get(index).getId_key(),
                                        dept_id, unit_id, shzDetailList.get(i).getAud_prior(),
                                        staff_id, shzDetailList.get(i).getPost_id(),
                                        presenter, SHR, i);
                            }
                            break;
                        case SHR://审核人
                            BaseInfoEntityX<ShrEntity> shr = (BaseInfoEntityX<ShrEntity>) entity;
                            for (ShrEntity shrEntity : shr.info) {
                                // Skips entries with a null staff id and the seeded current
                                // auditor. Example: a row seeded with staff id A gets a response
                                // of A, B and one null id, and its list becomes A, B.
                                if (shrEntity.getStaff_id() != null && !shrEntity.getStaff_id().equals(shrDataListTmp.get(index).get(0).getStaff_id())) {
                                    shrDataListTmp.get(index).add(shrEntity);
                                }
                            }
                            // Responses are counted, not matched by row. With three rows, the
                            // third response to arrive, from any row, publishes all lists.
                            shrListCount++;
                            shrListCountTmp = 0;
                            if (shrListCount == shrListNum) {
                                // setShRDataList copies the inner list references into
                                // shrDataList. Clearing the temporary outer list afterwards leaves
                                // the published lists intact.
                                setShRDataList(shrDataListTmp);
                                shrDataListTmp.clear();
                                shrListCount = 0;
                                shrListCountTmp = shrListNum;
                            }
                            break;
                        case TJ_BC://提交和保存
                            MyEntity myEntity = (MyEntity) entity;
                            myEntity.getInfo();
                            // Success needs flag "true" and status "200". Otherwise the server
                            // message is shown, or a generic failure text. The dialog closes in
                            // every case.
                            if (myEntity.flag.equals("true") && myEntity.status.equals("200")) {
                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                if (submitListener != null) {
                                    submitListener.onSubmit(true);
                                }
                            } else if (!TextUtils.isEmpty(myEntity.getMessage())) {
                                Toast.makeText(context, (myEntity.getMessage()), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            break;
                    }
                }
            };
            // The presenter delivers every response to element.
            presenter = new PresenterInterfaceX(context, element);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated in the constructor, so create() can find its views.
            layout_2 = (LinearLayout) inflater.inflate(R.layout.audit_tj_list, null);
            // Starts the chain of requests. Its SHZ response loads the groups.
            Audit.tj(unit_id, voc_cd, vou_id, presenter, SHZ, 0);
        }

        public Builder setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        /**
         * The adapters wrap shzDataList and shzDetailDataList themselves. Later clear and addAll
         * calls plus notifyDataSetChanged refresh the lists on screen without a new adapter.
         */
        public AuditTJDialog create() {
            //审核组及审核组明细视图及其适配处理
            ListViewForScrollView shz_list = (ListViewForScrollView) layout_2.findViewById(R.id.shz_list);
            ListViewForScrollView shz_detail_list = (ListViewForScrollView) layout_2.findViewById(R.id.shz_detail_list);
            TextView tj_confirm = (TextView) layout_2.findViewById(R.id.tj_confirm);
            TextView tj_cancel = (TextView) layout_2.findViewById(R.id.tj_cancel);
            shzAdapter = new ListViewDBAdpter<>(context, shzDataList, R.layout.shz_list_layout);
            shzDetailAdapter = new ListViewDBAdpter<>(context, shzDetailDataList, R.layout.shz_detail_list_item);
            shz_list.setAdapter(shzAdapter);
            shz_detail_list.setAdapter(shzDetailAdapter);
            shzAdapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
                @Override
                public void item(View item, int position) {
                    ((TextView) item.findViewById(R.id.group_no)).setText(shzDataList.get(position).getGroup_no());
                    ((TextView) item.findViewById(R.id.group_nm)).setText(shzDataList.get(position).getGroup_nm());
                    ((TextView) item.findViewById(R.id.memo)).setText(shzDataList.get(position).getMemo());
                }
            });
            shzDetailAdapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
                @Override
                public void item(final View item, final int position) {
                    CheckBox check = (CheckBox) item.findViewById(R.id.check);
                    // The row's check flag becomes is_use in getTjBcEntity.
                    check.setChecked(shzDetailDataList.get(position).getCheck());
                    check.setOnCheckedChangeListener(new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            shzDetailDataList.get(position).setCheck(isChecked);
                        }
                    });
                    ((TextView) item.findViewById(R.id.post_alias)).setText((shzDetailDataList.get(position).getPost_alias()));
                    ((TextView) item.findViewById(R.id.aud_prior)).setText((shzDetailDataList.get(position).getAud_prior()));
                    MySpinner mySpinner = ((MySpinner) item.findViewById(R.id.aud_staff_id));
                    // Shows the row's current auditor. Changes from the spinner are written back
                    // to aud_staff_id, which getTjBcEntity submits as staff.
                    mySpinner.setValue(shzDetailDataList.get(position).getAud_staff_id() + "");
                    mySpinner.setValueChanged(new MySpinner.OnValueChanged() {
                        @Override
                        public void onValueChanged(MySpinner mySpinner, String value) {
                            shzDetailDataList.get(position).setAud_staff_id(value);
                        }
                    });
                    //审核人列表
                    if (shrDataList.size() > 0) {
                        mySpinner.setVisibility(View.VISIBLE);
                        mySpinner.setList(shrDataList.get(position));
                    } else {
                        mySpinner.setVisibility(View.GONE);
                    }
                }
            });

            //审核组点击事件
            shz_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Passes the clicked position as the index, so the SHZ_MX branch requests auditors
                // for this group's id.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Audit.shzMx(shzDataList.get(position).getId_key(),
                            dept_id, unit_id, voc_cd, submit_id, presenter, SHZ_MX, position);
                    shzEntityCur = shzDataList.get(position);
                }
            });
            //提交按钮点击事件
            tj_confirm.setOnClickListener(new View.OnClickListener() {
                // shzEntityCur is null until at least one group has loaded.
                @Override
                public void onClick(View v) {
                    if (shzEntityCur == null) {
                        Logger.toast(context, "此账号未设置审核人或此单据已经审核");
                    } else {
                        // shzEntityCur is non-null in this branch, so the condition always holds.
                        // Submission does not wait for the auditor lists.
                        if (shrListCountTmp == shrListNum || (shzEntityCur != null)) {
                            Audit.tjBc(getTjBcEntity(), presenter, TJ_BC, 0);
                        }

                    }
                }
            });
            tj_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout_2);
            return dialog;
        }

        /**
         * Each setter clears and refills the list in place, keeping the instance its adapter
         * holds, and then refreshes that adapter.
         */
        private Builder setShzDataListr(List<SHZEntity> data) {
            shzDataList.clear();
            shzDataList.addAll(data);
            shzAdapter.notifyDataSetChanged();
            return this;
        }

        private Builder setShzDetailDataList(List<SHZDetailEntity> data) {
            shzDetailDataList.clear();
            shzDetailDataList.addAll(data);
            shzDetailAdapter.notifyDataSetChanged();
            return this;
        }

        /**
         * Updates the detail adapter, because that adapter's rows show the auditor spinners.
         */
        private Builder setShRDataList(List<List<ShrEntity>> data) {
            shrDataList.clear();
            shrDataList.addAll(data);
            shzDetailAdapter.notifyDataSetChanged();
            return this;
        }

        /**
         * Builds one info entry per detail row: is_use is "1" for a checked row, "0" otherwise.
         * staff_nm comes from the row's auditor list by matching staff id. If nothing matches, it
         * is left unset. Before the auditor lists arrive, it is the row's own auditor name.
         */
        private TjBcEntity getTjBcEntity() {
            TjBcEntity tjBcEntity = new TjBcEntity();
            // Requires shzEntityCur to be non-null. The confirm handler checks this before
            // calling.
            tjBcEntity.setGroupId(shzEntityCur.getId_key());
            tjBcEntity.setVouid(vou_id);
            tjBcEntity.setVou_no(vou_no);
            tjBcEntity.setParam(vou_id);
            tjBcEntity.setVou_ty(voc_cd);
            tjBcEntity.setTjren(staff_id);
            List<TjBcEntity.TjBcInfoEntity> info = new ArrayList<>();
            for (int i = 0; i < shzDetailDataList.size(); i++) {
                TjBcEntity.TjBcInfoEntity infoEntity = new TjBcEntity.TjBcInfoEntity();
                infoEntity.setPost_alias(shzDetailDataList.get(i).getPost_alias());
                if (shzDetailDataList.get(i).getCheck()) {
                    infoEntity.setIs_use("1");
                } else {
                    infoEntity.setIs_use("0");
                }
                infoEntity.setPost_id(shzDetailDataList.get(i).getPost_id());
                infoEntity.setStaff(shzDetailDataList.get(i).getAud_staff_id());
                infoEntity.setPrior(shzDetailDataList.get(i).getAud_prior());
                infoEntity.setVou_id(vou_id);
                // Before the lists arrive, shrDataList is empty, so every row takes this branch.
                if (i >= shrDataList.size()) {
                    infoEntity.setStaff_nm(shzDetailDataList.get(i).getAud_staff_name());
                } else {
                    for (int j = 0; j < shrDataList.get(i).size(); j++) {
                        // Matches the selected auditor id against the row's list and takes the
                        // first name found.
                        if (shrDataList.get(i).get(j).getStaff_id() != null && shrDataList.get(i).get(j).getStaff_id().equals(shzDetailDataList.get(i).getAud_staff_id())) {
                            infoEntity.setStaff_nm(shrDataList.get(i).get(j).getStaff_name());
                            break;
                        }
                    }
                }
                info.add(infoEntity);
            }
            tjBcEntity.setInfo(info);
            return tjBcEntity;
        }
    }

    /**
     * The shown code calls onSubmit with true only after a successful submit. It is never called
     * on failure.
     */
    public interface SubmitListener {
        void onSubmit(boolean success);
    }
}
