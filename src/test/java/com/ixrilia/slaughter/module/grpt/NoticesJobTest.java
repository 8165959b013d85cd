/*
 * Checks that a company notice opens with its text. After signing in, GrptFragment is hosted in a
 * plain activity and a grid tile starts the notice list. A row tap then starts the detail screen,
 * whose title and content are compared with the backend's notice.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 个人平台 → 公司公告 lists the notices; a row opens the notice with its text. */
@RunWith(RobolectricTestRunner.class)
public class NoticesJobTest {

    @Test
    public void companyNoticeOpensWithItsText() throws Exception {
        OfficeJobs.signIn("zhangsan");
        FragmentActivity tab = OfficeJobs.host(new GrptFragment());
        // Tile position 2 of the platform grid starts the notice list; tapTile scrolls to it if
        // needed and returns the started intent.
        Intent list = OfficeJobs.tapTile(tab, R.id.grid_view, 2);
        final GgModelActivity notices = OfficeJobs.open(GgModelActivity.class, list);
        OfficeJobs.waitFor(() -> OfficeJobs.findText(notices.getWindow().getDecorView(), "关于年终盘点的通知") != null);

        OfficeJobs.tapRow(OfficeJobs.findText(notices.getWindow().getDecorView(), "关于年终盘点的通知"));
        // The row tap may record its start only after the main looper runs on, and started() would
        // return null before that.
        OfficeJobs.waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
        Intent detail = OfficeJobs.started(notices);
        assertNotNull(detail);
        assertEquals(GgInfoModelActivity.class.getName(), detail.getComponent().getClassName());
        final GgInfoModelActivity notice = OfficeJobs.open(GgInfoModelActivity.class, detail);
        final TextView content = (TextView) notice.findViewById(R.id.tv_content);
        // The content fills in only once the detail reply arrives; waitFor does not fail by
        // itself, so the assertEquals below reports a reply that never came.
        OfficeJobs.waitFor(() -> content.getText().length() > 0);

        assertEquals("各分场于12月25日前完成存栏盘点。", content.getText().toString());
        assertEquals("关于年终盘点的通知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
    }
}
