/*
 * Base activity for a report page. It delegates refresh, edit results, resume, hyperlinks, session
 * id and cleanup to a reportContentUI that subclasses set, and each call is skipped while that
 * field is null. On start, for entries of type 1, it clears any pending push update for the entry,
 * broadcasts an indicator change, and tells the server the entry was visited. Back presses either
 * pop fragments, ask for confirmation when data still needs submitting, or leave the page.
 */
package com.fr.android.report;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.push.IFPushManager;
import com.fr.android.base.IFBaseViewActivity;
import com.fr.android.base.IFEntryNode;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动端报表模板Activity, 用以处理报表模板的操作相关逻辑
 */
@SuppressWarnings("ConstantConditions")
public abstract class IFBaseReportViewActivity extends IFBaseViewActivity {

    protected IFReportContentUI reportContentUI;

    @Override
    protected void onStart() {
        super.onStart();
        IFEntryNode node = getIntent().getParcelableExtra("node");
        if (node != null && IFComparatorUtils.equals(node.getType(), 1)) {
            // The numeric id as a string, used both as the push-update key and as the "entryid"
            // request parameter.
            final String entryId = node.getId() + "";
            if (IFPushManager.hasPushUpdate(entryId)) {
                //有新消息
                IFPushManager.removeUpdate(entryId);
                IFBroadCastManager.sendBroadCast(this, "update_indicator_change");
            }

            //通知服务器该模板已被访问
            Map<String, String> params = new HashMap<String, String>();
            params.put("entryid", entryId);
            // Fire-and-forget: both callbacks are empty, so a failed visit notice has no effect on
            // the page.
            IFNetworkHelper.getStringData(IFBaseFSConfig.getCurrentUrl(), "fs_main", "entryVisited", params, new Callback<String>() {
                @Override
                public void load(String data) {

                }

                @Override
                public void loadFail() {

                }
            });
        }

    }

    @Override
    public void doRefresh() {
        if (reportContentUI != null) {
            reportContentUI.doRefreshPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        if (reportContentUI != null) {
            reportContentUI.doBackContentFromEdit(requestCode, result, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (reportContentUI != null) {
            reportContentUI.doWhenDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Read before the branches but used only by the confirmation dialog below.
        String exitMessage = getString(IFResourceUtil.getStringId(this, "fr_data_not_committed_leave"));
        if (reportContentUI != null && reportContentUI.getReportUI() != null) {
            // With no fragments on the back stack, leaving would close the report, so unsubmitted
            // data first needs confirmation.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                boolean needSubmit = reportContentUI.needSubmit();
                if (needSubmit) {
                    String verify = getString(IFResourceUtil.getStringId(this, "fr_confirm_sure"));
                    IFUIMessager.operation(this, getString(IFResourceUtil.getStringId(this, "fr_prompt")), exitMessage, verify, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IFUIMessager.dismiss();
                            // The qualified super call skips this override. Calling
                            // onBackPressed() here would run the submit check again and reopen the
                            // dialog.
                            IFBaseReportViewActivity.super.onBackPressed();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IFUIMessager.dismiss();
                        }
                    });
                } else {
                    super.onBackPressed();
                }

            } else {
                // This pops a fragment. In portrait the action bar is shown again if it is hidden,
                // at most one entry remains and the content allows it.
                super.onBackPressed();
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }

                ActionBar bar = getActionBar();
                if (bar != null) {
                    if (!bar.isShowing() && getFragmentManager().getBackStackEntryCount() <= 1 && reportContentUI.canShowActionBar()) {
                        bar.show();
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getSessionID() {
        // Returns an empty id while no content UI is attached.
        return reportContentUI == null ? "" : reportContentUI.getSessionID();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reportContentUI != null) {
            reportContentUI.doWhenResume();
        }
    }

    @Override
    public void doHyperLinkDynamic(String link) {
        if (reportContentUI != null) {
            reportContentUI.doHyperLinkDynamic(link);
        }
    }

    @Override
    public void finish() {
        // The content UI is released and the field nulled after finishing, so later calls on this
        // activity skip the delegation.
        super.finish();
        if (reportContentUI != null) {
            reportContentUI.release();
        }
        reportContentUI = null;
        System.gc();
    }
}
