/*
 * Logs in as the default leader and uploads a photo for client 9001, then opens the client map
 * screen (entry 8). The test moves the radius SeekBar with raw touches and counts the markers
 * inside a box that spans the whole globe. It taps a client's marker by projecting the client's
 * coordinates to the screen, then walks the detail screen's photo, statement and sales tabs. The
 * photo upload and the final report URL carry the same client id, and each step relies on the
 * screen state left by the step before it.
 */
package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.ldcx.activity.KhMapDetailActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivity;
import com.fr.android.activity.LoadAppFromURLActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Clients on the map within the radius around the leader; a client's photos, statement and sales report. */
@RunWith(RobolectricTestRunner.class)
public class KhdtfxJobTest {

    /**
     * DOWN and UP land on the same point 50 ms apart, which moves a SeekBar's thumb to that spot
     * and ends the touch. The 500 ms idle then runs delayed work before the caller checks.
     */
    private static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void clientOnTheMapOpensPhotosStatementAndReport() throws Exception {
        Leader.login();
        Map<String, String> pic = new HashMap<>();
        pic.put("vou_id", "9001");
        pic.put("type", "2");
        pic.put("s_pic_byte", "AAAA");
        Leader.call("uploadPicture", pic);

        KhdtfxActivity activity = Leader.open(KhdtfxActivity.class, 8);
        // Releasing the radius bar asks for the clients of the login unit.
        SeekBar radius = (SeekBar) activity.findViewById(R.id.seekbar_radius);
        // A touch at the middle of the bar is enough to trigger the release that sends the query.
        tap(radius, radius.getWidth() / 2, radius.getHeight() / 2);
        final MapView map = (MapView) activity.findViewById(R.id.bmapView);
        // Built from the south-west and north-east corners of the globe, so every marker on the
        // map counts.
        final LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
        Leader.until(() -> map.getMap().getMarkersInBounds(world).size() > 0);
        assertTrue(map.getMap().getMarkersInBounds(world).size() > 0);
        // The count of each client type stands beside the type's name.
        assertNotNull(OfficeJobs.findText(activity.getWindow().getDecorView(), "待宰户："));
        // A 2 km radius leaves out the clients 4 and 7 km away.
        final int all = map.getMap().getMarkersInBounds(world).size();
        // The usable track excludes both paddings. With a track of 1000 px the touch lands 22 px
        // right of the left padding; multiplying before dividing keeps the offset from truncating
        // to zero on small tracks.
        int track = radius.getWidth() - radius.getPaddingLeft() - radius.getPaddingRight();
        tap(radius, radius.getPaddingLeft() + track * 22 / 1000, radius.getHeight() / 2);
        assertEquals("当前搜索的半径为:2公里", ((TextView) activity.findViewById(R.id.tv_radius)).getText().toString());
        // The smaller radius takes effect after a reply, so the test waits for fewer markers than
        // the count recorded above.
        Leader.until(() -> map.getMap().getMarkersInBounds(world).size() < all);
        assertTrue(map.getMap().getMarkersInBounds(world).size() < all);

        // The client's marker pops up its name; 详情 opens its detail tabs.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.915, 116.404));
        // The tap goes to the screen point of the client's coordinates, so it hits that marker.
        tap(map, p.x, p.y);
        // The popup's detail link exists only once the marker tap has been handled.
        Leader.until(() -> activity.findViewById(R.id.tv_remarks_time) != null);
        assertEquals("城东肉联厂", ((TextView) activity.findViewById(R.id.tv_client_remarks)).getText().toString());
        Leader.tap(activity.findViewById(R.id.tv_remarks_time));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KhMapDetailActivity.class.getName(), intent.getComponent().getClassName());
        KhMapDetailActivity detail = Robolectric.buildActivity(KhMapDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.dtfx_view_pager);

        final GridView photos = (GridView) detail.findViewById(R.id.dp_tp_grid);
        Leader.until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() > 0);
        assertTrue(photos.getAdapter().getCount() > 0);

        // The statement tab fills the area field from a reply, so the test waits for non-empty
        // text.
        Leader.tap(detail.findViewById(R.id.dz_radio));
        final TextView area = (TextView) detail.findViewById(R.id.area_client);
        Leader.until(() -> area.getText().length() > 0);
        assertEquals("东区", area.getText().toString());

        // The sales tab's 查询 footer opens the month's sales report of this client, titled 销售明细.
        Leader.tap(detail.findViewById(R.id.xs_radio));
        // Idling lets the pager create the sales page before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView sales = null;
        // The sales list is found by its id on any pager child rather than by index, and the loop
        // stops at the first match.
        for (int i = 0; i < pager.getChildCount() && sales == null; i++) {
            View list = pager.getChildAt(i).findViewById(R.id.list_lddc);
            if (list != null) {
                sales = (ListView) list;
            }
        }
        // Position 1 is the list's 查询 footer, which starts the report viewer.
        Leader.tapItem(sales, 1);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoadAppFromURLActivity.class.getName(), report.getComponent().getClassName());
        // The URL must name the sales detail report and carry the same client id that the photo
        // was uploaded for.
        assertTrue(report.getStringExtra("url").contains("/ReportServer?reportlet=/fee/cwt_sale_dz_detail_sale.cpt&p_month="));
        assertTrue(report.getStringExtra("url").contains("&p_client_id=9001&"));
        assertEquals("销售明细", ReportMenuJobTest.report(report).getFrozenGridRow().getCellValue(0, 0));
    }
}
