package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.pick;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaleRecordTest {

    /** A breeding pig's sale: "+" on the sale list, pick the pig and the client, enter the price, save; the list shows it. */
    @Test
    public void savedPigSaleIsListed() throws Exception {
        FarmJobs.signIn();
        FarmJobs.RecordList records = new FarmJobs.RecordList(SaleSearchActivity.class, "种猪销售", R.drawable.breed_zzxs);
        final SaleZZNewActivity form = records.open("getSalePig", 1, SaleZZNewActivity.class);

        String oneNo = pick(form, R.id.sale_new_record_no, SaleOneNoActivity.class, R.id.lv_one_no, R.id.item1);

        MineEdLlView client = (MineEdLlView) form.findViewById(R.id.sale_new_record_customer);
        final Spinner clients = client.getSpinner();
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() > 0);
        ((MineEdLlView) form.findViewById(R.id.sale_new_record_money)).getEditText().setText("3200");

        View listed = records.saveAndList(form);
        assertEquals(oneNo, text(listed, R.id.sale_bill));
        assertEquals("3200", text(listed, R.id.sale_money));
    }

    private static boolean lists(ExpandableListView list, String money) {
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; groups != null && g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                View row = groups.getChildView(g, c, c == groups.getChildrenCount(g) - 1, null, list);
                if (money.contentEquals(((TextView) row.findViewById(R.id.sale_money)).getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A fattening-pig sale: "+" on the sale list, pick the dorm, enter count and money, save; the
     * list shows it. (The form sends several fields under blank names, the farm among them; the
     * stand-in's list does not filter on a field a record lacks.)
     */
    @Test
    public void fatteningSaleIsListed() throws Exception {
        FarmJobs.signInWithDorms();
        FarmJobs.RecordList records = new FarmJobs.RecordList(SaleSearchActivity.class, "肥猪销售", R.drawable.breed_zzxs);
        final SaleFZNewActivity form = records.open("getSalePig", 2, SaleFZNewActivity.class);

        final Spinner clients = ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_customer)).getSpinner();
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() > 0);
        final Spinner dorms = ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_dorm)).getSpinner();
        assertTrue(dorms.getAdapter().getCount() > 1);
        dorms.setSelection(5);
        ((AddSubView) form.findViewById(R.id.as_shuliang)).getEditText().setText("20");
        ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_money)).getEditText().setText("36000");
        records.save(form);

        final ExpandableListView list = (ExpandableListView) records.result(form);
        await(() -> lists(list, "36000"));
    }
}
