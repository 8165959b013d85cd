/*
 * Robolectric tests that open each immunisation form from one shared record list, fill it in, save
 * it and check the row the list then shows. The records field fixes the list screen, its tile
 * title and its icon. Each test opens its form by a request name and a list position, then sets
 * dorm, pig type and programme through FarmJobs helpers, and compares the labels those helpers
 * return with the listed row. The breeding-pig test also drives the pig-search screen by hand,
 * handing its result back to the form. It then withdraws the saved record from the list and
 * reopens it for editing.
 */
package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.choose;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.EpiProEntity;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Mass, breeding-pig and fattening-pig immunisations, each saved from its list and listed there. */
@RunWith(RobolectricTestRunner.class)
public class ImmuneRecordTest {

    /**
     * Built anew for each test, since JUnit makes a fresh instance per test method; every open,
     * save and saveAndList call below goes through it.
     */
    private final FarmJobs.RecordList records = new FarmJobs.RecordList(MYSearchActivity.class, "免疫", R.drawable.breed_but_zz);

    /** Signs in and runs the service the session start launches, which loads the farm's dorms. */
    @Before
    public void signIn() throws Exception {
        FarmJobs.signInWithDorms();
    }

    /**
     * Picks the second pig type and, once its programmes have replaced the first type's (a reply
     * refills the list), its first programme (entry 0 is the list's header); returns the vaccine.
     */
    private static String programme(Activity form, int typeId, int programmeId) throws Exception {
        // The returned type label is what the wait below matches each programme against.
        final String type = choose(form, typeId, 1);
        final Spinner programmes = ((MineEdLlView) form.findViewById(programmeId)).getSpinner();
        // A count above one alone could still be the previous type's programmes, so row 1 must
        // also carry the chosen type; choosing before the refill would pick a stale programme.
        await(() -> programmes.getCount() > 1
                && type.equals(((EpiProEntity.EpiProItem) programmes.getItemAtPosition(1)).getZ_pig_type_nm()));
        // The returned label is the vaccine the caller compares with the listed row.
        return choose(form, programmeId, 1);
    }

    /**
     * Shared by the mass and fattening tests: position selects the form on the list, kind is the
     * activity class expected there, and title is the heading that proves the right form opened.
     * It returns the number the listed row shows, so each caller asserts it.
     */
    private String massImmunisation(int position, Class<? extends MYPMNewActivity> kind, String title) throws Exception {
        MYPMNewActivity form = records.open("getEpidemicInfo", position, kind);
        assertNotNull(findText(form.getWindow().getDecorView(), title));
        // Dorm index 5 is chosen, and its returned label is kept for the row check.
        String dorm = choose(form, R.id.my_new_record_dorm, 5);
        String vaccine = programme(form, R.id.my_new_record_pig_type, R.id.my_new_record_pro);
        ((MineEdLlView) form.findViewById(R.id.my_new_record_num)).getEditText().setText("80");
        ((MineEdLlView) form.findViewById(R.id.my_new_record_actual)).getEditText().setText("160");
        // saveAndList yields the saved record's row view, from which the fields below are read.
        View listed = records.saveAndList(form);
        assertTrue(records.noGroupArrow());
        assertEquals(dorm, text(listed, R.id.tv_dorm_immune));
        assertEquals(vaccine, text(listed, R.id.tv_name_immune));
        // The number field was set to 80 and the actual field to 160; both callers expect 80, so
        // this column shows the first field.
        return text(listed, R.id.tv_number_immune);
    }

    @Test
    public void massImmunisationIsListed() throws Exception {
        assertEquals("80", massImmunisation(0, MYPMNewActivity.class, "新增普免记录"));
    }

    @Test
    public void fatteningImmunisationIsListed() throws Exception {
        // Position 2 opens the fattening form, a subclass of the mass form, so the same field ids
        // drive it.
        assertEquals("80", massImmunisation(2, MYFZNewActivity.class, "新增肥猪免疫记录"));
    }

    /** Taps the form's pig number and picks the pig at index of the first dorm in the search screen; returns its number. */
    private static String pig(Activity form, int index) throws Exception {
        FarmJobs.tap(form.findViewById(R.id.my_zz_new_record_one));
        // Robolectric records the started search screen instead of opening it, so its intent is
        // fetched here and built by hand.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The search must be scoped to the id of the first entry in the loaded dorm table, sent as
        // the dorm extra.
        assertEquals(DictTables.dormItems.get(0).dormId, pick.intent.getStringExtra("dorm"));
        SearchImmuneNoActivity picker = Robolectric.buildActivity(SearchImmuneNoActivity.class, pick.intent).setup().get();
        View row = FarmJobs.row((ListView) picker.findViewById(R.id.mine_lv_immune), index);
        String oneNo = text(row, R.id.item1);
        // The row's item3 view is tapped, and the picker's result intent is read afterwards.
        FarmJobs.tap(row.findViewById(R.id.item3));
        // The picker's result is delivered to the form by hand against the same request intent.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return oneNo;
    }

    private static View firstRecord(ExpandableListView rows) {
        // The child view is rebuilt from the adapter on each call, so it reflects the adapter's
        // current data.
        return rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
    }

    /** A breeding-pig immunisation is listed with its pig; withdrawn and edited to another pig, with that pig. */
    @Test
    public void breedingPigImmunisationIsListed() throws Exception {
        MYZZNewActivity form = records.open("getEpidemicInfo", 1, MYZZNewActivity.class);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增种猪免疫记录"));
        String dorm = choose(form, R.id.my_zz_new_record_dorm, 1);
        // Pig index 0 is picked here; the edit below picks index 1 to get a different pig.
        String oneNo = pig(form, 0);
        String vaccine = programme(form, R.id.my_zz_new_record_pig_type, R.id.my_zz_new_record_pro);
        ((MineEdLlView) form.findViewById(R.id.my_zz_new_record_actual)).getEditText().setText("2");

        View listed = records.saveAndList(form);
        assertEquals(dorm, text(listed, R.id.tv_dorm_immune));
        assertEquals(oneNo, text(listed, R.id.tv_no_immune));
        assertEquals(vaccine, text(listed, R.id.tv_name_immune));

        // The listed row's context is the list activity, which owns the expandable list.
        Activity list = (Activity) listed.getContext();
        final ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_lv_proManger);
        // The row's ll_unSubmit view is clicked, and the modify button shows only after a wait.
        listed.findViewById(R.id.ll_unSubmit).performClick();
        await(() -> firstRecord(rows).findViewById(R.id.ll_modify).getVisibility() == View.VISIBLE);
        // The row is fetched again so the click reaches the current view, not the one read before
        // the wait.
        firstRecord(rows).findViewById(R.id.ll_modify).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        // The edit form is built from the intent the list started, so it opens on the saved
        // record.
        MYZZNewActivity editForm = Robolectric.buildActivity(MYZZNewActivity.class, edit.intent).setup().get();
        String other = pig(editForm, 1);
        // save, unlike saveAndList, does not return a row, so the form's result is handed to the
        // list by hand.
        records.save(editForm);
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editForm).getResultIntent());
        // The first record must come to show the second pig's number, proving the edit replaced
        // the first one.
        await(() -> other.equals(text(firstRecord(rows), R.id.tv_no_immune)));
    }
}
