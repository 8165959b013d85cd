package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QkfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QkfxDetailsActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XlcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XsdzdActivity;
import com.ixrilia.slaughter.util2.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import server.BackendServer;

/** The leader's area-grouped sales lists, each against the stand-in's clients and orders. */
@RunWith(RobolectricTestRunner.class)
public class SalesListJobsTest {

    private static ExpandableListAdapter loaded(Activity activity) throws Exception {
        final ExpandableListAdapter groups = ((ExpandableListView) activity.findViewById(R.id.xListview)).getExpandableListAdapter();
        Leader.until(() -> groups.getGroupCount() > 0);
        return groups;
    }

    /** The texts of the list's rows, in order, each row's views joined by "|". */
    private static String rows(Activity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.xListview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(texts(list.getChildAt(i))).append('\n');
        }
        return sb.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Searches the list through the bar's search dialog, typing text into its field labelled label (销区名称, 业务员). */
    private static void search(Activity activity, String label, String text) {
        Leader.tap(activity.findViewById(R.id.img_right));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View field = (View) OfficeJobs.findText(search, label).getParent();
        Leader.type((EditText) field.findViewById(R.id.ed_right), text);
        Leader.tap(search.findViewById(R.id.btn_s));
    }

    /** The month's statement groups clients by area with their arrears. */
    @Test
    public void salesStatementByArea() throws Exception {
        Leader.login();
        XsdzdActivity activity = Leader.open(XsdzdActivity.class, 4);
        loaded(activity);
        ((ExpandableListView) activity.findViewById(R.id.xListview)).expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        Leader.header((ExpandableListView) activity.findViewById(R.id.xListview));
        assertTrue(rows(activity).contains("本次欠款总额:"));
        assertTrue(rows(activity).contains("本月欠款额:"));
    }

    /**
     * An order of the day shows under its client's area with weight and money; the bar's search
     * by area lists that area's orders; a search that finds nothing shows 暂无数据, and the next
     * search shows its areas again.
     */
    @Test
    public void shipmentsByArea() throws Exception {
        Leader.login();
        Leader.order("9001", 100, 18.5);
        Leader.order("9002", 40, 20);
        FhgzActivity activity = Leader.open(FhgzActivity.class, 5);
        loaded(activity);
        Leader.header((ExpandableListView) activity.findViewById(R.id.xListview));
        assertTrue(rows(activity).startsWith("下拉刷新||\n东区|"));
        assertTrue(rows(activity).contains("城东肉联厂|" + DateUtil.getToday() + "|李四|未发货|100包|100公斤|1850元|"));

        search(activity, "销区名称", "南区");
        loaded(activity);
        assertTrue(rows(activity).startsWith("下拉刷新||\n南区|"));
        assertTrue(rows(activity).contains("李记猪肉店|"));
        assertFalse(rows(activity).contains("东区"));

        // 赵六 matches nothing (暂无数据); searched again for 业务员 李四, both his areas show again.
        search(activity, "业务员", "赵六");
        View screen = activity.getWindow().getDecorView();
        Leader.until(() -> OfficeJobs.findText(screen, "暂无数据") != null);
        Leader.reachable(OfficeJobs.findText(screen, "暂无数据"));
        search(activity, "业务员", "李四");
        loaded(activity);
        ExpandableListView list = Leader.reachable((ExpandableListView) activity.findViewById(R.id.xListview));
        Leader.reachable(OfficeJobs.findText(list, "东区"));
        Leader.reachable(OfficeJobs.findText(list, "南区"));
        assertNull(OfficeJobs.findText(screen, "暂无数据"));
    }

    /** Sales volume per area, salesman and brand, with the area's total; a search by area keeps that area's. */
    @Test
    public void salesVolumeByArea() throws Exception {
        Leader.login();
        Leader.order("9001", 120, 18.5);
        XlcxActivity activity = Leader.open(XlcxActivity.class, 6);
        loaded(activity);
        Leader.header((ExpandableListView) activity.findViewById(R.id.xListview));
        assertTrue(rows(activity).matches("(?s).*东区\\|合计:\\d+公斤\\|.*李四\\|白条\\|\\d+\\|.*"));

        // Searched for the area 南区, the 东区 sales leave the list.
        search(activity, "销区名称", "南区");
        Leader.until(() -> !rows(activity).contains("东区"));
        assertFalse(rows(activity).contains("东区"));
    }

    /** Arrears per area, and a client's row drills down to its breakdown. */
    @Test
    public void arrearsDrillDown() throws Exception {
        Leader.login();
        QkfxActivity activity = Leader.open(QkfxActivity.class, 7);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.xListview);
        loaded(activity);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        Leader.header(list);
        View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)) - list.getFirstVisiblePosition());
        String client = ((TextView) row.findViewById(R.id.tv_1)).getText().toString();
        Leader.tap(row.findViewById(R.id.layout));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QkfxDetailsActivity.class.getName(), detail.getComponent().getClassName());
        QkfxDetailsActivity details = Robolectric.buildActivity(QkfxDetailsActivity.class, detail).setup().get();
        TextView value = Leader.reachable((TextView) details.findViewById(R.id.il_khmc).findViewById(R.id.tv_right));
        assertEquals(client, value.getText().toString());
        // The value sits right of its label 客户名称, not over it.
        assertTrue(value.getLeft() >= details.findViewById(R.id.il_khmc).findViewById(R.id.tv_left).getRight());
        // The two subtotals say what they sum: the period's sales and its receipts.
        assertEquals("销售小计", ((TextView) Leader.reachable(details.findViewById(R.id.il_xj).findViewById(R.id.tv_left))).getText().toString());
        assertEquals("收款小计", ((TextView) Leader.reachable(details.findViewById(R.id.il_xj1).findViewById(R.id.tv_left))).getText().toString());
    }

    /**
     * A full page of arrears and then a next page the server fails: 查看更多 reads so again
     * instead of 正在加载... for good, and a second tap asks for the page again.
     */
    @Test
    public void arrearsNextPageFailedCanBeAskedAgain() throws Exception {
        Leader.login();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"region_nm\":\"东区\",\"s_client_nm\":\"客户")
                    .append(i).append("\",\"s_money_ysje\":\"10\"}");
        }
        final byte[] firstPage = ("{\"status\":\"200\",\"flag\":\"true\",\"message\":\"\",\"info\":[" + rows + "]}")
                .getBytes(StandardCharsets.UTF_8);
        final AtomicInteger asked = new AtomicInteger();
        HttpServer http = BackendServer.httpServer();
        // The first page is full (30 rows); every later request fails on the server.
        http.createContext("/oa/LeadeQuery/queryQKAnalyze", exchange -> {
            if (asked.getAndIncrement() == 0) {
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, firstPage.length);
                exchange.getResponseBody().write(firstPage);
            } else {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        try {
            QkfxActivity activity = Leader.open(QkfxActivity.class, 7);
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.xListview);
            loaded(activity);
            // The user reads the page for a second, then asks for more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Leader.tap(OfficeJobs.findText(list, "查看更多"));
            final TextView footer = OfficeJobs.findText(list, "正在加载...");
            // The failure comes back and the user waits a second.
            for (int i = 0; i < 200 && asked.get() < 2; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
            assertEquals("查看更多", footer.getText().toString());
            Leader.tap(footer);
            for (int i = 0; i < 200 && asked.get() < 3; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, asked.get());
        } finally {
            http.removeContext("/oa/LeadeQuery/queryQKAnalyze");
        }
    }
}
