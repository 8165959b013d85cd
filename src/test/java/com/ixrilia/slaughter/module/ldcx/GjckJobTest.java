/*
 * Checks the route view in one ordered run inside OfficeJobs.atTenOClock. First the member account
 * logs in, opens the main screen and posts a startTrace event, so the app records positions during
 * a minute of looper time. Then the leader account opens the route screen (entry 9), picks the
 * member from the grouped people list, and checks the day's distance and the stop details. The
 * member's steps must come first, because each Leader.login call replaces the shared God.sLogin.
 */
package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjckActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjmxActivity;
import com.ixrilia.slaughter.util2.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The leader picks a team member and sees the member's route of the day in detail. */
@RunWith(RobolectricTestRunner.class)
public class GjckJobTest {

    @Test
    public void memberRouteWithStartAndEnd() throws Throwable {
        OfficeJobs.atTenOClock(this::followRoute);
    }

    private void followRoute() throws Exception {
        // The member's phone gathers its position (the sign-in screens start it).
        Leader.login("zhangsan");
        Leader.start();
        EventBus.getDefault().post(new BaseEvent<>("startTrace"));
        // Advancing the main looper clock by a minute runs any position work that the trace start
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        Leader.login("lisi");
        GjckActivity route = Leader.open(GjckActivity.class, 9);
        Leader.tap(route.findViewById(R.id.layout_select));
        Intent pick = shadowOf(route).getNextStartedActivity();
        assertEquals(GjRyActivity.class.getName(), pick.getComponent().getClassName());
        GjRyActivity people = Robolectric.buildActivity(GjRyActivity.class, pick).setup().get();
        final ExpandableListView list = (ExpandableListView) people.findViewById(R.id.xListview);
        // The people list fills from a reply, so the test waits for at least one group before it
        // checks the first header.
        Leader.until(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        Leader.header(list);
        View zhangsan = null;
        // Only rows already laid out are searched; the last row whose name matches is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "张三".equals(name.getText().toString())) {
                zhangsan = list.getChildAt(i);
            }
        }
        Leader.tap(zhangsan);
        final TextView day = (TextView) route.findViewById(R.id.sn_month_view).findViewById(R.id.tv_show_time);
        // The test first waits for the distance suffix to appear, then expects exactly 0.00
        // because the phone never moved.
        Leader.until(() -> day.getText().toString().contains("米)"));
        assertEquals(DateUtil.getToday() + "(0.00米)", day.getText().toString());

        // The bar's right button opens the stop list for the chosen day.
        Leader.tap(route.findViewById(R.id.tv_right));
        Intent detail = shadowOf(route).getNextStartedActivity();
        assertEquals(GjmxActivity.class.getName(), detail.getComponent().getClassName());
        GjmxActivity stops = Robolectric.buildActivity(GjmxActivity.class, detail).setup().get();
        ListView rows = (ListView) stops.findViewById(R.id.lv);
        // The phone stood still: the route is its start and its end.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_stay_time)).getText().toString().startsWith("开始时间:"));
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.tv_stay_time)).getText().toString().startsWith("结束时间:"));
    }
}
