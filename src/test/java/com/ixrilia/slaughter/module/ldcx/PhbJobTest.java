package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.ldcx.activity.phb.PhbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The ranking screen lists this month's sales of each trade under its own tab (a 白条猪 sale
 * under 肉业, none under 饲料), by company with the grand total, or by goods type.
 */
@RunWith(RobolectricTestRunner.class)
public class PhbJobTest {

    /** The page of the trade (dl) that the tab shows. */
    private static View page(PhbActivity activity, String trade) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && trade.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + trade);
    }

    @Test
    public void rankingListsTheMonthsSalesOfEachTrade() throws Exception {
        Leader.login();
        Leader.order("9001", 100, 18.5);
        final PhbActivity activity = Leader.open(PhbActivity.class, 0);
        Leader.tap(activity.findViewById(R.id.ry_radio));
        final View meat = page(activity, "90");
        final RecyclerView list = (RecyclerView) meat.findViewById(R.id.aRecycleview);
        Leader.until(() -> list.getAdapter().getItemCount() > 0);
        // The company row, its subtotal and the grand total.
        assertEquals(3, list.getAdapter().getItemCount());
        // A row's name, number and money stand side by side under the column captions.
        TextView name = (TextView) list.findViewById(R.id.tv_xm);
        TextView money = (TextView) list.findViewById(R.id.tv_je);
        assertTrue(money.getLeft() > name.getRight());
        assertNotNull(OfficeJobs.findText(activity.getWindow().getDecorView(), "金额"));

        // 类型: a row per goods type.
        Leader.tap(meat.findViewById(R.id.rb_lx));
        Leader.until(() -> OfficeJobs.findText(list, "白条") != null);
        assertNotNull(OfficeJobs.findText(list, "白条"));

        // Nothing of the feed trade was sold.
        final RecyclerView feed = (RecyclerView) page(activity, "40").findViewById(R.id.aRecycleview);
        assertEquals(0, feed.getAdapter().getItemCount());
    }

    /**
     * 月份 tapped twice in quick succession (the second tap landing before the picker covers it)
     * opens one month picker, which closes on its confirm button; 月份 opens the picker again after.
     */
    @Test
    public void monthDoubleTappedOpensOnePicker() throws Exception {
        Leader.login();
        final PhbActivity activity = Leader.open(PhbActivity.class, 0);
        Leader.tap(activity.findViewById(R.id.ry_radio));
        TextView month = (TextView) page(activity, "90").findViewById(R.id.tv_date);
        String shown = month.getText().toString();
        Leader.tap(month);
        Leader.tap(month);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        Leader.tap(picker.getContentView().findViewById(R.id.popupwindow_calendar_bt_enter));
        assertFalse(picker.isShowing());
        assertEquals(shown, month.getText().toString());
        Leader.tap(month);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(picker, again);
        assertTrue(again.isShowing());
        Leader.tap(again.getContentView().findViewById(R.id.popupwindow_calendar_bt_enter));
    }

    @Test
    public void tabsStillSwitchAfterTheScreenTurns() throws Exception {
        Leader.login();
        Leader.order("9001", 100, 18.5);
        MainActivity main = Leader.start();
        Leader.tapItem((GridView) Leader.tab(main).getView().findViewById(R.id.gv_ldcx), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PhbActivity> screen = Robolectric.buildActivity(PhbActivity.class, intent).setup();
        // Turning the device rebuilds the screen; the pager gets its pages back from the saved state.
        final PhbActivity activity = screen.recreate().get();
        Leader.tap(activity.findViewById(R.id.ry_radio));
        final RecyclerView list = (RecyclerView) page(activity, "90").findViewById(R.id.aRecycleview);
        Leader.until(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
