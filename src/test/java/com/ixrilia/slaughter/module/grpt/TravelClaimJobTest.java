package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.ui.ItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P8: 个人报销 → 差旅费报销 → "+" enters a travel claim, which the tab then lists under its number;
 * opening it and deleting it removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelClaimJobTest {

    @Test
    public void travelClaimIsEnteredListedAndDeleted() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.open(GrbxActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 6));
        OfficeJobs.tap(claims.findViewById(R.id.clf_radio));
        OfficeJobs.tap(claims.findViewById(R.id.img_right));
        final ClfbxNewActivity form = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        View screen = form.getWindow().getDecorView();
        OfficeJobs.type(screen, "出差事由", "省城参加饲料展会");
        OfficeJobs.type(screen, "天数", "3");
        OfficeJobs.type(screen, "单据张数", "2");
        OfficeJobs.type(screen, "火车费", "260");
        // the claim's total sums the fares as they are typed
        assertEquals("260.0", ((ItemLayout) form.findViewById(R.id.il_bxje)).getTextStr());
        assertEquals("报销金额", ((ItemLayout) form.findViewById(R.id.il_bxje)).getLeftStr());
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(form::isFinishing);

        final String reason = "出差事由:省城参加饲料展会";
        OfficeJobs.waitFor(() -> OfficeJobs.findText(claims.getWindow().getDecorView(), reason) != null);
        View row = OfficeJobs.findText(claims.getWindow().getDecorView(), reason);
        while (row.findViewById(R.id.tv_title) == null) {
            row = (View) row.getParent();
        }
        String number = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(number, number.matches("CL\\d{9,}"));

        OfficeJobs.tapRow(OfficeJobs.findText(claims.getWindow().getDecorView(), reason));
        OfficeJobs.waitFor(() -> shadowOf(claims).peekNextStartedActivity() != null);
        final ClfbxNewActivity saved = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        OfficeJobs.tap(saved.findViewById(R.id.btn_delete));
        OfficeJobs.waitFor(saved::isFinishing);
        assertTrue(saved.isFinishing());
        assertEquals("删除成功", OfficeJobs.latestToast());
    }
}
