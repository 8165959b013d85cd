/*
 * Shows feed records in a list, grouped by date under a head row that carries the date and the
 * group's summed amount, and lets the user submit, unsubmit, modify or delete a record. Each
 * action button runs guard checks on the session user and the record, then posts a request on a
 * new thread. That thread sends a Message to the handler field, with a what code (10 submit, 11
 * delete, 12 unsubmit) and the row position in arg1. The handler updates items on the main thread
 * and calls notifyDataSetChanged. The grouping lives in the items themselves: flag 1 marks a head
 * row, sameDateFalg holds the index of a row's head, and sameDateCount on the head holds the sum
 * that recalcSameDateCount rebuilds after a delete.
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
import com.ixrilia.slaughter.activity.WLRecordSearchActivity;
import com.ixrilia.slaughter.bean.WLRecordEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineOperateButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WLRecordAdapter extends ArrayAdapter {
    private List<WLRecordEntity.WLRecordItem> items;
    /**
     * One map shared by every request: each action clears and refills it just before starting its
     * thread, and the thread then reads it inside postRequest.
     */
    private Map<String, String> params = new HashMap<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * getView inflates this layout, not the resource passed to super.
     */
    private int itemLayoutRes;
    private String referAction;
    private String unreferAction;
    private String deleteAction;
    /**
     * Dialog of the latest request; the handler cancels it on every message, whatever the code.
     */
    private Dialog loadingDialog;
    /**
     * Worker threads read this field at send time, so a reply goes to whichever handler was
     * created last; every one of them works on the same items list.
     */
    private Handler handler;
    /**
     * listType 0 puts the dorm name in the out-dorm column and edits with the WLSL activity.
     * listType 1 puts the batch number there, also shows the dorm in wlDormView, and edits with
     * the WLPC activity.
     */
    private int listType = 0;
    /**
     * Full class name built from RequestUtils.activityPrefix; stays null for any listType other
     * than 0 or 1.
     */
    private String activityClassName;

    public WLRecordAdapter(Context context, int resource, int itemLayoutRes, List objects, int listType) {
        super(context, resource, objects);
        this.context = context;
        // Kept by reference, so the removals and flag changes made by the handler act on the
        // caller's list as well.
        this.items = (List<WLRecordEntity.WLRecordItem>) objects;
        this.itemLayoutRes = itemLayoutRes;
        this.listType = listType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Action names passed to RequestUtils.postRequest for submit, unsubmit and delete.
        referAction = "feedRecordRefer";
        unreferAction = "feedRecordUnrefer";
        deleteAction = "feedRecordDelete";
        if (listType == 0) {
            activityClassName = RequestUtils.activityPrefix + "WLSLNewRecordActivity";
        } else if (listType == 1) {
            activityClassName = RequestUtils.activityPrefix + "WLPCNewRecordActivity";

        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change whenever a delete removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, null);

            holder = new ViewHolder();

            holder.feedDateView = (TextView) convertView.findViewById(R.id.tv_pro_date);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_pro_count);
            holder.recNoView = (TextView) convertView.findViewById(R.id.tv_rec_no);
            holder.totalNumView = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.transferView = (TextView) convertView.findViewById(R.id.tv_transfer_process);
            holder.outDormView = (TextView) convertView.findViewById(R.id.tv_out_dorm);
            holder.inDormView = (TextView) convertView.findViewById(R.id.tv_in_dorm);
            holder.examineView = (TextView) convertView.findViewById(R.id.tv_is_examine);
            holder.wlDormView = (TextView) convertView.findViewById(R.id.tv_wl_dorm);

            holder.submitButton = (MineOperateButton) convertView.findViewById(R.id.ll_submit);
            holder.unsubmitButton = (MineOperateButton) convertView.findViewById(R.id.ll_unSubmit);
            holder.modifyButton = (MineOperateButton) convertView.findViewById(R.id.ll_modify);
            holder.deleteButton = (MineOperateButton) convertView.findViewById(R.id.ll_delete);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A new handler replaces the field on every bind. A Handler built with no arguments here
        // uses the main looper, since getView runs on that thread, so handleMessage can touch
        // views and items.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Submit reply: null means no response, and a reply without the substring true is
                // a failure. Otherwise the row gets audit mark 9, so the next bind shows only the
                // unsubmit button.
                if (msg.what == 10) {
                    String responseInfo = (String) msg.obj;
                    if (responseInfo == null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!responseInfo.contains("true")) {
                        Toast.makeText(context, R.string.breed_refer_string_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (responseInfo.contains("true")) {
                        items.get(msg.arg1).setAudit_mark(9);
                        items.get(msg.arg1).setAudit_mark_nm("已提交");
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.breed_operate_data_success,
                                Toast.LENGTH_LONG).show();

                    }
                }
                // Delete reply, treated like submit for null and for a missing true; on success
                // the row leaves the list and the group indexes are repaired before redraw.
                if (msg.what == 11) {
                    String responseInfo = (String) msg.obj;
                    if (responseInfo == null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!responseInfo.contains("true")) {
                        Toast.makeText(context, R.string.breed_delete_string_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (responseInfo.contains("true")) {
                        // Deleting a group head hands the head role to the row that moves into its
                        // index, then recomputes that row's sum, when that row is of the same
                        // group. If the head was the last row, or the next row heads another
                        // group, no recompute runs.
                        if (items.get(msg.arg1).getFlag() == 1) {
                            //删除的是一组同日的第一条记录，需要把下一条记录的分组标志改为第一个
                            items.remove(msg.arg1);
                            // Only pointers above the removed index drop by one. Rows that pointed
                            // at the removed head keep arg1, which is now the index of the row
                            // that slid into its place. Example: head 3 has rows 4 and 5 pointing
                            // at 3, and the next head is 6; deleting 3 leaves the old rows at 3
                            // and 4, still pointing at 3, while the head at 6 moves to 5 and
                            // points at 5.
                            for (int i = msg.arg1; i < items.size(); i++) {
                                if (items.get(i).getSameDateFalg() > msg.arg1)
                                    items.get(i).setSameDateFalg(items.get(i).getSameDateFalg() - 1);
                            }
                            if (msg.arg1 < items.size() && items.get(msg.arg1).getFlag() != 1) {
                                recalcSameDateCount(msg.arg1);
                                items.get(msg.arg1).setFlag(1);
                            }
                        } else {
                            items.remove(msg.arg1);
                            // Same shift as above, for the groups after the removed row.
                            for (int i = msg.arg1; i < items.size(); i++) {
                                if (items.get(i).getSameDateFalg() > msg.arg1)
                                    items.get(i).setSameDateFalg(items.get(i).getSameDateFalg() - 1);
                            }
                            // A non-head row was removed, so the row now just before arg1 belongs
                            // to the same group, and its pointer names the head whose sum must
                            // drop. Example: head 3 with rows 4 and 5; deleting 5 reads row 4's
                            // pointer 3 and sums again from 3.
                            recalcSameDateCount(items.get(msg.arg1 - 1).getSameDateFalg());
                        }
                        notifyDataSetChanged();
                    }
                }
                // Unsubmit checks in a different order. A reply containing false fails even if it
                // also contains true, a reply with true resets the row to audit mark 0, and a
                // reply with neither gets its own message.
                if (msg.what == 12) {
                    String responseInfo = (String) msg.obj;
                    if (responseInfo == null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();

                    } else if (responseInfo.contains("false")) {
                        Toast.makeText(context, R.string.breed_unrefer_string_failed, Toast.LENGTH_LONG).show();

                    } else if (responseInfo.contains("true")) {
                        items.get(msg.arg1).setAudit_mark(0);
                        items.get(msg.arg1).setAudit_mark_nm("未提交");
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.breed_operate_data_success,
                                Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(context, "后续流程未反提交,反提交失败",Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        // Only a group head shows the date and the summed amount; the other rows of that date hide
        // them.
        if (items.get(position).getFlag() == 1) {
            holder.feedDateView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.feedDateView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
        }

        //在这之后对控件进行赋值操作
        holder.countView.setText(items.get(position).getSameDateCount() + "斤");
        holder.feedDateView.setText(items.get(position).getZ_feed_date());
        if (listType == 0) {
            holder.outDormView.setText(items.get(position).getZ_dorm_nm());
        } else {
            holder.outDormView.setText(items.get(position).getZ_batch_no());
        }
        holder.recNoView.setText(items.get(position).getZ_forage_cm());
        holder.totalNumView.setText(String.valueOf(items.get(position).getZ_forage_cts()));
        holder.examineView.setText(items.get(position).getAudit_mark_nm());
        if (listType == 1) {
            holder.wlDormView.setText(items.get(position).getZ_dorm_nm());
        }
        // Audit mark 0 is the editable state, with submit, modify and delete shown; any other mark
        // shows only unsubmit.
        if (items.get(position).getAudit_mark() == 0) {
            //此时可以修改、删除等
            holder.examineView.setTextColor(Color.RED);
            holder.unsubmitButton.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.modifyButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A session user whose id_key equals this fixed value gets an alert and
                    // nothing else; the same guard opens each of the four actions.
                    if(RequestUtils.session.getUsrinfo().getId_key().equals("907904"))
                    {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    }else{
                        // Only the record's creator may submit: z_zxr as a string must equal the
                        // session user's id. Delete, unsubmit and openModifyActivity check the
                        // same rule.
                        if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                    .show();
                        } else{
                            // The dialog is shown and params filled on the main thread before the
                            // worker starts, so the request carries audit_mark 9 and this row's
                            // vou_id.
                            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在提交…");
                            loadingDialog.show();
                            params.clear();
                            params.put("audit_mark", String.valueOf(9));
                            params.put("idks", items.get(position).getVou_id());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String responseInfo = RequestUtils.postRequest(referAction, params);
                                    Message message = Message.obtain();
                                    message.what = 10;
                                    message.obj = responseInfo;
                                    // arg1 is the position captured at bind time, which the
                                    // handler uses to find the row to update.
                                    message.arg1 = position;
                                    handler.sendMessage(message);
                                }
                            }).start();
                        }
                    }

                }
            });

            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RequestUtils.session.getUsrinfo().getId_key().equals("907904"))
                    {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    }else {
                        //进入修改页面
                        openModifyActivity(position);
                        // The row index is left in a static field of WLRecordSearchActivity once
                        // openModifyActivity returns.
                        WLRecordSearchActivity.pendingCode = position;
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RequestUtils.session.getUsrinfo().getId_key().equals("907904"))
                    {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    }else {
                        // A z_jz of 1 blocks delete here and unsubmit below, and it is checked
                        // before the creator rule.
                        if (items.get(position).getZ_jz() == 1) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该选项已经结账，不能删除")
                                    .show();
                        } else {
                            if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                                new SweetAlertDialog(context, 1)
                                        .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                        .show();
                            } else{
                                // Delete waits for confirmation: params and the loading dialog are
                                // set only in the confirm listener, and cancel just closes the
                                // dialog.
                                new SweetAlertDialog(context)
                                        .setTitleText("您确定要删除该条记录吗？")
                                        .setConfirmText("确定")
                                        .setCancelText("取消")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                                params.clear();
                                                params.put("id", items.get(position).getVou_id());
                                                loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在删除…");
                                                loadingDialog.show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String responseInfo = RequestUtils.postRequest(deleteAction, params);
                                                        Message message = Message.obtain();
                                                        message.what = 11;
                                                        message.obj = responseInfo;
                                                        message.arg1 = position;
                                                        handler.sendMessage(message);
                                                    }
                                                }).start();
                                            }
                                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                        .show();
                            }

                        }
                    }
                }
            });
        } else {
            holder.examineView.setTextColor(Color.GREEN);
            holder.unsubmitButton.setVisibility(View.VISIBLE);
            holder.submitButton.setVisibility(View.GONE);
            holder.modifyButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            holder.unsubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RequestUtils.session.getUsrinfo().getId_key().equals("907904"))
                    {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    }else {
                        if (items.get(position).getZ_jz() == 1) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该选项已经结账，不能反提交")
                                    .show();
                        } else {
                            if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                                new SweetAlertDialog(context, 1)
                                        .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                        .show();
                            } else{
                                loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在反提交…");
                                loadingDialog.show();
                                params.clear();
                                params.put("audit_mark", String.valueOf(0));
                                params.put("idks", items.get(position).getVou_id());
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String responseInfo = RequestUtils.postRequest(unreferAction, params);
                                        Message message = Message.obtain();
                                        message.what = 12;
                                        message.obj = responseInfo;
                                        message.arg1 = position;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                            }
                        }
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * Cached views for one row, stored as the row view's tag.
     */
    private class ViewHolder {
        public TextView feedDateView;
        public TextView countView;
        public TextView recNoView;
        public TextView totalNumView;
        public TextView transferView;
        public TextView outDormView;
        public TextView inDormView;
        public TextView examineView;
        public TextView wlDormView;


        public MineOperateButton submitButton;
        public MineOperateButton unsubmitButton;
        public MineOperateButton modifyButton;
        public MineOperateButton deleteButton;

    }

    /**
     * If the session user did not create the record, shows an alert instead of launching.
     * Otherwise loads the edit activity by class name and starts it with openType 2, the item as
     * modifyItem, and request code 2. context must be an Activity for the cast, and a missing
     * class is only printed.
     */
    public void openModifyActivity(int index) {
        try {
            if (!String.valueOf(items.get(index).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                new SweetAlertDialog(context, 1)
                        .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                        .show();
            } else{
                Class<?> activity = Class.forName(activityClassName);
                Intent intent = new Intent(context, activity);
                intent.putExtra("openType", 2);
                intent.putExtra("modifyItem", items.get(index));
                ((Activity) context).startActivityForResult(intent, 2);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //重新计算指定分组的同日总和
    private void recalcSameDateCount(int startIndex) {
        // Resets the head's sum, then adds z_forage_cm from every row at or after startIndex whose
        // pointer equals startIndex. Rows of other groups are skipped, and the first empty
        // z_forage_cm in the group ends the sum. Example: rows 3 and 4 both pointing at 3 with
        // values 10 and 2.5 give 12.5.
        items.get(startIndex).setSameDateCount(0.0);

        for (int i = startIndex; i < items.size(); i++) {
            if (items.get(i).getSameDateFalg() == startIndex) {
                if(TextUtils.isEmpty(items.get(i).getZ_forage_cm()))
                {
                    break;
                }
                items.get(startIndex).setSameDateCount(items.get(startIndex).getSameDateCount() + Double.parseDouble(items.get(i).getZ_forage_cm()));
            }
        }
    }
}
