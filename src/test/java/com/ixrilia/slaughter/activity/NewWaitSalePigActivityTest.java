/*
 * A Robolectric test that walks from the sales menu to the wait-for-sale list, adds a pig from the
 * form's candidate list, and deletes the saved row again. Each screen the app starts is fetched
 * from its shadow and built by hand, and the form's result is passed back to the list. The row
 * helper then scans every group and child of the list's adapter for the pig's number, both to find
 * the row and to confirm it is gone.
 */
package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewWaitSalePigActivityTest {

    /**
     * 销售模块 → 待售种猪维护 → "+": a pig picked on the form is saved and listed for sale; its
     * maker deletes it from the list.
     */
    @Test
    public void pigForSaleIsListedAndDeletedByItsMaker() throws Exception {
        FarmJobs.signIn();
        Activity menu = Robolectric.buildActivity(SaleRecordActivity.class, new Intent().putExtra("productionStr", "销售模块")).setup().get();
        GridView tiles = (GridView) menu.findViewById(R.id.gv_statistics);
        // Tile position 0 of the sales grid starts the sale list screen.
        tiles.performItemClick(null, 0, 0);
        Activity list = Robolectric.buildActivity(SaleSearchActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertNotNull(OfficeJobs.findText(list.getWindow().getDecorView(), "新增"));
        FarmJobs.tap(list.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();

        final NewWaitSalePigActivity form = Robolectric.buildActivity(NewWaitSalePigActivity.class, add.intent).setup().get();
        final ListView pigs = (ListView) form.findViewById(R.id.mine_lv_waitSale);
        // Rows arrive only after a reply, so the test waits before reading row 0.
        await(() -> FarmJobs.hasRows(pigs));
        View pig = FarmJobs.row(pigs, 0);
        final String oneNo = FarmJobs.text(pig, R.id.tv_sale_no);
        assertFalse(oneNo.isEmpty());
        // the ear tag and its overbit (1-3) read apart, at least a space between them
        TextView no = (TextView) pig.findViewById(R.id.tv_sale_no);
        TextView overbit = (TextView) pig.findViewById(R.id.tv_item2);
        // Measures from where the number's first line ends to where the overbit's text starts,
        // each from its view's left edge plus left padding. For example, a number at left 0 with
        // padding 0 and line width 60, beside an overbit at left 70 with padding 0, gives a gap of
        // 10, which must reach the width of one space.
        float gap = overbit.getLeft() + overbit.getTotalPaddingLeft() - no.getLeft() - no.getTotalPaddingLeft() - no.getLayout().getLineWidth(0);
        assertTrue(oneNo + overbit.getText(), gap >= no.getPaint().measureText(" "));
        FarmJobs.tap(pig);
        assertNotNull(OfficeJobs.findText(form.getWindow().getDecorView(), "新增待售种猪"));
        assertNotNull(OfficeJobs.findText(form.getWindow().getDecorView(), "保存"));
        // On the form, this same view id serves as the save button; saving ends with the form
        // finishing.
        FarmJobs.tap(form.findViewById(R.id.ll_img_search));
        await(form::isFinishing);
        // Whatever result code and intent the form set are handed back to the list.
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        final ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_lv_proManger);
        // The list refreshes only after the result arrives, so the row is searched for until it is
        // found.
        await(() -> row(rows, oneNo) != null);
        row(rows, oneNo).findViewById(R.id.ll_delete).performClick();
        // The delete asks for confirmation in the latest dialog, where 确定 is tapped.
        FarmJobs.tap(OfficeJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await(() -> row(rows, oneNo) == null);
    }

    /** The listed row of the pig, or null. */
    private static View row(ExpandableListView list, String oneNo) {
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // The null check on the adapter ends the search with null when the list has no adapter
        // yet.
        for (int g = 0; groups != null && g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                // The last-child flag is true only for each group's final child, matching what the
                // list passes while drawing.
                View row = groups.getChildView(g, c, c == groups.getChildrenCount(g) - 1, null, list);
                // contentEquals compares the number with the CharSequence as it is, without
                // converting it to a String.
                if (oneNo.contentEquals(((TextView) row.findViewById(R.id.dszz_no)).getText())) {
                    return row;
                }
            }
        }
        return null;
    }
}
