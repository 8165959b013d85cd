/*
 * Shows a list of records, with a date header over each group of rows. Each row's buttons submit,
 * unsubmit, delete or edit its record. The constructor maps recordType 0, 1 or 2 to a set of
 * server action names and an editor activity class name. getView binds a row and attaches click
 * handlers. Each handler checks the session user, fills the shared params map and posts the
 * request on a new thread. The reply comes back to the Handler under message codes 10, 11, 12 or
 * 720, which updates items and refreshes the list. After a deletion, shiftSameDateFalg and
 * recalcSameDateCount repair the group index and the header totals.
 */
package com.ixrilia.slaughter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.SaleFZNewActivity;
import com.ixrilia.slaughter.activity.TTRecordSearchActivity;
import com.ixrilia.slaughter.bean.TTRecordEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineOperateButton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTRecordAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is stored as-is, so removals and audit-mark changes made
     * here also show in the caller's list.
     */
    private List<TTRecordEntity.TTRecordItem> items;
    private int layoutId;
    /**
     * Reassigned on every getView call. Worker threads read this field when they send, but every
     * instance acts on the same adapter fields, so any of them handles a reply the same way.
     */
    private Handler handler;
    private Dialog loadingDialog;
    /**
     * One map serves every request. Each click clears and refills it before starting its thread.
     */
    private Map<String, String> params = new HashMap<>();
    private String referAction;
    private String unReferAction;
    private String deleteAction;
    private String recordActivityName;
    /**
     * Selects the action names and editor class in the constructor and which fields getView
     * displays.
     */
    private int recordType = 0;

    public TTRecordAdapter(Context context, int resource, int layoutId, List objects, int recordType) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        this.layoutId = layoutId;
        this.recordType = recordType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recordType other than 0, 1 or 2 leaves every action name and recordActivityName null.
        if (recordType == 0) {
            referAction = "referBoarElimi";
            unReferAction = "unReferBoarElimi";
            deleteAction = "deleteBoarElimi";
            recordActivityName = RequestUtils.activityPrefix + "TTZZNewRecordActivity";
        } else if (recordType == 1) {
            referAction = "referFatElimi";
            unReferAction = "unReferFatElimi";
            deleteAction = "deleteFatElimi";
            recordActivityName = RequestUtils.activityPrefix + "TTFZNewRecordActivity";
        } else if (recordType == 2) {
            referAction = "referBatchElimi";
            unReferAction = "unReferBatchElimi";
            deleteAction = "deleteBatchElimi";
            recordActivityName = RequestUtils.activityPrefix + "TTPCNewRecordActivity";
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
        // Row ids are just positions, so they shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout's layout params from XML are not
            // applied.
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_pro_date);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_pro_count);
            holder.recNoText = (TextView) convertView.findViewById(R.id.tv_rec_no);
            holder.totalNumText = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.transferProcessText = (TextView) convertView.findViewById(R.id.tv_transfer_process);
            holder.outDormText = (TextView) convertView.findViewById(R.id.tv_out_dorm);
            holder.inDormText = (TextView) convertView.findViewById(R.id.tv_in_dorm);
            holder.examineText = (TextView) convertView.findViewById(R.id.tv_is_examine);
            holder.submitSaleLayout = (LinearLayout) convertView.findViewById(R.id.ll_submit_sale);
            holder.submitButton = (MineOperateButton) convertView.findViewById(R.id.ll_submit);
            holder.unSubmitButton = (MineOperateButton) convertView.findViewById(R.id.ll_unSubmit);
            holder.modifyButton = (MineOperateButton) convertView.findViewById(R.id.ll_modify);
            holder.deleteButton = (MineOperateButton) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Created with the no-argument constructor, so it runs on the thread calling getView,
        // which lets it touch views and show toasts. msg.arg1 carries the row position captured
        // when the click handler was bound.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading dialog is closed before any branch, so it goes away on failure as
                // well as on success.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Code 10 is a plain submit. A null reply means the request failed; a reply
                // without "true" is treated as rejected.
                if (msg.what == 10) {
                    String s = (String) msg.obj;
                    if (s == null) {
                        Toast.makeText(context, R.string.breed_connect_failed,
                            Toast.LENGTH_LONG).show();
                    } else if (!s.contains("true")) {
                        Toast.makeText(context,
                                R.string.breed_refer_string_failed,
                                Toast.LENGTH_LONG).show();
                    } else if (s.contains("true")) {
                        // Audit mark 9 with the submitted label moves the row into the submitted
                        // state on the next bind.
                        items.get(msg.arg1).setAudit_mark(9);
                        items.get(msg.arg1).setAudit_mark_nm("已提交");
                        notifyDataSetChanged();
                        Toast.makeText(context,
                                R.string.breed_operate_data_success,
                                Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 11) {
                    // Code 11 is a delete. On success the row is removed, and the group
                    // bookkeeping is repaired before the list refreshes.
                    String s = (String) msg.obj;
                    if (s == null) {
                        Toast.makeText(context,
                                R.string.breed_connect_failed,
                                Toast.LENGTH_LONG).show();
                    } else if (!s.contains("true")) {
                        Toast.makeText(context,
                                R.string.breed_delete_string_failed,
                                Toast.LENGTH_LONG).show();
                    } else if (s.contains("true")) {

                        // Header removal. Before: rows 0 and 1 point to 0, rows 2 and 3 point to
                        // 2. Deleting 0 leaves the old row 1 at 0 still pointing to 0, and the
                        // shift moves the other group's markers to 1. The recount then sums only
                        // the new row 0, which becomes the header. If no row follows, nothing is
                        // recounted.
                        if (items.get(msg.arg1).getFlag() == 1) {//第一条
                            items.remove(msg.arg1);//如果是第一条,那么,这种情况下只存在在下一条还存在该日期的记录需要处理
                            shiftSameDateFalg(msg.arg1);
                            if (msg.arg1 < items.size()) {
                                //将后面的第一个设置成1
                                recalcSameDateCount(msg.arg1);
                                items.get(msg.arg1).setFlag(1);
                            }
                        } else {
                            // Non-header removal. With the same layout, deleting row 1 shifts the
                            // later markers from 2 to 1. The recount then uses row 0's marker and
                            // sums only row 0.
                            items.remove(msg.arg1);
                            shiftSameDateFalg(msg.arg1);
                            recalcSameDateCount(items.get(msg.arg1 - 1).getSameDateFalg());
                        }
                        notifyDataSetChanged();
                    }
                } else if (msg.what == 12) {
                    // Code 12 is an unsubmit. "false" is tested before "true", and a reply
                    // containing neither falls through to its own toast.
                    String s = (String) msg.obj;
                    if (s == null) {
                        Toast.makeText(context,
                                R.string.breed_connect_failed,
                                Toast.LENGTH_LONG).show();
                    } else if (s.contains("false")) {
                        Toast.makeText(context,
                                R.string.breed_unrefer_string_failed,
                                Toast.LENGTH_LONG).show();
                    } else if (s.contains("true")) {
                        items.get(msg.arg1).setAudit_mark(0);
                        items.get(msg.arg1).setAudit_mark_nm("未提交");
                        notifyDataSetChanged();
                        Toast.makeText(context,
                                R.string.breed_operate_data_success,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Reached only for a non-null reply that contains neither "false" nor
                        // "true".
                        Toast.makeText(context, "后续流程未反提交,反提交失败", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 720) {
                    // Code 720 submits, and on success also opens the sale screen for the same
                    // record.
                    String s = (String) msg.obj;
                    if (s==null) {
                        Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
                    } else if (!s.contains("true")) {
                        Toast.makeText(context, R.string.breed_refer_string_failed, Toast.LENGTH_LONG).show();
                    } else if (s.contains("true")) {
                        items.get(msg.arg1).setAudit_mark(9);
                        items.get(msg.arg1).setAudit_mark_nm("已提交");
                        notifyDataSetChanged();
                        // The record is passed as Serializable with openType 1 and the "referSale"
                        // interface, so the sale screen starts from this record's data.
                        Intent intent = new Intent(context, SaleFZNewActivity.class);
                        intent.putExtra("fromTTFZItem", (Serializable) items.get(msg.arg1));
                        intent.putExtra("openType", 1);
                        intent.putExtra("submitIntface", "referSale");
                        context.startActivity(intent);
                    }
                }
            }
        };
        // Only a group's header row (flag 1) shows the date and the group total; the other rows of
        // the group hide them.
        if (items.get(position).getFlag() == 1) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.dateText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
        }
        // The group total appended with the "头" suffix is the sameDateCount kept by
        // recalcSameDateCount.
        holder.countText.setText(items.get(position).getSameDateCount() + "头");
        holder.dateText.setText(items.get(position).getZ_die_date());
        // The record number comes from a different getter for types 0 and 2; type 1 sets nothing
        // here.
        if (recordType == 0) {
            holder.recNoText.setText(items.get(position).getZ_one_no_nm());
        } else if (recordType == 2) {
            holder.recNoText.setText(items.get(position).getZ_batch_nm());
        }
        // The total count is shown for every type except 0.
        if(recordType != 0) {
            holder.totalNumText.setText(String.valueOf(items.get(position).getZ_number()));
        }
        if(recordType == 0) {
            holder.transferProcessText.setText(items.get(position).getZ_disuse_type_nm());
        }else{
            holder.transferProcessText.setText(items.get(position).getDisuse_type_nm());
        }
        holder.outDormText.setText(items.get(position).getZ_dorm_nm());
        if (recordType == 2) {
            holder.inDormText.setText(items.get(position).getZ_zr_dorm_nm());
        }
        holder.examineText.setText(items.get(position).getAudit_mark_nm());
        // Audit mark 0 is the unsubmitted state. Only here are submit, modify and delete offered,
        // and unsubmit is hidden.
        if (items.get(position).getAudit_mark() == 0) {
            holder.examineText.setTextColor(Color.RED);
            holder.unSubmitButton.setVisibility(View.GONE);
            // The sale-submit action appears only when z_disuse_way is the string "2".
            if ("2".equals(items.get(position).getZ_disuse_way())) {
                holder.submitSaleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.submitSaleLayout.setVisibility(View.GONE);
            }
            holder.submitButton.setVisibility(View.VISIBLE);
            holder.modifyButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Listeners are re-attached on every bind so they capture this call's final position
            // and not a stale one from a recycled row.
            holder.submitSaleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the session user's id_key equals this fixed value, every action only
                    // shows an error dialog.
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else {

                        // z_zxr is turned into a string and compared to the session user id; only
                        // that user may act on the record.
                        if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                    .show();
                        } else {
                            // The dialog is shown and params are filled before the thread starts,
                            // because the thread reads params when it runs.
                            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在提交…");
                            loadingDialog.show();
                            params.clear();
                            params.put("audit_mark", String.valueOf(9));
                            params.put("idks", items.get(position).getVou_id());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The blocking request runs off the UI thread; its result,
                                    // possibly null, is handed back through the Handler with code
                                    // 720.
                                    String result = RequestUtils.postRequest(referAction, params);
                                    Message msg = Message.obtain();
                                    msg.what = 720;
                                    msg.obj = result;
                                    msg.arg1 = position;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                }
            });
            // Same checks and request as the sale submit, but replies with code 10, so no sale
            // screen follows.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else {
                        if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                    .show();
                        } else {
                            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在提交…");
                            loadingDialog.show();
                            params.clear();
                            params.put("audit_mark", String.valueOf(9));
                            params.put("idks", items.get(position).getVou_id());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = RequestUtils.postRequest(referAction, params);
                                    Message msg = Message.obtain();
                                    msg.what = 10;
                                    msg.obj = result;
                                    msg.arg1 = position;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                }
            });
            // Modify skips the creator check here because openEditActivity performs it.
            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else {
                        openEditActivity(position);
                        // The row position is written to the search activity's static field after
                        // the edit attempt, whether or not the editor opened.
                        TTRecordSearchActivity.pendingCode = position;
                    }
                }
            });
            // Delete checks the fixed id_key, then the z_jz mark, then the creator, then asks for
            // confirmation before sending anything.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else {
                        // A record with z_jz equal to 1 cannot be deleted; the same mark also
                        // blocks unsubmit below.
                        if (items.get(position).getZ_jz() == 1) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该选项已经结账，不能删除")
                                    .show();
                        } else if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                    .show();
                        } else {

                            // The request is sent only from the confirm button; cancel just closes
                            // the dialog.
                            new SweetAlertDialog(context)
                                    .setTitleText("您确定要删除该条记录吗？")
                                    .setConfirmText("确定")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // params is filled inside the confirm callback, so a
                                            // request started by another row meanwhile cannot
                                            // change this delete's id.
                                            sweetAlertDialog.cancel();
                                            //执行删除操作
                                            params.clear();
                                            params.put("id", items.get(position).getVou_id());
                                            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在删除…");
                                            loadingDialog.show();
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String result = RequestUtils.postRequest(deleteAction, params);
                                                    Message msg = Message.obtain();
                                                    msg.what = 11;
                                                    msg.obj = result;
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
                    }
                }
            });
        } else {
            // Any audit mark other than 0 counts as submitted: green status, and only unsubmit is
            // offered.
            holder.examineText.setTextColor(Color.GREEN);
            holder.unSubmitButton.setVisibility(View.VISIBLE);
            holder.submitButton.setVisibility(View.GONE);
            holder.modifyButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.submitSaleLayout.setVisibility(View.GONE);
            // Unsubmit checks the fixed id_key, z_jz and the creator in the same order as delete,
            // and replies with code 12.
            holder.unSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
                        new SweetAlertDialog(context, 1)
                                .setTitleText("访客状态不允许数据操作！")
                                .show();
                    } else {
                        if (items.get(position).getZ_jz() == 1) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该选项已经结账，不能反提交")
                                    .show();
                        } else if (!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                            new SweetAlertDialog(context, 1)
                                    .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                                    .show();
                        } else {
                            loadingDialog = LoadingDialogs.createLoadingDialog(context, "正在反提交…");
                            loadingDialog.show();
                            params.clear();
                            // The unsubmit action name comes from the constructor's recordType
                            // mapping.
                            params.put("audit_mark", String.valueOf(0));//0为未提交
                            params.put("idks", items.get(position).getVou_id());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = RequestUtils.postRequest(unReferAction, params);
                                    Message msg = Message.obtain();
                                    msg.what = 12;
                                    msg.obj = result;
                                    msg.arg1 = position;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Loads the editor class by name and starts it for result with request code 2. It passes
     * openType 2, the submit action name and the record under "modifyItem". The context must be an
     * Activity, because it is cast to one to start the editor.
     */
    public void openEditActivity(int position) {
        try {
            if(!String.valueOf(items.get(position).getZ_zxr()).equals(RequestUtils.session.getUsrinfo().getId())) {
                new SweetAlertDialog(context, 1)
                        .setTitleText("该记录制单人非当前登录用户，不允许数据操作！")
                        .show();
            }else{
                // Class.forName throws ClassNotFoundException when the prefixed name matches no
                // class; the catch below only prints the trace, so nothing opens.
                Class activityClass = Class.forName(recordActivityName);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("openType", 2);
                intent.putExtra("submitIntface", referAction);
                intent.putExtra("modifyItem", items.get(position));
                ((Activity) context).startActivityForResult(intent, 2);
            }
        } catch (ClassNotFoundException e) {
            // A missing editor class is only logged; the user gets no message.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView dateText, countText, recNoText, totalNumText, transferProcessText, outDormText, inDormText, examineText;
        public LinearLayout submitSaleLayout;
        public MineOperateButton submitButton, unSubmitButton, modifyButton, deleteButton;
    }

    /**
     * After a removal at the given index, moves every group marker that pointed past it down by
     * one, so markers keep matching their header's index.
     */
    private void shiftSameDateFalg(int removed) {
        // Starting at the removed index is enough: a row before it points to a header at or before
        // its own index, so its marker can never exceed the removed index.
        for (int i = removed; i < items.size(); i++) {
            if (items.get(i).getSameDateFalg() > removed) {
                items.get(i).setSameDateFalg(items.get(i).getSameDateFalg() - 1);
            }
        }
    }

    /**
     * Requires the group to start at index flag with its members contiguous, since the loop stops
     * at the first row with another marker. z_number is parsed with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException.
     */
    private void recalcSameDateCount(int flag) {
        // Sums z_number of the consecutive items whose sameDateFalg equals flag into the item at flag
        items.get(flag).setSameDateCount(0);
        for (int i = flag; i < items.size(); i++) {
            if (items.get(i).getSameDateFalg() == flag) {
                // Example: rows 0 to 2 pointing to 0 with z_number "3", "5" and "2" give a header
                // total of 10, and a row 3 pointing elsewhere ends the loop.
                items.get(flag).setSameDateCount(items.get(flag).getSameDateCount() + Integer.parseInt(items.get(i).getZ_number()));
            } else {
                break;
            }
        }
    }
}
