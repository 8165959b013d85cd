package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.ldcx.activity.phb.PhbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L1: the ranking screen lists this month's feed sales with the grand total. */
@RunWith(RobolectricTestRunner.class)
public class PhbJobTest {

    @Test
    public void rankingListsTheMonthsSales() throws Exception {
        Leader.login();
        Leader.order("9001", 100, 18.5);
        PhbActivity activity = Leader.open(PhbActivity.class, 0);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.aRecycleview);
        Leader.until(() -> list.getAdapter().getItemCount() > 0);
        // The company row, its subtotal and the grand total.
        assertEquals(3, list.getAdapter().getItemCount());
        // A row's name, number and money stand side by side under the column captions.
        TextView name = (TextView) list.findViewById(R.id.tv_xm);
        TextView money = (TextView) list.findViewById(R.id.tv_je);
        assertTrue(money.getLeft() > name.getRight());
        assertNotNull(OfficeJobs.findText(activity.getWindow().getDecorView(), "金额"));
    }
}
