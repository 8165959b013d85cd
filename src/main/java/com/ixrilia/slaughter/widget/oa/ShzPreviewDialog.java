/*
 * Builds an audit dialog that approves (action 1) or sends back (action 2) a voucher. The builder
 * constructor starts two requests through Audit that share one PresenterInterfaceX callback: the
 * voucher detail (what 100) and its audit records (what 101). These can answer in either order;
 * each sets a flag, and the timeline in processItems is filled once both have arrived, with the
 * submitter entry first. create() builds the dialog, whose confirm button sends the updated
 * AuditDetailEntity as what 102 or 103, and those answers reach the ResultListener and a toast.
 */
package com.ixrilia.slaughter.widget.oa;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.widget.ListViewForScrollView;
import com.ixrilia.slaughter.widget.shz.Audit;
import com.ixrilia.slaughter.widget.shz.AuditDetailEntity;
import com.ixrilia.slaughter.widget.shz.AuditProcessItem;
import com.ixrilia.slaughter.widget.shz.BaseInfoEntityX1;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;
import com.ixrilia.slaughter.widget.shz.MyEntity;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;
import com.ixrilia.slaughter.widget.shz.ShXxEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核Dialog
 */
public class ShzPreviewDialog extends Dialog {

    public ShzPreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives true when the server flag is exactly "true" for an approve or send-back, and false
     * otherwise.
     */
    public interface ResultListener {
        void onResult(boolean resultOk);
    }

    public static class ShzPreviewBuilder {

        private Context context;
        private View contentView;
        /**
         * 1 approves and 2 sends back; any other value leaves the confirm label unchanged, and a
         * tap then only closes the dialog.
         */
        private int action;
        /**
         * Raw records from the what-101 answer, converted into processItems.
         */
        private List<ShXxEntity> auditRecords = new ArrayList<>();
        /**
         * Rows shown by processAdapter: the submitter entry, then one row per audit record.
         */
        private List<AuditProcessItem> processItems = new ArrayList<>();
        private ListViewDBAdpter processAdapter;
        private PresenterInterfaceX presenter;

        /**
         * Starts as an empty entity so the memo watcher can write to it before the detail arrives;
         * the what-100 answer replaces it when its info is not null.
         */
        private AuditDetailEntity auditDetail = new AuditDetailEntity();

        /**
         * Set when the records or the detail arrive; whichever answer comes second builds the
         * timeline.
         */
        private boolean auditListLoaded = false;
        private boolean detailLoaded = false;

        private ResultListener resultListener;

        public ShzPreviewBuilder(Context context, final int action, String vouNo, String key) {
            this.context = context;
            this.action = action;
            contentView = LayoutInflater.from(context).inflate(R.layout.shz_dialog_layout, null, false);
            // The code adds rows to processItems and then calls notifyDataSetChanged to refresh
            // this adapter.
            processAdapter = new ListViewDBAdpter<>(context, processItems, R.layout.audit_process_item_not_complete);
            processAdapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
                @Override
                public void item(View view, int pos) {
                    LinearLayout isComplete = (LinearLayout) view.findViewById(R.id.ll_iscomplete);
                    if (processItems.get(pos).isComplete) {
                        isComplete.setVisibility(View.VISIBLE);
                    }

                    // 审批优先级顺序
                    TextView aud_prior = (TextView) view.findViewById(R.id.tv_aud_prior);
                    aud_prior.setText(processItems.get(pos).getAud_prior());
                    // Only the row for the current user's pending audit uses its state colour;
                    // every other row is gray.
                    if (processItems.get(pos).isCurrAuditPerson) {
                        aud_prior.setTextColor(context.getResources().getColor(processItems.get(pos).getStateColor(processItems.get(pos).state)));
                    } else {
                        aud_prior.setTextColor(context.getResources().getColor(R.color.gray_66));
                    }

                    // 姓名
                    TextView name = (TextView) view.findViewById(R.id.name);
                    name.setText(processItems.get(pos).getName());
                    if (processItems.get(pos).isCurrAuditPerson) {
                        name.setTextColor(context.getResources().getColor(processItems.get(pos).getStateColor(processItems.get(pos).state)));
                    } else {
                        name.setTextColor(context.getResources().getColor(R.color.gray_66));
                    }

                    // 时间
                    TextView time = (TextView) view.findViewById(R.id.time);
                    time.setText(processItems.get(pos).getTime());
                    if (processItems.get(pos).isCurrAuditPerson) {
                        time.setTextColor(context.getResources().getColor(processItems.get(pos).getStateColor(processItems.get(pos).state)));
                    } else {
                        time.setTextColor(context.getResources().getColor(R.color.gray_66));
                    }

                    // 被审核记录顶部布局
                    TextView defaultItem = (TextView) view.findViewById(R.id.isFirstItem);
                    // The submitter row, marked first, hides its top part, and the last audit
                    // record hides its bottom part.
                    if (processItems.get(pos).isFirstItem) {
                        defaultItem.setVisibility(View.INVISIBLE);
                    } else {
                        defaultItem.setVisibility(View.VISIBLE);
                    }

                    // 状态图标
                    ImageView state = (ImageView) view.findViewById(R.id.state);
                    state.setImageResource(processItems.get(pos).getStateImg(processItems.get(pos).state));

                    // 被审核记录底部布局
                    TextView tv = (TextView) view.findViewById(R.id.isLastItem);
                    if (processItems.get(pos).isLastItem) {
                        tv.setVisibility(View.INVISIBLE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                    }

                    // 审核的状态
                    TextView audit = (TextView) view.findViewById(R.id.state_audit);
                    // State colour and text always follow the state, even on rows that do not
                    // belong to the current user.
                    audit.setTextColor(context.getResources().getColor(processItems.get(pos).getStateColor(processItems.get(pos).state)));
                    audit.setText(processItems.get(pos).getStateText(processItems.get(pos).state));

                    // 审核意见
                    TextView value = (TextView) view.findViewById(R.id.textView6);
                    value.setText(processItems.get(pos).getSuggestion());
                }
            });

