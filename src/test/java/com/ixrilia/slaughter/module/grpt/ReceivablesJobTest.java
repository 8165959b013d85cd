/*
 * Checks the receivables list and its month controls. The list opens from grid tile 9, and once
 * the first client name appears, both clients and the amount caption are asserted. The back arrow
 * must have a drawable and a laid-out size, and tapping it must change the shown month. Then the
 * month view's picker dialog is searched for its NumberPicker wheels, the second wheel is set and
 * confirmed, and the shown text must match the first wheel's value followed by 03.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 个人平台 → 应收账款 lists this month's receivables per client; the month picker changes the month. */
@RunWith(RobolectricTestRunner.class)
public class ReceivablesJobTest {

    @Test
    public void receivablesAreListedPerClient() throws Exception {
        OfficeJobs.signIn("zhangsan");
        final YszkActivity receivables = OfficeJobs.open(YszkActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 9));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(receivables.getWindow().getDecorView(), "城东肉联厂") != null);

        assertNotNull(OfficeJobs.findText(receivables.getWindow().getDecorView(), "城东肉联厂"));
        assertNotNull(OfficeJobs.findText(receivables.getWindow().getDecorView(), "李记猪肉店"));
        // Each row captions its amounts.
        assertNotNull(OfficeJobs.findText(receivables.getWindow().getDecorView(), "本月应收："));

        // The month arrows show a picture and take a tap: the back arrow shows the month before.
        ImageView back = (ImageView) receivables.findViewById(R.id.img_up_time);
        // A width and height above zero show the arrows were laid out with room to be tapped, not
        // merely present in the hierarchy.
        assertNotNull(back.getDrawable());
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        assertTrue(receivables.findViewById(R.id.img_down_time).getWidth() > 0);
        TextView shown = (TextView) receivables.findViewById(R.id.tv_show_time);
        String before = shown.getText().toString();
        // Only a change in tv_show_time is asserted, not which month it shows afterwards.
        OfficeJobs.tap(back);
        assertNotEquals(before, shown.getText().toString());

        // Another month is picked on the month view's picker and becomes the shown month.
        TextView month = (TextView) receivables.findViewById(R.id.month_view).findViewById(R.id.tv_show_time);
        // This tv_show_time is the one inside month_view. findViewById on the activity returns the
        // first match in the tree, which can be a different view with the same id.
        OfficeJobs.tap(month);
        // getLatestDialog returns the most recently shown dialog, which here is the picker opened
        // by the tap.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        // The wheels are collected in tree order, and the second one is set to 3. The expected
        // text is the first wheel's value, a hyphen and 03, so the assertion holds for any value
        // the first wheel shows.
        wheels.get(1).setValue(3);
        OfficeJobs.tap(OfficeJobs.findText(picker.getWindow().getDecorView(), "确定"));

        assertEquals(String.format("%d-03", wheels.get(0).getValue()), month.getText().toString());
    }

    /**
     * Collects each NumberPicker depth-first in child order without descending into a picker
     * itself, so the list order follows the layout order.
     */
    private static void collectWheels(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
