package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConditionStatisticsActivityTest {

    /** The stock report tile opens the report viewer on the configured server for the picked farm. */
    @Test
    public void stockReportOpensOnTheConfiguredServerForThePickedFarm() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        main.findViewById(R.id.rb_report).performClick();
        ConditionStatisticsActivity activity = FarmJobs.tile(main, "当前存栏", ConditionStatisticsActivity.class);
        activity.findViewById(R.id.tv_total_look).performClick();

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadAppFromURLActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("url");
        assertTrue(url, url.startsWith(BackendServer.start() + "/ReportServer?formlet=analyze/app/current_amount_total_n.frm&p_zc_ids=1001&cached=app&session="));
        assertEquals("当前存栏", report.getStringExtra("title"));
    }
}
