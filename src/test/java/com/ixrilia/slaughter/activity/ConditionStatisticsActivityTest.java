package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.ReportChartKindsTest;
import com.fr.android.form.FormZoomTest;
import com.fr.android.report.IFReportUI;
import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConditionStatisticsActivityTest {

    /** The stock report tile opens the report viewer on the configured server for the picked farm, topped by the tile's name. */
    @Test
    public void stockReportOpensOnTheConfiguredServerForThePickedFarm() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        FarmJobs.tap(main.findViewById(R.id.rb_report));
        ConditionStatisticsActivity activity = FarmJobs.tile(main, "当前存栏", ConditionStatisticsActivity.class);
        assertNotNull(findText(activity.getWindow().getDecorView(), "当前存栏"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "猪场"));
        FarmJobs.tap(assertButton(findText(activity.getWindow().getDecorView(), "查看报表")));

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadAppFromURLActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("url");
        assertTrue(url, url.startsWith(BackendServer.start() + "/ReportServer?formlet=analyze/app/current_amount_total_n.frm&p_zc_ids=1001&cached=app&session="));
        assertEquals("当前存栏", report.getStringExtra("title"));
        assertEquals("当前存栏", blockTitle(report));
    }

    /**
     * The production summary names its month and farm; last month, picked on its month
     * picker (a phone set to Chinese), reaches its reports: 配种 opens that month's mating report,
     * whose block is topped by its title, and the farrowing and weaning summaries chart the farm's
     * heads of that month: live piglets born, piglets weaned.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void productionSummaryOpensTheMonthsReports() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        save("AddBirth", "{\"Z_ZZDA_ID\":\"5003\",\"Z_ONE_NO\":\"DB24003\",\"Z_ORG_ID\":\"1001\",\"Z_BIRTH_DATE\":\""
                + month + "-01\",\"Z_LIVE_ZZ\":\"9\",\"Z_SUM_ZZ\":\"11\"}");
        save("AddAblactation", "{\"Z_ZZDA_ID\":\"5004\",\"Z_ONE_NO\":\"DB24004\",\"Z_ORG_ID\":\"1001\",\"Z_ABLACTATION_DATE\":\""
                + month + "-01\",\"Z_SUM_ZZ\":\"8\"}");
        FarmJobs.tap(main.findViewById(R.id.rb_report));
        ConditionStatisticsActivity activity = FarmJobs.tile(main, "生产汇总", ConditionStatisticsActivity.class);
        View screen = activity.getWindow().getDecorView();
        for (String shown : new String[]{"生产汇总", "月份", "猪场"}) {
            assertNotNull(shown, findText(screen, shown));
        }
        pickMonthBefore(activity);
        FarmJobs.tap(assertButton(findText(screen, "配种")));
        Intent breed = shadowOf(activity).getNextStartedActivity();
        String url = breed.getStringExtra("url");
        assertTrue(url, url.contains("/ReportServer?formlet=analyze/app/produce_breed_total.frm&p_zc_ids=1001&p_month=" + month + "&"));
        assertEquals("生产汇总（配种）", blockTitle(breed));

        FarmJobs.tap(assertButton(findText(screen, "分娩")));
        assertEquals(9, chartedHeads(shadowOf(activity).getNextStartedActivity()), 0);
        FarmJobs.tap(assertButton(findText(screen, "断奶")));
        assertEquals(8, chartedHeads(shadowOf(activity).getNextStartedActivity()), 0);
    }

    /**
     * Taps the month beside 月份, turns the picker's month wheel back one and confirms. The picker
     * shows year and month spinners, no day, with numbers that read on the dialog's body.
     */
    private static void pickMonthBefore(ConditionStatisticsActivity activity) {
        FarmJobs.tap(activity.findViewById(R.id.tv_month_date));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Resources res = picker.getContext().getResources();
        NumberPicker wheel = OfficeJobs.reachable((NumberPicker) picker.findViewById(res.getIdentifier("month", "id", "android")));
        assertFalse(picker.findViewById(res.getIdentifier("day", "id", "android")).isShown());
        OfficeJobs.readsOnBody((TextView) wheel.getChildAt(0));
        // a tap on the month above the middle one turns the wheel, which moves as the dialog is drawn
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, wheel.getWidth() / 2f, wheel.getHeight() / 6f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = wheel.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        FarmJobs.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The view is drawn as a button: a filled box its text stands out from. */
    private static TextView assertButton(TextView button) {
        int fill = ((ColorDrawable) button.getBackground()).getColor();
        assertNotEquals(fill, button.getCurrentTextColor());
        return button;
    }

    private static void save(String action, String record) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("para_json", record);
        assertTrue(RequestUtils.postRequest(action, p).contains("true"));
    }

    /** Opens the form the intent names and returns the top cell of its report block. */
    private static String blockTitle(Intent report) throws Exception {
        View form = ReportChartKindsTest.drawnChart(report).getRootView();
        FarmJobs.await(() -> FormZoomTest.findView(form, IFReportUI.class) != null
                && FormZoomTest.findView(form, IFReportUI.class).getFrozenGridRow() != null);
        return FormZoomTest.findView(form, IFReportUI.class).getFrozenGridRow().getCellValue(0, 0);
    }

    /** Opens the report the intent names and returns the value its chart draws for the farm. */
    private static double chartedHeads(Intent report) throws Exception {
        IFChartGlyph chart = ReportChartKindsTest.drawnChart(report);
        assertEquals(1, chart.getPlotGlyph().getSeries(0).getDataPointCount());
        return chart.getPlotGlyph().getSeries(0).getDataPoint(0).getValue();
    }
}
