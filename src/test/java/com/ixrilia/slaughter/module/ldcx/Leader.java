package com.ixrilia.slaughter.module.ldcx;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.ApiService;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.AppPaths;
import com.fr.Login;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;
import rx.Observable;

import server.BackendServer;

/** Logs the leader in through the app's own login call against the stand-in, and waits on replies. */
public final class Leader {

    static void login() throws Exception {
        login("lisi");
    }

    static void login(String logid) throws Exception {
        BackendServer.start();
        Map<String, String> map = new HashMap<>();
        map.put("logid", logid);
        map.put("pwd", "123456");
        String reply = RetrofitManager.createService(RuntimeEnvironment.getApplication()).login(map)
                .toBlocking().first().string();
        God.sLogin = new Gson().fromJson(reply, Login.class);
    }

    /** Posts to an office endpoint with the logged-in user's token, as the app's calls do. */
    static String call(String action, Map<String, String> params) throws Exception {
        ApiService api = RetrofitManager.createService(RuntimeEnvironment.getApplication());
        Observable<ResponseBody> reply = (Observable<ResponseBody>) ApiService.class
                .getMethod(action, String.class, Map.class).invoke(api, God.TOKEN, params);
        return reply.toBlocking().first().string();
    }

    /** Places an order through the app's own order call, so the sales queries have a line. */
    static void order(String clientId, double kg, double price) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("client_id", clientId);
        map.put("goods", "[{\"brand_id\":\"B01\",\"brand_sort_id\":\"S01\",\"amount\":\"" + kg + "\",\"price\":\"" + price + "\"}]");
        RetrofitManager.createService(RuntimeEnvironment.getApplication()).saveOrders(God.TOKEN, map)
                .toBlocking().first().string();
    }

    /** The start: the main screen after the login, with its leader-query tab (领导查询). */
    static MainActivity start() throws Exception {
        // A new app process: the report menu that the last main screen of this JVM built is gone.
        AppPaths.statisticsCacheList.clear();
        AppPaths.statisticsInfoList.clear();
        AppPaths.statisticsReady = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static LdcxFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LdcxFragment) {
                return (LdcxFragment) f;
            }
        }
        throw new AssertionError("no leader-query tab");
    }

    /** Taps the leader-query grid entry at the position and opens the screen it starts. */
    static <T extends Activity> T open(Class<T> screen, int position) throws Exception {
        MainActivity main = start();
        GridView grid = (GridView) tab(main).getView().findViewById(R.id.gv_ldcx);
        tapItem(grid, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fails unless the user can reach view: it is shown and has a width and a height. */
    static <T extends View> T reachable(T view) {
        return OfficeJobs.reachable(view);
    }

    /**
     * Fails unless the list's first area header is its grey strip alone (no empty rows or box to
     * tick below it) and its text starts right of the expand arrow the list draws.
     */
    public static void header(ExpandableListView list) throws Exception {
        View header = reachable(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)) - list.getFirstVisiblePosition()));
        TextView text = reachable((TextView) header.findViewById(R.id.tv_left));
        assertEquals(((View) text.getParent()).getHeight(), header.getHeight());
        OfficeJobs.clearsArrow(list, text);
    }

    /** Taps view as a user would: only when it is shown and has a size. */
    static void tap(View view) {
        OfficeJobs.tap(view);
    }

    /** Types text into edit, which must be shown and have a size. */
    static void type(EditText edit, String text) {
        OfficeJobs.type(edit, text);
    }

    /** Taps the item at position of a list or grid, which must be shown and have a size. */
    static void tapItem(AdapterView<?> list, int position) {
        View item = reachable(list.getChildAt(position - list.getFirstVisiblePosition()));
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    /** Runs the main looper until the condition holds; replies arrive from an I/O thread. */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
