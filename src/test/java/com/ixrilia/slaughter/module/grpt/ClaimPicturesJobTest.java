/*
 * Runs the claim-pictures path end to end under Robolectric. A claim is submitted, lisi's to-do
 * list is opened and its first tile leads to the approvals screen, and the picture icon on the
 * claim's row opens the picture grid, which must hold exactly one image. Each step waits for a
 * view or an adapter because the screens fill in asynchronously.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2Activity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.BxdSpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The photo zhangsan attached to an expense claim shows in the picture grid that lisi opens
 * from the claim's row in 待办事宜 → 报销单审批.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimPicturesJobTest {

    @Test
    public void claimPhotoShowsFromTheApprovalRow() throws Exception {
        OfficeJobs.submitExpenseClaim();
        final BxdSpActivity approvals = OfficeJobs.open(BxdSpActivity.class,
                OfficeJobs.tapTile(OfficeJobs.openToDo("lisi"), R.id.grid_view, 0));
        // The picture icon exists only once the approval rows have loaded, so tapping any earlier
        // would reach a null view.
        OfficeJobs.waitFor(() -> approvals.findViewById(R.id.img_pic) != null);
        OfficeJobs.tap(approvals.findViewById(R.id.img_pic));
        PicImgGrid2Activity pictures = OfficeJobs.open(PicImgGrid2Activity.class, OfficeJobs.started(approvals));
        final AdapterView<?> grid = (AdapterView<?>) pictures.findViewById(R.id.gv_img_show);
        OfficeJobs.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
