/*
 * Drives the order screens end to end under Robolectric as zhangsan: each step taps a view, opens
 * the intent that tap started as the next activity, and waits for text to appear because the lists
 * are not filled at once. The first test builds an order through the client, goods, quantity and
 * commit screens, then finds it in the list and its detail, and deletes it from the list. The
 * second test seeds an order with OfficeJobs.placeOrder and removes it by its key in a finally
 * block, so a failed assertion leaves no order behind.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivity;
import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivity;
import com.ixrilia.slaughter.module.grpt.activity.SlOrderChoseActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.module.ldcx.Leader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 个人平台 → 订单管理 → "+": pick a client and goods, set the quantity and place the
 * order; it shows in the order list, its detail lists the goods, and it can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @Test
    public void placedOrderIsListedWithItsGoods() throws Exception {
        OfficeJobs.signIn("zhangsan");
        // Grid tile 11 of the hosted GrptFragment starts the intent opened here as the order list.
        // The list is final because later lambdas read its views after the other screens have
        // closed.
        final DdglActivity orders = OfficeJobs.open(DdglActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 11));
        // img_right is the list's add button, and its started intent leads to client selection.
        OfficeJobs.tap(orders.findViewById(R.id.img_right));
        final SelectkhActivity clients = OfficeJobs.open(SelectkhActivity.class, OfficeJobs.started(orders));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(clients.getWindow().getDecorView(), "李记猪肉店") != null);
        OfficeJobs.tapRow(OfficeJobs.findText(clients.getWindow().getDecorView(), "李记猪肉店"));
        // Waiting until an activity has been started, not just until the row is tapped, ensures
        // started(clients) has an intent to read.
        OfficeJobs.waitFor(() -> shadowOf(clients).peekNextStartedActivity() != null);

        final SlOrderActivity goods = OfficeJobs.open(SlOrderActivity.class, OfficeJobs.started(clients));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(goods.getWindow().getDecorView(), "白条猪") != null);
        // Leader.header is applied to the goods list before the 白条猪 row is looked up.
        Leader.header((ExpandableListView) goods.findViewById(R.id.xListview));
        // getParent gives the whole row, so the checkbox is taken from inside that row and not
        // from elsewhere in the list.
        ViewGroup row = (ViewGroup) OfficeJobs.findText(goods.getWindow().getDecorView(), "白条猪").getParent();
        OfficeJobs.tap(row.findViewById(R.id.checkbox));
        OfficeJobs.tap(goods.findViewById(R.id.img_right));

        SlOrderChoseActivity amounts = OfficeJobs.open(SlOrderChoseActivity.class, OfficeJobs.started(goods));
        OfficeJobs.tap(amounts.findViewById(R.id.tv_number));
        // The quantity editor is a popup window, not an activity, so its views are found through
        // the latest window; 2 is typed and saved before moving on.
        View popup = OfficeJobs.latestWindow();
        OfficeJobs.type((EditText) popup.findViewById(R.id.et_num), "2");
        OfficeJobs.tap(popup.findViewById(R.id.btn_save));
        OfficeJobs.tap(amounts.findViewById(R.id.img_right));

        final CommitOrderActivity commit = OfficeJobs.open(CommitOrderActivity.class, OfficeJobs.started(amounts));
        // The commit screen finishes when the order is saved, so the toast is read only after
        // isFinishing and is the save message rather than an earlier one.
        OfficeJobs.tap(commit.findViewById(R.id.layout_right));
        OfficeJobs.waitFor(commit::isFinishing);
        assertEquals("保存成功", OfficeJobs.latestToast());

        // The order list is still alive, and the new order appears there under its client caption
        // once the list has refreshed.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(orders.getWindow().getDecorView(), "客户:李记猪肉店") != null);
        OfficeJobs.tapRow(OfficeJobs.findText(orders.getWindow().getDecorView(), "客户:李记猪肉店"));
        final DdglDetailsActivity detail = OfficeJobs.open(DdglDetailsActivity.class, OfficeJobs.started(orders));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(detail.getWindow().getDecorView(), "白条猪") != null);
        assertNotNull(OfficeJobs.findText(detail.getWindow().getDecorView(), "白条猪"));
        assertNotNull(OfficeJobs.findText(detail.getWindow().getDecorView(), "金额:(元)"));

        // The row's delete icon removes the order again.
        ViewGroup row2 = (ViewGroup) OfficeJobs.findText(orders.getWindow().getDecorView(), "客户:李记猪肉店").getParent();
        // Deleting here also removes the order this test created. The wait for the caption to
        // vanish shows the row has left the list before the toast is checked.
        OfficeJobs.tap(row2.findViewById(R.id.img_delete));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(orders.getWindow().getDecorView(), "客户:李记猪肉店") == null);
        assertEquals("删除成功", OfficeJobs.latestToast());
    }

    @Test
    public void unconfirmedLineShowsNoConfirmedQuantity() throws Exception {
        OfficeJobs.signIn("zhangsan");
        // placeOrder returns the key of the seeded order, and the finally block passes it to
        // deleteOrder whether the assertions pass or fail.
        String idKey = OfficeJobs.placeOrder();
        try {
            final DdglActivity orders = OfficeJobs.open(DdglActivity.class,
                    OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 11));
            OfficeJobs.waitFor(() -> OfficeJobs.findText(orders.getWindow().getDecorView(), "客户:李记猪肉店") != null);
            OfficeJobs.tapRow(OfficeJobs.findText(orders.getWindow().getDecorView(), "客户:李记猪肉店"));
            final DdglDetailsActivity detail = OfficeJobs.open(DdglDetailsActivity.class, OfficeJobs.started(orders));
            // The wait for tv_right3 lets the detail screen build before the quantity texts are
            // read.
            OfficeJobs.waitFor(() -> detail.findViewById(R.id.tv_right3) != null);
            // 30 ordered, nothing confirmed yet: the 确认数量 row stays blank like 确认重量.
            assertEquals("30", ((TextView) detail.findViewById(R.id.tv_right3)).getText().toString());
            assertEquals("", ((TextView) detail.findViewById(R.id.tv_right5)).getText().toString());
        } finally {
            OfficeJobs.deleteOrder(idKey);
        }
    }
}
