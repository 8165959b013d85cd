package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.ixrilia.slaughter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConditionStatisticsActivityTest {

    /** The stock report tile opens the report viewer on the configured server for the picked farm. */
    @Test
    public void stockReportOpensOnTheConfiguredServerForThePickedFarm() throws Exception {
        String base = FarmJobs.signIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionStatisticsActivity.class)
                .putExtra("imageName", "当前存栏")
                .putExtra("imageFlag", 1)
                .putExtra("imageUrl", "http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total.frm");
        ConditionStatisticsActivity activity = Robolectric.buildActivity(ConditionStatisticsActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_total_look).performClick();

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadAppFromURLActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("url");
        assertTrue(url, url.startsWith(base + "/ReportServer?formlet=analyze/app/current_amount_total.frm&p_zc_ids=1001&cached=app&session="));
        assertEquals("当前存栏", report.getStringExtra("title"));
    }
}
