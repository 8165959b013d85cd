/*
 * Checks the own-route view right after signing in for work. The sign screen is reached from
 * MainActivity's grid tile 4, and the route screen and its stop list are opened from icons on the
 * sign screen's bar. With no movement, the day's caption must read today's date with 0.00 metres,
 * and the stop list must hold exactly two rows.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjckActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjmxActivity;
import com.ixrilia.slaughter.util2.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * zhangsan signs in for work on the main screen's 个人平台 → 签到, which starts the route
 * recording, and the bar's route icon shows the own route of the day and its stops.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnRouteJobTest {

    @Test
    public void ownRouteAfterSigningIn() throws Throwable {
        // The body is passed to atTenOClock rather than run directly, so it executes inside
        // whatever clock setting that helper provides.
        OfficeJobs.atTenOClock(this::followRoute);
    }

    private void followRoute() throws Exception {
        OfficeJobs.signIn("zhangsan");
        MainActivity main = OfficeJobs.open(MainActivity.class, new Intent());
        SignActivity sign = OfficeJobs.open(SignActivity.class, OfficeJobs.tapTile(main, R.id.grid_view, 4));
        OfficeJobs.signInForWork(sign);
        // Advancing the main looper by one minute runs the tasks posted within that time,
        // including those queued by the sign-in, before the route is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        OfficeJobs.tap(sign.findViewById(R.id.img_right_front));
        GjckActivity route = OfficeJobs.open(GjckActivity.class, OfficeJobs.started(sign));
        final TextView day = (TextView) route.findViewById(R.id.sn_month_view).findViewById(R.id.tv_show_time);
        // The day caption fills in later. It counts as loaded once it ends its distance with 米),
        // and only then is it compared with today's date plus 0.00 metres.
        OfficeJobs.waitFor(() -> day.getText().toString().contains("米)"));
        assertEquals(DateUtil.getToday() + "(0.00米)", day.getText().toString());

        OfficeJobs.tap(route.findViewById(R.id.tv_right));
        GjmxActivity stops = OfficeJobs.open(GjmxActivity.class, OfficeJobs.started(route));
        ListView rows = (ListView) stops.findViewById(R.id.lv);
        // Standing still: the route is its start and its end.
        assertEquals(2, rows.getAdapter().getCount());
        // getChildAt(0) is the first laid-out row, the start of the route, and its stay-time text
        // must begin with 开始时间:.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_stay_time)).getText().toString().startsWith("开始时间:"));
    }
}
