package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.hasRows;
import static com.ixrilia.slaughter.activity.FarmJobs.tap;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.activity.FarmJobs.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;


/**
 * Breeding records found again in their week lists, submitted, withdrawn, edited and
 * deleted by their maker only; the forms' refusals; a scan result's next record. (BreedFormsTest
 * saves one record from each form.)
 */
@RunWith(RobolectricTestRunner.class)
public class BreedRecordTest {

    private static String dialogText() {
        if (ShadowDialog.getLatestDialog() instanceof SweetAlertDialog) {
            return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
        }
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void count(Activity form, int id, String n) {
        type(((AddSubView) form.findViewById(id)).getEditText(), n);
    }

    /** The list row of the record with this ear number in the first week, once listed. */
    static View row(BreedSearchActivity<?, ?> list, String oneNo) throws Exception {
        await(() -> find(list, oneNo) != null);
        return find(list, oneNo);
    }

    private static View find(BreedSearchActivity<?, ?> list, String oneNo) {
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_expand_listview);
        shadowOf(Looper.getMainLooper()).idle();
        for (int c = 0; c < rows.getChildCount(); c++) {
            View v = rows.getChildAt(c);
            if (v.findViewById(R.id.item_one_no) != null && oneNo.equals(text(v, R.id.item_one_no))) {
                return v;
            }
        }
        return null;
    }

