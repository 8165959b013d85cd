package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SaleRecordTest {

    private interface Done {
        boolean done();
    }

    private static void await(Done d) throws InterruptedException {
        for (int i = 0; i < 400 && !d.done(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(d.done());
    }

    /** A breeding pig's sale: "+" on the sale list, pick the pig and the client, enter the price, save; the list shows it. */
    @Test
    public void savedPigSaleIsListed() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);

        ProductionManager sales = new ProductionManager("getSalePig", "种猪销售", R.drawable.breed_zzxs,
                RequestUtils.activityPrefix + "SaleSearchActivity");
        sales.setPositon(1);
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), SaleSearchActivity.class)
                .putExtra("productionItem", sales);
        SaleSearchActivity search = Robolectric.buildActivity(SaleSearchActivity.class, listIntent).setup().get();
        search.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search).performClick();
        ShadowActivity.IntentForResult add = shadowOf(search).getNextStartedActivityForResult();
        final SaleZZNewActivity form = Robolectric.buildActivity(SaleZZNewActivity.class, add.intent).setup().get();

        form.findViewById(R.id.sale_new_record_no).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        SaleOneNoActivity picker = Robolectric.buildActivity(SaleOneNoActivity.class, pick).setup().get();
        final ListView pigs = (ListView) picker.findViewById(R.id.lv_one_no);
        await(() -> pigs.getAdapter() != null
                && pigs.getAdapter().getCount() > pigs.getHeaderViewsCount() + pigs.getFooterViewsCount());
        View row = pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs);
        String oneNo = ((TextView) row.findViewById(R.id.item1)).getText().toString();
        row.performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        MineEdLlView client = (MineEdLlView) form.findViewById(R.id.sale_new_record_customer);
        final Spinner clients = client.getSpinner();
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() > 0);
        ((MineEdLlView) form.findViewById(R.id.sale_new_record_money)).getEditText().setText("3200");
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(search).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.mine_lv_proManger);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        View listed = groups.getChildView(0, 0, true, null, list);
        assertEquals(oneNo, ((TextView) listed.findViewById(R.id.sale_bill)).getText().toString());
        assertEquals("3200", ((TextView) listed.findViewById(R.id.sale_money)).getText().toString());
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
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);
        Robolectric.buildService(PushMessageService.class,
                new Intent().putExtra("idKey", RequestUtils.session.getUsrinfo().getId_key())).create().startCommand(0, 1);
        await(() -> DictTables.lineNames.size() > 0);

        ProductionManager sales = new ProductionManager("getSalePig", "肥猪销售", R.drawable.breed_zzxs,
                RequestUtils.activityPrefix + "SaleSearchActivity");
        sales.setPositon(2);
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), SaleSearchActivity.class)
                .putExtra("productionItem", sales);
        SaleSearchActivity search = Robolectric.buildActivity(SaleSearchActivity.class, listIntent).setup().get();
        search.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search).performClick();
        ShadowActivity.IntentForResult add = shadowOf(search).getNextStartedActivityForResult();
        final SaleFZNewActivity form = Robolectric.buildActivity(SaleFZNewActivity.class, add.intent).setup().get();

        final Spinner clients = ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_customer)).getSpinner();
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() > 0);
        final Spinner dorms = ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_dorm)).getSpinner();
        assertTrue(dorms.getAdapter().getCount() > 1);
        dorms.setSelection(5);
        ((AddSubView) form.findViewById(R.id.as_shuliang)).getEditText().setText("20");
        ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_money)).getEditText().setText("36000");
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(search).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.mine_lv_proManger);
        await(() -> lists(list, "36000"));
    }
}
