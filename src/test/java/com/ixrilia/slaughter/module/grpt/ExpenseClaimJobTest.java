package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.DbsyActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.BxdSpActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxDjckActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.SpActivity;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * zhangsan enters an expense claim (个人报销 → "+") and sends it for
 * approval; lisi approves it from 待办事宜 → 报销单审批, finds it under 已审核单据 (状态:同意) and
 * opens its document view; after 王五 approves it too, zhangsan finds it 已审核 in 个人报销 and reopens it.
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
        // It shows when it was submitted and what it is for (业务内容: its fee item).
        assertTrue(((TextView) approvals.findViewById(R.id.sumit_dt)).getText().toString().startsWith(DateUtil.getToday()));
        assertEquals("差旅交通", ((TextView) approvals.findViewById(R.id.s_content)).getText().toString());
        OfficeJobs.tap(approvals.findViewById(R.id.fybxsp_sh));
        final Dialog approve = ShadowDialog.getLatestDialog();
        // The dialog lists the approval steps (李四 first) once its details have arrived.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approve.getWindow().getDecorView(), "李四") != null);
        OfficeJobs.readsOnBody((TextView) approve.findViewById(R.id.shz_confirm));
        // 李四's own step (number, name, time, 未审核) is drawn in the in-audit colour and reads on the dialog;
        // 王五's 未审核 waits in the not-audited colour, told apart from 李四's.
        View mine = OfficeJobs.row(OfficeJobs.findText(approve.getWindow().getDecorView(), "李四"));
        for (int id : new int[]{R.id.tv_aud_prior, R.id.name, R.id.time, R.id.state_audit}) {
            assertEquals(approvals.getColor(R.color.in_audit_color), ((TextView) mine.findViewById(id)).getCurrentTextColor());
            OfficeJobs.readsOnBody((TextView) mine.findViewById(id));
        }
        TextView waiting = OfficeJobs.row(OfficeJobs.findText(approve.getWindow().getDecorView(), "王五")).findViewById(R.id.state_audit);
        assertEquals(approvals.getColor(R.color.not_audit_color), waiting.getCurrentTextColor());
        assertNotEquals(((TextView) mine.findViewById(R.id.state_audit)).getCurrentTextColor(), waiting.getCurrentTextColor());
        OfficeJobs.scrollTo(waiting);
        OfficeJobs.readsOnBody(waiting);
        OfficeJobs.scrollTo(approve.findViewById(R.id.shz_confirm));
        OfficeJobs.tap(approve.findViewById(R.id.shz_confirm));
        OfficeJobs.waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // The checked tab's white label reads on the tab's background.
        RadioButton travel = approvals.findViewById(R.id.clf_bx_radio);
        OfficeJobs.tap(travel);
        int background = ((GradientDrawable) travel.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(travel.getCurrentTextColor(), background) >= 4.5);

        // The claim is now among the documents lisi approved (待办事宜 → 已审核单据), which can be un-approved (消审).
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
        // The bar's search by 单据号 finds the row by the number it shows, and nothing by another.
        final String number = ((TextView) approved.findViewById(R.id.tv_vou_no)).getText().toString();
        assertTrue(number, number.startsWith("BX"));
        search(approved, "BX0");
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approved.getWindow().getDecorView(), "暂无数据") != null);
        search(approved, number);
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approved.getWindow().getDecorView(), "状态:同意") != null);
        assertNotNull(OfficeJobs.findText(approved.getWindow().getDecorView(), number));
        // Its row opens the document's view, its fields captioned.
        OfficeJobs.tapRow(OfficeJobs.findText(approved.getWindow().getDecorView(), "状态:同意"));
        final FybxDjckActivity document = OfficeJobs.open(FybxDjckActivity.class, OfficeJobs.started(approved));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(document.getWindow().getDecorView(), "差旅交通") != null);
        assertNotNull(OfficeJobs.findText(document.getWindow().getDecorView(), "差旅交通"));
        assertNotNull(OfficeJobs.findText(document.getWindow().getDecorView(), "报销金额"));
        assertEquals(number, ((OneItemTextView) document.findViewById(R.id.ot_input_num)).getValue());
        assertTrue(((OneItemTextView) document.findViewById(R.id.ot_audit_dt)).getValue().startsWith(DateUtil.getToday()));
        // It opens at its top, 单据号 whole on the screen.
        OfficeJobs.whole(OfficeJobs.reachable(document.findViewById(R.id.ot_input_num)));
        // The view scrolls down to the fee row's last lines.
        OfficeJobs.scrollTo(OfficeJobs.findText(document.getWindow().getDecorView(), "核算项目"));

        // 王五, the chain's last step, approves it too.
        final BxdSpActivity last = OfficeJobs.open(BxdSpActivity.class, OfficeJobs.tapTile(OfficeJobs.openToDo("wangwu"), R.id.grid_view, 0));
        OfficeJobs.waitFor(() -> last.findViewById(R.id.fybxsp_sh) != null);
        OfficeJobs.tap(last.findViewById(R.id.fybxsp_sh));
        final Dialog end = ShadowDialog.getLatestDialog();
        OfficeJobs.waitFor(() -> OfficeJobs.findText(end.getWindow().getDecorView(), "王五") != null);
        // Below the three steps, the memo scrolls into sight and takes the approver's words.
        OfficeJobs.scrollTo(end.findViewById(R.id.shz_memo));
        OfficeJobs.type((EditText) end.findViewById(R.id.shz_memo), "同意报销");
        final int toasts = ShadowToast.shownToastCount();
        OfficeJobs.scrollTo(end.findViewById(R.id.shz_confirm));
        OfficeJobs.tap(end.findViewById(R.id.shz_confirm));
        OfficeJobs.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());

        // zhangsan opens the approved claim from 个人报销, not to be changed; its total is summed from the fee rows.
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        OfficeJobs.waitFor(() -> claims.findViewById(R.id.tv_title) != null);
        // The shown tab is marked; the row is titled by its number and reads 已审核, with nothing to send.
        assertTrue(((RadioButton) claims.findViewById(R.id.fy_radio)).isChecked());
        assertNotNull(OfficeJobs.findText(claims.getWindow().getDecorView(), number));
        assertNotNull(OfficeJobs.findText(claims.getWindow().getDecorView(), "已审核"));
        assertNull(OfficeJobs.findText(claims.getWindow().getDecorView(), "提交"));
        OfficeJobs.tapRow(claims.findViewById(R.id.tv_title));
        OfficeJobs.waitFor(() -> shadowOf(claims).peekNextStartedActivity() != null);
        FybxNewActivity saved = OfficeJobs.open(FybxNewActivity.class, OfficeJobs.started(claims));
        assertNotNull(OfficeJobs.findText(saved.getWindow().getDecorView(), "320.0"));
        assertNull(OfficeJobs.findText(saved.getWindow().getDecorView(), "修改"));
    }

    /** Types number into the 单据号 field of the bar's search dialog and confirms it. */
    private static void search(SpActivity list, String number) {
        OfficeJobs.tap(list.findViewById(R.id.img_right));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OfficeJobs.type((EditText) ((View) OfficeJobs.findText(dialog, "单据号").getParent()).findViewById(R.id.ed_right), number);
        OfficeJobs.tap(dialog.findViewById(R.id.btn_s));
    }

    @Test
    public void leavingTheCalendarKeepsTheClaimDate() throws Exception {
        DateUtil.emptyString = ""; // no day picked since the app started
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        FybxNewActivity form = OfficeJobs.open(FybxNewActivity.class, OfficeJobs.started(claims));
        ItemLayout date = form.findViewById(R.id.il_sqrq);
        OfficeJobs.leaveDatePicker(date.findViewById(R.id.layout_item));
        assertEquals(DateUtil.getToday(), date.getTextStr());
    }
}
