/*
 * Checks the sales screens against an order seeded by OfficeJobs.placeOrder, whose key is deleted
 * in finally whatever the outcome. The by-goods view, opened from grid tile 8, must show the goods
 * name, the amount 840 and the weight caption. Switching to the by-client radio lists the client,
 * and that client's row opens a detail screen showing the same amount.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertNotNull;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人平台 → 销售情况 shows my sales by goods and by client, and a client's sales. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobTest {

    @Test
    public void salesOfAnOrderAreShownByGoods() throws Exception {
        OfficeJobs.signIn("zhangsan");
        String idKey = OfficeJobs.placeOrder();
        try {
            final XsqkActivity sales = OfficeJobs.open(XsqkActivity.class,
                    OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 8));
            // The goods name is the first text waited for, since the list fills after the activity
            // opens; the asserts that follow read the same loaded screen.
            OfficeJobs.waitFor(() -> OfficeJobs.findText(sales.getWindow().getDecorView(), "分割肉") != null);

            assertNotNull(OfficeJobs.findText(sales.getWindow().getDecorView(), "分割肉"));
            // 840 is the seeded order's money, 30 kg at 28 per kg.
            assertNotNull(OfficeJobs.findText(sales.getWindow().getDecorView(), "840"));
            assertNotNull(OfficeJobs.findText(sales.getWindow().getDecorView(), "重量(kg)"));

            // By client: a tap on the client's name opens the client's sales.
            OfficeJobs.tap(sales.findViewById(R.id.kh_radio));
            // The radio swaps the list's content, so the client name is waited for again before
            // its row is tapped.
            OfficeJobs.waitFor(() -> OfficeJobs.findText(sales.getWindow().getDecorView(), "李记猪肉店") != null);
            OfficeJobs.tapRow(OfficeJobs.findText(sales.getWindow().getDecorView(), "李记猪肉店"));
            final KhXsqkDetailsActivity client = OfficeJobs.open(KhXsqkDetailsActivity.class, OfficeJobs.started(sales));
            OfficeJobs.waitFor(() -> OfficeJobs.findText(client.getWindow().getDecorView(), "840") != null);
            assertNotNull(OfficeJobs.findText(client.getWindow().getDecorView(), "840"));
            assertNotNull(OfficeJobs.findText(client.getWindow().getDecorView(), "金额"));
        } finally {
            OfficeJobs.deleteOrder(idKey);
        }
    }
}
