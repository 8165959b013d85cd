package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.ixrilia.slaughter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductionManagerActivityTest {

    /**
     * The production grid shows the contract-approval tile only to a user whose z_is_an is
     * "1" (lisi, not zhangsan); the tile names a class outside this app, so a tap opens nothing.
     */
    @Test
    public void contractApprovalTileIsShownOnlyWhenZIsAnIsOneAndOpensNothing() throws Exception {
        FarmJobs.signIn();
        assertEquals(6, grid().getAdapter().getCount());

        FarmJobs.signIn("lisi", "123456");
        GridView tiles = grid();
        int last = tiles.getAdapter().getCount() - 1;
        assertEquals(6, last);
        assertEquals("合同审批", text(tiles.getAdapter().getView(last, null, tiles), R.id.tv_statistics));
        tiles.performItemClick(null, last, last);
        assertNull(shadowOf((android.app.Activity) tiles.getContext()).getNextStartedActivity());
    }

    /** The grid as fanzhiActivity opens it. */
    private static GridView grid() {
        return (GridView) Robolectric.buildActivity(ProductionManagerActivity.class, new Intent().putExtra("flag", 10))
                .setup().get().findViewById(R.id.gv_statistics);
    }
}
