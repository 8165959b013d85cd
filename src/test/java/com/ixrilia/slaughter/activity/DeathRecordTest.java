package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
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
public class DeathRecordTest {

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

    private static boolean hasRows(ListView list) {
        return list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    /** A breeding pig's death: "+" on the death list, pick the pig, save; the list then shows it. */
    @Test
    public void savedBoarDeathIsListed() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);

        ProductionManager boars = new ProductionManager("boarDieSearchInfo", "种猪", R.drawable.breed_but_zz,
                RequestUtils.activityPrefix + "SWRecordSearchActivity");
        boars.setPositon(0);
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), SWRecordSearchActivity.class)
                .putExtra("productionItem", boars);
        SWRecordSearchActivity search = Robolectric.buildActivity(SWRecordSearchActivity.class, listIntent).setup().get();
        search.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search).performClick();
        ShadowActivity.IntentForResult add = shadowOf(search).getNextStartedActivityForResult();
        final DeathZZNewRecordActivity form = Robolectric.buildActivity(DeathZZNewRecordActivity.class, add.intent).setup().get();

        form.findViewById(R.id.death_new_zz_record_one).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        OneNoActivity picker = Robolectric.buildActivity(OneNoActivity.class, pick).setup().get();
        final ListView pigs = (ListView) picker.findViewById(R.id.lv_one_no);
        await(() -> hasRows(pigs));
        View row = pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs);
        String oneNo = ((TextView) row.findViewById(R.id.item1)).getText().toString();
        row.performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        final Spinner type = ((com.ixrilia.slaughter.zhy.view.MineEdLlView) form.findViewById(R.id.death_new_zz_record_type)).getSpinner();
        await(() -> type.getAdapter() != null && type.getAdapter().getCount() > 1);
        type.setSelection(1);
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(search).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        final ListView list = (ListView) search.findViewById(R.id.mine_lv_proManger);
        await(() -> hasRows(list));
        View listed = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(oneNo, ((TextView) listed.findViewById(R.id.tv_rec_no)).getText().toString());
    }

    /** Fattening pigs' death: "+" on the death list, pick the dorm, type and count, save; the list shows it in that dorm. */
    @Test
    public void savedFatteningDeathIsListed() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);
        Robolectric.buildService(PushMessageService.class,
                new Intent().putExtra("idKey", RequestUtils.session.getUsrinfo().getId_key())).create().startCommand(0, 1);
        await(() -> DictTables.lineNames.size() > 0);

        ProductionManager fat = new ProductionManager("fatDieSearchInfo", "肥猪", R.drawable.breed_but_fz,
                RequestUtils.activityPrefix + "SWRecordSearchActivity");
        fat.setPositon(1);
        SWRecordSearchActivity search = Robolectric.buildActivity(SWRecordSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SWRecordSearchActivity.class).putExtra("productionItem", fat)).setup().get();
        search.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search).performClick();
        ShadowActivity.IntentForResult add = shadowOf(search).getNextStartedActivityForResult();
        final DeathFZNewRecordActivity form = Robolectric.buildActivity(DeathFZNewRecordActivity.class, add.intent).setup().get();

        final Spinner dorm = ((MineEdLlView) form.findViewById(R.id.death_new_fz_record_dorm)).getSpinner();
        assertTrue(dorm.getAdapter().getCount() > 5);
        dorm.setSelection(5);
        for (int id : new int[]{R.id.death_new_fz_record_pig_type, R.id.death_new_fz_record_death_type}) {
            final Spinner spinner = ((MineEdLlView) form.findViewById(id)).getSpinner();
            await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
            spinner.setSelection(1);
        }
        ((MineEdLlView) form.findViewById(R.id.death_new_fz_record_num)).getEditText().setText("2");
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);

        shadowOf(search).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        final ListView list = (ListView) search.findViewById(R.id.mine_lv_proManger);
        await(() -> hasRows(list));
        View listed = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(dorm.getSelectedItem().toString(), ((TextView) listed.findViewById(R.id.tv_out_dorm)).getText().toString());
    }
}
