package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrilia.slaughter.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

/** B10-B16: breeding records entered from their week lists, found again, submitted, withdrawn, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BreedRecordTest {

    private interface Done {
        boolean done();
    }

    private static void await(Done d) throws InterruptedException {
        for (int i = 0; i < 1200 && !d.done(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(d.done());
    }

    /** Signs in and runs the service the session start launches, which loads the farm's dorms. */
    private static void signIn(String name, String pass) throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("pass", pass);
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);
        Robolectric.buildService(PushMessageService.class,
                new Intent().putExtra("idKey", RequestUtils.session.getUsrinfo().getId_key())).create().startCommand(0, 1);
        await(() -> DictTables.lineNames.size() > 0);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private static void count(Activity form, int id, String n) {
        ((AddSubView) form.findViewById(id)).getEditText().setText(n);
    }

    /** The list row of the record with this ear number in the first week, once listed. */
    private static View row(BreedSearchActivity<?, ?> list, String oneNo) throws InterruptedException {
        await(() -> find(list, oneNo) != null);
        return find(list, oneNo);
    }

    private static View find(BreedSearchActivity<?, ?> list, String oneNo) {
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_expand_listview);
        ExpandableListAdapter a = rows.getExpandableListAdapter();
        for (int c = 0; a.getGroupCount() > 0 && c < a.getChildrenCount(0); c++) {
            View v = a.getChildView(0, c, false, null, rows);
            if (oneNo.equals(((TextView) v.findViewById(R.id.item_one_no)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static String submitText(BreedSearchActivity<?, ?> list, String oneNo) {
        View v = find(list, oneNo);
        return v == null ? "" : ((TextView) v.findViewById(R.id.submit_text)).getText().toString();
    }

    /** Records a mating for the farm's first sow that can be mated, as the mating form sends it; returns its ear number. */
    private static String mateASow() throws Exception {
        Map<String, String> q = new HashMap<>();
        q.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        q.put("start", "1");
        q.put("rcount", "10");
        JsonObject sow = JsonParser.parseString(RequestUtils.postRequest("breedInfoByKey", q))
                .getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject();
        Map<String, String> mating = new HashMap<>();
        mating.put("para_json", "{\"Z_ONE_NO\":\"" + sow.get("z_one_no").getAsString() + "\",\"Z_ZZDA_ID\":\""
                + sow.get("z_zzda_id").getAsString() + "\",\"Z_ORG_ID\":\"" + RequestUtils.session.getUsrinfo().getZ_org_id()
                + "\",\"M_ORG_ID\":\"1000\",\"Z_BREED_DATE\":\"" + RequestUtils.getDateDaysAgo(3) + "\",\"Z_BREED_DORM\":\"2001\","
                + "\"Z_BREED_DORM_R\":\"2004\",\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\",\"Z_ENTERING_STAFF\":\""
                + RequestUtils.session.getUsrinfo().getId_key() + "\"}");
        assertTrue(RequestUtils.postRequest("AddBreed", mating).contains("true"));
        return sow.get("z_one_no").getAsString();
    }

    /** Picks the pig with this ear number in the form's ear-number picker. */
    private static void pick(Activity form, int field, String oneNo) throws InterruptedException {
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        OneNoActivity picker = Robolectric.buildActivity(OneNoActivity.class, pick.intent).setup().get();
        ((TextView) picker.findViewById(R.id.ed_search_operate)).setText(oneNo);
        picker.findViewById(R.id.tv_search).performClick();
        final ListView pigs = (ListView) picker.findViewById(R.id.lv_one_no);
        await(() -> pigs.getAdapter() != null && pigs.getAdapter().getCount() > pigs.getHeaderViewsCount() + pigs.getFooterViewsCount()
                && oneNo.equals(((TextView) pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs).findViewById(R.id.item1)).getText().toString()));
        pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs).performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** B13, B16: a farrowing saved with two piglet counts is listed under its week as submitted and locked; its creator withdraws, submits, withdraws and deletes it. */
    @Test
    public void farrowingIsListedSubmittedAndLocked() throws Exception {
        signIn("zhangsan", "123456");
        final FenMianSearchActivity list = open(FenMianSearchActivity.class);
        list.findViewById(R.id.search_title).findViewById(R.id.ll_img_search).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        NewBirthActivity form = Robolectric.buildActivity(NewBirthActivity.class, add.intent).setup().get();

        form.findViewById(R.id.breed_save).performClick();
        assertEquals("请选择个体号！", dialogText());

        String oneNo = mateASow();
        pick(form, R.id.birth_one_no, oneNo);
        final Spinner batch = ((MineEdLlView) form.findViewById(R.id.mine_ed_pc)).getSpinner();
        await(() -> batch.getAdapter() != null && batch.getAdapter().getCount() > 0);
        count(form, R.id.jzs_addsubview, "9");
        count(form, R.id.rzs_addsubview, "2");
        count(form, R.id.cswz_addsubview, "14");
        form.findViewById(R.id.breed_save).performClick();
        await(form::isFinishing);

        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // the form submits what it saves: listed as submitted, locked against editing
        row(list, oneNo);
        assertEquals("反提交", submitText(list, oneNo));
        assertEquals(View.INVISIBLE, find(list, oneNo).findViewById(R.id.item_edit).getVisibility());

        find(list, oneNo).findViewById(R.id.submit_ll).performClick();
        await(() -> "提交".equals(submitText(list, oneNo)));
        find(list, oneNo).findViewById(R.id.submit_ll).performClick();
        await(() -> "反提交".equals(submitText(list, oneNo)));
        find(list, oneNo).findViewById(R.id.submit_ll).performClick();
        await(() -> "提交".equals(submitText(list, oneNo)));

        find(list, oneNo).findViewById(R.id.item_edit).performClick();
        ViewGroup actions = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        actions.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> find(list, oneNo) == null);
    }
}
