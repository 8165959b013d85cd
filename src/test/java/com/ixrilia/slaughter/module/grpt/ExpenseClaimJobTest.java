package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.DbsyActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.module.grpt.anoa.activity.BxdSpActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxDjckActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.SpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * P7, P10, P23, A1, A3: zhangsan enters an expense claim (个人报销 → "+") and sends it for
 * approval; lisi approves it from 待办事宜 → 报销单审批, finds it under 已审核单据 (状态:同意) and
 * opens its document view; zhangsan reopens it from 个人报销.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimJobTest {

    @Test
    public void claimIsSubmittedAndApprovedThroughTheToDoList() throws Exception {
        OfficeJobs.submitExpenseClaim();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        DbsyActivity entry = OfficeJobs.openToDo("lisi");
        final BxdSpActivity approvals = OfficeJobs.open(BxdSpActivity.class,
                OfficeJobs.tapTile(entry, R.id.grid_view, 0));
        OfficeJobs.waitFor(() -> approvals.findViewById(R.id.fybxsp_sh) != null);
        // The row captions its numbers.
        assertNotNull(OfficeJobs.findText(approvals.getWindow().getDecorView(), "报销金额："));
        OfficeJobs.tap(approvals.findViewById(R.id.fybxsp_sh));
        final Dialog approve = ShadowDialog.getLatestDialog();
        // The dialog lists the approval steps (李四 first) once its details have arrived.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approve.getWindow().getDecorView(), "李四") != null);
        OfficeJobs.tap(approve.findViewById(R.id.shz_confirm));
        OfficeJobs.waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());

        // A3: the claim is now among the documents lisi approved (待办事宜 → 已审核单据), which can be un-approved (消审).
        OfficeJobs.tap(entry.findViewById(R.id.tv_audited));
        final SpActivity approved = OfficeJobs.open(SpActivity.class, OfficeJobs.started(entry));
        // Only the tabs that have a list are offered.
        for (String none : new String[]{"合同", "采购付款", "工程款", "请假"}) {
            assertNull(OfficeJobs.findText(approved.getWindow().getDecorView(), none));
        }
        OfficeJobs.tap(approved.findViewById(R.id.sp_fybx));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approved.getWindow().getDecorView(), "消审") != null);
        assertNotNull(OfficeJobs.findText(approved.getWindow().getDecorView(), "消审"));
        assertNotNull(OfficeJobs.findText(approved.getWindow().getDecorView(), "状态:同意"));
        // Its row opens the document's view, its fields captioned.
        OfficeJobs.tapRow(OfficeJobs.findText(approved.getWindow().getDecorView(), "状态:同意"));
        final FybxDjckActivity document = OfficeJobs.open(FybxDjckActivity.class, OfficeJobs.started(approved));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(document.getWindow().getDecorView(), "差旅交通") != null);
        assertNotNull(OfficeJobs.findText(document.getWindow().getDecorView(), "差旅交通"));
        assertNotNull(OfficeJobs.findText(document.getWindow().getDecorView(), "报销金额"));
        // The view scrolls down to the fee row's last lines.
        OfficeJobs.scrollTo(OfficeJobs.findText(document.getWindow().getDecorView(), "核算项目"));

        // P10: zhangsan opens the saved claim from 个人报销; its total is summed from the fee rows.
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.open(GrbxActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 6));
        OfficeJobs.waitFor(() -> claims.findViewById(R.id.tv_title) != null);
        OfficeJobs.tapRow(claims.findViewById(R.id.tv_title));
        OfficeJobs.waitFor(() -> shadowOf(claims).peekNextStartedActivity() != null);
        FybxNewActivity saved = OfficeJobs.open(FybxNewActivity.class, OfficeJobs.started(claims));
        assertNotNull(OfficeJobs.findText(saved.getWindow().getDecorView(), "320.0"));
    }
}
