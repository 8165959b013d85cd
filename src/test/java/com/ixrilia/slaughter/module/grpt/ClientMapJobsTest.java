/*
 * Exercises the client-position screen and the clients map, both reached from the client list that
 * clients() opens. One test uploads a client's position. The other three open the map through
 * openMap, drag the radius through dragRadiusTo5Km, and then check either the markers drawn or the
 * session-timeout toast. The long-id test adds its own handler for the around-client query on the
 * test HTTP server and removes it in finally.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivity;
import com.ixrilia.slaughter.module.grpt.activity.MsgMapActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import server.BackendServer;

/** 个人平台 → 客户信息 → a client's position, and the clients' map. */
@RunWith(RobolectricTestRunner.class)
public class ClientMapJobsTest {

    /**
     * Every test here starts from this: sign in, tap tile index 7, and wait for the location icon,
     * which exists only once the client rows have loaded.
     */
    private static CustomInfoActivity clients() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final CustomInfoActivity clients = OfficeJobs.open(CustomInfoActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 7));
        OfficeJobs.waitFor(() -> clients.findViewById(R.id.img_location) != null);
        return clients;
    }

    @Test
    public void clientPositionIsUploaded() throws Exception {
        CustomInfoActivity clients = clients();
        OfficeJobs.tap(clients.findViewById(R.id.img_location));
        Intent intent = OfficeJobs.started(clients);
        assertEquals(MapLocationActivity.class.getName(), intent.getComponent().getClassName());

        final MapLocationActivity map = OfficeJobs.open(MapLocationActivity.class, intent);
        // The client's stored position stands in for the fix, so the upload keeps it.
        OfficeJobs.waitFor(() -> ((android.widget.TextView) map.findViewById(R.id.tv_adress)).length() > 0);
        // Commit first asks for confirmation in a dialog; tapping 确认上传 is what sends the upload,
        // after which the screen finishes.
        OfficeJobs.tap(map.findViewById(R.id.btn_commit));
        View confirm = OfficeJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认上传");
        OfficeJobs.tap(confirm);
        OfficeJobs.waitFor(map::isFinishing);
        assertTrue(map.isFinishing());
        assertEquals("保存成功", OfficeJobs.latestToast());
    }

    @Test
    public void clientsAroundMeAreMarked() throws Exception {
        CustomInfoActivity clients = clients();
        MsgMapActivity map = openMap(clients);
        final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The user drags the radius to 5 km and lets go.
        dragRadiusTo5Km(map);
        // The box from (0, 0) to (89, 179) is wide enough to contain the positions used here, such
        // as 39.915, 116.404. getMarkersInBounds then returns every marker those positions
        // produce.
        final LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(0, 0)).include(new LatLng(89, 179)).build();
        OfficeJobs.waitFor(() -> !baiduMap.getMarkersInBounds(world).isEmpty());
        // Of the seed clients, all but 丰收养殖合作社 (about 7 km away) lie within 5 km.
        assertEquals(3, baiduMap.getMarkersInBounds(world).size());
    }

    @Test
    public void expiredSessionOnTheMapSaysSo() throws Exception {
        CustomInfoActivity clients = clients();
        MsgMapActivity map = openMap(clients);
        // The server no longer knows the session; the user drags the radius.
        God.TOKEN = "expired";
        dragRadiusTo5Km(map);
        // The test waits on the toast's text rather than a toast count, since earlier steps may
        // already have shown toasts.
        OfficeJobs.waitFor(() -> "登录超时，正在返回登录界面".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录超时，正在返回登录界面", ShadowToast.getTextOfLatestToast());
    }

    /** Location records whose id_key is sixteen digits long, as the server's are, are marked too. */
    @Test
    public void clientsAroundMeWithLongIdsAreMarked() throws Exception {
        // The single record's id_key is a bare sixteen-digit JSON number, well beyond int range,
        // while s_location_id is sent as a quoted string.
        final byte[] reply = ("{\"status\":\"200\",\"flag\":\"true\",\"message\":\"\",\"info\":["
                + "{\"id_key\":4414924190969019,\"s_client_id\":9001,\"s_client_nm\":\"城东肉联厂\","
                + "\"s_location_id\":\"3548628743641089\",\"s_latitude\":\"39.915\",\"s_longitude\":\"116.404\","
                + "\"s_opt_id\":86,\"s_opt_nm\":\"李四\",\"s_opt_dt\":\"20150817164617698\",\"s_source\":2}]}")
                .getBytes(StandardCharsets.UTF_8);
        CustomInfoActivity clients = clients();
        HttpServer http = BackendServer.httpServer();
        // The handler answers with status 200, a fixed Content-Length of reply.length and these
        // bytes, then closes the exchange.
        http.createContext("/oa/clientLocation/queryAroundClient", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        try {
            MsgMapActivity map = openMap(clients);
            final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
            dragRadiusTo5Km(map);
            final LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(0, 0)).include(new LatLng(89, 179)).build();
            OfficeJobs.waitFor(() -> !baiduMap.getMarkersInBounds(world).isEmpty());
            // Exactly one marker is expected, because the reply holds exactly one record.
            assertEquals(1, baiduMap.getMarkersInBounds(world).size());
        } finally {
            // Removing the context in finally drops this handler even when an assertion above
            // fails.
            http.removeContext("/oa/clientLocation/queryAroundClient");
        }
    }

    /** Taps the client list's map icon: the started screen is the clients map, shown once it knows where the user is. */
    private static MsgMapActivity openMap(CustomInfoActivity clients) throws Exception {
        OfficeJobs.tap(clients.findViewById(R.id.img_right_front));
        Intent intent = OfficeJobs.started(clients);
        // The test fails here if the icon started some other screen, before the intent is used to
        // build the map.
        assertEquals(MsgMapActivity.class.getName(), intent.getComponent().getClassName());
        MsgMapActivity map = OfficeJobs.open(MsgMapActivity.class, intent);
        final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        OfficeJobs.waitFor(() -> baiduMap.getLocationData() != null);
        return map;
    }

    /** Drags the map's radius bar to 5 km and lets go. */
    private static void dragRadiusTo5Km(MsgMapActivity map) {
        SeekBar seekBar = (SeekBar) map.findViewById(R.id.seekbar_radius);
        // A progress of 5 is read as 5 km. setProgress from code reports the change only as a
        // non-user change through onProgressChanged.
        seekBar.setProgress(5);
        // Calling the stop-tracking callback by hand mimics the finger lifting, which is the event
        // the map reacts to.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }
}
