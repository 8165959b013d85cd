/*
 * Robolectric tests drive the sow archive form (AddDangAnActivity) the way a user would, through
 * FarmJobs helpers that tap, type, pick days and wait. The first test follows one archive through
 * its life: the list screen's "+" starts the form, the filled form is submitted, the list is
 * reloaded and searched for the new number, the detail screen is opened from that row, and the
 * form is opened again from the detail to change the number. Each next screen is built by hand
 * from the intent the previous one started, so the checks on each intent stand in for a real
 * launch. The second test checks that the form refuses a birth date later than the entry date.
 */
package com.ixrilia.slaughter.xcc.datainput;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.ArchivesDetailActivity;
import com.ixrilia.slaughter.activity.DanganActivity;
import com.ixrilia.slaughter.activity.FarmJobs;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.view.dialog.DialogBottom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A sow's archive registered from the archive screen's "+" with its dorm is listed
 * there in that dorm, its detail names its breed and parity, and its creator corrects it from its
 * detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDangAnActivityTest {

    /** Taps a row of the form and confirms the first entry of the picker it opens. */
    private static void pickFirst(AddDangAnActivity form, int item) throws Exception {
        // Kept so the wait below needs a newer dialog; otherwise the previous row's picker, still
        // the latest, could end the wait at once.
        final Dialog before = ShadowDialog.getLatestDialog();
        FarmJobs.tap(form.findViewById(item).findViewById(R.id.layout_item));
        // Requiring a DialogBottom as well means another dialog opened by the tap does not end the
        // wait.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DialogBottom);
        FarmJobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes));
    }

    /**
     * Searches only the laid-out children, so a row scrolled out of view gives null just as a
     * missing row does.
     */
    private static View row(ListView list, String oneNo) {
        // Runs pending main-thread work so a list refresh has laid out its rows before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView no = row.findViewById(R.id.item1);
            if (no != null && oneNo.contentEquals(no.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void registeredSowIsListedInItsDormAndCorrected() throws Exception {
        FarmJobs.signInWithDorms();

        ActivityController<DanganActivity> archives = Robolectric.buildActivity(DanganActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DanganActivity.class)).setup();
        FarmJobs.tap(archives.get().findViewById(R.id.dangan_add));
        Intent intent = shadowOf(archives.get()).getNextStartedActivity();
        // The form learns from this extra that it registers a sow; 0 is the default, so a missing
        // extra fails here.
        assertEquals(2, intent.getIntExtra("Sex", 0));
        final AddDangAnActivity form = Robolectric.buildActivity(AddDangAnActivity.class, intent).setup().get();
        FarmJobs.type((EditText) form.findViewById(R.id.item_gth).findViewById(R.id.edit_content), "SOW7701");
        FarmJobs.type((EditText) form.findViewById(R.id.item_eh).findViewById(R.id.edit_content), "7701");
        FarmJobs.tap(form.findViewById(R.id.mine_dorm));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView dorms = (ListView) popup.getContentView().findViewById(R.id.root_listview);
        // Picks the second dorm; the check after the reload compares against the entry at the same
        // index 1 in DictTables.dormItems.
        dorms.performItemClick(FarmJobs.shown(FarmJobs.row(dorms, 1)), 1, 1);
        pickFirst(form, R.id.item_pz);
        pickFirst(form, R.id.item_px);
        pickFirst(form, R.id.item_zzlx);
        // Read before submitting so the detail screen can be checked against the breed the picker
        // filled in.
        String breed = ((TextView) form.findViewById(R.id.item_pz).findViewById(R.id.tv_content)).getText().toString();
        FarmJobs.tap(form.findViewById(R.id.submit));
        // The form finishing after submit is the sign that the save went through.
        await(form::isFinishing);

        // The form was built apart from this screen and returns nothing to it, so pausing and
        // resuming is what makes the list load again.
        archives.pause().resume();
        final ListView list = (ListView) archives.get().findViewById(R.id.lv_dangan_search);
        await(() -> row(list, "SOW7701") != null);
        // item2 is the dorm column of the list row.
        assertEquals(DictTables.dormItems.get(1).dormName, ((TextView) row(list, "SOW7701").findViewById(R.id.item2)).getText().toString());

        // Its creator opens it and corrects the number; the list shows the new one.
        FarmJobs.tap(row(list, "SOW7701"));
        Intent detailIntent = shadowOf(archives.get()).getNextStartedActivity();
        final ArchivesDetailActivity detail = Robolectric.buildActivity(ArchivesDetailActivity.class, detailIntent).setup().get();
        final TextView number = detail.findViewById(R.id.tv_archi_no);
        // The detail loads its data after it is set up, so the number is awaited before any field
        // is read.
        await(() -> "SOW7701".contentEquals(number.getText()));
        // the archive names the breed picked on the form, and her parity: none farrowed yet
        assertEquals(breed, ((TextView) detail.findViewById(R.id.tv_pig_type)).getText().toString());
        // Parity 0: no farrowing has been recorded for this sow.
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_dq_birth)).getText().toString());
        // The title bar offers 修改 on the detail screen, and tapping it opens the form for the
        // change.
        assertEquals("修改", FarmJobs.barWord(detail.findViewById(R.id.mine_title)));
        FarmJobs.tap(detail.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search));
        final AddDangAnActivity edit = Robolectric.buildActivity(AddDangAnActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        FarmJobs.type((EditText) edit.findViewById(R.id.item_gth).findViewById(R.id.edit_content), "SOW7702");
        FarmJobs.tap(edit.findViewById(R.id.submit));
        await(edit::isFinishing);
        archives.pause().resume();
        // Needing the old number gone as well shows the edit replaced the archive instead of
        // adding a second one.
        await(() -> row(list, "SOW7702") != null && row(list, "SOW7701") == null);
    }

    /** On the add form, a birth date later than the entry date (today) is refused and the row keeps its date. */
    @Test
    public void birthDateAfterEntryDateIsRefused() throws Exception {
        FarmJobs.signInWithDorms();
        // Built straight away with Sex 2, as the "+" launches it.
        AddDangAnActivity form = Robolectric.buildActivity(AddDangAnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddDangAnActivity.class).putExtra("Sex", 2)).setup().get();
        // The entry date row is read first; the refused pick should leave the birth date row
        // showing this same text.
        String entry = FarmJobs.text(form.findViewById(R.id.item_jlrq), R.id.tv_content);
        FarmJobs.tap(form.findViewById(R.id.item_csrq).findViewById(R.id.layout_item));
        // An offset of -1 days back gives tomorrow, which is later than the entry date.
        FarmJobs.pickDay(RequestUtils.getDateDaysAgo(-1));
        assertEquals("进拦日期不得小于出生日期", ShadowToast.getTextOfLatestToast());
        assertEquals(entry, FarmJobs.text(form.findViewById(R.id.item_csrq), R.id.tv_content));
    }
}
