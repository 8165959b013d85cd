package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewWaitSalePigActivityTest {

    /** A pig picked on the "pigs for sale" form is stored by the backend as waiting for sale. */
    @Test
    public void pickedPigIsSavedAsWaitingForSale() throws Exception {
        FarmJobs.signIn();

        final NewWaitSalePigActivity activity = Robolectric.buildActivity(NewWaitSalePigActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.mine_lv_waitSale);
        int first = list.getHeaderViewsCount();
        FarmJobs.await(() -> FarmJobs.hasRows(list));
        View row = list.getAdapter().getView(first, null, list);
        String oneNo = ((TextView) row.findViewById(R.id.tv_sale_no)).getText().toString();
        assertFalse(oneNo.isEmpty());
        row.performClick();

        activity.findViewById(R.id.ll_img_search).performClick();
        FarmJobs.await(activity::isFinishing);
        assertTrue(activity.isFinishing());

        Map<String, String> query = new HashMap<>();
        query.put("key", oneNo);
        query.put("start", "1");
        query.put("rcount", "20");
        assertTrue(RequestUtils.postRequest("getWaitSalePig", query).contains("\"z_one_no\":\"" + oneNo + "\""));
    }
}
