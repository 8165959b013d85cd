/*
 * Drives the loan screens end to end through Robolectric, signed in as zhangsan against the
 * backend. OfficeJobs finds views by their shown text, taps them and idles the main looper until
 * replies arrive. Each test opens GrbxActivity, switches to the loan tab and taps "+", then builds
 * JkNewActivity from the intent that tap started. The tests cover a loan's whole life, a
 * submission tapped before the approval dialog has finished loading, and the loan date after the
 * calendar is left.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivity;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.util2.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人报销 → 借款申请 → "+": a loan without an amount is refused; with amount, reason and
 * 付款 ticked it is saved and listed under its number (reopened, 付款 stays ticked), sent for approval and,
 * after the list reloads, withdrawn again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobTest {

    @Test
    public void loanIsSavedAndListed() throws Exception {
        // Signing in first destroys screens a previous test left open and clears the session, so
        // each test starts from a fresh login.
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        OfficeJobs.tap(claims.findViewById(R.id.jk_radio));
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        // started() returns the intent the claims screen started last, here the new-loan form, and
        // drops older records.
        final JkNewActivity form = OfficeJobs.open(JkNewActivity.class, OfficeJobs.started(claims));

        View screen = form.getWindow().getDecorView();
        OfficeJobs.type(screen, "借款事由", "出差备用金");
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        // With only the reason typed, the amount is still empty, so the form refuses to save and
        // stays open.
        assertEquals("请输入必填项", OfficeJobs.latestToast());
        assertFalse(form.isFinishing());

        OfficeJobs.type(screen, "借款金额", "5000");
        // 付款 is a checkbox with its box shown; it is kept with the loan.
        CompoundButton payment = (CompoundButton) OfficeJobs.findText(screen, "付款");
        assertNotNull(payment.getButtonDrawable());
        OfficeJobs.tap(payment);
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        // waitFor never fails by itself; if the save reply does not come within its thirty
        // seconds, the lookups below find nothing and the test fails there.
        OfficeJobs.waitFor(form::isFinishing);
        OfficeJobs.waitFor(() -> OfficeJobs.findText(claims.getWindow().getDecorView(), "借款事由:出差备用金") != null);
        assertNotNull(OfficeJobs.findText(claims.getWindow().getDecorView(), "借款金额:5000"));
        // Reopening the saved row checks that the 付款 tick came back with the stored loan.
        OfficeJobs.tapRow(OfficeJobs.findText(claims.getWindow().getDecorView(), "借款事由:出差备用金"));
        JkNewActivity saved = OfficeJobs.open(JkNewActivity.class, OfficeJobs.started(claims));
        assertTrue(((CompoundButton) OfficeJobs.findText(saved.getWindow().getDecorView(), "付款")).isChecked());

        // The loan is sent for approval and withdrawn again (反提交).
        View row = OfficeJobs.row(OfficeJobs.findText(claims.getWindow().getDecorView(), "借款事由:出差备用金"));
        String number = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // The row title is the loan number: JK followed by at least nine digits, so JK123456789
        // passes and JK12345678 fails; the number is also the failure message.
        assertTrue(number, number.matches("JK\\d{9,}"));
        final Button action = (Button) row.findViewById(R.id.btn_cz);
        OfficeJobs.tap(action);
        // The latest dialog is the one the row's action button opened; its auditor list loads from
        // the backend, so 李四 is awaited before 确定 is checked and tapped.
        final Dialog send = ShadowDialog.getLatestDialog();
        OfficeJobs.waitFor(() -> OfficeJobs.findText(send.getWindow().getDecorView(), "李四") != null);
        OfficeJobs.readsOnBody((TextView) send.findViewById(R.id.tj_confirm));
        OfficeJobs.tap(send.findViewById(R.id.tj_confirm));
        // The action button reading 反提交 is the sign that the submission was accepted.
        OfficeJobs.waitFor(() -> "反提交".equals(action.getText().toString()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The reloaded list still offers 反提交, which withdraws it.
        final GrbxActivity reloaded = OfficeJobs.claims();
        OfficeJobs.tap(reloaded.findViewById(R.id.jk_radio));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(reloaded.getWindow().getDecorView(), number) != null);
        // The number's TextView and the action button share a parent in the row, so the button is
        // looked up from there.
        final Button withdraw = ((View) OfficeJobs.findText(reloaded.getWindow().getDecorView(), number).getParent()).findViewById(R.id.btn_cz);
        assertEquals("反提交", withdraw.getText().toString());
        OfficeJobs.tap(withdraw);
        OfficeJobs.waitFor(() -> "提交".equals(withdraw.getText().toString()));
        assertEquals("反提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loanSentBeforeAuditorListsArriveIsSubmitted() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        OfficeJobs.tap(claims.findViewById(R.id.jk_radio));
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        final JkNewActivity form = OfficeJobs.open(JkNewActivity.class, OfficeJobs.started(claims));
        OfficeJobs.type(form.getWindow().getDecorView(), "借款事由", "购买饲料");
        OfficeJobs.type(form.getWindow().getDecorView(), "借款金额", "800");
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(claims.getWindow().getDecorView(), "借款事由:购买饲料") != null);
        View row = OfficeJobs.row(OfficeJobs.findText(claims.getWindow().getDecorView(), "借款事由:购买饲料"));
        final Button action = (Button) row.findViewById(R.id.btn_cz);
        OfficeJobs.tap(action);
        final Dialog send = ShadowDialog.getLatestDialog();
        // 确定 is tapped once the rows show and the loading has gone, before every auditor list is in.
        ListView rows = (ListView) send.findViewById(R.id.shz_detail_list);
        View confirm = send.findViewById(R.id.tj_confirm);
        // Unlike waitFor, each pass runs only one queued main-looper task and does not advance the
        // clock. The loop stops once the list has rows, 确定 is laid out and no other dialog shows,
        // while further auditor replies may still be queued. After 6000 passes of 5 ms, about
        // thirty seconds, it taps anyway.
        for (int i = 0; i < 6000 && (rows.getCount() == 0 || confirm.getWidth() == 0
                || ShadowDialog.getShownDialogs().stream().anyMatch(d -> d != send && d.isShowing())); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        OfficeJobs.tap(confirm);
        OfficeJobs.waitFor(() -> "反提交".equals(action.getText().toString()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheCalendarKeepsTheLoanDate() throws Exception {
        DateUtil.emptyString = ""; // no day picked since the app started
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.claims();
        OfficeJobs.tap(claims.findViewById(R.id.jk_radio));
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        JkNewActivity form = OfficeJobs.open(JkNewActivity.class, OfficeJobs.started(claims));
        ItemLayout date = form.findViewById(R.id.il_jksj);
        OfficeJobs.leaveDatePicker(date.findViewById(R.id.layout_item));
        // Leaving the picker without a day must leave the date field on today's date as DateUtil
        // gives it.
        assertEquals(DateUtil.getToday(), date.getTextStr());
    }
}
