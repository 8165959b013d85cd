package com.ixrilia.slaughter.xcc.pigfarminfo;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZrscNewActivityTest {

    /** The rows the list shows, as title=content;... */
    private static String shown(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_content)).getText()).append(';');
        }
        return shown.toString();
    }

    /**
     * Yesterday's production: a mating recorded for yesterday shows in the farm's breeding figures;
     * a sow mated a gestation before, due yesterday as her mating says, is counted under the
     * farrowings as due on the day, in the farm's one row with a farrowing of the day in another pen;
     * the day before, picked on the bar's calendar, had no farrowing.
     */
    @Test
    public void yesterdaysMatingIsCounted() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        Map<String, String> mating = new HashMap<>();
        mating.put("para_json", "{\"Z_ONE_NO\":\"LB24002\",\"Z_ZZDA_ID\":\"5002\",\"Z_ORG_ID\":\"1001\",\"M_ORG_ID\":\"1000\","
                + "\"Z_BREED_DATE\":\"" + DateUtils.getYesterday() + "\",\"Z_BREED_DORM\":\"2001\",\"Z_BREED_DORM_R\":\"2002\","
                + "\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\"}");
        RequestUtils.postRequest("AddBreed", mating);
        Map<String, String> due = new HashMap<>();
        due.put("para_json", "{\"Z_ONE_NO\":\"LB24005\",\"Z_ZZDA_ID\":\"5005\",\"Z_ORG_ID\":\"1001\",\"M_ORG_ID\":\"1000\","
                + "\"Z_BREED_DATE\":\"" + RequestUtils.getDateDaysAgo(115) + "\",\"Z_BREED_DORM\":\"2001\",\"Z_BREED_DORM_R\":\"2002\","
                + "\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\",\"Z_YC_DATE\":\"" + DateUtils.getYesterday() + "\"}");
        RequestUtils.postRequest("AddBreed", due);
        Map<String, String> birth = new HashMap<>();
        birth.put("para_json", "{\"Z_ONE_NO\":\"DB24004\",\"Z_ZZDA_ID\":\"5004\",\"Z_ORG_ID\":\"1001\",\"Z_DORM_ZR\":\"2003\","
                + "\"Z_BIRTH_DATE\":\"" + DateUtils.getYesterday() + "\",\"Z_LIVE_ZZ\":\"9\"}");
        RequestUtils.postRequest("AddBirth", birth);

        ZrscNewActivity activity = FarmJobs.tile(main, "昨日生产", ZrscNewActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_zrsc);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(shown(list), shown(list).endsWith("小计=1;"));

        // the farrowings of the day (昨日分娩, the second of the type picker)
        FarmJobs.tap(activity.findViewById(R.id.pig_type));
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
        await(() -> shown(list).contains("今日预产窝数"));
        assertTrue(shown(list), shown(list).startsWith("分娩窝数=1窝;活仔=9;") && shown(list).endsWith("今日预产窝数=1窝;"));

        // the day before, picked through the bar's calendar icon, is named in the title and had no farrowing
        String dayBefore = RequestUtils.getDateDaysAgo(2);
        FarmJobs.tap(activity.findViewById(R.id.img_right));
        FarmJobs.pickDay(dayBefore);
        assertEquals("昨日生产(" + dayBefore + ")", FarmJobs.text(activity.findViewById(R.id.bar), R.id.text_title));
        await(() -> "抱歉，没有分娩猪场数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
