/*
 * Binds transfer records to list rows and runs four actions from each row: submit, unsubmit,
 * delete and edit. The constructor maps recordType 0, 1 or 2 to the server interface names and the
 * edit activity class name that every later action uses. Submit, unsubmit and delete each check
 * the session user, show a loading dialog and post requestParams on a background thread. The raw
 * response string goes back to resultHandler with what 10, 11 or 12 and the row position in arg1.
 * The handler then changes the row's audit state, or removes the row and recalculates its
 * same-date group total, and refreshes the list.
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
import com.ixrilia.slaughter.activity.ZZSearchManagerActivity;
import com.ixrilia.slaughter.bean.ProductionManagerEntity;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineOperateButton;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.core.LoadingDialogs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转群记录列表适配器
 */
public class ProductionManagerAdapter extends ArrayAdapter {

    /**
     * Held as a plain Context, but editRecord casts it to Activity, so the adapter must be built
     * with an Activity.
     */
    private Context context;
    /**
     * The caller's list as passed in; getCount, getItem and all the result handling read and
     * change this list rather than the superclass storage.
     */
    private List<ProductionManagerEntity.ProductionManagerItem> items;
    /**
     * Taken from the textViewResourceId argument and inflated as each row's layout; the resource
     * argument only goes to super.
     */
    private int itemLayoutId;
    private LayoutInflater inflater;
    /**
     * The last loading dialog shown by any row; whichever result arrives first cancels it.
     */
    private Dialog progressDialog;
    //记录类型：0 种猪转群，1 育肥转群，2 批次转群
    private int recordType = 0;
    /**
     * A fully qualified class name that editRecord resolves with Class.forName.
     */
    private String recordActivityName;

    /**
     * Interface names passed to RequestUtils.postRequest; they stay null when recordType is not 0,
     * 1 or 2.
     */
    private String referInterface;
    private String unReferInterface;
    private String deleteInterface;
    /**
     * One map shared by every row: each action clears it, fills it and then reads it from a worker
     * thread.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * Replaced on every getView call; a worker thread sends its result to whichever instance the
     * field holds when the request finishes.
     */
    private Handler resultHandler;

