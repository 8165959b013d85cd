package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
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

/** B20: feeding by dorm and by batch, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class FeedRecordTest {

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

    private WLRecordSearchActivity list;
    private ShadowActivity.IntentForResult add;

    private <T extends Activity> T openForm(String action, int position, Class<T> form) {
        ProductionManager kind = new ProductionManager(action, "喂料", R.drawable.breed_but_zz,
                RequestUtils.activityPrefix + "WLRecordSearchActivity");
        kind.setPositon(position);
        list = Robolectric.buildActivity(WLRecordSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WLRecordSearchActivity.class).putExtra("productionItem", kind)).setup().get();
        list.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search).performClick();
        add = shadowOf(list).getNextStartedActivityForResult();
        return Robolectric.buildActivity(form, add.intent).setup().get();
    }

    private static String choose(Activity form, int id, int position) throws InterruptedException {
        final Spinner spinner = ((MineEdLlView) form.findViewById(id)).getSpinner();
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        return spinner.getSelectedItem().toString();
    }

    private static String pick(Activity form, int id, Class<? extends Activity> picker, int listId, int textId) throws InterruptedException {
        form.findViewById(id).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(picker, pick.intent).setup().get();
        final ListView rows = (ListView) chooser.findViewById(listId);
        await(() -> hasRows(rows));
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        String text = ((TextView) row.findViewById(textId)).getText().toString();
        (picker == PCListActivity.class ? row.findViewById(R.id.textView4) : row).performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        return text;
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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void fill(Activity form, int count, int weight, int jin, String n) {
        ((MineEdLlView) form.findViewById(count)).getEditText().setText(n);
        ((EditText) form.findViewById(weight)).setText("240");
        ((RadioButton) form.findViewById(jin)).setChecked(true);
    }

    @Test
    public void dormFeedIsListed() throws Exception {
        WLSLNewRecordActivity form = openForm("dormFeedSearchInfo", 0, WLSLNewRecordActivity.class);
        String dorm = choose(form, R.id.wl_new_sl_record_dorm, 5);
        choose(form, R.id.wl_new_sl_record_pig_type, 1);
        choose(form, R.id.wl_new_sl_record_feed, 1);
        fill(form, R.id.wl_new_sl_record_num, R.id.wl_new_sl_record_weight, R.id.wl_new_sl_record_weight_jin, "40");

        View listed = saveAndList(form);
        assertEquals(dorm, text(listed, R.id.tv_out_dorm));
    }

    @Test
    public void batchFeedIsListed() throws Exception {
        WLPCNewRecordActivity form = openForm("batchFeedSearchInfo", 1, WLPCNewRecordActivity.class);
        String batch = pick(form, R.id.wl_new_pc_record_pc_code, PCListActivity.class, R.id.lv_pc_list, R.id.textView1);
        String dorm = choose(form, R.id.wl_new_pc_record_dorm, 4);
        choose(form, R.id.wl_new_pc_record_pig_type, 1);
        choose(form, R.id.wl_new_pc_record_feed, 1);
        fill(form, R.id.wl_new_pc_record_num, R.id.wl_new_pc_record_weight, R.id.wl_new_pc_record_weight_jin, "60");

        View listed = saveAndList(form);
        assertEquals(batch, text(listed, R.id.tv_out_dorm));
        assertEquals(dorm, text(listed, R.id.tv_wl_dorm));
    }
}
