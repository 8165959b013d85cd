/*
 * Robolectric tests that open each transfer form from one shared list, fill it in and check the
 * saved row. The records field fixes the list screen, its tile and its icon. Each test names the
 * request and position that open its form, then sets process and dorms with choose. The label
 * helper reads the selected spinner text back before saving, so it can be compared with the listed
 * row. For batches, pick drives a search screen and returns the picked row's text.
 */
package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.choose;
import static com.ixrilia.slaughter.activity.FarmJobs.pick;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfers of a breeding pig, fattening pigs and a batch, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordTest {

    /**
     * Recreated for each test as a field of a fresh instance; all three tests open their forms
     * through it.
     */
    private final FarmJobs.RecordList records = new FarmJobs.RecordList(ZZSearchManagerActivity.class, "转群", R.drawable.breed_but_zz);

    /** Signs in and runs the service the session start launches, which loads the farm's dorms. */
    @Before
    public void signIn() throws Exception {
        FarmJobs.signInWithDorms();
    }

    @Test
    public void breedingPigTransferIsListed() throws Exception {
        ZZNewRecordActivity form = records.open("getGroupBoarInfo", 0, ZZNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增种猪转舍记录"));
        // The breeding form must show no 舍栏 field.
        assertNull(findText(form.getWindow().getDecorView(), "舍栏"));
        String oneNo = pick(form, R.id.new_zz_record_one, OneNoActivity.class, R.id.lv_one_no, R.id.item1);
        choose(form, R.id.new_zz_record_process, 1);
        choose(form, R.id.new_zz_record_out_dorm, 1);
        choose(form, R.id.new_zz_record_in_dorm, 2);

        // The in dorm is read back from the spinner's selection, not taken from choose's return.
        String inDorm = label(form, R.id.new_zz_record_in_dorm);

        View listed = records.saveAndList(form);
        assertEquals(oneNo, text(listed, R.id.tv_rec_no));
        assertEquals(inDorm, text(listed, R.id.tv_in_dorm));
        // the row's fields stand apart and its buttons are named; the list's title button says it adds
        assertTrue(listed.findViewById(R.id.tv_rec_no).getPaddingRight() > 0);
        assertNotNull(findText(listed, "撤销"));
        assertNotNull(findText(((Activity) listed.getContext()).getWindow().getDecorView(), "新增"));
    }

    @Test
    public void fatteningTransferIsListed() throws Exception {
        FZNewRecordActivity form = records.open("getGroupFatInfo", 1, FZNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增肥猪转舍记录"));
        choose(form, R.id.new_fz_record_process, 1);
        choose(form, R.id.new_fz_record_out_dorm, 4);
        // Out dorm 4 and in dorm 5 differ, so a listing with the two swapped fails both checks.
        choose(form, R.id.new_fz_record_in_dorm, 5);
        ((MineEdLlView) form.findViewById(R.id.new_fz_record_out_num)).getEditText().setText("12");
        String outDorm = label(form, R.id.new_fz_record_out_dorm);
        String inDorm = label(form, R.id.new_fz_record_in_dorm);

        View listed = records.saveAndList(form);
        assertEquals(outDorm, text(listed, R.id.tv_out_dorm));
        assertEquals(inDorm, text(listed, R.id.tv_in_dorm));
        // The out count typed as 12 is what the row lists as its total.
        assertEquals("12", text(listed, R.id.tv_total_num));
    }

    @Test
    public void batchTransferIsListed() throws Exception {
        PCNewRecordActivity form = records.open("getGroupBatchInfo", 2, PCNewRecordActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增批次转舍记录"));
        choose(form, R.id.new_pc_record_process, 1);
        String[] batches = new String[2];
        // i is 0 for the out-batch field and 1 for the in-batch field, and is also passed as
        // pick's last argument.
        for (int i = 0; i < 2; i++) {
            batches[i] = pick(form, i == 0 ? R.id.new_pc_record_pc_zc : R.id.new_pc_record_pc_zr,
                    PCListActivity.class, R.id.lv_pc_list, R.id.textView1, i);
        }
        choose(form, R.id.new_pc_record_dorm_zc, 4);
        choose(form, R.id.new_pc_record_dorm_zr, 5);
        ((MineEdLlView) form.findViewById(R.id.new_pc_record_count)).getEditText().setText("30");

        View listed = records.saveAndList(form);
        // A batch row lists the two picked batches in its out and in columns, not the dorms.
        assertEquals(batches[0], text(listed, R.id.tv_out_dorm));
        assertEquals(batches[1], text(listed, R.id.tv_in_dorm));
    }

    private static String label(Activity form, int id) {
        // getSelectedItem is null when nothing is selected, and the toString call then throws.
        return ((MineEdLlView) form.findViewById(id)).getSpinner().getSelectedItem().toString();
    }
}
