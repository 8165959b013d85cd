package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewWaitSalePigActivityTest {

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pig picked on the "pigs for sale" form is stored by the backend as waiting for sale. */
    @Test
    public void pickedPigIsSavedAsWaitingForSale() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);

        NewWaitSalePigActivity activity = Robolectric.buildActivity(NewWaitSalePigActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mine_lv_waitSale);
        int first = list.getHeaderViewsCount();
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() <= first + list.getFooterViewsCount()); i++) {
            idle();
        }
        View row = list.getAdapter().getView(first, null, list);
        String oneNo = ((TextView) row.findViewById(R.id.tv_sale_no)).getText().toString();
        assertFalse(oneNo.isEmpty());
        row.performClick();

        activity.findViewById(R.id.ll_img_search).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
        }
        assertTrue(activity.isFinishing());

        Map<String, String> query = new HashMap<>();
        query.put("key", oneNo);
        query.put("start", "1");
        query.put("rcount", "20");
        assertTrue(RequestUtils.postRequest("getWaitSalePig", query).contains("\"z_one_no\":\"" + oneNo + "\""));
    }
}
