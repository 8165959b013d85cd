package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConditionStatisticsActivityTest {

    /** The stock report tile opens the report viewer on the configured server for the picked farm. */
    @Test
    public void stockReportOpensOnTheConfiguredServerForThePickedFarm() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        main.findViewById(R.id.rb_report).performClick();
        ConditionStatisticsActivity activity = FarmJobs.tile(main, "当前存栏", ConditionStatisticsActivity.class);
        assertNotNull(findText(activity.getWindow().getDecorView(), "当前存栏"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "猪场"));
        assertButton(findText(activity.getWindow().getDecorView(), "查看报表")).performClick();

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadAppFromURLActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("url");
        assertTrue(url, url.startsWith(BackendServer.start() + "/ReportServer?formlet=analyze/app/current_amount_total_n.frm&p_zc_ids=1001&cached=app&session="));
        assertEquals("当前存栏", report.getStringExtra("title"));
    }

    /** The production summary names its month and farm; its 配种 button opens the mating report of that month. */
    @Test
    public void productionSummaryOpensTheMonthsMatingReport() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        main.findViewById(R.id.rb_report).performClick();
        ConditionStatisticsActivity activity = FarmJobs.tile(main, "生产汇总", ConditionStatisticsActivity.class);
        View screen = activity.getWindow().getDecorView();
        for (String shown : new String[]{"生产汇总", "月份", "猪场"}) {
            assertNotNull(shown, findText(screen, shown));
        }
        assertButton(findText(screen, "分娩"));
        assertButton(findText(screen, "断奶"));
        assertButton(findText(screen, "配种")).performClick();

        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertTrue(url, url.contains("/ReportServer?formlet=analyze/app/produce_breed_total.frm&p_zc_ids=1001&p_month=" + month + "&"));
    }

    /** The view is drawn as a button: a filled box its text stands out from. */
    private static TextView assertButton(TextView button) {
        int fill = ((ColorDrawable) button.getBackground()).getColor();
        assertNotEquals(fill, button.getCurrentTextColor());
        return button;
    }
}
