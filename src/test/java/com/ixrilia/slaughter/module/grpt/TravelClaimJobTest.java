package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.ui.ItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P8: 个人报销 → 差旅费报销 → "+" enters a travel claim, which the tab then lists; opening it and
 * deleting it removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelClaimJobTest {

    @Test
    public void travelClaimIsEnteredListedAndDeleted() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final GrbxActivity claims = OfficeJobs.open(GrbxActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 6));
        claims.findViewById(R.id.clf_radio).performClick();
        claims.findViewById(R.id.img_right).performClick();
        final ClfbxNewActivity form = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        ((EditText) form.findViewById(R.id.et_ccsy)).setText("省城参加饲料展会");
        ((ItemLayout) form.findViewById(R.id.il_ts)).getEditText().setText("3");
        ((ItemLayout) form.findViewById(R.id.il_djzs)).getEditText().setText("2");
        ((ItemLayout) form.findViewById(R.id.il_hcf)).getEditText().setText("260");
        form.findViewById(R.id.btn_commit).performClick();
        OfficeJobs.waitFor(form::isFinishing);

        final String reason = "出差事由:省城参加饲料展会";
        OfficeJobs.waitFor(() -> OfficeJobs.findText(claims.getWindow().getDecorView(), reason) != null);
        assertNotNull(OfficeJobs.findText(claims.getWindow().getDecorView(), reason));

        OfficeJobs.tapRow(OfficeJobs.findText(claims.getWindow().getDecorView(), reason));
        OfficeJobs.waitFor(() -> shadowOf(claims).peekNextStartedActivity() != null);
        final ClfbxNewActivity saved = OfficeJobs.open(ClfbxNewActivity.class, OfficeJobs.started(claims));
        saved.findViewById(R.id.btn_delete).performClick();
        OfficeJobs.waitFor(saved::isFinishing);
        assertTrue(saved.isFinishing());
        assertEquals("删除成功", OfficeJobs.latestToast());
    }
}