    /**
     * The objects list is stored without a type check, so it must hold ProductionManagerItem
     * elements. For example, recordType 1 selects referFatGroup, unReferFatGroup, deleteFatGroup
     * and the FZNewRecordActivity name.
     */
    public ProductionManagerAdapter(Context context, int resource, int textViewResourceId, List objects, int recordType) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        itemLayoutId = textViewResourceId;
        this.recordType = recordType;
        inflater = LayoutInflater.from(context);
        if (recordType == 0) {
            referInterface = "referBoarGroup";
            unReferInterface = "unReferBoarGroup";
            deleteInterface = "deleteBoarGroup";
            recordActivityName = RequestUtils.activityPrefix + "ZZNewRecordActivity";
        } else if (recordType == 1) {
            referInterface = "referFatGroup";
            unReferInterface = "unReferFatGroup";
            deleteInterface = "deleteFatGroup";
            recordActivityName = RequestUtils.activityPrefix + "FZNewRecordActivity";
        } else if (recordType == 2) {
            referInterface = "referBatchGroup";
            unReferInterface = "unReferBatchGroup";
            deleteInterface = "deleteBatchGroup";
            recordActivityName = RequestUtils.activityPrefix + "PCNewRecordActivity";
        }

    }

    /**
     * Counts items directly, so rows removed by the delete handler disappear from the count at
     * once.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the position as the id, so ids shift down after a row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups only
        // run for newly inflated rows.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_pro_date);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_pro_count);
            holder.recNoText = (TextView) convertView.findViewById(R.id.tv_rec_no);
            holder.totalNumText = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.transferProcessText = (TextView) convertView.findViewById(R.id.tv_transfer_process);
            holder.outDormText = (TextView) convertView.findViewById(R.id.tv_out_dorm);
            holder.inDormText = (TextView) convertView.findViewById(R.id.tv_in_dorm);
            holder.examineText = (TextView) convertView.findViewById(R.id.tv_is_examine);
            holder.submitButton = (MineOperateButton) convertView.findViewById(R.id.ll_submit);
            holder.unSubmitButton = (MineOperateButton) convertView.findViewById(R.id.ll_unSubmit);
            holder.modifyButton = (MineOperateButton) convertView.findViewById(R.id.ll_modify);
            holder.deleteButton = (MineOperateButton) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //处理请求结果
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is cancelled before any branch runs, whether the request succeeded,
                // failed or got no response.
                if (null != progressDialog) {
                    progressDialog.cancel();
                }

                //提交记录的时的处理结果
                if (msg.what == 10) {
                    // A null result means postRequest gave back no response, which is reported as
                    // a connection failure.
                    String result = (String) msg.obj;
                    if (null == result) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                    } else if (!result.contains("true")) {
                        Toast.makeText(context, R.string.breed_refer_string_failed, Toast.LENGTH_LONG).show();
                    } else if (result.contains("true")) {
                        DebugLog.log("position" + position);
                        DebugLog.log("position" + msg.arg1);
                        // arg1 is the position captured when the button was pressed. Setting mark
                        // 9 makes getView take its submitted branch on refresh, so the unsubmit
                        // button shows in place of submit, modify and delete.
                        items.get(msg.arg1).setAudit_mark(9);
                        items.get(msg.arg1).setAudit_mark_nm("已提交");
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.breed_operate_data_success, Toast.LENGTH_LONG).show();
                    }
                }

                //删除转群记录时的处理结果
                if (msg.what == 11) {
                    String result = (String) msg.obj;
                    if (null == result) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                    } else if (!result.contains("true")) {
                        Toast.makeText(context, R.string.breed_delete_string_failed, Toast.LENGTH_LONG).show();
                    } else if (result.contains("true")) {
                        // A flag of 1 marks the first row of a same-date group, which carries the
                        // date and the group total. When it is removed, the next row of the same
                        // group slides into the same index, becomes the group head and gets the
                        // recalculated total.
                        if (items.get(msg.arg1).getFlag() == 1) {
                            items.remove(msg.arg1);
                            // Guards against deleting the last row in the list, where nothing
                            // follows to become the new head, and against a following row that
                            // already heads its own group.
                            if (msg.arg1 < items.size() && items.get(msg.arg1).getFlag() != 1) {
                                // Runs while the new head still has its old flag;
                                // recalcSameDateCount finds the head by group key, not by flag.
                                recalcSameDateCount(items.get(msg.arg1).getSameDateFalg());
                                items.get(msg.arg1).setFlag(1);
                            }
                        } else {
                            // When a non-head row is removed, the row just before it is in the
                            // same group. Example: keys [3 head, 3, 5 head]; deleting index 1
                            // leaves [3, 5], and index 0 gives key 3 for the recount.
                            items.remove(msg.arg1);
                            recalcSameDateCount(items.get(msg.arg1 - 1).getSameDateFalg());
                        }

                        // Runs in both branches, so the rows reflect the removal and any new head
                        // or total.
                        notifyDataSetChanged();

                    }
                }


                //反提交记录时的处理结果
                if (msg.what == 12) {
                    // Unlike the submit branch, this branch tests for "false" first; a response
                    // that has neither word falls through to the final toast.
                    String result = (String) msg.obj;
                    if (null == result) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                    } else if (result.contains("false")) {
                        Toast.makeText(context, R.string.breed_unrefer_string_failed, Toast.LENGTH_LONG).show();
                    } else if (result.contains("true")) {
                        items.get(msg.arg1).setAudit_mark(0);
                        items.get(msg.arg1).setAudit_mark_nm("未提交");
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.breed_operate_data_success, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "后续流程未反提交,反提交失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };

        //决定是否显示日期和条目数
        if (items.get(position).getFlag() == 1) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.dateText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
        }
        // Date and count text are set on every row, including hidden ones, so a recycled view has
        // correct text once its flag turns it on.
        holder.dateText.setText(items.get(position).getZ_zq_date());
        holder.countText.setText(items.get(position).getSameDateCount() + "头");
        // The record number is set only for recordType 0.
        if (recordType == 0) {
            holder.recNoText.setText(items.get(position).getZ_one_no_nm());
        }
        holder.totalNumText.setText(String.valueOf(items.get(position).getZ_number()));
        holder.transferProcessText.setText(items.get(position).getZ_group_flow_nm());
        //批次记录的转出、转入显示为批次
        if (recordType < 2) {
            holder.outDormText.setText(items.get(position).getZ_dorm_zc_nm());
            holder.inDormText.setText(items.get(position).getZ_dorm_zr_nm());
        } else {
            holder.outDormText.setText(items.get(position).getZ_roll_batch_nm());
            holder.inDormText.setText(items.get(position).getZ_rill_batch_nm());
        }
        holder.examineText.setText(items.get(position).getAudit_mark_nm());

        //不同提交状态显示不同按钮
        if (items.get(position).getAudit_mark() == 0) {
            holder.examineText.setTextColor(Color.RED);
            //隐藏反提交按钮 显示  提交 修改  删除按钮
            holder.unSubmitButton.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.modifyButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //禁止访客操作数据[如果当前是访客，弹窗警告其不允许操作]
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                        return;
                    }
                    //仅制单人本人可操作，否则弹对话框提示用户
                    if (!RequestUtils.session.getUsrinfo().getId().equals
                            (items.get(position).getZ_zxr())) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                .show();
                        return;
                    } else {
                        progressDialog = LoadingDialogs.createLoadingDialog(context, "正在提交");
                        progressDialog.show();
                        requestParams.clear();
                        // Mark 9 is also the value the what-10 handler writes back on success.
                        requestParams.put("audit_mark", String.valueOf(9));
                        //种猪记录的idks是vou_id 其他两个都是 id_key
                        if (recordType != 0) {
                            requestParams.put("idks", items.get(position).getId_key());
                        } else if (recordType == 0) {
                            requestParams.put("idks", items.get(position).getVou_id());
                        }

                        // The request runs off the UI thread; its result reaches the UI only
                        // through resultHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String resultString = RequestUtils.postRequest(referInterface, requestParams);
                                Message msg = Message.obtain();
                                msg.what = 10;
                                msg.obj = resultString;
                                // Carries the row index to the handler, which uses it to update or
                                // remove the row.
                                msg.arg1 = position;
                                resultHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            });

            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //禁止访客操作数据[如果当前是访客，弹窗警告其不允许操作]
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else {
                        // editRecord makes its own creator check; pendingCode is set to the
                        // position even when editRecord refuses.
                        editRecord(position);
                        ZZSearchManagerActivity.pendingCode = position;
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //禁止访客操作数据[如果当前是访客，弹窗警告其不允许操作]
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else if (items.get(position).getZ_jz() == 1) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("该选项已经结账，不能删除")
                                .show();
                    } else if (!items.get(position).getZ_zxr().equals(
                            RequestUtils.session.getUsrinfo().getId())) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                .show();
                    } else {
                        new SweetAlertDialog(context)
                                .setTitleText("您确定要删除该条记录吗？")
                                .setConfirmText("确定")
                                .setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The parameters are built only after confirmation, so
                                        // cancelling sends no request and leaves the map as it
                                        // was.
                                        requestParams.clear();
                                        //种猪记录用vou_id 其他两个都是id_key
                                        if (recordType != 0) {
                                            requestParams.put("id", items.get(position).getId_key());
                                        } else if (recordType == 0) {
                                            requestParams.put("id", items.get(position).getVou_id());
                                        }

                                        // The confirm dialog closes before the loading dialog
                                        // opens, so only one of them is on screen.
                                        sDialog.cancel();
                                        progressDialog = LoadingDialogs.createLoadingDialog(context, "正在删除");
                                        progressDialog.show();

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String resultString = RequestUtils.postRequest(deleteInterface, requestParams);
                                                Message msg = Message.obtain();
                                                msg.what = 11;
                                                msg.obj = resultString;
                                                msg.arg1 = position;
                                                resultHandler.sendMessage(msg);
                                            }
                                        }).start();

                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }
                }
            });
        } else {
            // Submitted rows only offer unsubmit; submit, modify and delete are hidden.
            holder.examineText.setTextColor(Color.GREEN);
            holder.unSubmitButton.setVisibility(View.VISIBLE);
            holder.submitButton.setVisibility(View.GONE);
            holder.modifyButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            holder.unSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //禁止访客操作数据[如果当前是访客，弹窗警告其不允许操作]
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else if (items.get(position).getZ_jz() == 1) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("该选项已经结账，不能反提交")
                                .show();
                    } else if (!RequestUtils.session.getUsrinfo().getId().equals
                            (items.get(position).getZ_zxr())) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                .show();
                    } else {
                        progressDialog = LoadingDialogs.createLoadingDialog(context, "正在反提交");
                        progressDialog.show();
                        requestParams.clear();
                        // Mark 0 matches the value the what-12 handler writes back on success.
                        requestParams.put("audit_mark", String.valueOf(0));
                        //种猪记录用vou_id 其他两个都是id_key
                        if (recordType != 0) {
                            requestParams.put("idks", items.get(position).getId_key());
                        } else if (recordType == 0) {
                            requestParams.put("idks", items.get(position).getVou_id());
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The response is read as "false" for failure and "true" for
                                // success; anything else shows the follow-up-process toast.
                                String resultString = RequestUtils.postRequest(unReferInterface, requestParams);
                                Message msg = Message.obtain();
                                msg.what = 12;
                                msg.obj = resultString;
                                msg.arg1 = position;
                                resultHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            });
        }

        return convertView;
    }

    //编辑记录的时候 在回调方法种传入position
    public void editRecord(int pos) {
        // Opens the edit activity for the row at pos, but only for the record's creator. The
        // intent carries openType 2 for edit mode, the submit interface name and the record
        // itself.
        Class activityName = null;
        try {
            if (!items.get(pos).getZ_zxr().equals(RequestUtils.session.getUsrinfo().getId())) {
                new SweetAlertDialog(context, 1)
                        .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                        .show();
                return;
            } else {
                // Resolves the name set in the constructor; if the class is missing, the exception
                // is only printed and nothing opens.
                activityName = Class.forName(recordActivityName);
                Intent intent = new Intent(context, activityName);
                //表示是修改模式
                intent.putExtra("openType", 2);
                intent.putExtra("submitIntface", referInterface);
                intent.putExtra("modifyItem", items.get(pos));
                ((Activity) context).startActivityForResult(intent, 2);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //重新计算同日期分组首条目上的总头数
    private void recalcSameDateCount(int beDeleteFlag) {
        // The argument is the group key: rows belong to the group when getSameDateFalg() equals
        // it, and the first such row is the head. The total is reset first, then summed from the
        // head row to the end of the list.
        int head = 0;
        // Scans from the top for the first row with the group key and takes it as the head; at
        // least one row must have the key.
        while (items.get(head).getSameDateFalg() != beDeleteFlag) {
            head++;
        }
        // The head total is reset to 0 before summing, because the total is not adjusted by
        // subtracting the deleted amount.
        items.get(head).setSameDateCount(0);
        // Rows with other keys are skipped. Example: head key 3 with z_number "5" and a later
        // key-3 row with "7" gives 0, then 5, then 12.
        for (int i = head; i < items.size(); i++) {
            //只累加sameFlag与当前分组相同的条目
            if (items.get(i).getSameDateFalg() == beDeleteFlag) {
                //数量为空时停止计算
                if (TextUtils.isEmpty(items.get(i).getZ_number()))
                    return;
                // z_number is a string, so it is parsed each time; a value that is not numeric
                // throws NumberFormatException.
                items.get(head).setSameDateCount(items.get(head).getSameDateCount() + Integer.parseInt(items.get(i).getZ_number()));
            }
        }
    }

    /**
     * Caches a row's view lookups, stored as the row view's tag in getView.
     */
    private class ViewHolder {
        //转群日期  批次日期
        public TextView dateText;
        //同日期的总头数
        public TextView countText;
        //记录编号
        public TextView recNoText;
        //本次记录对应的头数
        public TextView totalNumText;
        //移动过程
        public TextView transferProcessText;
        //转出舍
        public TextView outDormText;
        //转入舍
        public TextView inDormText;
        //是否提交
        public TextView examineText;

        //提交  修改  删除   反提交按钮
        public MineOperateButton submitButton;
        /**
         * Shown only for submitted rows; the other three buttons are shown only when the audit
         * mark is 0.
         */
        public MineOperateButton unSubmitButton;
        public MineOperateButton modifyButton;
        public MineOperateButton deleteButton;
    }
}
