/*
 * Robolectric tests that open the farm tab's overview tiles from MainActivity, wait for their
 * lists to fill, and check rows, tab colours, dialogs and the intents the screens start. Each test
 * begins from the tab that openFarmTab stores in main, and FarmJobs.tile opens a screen by its
 * tile caption. Some tests first post records through RequestUtils. Others replace one backend
 * path on the shared HttpServer, through answering or dialogAfterLeavingWhileLoading, and remove
 * that context in a finally block so later tests do not get the replaced reply. Replies arrive off
 * the main thread, so checks wait through await instead of asserting at once.
 */
package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.hasRows;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.RZCLItemEntity;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.util.RequestUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;



/** The pig-farm tab's overview screens, each opened from its tile and filled from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FarmViewsTest {

    /**
     * Activity holding the farm tab, replaced before each test by openFarmTab; every FarmJobs.tile
     * call in this class starts from it.
     */
    private MainActivity main;

    @Before
    public void openFarmTab() throws Exception {
        main = FarmJobs.openFarmTab();
    }

    /** A sow death recorded yesterday is counted under deaths, not culls. */
    @Test
    public void yesterdaysDeathIsCountedAsADeath() throws Exception {
        // Builds a death record for org 1001 dated one day back with a count of one. The
        // ZrstActivity row for that pig type must then read 1 under tv_pig_die and 0 under
        // tv_pig_elimination.
        Map<String, String> master = new HashMap<>();
        master.put("z_org_id", "1001");
        master.put("z_die_date", RequestUtils.getDateDaysAgo(1));
        master.put("z_pig_type_nm", "后备母猪");
        master.put("z_number", "1");
        Map<String, String> save = new HashMap<>();
        // The record travels as a JSON string under the key master, and the reply text is only
        // checked for containing true.
        save.put("master", RequestUtils.getGson().toJson(master));
        assertTrue(RequestUtils.postRequest("saveBoarDie", save).contains("true"));

        final ZrstActivity screen = FarmJobs.tile(main, "昨日死淘", ZrstActivity.class);
        assertEquals("日期", FarmJobs.barWord(screen.findViewById(R.id.mine_title)));
        // The pie list is looked up again on each poll because it may not exist yet; the wait ends
        // once it is present and has rows.
        await(() -> screen.findViewById(R.id.lv_pie) != null && hasRows((ListView) screen.findViewById(R.id.lv_pie)));
        ListView rows = (ListView) screen.findViewById(R.id.lv_pie);
        // Scans every adapter row with a fresh view and keeps the last one whose tv_pig_type
        // matches; if none matches, row stays null.
        View row = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View r = rows.getAdapter().getView(i, null, rows);
            if ("后备母猪".equals(text(r, R.id.tv_pig_type))) {
                row = r;
            }
        }
        assertEquals("1", text(row, R.id.tv_pig_die));
        assertEquals("0", text(row, R.id.tv_pig_elimination));
    }

    /** Swiping the week strip on to next week and back shows yesterday's figures again. */
    @Test
    public void swipingBackToYesterdaysWeekShowsYesterday() throws Exception {
        ZrstActivity screen = FarmJobs.tile(main, "昨日死淘", ZrstActivity.class);
        // The week strip gets the gestures directly. Dragging from x=400 to x=50 moves off
        // yesterday, so tv_other_txt must stop reading 昨日. The drag back from 50 to 400 must
        // restore it and leave ZrstActivity.pieTag at yesterday's date.
        View week = FarmJobs.shown(screen.findViewById(R.id.mine_days_calendar));
        swipe(week, 400, 50);
        assertNotEquals("昨日", text(screen.findViewById(R.id.mine_title), R.id.tv_other_txt));
        swipe(week, 50, 400);
        assertEquals("昨日", text(screen.findViewById(R.id.mine_title), R.id.tv_other_txt));
        assertEquals(RequestUtils.getDateDaysAgo(1), ZrstActivity.pieTag);
    }

    /**
     * Sends a five-event gesture 20 ms apart at y=20: DOWN at step 0, MOVE at steps 1 to 3 and UP
     * at step 4, with x moving linearly from fromX to toX. For 400 to 50 the x values are 400,
     * 312.5, 225, 137.5 and 50. The main looper is idled afterwards so work posted by the gesture
     * runs before the caller asserts.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A warning opens its pigs, and a pig opens its archive; the work reminders have a page of their own. */
    @Test
    public void warningLeadsToThePigsArchive() throws Exception {
        final WarnActivity warn = FarmJobs.tile(main, "预警信息", WarnActivity.class);
        await(() -> warn.findViewById(R.id.yjxx_list) != null && hasRows((ListView) warn.findViewById(R.id.yjxx_list)));
        final ListView warnings = (ListView) warn.findViewById(R.id.yjxx_list);
        // The warning screen's farm strip must follow the same colour rule as the empty-sow
        // screen.
        assertTabsReadable((LinearLayout) warn.findViewById(R.id.yjxx_zc_list_ll));
        // the reminders tab shows its own page
        FarmJobs.tap(warn.findViewById(R.id.yjxx_gzts));
        ViewPager pages = (ViewPager) warn.findViewById(R.id.yjxx_view_pager);
        // Tapping yjxx_gzts must move the pager to page 1. That page's list is reached through
        // item 1 of the FragmentPagerAdapter and its fragment's view.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(hasRows((ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.yjxx_list)));
        // Clicks the first warning with a freshly built row view, at position 0 with id 0. The
        // intent the screen starts is then replayed into a YjxxXxActivity built by Robolectric.
        warnings.performItemClick(warnings.getAdapter().getView(0, null, warnings), 0, 0);
        Intent pigs = shadowOf(warn).getNextStartedActivity();
        YjxxXxActivity detail = Robolectric.buildActivity(YjxxXxActivity.class, pigs).setup().get();
        final ListView rows = (ListView) detail.findViewById(R.id.edit_lt_yjxx_xx);
        await(() -> hasRows(rows));
        View pig = FarmJobs.row(rows, 0);
        // The ear number shown in the first pig row is the value the archive intent must carry as
        // z_one_num.
        String oneNo = text(pig, R.id.textView1);
        FarmJobs.tap(pig);
        Intent archive = shadowOf(detail).getNextStartedActivity();
        assertEquals(oneNo, archive.getStringExtra("z_one_num"));
        // The started class decides which archive screen is built. ArchivesDetailActivity must
        // show the number exactly in tv_archi_no; otherwise the boar archive must show it as the
        // ending of tv_boar_num.
        if (archive.getComponent().getClassName().equals(ArchivesDetailActivity.class.getName())) {
            final Activity sow = Robolectric.buildActivity(ArchivesDetailActivity.class, archive).setup().get();
            await(() -> text(sow.getWindow().getDecorView(), R.id.tv_archi_no).equals(oneNo));
        } else {
            final Activity boar = Robolectric.buildActivity(BreedArchivesBoarActivity.class, archive).setup().get();
            await(() -> text(boar.getWindow().getDecorView(), R.id.tv_boar_num).endsWith(oneNo));
        }
    }

    /** Empty sows are listed by their day bands. */
    @Test
    public void emptySowsAreBanded() throws Exception {
        Map<String, String> check = new HashMap<>();
        // para_json is hand-built JSON for a check of record 5007 on org 1002, dated one day back,
        // with Z_CHECK_RESULT 500075. It adds a record before the empty-sow screen loads.
        check.put("para_json", "{\"Z_ZZDA_ID\":\"5007\",\"Z_ONE_NO\":\"LB24101\",\"Z_ORG_ID\":\"1002\",\"M_ORG_ID\":\"1000\","
                + "\"Z_CHECK_DATE\":\"" + RequestUtils.getDateDaysAgo(1) + "\",\"Z_CHECK_RESULT\":\"500075\"}");
        assertTrue(RequestUtils.postRequest("AddCheck", check).contains("true"));

        final khmzActivity screen = FarmJobs.tile(main, "空怀母猪", khmzActivity.class);
        await(() -> screen.findViewById(R.id.lv_pie) != null && hasRows((ListView) screen.findViewById(R.id.lv_pie)));
        ListView rows = (ListView) screen.findViewById(R.id.lv_pie);
        // The count comes from getAdapter, so any header or footer views the list holds are
        // included in the five.
        assertEquals(5, rows.getAdapter().getCount());
        assertTabsReadable((LinearLayout) screen.findViewById(R.id.zc_list_ll));
    }

    /** Each farm tab's white text stands out from its background; only the selected tab differs from the strip. */
    private static void assertTabsReadable(LinearLayout farms) {
        // The strip colour is read from the tab row's parent and must be a ColorDrawable, or the
        // cast fails. Each tab's back colour is taken from a GradientDrawable's default colour or
        // a ColorDrawable's colour. Any other background, null included, counts as the strip
        // colour. The text colour must differ from that back colour. A tab whose colour equals the
        // strip is unselected, so exactly one tab may carry its own colour. For example, three
        // tabs with backgrounds strip, blue and strip give selected = 1.
        int strip = ((ColorDrawable) ((View) farms.getParent()).getBackground()).getColor();
        int selected = 0;
        for (int i = 0; i < farms.getChildCount(); i++) {
            TextView tab = (TextView) farms.getChildAt(i);
            Drawable bg = tab.getBackground();
            int back = bg instanceof GradientDrawable ? ((GradientDrawable) bg).getColor().getDefaultColor()
                    : bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : strip;
            assertNotEquals(tab.getCurrentTextColor(), back);
            selected += back == strip ? 0 : 1;
        }
        assertEquals(1, selected);
    }

    /** Breeding stock is counted per farm and listed by state. */
    @Test
    public void breedingStockIsListed() throws Exception {
        final Sowherds screen = FarmJobs.tile(main, "种猪存栏", Sowherds.class);
        await(() -> screen.findViewById(R.id.lv_org_number) != null && hasRows((ListView) screen.findViewById(R.id.lv_org_number)));
        // The tv_type tap must give the expandable list mine_lv_zzxx an adapter with at least one
        // group.
        FarmJobs.tap(screen.findViewById(R.id.tv_type));
        final ExpandableListView kinds = (ExpandableListView) screen.findViewById(R.id.mine_lv_zzxx);
        await(() -> kinds.getExpandableListAdapter() != null && kinds.getExpandableListAdapter().getGroupCount() > 0);
    }

    /** A farm the reply gives no count of suckling sows (no lactation key) is listed beside the others. */
    @Test
    public void breedingStockIsListedWhenAFarmLacksAState() throws Exception {
        // The second farm's entry leaves out the lactation key, while the first has lactation 1.
        // The second farm's row must still be built and must show 0 in tv_buru.
        final byte[] reply = ("{\"flag\":\"true\",\"message\":\"\",\"info\":["
                + "{\"z_org_id\":\"1001\",\"z_org_nm\":\"一分场\",\"heji\":3,\"nonpregnancy\":1,\"lactation\":1,\"pregnant\":1,\"reserve\":0,\"bepresent\":0},"
                + "{\"z_org_id\":\"1002\",\"z_org_nm\":\"二分场\",\"heji\":2,\"nonpregnancy\":1,\"pregnant\":1,\"reserve\":0,\"bepresent\":0}]}")
                .getBytes(StandardCharsets.UTF_8);
        // Only this test gets the replaced reply; the finally block removes the context even when
        // an assertion fails.
        HttpServer http = answering("/breed/sowPigCount", reply);
        try {
            final Sowherds screen = FarmJobs.tile(main, "种猪存栏", Sowherds.class);
            await(() -> screen.findViewById(R.id.lv_org_number) != null && hasRows((ListView) screen.findViewById(R.id.lv_org_number)));
            ListView farms = (ListView) screen.findViewById(R.id.lv_org_number);
            // FarmJobs.row(farms, 1) must be the second farm.
            View second = FarmJobs.row(farms, 1);
            assertEquals("二分场", text(second, R.id.tv_org_nm));
            assertEquals("0", text(second, R.id.tv_buru));
            // The totals row is read at adapter position headers + 2, straight after the two
            // farms; with no header views that is position 2.
            assertEquals("汇总", text(farms.getAdapter().getView(farms.getHeaderViewsCount() + 2, null, farms), R.id.tv_org_nm));
        } finally {
            http.removeContext("/breed/sowPigCount");
        }
    }

    /** A farm keeping twelve breeds of sow sees its breed pie drawn, a slice for each. */
    @Test
    public void breedPieDrawsTwelveBreeds() throws Exception {
        // Builds twelve info entries for org 1001, numbered 1 to 12, each with z_count equal to
        // its number, so the counts sum to 78. A comma is written before every entry after the
        // first.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            rows.append(i == 1 ? "" : ",").append("{\"z_org_id\":\"1001\",\"z_org_nm\":\"一分场\",\"z_breed_nm\":\"品种")
                    .append(i).append("\",\"z_count\":").append(i).append("}");
        }
        final byte[] reply = ("{\"flag\":\"true\",\"message\":\"\",\"info\":[" + rows + "]}").getBytes(StandardCharsets.UTF_8);
        HttpServer http = answering("/breed/getSowPigCount_Breed", reply);
        try {
            final Sowherds screen = FarmJobs.tile(main, "种猪存栏", Sowherds.class);
            await(() -> screen.findViewById(R.id.lv_org_number) != null && hasRows((ListView) screen.findViewById(R.id.lv_org_number)));
            FarmJobs.tap(screen.findViewById(R.id.tv_type));
            final ExpandableListView kinds = (ExpandableListView) screen.findViewById(R.id.mine_lv_zzxx);
            await(() -> kinds.getExpandableListAdapter() != null && kinds.getExpandableListAdapter().getGroupCount() > 0);
            // Idles the main looper so work posted after the groups arrive runs before the pie is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            View pie = FarmJobs.shown(kinds.findViewById(R.id.mine_circle_view));
            View window = screen.getWindow().getDecorView();
            // Draws the whole decor view onto an ARGB_8888 bitmap of its size under native
            // graphics mode, so the drawing code of the visible views runs with twelve slices
            // present. createBitmap throws if the window has zero width or height. The pie must
            // also have been laid out with a positive height.
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            assertTrue(pie.getHeight() > 0);
        } finally {
            http.removeContext("/breed/getSowPigCount_Breed");
        }
    }

    /** Has the backend stand-in answer path with reply until the test removes its context. */
    private static HttpServer answering(String path, byte[] reply) {
        // Registers, on the shared HttpServer, a handler that answers every request to path with
        // status 200, a Content-Length of reply.length and the same bytes, whatever the request
        // holds. createContext throws if the path is already registered, so each caller removes
        // the context in finally.
        HttpServer http = BackendServer.httpServer();
        http.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        return http;
    }

    /** Breeding stock left while it loads: the failed reply that then comes shows no dialog on the screen left. */
    @Test
    public void breedingStockLeftWhileLoadingShowsNoLateDialog() throws Exception {
        // All three tests share dialogAfterLeavingWhileLoading and differ only in the action held
        // back and the tile opened. Each reply is flag false with an empty info array.
        assertNull(dialogAfterLeavingWhileLoading("sowPigCount", "{\"flag\":\"false\",\"message\":\"\",\"info\":[]}",
                () -> FarmJobs.tile(main, "种猪存栏", Sowherds.class)));
    }

    /** Yesterday's deaths and culls left while they load: the failed reply shows no dialog on the screen left. */
    @Test
    public void deathsLeftWhileLoadingShowNoLateDialog() throws Exception {
        assertNull(dialogAfterLeavingWhileLoading("queryYesterdayDieNews", "{\"flag\":\"false\",\"message\":\"\",\"info\":[]}",
                () -> FarmJobs.tile(main, "昨日死淘", ZrstActivity.class)));
    }

    /** Empty sows left while they load: the failed reply shows no dialog on the screen left. */
    @Test
    public void emptySowsLeftWhileLoadingShowNoLateDialog() throws Exception {
        assertNull(dialogAfterLeavingWhileLoading("khSowCount", "{\"flag\":\"false\",\"message\":\"\",\"info\":[]}",
                () -> FarmJobs.tile(main, "空怀母猪", khmzActivity.class)));
    }

    /**
     * Opens a screen while the stand-in holds back its reply to action, leaves it as a user does
     * (back closes the loading dialog, back again the screen), then lets the reply come; returns
     * a dialog shown after that, or null.
     */
    static Dialog dialogAfterLeavingWhileLoading(String action, String reply, Callable<Activity> open) throws Exception {
        // left keeps the server handler waiting until the screen has been left, and answered lets
        // the test wait until the reply bytes have been written.
        final CountDownLatch left = new CountDownLatch(1);
        final CountDownLatch answered = new CountDownLatch(1);
        final byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        HttpServer http = BackendServer.httpServer();
        // The handler blocks its server thread on left for up to 30 seconds. If interrupted, it
        // restores the interrupt flag and still sends the reply.
        http.createContext("/breed/" + action, exchange -> {
            try {
                left.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.countDown();
        });
        try {
            // open.call() must show the loading dialog before returning; the last dialog in the
            // shown list that is still showing is taken as that dialog.
            Activity screen = open.call();
            Dialog loading = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                loading = dialog.isShowing() ? dialog : loading;
            }
            assertNotNull(loading);
            // Back on the dialog comes first and back on the screen second, as a user would press
            // them. The screen must be finishing before the reply is released.
            loading.onBackPressed();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            // Dialogs shown so far are counted, so only dialogs shown after this point can be
            // returned.
            final int shown = ShadowDialog.getShownDialogs().size();
            left.countDown();
            assertTrue(answered.await(30, TimeUnit.SECONDS));
            // Polls 80 times with 25 ms sleeps, about two seconds, idling the main looper each
            // time so the reply's callback can reach the UI. The first new dialog that is still
            // showing is returned.
            for (int i = 0; i < 80; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                List<Dialog> dialogs = ShadowDialog.getShownDialogs();
                for (Dialog dialog : dialogs.subList(shown, dialogs.size())) {
                    if (dialog.isShowing()) {
                        return dialog;
                    }
                }
            }
            return null;
        } finally {
            // The held path is removed in finally, so a failed assertion does not leave the
            // waiting handler in place for later tests.
            http.removeContext("/breed/" + action);
        }
    }

    /** The pig inventory totals the farm's sows. */
    @Test
    public void pigInventoryTotalsTheSows() throws Exception {
        ZzclActivity screen = FarmJobs.tile(main, "猪只存栏", ZzclActivity.class);
        final ListView sows = (ListView) screen.findViewById(R.id.lv_mz_info);
        await(() -> hasRows(sows));
        // The total must be a positive whole number without a leading zero, followed by 头. For
        // example, 12头 matches, while 0头 and 012头 do not.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_mz_total).matches("[1-9][0-9]*头"));
        for (String heading : new String[]{"存栏预览表", "乳猪", "后备猪", "公猪", "母猪"}) {
            assertNotNull(heading, findText(screen.getWindow().getDecorView(), heading));
        }
    }

    /**
     * Farms tapped one after the other (the first twice) before their dorms have come open their
     * own dorms under their own names, each dorm once under one subtotal.
     */
    @Test
    public void pigInventoryFarmsOpenTheirOwnDorms() throws Exception {
        ZzclActivity screen = FarmJobs.tile(main, "猪只存栏", ZzclActivity.class);
        ListView farms = (ListView) screen.findViewById(R.id.lv_rzcl_info);
        // Rows 1 and 2 of the farm list are used as the two farms.
        View first = FarmJobs.row(farms, 1);
        View second = FarmJobs.row(farms, 2);
        // Three clicks without waiting in between: first, second, then first again, so the dorm
        // requests overlap and may finish in any order. Three AlertDialogs must appear, one for
        // each click.
        first.performClick();
        second.performClick();
        first.performClick();
        await(() -> dormDialogs().size() == 3);
        // Titles go into a set, so the first farm's two dialogs count once, and the set must equal
        // the two farm names.
        Set<String> titles = new HashSet<>();
        for (AlertDialog dialog : dormDialogs()) {
            titles.add(String.valueOf(shadowOf(dialog).getTitle()));
            ListAdapter dorms = ((ListView) shadowOf(dialog).getView()).getAdapter();
            int subtotals = 0;
            for (int i = 0; i < dorms.getCount(); i++) {
                // Each dialog's items are RZCLItemEntity rows, and exactly one per dialog may have
                // 小计 as its dorm name. A reply appended to another click's list would give two.
                subtotals += "小计".equals(((RZCLItemEntity) dorms.getItem(i)).getZ_dorm_nm()) ? 1 : 0;
            }
            assertEquals(1, subtotals);
        }
        assertEquals(new HashSet<>(Arrays.asList(text(first, R.id.tv_org_nm), text(second, R.id.tv_org_nm))), titles);
    }

    /** The dorm dialogs shown. */
    private static List<AlertDialog> dormDialogs() {
        // Keeps only AlertDialog instances from ShadowDialog's shown list, so an AlertDialog shown
        // earlier in the same test would also count toward the three.
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                dialogs.add((AlertDialog) d);
            }
        }
        return dialogs;
    }

    /** The archives' tabs list the sows and the boars; 状态 opens the state filter, its names legible; a boar's archive is corrected from its 修改 button; an ear number searched among the sows opens that pig's archive; turned, the screen lists the sows under 母猪. */
    @Test
    public void archiveSearchOpensThePig() throws Exception {
        final DanganActivity screen = FarmJobs.tile(main, "档案", DanganActivity.class);
        final ListView rows = (ListView) screen.findViewById(R.id.lv_dangan_search);
        await(() -> hasRows(rows));
        RadioButton sows = FarmJobs.shown((RadioButton) screen.findViewById(R.id.tv_default_1));
        RadioButton boars = FarmJobs.shown((RadioButton) screen.findViewById(R.id.tv_condition));
        // Both tab labels are checked in one joined string.
        assertEquals("母猪 公猪", sows.getText() + " " + boars.getText());
        assertTrue(sows.isChecked() && !boars.isChecked());
        // 状态 opens the state filter: the state names read on the dialog's body
        FarmJobs.tap(screen.findViewById(R.id.textView3));
        // The state filter is the latest dialog. 后备 is searched for in its decor view and checked
        // by readsOnBody, and zz_state_cancel then closes the dialog.
        View states = FarmJobs.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        OfficeJobs.readsOnBody(findText(states, "后备"));
        FarmJobs.tap(states.findViewById(R.id.zz_state_cancel));
        // Each list switch is detected first by the adapter instance changing and only then by
        // rows appearing, so rows left over from the previous tab do not end the wait.
        final Object sowList = rows.getAdapter();
        FarmJobs.tap(boars);
        assertTrue(boars.isChecked() && !sows.isChecked());
        await(() -> rows.getAdapter() != sowList && hasRows(rows));
        FarmJobs.tap(FarmJobs.row(rows, 0));
        Intent archive = shadowOf(screen).getNextStartedActivity();
        // Tapping a boar row must start BreedArchivesBoarActivity, whose title bar word must read
        // 修改.
        assertEquals(BreedArchivesBoarActivity.class.getName(), archive.getComponent().getClassName());
        Activity boar = Robolectric.buildActivity(BreedArchivesBoarActivity.class, archive).setup().get();
        assertEquals("修改", FarmJobs.barWord(boar.findViewById(R.id.mine_title)));

        final Object boarList = rows.getAdapter();
        FarmJobs.tap(sows);
        await(() -> rows.getAdapter() != boarList && hasRows(rows));
        // Row 1 of the sow list supplies the ear number that is searched for.
        String oneNo = text(FarmJobs.row(rows, 1), R.id.item1);
        FarmJobs.type((TextView) screen.findViewById(R.id.ed_search_operate), oneNo);
        FarmJobs.tap(screen.findViewById(R.id.tv_search));
        // The search must narrow the list to exactly one data row: the adapter count must equal
        // headers plus footers plus one.
        await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1);
        FarmJobs.tap(FarmJobs.row(rows, 0));
        // The started intent must carry the searched number as z_one_num and a non-empty id_key.
        archive = shadowOf(screen).getNextStartedActivity();
        assertEquals(oneNo, archive.getStringExtra("z_one_num"));
        assertTrue(archive.getStringExtra("id_key").length() > 0);

        // turned while it lists the boars, the screen lists the sows again, under a checked 母猪
        ActivityController<DanganActivity> turned = Robolectric.buildActivity(DanganActivity.class, screen.getIntent()).setup();
        // A second DanganActivity is built from the same intent, so this part starts from a new
        // screen on the sow tab.
        final ListView before = (ListView) turned.get().findViewById(R.id.lv_dangan_search);
        await(() -> hasRows(before));
        String firstSow = text(FarmJobs.row(before, 0), R.id.item1);
        final Object sowRows = before.getAdapter();
        FarmJobs.tap(turned.get().findViewById(R.id.tv_condition));
        await(() -> before.getAdapter() != sowRows && hasRows(before));
        // recreate() rebuilds the activity as a configuration change does, after the boar tab was
        // tapped. The new list must start with the sow seen before that tap, and tv_default_1 must
        // be checked.
        final ListView after = (ListView) turned.recreate().get().findViewById(R.id.lv_dangan_search);
        await(() -> hasRows(after));
        assertEquals(firstSow, text(FarmJobs.row(after, 0), R.id.item1));
        assertTrue(FarmJobs.shown((RadioButton) turned.get().findViewById(R.id.tv_default_1)).isChecked());
    }
}
