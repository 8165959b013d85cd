package com.ixrilia.slaughter.xcc.pigfarminfo;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.FarmJobs;
import com.ixrilia.slaughter.util.DateUtils;
import com.ixrilia.slaughter.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZrscNewActivityTest {

    /** Yesterday's production: a mating recorded for yesterday shows in the farm's breeding figures. */
    @Test
    public void yesterdaysMatingIsCounted() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        Map<String, String> mating = new HashMap<>();
        mating.put("para_json", "{\"Z_ONE_NO\":\"LB24002\",\"Z_ZZDA_ID\":\"5002\",\"Z_ORG_ID\":\"1001\",\"M_ORG_ID\":\"1000\","
                + "\"Z_BREED_DATE\":\"" + DateUtils.getYesterday() + "\",\"Z_BREED_DORM\":\"2001\",\"Z_BREED_DORM_R\":\"2002\","
                + "\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\"}");
        RequestUtils.postRequest("AddBreed", mating);

        ZrscNewActivity activity = FarmJobs.tile(main, "昨日生产", ZrscNewActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_zrsc);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_content)).getText()).append(';');
        }
        assertTrue(shown.toString(), shown.toString().endsWith("小计=1;"));
    }
}
