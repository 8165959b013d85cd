package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertNotNull;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P19: 个人平台 → 发货跟踪 lists the shipments of my orders. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentsJobTest {

    @Test
    public void shipmentOfAnOrderIsListed() throws Exception {
        OfficeJobs.signIn("zhangsan");
        String idKey = OfficeJobs.placeOrder();
        try {
            final FhgzActivity shipments = OfficeJobs.open(FhgzActivity.class,
                    OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 10));
            OfficeJobs.waitFor(() -> OfficeJobs.findText(shipments.getWindow().getDecorView(), "李记猪肉店") != null);

            assertNotNull(OfficeJobs.findText(shipments.getWindow().getDecorView(), "李记猪肉店"));
            assertNotNull(OfficeJobs.findText(shipments.getWindow().getDecorView(), "840"));
        } finally {
            OfficeJobs.deleteOrder(idKey);
        }
    }
}
