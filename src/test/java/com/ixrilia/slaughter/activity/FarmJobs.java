package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.fragment.BreedScglFragment;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * What the farm job tests share: signing in as the farm user against the backend stand-in (or
 * through the login screen to the pig-farm tab and its tiles), the dorm load of the session start,
 * record lists with the add form their "+" starts, and waiting for replies that arrive on I/O
 * threads.
 */
public final class FarmJobs {
    private FarmJobs() {
    }

    /** Idles the main looper until the condition holds (at most thirty seconds) and asserts that it does. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Asserts that the view is shown on its screen and has a size, so that a user can reach it; returns it. */
    public static <V extends View> V shown(V view) {
        shadowOf(Looper.getMainLooper()).idle();
        return OfficeJobs.reachable(view);
    }

    /** Taps the view once it is shown. */
    public static void tap(View view) {
        shown(view).performClick();
    }

    /** Types the text into the field once it is shown. */
    public static void type(TextView field, String text) {
        shown(field).setText(text);
    }

    /** The word the title bar's button shows, once it is shown. */
    public static String barWord(View bar) {
        return shown((TextView) bar.findViewById(R.id.btn_search)).getText().toString();
    }

    /** The row at index (after the header views) as the list lays it out on screen, once it is there. */
    public static View row(final ListView list, int index) throws Exception {
        final int at = list.getHeaderViewsCount() + index;
        await(() -> hasRows(list) && list.getChildCount() > at - list.getFirstVisiblePosition());
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** Whether the list shows a row besides its header and footer views. */
    public static boolean hasRows(ListView list) {
        return list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Signs the farm user in through the app's Login request; returns the stand-in's address. */
    public static String signIn() throws Exception {
        return signIn("zhangsan", "123456");
    }

    /** Signs the given seed account in through the app's Login request. */
    public static String signIn(String name, String pass) throws Exception {
        String base = BackendServer.start();
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("pass", pass);
        RequestUtils.session = RequestUtils.getGson().fromJson(RequestUtils.postRequest("Login", account), SessionInfo.class);
        return base;
    }

    /** Signs in and runs the service the session start launches, until it has loaded the farm's dorms. */
    public static void signInWithDorms() throws Exception {
        signIn();
        Robolectric.buildService(PushMessageService.class,
                new Intent().putExtra("idKey", RequestUtils.session.getUsrinfo().getId_key())).create().startCommand(0, 1);
        await(() -> DictTables.lineNames.size() > 0);
    }

    /**
     * Starts as a user does: signs in on the login screen, opens the main screen on the pig-farm
     * tab and runs the service the tab starts until it has loaded the farm's dorms.
     */
    public static MainActivity openFarmTab(String name, String pass) throws Exception {
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type((EditText) login.findViewById(R.id.et_name), name);
        type((EditText) login.findViewById(R.id.et_passw), pass);
        forgetStarted(login);
        tap(login.findViewById(R.id.btn_login));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.vp);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (((FragmentPagerAdapter) tabs.getAdapter()).getItem(i) instanceof BreedScglFragment) {
                tabs.setCurrentItem(i);
            }
        }
        Intent service;
        do {
            service = shadowOf(main).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(PushMessageService.class.getName()));
        Robolectric.buildService(PushMessageService.class, service).create().startCommand(0, 1);
        await(() -> DictTables.lineNames.size() > 0);
        return main;
    }

    public static MainActivity openFarmTab() throws Exception {
        return openFarmTab("zhangsan", "123456");
    }

