/*
 * Checks that zhangsan, after opening the client list from tile index 7 of the personal-platform
 * grid, is refused when editing a client that has no pictures. The refusal text must appear in the
 * latest dialog, and no edit screen may have been started.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 个人平台 → 客户信息 lists the clients; editing one that has no pictures yet is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientEditRuleJobTest {

    @Test
    public void clientWithoutPicturesCannotBeEdited() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final CustomInfoActivity clients = OfficeJobs.open(CustomInfoActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 7));
        // The edit icon appears only after the client rows load, so this wait keeps the tap below
        // from hitting a null view.
        OfficeJobs.waitFor(() -> clients.findViewById(R.id.img_edit) != null);

        OfficeJobs.tap(clients.findViewById(R.id.img_edit));
        final String refusal = "请先上传客户经纬度和图片后，才可修改客户信息";
        // The request shows a loading dialog first; the refusal comes with the reply.
        OfficeJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && OfficeJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refusal) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(OfficeJobs.findText(alert.getWindow().getDecorView(), refusal));
        Intent started = OfficeJobs.started(clients);
        // This passes if nothing was started at all, or if what was started is not the edit
        // screen; either way the refusal keeps the user on the list.
        assertTrue(started == null || !CustomEditActivity.class.getName().equals(started.getComponent().getClassName()));
    }
}
