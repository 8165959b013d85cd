/*
 * A Robolectric test of one expense claim through correction and approval, driven through
 * OfficeJobs helpers. It submits a claim, opens lisi's to-do entry, and walks from the approvals
 * list to the detail and its pick screens. Each started activity's result is handed back by hand
 * with receiveResult. It then approves the claim from a second opening of the detail, and finally
 * opens the approved document. Every step that depends on a reply waits with waitFor before
 * asserting. The pick helper opens whatever activity class the detail's intent names.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.DbsyActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.BxdSpActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxDjckActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxSpDetailActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxspDzfpActivity;
import com.ixrilia.slaughter.widget.oa.OneItemEditView;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * lisi opens a pending expense claim from 待办事宜 → 报销单审批, corrects its department,
 * unit, paying department, person and 合法金额, sees its e-invoices, saves, and approves it from
 * the detail; the approved document (已审核单据) shows the corrected amount as 核发金额.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimCorrectionJobTest {

    @Test
    public void claimIsCorrectedAndApprovedFromItsDetail() throws Exception {
        OfficeJobs.submitExpenseClaim();
        DbsyActivity entry = OfficeJobs.openToDo("lisi");
        // Tile 0 of the to-do grid starts the claim approval list.
        final BxdSpActivity approvals = OfficeJobs.open(BxdSpActivity.class, OfficeJobs.tapTile(entry, R.id.grid_view, 0));
        // The fybxsp_sh view exists only once the list has loaded, so the row is tapped after it
        // appears.
        OfficeJobs.waitFor(() -> approvals.findViewById(R.id.fybxsp_sh) != null);
        OfficeJobs.tapRow(approvals.findViewById(R.id.s_no));
        Intent open = OfficeJobs.started(approvals);
        FybxSpDetailActivity detail = OfficeJobs.open(FybxSpDetailActivity.class, open);

        // The 入账部门 field must carry its label before it is changed.
        assertNotNull(OfficeJobs.findText(detail.findViewById(R.id.dept_rz), "入账部门"));
        // the claimant's department and the claim's fee item
        assertEquals("销售部", ((OneItemTextView) detail.findViewById(R.id.m_dept_nm)).getValue());
        assertEquals("差旅交通", ((OneItemTextView) detail.findViewById(R.id.money_reason)).getValue());
        // Each pick replaces one field with the row chosen on the list that field opens.
        pick(detail, R.id.dept_rz, "财务部");
        pick(detail, R.id.dept_jkrz, "华北养殖公司");
        pick(detail, R.id.dept_kh, "财务部");
        pick(detail, R.id.dept_msg, "王五");
        // The 450 typed here is the 合法金额 that the final check expects back as 450.0.
        OfficeJobs.type(((OneItemEditView) detail.findViewById(R.id.hf_money)).getValueEd(), "450");
        // The right title button starts the e-invoice screen, and the invoice number appears only
        // after its reply.
        OfficeJobs.tap(detail.findViewById(R.id.tv_right));
        final FybxspDzfpActivity invoices = OfficeJobs.open(FybxspDzfpActivity.class, OfficeJobs.started(detail));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(invoices.getWindow().getDecorView(), "04400181") != null);
        assertNotNull(OfficeJobs.findText(invoices.getWindow().getDecorView(), "04400181"));

        OfficeJobs.tap(detail.findViewById(R.id.fybxsp_save));
        // The save must toast 保存成功 before the detail's result goes back to the approvals list.
        OfficeJobs.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(approvals).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the result, the list must show the corrected 财务部.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approvals.getWindow().getDecorView(), "财务部") != null);
        assertNotNull(OfficeJobs.findText(approvals.getWindow().getDecorView(), "财务部"));

        // Approved from the detail screen, the claim leaves the list.
        OfficeJobs.tapRow(approvals.findViewById(R.id.s_no));
        // The row is tapped again, and the newly started intent opens a second detail screen.
        open = OfficeJobs.started(approvals);
        detail = OfficeJobs.open(FybxSpDetailActivity.class, open);
        OfficeJobs.tap(detail.findViewById(R.id.yfbxsp_ty));
        final Dialog approve = ShadowDialog.getLatestDialog();
        // A tap before the claim's detail has come back sends nothing and leaves the dialog open.
        approve.findViewById(R.id.shz_confirm).performClick();
        assertTrue(approve.isShowing());
        // Once 李四 appears in the dialog, the claim's detail has arrived and the confirm tap sends
        // the approval.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approve.getWindow().getDecorView(), "李四") != null);
        OfficeJobs.tap(approve.findViewById(R.id.shz_confirm));
        OfficeJobs.waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        // The approved detail's result goes back to the list against the new intent.
        shadowOf(approvals).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Approval removes the claim, so the 财务部 text must disappear from the list.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approvals.getWindow().getDecorView(), "财务部") == null);
        assertNull(OfficeJobs.findText(approvals.getWindow().getDecorView(), "财务部"));

        // 已审核单据 → its document: the 合法金额 saved above is its 核发金额.
        FybxDjckActivity document = OfficeJobs.openDocument(entry, R.id.tv_audited, R.id.sp_fybx, "状态:同意", FybxDjckActivity.class);
        final OneItemTextView granted = document.findViewById(R.id.ot_approve_money);
        // The typed 450 comes back formatted as 450.0.
        OfficeJobs.waitFor(() -> "450.0".equals(granted.getValue()));
        assertEquals("450.0", granted.getValue());
    }

    /** Taps field on the detail screen, picks the row showing text on the list it opens, and hands the pick back. */
    private static void pick(Activity detail, int field, String text) throws Exception {
        OfficeJobs.tap(detail.findViewById(field));
        Intent start = OfficeJobs.started(detail);
        // The class is resolved from the started intent's component name, so one helper serves
        // pick screens of any activity type.
        final Activity list = OfficeJobs.open(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
        // The pick list fills after a reply, so the helper waits for the text before tapping its
        // row.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(list.getWindow().getDecorView(), text) != null);
        OfficeJobs.tapRow(OfficeJobs.findText(list.getWindow().getDecorView(), text));
        // The list's result code and intent go back to the detail against the same start intent.
        shadowOf(detail).receiveResult(start, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