    /** Taps the pig-farm tab's tile with this label (top grid, then the grid below) and builds the screen it starts. */
    public static <T extends Activity> T tile(MainActivity main, String label, Class<T> screen) {
        ViewPager tabs = (ViewPager) main.findViewById(R.id.vp);
        View tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
        for (int id : new int[]{R.id.gv_top, R.id.gv_bottom}) {
            GridView grid = (GridView) tab.findViewById(id);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (label.equals(text(grid.getAdapter().getView(i, null, grid), R.id.tv_item))) {
                    // scrolled to, as a user does, and tapped where it is laid out
                    grid.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    View item = grid.getChildAt(i - grid.getFirstVisiblePosition());
                    forgetStarted(main);
                    if (id == R.id.gv_top) {
                        grid.performItemClick(shown(item), i, i);
                    } else {
                        tap(item.findViewById(R.id.gv_item));
                    }
                    Intent started = shadowOf(main).getNextStartedActivity();
                    assertEquals(screen.getName(), started.getComponent().getClassName());
                    return Robolectric.buildActivity(screen, started).setup().get();
                }
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Drops the screens that earlier steps of the test started (they are recorded app-wide). */
    private static void forgetStarted(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Picks the date (yyyy-MM-dd) on the calendar popup that is open, going back or on to its month, and confirms it. */
    public static void pickDay(String date) {
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String month = text(calendar, R.id.popupwindow_calendar_month);
        int monthsOn = Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(5, 7))
                - Integer.parseInt(month.substring(0, 4)) * 12 - Integer.parseInt(month.substring(5, month.indexOf('月')));
        for (int i = 0; i < Math.abs(monthsOn); i++) {
            tap(calendar.findViewById(monthsOn < 0 ? R.id.popupwindow_calendar_last : R.id.popupwindow_calendar_next));
        }
        // below the weekday names, six rows of seven days; those of the shown month are tagged true
        ViewGroup days = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.framelayout_calendar)).getChildAt(0);
        for (int cell = 7; cell < 49; cell++) {
            TextView day = (TextView) ((ViewGroup) days.getChildAt(cell / 7)).getChildAt(cell % 7);
            if (Boolean.TRUE.equals(day.getTag()) && Integer.parseInt(date.substring(8)) == Integer.parseInt(day.getText().toString())) {
                tap(day);
            }
        }
        tap(calendar.findViewById(R.id.popupwindow_calendar_bt_enter));
    }

    /** Selects the position of a form's spinner once its choices are loaded and no dialog (正在加载) covers the form, as a user waits; returns the choice. */
    public static String choose(Activity form, int id, int position) throws Exception {
        final Spinner spinner = ((MineEdLlView) form.findViewById(id)).getSpinner();
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == form));
        shown(spinner).setSelection(position);
        return spinner.getSelectedItem().toString();
    }

    /** Taps a form's picker field, picks the first row of the picker and returns its text textId. */
    public static String pick(Activity form, int id, Class<? extends Activity> picker, int listId, int textId) throws Exception {
        return pick(form, id, picker, listId, textId, 0);
    }

    /** The same with the row at index. */
    public static String pick(Activity form, int id, Class<? extends Activity> picker, int listId, int textId, int index) throws Exception {
        tap(form.findViewById(id));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(picker, pick.intent).setup().get();
        View row = row((ListView) chooser.findViewById(listId), index);
        String text = text(row, textId);
        tap(picker == PCListActivity.class ? row.findViewById(R.id.textView4) : row);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        return text;
    }

    /** A production record list (a kind of ProductionManager), opened per test, with the form its "+" starts. */
    public static final class RecordList {
        private final Class<? extends Activity> screen;
        private final String name;
        private final int icon;
        private Activity list;
        private ShadowActivity.IntentForResult add;

        public RecordList(Class<? extends Activity> screen, String name, int icon) {
            this.screen = screen;
            this.name = name;
            this.icon = icon;
        }

        /** Opens the list on the kind at position (its query action) and the add form its "+" starts. */
        public <T extends Activity> T open(String action, int position, Class<T> form) {
            ProductionManager kind = new ProductionManager(action, name, icon, RequestUtils.activityPrefix + screen.getSimpleName());
            kind.setPositon(position);
            list = Robolectric.buildActivity(screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("productionItem", kind)).setup().get();
            tap(list.findViewById(R.id.mine_title).findViewById(R.id.ll_img_search));
            add = shadowOf(list).getNextStartedActivityForResult();
            return Robolectric.buildActivity(form, add.intent).setup().get();
        }

        /** Taps save and waits until the form closes with RESULT_OK. */
        public void save(Activity form) throws Exception {
            tap(form.findViewById(R.id.breed_save));
            await(form::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        }

        /** Hands the closed form's result back to the list; returns the list view. */
        public View result(Activity form) {
            shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
            return list.findViewById(R.id.mine_lv_proManger);
        }

        /** Hands the result back and returns the first record the list then shows. */
        public View listed(Activity form) throws Exception {
            View view = result(form);
            if (view instanceof ExpandableListView) {
                final ExpandableListView rows = (ExpandableListView) view;
                await(() -> rows.getExpandableListAdapter() != null && rows.getExpandableListAdapter().getGroupCount() > 0);
                return rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
            }
            final ListView rows = (ListView) view;
            await(() -> hasRows(rows));
            return rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        }

        public View saveAndList(Activity form) throws Exception {
            save(form);
            return listed(form);
        }

        /** Whether the list draws no arrow of its own on its group rows, which draw their own open/close image. */
        public boolean noGroupArrow() throws Exception {
            return OfficeJobs.groupArrow((ExpandableListView) list.findViewById(R.id.mine_lv_proManger)) == null;
        }
    }
}
