package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.choose;
import static com.ixrilia.slaughter.activity.FarmJobs.pick;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeathRecordTest {

    /** A breeding pig's death: "+" on the death list, pick the pig, save; the list then shows it. */
    @Test
    public void savedBoarDeathIsListed() throws Exception {
        FarmJobs.signIn();
        FarmJobs.RecordList records = new FarmJobs.RecordList(SWRecordSearchActivity.class, "种猪", R.drawable.breed_but_zz);
        // Position 0 with the boarDieSearchInfo action selects the breeding-pig kind of the death
        // list.
        final DeathZZNewRecordActivity form = records.open("boarDieSearchInfo", 0, DeathZZNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增种猪死亡记录"));

        // pick returns the ear number from the first row of the OneNoActivity list, which is then
        // compared with the listed record's tv_rec_no.
        String oneNo = pick(form, R.id.death_new_zz_record_one, OneNoActivity.class, R.id.lv_one_no, R.id.item1);
        choose(form, R.id.death_new_zz_record_type, 1);

        View listed = records.saveAndList(form);
        assertEquals(oneNo, text(listed, R.id.tv_rec_no));
    }

    /**
     * Fattening pigs' death: "+" on the death list, pick the dorm, type and count, save (a weight
     * that is no number is refused first); the list shows it in that dorm, submitted (the form
     * submits what it saves) and so closed to edit. Another user of the farm is refused
     * withdrawing it.
     */
    @Test
    public void savedFatteningDeathIsListedSubmittedAndKeptFromOthers() throws Exception {
        // The dorm spinner needs the farm's dorms, which signInWithDorms waits for the
        // PushMessageService to load.
        FarmJobs.signInWithDorms();
        FarmJobs.RecordList records = new FarmJobs.RecordList(SWRecordSearchActivity.class, "肥猪", R.drawable.breed_but_fz);
        final DeathFZNewRecordActivity form = records.open("fatDieSearchInfo", 1, DeathFZNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增肥猪死亡记录"));

        final Spinner dorm = ((MineEdLlView) form.findViewById(R.id.death_new_fz_record_dorm)).getSpinner();
        // Position 5 must exist before it is selected; dorm is set directly so that its selected
        // item can be compared with the listed row.
        assertTrue(dorm.getAdapter().getCount() > 5);
        dorm.setSelection(5);
        choose(form, R.id.death_new_fz_record_pig_type, 1);
        choose(form, R.id.death_new_fz_record_death_type, 1);
        ((MineEdLlView) form.findViewById(R.id.death_new_fz_record_num)).getEditText().setText("2");
        // a weight that is no number is refused, and the form stays open
        TextView weight = ((MineEdLlView) form.findViewById(R.id.death_new_fz_record_weight)).getEditText();
        // With ".", save stays on the form and shows 重量格式不正确; once the weight is cleared to empty,
        // save goes through.
        weight.setText(".");
        FarmJobs.tap(form.findViewById(R.id.breed_save));
        assertEquals("重量格式不正确", latestAlert());
        assertFalse(form.isFinishing());
        weight.setText("");
        FarmJobs.tap(form.findViewById(R.id.breed_save));
        // Unlike RecordList.save, this waits only for the form to finish and does not assert the
        // result code.
        await(form::isFinishing);

        View listed = records.listed(form);
        assertEquals(dorm.getSelectedItem().toString(), text(listed, R.id.tv_out_dorm));

        assertEquals("已提交", text(listed, R.id.tv_is_examine));
        // Because the record is submitted, its edit action is gone.
        assertEquals(View.GONE, listed.findViewById(R.id.ll_modify).getVisibility());

        // This sign-in replaces the session, so the withdraw tap on the row that is already built
        // goes out as wangwu, not as the record's maker.
        FarmJobs.signIn("wangwu", "123456");
        listed.findViewById(R.id.ll_unSubmit).performClick();
        assertEquals("该记录制单人非当前登录用户，不允许数据操作！", latestAlert());
    }

    /** Deleting a day's only boar death leaves the head count of the day listed after it. */
    @Test
    public void deletingADaysOnlyDeathKeepsTheNextDaysCount() throws Exception {
        FarmJobs.signIn();
        // two days long past, which no other case of this class posts to
        String later = RequestUtils.getDateDaysAgo(40);
        // Both days are past, so the search range from before to later holds only these posts.
        String before = RequestUtils.getDateDaysAgo(41);
        // before is posted twice and later once, each as a one-head boar death.
        for (String day : new String[]{later, before, before}) {
            Map<String, String> master = new HashMap<>();
            master.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
            master.put("z_die_date", day);
            master.put("z_number", "1");
            Map<String, String> save = new HashMap<>();
            save.put("master", RequestUtils.getGson().toJson(master));
            assertTrue(RequestUtils.postRequest("saveBoarDie", save).contains("true"));
        }
        ProductionManager kind = new ProductionManager("boarDieSearchInfo", "种猪", R.drawable.breed_but_zz,
                RequestUtils.activityPrefix + SWRecordSearchActivity.class.getSimpleName());
        kind.setPositon(0);
        SWRecordSearchActivity list = Robolectric.buildActivity(SWRecordSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SWRecordSearchActivity.class).putExtra("productionItem", kind)).setup().get();
        ((TextView) list.findViewById(R.id.tv_start_date)).setText(before);
        ((TextView) list.findViewById(R.id.tv_end_date)).setText(later);
        FarmJobs.tap(list.findViewById(R.id.mine_search).findViewById(R.id.tv_search));
        final ListView rows = (ListView) list.findViewById(R.id.mine_lv_proManger);
        // Three rows are expected besides the header and footer, one per post; any other record
        // falling in the range would break the count.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 3);
        // Row 1 is one of before's records, and its 2头 matches that day's two one-head posts.
        assertEquals("2头", text(FarmJobs.row(rows, 1), R.id.tv_pro_count));

        // Row 0 is later's only record, as shown by before moving to row 0 once it is deleted.
        FarmJobs.tap(FarmJobs.row(rows, 0).findViewById(R.id.ll_delete));
        // The delete asks for confirmation, which is given by tapping 确定 in the latest dialog.
        FarmJobs.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 2);
        assertEquals(before, text(FarmJobs.row(rows, 0), R.id.tv_pro_date));
        assertEquals("2头", text(FarmJobs.row(rows, 0), R.id.tv_pro_count));
    }

    /** The test account guest is refused saving a record. */
    @Test
    public void testAccountIsRefusedSaving() throws Exception {
        // The guest account is refused at save, before any field is filled.
        FarmJobs.signIn("guest", "guest");
        FarmJobs.RecordList records = new FarmJobs.RecordList(SWRecordSearchActivity.class, "肥猪", R.drawable.breed_but_fz);
        DeathFZNewRecordActivity form = records.open("fatDieSearchInfo", 1, DeathFZNewRecordActivity.class);

        FarmJobs.tap(form.findViewById(R.id.breed_save));
        assertEquals("您是测试帐号，不允许数据操作！", latestAlert());
        assertFalse(form.isFinishing());
    }

    /**
     * This cast fails unless the latest dialog is a SweetAlertDialog.
     */
    private static String latestAlert() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }
}
