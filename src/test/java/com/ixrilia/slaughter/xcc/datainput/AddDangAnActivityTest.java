package com.ixrilia.slaughter.xcc.datainput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.view.dialog.DialogBottom;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

/** B8: a sow's archive registered with its dorm is found by the archive search. */
@RunWith(RobolectricTestRunner.class)
public class AddDangAnActivityTest {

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

    /** Taps a row of the form and confirms the first entry of the picker it opens. */
    private static void pickFirst(AddDangAnActivity form, int item) throws InterruptedException {
        final Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(item).findViewById(R.id.layout_item).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DialogBottom);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes).performClick();
    }

    @Test
    public void registeredSowIsFoundInItsDorm() throws Exception {
        BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", "zhangsan");
        account.put("pass", "123456");
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);
        Robolectric.buildService(PushMessageService.class,
                new Intent().putExtra("idKey", RequestUtils.session.getUsrinfo().getId_key())).create().startCommand(0, 1);
        await(() -> DictTables.dormItems.size() > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDangAnActivity.class).putExtra("Sex", 2);
        final AddDangAnActivity form = Robolectric.buildActivity(AddDangAnActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.item_gth).findViewById(R.id.edit_content)).setText("SOW7701");
        ((EditText) form.findViewById(R.id.item_eh).findViewById(R.id.edit_content)).setText("7701");
        form.findViewById(R.id.mine_dorm).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView dorms = (ListView) popup.getContentView().findViewById(R.id.root_listview);
        dorms.performItemClick(dorms.getAdapter().getView(1, null, dorms), 1, 1);
        pickFirst(form, R.id.item_pz);
        pickFirst(form, R.id.item_px);
        pickFirst(form, R.id.item_zzlx);
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);

        Map<String, String> search = new HashMap<>();
        search.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        search.put("z_one_no", "SOW7701");
        search.put("z_dorm", DictTables.dormItems.get(1).dormId);
        JSONObject found = new JSONObject(RequestUtils.postRequest("sowDocument", search)).getJSONArray("info").getJSONObject(0);
        assertEquals("SOW7701", found.getString("z_one_no"));
        assertEquals(DictTables.dormItems.get(1).dormName, found.getString("z_dq_dorm_nm"));
    }
}
