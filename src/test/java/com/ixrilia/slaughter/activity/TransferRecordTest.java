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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

/** B17: transfers of a breeding pig, fattening pigs and a batch, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordTest {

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

    /** Signs in and runs the service the session start launches, which loads the farm's dorms. */
    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);
        Robolectric.buildService(PushMessageService.class,
                new Intent().putExtra("idKey", RequestUtils.session.getUsrinfo().getId_key())).create().startCommand(0, 1);
        await(() -> DictTables.lineNames.size() > 0);
    }

    private ZZSearchManagerActivity list;
    private ShadowActivity.IntentForResult add;

    private <T extends Activity> T openForm(String action, int position, Class<T> form) {
        ProductionManager kind = new ProductionManager(action, "转群", R.drawable.breed_but_zz,
                RequestUtils.activityPrefix + "ZZSearchManagerActivity");
        kind.setPositon(position);
        list = Robolectric.buildActivity(ZZSearchManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZZSearchManagerActivity.class).putExtra("productionItem", kind)).setup().get();
        list.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search).performClick();
        add = shadowOf(list).getNextStartedActivityForResult();
        return Robolectric.buildActivity(form, add.intent).setup().get();
    }

    private static void choose(Activity form, int id, int position) throws InterruptedException {
        final Spinner spinner = ((MineEdLlView) form.findViewById(id)).getSpinner();
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
    }

    private View saveAndList(final Activity form) throws InterruptedException {
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        final ListView rows = (ListView) list.findViewById(R.id.mine_lv_proManger);
        await(() -> hasRows(rows));
        return rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
    }

    @Test
    public void breedingPigTransferIsListed() throws Exception {
        ZZNewRecordActivity form = openForm("getGroupBoarInfo", 0, ZZNewRecordActivity.class);
        form.findViewById(R.id.new_zz_record_one).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        OneNoActivity picker = Robolectric.buildActivity(OneNoActivity.class, pick).setup().get();
        final ListView pigs = (ListView) picker.findViewById(R.id.lv_one_no);
        await(() -> hasRows(pigs));
        View row = pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs);
        String oneNo = ((TextView) row.findViewById(R.id.item1)).getText().toString();
        row.performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        choose(form, R.id.new_zz_record_process, 1);
        choose(form, R.id.new_zz_record_out_dorm, 1);
        choose(form, R.id.new_zz_record_in_dorm, 2);

        String inDorm = label(form, R.id.new_zz_record_in_dorm);

        View listed = saveAndList(form);
        assertEquals(oneNo, text(listed, R.id.tv_rec_no));
        assertEquals(inDorm, text(listed, R.id.tv_in_dorm));
    }

    @Test
    public void fatteningTransferIsListed() throws Exception {
        FZNewRecordActivity form = openForm("getGroupFatInfo", 1, FZNewRecordActivity.class);
        choose(form, R.id.new_fz_record_process, 1);
        choose(form, R.id.new_fz_record_out_dorm, 4);
        choose(form, R.id.new_fz_record_in_dorm, 5);
        ((MineEdLlView) form.findViewById(R.id.new_fz_record_out_num)).getEditText().setText("12");
        String outDorm = label(form, R.id.new_fz_record_out_dorm);
        String inDorm = label(form, R.id.new_fz_record_in_dorm);

        View listed = saveAndList(form);
        assertEquals(outDorm, text(listed, R.id.tv_out_dorm));
        assertEquals(inDorm, text(listed, R.id.tv_in_dorm));
        assertEquals("12", text(listed, R.id.tv_total_num));
    }

    @Test
    public void batchTransferIsListed() throws Exception {
        PCNewRecordActivity form = openForm("getGroupBatchInfo", 2, PCNewRecordActivity.class);
        choose(form, R.id.new_pc_record_process, 1);
        String[] batches = new String[2];
        for (int i = 0; i < 2; i++) {
            form.findViewById(i == 0 ? R.id.new_pc_record_pc_zc : R.id.new_pc_record_pc_zr).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            PCListActivity picker = Robolectric.buildActivity(PCListActivity.class, pick.intent).setup().get();
            final ListView rows = (ListView) picker.findViewById(R.id.lv_pc_list);
            await(() -> hasRows(rows));
            View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
            batches[i] = text(row, R.id.textView1);
            row.findViewById(R.id.textView4).performClick();
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        }
        choose(form, R.id.new_pc_record_dorm_zc, 4);
        choose(form, R.id.new_pc_record_dorm_zr, 5);
        ((MineEdLlView) form.findViewById(R.id.new_pc_record_count)).getEditText().setText("30");

        View listed = saveAndList(form);
        assertEquals(batches[0], text(listed, R.id.tv_out_dorm));
        assertEquals(batches[1], text(listed, R.id.tv_in_dorm));
    }

    private static String label(Activity form, int id) {
        return ((MineEdLlView) form.findViewById(id)).getSpinner().getSelectedItem().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
