package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrilia.slaughter.activity.BreedRecordTest.count;
import static com.ixrilia.slaughter.activity.BreedRecordTest.details;
import static com.ixrilia.slaughter.activity.BreedRecordTest.edit;
import static com.ixrilia.slaughter.activity.BreedRecordTest.firstWeek;
import static com.ixrilia.slaughter.activity.BreedRecordTest.mateASow;
import static com.ixrilia.slaughter.activity.BreedRecordTest.newRecord;
import static com.ixrilia.slaughter.activity.BreedRecordTest.pick;
import static com.ixrilia.slaughter.activity.BreedRecordTest.row;
import static com.ixrilia.slaughter.activity.BreedRecordTest.saveEdit;
import static com.ixrilia.slaughter.activity.BreedRecordTest.saveAndList;
import static com.ixrilia.slaughter.activity.BreedRecordTest.submitText;
import static com.ixrilia.slaughter.activity.BreedRecordTest.thisWeek;
import static com.ixrilia.slaughter.activity.BreedRecordTest.zzdaId;
import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.hasRows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Each breeding form, reached from the pig-farm tab's tile and its week list's "+", closes
 * on saving, and the list then shows the record, submitted. A class of its own, so that its sows
 * come fresh from the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class BreedFormsTest {

    /** Records the farrowing of a sow mated into the farrowing pen, as the farrowing form sends it; returns her ear number. */
    private static String farrowASow() throws Exception {
        String oneNo = mateASow("2003", 21);
        Map<String, String> birth = new HashMap<>();
        birth.put("para_json", "{\"Z_ONE_NO\":\"" + oneNo + "\",\"Z_ZZDA_ID\":\"" + zzdaId(oneNo) + "\",\"Z_ORG_ID\":\""
                + RequestUtils.session.getUsrinfo().getZ_org_id() + "\",\"Z_BIRTH_DATE\":\"" + RequestUtils.getDateDaysAgo(1)
                + "\",\"Z_LIVE_ZZ\":\"9\",\"Z_ENTERING_STAFF\":\"" + RequestUtils.session.getUsrinfo().getId_key() + "\"}");
        assertTrue(RequestUtils.postRequest("AddBirth", birth).contains("true"));
        return oneNo;
    }

    /** Semen collections saved from the form, its boar picked after "+" (and its dorm chosen) or scanned from the list, are listed under their week. */
    @Test
    public void gatherSavedFromTheFormIsListed() throws Exception {
        CaiJingSearchActivity list = FarmJobs.tile(FarmJobs.openFarmTab(), "采精", CaiJingSearchActivity.class);
        NewCaiJingActivity form = newRecord(list, NewCaiJingActivity.class);
        // a volume begun with its decimal point, and one whose first digit is deleted, are taken
        count(form, R.id.cjl_addsubview, ".");
        count(form, R.id.cjl_addsubview, "05");
        gather(form);
        String oneNo = FarmJobs.pick(form, R.id.cj_new_record_one, OneNoActivity.class, R.id.lv_one_no, R.id.item1);
        FarmJobs.choose(form, R.id.cj_new_record_dorm, 1);
        saveAndList(list, form, oneNo);

        // the scanner reads the tag of the seed boar (DL23001, archive id 5006) and opens the form for him
        TextView field = (TextView) list.findViewById(R.id.ed_search_operate);
        FarmJobs.shown(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getRight(), 1, 0));
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        final ScanCodeActivity<?> scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan.putExtra("stub.scan.code", "5006")).setup().get();
        await(() -> shadowOf(scanner).peekNextStartedActivityForResult() != null);
        Intent opened = shadowOf(scanner).getNextStartedActivityForResult().intent;
        final NewCaiJingActivity scanned = Robolectric.buildActivity(NewCaiJingActivity.class, opened).setup().get();
        final TextView boar = ((MineEdLlView) scanned.findViewById(R.id.cj_new_record_one)).getTextView();
        await(() -> "DL23001".equals(boar.getText().toString()));
        gather(scanned);
        FarmJobs.tap(scanned.findViewById(R.id.breed_save));
        await(scanned::isFinishing);
        shadowOf(scanner).receiveResult(opened, Activity.RESULT_OK, shadowOf(scanned).getResultIntent());
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        final ExpandableListAdapter rows = ((ExpandableListView) list.findViewById(R.id.mine_expand_listview)).getExpandableListAdapter();
        await(() -> rows.getGroupCount() > 0 && rows.getChildrenCount(0) == 2);
    }

    /** Fills a semen collection's volume, density and motility. */
    private static void gather(Activity form) {
        count(form, R.id.cjl_addsubview, "200");
        count(form, R.id.jzmd_addsubview, "3");
        count(form, R.id.jzhl_addsubview, "0.8");
    }

    /** A mating saved from the form, with its sow, pen and first boar picked, is listed under its week. */
    @Test
    public void matingSavedFromTheFormIsListed() throws Exception {
        PeiZhongSearchActivity list = FarmJobs.tile(FarmJobs.openFarmTab(), "配种", PeiZhongSearchActivity.class);
        NewBreedActivity form = newRecord(list, NewBreedActivity.class);
        String oneNo = FarmJobs.pick(form, R.id.one_no, OneNoActivity.class, R.id.lv_one_no, R.id.item1);
        FarmJobs.shown((Spinner) form.findViewById(R.id.breed_dorm)).setSelection(1);

        FarmJobs.tap(form.findViewById(R.id.firstPig_dorm_r_linearlayout));
        ShadowActivity.IntentForResult boar = shadowOf(form).getNextStartedActivityForResult();
        GZSearchActivity boars = Robolectric.buildActivity(GZSearchActivity.class, boar.intent).setup().get();
        final ListView rows = (ListView) boars.findViewById(R.id.lv_pig_search);
        await(() -> hasRows(rows));
        rows.performItemClick(FarmJobs.shown(FarmJobs.row(rows, 0)), 0, 0);
        FarmJobs.tap(boars.findViewById(R.id.tv_complete_btn));
        shadowOf(form).receiveResult(boar.intent, Activity.RESULT_OK, shadowOf(boars).getResultIntent());
        saveAndList(list, form, oneNo);
    }

    /**
     * A pregnancy check today of a sow mated weeks ago, saved from the form, is listed
     * under its own week; withdrawn, its maker corrects the result, which the list then shows.
     */
    @Test
    public void checkSavedFromTheFormIsListed() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        String oneNo = mateASow("2002", 21);
        RenJianSearchActivity list = FarmJobs.tile(main, "妊检", RenJianSearchActivity.class);
        NewCheckActivity form = newRecord(list, NewCheckActivity.class);
        pick(form, R.id.check_one_no, oneNo);
        FarmJobs.tap(saveAndList(list, form, oneNo).findViewById(R.id.submit_ll));
        assertEquals(thisWeek(), firstWeek(list));

        await(() -> "提交".equals(submitText(list, oneNo)));
        NewCheckActivity edit = edit(list, oneNo, NewCheckActivity.class);
        // the check's own pen, where the mating moved the sow, stays chosen through the save
        assertEquals("妊娠舍1", FarmJobs.shown((Spinner) edit.findViewById(R.id.check_dorm)).getSelectedItem().toString());
        Spinner result = FarmJobs.shown((Spinner) edit.findViewById(R.id.sp_check_result));
        result.setSelection(3);
        String picked = result.getSelectedItem().toString();
        saveEdit(list, edit, oneNo);
        assertTrue(details(row(list, oneNo)), details(row(list, oneNo)).endsWith(picked + "|"));
        assertTrue(details(row(list, oneNo)), details(row(list, oneNo)).startsWith("妊娠舍1|"));
    }

    /** A weaning today of a sow mated weeks ago and farrowed, saved from the form with its piglet count and litter weight, is listed under its week. */
    @Test
    public void weaningSavedFromTheFormIsListed() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        String oneNo = farrowASow();
        DuanNaiSearchActivity list = FarmJobs.tile(main, "断奶", DuanNaiSearchActivity.class);
        NewAblactationActivity form = newRecord(list, NewAblactationActivity.class);
        pick(form, R.id.e_one_no, oneNo);
        count(form, R.id.zzzs_addsubview, "9");
        count(form, R.id.dnwz_addsubview, "60");
        saveAndList(list, form, oneNo);
        assertEquals(thisWeek(), firstWeek(list));
    }
}
