package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

/** B24: mass, breeding-pig and fattening-pig immunisations, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class ImmuneRecordTest {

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

    private MYSearchActivity list;
    private ShadowActivity.IntentForResult add;

    private <T extends Activity> T openForm(String action, int position, Class<T> form) {
        ProductionManager kind = new ProductionManager(action, "免疫", R.drawable.breed_but_zz,
                RequestUtils.activityPrefix + "MYSearchActivity");
        kind.setPositon(position);
        list = Robolectric.buildActivity(MYSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MYSearchActivity.class).putExtra("productionItem", kind)).setup().get();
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

    private View saveAndList(final Activity form) throws InterruptedException {
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        final ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_lv_proManger);
        await(() -> rows.getExpandableListAdapter() != null && rows.getExpandableListAdapter().getGroupCount() > 0);
        return rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String massImmunisation(int position, Class<? extends MYPMNewActivity> kind) throws Exception {
        MYPMNewActivity form = openForm("getEpidemicInfo", position, kind);
        String dorm = choose(form, R.id.my_new_record_dorm, 5);
        choose(form, R.id.my_new_record_pig_type, 1);
        ((MineEdLlView) form.findViewById(R.id.my_new_record_num)).getEditText().setText("80");
        ((MineEdLlView) form.findViewById(R.id.my_new_record_actual)).getEditText().setText("160");
        View listed = saveAndList(form);
        assertEquals(dorm, text(listed, R.id.tv_dorm_immune));
        return text(listed, R.id.tv_number_immune);
    }

    @Test
    public void massImmunisationIsListed() throws Exception {
        assertEquals("80", massImmunisation(0, MYPMNewActivity.class));
    }

    @Test
    public void fatteningImmunisationIsListed() throws Exception {
        assertEquals("80", massImmunisation(2, MYFZNewActivity.class));
    }

    @Test
    public void breedingPigImmunisationIsListed() throws Exception {
        MYZZNewActivity form = openForm("getEpidemicInfo", 1, MYZZNewActivity.class);
        String dorm = choose(form, R.id.my_zz_new_record_dorm, 1);
        form.findViewById(R.id.my_zz_new_record_one).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(DictTables.dormItems.get(0).dormId, pick.intent.getStringExtra("dorm"));
        SearchImmuneNoActivity picker = Robolectric.buildActivity(SearchImmuneNoActivity.class, pick.intent).setup().get();
        final ListView pigs = (ListView) picker.findViewById(R.id.mine_lv_immune);
        await(() -> hasRows(pigs));
        View row = pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs);
        String oneNo = text(row, R.id.item1);
        row.findViewById(R.id.item3).performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        choose(form, R.id.my_zz_new_record_pig_type, 1);
        ((MineEdLlView) form.findViewById(R.id.my_zz_new_record_actual)).getEditText().setText("2");

        View listed = saveAndList(form);
        assertEquals(dorm, text(listed, R.id.tv_dorm_immune));
        assertEquals(oneNo, text(listed, R.id.tv_no_immune));
    }
}
