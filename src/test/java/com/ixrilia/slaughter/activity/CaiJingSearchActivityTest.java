package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.GatherRecordEntity;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CaiJingSearchActivityTest {

    /** The gather tab groups the stored gather records by week and lists this week's record. */
    @Test
    public void weekListShowsAStoredGatherRecord() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, String> master = new HashMap<>();
        master.put("z_gather_date", today);
        master.put("z_one_no", "GZ-T01");
        master.put("z_bulk", "180");
        master.put("z_org_id", "1001");
        master.put("m_org_id", "1000");
        master.put("z_entering_staff", "100201");
        Map<String, String> save = new HashMap<>();
        save.put("master", RequestUtils.toJsonString(master, 0));
        assertTrue(RequestUtils.postRequest("saveGather", save).contains("true"));

        CaiJingSearchActivity activity = Robolectric.buildActivity(CaiJingSearchActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.mine_expand_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < 200 && (adapter.getGroupCount() == 0 || adapter.getChildrenCount(0) == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        GatherRecordEntity.GatherRecordItem record = (GatherRecordEntity.GatherRecordItem) adapter.getChild(0, 0);
        assertEquals("GZ-T01", record.oneNo);
        assertEquals(today, record.date);
        assertTrue(list.isGroupExpanded(0));
    }
}
