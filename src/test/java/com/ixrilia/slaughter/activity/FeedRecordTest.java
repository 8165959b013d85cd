/*
 * Robolectric tests for feed records. Each test opens a new-record form through a
 * FarmJobs.RecordList bound to WLRecordSearchActivity and fills its pickers and fields. It then
 * either saves the form and finds the listed row, or checks that a SweetAlertDialog refuses the
 * input while the form stays open. The before-method signs in with the dorms loaded, so the dorm
 * pickers have entries to choose.
 */
package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.choose;
import static com.ixrilia.slaughter.activity.FarmJobs.pick;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Feeding by dorm and by batch, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class FeedRecordTest {

    /**
     * Shared list helper bound to the search screen, its tile caption and icon. open is called
     * with a search action name, an index and the expected form class, and saveAndList returns the
     * listed row.
     */
    private final FarmJobs.RecordList records = new FarmJobs.RecordList(WLRecordSearchActivity.class, "喂料", R.drawable.breed_but_zz);

    /** Signs in and runs the service the session start launches, which loads the farm's dorms. */
    @Before
    public void signIn() throws Exception {
        FarmJobs.signInWithDorms();
    }

    /**
     * Sets the head count to n through the MineEdLlView's inner EditText, sets the weight to 240,
     * and checks the radio button passed as jin. The pickers are chosen before this is called.
     */
    private static void fill(Activity form, int count, int weight, int jin, String n) {
        ((MineEdLlView) form.findViewById(count)).getEditText().setText(n);
        ((EditText) form.findViewById(weight)).setText("240");
        ((RadioButton) form.findViewById(jin)).setChecked(true);
    }

    @Test
    public void dormFeedIsListed() throws Exception {
        WLSLNewRecordActivity form = records.open("dormFeedSearchInfo", 0, WLSLNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增舍栏喂料记录"));
        assertNotNull(findText(form.getWindow().getDecorView(), "重量"));
        // choose returns the picked dorm's label, which must reappear in the listed row's
        // tv_out_dorm after saving.
        String dorm = choose(form, R.id.wl_new_sl_record_dorm, 5);
        choose(form, R.id.wl_new_sl_record_pig_type, 1);
        choose(form, R.id.wl_new_sl_record_feed, 1);
        fill(form, R.id.wl_new_sl_record_num, R.id.wl_new_sl_record_weight, R.id.wl_new_sl_record_weight_jin, "40");

        View listed = records.saveAndList(form);
        assertEquals(dorm, text(listed, R.id.tv_out_dorm));
    }

    @Test
    public void batchFeedIsListed() throws Exception {
        WLPCNewRecordActivity form = records.open("batchFeedSearchInfo", 1, WLPCNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增批次喂料记录"));
        // On the batch form the code is picked from PCListActivity's list. The listed row shows
        // the batch under tv_out_dorm and the dorm under tv_wl_dorm.
        String batch = pick(form, R.id.wl_new_pc_record_pc_code, PCListActivity.class, R.id.lv_pc_list, R.id.textView1);
        String dorm = choose(form, R.id.wl_new_pc_record_dorm, 4);
        choose(form, R.id.wl_new_pc_record_pig_type, 1);
        choose(form, R.id.wl_new_pc_record_feed, 1);
        fill(form, R.id.wl_new_pc_record_num, R.id.wl_new_pc_record_weight, R.id.wl_new_pc_record_weight_jin, "60");
        // a weight of a lone decimal point is refused, and the form stays open
        ((EditText) form.findViewById(R.id.wl_new_pc_record_weight)).setText(".");
        // Saving with a weight of "." must raise the 重量格式不正确 dialog without finishing the form;
        // the weight is then set back to 240 before the real save.
        FarmJobs.tap(form.findViewById(R.id.breed_save));
        assertEquals("重量格式不正确", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.wl_new_pc_record_weight)).setText("240");

        View listed = records.saveAndList(form);
        assertEquals(batch, text(listed, R.id.tv_out_dorm));
        assertEquals(dorm, text(listed, R.id.tv_wl_dorm));
    }

    /** The weight keeps a saved "12.5" as the edit form loads it, "9" typed over its selected "2" gives "19.5", and deleting the first digit of "105" leaves "5". */
    @Test
    public void weightEditsKeepANumber() throws Exception {
        WLPCNewRecordActivity form = records.open("batchFeedSearchInfo", 1, WLPCNewRecordActivity.class);
        EditText weight = FarmJobs.shown((EditText) form.findViewById(R.id.wl_new_pc_record_weight));
        // replace(1, 2, "9") swaps the character at index 1, the 2 of 12.5, so the field must hold
        // 19.5 after the edit.
        weight.setText("12.5");
        weight.getText().replace(1, 2, "9");
        assertEquals("19.5", weight.getText().toString());
        weight.setText("105");
        // With the cursor after the 1 of 105, deleting index 0 leaves 05 as raw text, yet the
        // field must read 5.
        weight.setSelection(1);
        weight.getText().delete(0, 1);
        assertEquals("5", weight.getText().toString());
    }

    /** A head count of 0 is refused on both forms, as an empty one is: no per-head average of Infinity is saved. */
    @Test
    public void zeroHeadsAreRefused() throws Exception {
        WLSLNewRecordActivity dormForm = records.open("dormFeedSearchInfo", 0, WLSLNewRecordActivity.class);
        choose(dormForm, R.id.wl_new_sl_record_dorm, 5);
        choose(dormForm, R.id.wl_new_sl_record_pig_type, 1);
        choose(dormForm, R.id.wl_new_sl_record_feed, 1);
        // A count of 0 passes through fill like any other text. The refusal must come on save,
        // with the 喂养头数不能为0 title and the form still open.
        fill(dormForm, R.id.wl_new_sl_record_num, R.id.wl_new_sl_record_weight, R.id.wl_new_sl_record_weight_jin, "0");
        FarmJobs.tap(dormForm.findViewById(R.id.breed_save));
        assertEquals("喂养头数不能为0", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(dormForm.isFinishing());

        // The batch form comes from the same record list at index 1, and its batch is picked
        // before the other fields so that only the zero count is at fault.
        WLPCNewRecordActivity batchForm = records.open("batchFeedSearchInfo", 1, WLPCNewRecordActivity.class);
        pick(batchForm, R.id.wl_new_pc_record_pc_code, PCListActivity.class, R.id.lv_pc_list, R.id.textView1);
        choose(batchForm, R.id.wl_new_pc_record_dorm, 4);
        choose(batchForm, R.id.wl_new_pc_record_pig_type, 1);
        choose(batchForm, R.id.wl_new_pc_record_feed, 1);
        fill(batchForm, R.id.wl_new_pc_record_num, R.id.wl_new_pc_record_weight, R.id.wl_new_pc_record_weight_jin, "0");
        FarmJobs.tap(batchForm.findViewById(R.id.breed_save));
        assertEquals("喂养头数不能为0", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(batchForm.isFinishing());
    }
}
