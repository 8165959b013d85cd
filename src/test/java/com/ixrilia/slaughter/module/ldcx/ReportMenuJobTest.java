package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.StatisticsActivity;
import com.ixrilia.slaughter.module.ldcx.activity.ConditionStatisticsActivityOa;
import com.ixrilia.slaughter.util2.DateUtil;
import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.report.IFReportContentUI;
import com.fr.android.report.IFReportUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The report menu of the leader-query tab, built from the user's report rights. */
@RunWith(RobolectricTestRunner.class)
public class ReportMenuJobTest {

    /** Taps the report menu entry at the position and returns the screen it starts. */
    static Intent tapReport(int position) throws Exception {
        MainActivity main = Leader.start();
        final GridView menu = (GridView) Leader.tab(main).getView().findViewById(R.id.fragment_main_ldcx);
        Leader.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        // The tile shows its icon once laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView icon = (ImageView) menu.getChildAt(position).findViewById(R.id.img);
        assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);
        Leader.tapItem(menu, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Fills nothing in and taps 查询: the report opens with the conditions' defaults. */
    static Intent query(Intent conditions) {
        ConditionStatisticsActivityOa screen = Robolectric.buildActivity(ConditionStatisticsActivityOa.class, conditions).setup().get();
        ListView list = (ListView) ((LinearLayout) screen.findViewById(R.id.mlayout)).getChildAt(0);
        int footer = list.getCount() - 1;
        Leader.tapItem(list, footer);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A single report opens its condition screen; 查询 opens the report with them. */
    @Test
    public void reportWithConditions() throws Exception {
        Leader.login();
        Intent conditions = tapReport(0);
        assertEquals(ConditionStatisticsActivityOa.class.getName(), conditions.getComponent().getClassName());
        Intent report = query(conditions);
        assertEquals(LoadAppFromURLActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("url");
        assertTrue(url, url.contains("/ReportServer?reportlet=/sale/sale_month.cpt&p_month=" + DateUtil.getCurrentMonth()));
        assertTrue(url, url.endsWith("&cached=oam&session=" + God.TOKEN));
    }

    /** A report group lists its reports; each opens its own conditions, then its report. */
    @Test
    public void reportGroup() throws Exception {
        Leader.login();
        Intent group = tapReport(1);
        assertEquals(StatisticsActivity.class.getName(), group.getComponent().getClassName());
        StatisticsActivity screen = Robolectric.buildActivity(StatisticsActivity.class, group).setup().get();
        ListView reports = (ListView) screen.findViewById(R.id.list_statistics);
        assertEquals(2, reports.getCount());
        assertEquals("回款明细", reports.getAdapter().getItem(1));
        Leader.tapItem(reports, 1);
        Intent conditions = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConditionStatisticsActivityOa.class.getName(), conditions.getComponent().getClassName());
        Intent open = query(conditions);
        assertTrue(open.getStringExtra("url").contains("reportlet=/fee/client_receipt.cpt&p_month="));

        // The report lists the receipts per client.
        IFReportUI receipts = report(open);
        assertEquals("客户", receipts.getFrozenGridRow().getCellValue(0, 1));
        assertEquals("城东肉联厂", receipts.getGrid().getCellValue(0, 2));

        // 应收明细 shows what each client owes: 西城食品公司 its opening 12000 less the 5000 it paid in 2026-12.
        Leader.tapItem(reports, 0);
        IFReportUI owed = report(query(shadowOf(screen).getNextStartedActivity()));
        assertEquals("客户应收明细", owed.getFrozenGridRow().getCellValue(0, 0));
        assertEquals("期末应收", owed.getFrozenGridRow().getCellValue(4, 1));
        assertEquals("西城食品公司", owed.getGrid().getCellValue(0, 5));
        assertEquals("7000", owed.getGrid().getCellValue(4, 5));
    }

    /** Opens the report the intent names and returns it once its cells are shown. */
    static IFReportUI report(Intent open) throws Exception {
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        IFReportActivityWithPath report = Robolectric.buildActivity(IFReportActivityWithPath.class,
                shadowOf(loader).getNextStartedActivity()).setup().get();
        final IFReportContentUI[] content = new IFReportContentUI[1];
        Leader.until(() -> (content[0] = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID)) != null
                && content[0].getReportUI() != null && content[0].getReportUI().getGrid() != null);
        return content[0].getReportUI();
    }
}
