package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertNotNull;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P18: 个人平台 → 应收账款 lists this month's receivables per client. */
@RunWith(RobolectricTestRunner.class)
public class ReceivablesJobTest {

    @Test
    public void receivablesAreListedPerClient() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final YszkActivity receivables = OfficeJobs.open(YszkActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 9));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(receivables.getWindow().getDecorView(), "城东肉联厂") != null);

        assertNotNull(OfficeJobs.findText(receivables.getWindow().getDecorView(), "城东肉联厂"));
        assertNotNull(OfficeJobs.findText(receivables.getWindow().getDecorView(), "李记猪肉店"));
    }
}
