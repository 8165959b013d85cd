/*
 * Logs in as the default leader, opens the client information screen (entry 3) and waits for its
 * area groups to load. It takes the first client of the first group from the adapter and uploads a
 * photo under that client's id. It then taps the photo icon and checks that the photo grid screen
 * starts. Finally it taps the location icon, builds the map screen from that intent, and checks
 * that at least one marker is placed.
 */
package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
import com.ixrilia.slaughter.module.grpt.entity.QueryClientArea;
import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.MapMarkActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Clients grouped by sales area, a client's photos, and all clients on the map. */
@RunWith(RobolectricTestRunner.class)
public class KhxxJobTest {

    @Test
    public void clientsByAreaWithPhotosAndMap() throws Exception {
        Leader.login();
        KhxxActivity activity = Leader.open(KhxxActivity.class, 3);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.xListview);
        final ExpandableListAdapter groups = list.getExpandableListAdapter();
        Leader.until(() -> groups.getGroupCount() > 0);
        assertTrue(groups.getGroupCount() > 0);
        Leader.header(list);

        // The client comes from the loaded adapter, so the photo is stored under an id that the
        // list really shows.
        QueryClientArea.InfosBean client = (QueryClientArea.InfosBean) groups.getChild(0, 0);
        Map<String, String> pic = new HashMap<>();
        pic.put("vou_id", "" + client.getId_key());
        pic.put("type", "2");
        pic.put("s_pic_byte", "AAAA");
        Leader.call("uploadPicture", pic);
        // The photo screen starts only after a reply, so the test waits until an intent is queued.
        Leader.tap(activity.findViewById(R.id.img_pic));
        Leader.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicImgGridActivity.class.getName(), photos.getComponent().getClassName());

        // The location icon in the bar puts every listed client on the map.
        Leader.tap(activity.findViewById(R.id.img_right_front));
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapMarkActivity.class.getName(), mapIntent.getComponent().getClassName());
        MapMarkActivity map = Robolectric.buildActivity(MapMarkActivity.class, mapIntent).setup().get();
        // These bounds cover the whole globe, so every marker the map screen placed is counted.
        LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
        assertTrue(((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkersInBounds(all).size() > 0);
    }
}