    /** The label of the first week group the list shows. */
    static String firstWeek(BreedSearchActivity<?, ?> list) {
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_expand_listview);
        return text(rows.getExpandableListAdapter().getGroupView(0, false, null, rows), R.id.group_week);
    }

    /** The label of the week of today (ISO weeks), under which a record made today is listed. */
    static String thisWeek() {
        Calendar today = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);
        today.setMinimalDaysInFirstWeek(4);
        return "第" + today.get(Calendar.WEEK_OF_YEAR) + "周";
    }

    static String submitText(BreedSearchActivity<?, ?> list, String oneNo) {
        View v = find(list, oneNo);
        return v == null ? "" : text(v, R.id.submit_text);
    }

    /** The texts a row shows under its ear number, joined. */
    static String details(View row) {
        ViewGroup d = (ViewGroup) row.findViewById(R.id.item_detail);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < d.getChildCount(); i++) {
            b.append(((TextView) d.getChildAt(i)).getText()).append('|');
        }
        return b.toString();
    }

    /** Taps the row's action at index (0 edit, 1 delete) in the popup its edit icon opens. */
    private static void rowAction(BreedSearchActivity<?, ?> list, String oneNo, int index) {
        tap(find(list, oneNo).findViewById(R.id.item_edit));
        tap(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(index));
    }

    /** Records a mating for the farm's first sow that can be mated, as the mating form sends it, moving her to the pen; returns her ear number. */
    static String mateASow(String pen) throws Exception {
        return mateASow(pen, 3);
    }

    /** The same, mated the given number of days ago. */
    static String mateASow(String pen, int daysAgo) throws Exception {
        Map<String, String> q = new HashMap<>();
        q.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        q.put("start", "1");
        q.put("rcount", "10");
        JsonObject sow = JsonParser.parseString(RequestUtils.postRequest("breedInfoByKey", q))
                .getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject();
        Map<String, String> mating = new HashMap<>();
        mating.put("para_json", "{\"Z_ONE_NO\":\"" + sow.get("z_one_no").getAsString() + "\",\"Z_ZZDA_ID\":\""
                + sow.get("z_zzda_id").getAsString() + "\",\"Z_ORG_ID\":\"" + RequestUtils.session.getUsrinfo().getZ_org_id()
                + "\",\"M_ORG_ID\":\"1000\",\"Z_BREED_DATE\":\"" + RequestUtils.getDateDaysAgo(daysAgo) + "\",\"Z_BREED_DORM\":\"2001\","
                + "\"Z_BREED_DORM_R\":\"" + pen + "\",\"Z_BIRTH_NUM\":\"1\",\"Z_GRADE\":\"1\",\"Z_SOURCE\":\"1\",\"Z_ENTERING_STAFF\":\""
                + RequestUtils.session.getUsrinfo().getId_key() + "\"}");
        assertTrue(RequestUtils.postRequest("AddBreed", mating).contains("true"));
        return sow.get("z_one_no").getAsString();
    }

    /** Picks the pig with this ear number in the form's ear-number picker. */
    static void pick(Activity form, int field, String oneNo) throws Exception {
        tap(form.findViewById(field));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        OneNoActivity picker = Robolectric.buildActivity(OneNoActivity.class, pick.intent).setup().get();
        final ListView pigs = (ListView) picker.findViewById(R.id.lv_one_no);
        // the search the picker starts on opening answers first, so that it can't overwrite the next
        await(() -> hasRows(pigs));
        type((TextView) picker.findViewById(R.id.ed_search_operate), oneNo);
        tap(picker.findViewById(R.id.tv_search));
        await(() -> hasRows(pigs) && oneNo.equals(text(pigs.getAdapter().getView(pigs.getHeaderViewsCount(), null, pigs), R.id.item1)));
        tap(FarmJobs.row(pigs, 0));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Opens the new-record form that the list's 新增 button starts. */
    static <T extends Activity> T newRecord(Activity list, Class<T> form) {
        assertEquals("新增", FarmJobs.barWord(list.findViewById(R.id.search_title)));
        tap(list.findViewById(R.id.search_title).findViewById(R.id.ll_img_search));
        return Robolectric.buildActivity(form, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Saves the form, waits until it closes and hands its result to the list; returns the record's row there, which the form has submitted. */
    static View saveAndList(BreedSearchActivity<?, ?> list, Activity form, String oneNo) throws Exception {
        tap(form.findViewById(R.id.breed_save));
        await(form::isFinishing);
        shadowOf(list).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        View row = row(list, oneNo);
        assertEquals("反提交", text(row, R.id.submit_text));
        return row;
    }

    /** A farrowing saved with two piglet counts is listed under its week as submitted and locked; its creator withdraws, submits, withdraws, edits (which submits it again), withdraws and deletes it. */
    @Test
    public void farrowingIsListedSubmittedAndLocked() throws Exception {
        final FenMianSearchActivity list = FarmJobs.tile(FarmJobs.openFarmTab(), "分娩", FenMianSearchActivity.class);
        NewBirthActivity form = newRecord(list, NewBirthActivity.class);

        tap(form.findViewById(R.id.breed_save));
        assertEquals("请选择个体号！", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        // the sow goes to a pen that holds a batch, which the farrowing form requires; mated
        // weeks ago, her farrowing today is listed under this week
        String oneNo = mateASow("2004", 21);
        pick(form, R.id.birth_one_no, oneNo);
        FarmJobs.choose(form, R.id.mine_ed_pc, 0);
        count(form, R.id.jzs_addsubview, "9");
        count(form, R.id.rzs_addsubview, "2");
        count(form, R.id.cswz_addsubview, "14");
        // listed as submitted, locked against editing
        assertEquals(View.INVISIBLE, saveAndList(list, form, oneNo).findViewById(R.id.item_edit).getVisibility());
        assertEquals(thisWeek(), firstWeek(list));
        // the week head draws its own open/close image: the list draws no arrow over it
        assertEquals(null, OfficeJobs.groupArrow((ExpandableListView) list.findViewById(R.id.mine_expand_listview)));

        tap(find(list, oneNo).findViewById(R.id.submit_ll));
        await(() -> "提交".equals(submitText(list, oneNo)));
        tap(find(list, oneNo).findViewById(R.id.submit_ll));
        await(() -> "反提交".equals(submitText(list, oneNo)));
        tap(find(list, oneNo).findViewById(R.id.submit_ll));
        await(() -> "提交".equals(submitText(list, oneNo)));

        // withdrawn, its maker edits it: the form saves the change and submits it again
        NewBirthActivity edit = edit(list, oneNo, NewBirthActivity.class);
        count(edit, R.id.jzs_addsubview, "10");
        // and moves her to the farrowing pen, the first pen of the list
        Spinner pens = FarmJobs.shown((Spinner) edit.findViewById(R.id.sp_birth_dorm));
        pens.setSelection(1);
        String pen = pens.getSelectedItem().toString();
        saveEdit(list, edit, oneNo);
        assertTrue(details(find(list, oneNo)).contains("活仔 12 头"));
        assertTrue(details(find(list, oneNo)).startsWith(pen + "|"));
        tap(find(list, oneNo).findViewById(R.id.submit_ll));
        await(() -> "提交".equals(submitText(list, oneNo)));

        rowAction(list, oneNo, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        await(() -> find(list, oneNo) == null);
    }

    /**
     * Three pregnancy checks made today by their maker, listed in this week's group: the first is
     * deleted and, before the list hears back, the second is submitted; once both answer, the first
     * is gone, the second shows submitted and the third is still unsubmitted.
     */
    @Test
    public void checkSubmittedWhileAnEarlierOneIsDeletedKeepsToItsRow() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        // sows that can be mated found empty, and pregnant ones found pregnant, so that each keeps her state
        java.util.List<String> checked = new java.util.ArrayList<>();
        for (String[] kind : new String[][]{{"breedInfoByKey", "500077"}, {"checkInfoByKey", "500074"}}) {
            Map<String, String> q = new HashMap<>();
            q.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
            q.put("key", "");
            q.put("start", "1");
            q.put("rcount", "10");
            for (com.google.gson.JsonElement e : JsonParser.parseString(RequestUtils.postRequest(kind[0], q)).getAsJsonObject().getAsJsonArray("info")) {
                JsonObject sow = e.getAsJsonObject();
                if (checked.size() < 3) {
                    Map<String, String> check = new HashMap<>();
                    check.put("para_json", "{\"Z_ONE_NO\":\"" + sow.get("z_one_no").getAsString() + "\",\"Z_ZZDA_ID\":\""
                            + sow.get("z_zzda_id").getAsString() + "\",\"Z_ORG_ID\":\"" + RequestUtils.session.getUsrinfo().getZ_org_id()
                            + "\",\"Z_CHECK_DATE\":\"" + RequestUtils.getDateDaysAgo(0) + "\",\"Z_CHECK_RESULT\":\"" + kind[1]
                            + "\",\"Z_ENTERING_STAFF\":\"" + RequestUtils.session.getUsrinfo().getId_key() + "\"}");
                    assertTrue(RequestUtils.postRequest("AddCheck", check).contains("true"));
                    checked.add(sow.get("z_one_no").getAsString());
                }
            }
        }
        deleteFirstAndSubmitSecondAtOnce(FarmJobs.tile(main, "妊检", RenJianSearchActivity.class), checked);
    }

    /** The same with three semen collections of the farm's boar, told apart by their volumes. */
    @Test
    public void gatherSubmittedWhileAnEarlierOneIsDeletedKeepsToItsRow() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        java.util.List<String> gathered = java.util.Arrays.asList("采精量 201 ml", "采精量 202 ml", "采精量 203 ml");
        for (String bulk : new String[]{"201", "202", "203"}) {
            Map<String, String> gather = new HashMap<>();
            gather.put("z_zzda_id", "5006");
            gather.put("z_one_no", "DL23001");
            gather.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
            gather.put("z_gather_date", RequestUtils.getDateDaysAgo(0));
            gather.put("z_bulk", bulk);
            gather.put("z_entering_staff", RequestUtils.session.getUsrinfo().getId_key());
            assertTrue(RequestUtils.postRequest("saveGather", gather).contains("true"));
        }
        deleteFirstAndSubmitSecondAtOnce(FarmJobs.tile(main, "采精", CaiJingSearchActivity.class), gathered);
    }

    /** The row whose ear number is, or whose details hold, the text; null while none is listed. */
    private static View rowWith(BreedSearchActivity<?, ?> list, String key) {
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_expand_listview);
        shadowOf(Looper.getMainLooper()).idle();
        for (int c = 0; c < rows.getChildCount(); c++) {
            View v = rows.getChildAt(c);
            if (v.findViewById(R.id.item_one_no) != null && (key.equals(text(v, R.id.item_one_no)) || details(v).contains(key))) {
                return v;
            }
        }
        return null;
    }

    /**
     * Once the three records (by ear number or detail) are listed: the first the list shows is
     * deleted and, at once, before the delete's reply is read, the second is submitted; when both
     * have answered, the first is gone, the second shows submitted and the third unsubmitted.
     */
    private static void deleteFirstAndSubmitSecondAtOnce(final BreedSearchActivity<?, ?> list, java.util.List<String> keys) throws Exception {
        for (String key : keys) {
            await(() -> rowWith(list, key) != null);
        }
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.mine_expand_listview);
        final java.util.List<String> shown = new java.util.ArrayList<>();
        for (int c = 0; c < rows.getChildCount(); c++) {
            for (String key : keys) {
                if (rows.getChildAt(c) == rowWith(list, key)) {
                    shown.add(key);
                }
            }
        }
        assertEquals(3, shown.size());

        tap(rowWith(list, shown.get(0)).findViewById(R.id.item_edit));
        tap(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
        View submitSecond = rowWith(list, shown.get(1)).findViewById(R.id.submit_ll);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // at once, before the delete's reply is read
        submitSecond.performClick();
        await(() -> rowWith(list, shown.get(0)) == null && rowWith(list, shown.get(1)) != null
                && "反提交".equals(text(rowWith(list, shown.get(1)), R.id.submit_text)));
        assertEquals("提交", text(rowWith(list, shown.get(2)), R.id.submit_text));
    }

    /** Opens the edit form of the listed record, withdrawn, from its row's popup. */
    static <T extends Activity> T edit(BreedSearchActivity<?, ?> list, String oneNo, Class<T> form) {
        rowAction(list, oneNo, 0);
        return Robolectric.buildActivity(form, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Saves the edit form, confirms its 保存成功！ and hands its result to the list, which shows the record submitted again. */
    static void saveEdit(BreedSearchActivity<?, ?> list, Activity edit, String oneNo) throws Exception {
        tap(edit.findViewById(R.id.breed_save));
        await(() -> "保存成功！".equals(dialogText()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        await(edit::isFinishing);
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        await(() -> "反提交".equals(submitText(list, oneNo)));
    }

    /** A record made by another user can be neither submitted, edited nor deleted. */
    @Test
    public void anotherUsersRecordIsRefused() throws Exception {
        FarmJobs.openFarmTab();
        String oneNo = mateASow("2001");
        PeiZhongSearchActivity list = FarmJobs.tile(FarmJobs.openFarmTab("wangwu", "123456"), "配种", PeiZhongSearchActivity.class);
        String notOwner = "该记录制单人非当前登录用户，不允许数据操作！";
        tap(row(list, oneNo).findViewById(R.id.submit_ll));
        assertEquals(notOwner, dialogText());
        rowAction(list, oneNo, 0);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        rowAction(list, oneNo, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertEquals(notOwner, dialogText());
        assertEquals("提交", submitText(list, oneNo));
    }

    /** A mating three weeks back is found by its week, by its ear number and, through the scanner, by the pig's tag. */
    @Test
    public void matingIsFoundByWeekEarNumberAndScan() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        String oneNo = mateASow("2001", 21);
        final PeiZhongSearchActivity list = FarmJobs.tile(main, "配种", PeiZhongSearchActivity.class);
        settle();
        assertEquals(null, find(list, oneNo));
        pickWeek(list, RequestUtils.getDateDaysAgo(21));
        tap(list.findViewById(R.id.tv_search));
        row(list, oneNo);

        settle();
        type((TextView) list.findViewById(R.id.ed_search_operate), oneNo);
        tap(list.findViewById(R.id.tv_search));
        row(list, oneNo);

        settle();
        final TextView field = (TextView) list.findViewById(R.id.ed_search_operate);
        type(field, "NONE");
        tap(list.findViewById(R.id.tv_search));
        await(() -> find(list, oneNo) == null);
        settle();
        FarmJobs.shown(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getRight(), 1, 0));
        ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
        final Activity scanner = Robolectric.buildActivity(CaptureActivity.class,
                scan.intent.putExtra("stub.scan.code", zzdaId(oneNo))).setup().get();
        await(scanner::isFinishing);
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        row(list, oneNo);
    }

    /** Picks the week of the date (yyyy-MM-dd) on the list's week calendar. */
    private static void pickWeek(Activity list, String date) {
        tap(list.findViewById(R.id.calendar_btn));
        tap(list.findViewById(R.id.tv_start_date));
        FarmJobs.pickDay(date);
    }

    /** Lets the replies for the other weeks of a search arrive before the next search clears the list. */
    private static void settle() throws Exception {
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The pig-farm tab's title bar scan icon. */
    private static View scanIcon(MainActivity main) {
        ViewPager tabs = (ViewPager) main.findViewById(R.id.vp);
        View tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
        return tab.findViewById(R.id.bar).findViewById(R.id.img_right);
    }

    /** A list search after the server has forgotten the session ends its request instead of logging out without end. */
    @Test
    public void expiredSessionEndsTheListRequest() throws Exception {
        final FenMianSearchActivity list = FarmJobs.tile(FarmJobs.openFarmTab(), "分娩", FenMianSearchActivity.class);
        final Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        settle();
        RequestUtils.session.setInfo("expired");
        tap(list.findViewById(R.id.tv_search));
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
    }

    /**
     * The pig-farm tab's scan icon scans a pregnant sow's tag; the result reports her state,
     * shows only the records that fit it, and offers a farrowing record.
     */
    @Test
    public void scanResultOffersTheNextRecord() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        String oneNo = pregnantSow();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        tap(scanIcon(main));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan.putExtra("stub.scan.code", zzdaId(oneNo))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class,
                shadowOf(scanner).getNextStartedActivityForResult().intent).setup().get();
        final TextView info = (TextView) result.findViewById(R.id.tv_info);
        await(() -> info.getText().toString().contains("怀孕"));
        assertTrue(info.getText().toString().contains(oneNo));
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.new_breed, R.id.new_check, R.id.new_birth, R.id.new_ablaction, R.id.new_gather}) {
            View row = result.findViewById(id);
            shown.append(row.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) row).getChildAt(0)).getText() : "");
        }
        assertEquals("妊检分娩", shown.toString());
        tap(result.findViewById(R.id.new_birth));
        Intent birth = shadowOf(result).getNextStartedActivity();
        assertEquals(NewBirthActivity.class.getName(), birth.getComponent().getClassName());
        assertEquals(zzdaId(oneNo), birth.getStringExtra("new_zzda_id"));
    }

    /** A scan result left while it loads: the reply that then comes, no such pig, shows no dialog on the screen left. */
    @Test
    public void scanResultLeftWhileLoadingShowsNoLateDialog() throws Exception {
        final MainActivity main = FarmJobs.openFarmTab();
        assertNull(FarmViewsTest.dialogAfterLeavingWhileLoading("getPigStatus", "{\"FLAG\":\"false\",\"INFO\":[]}", () -> {
            while (shadowOf(main).getNextStartedActivity() != null) {
                continue;
            }
            tap(scanIcon(main));
            Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class,
                    shadowOf(main).getNextStartedActivity().putExtra("stub.scan.code", "99999999")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return Robolectric.buildActivity(ScannerResultActivity.class,
                    shadowOf(scanner).getNextStartedActivityForResult().intent).setup().get();
        }));
    }

    /** A farrowing form opened from a scan result and left while it loads the sow: the failed reply shows no dialog on the form left. */
    @Test
    public void scannedFormLeftWhileLoadingShowsNoLateDialog() throws Exception {
        final MainActivity main = FarmJobs.openFarmTab();
        final String zzdaId = zzdaId(pregnantSow());
        assertNull(FarmViewsTest.dialogAfterLeavingWhileLoading("birthInfoAddById", "{\"flag\":\"false\",\"info\":\"无此母猪\"}", () -> {
            while (shadowOf(main).getNextStartedActivity() != null) {
                continue;
            }
            tap(scanIcon(main));
            Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class,
                    shadowOf(main).getNextStartedActivity().putExtra("stub.scan.code", zzdaId)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            final ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class,
                    shadowOf(scanner).getNextStartedActivityForResult().intent).setup().get();
            await(() -> result.findViewById(R.id.new_birth).getVisibility() == View.VISIBLE);
            tap(result.findViewById(R.id.new_birth));
            return Robolectric.buildActivity(NewBirthActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        }));
    }

    /** A form saved without its pig is refused as the form says; the test account may save nothing; the admin may not add by scanning. */
    @Test
    public void emptyFormsTheTestAccountAndTheAdminAreRefused() throws Exception {
        MainActivity main = FarmJobs.openFarmTab();
        assertEquals("个体号不能为空", refusal(main, "采精", CaiJingSearchActivity.class, NewCaiJingActivity.class));
        assertEquals("请选择个体号！", refusal(main, "配种", PeiZhongSearchActivity.class, NewBreedActivity.class));
        assertEquals("请选择个体号！", refusal(main, "妊检", RenJianSearchActivity.class, NewCheckActivity.class));
        assertEquals("请选择断奶舍栏！", refusal(main, "断奶", DuanNaiSearchActivity.class, NewAblactationActivity.class));

        main = FarmJobs.openFarmTab("guest", "guest");
        String testAccount = "您是测试帐号，不允许数据操作！";
        assertEquals(testAccount, refusal(main, "采精", CaiJingSearchActivity.class, NewCaiJingActivity.class));
        assertEquals(testAccount, refusal(main, "配种", PeiZhongSearchActivity.class, NewBreedActivity.class));
        assertEquals(testAccount, refusal(main, "妊检", RenJianSearchActivity.class, NewCheckActivity.class));
        assertEquals(testAccount, refusal(main, "分娩", FenMianSearchActivity.class, NewBirthActivity.class));
        assertEquals(testAccount, refusal(main, "断奶", DuanNaiSearchActivity.class, NewAblactationActivity.class));

        // lisi is an admin (is_boss 1): neither the tab's scan icon nor a list's scan adds
        main = FarmJobs.openFarmTab("lisi", "123456");
        tap(scanIcon(main));
        assertEquals("管理员账号，扫码新增不可用", dialogText());
        CaiJingSearchActivity gathers = FarmJobs.tile(main, "采精", CaiJingSearchActivity.class);
        TextView field = (TextView) gathers.findViewById(R.id.ed_search_operate);
        FarmJobs.shown(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getRight(), 1, 0));
        assertEquals("管理员账号，扫码新增不可用", dialogText());
        assertEquals(null, shadowOf(gathers).getNextStartedActivity());
    }

    /** Opens the tile's list and its new-record form, saves the form untouched and returns the refusal shown. */
    private static String refusal(MainActivity main, String tile, Class<? extends BreedSearchActivity<?, ?>> listClass,
                                  Class<? extends Activity> formClass) {
        Activity list = FarmJobs.tile(main, tile, listClass);
        tap(list.findViewById(R.id.search_title).findViewById(R.id.ll_img_search));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(formClass.getName(), add.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(formClass, add).setup().get();
        tap(form.findViewById(R.id.breed_save));
        shadowOf(Looper.getMainLooper()).idle();
        return dialogText();
    }

    /** The ear number of the farm's first pregnant sow. */
    private static String pregnantSow() throws Exception {
        return pregnant("").get("z_one_no").getAsString();
    }

    static String zzdaId(String oneNo) throws Exception {
        return pregnant(oneNo).get("z_zzda_id").getAsString();
    }

    private static JsonObject pregnant(String oneNo) throws Exception {
        Map<String, String> q = new HashMap<>();
        q.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        q.put("key", oneNo);
        q.put("start", "1");
        q.put("rcount", "10");
        return JsonParser.parseString(RequestUtils.postRequest("birthInfoByKey", q)).getAsJsonObject()
                .getAsJsonArray("info").get(0).getAsJsonObject();
    }
}
