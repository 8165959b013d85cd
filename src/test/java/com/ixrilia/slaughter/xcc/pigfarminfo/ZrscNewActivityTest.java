package com.ixrilia.slaughter.xcc.pigfarminfo;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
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

    private static void post(String action, String json) {
        Map<String, String> params = new HashMap<>();
        params.put("para_json", json);
        RequestUtils.postRequest(action, params);
    }

    /** Taps the picker and returns the list it drops down. */
    private static ListView open(View picker) {
        FarmJobs.tap(picker);
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    private static void choose(ListView choices, int i) {
        choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, 0);
    }

    /** Taps the picker at once, reading no reply first, and returns the list it drops down. */
    private static ListView openAtOnce(View picker) {
        picker.performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    /** Picks the day (yyyy-MM-dd) on the bar's calendar as FarmJobs.pickDay does, at once, reading no reply in between. */
    private static void pickDayAtOnce(ZrscNewActivity activity, String date) {
        activity.findViewById(R.id.img_right).performClick();
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String month = FarmJobs.text(calendar, R.id.popupwindow_calendar_month);
        int monthsOn = Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(5, 7))
                - Integer.parseInt(month.substring(0, 4)) * 12 - Integer.parseInt(month.substring(5, month.indexOf('月')));
        for (int i = 0; i < Math.abs(monthsOn); i++) {
            calendar.findViewById(monthsOn < 0 ? R.id.popupwindow_calendar_last : R.id.popupwindow_calendar_next).performClick();
        }
        ViewGroup days = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.framelayout_calendar)).getChildAt(0);
        for (int cell = 7; cell < 49; cell++) {
            TextView day = (TextView) ((ViewGroup) days.getChildAt(cell / 7)).getChildAt(cell % 7);
            if (Boolean.TRUE.equals(day.getTag()) && Integer.parseInt(date.substring(8)) == Integer.parseInt(day.getText().toString())) {
                day.performClick();
            }
        }
        calendar.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
    }

    /** Whether every request of the screen has answered (no loading dialog of it is showing). */
    private static boolean answered(ZrscNewActivity activity) {
        return ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity);
    }

    /**
     * Yesterday's production: matings recorded for yesterday in two pens of 一分场 show summed in the
     * farm's breeding figures, the farm picker listing the farm once; a sow mated a gestation before,
     * due yesterday as her mating says, is counted under the farrowings as due on the day, in the
     * farm's one row with a farrowing of the day in another pen; the day before, picked on the bar's
     * calendar, had no farrowing, weanings in two pens summed, and no mating: no rows under its message.
     */
    @Test
    public void yesterdaysMatingIsCounted() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        String yesterday = DateUtils.getYesterday(), dayBefore = RequestUtils.getDateDaysAgo(2);
        post("AddBreed", "{\"Z_ONE_NO\":\"LB24002\",\"Z_ZZDA_ID\":\"5002\",\"Z_ORG_ID\":\"1001\",\"M_ORG_ID\":\"1000\","
                + "\"Z_BREED_DATE\":\"" + yesterday + "\",\"Z_BREED_DORM\":\"2001\",\"Z_BREED_DORM_R\":\"2002\","
                + "\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\"}");
        post("AddBreed", "{\"Z_ONE_NO\":\"LB24001\",\"Z_ZZDA_ID\":\"5001\",\"Z_ORG_ID\":\"1001\",\"M_ORG_ID\":\"1000\","
                + "\"Z_BREED_DATE\":\"" + yesterday + "\",\"Z_BREED_DORM\":\"2002\",\"Z_BREED_DORM_R\":\"2002\","
                + "\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\"}");
        post("AddBreed", "{\"Z_ONE_NO\":\"LB24005\",\"Z_ZZDA_ID\":\"5005\",\"Z_ORG_ID\":\"1001\",\"M_ORG_ID\":\"1000\","
                + "\"Z_BREED_DATE\":\"" + RequestUtils.getDateDaysAgo(115) + "\",\"Z_BREED_DORM\":\"2001\",\"Z_BREED_DORM_R\":\"2002\","
                + "\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\",\"Z_YC_DATE\":\"" + yesterday + "\"}");
        post("AddBirth", "{\"Z_ONE_NO\":\"DB24004\",\"Z_ZZDA_ID\":\"5004\",\"Z_ORG_ID\":\"1001\",\"Z_DORM_ZR\":\"2003\","
                + "\"Z_BIRTH_DATE\":\"" + yesterday + "\",\"Z_LIVE_ZZ\":\"9\"}");
        String[][] weanings = {{"DB24003", "5003", "2002", "8", "50"}, {"DB24004", "5004", "2001", "10", "68"}};
        for (String[] w : weanings) {
            post("AddAblactation", "{\"Z_ONE_NO\":\"" + w[0] + "\",\"Z_ZZDA_ID\":\"" + w[1] + "\",\"Z_ORG_ID\":\"1001\",\"Z_DORM\":\"2003\","
                    + "\"Z_DORM_R\":\"" + w[2] + "\",\"Z_ABLACTATION_DATE\":\"" + dayBefore + "\",\"Z_SUM_ZZ\":\"" + w[3]
                    + "\",\"Z_ABLACTATION_WZ\":\"" + w[4] + "\"}");
        }

        ZrscNewActivity activity = FarmJobs.tile(main, "昨日生产", ZrscNewActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_zrsc);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(shown(list), shown(list).startsWith("后备=1;") && shown(list).endsWith("小计=2;"));
        ListView farms = open(activity.findViewById(R.id.pig_chiose));
        assertEquals(1, farms.getAdapter().getCount());
        choose(farms, 0);
        assertEquals("一分场", FarmJobs.text(activity.findViewById(R.id.pig_chiose), R.id.tv));

        // the farrowings of the day (昨日分娩, the second of the type picker)
        choose(open(activity.findViewById(R.id.pig_type)), 1);
        await(() -> shown(list).contains("今日预产窝数"));
        assertTrue(shown(list), shown(list).startsWith("分娩窝数=1窝;活仔=9;") && shown(list).endsWith("今日预产窝数=1窝;"));

        // the day before, picked through the bar's calendar icon, is named in the title and had no farrowing
        FarmJobs.tap(activity.findViewById(R.id.img_right));
        FarmJobs.pickDay(dayBefore);
        assertEquals("昨日生产(" + dayBefore + ")", FarmJobs.text(activity.findViewById(R.id.bar), R.id.text_title));
        await(() -> "抱歉，没有分娩猪场数据".equals(ShadowToast.getTextOfLatestToast()));
        // its weanings (昨日断奶) in two pens as the farm's, and no mating (昨日配种): no rows under the message
        choose(open(activity.findViewById(R.id.pig_type)), 2);
        await(() -> shown(list).startsWith("断奶窝数"));
        assertEquals("断奶窝数=2窝;断奶仔数=18;断奶窝重=118KG;", shown(list));
        choose(open(activity.findViewById(R.id.pig_type)), 0);
        await(() -> "抱歉，没有配种猪场数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isShown());
    }

    /**
     * Yesterday's production, days back: the farrowings of one day are asked for; before they
     * answer, the user turns to the matings, picks the day before, whose farrowings were seen
     * already, and turns back to them. The late answer is kept for its own day: the day before's
     * farrowing (7 live) stays shown, and is shown again when its farrowings are picked again.
     */
    @Test
    public void lateFarrowingsAreKeptForTheirOwnDay() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        String day = RequestUtils.getDateDaysAgo(3), dayBefore = RequestUtils.getDateDaysAgo(4);
        post("AddBirth", "{\"Z_ONE_NO\":\"DB24003\",\"Z_ZZDA_ID\":\"5003\",\"Z_ORG_ID\":\"1001\",\"Z_DORM_ZR\":\"2003\","
                + "\"Z_BIRTH_DATE\":\"" + day + "\",\"Z_LIVE_ZZ\":\"9\"}");
        post("AddBirth", "{\"Z_ONE_NO\":\"DB24004\",\"Z_ZZDA_ID\":\"5004\",\"Z_ORG_ID\":\"1001\",\"Z_DORM_ZR\":\"2003\","
                + "\"Z_BIRTH_DATE\":\"" + dayBefore + "\",\"Z_LIVE_ZZ\":\"7\"}");

        final ZrscNewActivity activity = FarmJobs.tile(main, "昨日生产", ZrscNewActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_zrsc);
        View types = activity.findViewById(R.id.pig_type);
        await(() -> answered(activity));
        // the day before: its matings, its farrowings, its matings again (seen already)
        FarmJobs.tap(activity.findViewById(R.id.img_right));
        FarmJobs.pickDay(dayBefore);
        await(() -> answered(activity));
        choose(open(types), 1);
        await(() -> list.getAdapter() != null && shown(list).startsWith("分娩窝数=1窝;活仔=7;"));
        choose(open(types), 0);
        // the day: its matings
        FarmJobs.tap(activity.findViewById(R.id.img_right));
        FarmJobs.pickDay(day);
        await(() -> answered(activity));

        // its farrowings asked for; before they answer, the matings, the day before, its farrowings
        choose(open(types), 1);
        choose(openAtOnce(types), 0);
        pickDayAtOnce(activity, dayBefore);
        choose(openAtOnce(types), 1);
        await(() -> answered(activity));
        assertEquals("昨日生产(" + dayBefore + ")", FarmJobs.text(activity.findViewById(R.id.bar), R.id.text_title));
        assertTrue(shown(list), list.isShown() && shown(list).startsWith("分娩窝数=1窝;活仔=7;"));
        choose(open(types), 0);
        choose(open(types), 1);
        assertTrue(shown(list), list.isShown() && shown(list).startsWith("分娩窝数=1窝;活仔=7;"));
    }
}
