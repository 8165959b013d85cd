/*
 * Runs travel-claim flows with two users, switching between them with OfficeJobs.signIn. In the
 * first test, zhangsan enters and submits a claim, lisi corrects and returns it in the approval
 * screens, and zhangsan deletes it, so no claim is left behind. The second test adds a handler on
 * BackendServer's HttpServer that answers the submit path with status 500 and removes it in
 * finally. The third leaves both date pickers and checks the default dates. The helpers newClaim
 * and delete hold the shared steps of adding a claim and deleting it from the list.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.DbsyActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.BxdSpActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.ClfDjckActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.FybxSpDetailActivity;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.widget.oa.OneItemEditView;
import com.ixrilia.slaughter.widget.oa.OneItemTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import server.BackendServer;

/**
 * 个人报销 → 差旅费报销 → "+" enters a travel claim, which the tab then lists under its number; sent for
 * approval, lisi corrects it, returns it and views it; listed as 驳回, opening it and deleting it removes it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelClaimJobTest {

    @Test
    public void travelClaimIsEnteredListedAndDeleted() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        // The claim is entered for 3 days with 2 bills, and only the train fare is typed, so the
        // total reads 260.0.
        final ClfbxNewActivity form = newClaim(claims, "省城参加饲料展会", "3", "2");
        OfficeJobs.type(form.getWindow().getDecorView(), "火车费", "260");
        // the claim's total sums the fares as they are typed
        assertEquals("260.0", ((ItemLayout) form.findViewById(R.id.il_bxje)).getTextStr());
        assertEquals("报销金额", ((ItemLayout) form.findViewById(R.id.il_bxje)).getLeftStr());
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        // The form finishes once it has saved, and the list is then searched by the reason,
        // prefixed with 出差事由:.
        OfficeJobs.waitFor(form::isFinishing);

        final String reason = "出差事由:省城参加饲料展会";
        OfficeJobs.waitFor(() -> OfficeJobs.findText(claims.getWindow().getDecorView(), reason) != null);
        View row = OfficeJobs.row(OfficeJobs.findText(claims.getWindow().getDecorView(), reason));
        String number = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // The number must be CL followed by at least nine digits. It is kept so it can be compared
        // with the returned document's 单据号 later.
        assertTrue(number, number.matches("CL\\d{9,}"));

        // Sent to 李四, who returns it (报销单审批 → 差旅费报销 → 退回) and finds it under 被退回单据;
        // its document view reads its number and 核发金额, its rows in the expense view's order.
        OfficeJobs.tap(OfficeJobs.findText(claims.getWindow().getDecorView(), "提交"));
        // The send dialog is confirmed only after 李四 appears in it.
        final Dialog send = ShadowDialog.getLatestDialog();
        OfficeJobs.waitFor(() -> OfficeJobs.findText(send.getWindow().getDecorView(), "李四") != null);
        OfficeJobs.tap(send.findViewById(R.id.tj_confirm));
        OfficeJobs.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // openToDo is given lisi, and grid tile 0 of the screen it returns opens the approval
        // list; the same entry screen is later passed to openDocument.
        DbsyActivity entry = OfficeJobs.openToDo("lisi");
        final BxdSpActivity approvals = OfficeJobs.open(BxdSpActivity.class, OfficeJobs.tapTile(entry, R.id.grid_view, 0));
        // The travel radio selects travel claims, and the claim is found there by its 260.0 total.
        OfficeJobs.tap(approvals.findViewById(R.id.clf_bx_radio));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(approvals.getWindow().getDecorView(), "260.0") != null);
        // Its correction (考核部门 its own, 合法金额 200) saves.
        OfficeJobs.tapRow(OfficeJobs.findText(approvals.getWindow().getDecorView(), "260.0"));
        FybxSpDetailActivity detail = OfficeJobs.open(FybxSpDetailActivity.class, OfficeJobs.started(approvals));
        // The department is checked to be reachable on screen before its value is read. Then 200
        // is typed into hf_money as the approved amount.
        assertEquals("销售部", OfficeJobs.reachable((OneItemTextView) detail.findViewById(R.id.dept_kh)).getValue());
        OfficeJobs.type(((OneItemEditView) detail.findViewById(R.id.hf_money)).getValueEd(), "200");
        OfficeJobs.tap(detail.findViewById(R.id.fybxsp_save));
        OfficeJobs.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The pending row is looked up again after the save, and its fybxsp_th icon opens the
        // send-back dialog.
        View pending = OfficeJobs.row(OfficeJobs.findText(approvals.getWindow().getDecorView(), "260.0"));
        OfficeJobs.tap(pending.findViewById(R.id.fybxsp_th));
        final Dialog giveBack = ShadowDialog.getLatestDialog();
        OfficeJobs.waitFor(() -> OfficeJobs.findText(giveBack.getWindow().getDecorView(), "李四") != null);
        OfficeJobs.tap(giveBack.findViewById(R.id.shz_confirm));
        OfficeJobs.waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        // openDocument starts from the entry screen with the returned-tab and travel-tab ids and
        // the 取消退回 text, and opens the document view as ClfDjckActivity.
        final ClfDjckActivity document = OfficeJobs.openDocument(entry, R.id.tv_returned, R.id.sp_clf, "取消退回", ClfDjckActivity.class);
        OfficeJobs.waitFor(() -> OfficeJobs.findText(document.getWindow().getDecorView(), "张三") != null);
        // Scrolling to 单据号 brings the captions into view, so reachable and getLocationOnScreen
        // read laid-out positions.
        OfficeJobs.scrollTo(OfficeJobs.findText(document.getWindow().getDecorView(), "单据号"));
        assertEquals(number, ((OneItemTextView) document.findViewById(R.id.tv_invoice_num)).getValue());
        assertEquals("200", OfficeJobs.reachable((OneItemTextView) document.findViewById(R.id.tv_hf_money)).getValue());
        // top starts at -1, so the first caption passes at any screen y of 0 or more. Each later
        // caption must lie strictly lower: tops of 120, 180 and 240 pass, while two captions on
        // the same row fail.
        int top = -1;
        for (String caption : new String[]{"单据号", "录入日期", "报销金额", "核发金额", "经办人", "公司名称", "扣款公司名称",
                "部门名称", "入账部门", "扣款部门", "现金流量", "核算项目", "备注"}) {
            int[] at = new int[2];
            OfficeJobs.reachable(OfficeJobs.findText(document.getWindow().getDecorView(), caption)).getLocationOnScreen(at);
            assertTrue(caption, at[1] > top);
            top = at[1];
        }

        // Back with zhangsan, the returned claim opens and is deleted.
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity mine = OfficeJobs.claims();
        // The list is switched to the travel tab before the reason is waited for.
        OfficeJobs.tap(mine.findViewById(R.id.clf_radio));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(mine.getWindow().getDecorView(), reason) != null);
        // the returned claim reads 驳回 and may be sent again
        assertNotNull(OfficeJobs.findText(mine.getWindow().getDecorView(), "驳回"));
        assertNotNull(OfficeJobs.findText(mine.getWindow().getDecorView(), "提交"));
        // delete opens the claim from its row and taps btn_delete; the returned form must be
        // finishing and the toast must read 删除成功.
        ClfbxNewActivity saved = delete(mine, reason);
        assertTrue(saved.isFinishing());
        assertEquals("删除成功", OfficeJobs.latestToast());
    }

    /** 提交 on a new claim whose approval groups the server fails to give (status 500) tells the user so. */
    @Test
    public void submitFailingOnTheServerIsReported() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        final ClfbxNewActivity form = newClaim(claims, "县城回访客户", "1", "1");
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(form::isFinishing);
        final String reason = "出差事由:县城回访客户";
        OfficeJobs.waitFor(() -> OfficeJobs.findText(claims.getWindow().getDecorView(), reason) != null);
        View row = OfficeJobs.row(OfficeJobs.findText(claims.getWindow().getDecorView(), reason));
        // The added context answers every request on /oa/Audit/submit with status 500 and no body,
        // as the length -1 requests.
        HttpServer http = BackendServer.httpServer();
        http.createContext("/oa/Audit/submit", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            // 提交 is searched for within this row only, so the button of another listed claim is
            // not tapped.
            OfficeJobs.tap(OfficeJobs.findText(row, "提交"));
            OfficeJobs.waitFor(() -> "获取/保存数据失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("获取/保存数据失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the context in finally keeps the 500 handler off the shared server even if
            // the toast wait fails.
            http.removeContext("/oa/Audit/submit");
        }
        // The unsent claim is deleted again, leaving the list as it was.
        ShadowDialog.getLatestDialog().dismiss();
        // The latest dialog is dismissed first, then the unsent claim is opened from the list and
        // deleted.
        delete(claims, reason);
    }

    /** 差旅费报销 → "+" with the claim's reason, days and bill count typed in. */
    private static ClfbxNewActivity newClaim(GrbxActivity claims, String reason, String days, String bills) {
        // The travel radio is selected before img_right is tapped, and the intent that starts is
        // opened as the travel form.
        OfficeJobs.tap(claims.findViewById(R.id.clf_radio));
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        ClfbxNewActivity form = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        View screen = form.getWindow().getDecorView();
        // Each field is found by its caption within the form's decor view and filled with the
        // given text.
        OfficeJobs.type(screen, "出差事由", reason);
        OfficeJobs.type(screen, "天数", days);
        OfficeJobs.type(screen, "单据张数", bills);
        return form;
    }

    /** Opens the listed claim with this reason and deletes it. */
    private static ClfbxNewActivity delete(final GrbxActivity claims, String reason) throws Exception {
        OfficeJobs.tapRow(OfficeJobs.findText(claims.getWindow().getDecorView(), reason));
        // Waiting for a started activity ensures the row tap has produced the form's intent before
        // started reads it.
        OfficeJobs.waitFor(() -> shadowOf(claims).peekNextStartedActivity() != null);
        ClfbxNewActivity saved = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        OfficeJobs.tap(saved.findViewById(R.id.btn_delete));
        // The form finishes on deletion; callers check the toast themselves.
        OfficeJobs.waitFor(saved::isFinishing);
        return saved;
    }

    @Test
    public void leavingTheCalendarKeepsTheTripDates() throws Exception {
        DateUtil.emptyString = ""; // no day picked since the app started
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        OfficeJobs.tap(claims.findViewById(R.id.clf_radio));
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        ClfbxNewActivity form = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        ItemLayout start = form.findViewById(R.id.il_ksrq);
        ItemLayout end = form.findViewById(R.id.il_jsrq);
        // Both pickers are left in turn without a day being chosen. The start field must then hold
        // DateUtil's first day of the month and the end field today's date.
        OfficeJobs.leaveDatePicker(start.findViewById(R.id.layout_item));
        OfficeJobs.leaveDatePicker(end.findViewById(R.id.layout_item));
        assertEquals(DateUtil.getFirstDayOfMonth(), start.getTextStr());
        assertEquals(DateUtil.getToday(), end.getTextStr());
    }
}
