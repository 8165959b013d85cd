package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivity;
import com.ixrilia.slaughter.util2.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The leader reads a team member's daily report, grades it, opens it, and sees the statistics. */
@RunWith(RobolectricTestRunner.class)
public class GzrbJobTest {

    @Test
    public void teamReportIsGradedOpenedAndCounted() throws Exception {
        Leader.login("zhangsan");
        Map<String, String> report = new HashMap<>();
        report.put("s_day_date", DateUtil.getToday());
        report.put("s_content", "走访三家客户");
        Leader.call("add", report);

        Leader.login("lisi");
        GzrbActivity activity = Leader.open(GzrbActivity.class, 2);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        final View reports = pager.getChildAt(0);
        Leader.until(() -> reports.findViewById(R.id.tv_you) != null);
        assertTrue(((TextView) reports.findViewById(R.id.tv_content)).getText().toString().contains("走访三家客户"));

        // The remark button shows its name and has a size once laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(OfficeJobs.findText(reports, "意见").getWidth() > 0);
        // It opens the remark dialog, whose 保存 reads on the dialog's own body.
        Leader.tap(OfficeJobs.findText(reports, "意见"));
        OfficeJobs.readsOnBody((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.suggest_save));
        ShadowDialog.getLatestDialog().onBackPressed();

        // Grade it 优 (level 1); the stand-in keeps the grade on the report.
        Leader.tap(OfficeJobs.findText(reports, "优"));
        Leader.until(() -> Leader.call("queryDailyTeam", new HashMap<>()).contains("\"s_level\":\"1\""));
        assertTrue(Leader.call("queryDailyTeam", new HashMap<>()).contains("\"s_level\":\"1\""));

        // A tap on the row opens the report.
        Leader.tap(((View) reports.findViewById(R.id.tv_content).getParent()));
        Leader.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GzrbDetailsLdcxActivity.class.getName(), detail.getComponent().getClassName());
        GzrbDetailsLdcxActivity details = Robolectric.buildActivity(GzrbDetailsLdcxActivity.class, detail).setup().get();
        assertEquals("走访三家客户", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());

        // The statistics tab counts the member's report.
        pager.setCurrentItem(1);
        final RecyclerView stats = (RecyclerView) pager.getChildAt(1).findViewById(R.id.aRecycleview);
        Leader.until(() -> stats.getAdapter() != null && stats.getAdapter().getItemCount() > 0);
        assertTrue(stats.getAdapter().getItemCount() > 0);
        assertNotNull(OfficeJobs.findText(stats, "未填人员："));

        // Its search has dates only; confirming it still counts the team: 张三 filled in today.
        Leader.tap(activity.findViewById(R.id.img_right));
        Leader.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_s));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Leader.until(() -> OfficeJobs.findText(stats, "张三") != null);
        assertNotNull(OfficeJobs.findText(stats, "张三"));
    }

    @Test
    public void tappedRegionIsMarked() throws Exception {
        Leader.login("lisi");
        GzrbActivity activity = Leader.open(GzrbActivity.class, 2);
        final ListView regions = (ListView) ((ViewPager) activity.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.lv_ldcx_menu);
        Leader.until(() -> regions.getChildCount() == 2);
        // Tapping 南区 moves the mark from 东区 to it.
        Leader.tap(regions.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(activity.getResources().getColor(R.color.bg_color), ((ColorDrawable) regions.getChildAt(1).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.white), ((ColorDrawable) regions.getChildAt(0).getBackground()).getColor());
    }
}
