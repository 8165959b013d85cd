package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.GatherRecordEntity;
import com.ixrilia.slaughter.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CaiJingSearchActivityTest {

    /** The gather tab groups the stored gather records by week and lists this week's record. */
    @Test
    public void weekListShowsAStoredGatherRecord() throws Exception {
        FarmJobs.signIn();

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
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        FarmJobs.await(() -> adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0);

        GatherRecordEntity.GatherRecordItem record = (GatherRecordEntity.GatherRecordItem) adapter.getChild(0, 0);
        assertEquals("GZ-T01", record.oneNo);
        assertEquals(today, record.date);
        assertTrue(list.isGroupExpanded(0));
    }
}