            // Both requests report to this callback, and the what codes 100 and 101 tell their
            // answers apart.
            presenter = new PresenterInterfaceX(context, createDataCallback());
            Audit.getShzDetail(vouNo, key, presenter, 100, 0);
            Audit.shXx(key, vouNo, presenter, 101, 0);
        }

        public ShzPreviewBuilder setResultListener(ResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        /**
         * Can be called before or after the answers arrive; confirm ignores taps until the detail
         * is loaded.
         */
        public ShzPreviewDialog create() {
            ShzPreviewDialog dialog = new ShzPreviewDialog(context, R.style.Dialog);
            TextView confirm = (TextView) contentView.findViewById(R.id.shz_confirm);
            TextView cancel = (TextView) contentView.findViewById(R.id.shz_cancel);
            ListViewForScrollView shxxListView = (ListViewForScrollView) contentView.findViewById(R.id.shz_shxx_list);

            final EditText memoEditText = (EditText) contentView.findViewById(R.id.shz_memo);
            memoEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String memo = s.toString();

                    // Copies edits into the memo. The equality check skips the write when the text
                    // set from the detail already matches it.
                    if (!memo.equals(auditDetail.getMemo())) {
                        auditDetail.setMemo(s.toString());
                    }
                }
            });

            Window win = dialog.getWindow();

            if (win != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                // Zero decor padding plus MATCH_PARENT width let the dialog span the screen width,
                // while its height wraps the content.
                win.getDecorView().setPadding(0, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                win.setAttributes(params);
            }

            shxxListView.setAdapter(processAdapter);

            if (action == 1) {
                confirm.setText("同意");
            } else if (action == 2) {
                confirm.setText("退回");
            }

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the detail, auditDetail is still the empty default, so the tap is
                    // ignored and the dialog stays open.
                    if (!detailLoaded) {
                        return;
                    }
                    if (action == 1) {
                        // Approval stamps today into the audit, submit and verify dates and sets
                        // verify mark "1"; the memo box text replaces the default memo.
                        auditDetail.setAudit_dt(DateUtil.getToday());
                        auditDetail.setSubmit_dt(DateUtil.getToday());
                        auditDetail.setVerify_dtt(DateUtil.getToday());
                        auditDetail.setVerify_mark("1");
                        auditDetail.setMemo(memoEditText.getText().toString());

                        Audit.shzAudit(
                                auditDetail,
                                presenter,
                                102,
                                0,
                                action);

                    } else if (action == 2) {
                        // Send-back stamps the cancel date, sets mark "2" and is answered as what
                        // 103 instead of 102.
                        auditDetail.setCancel_dt(DateUtil.getToday());
                        auditDetail.setVerify_mark("2");
                        auditDetail.setMemo(memoEditText.getText().toString());

                        Audit.shzAudit(
                                auditDetail,
                                presenter,
                                103,
                                0,
                                action);
                    }
                    // Closes right after sending; the result comes later through the callback and
                    // is shown as a toast using the builder's context.
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            return dialog;
        }

        private void buildProcessItems() {

            int i = 0;
            // i counts records so that the record where i equals the list size is last; with three
            // records, only the third is marked last.
            for (ShXxEntity item : auditRecords) {
                i = i + 1;
                AuditProcessItem processItem = new AuditProcessItem();
                // A record belongs to the current user only while its verify mark is "未审核" and its
                // staff name equals the staff name in God.sLogin's user info.
                if ("未审核".equals(item.getVerify_mark()) && God.sLogin.getUsrinfo().getStaff_name().equals(item.getStaff_name())) {
                    processItem.setCurrAuditPerson(true);
                }
                processItem.setComplete(false);
                processItem.setFirstItem(false);
                processItem.setAud_prior(item.getAud_prior());// 审批优先级顺序
                processItem.setName(item.getStaff_name());
                processItem.setTime(item.getVerify_dt());
                processItem.setState(item.getVerify_mark());// 设置状态
                processItem.setSuggestion(item.getMemo());// 审核意见

                if (i == auditRecords.size()) {
                    processItem.setLastItem(true);
                }
                processItems.add(processItem);
                processAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Adds the submitter row built from the detail. It runs on the detail answer, before any
         * records are appended, so it stays at index 0 whichever answer arrives first.
         */
        private void addSubmitItem() {
            AuditProcessItem processItem = new AuditProcessItem();
            processItem.setFirstItem(true);
            processItem.setLastItem(false);
            processItem.setName(auditDetail.getSubmit_staff_nm());
            processItem.setTime(auditDetail.getSumit_dt());
            processItem.setState(AuditProcessItem.auditProcess.submit);
            processItems.add(processItem);
            processAdapter.notifyDataSetChanged();
        }

        private InterfaceGetElement createDataCallback() {
            return new InterfaceGetElement() {
                @Override
                public void getDataFromServer(Object response, int what, int arg1) {

                    switch (what) {
                        case 100:
                            // The flag is set before parsing, so the detail counts as loaded even
                            // when info is null and the default entity is kept.
                            detailLoaded = true;

                            BaseInfoEntityX1 baseInfoEntityX1 = (BaseInfoEntityX1) response;
                            if (baseInfoEntityX1.info != null) {
                                auditDetail = (AuditDetailEntity) baseInfoEntityX1.info;
                            }

                            // Sets the default memo for the action, which is then shown in the
                            // memo box; send-back also stamps the cancel date now.
                            if (action == 1) {
                                auditDetail.setMemo("同意");
                            } else if (action == 2) {
                                auditDetail.setMemo("退回");
                                auditDetail.setCancel_dt(DateUtil.getToday());
                            }

                            // The auditing staff is always set to the current user, replacing
                            // whatever the detail held.
                            auditDetail.setStaff_id(God.sLogin.getUsrinfo().getUsrid());
                            auditDetail.setStaff_nm(God.sLogin.getUsrinfo().getStaff_name());

                            ((TextView) contentView.findViewById(R.id.vou_no)).setText(auditDetail.getVou_no());
                            ((EditText) contentView.findViewById(R.id.shz_memo)).setText(auditDetail.getMemo());

                            addSubmitItem();

                            // If the records are already here, this answer came second and the
                            // timeline is built now; for example, two records give three rows with
                            // the submitter first.
                            if (auditListLoaded) buildProcessItems();
                            if (auditListLoaded && detailLoaded) processAdapter.notifyDataSetChanged();
                            break;

                        case 101:
                            auditListLoaded = true;

                            BaseInfoEntityX auditResult = (BaseInfoEntityX) response;

                            auditRecords.clear();
                            // Replaces any earlier records; info must be non-null or addAll
                            // throws.
                            auditRecords.addAll(auditResult.info);

                            Logger.log("tagtag", "isGetShxx====" + auditResult.info.size());
                            // Builds only if the detail came first; otherwise case 100 builds the
                            // timeline when it arrives.
                            if (detailLoaded) buildProcessItems();
                            if (auditListLoaded && detailLoaded) processAdapter.notifyDataSetChanged();
                            Logger.log("tagtag", "isGetShxx=" + auditListLoaded);
                            Logger.log("tagtag", "isGetDetail=" + detailLoaded);
                            Logger.log("tagtag", "auditList=" + processItems.size());
                            break;

                        case 102:
                            MyEntity result = (MyEntity) response;
                            // Only the exact string "true" counts as success; on failure the toast
                            // shows the server message, or a default text when that message is
                            // empty.
                            if ("true".equals(result.flag)) {
                                if (resultListener != null) resultListener.onResult(true);
                                Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
                            } else {
                                if (resultListener != null) resultListener.onResult(false);
                                Toast.makeText(context, TextUtils.isEmpty(result.getMessage()) ? "审核失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case 103:
                            MyEntity sendBackResult = (MyEntity) response;
                            // Handles the send-back answer the same way as case 102, with its own
                            // toast texts.
                            if ("true".equals(sendBackResult.flag)) {
                                if (resultListener != null) resultListener.onResult(true);
                                Toast.makeText(context, "退回成功", Toast.LENGTH_SHORT).show();
                            } else {
                                if (resultListener != null) resultListener.onResult(false);
                                Toast.makeText(context, TextUtils.isEmpty(sendBackResult.getMessage()) ? "退回失败" : sendBackResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            };
        }

    }

}
