/*
 * Tests BI dashboards served by a local backend, each opened by following a hyperlink from a plain
 * host activity and building the dashboard activity that the link starts. The dashboard loads in
 * the background, so each test polls with short sleeps and main looper idles until the widgets it
 * reads hold data. Group table tests read row cells through the list's adapter, expand a farm with
 * an item click and drill down through the dialog a long press opens. The layout test gathers the
 * text widgets and checks their text, their order top to bottom and their equal widths.
 */
package com.fr.android.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fr.android.bi.widget.BIGroupTable;
import com.fr.android.bi.widget.BITextWidget;
import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.view.IFBITableListView;
import com.fr.android.script.IFHyperlink4Internet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class IFFormActivity4BITest {

    /**
     * Appends every text widget in the tree in pre-order, including ones nested in other widgets;
     * the layout test's indexes 0 and 1 rely on this tree order.
     */
    private static void findTexts(View v, List<BITextWidget> out) {
        if (v instanceof BITextWidget) {
            out.add((BITextWidget) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            findTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Same depth-first, pre-order search as the form tests use: v itself if it matches, else the
     * first match among its children, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String rowText(IFBITableListView rows, int position) {
        // Reads the row's cell from the adapter, so the result does not depend on which rows
        // currently have child views.
        return ((IFBITableCell) rows.getAdapter().getItem(position)).getText();
    }

    private static void idle() throws InterruptedException {
        // The real 50 ms sleep lets background loading move on; the idle then runs everything it
        // has posted to the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows a link to the stock dashboard and waits until its group table shows at least that many rows. */
    private static IFFormActivity4BI openGroupTable(int rows) throws Exception {
        String base = BackendServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IFHyperlink4Internet.doHyperlinkWithUrl(base + "/ReportServer?op=fr_bi&cmd=bi_init&id=analyze/app/current_amount_total&p_zc_ids=1001,1002",
                "存栏看板", "", host);
        Intent next = shadowOf(host).getNextStartedActivity();
        IFFormActivity4BI dashboard = Robolectric.buildActivity(IFFormActivity4BI.class, next).setup().visible().get();
        // Up to 600 rounds, looking up the table again each round since it, or its adapter, may
        // not exist yet; it stops once the adapter holds at least the given row count, but only
        // the table's presence is asserted after, so callers check counts themselves.
        for (int i = 0; i < 600 && (rows(dashboard) == null || rows(dashboard).getAdapter() == null || rows(dashboard).getAdapter().getCount() < rows); i++) {
            idle();
        }
        assertNotNull(rows(dashboard));
        return dashboard;
    }

    private static IFBITableListView rows(IFFormActivity4BI dashboard) {
        BIGroupTable table = find(dashboard.getWindow().getDecorView(), BIGroupTable.class);
        // Searching inside the group table keeps another list elsewhere on the dashboard from
        // being taken.
        return table == null ? null : find(table, IFBITableListView.class);
    }

    /** The dashboard's group table shows the farms with their sows and boars; a tap on a farm opens its pigs by state. */
    @Test
    public void groupTableOpensAFarmGroup() throws Exception {
        IFFormActivity4BI dashboard = openGroupTable(3);
        IFBITableListView rows = rows(dashboard);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("一分场", rowText(rows, 0));
        assertEquals("二分场", rowText(rows, 1));

        rows.performItemClick(rows, 0, 0);
        // Waits until the first farm's rows have been added, taking the list afresh each round.
        for (int i = 0; i < 600 && rows.getAdapter().getCount() <= 3; i++) {
            idle();
            rows = rows(dashboard);
        }
        assertTrue(rows.getAdapter().getCount() > 3);
        assertEquals("一分场", rowText(rows, 0));
        // The row right under the farm is one level deeper, the first of its pig states.
        assertEquals(1, ((IFBITableCell) rows.getAdapter().getItem(1)).getLevel());
        // The second farm moves to second-to-last, so one row still follows it after the expanded
        // group.
        assertEquals("二分场", rowText(rows, rows.getAdapter().getCount() - 2));
    }

    /** A long press on a farm offers the table's unused row dimension; picking it drills the table down to that farm's dorms. */
    @Test
    public void longPressDrillsAFarmToItsDorms() throws Exception {
        IFFormActivity4BI dashboard = openGroupTable(3);
        IFBITableListView rows = rows(dashboard);
        // The long-click listener is called directly with row 0's view instead of a touch; the
        // idle lets the dialog show.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        idle();
        ListView targets = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, targets.getAdapter().getCount());
        assertEquals("舍栏", find(targets.getChildAt(1), TextView.class).getText().toString());

        // Picks the second entry of the dialog, the dimension labelled 舍栏, then polls until the
        // table's first row is the first dorm.
        targets.performItemClick(targets.getChildAt(1), 1, 1);
        for (int i = 0; i < 600 && !"配种舍1".equals(rowText(rows(dashboard), 0)); i++) {
            idle();
        }
        rows = rows(dashboard);
        // 一分场's six dorms, then the total; 二分场's dorms stay out
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals("配种舍1", rowText(rows, 0));
        assertEquals("公猪舍", rowText(rows, 5));
    }

    /** A link to a BI dashboard opens it: a text widget a farm with its counts, laid out one under another. */
    @Test
    public void biLinkLaysOutTheDashboardWidgets() throws Exception {
        String base = BackendServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IFHyperlink4Internet.doHyperlinkWithUrl(base + "/ReportServer?op=fr_bi&cmd=bi_init&id=analyze/app/current_amount_total_mz&p_zc_ids=1001,1002",
                "存栏看板", "", host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(IFFormActivity4BI.class.getName(), next.getComponent().getClassName());

        IFFormActivity4BI dashboard = Robolectric.buildActivity(IFFormActivity4BI.class, next).setup().visible().get();
        List<BITextWidget> texts = new ArrayList<BITextWidget>();
        // Up to 200 rounds of 25 ms, collecting the widgets afresh each round, until there are at
        // least two and the second has a height, which shows it has been laid out.
        for (int i = 0; i < 200 && (texts.size() < 2 || texts.get(1).getHeight() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            findTexts(dashboard.getWindow().getDecorView(), texts);
        }
        assertEquals(2, texts.size());
        assertTrue(texts.get(0).getText(), texts.get(0).getText().startsWith("一分场 "));
        assertTrue(texts.get(0).getText(), texts.get(0).getText().contains(" 合计 "));
        assertTrue(texts.get(1).getText().startsWith("二分场 "));
        assertTrue(texts.get(0).getHeight() > 0);
        // The second widget begins below the first one's bottom, so the two are stacked, not side
        // by side.
        assertTrue(texts.get(1).getTop() > texts.get(0).getBottom());
        assertEquals(texts.get(0).getWidth(), texts.get(1).getWidth());
        assertEquals("存栏看板", dashboard.getActionBar().getTitle());
    }
}
