/*
 * Lists death records grouped by date, with buttons on each row to submit, unsubmit, modify or
 * delete that record. A button first checks the logged-in session user. It then shows a loading
 * dialog and posts to a server interface on a worker thread. The reply comes back to a Handler on
 * the UI thread as a Message: what names the action and arg1 holds the row position. The handler
 * updates the audit mark or removes the row, recomputes the date group's head count and refreshes
 * the list. The type chosen at construction decides which number field is shown and which edit
 * activity is opened by class name.
 */
package com.ixrilia.slaughter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.SWRecordSearchActivity;
import com.ixrilia.slaughter.bean.SWRecordEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineOperateButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwRecordAdapter extends ArrayAdapter {

    /**
     * Message codes the handler uses to tell which request has finished.
     */
    private static final int SUBMIT_REFER = 10;
    private static final int DELETE_ITEM = 11;
    private static final int SUBMIT_UNREFER = 12;

    private Context context;

    private List<SWRecordEntity.SWRecordItem> records;

    private int layoutRes;

    private LayoutInflater inflater;

    //提交数据时用到的接口名
    private String referSubmitKey;
    private String unreferSubmitKey;
    private String deleteSubmitKey;

    /**
     * One shared dialog: each request replaces it, and the handler cancels whichever dialog was
     * shown last.
     */
    private Dialog loadingDialog;

    //提交数据的线程里用到的handler
    private Handler handler;

    //向服务器提交数据时用到的参数
    private Map<String, String> params = new HashMap<>();

    /**
     * Starts as the prefix; the constructor appends the edit activity's simple class name for the
     * type, and startModifyActivity loads it by name.
     */
    private String activityName=RequestUtils.activityPrefix;

    private int type = 0;//0：DeathZZ  1：DeathFZ  2：DeathPC


    /**
     * records is the same list object given to ArrayAdapter, so removals in the handler change the
     * caller's list too. resource goes only to the superclass; rows are inflated from layoutRes. A
     * type outside 0–2 leaves activityName as the bare prefix.
     */
    public SwRecordAdapter(Context context, int resource, int layoutRes, List records, int type) {
        super(context, resource, records);
        this.context = context;
        this.records = records;
        this.layoutRes = layoutRes;
        this.type = type;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The three interface names are the same for every type; only the edit activity differs.
        referSubmitKey = "dieRecordRefer";
        unreferSubmitKey = "dieRecordUnrefer";
        deleteSubmitKey = "dieRecordDelete";
        if (type == 0) {
            activityName+="DeathZZNewRecordActivity";
        } else if (type == 1) {
            activityName+="DeathFZNewRecordActivity";
        } else if (type == 2) {
            activityName+="DeathPCNewRecordActivity";
        }

    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SwRecordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            holder = new SwRecordViewHolder();
            holder.proDate = (TextView) convertView.findViewById(R.id.tv_pro_date);
            holder.proCount = (TextView) convertView.findViewById(R.id.tv_pro_count);
            holder.recNo = (TextView) convertView.findViewById(R.id.tv_rec_no);
            holder.totalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.transferProcess = (TextView) convertView.findViewById(R.id.tv_transfer_process);
            holder.outDorm = (TextView) convertView.findViewById(R.id.tv_out_dorm);
            holder.inDorm = (TextView) convertView.findViewById(R.id.tv_in_dorm);
            holder.isExamine = (TextView) convertView.findViewById(R.id.tv_is_examine);

            holder.submitButton = (MineOperateButton) convertView.findViewById(R.id.ll_submit);
            holder.unSubmitButton = (MineOperateButton) convertView.findViewById(R.id.ll_unSubmit);
            holder.modifyButton = (MineOperateButton) convertView.findViewById(R.id.ll_modify);
            holder.deleteButton = (MineOperateButton) convertView.findViewById(R.id.ll_delete);

            convertView.setTag(holder);
        } else {
            holder = (SwRecordViewHolder) convertView.getTag();
        }

        // A new Handler is made on each getView call and stored in the field. Worker threads read
        // the field when they finish, so the reply goes to the latest handler, which shares the
        // same records and dialog. The handler is created on the thread running getView, so
        // replies are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading dialog is closed first for every reply, failures included.
                if (loadingDialog != null)
                    loadingDialog.cancel();
                // null means no response and shows the connect-failed toast. Any text without
                // "true" counts as a refusal. On success the row gets audit_mark 9 with the label
                // "已提交", which switches it to the submitted button set on refresh.
                if (msg.what == SUBMIT_REFER) {
                    String result = (String) msg.obj;
                    if (result == null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else if (!result.contains("true")) {
                        Toast.makeText(context, R.string.breed_refer_string_failed, Toast
                                .LENGTH_LONG).show();
                        return;
                    } else if(result.contains("true")){
                        records.get(msg.arg1).setAudit_mark(9);
                        records.get(msg.arg1).setAudit_mark_nm("已提交");
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.breed_operate_data_success, Toast
                                .LENGTH_LONG).show();
                    }
                }

                if (msg.what == DELETE_ITEM) {
                    String result = (String) msg.obj;
                    if (result == null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else if (!result.contains("true")) {
                        Toast.makeText(context, R.string.breed_delete_string_failed, Toast
                                .LENGTH_LONG).show();
                        return;
                    } else if(result.contains("true")){

                        // Flag 1 marks the first row of a date group, which carries the date and
                        // the head count. Each row's sameDateFalg holds the index of its group's
                        // first row. After removal the later indexes move down by one, so stored
                        // indexes above arg1 are decremented. Example: groups start at 0 and 2,
                        // with rows 2–4 storing 2. Deleting row 2 moves rows 3–4 to 2–3, which
                        // still store 2, so the new row 2 is recounted and becomes the first row.
                        if (records.get(msg.arg1).getFlag() == 1) {
                            records.remove(msg.arg1);
                            for (int i = msg.arg1; i < records.size(); i++) {
                                if (records.get(i).getSameDateFalg() > msg.arg1)
                                    records.get(i).setSameDateFalg(records.get(i).getSameDateFalg() - 1);
                            }
                            // If the deleted first row was also the last row, there is no
                            // following row to promote.
                            if (msg.arg1 < records.size()) {
                                updateSameDateCount(msg.arg1);
                                records.get(msg.arg1).setFlag(1);
                            }
                        }else{
                            records.remove(msg.arg1);
                            for (int i = msg.arg1; i < records.size(); i++) {
                                if (records.get(i).getSameDateFalg() > msg.arg1)
                                    records.get(i).setSameDateFalg(records.get(i).getSameDateFalg() - 1);
                            }
                            // For a row that is not first in its group, the group start stored on
                            // the row just before it is used to recount that group. Example:
                            // deleting row 3 in the group starting at 2 recounts from row 2.
                            updateSameDateCount(records.get(msg.arg1 - 1).getSameDateFalg());
                        }
                        notifyDataSetChanged();
                    }
                }

                // "false" is tested before "true", so a reply holding both counts as a refusal. A
                // reply with neither shows the message that a later step has not been unsubmitted.
                if (msg.what == SUBMIT_UNREFER) {
                    String result = (String) msg.obj;
                    if (result == null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG)
                                .show();
                    } else if (result.contains("false")) {
                        Toast.makeText(context, R.string.breed_unrefer_string_failed, Toast
                                .LENGTH_LONG).show();
                    } else if (result.contains("true")) {
                        records.get(msg.arg1).setAudit_mark(0);
                        records.get(msg.arg1).setAudit_mark_nm("未提交");
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.breed_operate_data_success, Toast
                                .LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "后续流程未反提交,反提交失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        // The date and count are shown only on first rows (flag 1), giving one header per date.
        if (records.get(position).getFlag() == 1) {
            holder.proDate.setVisibility(View.VISIBLE);
            holder.proCount.setVisibility(View.VISIBLE);
        } else {
            holder.proDate.setVisibility(View.GONE);
            holder.proCount.setVisibility(View.GONE);
        }
        // The count is followed by "头" (head).
        holder.proCount.setText(records.get(position).getSameDateCount() + "头");
        holder.proDate.setText(records.get(position).getZ_die_date());
        // Type 0 shows the one-no name and type 2 the batch name. Type 1 sets neither, so recNo
        // keeps the layout's text.
        if (type == 0) {
            holder.recNo.setText(records.get(position).getZ_one_no_nm());
        } else if (type == 2) {
            holder.recNo.setText(records.get(position).getZ_batch_nm());
        }
        if (type != 0) {
            holder.totalNum.setText(records.get(position).getZ_number());
        }
        holder.transferProcess.setText(records.get(position).getZ_die_type_nm());

        holder.outDorm.setText(records.get(position).getZ_dorm_nm());
        holder.isExamine.setText(records.get(position).getAudit_mark_nm());

        // audit_mark 0 means not submitted: red status, with submit, modify and delete shown. Any
        // other value gives green status with only unsubmit.
        if (records.get(position).getAudit_mark() == 0) {
            holder.isExamine.setTextColor(Color.RED);
            holder.unSubmitButton.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.modifyButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every action first refuses with an error dialog when the session's id_key
                    // equals this fixed value.
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("访客状态不允许数据操作！").show();
                        return;
                    }
                    // Only the record's maker (z_zxr) may act on it, checked against the session
                    // user's id.
                    if (!RequestUtils.session.getUsrinfo().getId().equals(records.get(position)
                            .getZ_zxr())) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("该记录制单人非当前登录用户，不允许数据操作！").show();
                        return;
                    }
                    loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在提交");
                    loadingDialog.show();
                    // params is one shared map, cleared and refilled before each request, and the
                    // worker thread reads it when it runs.
                    params.clear();
                    // audit_mark 9 asks for submission; idks carries the record's voucher id.
                    params.put("audit_mark", String.valueOf(9));
                    params.put("idks", records.get(position).getVou_id());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String data = RequestUtils.postRequest(referSubmitKey, params);
                            Message msg = Message.obtain();
                            msg.what = SUBMIT_REFER;
                            msg.obj = data;
                            // arg1 is the position when clicked, so the row must still be at that
                            // index when the reply arrives.
                            msg.arg1 = position;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            });
            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("访客状态不允许数据操作！").show();
                        return;
                    }
                    // The position is also kept in SWRecordSearchActivity.pendingCode, set after
                    // the activity is started.
                    startModifyActivity(position);
                    SWRecordSearchActivity.pendingCode = position;
                }

            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("访客状态不允许数据操作！").show();
                        return;
                    }
                    // A settled record (z_jz 1) cannot be deleted.
                    if (records.get(position).getZ_jz() == 1) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("该选项已经结账，不能删除").show();
                        return;
                    }
                    if (!String.valueOf(records.get(position).getZ_zxr()).equals(RequestUtils
                            .session.getUsrinfo().getId())) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("该记录制单人非当前登录用户，不允许数据操作！").show();
                        return;
                    }
                    // The delete request is sent only from the confirm button; cancel just closes
                    // the dialog.
                    new SweetAlertDialog(context).setTitleText("您确定要删除该条记录吗？")
                            .setConfirmText("确定").setCancelText("取消")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    params.clear();
                                    // Delete sends the voucher id under "id", while submit and
                                    // unsubmit use "idks".
                                    params.put("id", records.get(position).getVou_id());
                                    loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在删除...");
                                    loadingDialog.show();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String data = RequestUtils.postRequest(deleteSubmitKey, params);
                                            Message msg = Message.obtain();
                                            msg.what = DELETE_ITEM;
                                            msg.obj = data;
                                            msg.arg1 = position;
                                            handler.sendMessage(msg);
                                        }
                                    }).start();
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    }).show();
                }

            });
        } else {
            // A submitted row hides the edit buttons and keeps only unsubmit.
            holder.isExamine.setTextColor(Color.GREEN);
            holder.unSubmitButton.setVisibility(View.VISIBLE);
            holder.submitButton.setVisibility(View.GONE);
            holder.modifyButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            holder.unSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("访客状态不允许数据操作！").show();
                        return;
                    }
                    if (records.get(position).getZ_jz() == 1) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("该选项已经结账，不能反提交").show();
                        return;
                    }
                    if (!String.valueOf(records.get(position).getZ_zxr()).equals(RequestUtils
                            .session.getUsrinfo().getId())) {
                        new SweetAlertDialog(context, SweetAlertDialog
                                .ERROR_TYPE).setTitleText("该记录制单人非当前登录用户，" +
                                "不允许数据操作！").show();
                        return;
                    }
                    loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在反提交…");
                    loadingDialog.show();
                    params.clear();
                    // audit_mark 0 asks the server to undo the submission.
                    params.put("audit_mark", String.valueOf(0));
                    params.put("idks", records.get(position).getVou_id());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String data = RequestUtils.postRequest(unreferSubmitKey, params);
                            Message msg = Message.obtain();
                            msg.what = SUBMIT_UNREFER;
                            msg.obj = data;
                            msg.arg1 = position;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            });
        }


        return convertView;
    }

    /**
     * 重新计算同一日期分组首行的头数，在删除记录后调用。
     *
     * @param position 分组首行的position
     */
    private void updateSameDateCount(int position) {
        // The count is reset and then rebuilt by adding z_number from every row that stores this
        // group start. Rows of other groups are skipped. The loop stops at the first matching row
        // with an empty z_number, keeping the sum so far. Example: numbers "3", "5", "" give 8. A
        // non-numeric z_number throws NumberFormatException.
        records.get(position).setSameDateCount(0);
        for (int i = position; i < records.size(); i++) {
            if (records.get(i).getSameDateFalg() == position) {
                if (TextUtils.isEmpty(records.get(i).getZ_number()))
                    break;
                records.get(position).setSameDateCount(records.get(position).getSameDateCount() +
                        Integer.parseInt(records.get(i).getZ_number()));
            }
        }
    }

    private class SwRecordViewHolder {
        public TextView proDate;
        public TextView proCount;
        public TextView recNo;
        public TextView totalNum;
        public TextView transferProcess;
        public TextView outDorm;
        public TextView inDorm;
        public TextView isExamine;
        public MineOperateButton submitButton;
        public MineOperateButton unSubmitButton;
        public MineOperateButton modifyButton;
        public MineOperateButton deleteButton;
    }

    /**
     * Checks the record's maker, loads the edit activity by name and starts it for result with
     * request code 2. It passes openType 2, the record and the submit interface name. context must
     * be an Activity for the cast.
     */
    public void startModifyActivity(int position) {
        try {
            if (!String.valueOf(records.get(position).getZ_zxr()).equals(RequestUtils
                    .session.getUsrinfo().getId())) {
                new SweetAlertDialog(context, SweetAlertDialog
                        .ERROR_TYPE).setTitleText("该记录制单人非当前登录用户，不允许数据操作！").show();
                return;
            }
            // With a type outside 0–2 the name is only the prefix; the lookup is then caught below
            // and nothing opens.
            Class clz = Class.forName(activityName);
            Intent intent = new Intent(context, clz);
            intent.putExtra("openType", 2);
            intent.putExtra("modifyItem", records.get(position));
            intent.putExtra("submitIntface", referSubmitKey);
            ((Activity) context).startActivityForResult(intent, 2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
