/*
 * Checks that a seeded order appears in the shipments list with each value captioned. The caption
 * helper takes the first child of the value's parent row, requires both views to be reachable, and
 * requires the value to start no further left than the caption ends. The order is removed by its
 * key in finally.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人平台 → 发货跟踪 lists the shipments of my orders. */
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

            // Each value is captioned, and money (30 kg at 28) tells from weight.
            assertEquals("客户：", caption(OfficeJobs.findText(shipments.getWindow().getDecorView(), "李记猪肉店")));
            assertEquals("金额(元)：", caption(OfficeJobs.findText(shipments.getWindow().getDecorView(), "840")));
            assertEquals("重量(公斤)：", caption(OfficeJobs.findText(shipments.getWindow().getDecorView(), "30")));
        } finally {
            OfficeJobs.deleteOrder(idKey);
        }
    }

    /** The caption shown left of value in its row, value not drawn over it. */
    private static String caption(TextView value) {
        // Only the row's first child is taken as the caption, so caption and value must share one
        // parent with the caption placed first.
        OfficeJobs.reachable(value);
        TextView caption = OfficeJobs.reachable((TextView) ((ViewGroup) value.getParent()).getChildAt(0));
        // Both coordinates are relative to the same parent, so this holds only when the value
        // starts at or right of the caption's right edge and the two don't overlap horizontally.
        assertTrue(value.getLeft() >= caption.getRight());
        return caption.getText().toString();
    }
}
