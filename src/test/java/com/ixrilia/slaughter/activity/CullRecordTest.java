package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.choose;
import static com.ixrilia.slaughter.activity.FarmJobs.pick;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Culls of a breeding pig, fattening pigs and a batch, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class CullRecordTest {

    private final FarmJobs.RecordList records = new FarmJobs.RecordList(TTRecordSearchActivity.class, "淘汰", R.drawable.breed_but_zz);

    /** Signs in and runs the service the session start launches, which loads the farm's dorms. */
    @Before
    public void signIn() throws Exception {
        FarmJobs.signInWithDorms();
    }

    @Test
    public void breedingPigCullIsListed() throws Exception {
        TTZZNewRecordActivity form = records.open("getElimiBoarInfo", 0, TTZZNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增种猪淘汰"));
        String oneNo = pick(form, R.id.tt_new_zz_record_one, OneNoActivity.class, R.id.lv_one_no, R.id.item1);
        choose(form, R.id.tt_new_zz_record_in_dorm, 2);
        String type = choose(form, R.id.tt_new_zz_record_type, 1);

        View listed = records.saveAndList(form);
        assertEquals(oneNo, text(listed, R.id.tv_rec_no));
        assertEquals(type, text(listed, R.id.tv_transfer_process));
    }

    @Test
    public void fatteningCullIsListed() throws Exception {
        TTFZNewRecordActivity form = records.open("getElimiFatInfo", 1, TTFZNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增肥猪淘汰"));
        choose(form, R.id.tt_new_fz_record_pig_type, 1);
        String dorm = choose(form, R.id.tt_new_fz_record_tt_dorm, 5);
        choose(form, R.id.tt_new_fz_record_in_dorm, 4);
        choose(form, R.id.tt_new_fz_record_tt_type, 1);
        ((MineEdLlView) form.findViewById(R.id.tt_new_fz_record_num)).getEditText().setText("3");

        View listed = records.saveAndList(form);
        assertEquals(dorm, text(listed, R.id.tv_out_dorm));
        assertEquals("3", text(listed, R.id.tv_total_num));
    }

    @Test
    public void batchCullIsListed() throws Exception {
        TTPCNewRecordActivity form = records.open("getElimiBatchInfo", 2, TTPCNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增批次淘汰"));
        String batch = pick(form, R.id.tt_new_pc_record_pc_code, PCListActivity.class, R.id.lv_pc_list, R.id.textView1);
        // the batch's dorm reads as the cull dorm, not as a type above 猪只类型 and 淘汰类型
        assertNull(findText(form.getWindow().getDecorView(), "类型"));
        assertFalse(text((View) findText(form.getWindow().getDecorView(), "淘汰舍").getParent(), R.id.tv_mine_in).isEmpty());
        choose(form, R.id.tt_new_pc_record_pig_type, 1);
        String inDorm = choose(form, R.id.tt_new_pc_record_in_dorm, 4);
        choose(form, R.id.tt_new_pc_record_tt_type, 1);
        ((MineEdLlView) form.findViewById(R.id.tt_new_pc_record_num)).getEditText().setText("5");

        View listed = records.saveAndList(form);
        assertEquals(batch, text(listed, R.id.tv_rec_no));
        assertEquals(inDorm, text(listed, R.id.tv_in_dorm));

        // the rows start at the list's top: no 下拉刷新 line above them until the list is pulled
        ListView rows = (ListView) ((Activity) listed.getContext()).findViewById(R.id.mine_lv_proManger);
        TextView pull = findText(FarmJobs.row(rows, 0).getRootView(), "下拉刷新");
        assertFalse("下拉刷新 shown above the rows", pull != null && pull.getGlobalVisibleRect(new Rect()));
        // nor a blank band after them: the hidden 查看更多 footer, the last row, takes no room
        assertNull(findText(rows, "查看更多"));
        assertEquals(0, rows.getChildAt(rows.getChildCount() - 1).getHeight());

        // withdrawn, edited to another batch and saved, it is listed with the batch picked
        listed.findViewById(R.id.ll_unSubmit).performClick();
        await(() -> rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.ll_modify).getVisibility() == View.VISIBLE);
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.ll_modify).performClick();
        Activity list = (Activity) listed.getContext();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        TTPCNewRecordActivity editForm = Robolectric.buildActivity(TTPCNewRecordActivity.class, edit.intent).setup().get();
        // the greyed cull dorm row is locked: no tap lands on it
        assertFalse(editForm.findViewById(R.id.tt_new_pc_record_type).isClickable());
        String other = pick(editForm, R.id.tt_new_pc_record_pc_code, PCListActivity.class, R.id.lv_pc_list, R.id.textView1, 1);
        records.save(editForm);
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editForm).getResultIntent());
        await(() -> other.equals(text(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), R.id.tv_rec_no)));
    }
}
