/*
 * Tests the leader's sign-in search screen under Robolectric, driving it through the shared Leader
 * helper against the test backend. The first test logs in as zhangsan to save a sign-in and its
 * picture, then logs in as lisi and follows that sign-in from the map marker to its detail screen,
 * and from the bar's search dialog to the places grouped by person. The second test posts a
 * people-picker result on the default EventBus and checks the count and name strip. Each test logs
 * in first, because the Leader calls that follow act as the logged-in user.
 */
package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QueryUsrSignIn;
import com.ixrilia.slaughter.module.ldcx.activity.SIgnSearchActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SignAdressActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SignedLeaderSearhImageActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonParser;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** A team member's sign-in of today shows on the leader's map; its detail shows place and photo and which of the day's sign-ins it is. */
@RunWith(RobolectricTestRunner.class)
public class SignSearchJobTest {

    /**
     * zhangsan must save the sign-in before lisi logs in; the detail screen is later expected to
     * name the signer 张三.
     */
    @Test
    public void teamSignInShowsOnTheMapWithItsPhoto() throws Exception {
        Leader.login("zhangsan");
        Map<String, String> sign = new HashMap<>();
        sign.put("s_latitude", "39.915");
        sign.put("s_longitude", "116.404");
        sign.put("s_qd_place", "城东肉联厂");
        sign.put("s_qd_remark", "拜访客户");
        // saveSign answers with JSON whose id_key is the new sign-in's id; passing it as vou_id
        // below attaches the picture to that sign-in.
        String signId = JsonParser.parseString(Leader.call("saveSign", sign)).getAsJsonObject().get("id_key").getAsString();
        Map<String, String> pic = new HashMap<>();
        pic.put("vou_id", signId);
        pic.put("type", "3");
        pic.put("s_pic_byte", "AAAA");
        Leader.call("uploadPicture", pic);

        Leader.login("lisi");
        SIgnSearchActivity activity = Leader.open(SIgnSearchActivity.class, 1);
        final TextView count = (TextView) activity.findViewById(R.id.tv_people_num);
        // The count label starts with 总人数 only once the team has loaded, so the checks below wait
        // for it rather than reading an empty screen.
        Leader.until(() -> count.getText().toString().startsWith("总人数"));
        // The person tabs' white names read on their strip.
        TextView person = Leader.reachable((TextView) ((ViewGroup) activity.findViewById(R.id.ll_peopeo_name)).getChildAt(0));
        int strip = ((ColorDrawable) activity.findViewById(R.id.hs_people_name).getBackground()).getColor();
        // 4.5 is the WCAG minimum contrast ratio for normal-size text.
        assertTrue(ColorUtils.calculateContrast(person.getCurrentTextColor(), strip) >= 4.5);

        // Tap the marker at the sign-in's place; its popup leads to the detail screen.
        MapView map = (MapView) activity.findViewById(R.id.bmapView);
        // The coordinates are the ones saved above, so projecting them to screen pixels gives the
        // spot where the marker is drawn.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.915, 116.404));
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make one tap; the 500 ms idle then lets
        // the map deliver the marker click and fill the popup.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView remark = (TextView) activity.findViewById(R.id.tv_client_remarks);
        assertTrue(remark.getText().toString().contains("城东肉联厂"));
        Leader.tap(activity.findViewById(R.id.tv_remarks_time));

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignedLeaderSearhImageActivity.class.getName(), detail.getComponent().getClassName());
        SignedLeaderSearhImageActivity detailScreen = Robolectric.buildActivity(SignedLeaderSearhImageActivity.class, detail).setup().get();
        final GridView photos = (GridView) detailScreen.findViewById(R.id.gv_img_show);
        // The photo grid fills asynchronously; the single uploaded picture gives a count of 1.
        Leader.until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals("城东肉联厂", ((TextView) detailScreen.findViewById(R.id.tv_qd_address)).getText().toString());
        // 第1次 because this is zhangsan's only sign-in of the day.
        assertTrue(OfficeJobs.findText(detailScreen.getWindow().getDecorView(), "张三第1次签到") != null);

        // The bar's search over this month lists the team's sign-in places by person.
        Leader.tap(activity.findViewById(R.id.img_right));
        OfficeJobs.readsOnBody(OfficeJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始日期"));
        Leader.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_s));
        // peekNextStartedActivity leaves the intent in place, so polling with it does not consume
        // the intent that getNextStartedActivity reads next.
        Leader.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent places = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignAdressActivity.class.getName(), places.getComponent().getClassName());
        SignAdressActivity placeList = Robolectric.buildActivity(SignAdressActivity.class, places).setup().get();
        ExpandableListView byPersonList = (ExpandableListView) placeList.findViewById(R.id.xListview);
        Leader.header(byPersonList);
        ExpandableListAdapter byPerson = byPersonList.getExpandableListAdapter();
        // Group 0 is the first person and child (0, 0) that person's first place; zhangsan has one
        // sign-in, so it is 城东肉联厂.
        assertEquals("张三", ((GroupItem) byPerson.getGroup(0)).getHeadName());
        assertEquals("城东肉联厂", ((QueryUsrSignIn.InfoBean) byPerson.getChild(0, 0)).getS_qd_place());
    }

    /**
     * 2694217879334273 is larger than int's maximum of 2147483647 but fits a long, so a screen
     * that parsed the id as an int could not show this sign-in.
     */
    @Test
    public void pickedSignInsWithLongIdsShowOnTheMap() throws Exception {
        Leader.login("lisi");
        SIgnSearchActivity activity = Leader.open(SIgnSearchActivity.class, 1);
        final TextView count = (TextView) activity.findViewById(R.id.tv_people_num);
        Leader.until(() -> count.getText().toString().startsWith("总人数"));
        // The people picker hands back the day's sign-ins, ids as long as the server's.
        EventBus.getDefault().post(new BaseEvent<>("REFRUSH", "{\"info\":[{\"id_key\":2694217879334273,"
                + "\"s_qd_staff_id\":65880,\"s_qd_staff_nm\":\"王五\",\"s_index\":1,"
                + "\"s_latitude\":\"39.915\",\"s_longitude\":\"116.404\"}],\"staffs_nm\":\"王五\",\"staffs\":\"65880\"}"));
        // EventBus delivers to the screen's subscriber on the main looper, so idling it runs the
        // handler before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The posted info list holds one sign-in, by 王五 (staff 65880), so the count reads 1人 and
        // the first name tab shows 王五.
        assertEquals("总人数：1人", count.getText().toString());
        assertEquals("王五", ((TextView) ((ViewGroup) activity.findViewById(R.id.ll_peopeo_name)).getChildAt(0)).getText().toString());
    }
}
