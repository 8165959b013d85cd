package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ixrilia.slaughter.R;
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
        PhbActivity activity = Robolectric.buildActivity(PhbActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.aRecycleview);
        Leader.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        assertTrue(list.getAdapter().getItemCount() > 2);
    }
}
