package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人平台 → 签到 → 上班签到: the sign-in is stored with the position, route recording
 * starts, and the sign-in shows in the history; after 下班签退 the recording stays stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getType());
    }

    @Test
    public void signInIsSavedAndStartsTheRoute() throws Exception {
        OfficeJobs.signIn("zhangsan");
        EventBus.getDefault().register(this);
        FragmentActivity platform = OfficeJobs.host(new GrptFragment());
        final SignActivity sign = OfficeJobs.open(SignActivity.class, OfficeJobs.tapTile(platform, R.id.grid_view, 4));
        OfficeJobs.type(sign.getWindow().getDecorView(), "备注", "早到整理猪舍记录");
        OfficeJobs.signInForWork(sign);

        assertEquals("签到成功", OfficeJobs.latestToast());
        assertTrue(events.contains("startTrace"));

        // 下班签退 is saved too, and the route recording stays stopped after its reply.
        final SignActivity signOut = OfficeJobs.open(SignActivity.class, OfficeJobs.tapTile(platform, R.id.grid_view, 4));
        final TextView address = (TextView) signOut.findViewById(R.id.tv_adress);
        OfficeJobs.waitFor(() -> address.getText().length() > 0);
        ShadowToast.reset();
        OfficeJobs.tap(OfficeJobs.findText(signOut.getWindow().getDecorView(), "下班签退"));
        // The question reads on the dialog's own body, above its 确定.
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView question = OfficeJobs.findText(alert, "下班签退，是否确认签到？");
        OfficeJobs.readsOnBody(question);
        TextView yes = OfficeJobs.findText(alert, "确定");
        assertTrue(question.getBottom() <= yes.getTop());
        OfficeJobs.tap(yes);
        OfficeJobs.waitFor(() -> "签到成功".equals(OfficeJobs.latestToast()));
        assertEquals("签到成功", OfficeJobs.latestToast());
        assertEquals("stopTrace", events.get(events.size() - 1));
        EventBus.getDefault().unregister(this);

        // The bar's search icon opens today's sign-in history with this sign-in.
        OfficeJobs.tap(sign.findViewById(R.id.img_right));
        final SignQueryActivity history = OfficeJobs.open(SignQueryActivity.class, OfficeJobs.started(sign));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(history.getWindow().getDecorView(), "上班签到") != null);
        assertNotNull(OfficeJobs.findText(history.getWindow().getDecorView(), "上班签到"));
        assertNotNull(OfficeJobs.findText(history.getWindow().getDecorView(), "备注:早到整理猪舍记录"));
    }

    /** The sign screen closed before any fix came stops locating: a fix found later no longer reaches it. */
    @Test
    public void signScreenClosedBeforeAFixStopsLocating() throws Exception {
        OfficeJobs.signIn("zhangsan");
        FragmentActivity platform = OfficeJobs.host(new GrptFragment());
        // No fix yet: the location service reports its no-position value and no address.
        System.setProperty("stub.location", "4.9E-324,4.9E-324");
        System.setProperty("stub.address", "");
        try {
            ActivityController<SignActivity> sign = Robolectric.buildActivity(SignActivity.class,
                    OfficeJobs.tapTile(platform, R.id.grid_view, 4)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            TextView address = (TextView) sign.get().findViewById(R.id.tv_adress);
            sign.pause().stop().destroy();
            // The position is found after the screen has closed.
            System.setProperty("stub.location", "39.915,116.404");
            System.setProperty("stub.address", "城东");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("", address.getText().toString());
        } finally {
            System.clearProperty("stub.location");
            System.clearProperty("stub.address");
        }
    }
}
