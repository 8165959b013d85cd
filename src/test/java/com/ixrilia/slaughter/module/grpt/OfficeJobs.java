package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.LoginActivity;
import com.google.gson.JsonParser;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.FarmJobs;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.activity.DbsyActivity;
import com.ixrilia.slaughter.module.grpt.activity.ImageBucketChooseActivity;
import com.ixrilia.slaughter.module.grpt.activity.ImageChooseActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.module.grpt.anoa.activity.SpActivity;
import com.ixrilia.slaughter.ui.ItemLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * What the office job tests share: signing in through LoginActivity against the backend
 * stand-in, the personal-platform tab, and waiting for replies that arrive on I/O threads.
 */
public final class OfficeJobs {
    private OfficeJobs() {
    }

    /** The screens opened so far; signing in closes those a previous test left open. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static <T extends Activity> T track(ActivityController<T> controller) {
        opened.add(controller);
        return controller.get();
    }

    /**
     * Signs in through the login screen and waits for the session. Screens left open by an
     * earlier test are destroyed first, so that they drop their EventBus subscriptions.
     */
    static void signIn(String user) throws Exception {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        BackendServer.start();
        God.sLogin = null;
        God.TOKEN = null;
        LoginActivity login = track(Robolectric.buildActivity(LoginActivity.class).setup());
        type((EditText) login.findViewById(R.id.et_name), user);
        type((EditText) login.findViewById(R.id.et_passw), "123456");
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> God.sLogin != null && God.TOKEN != null);
    }

    /** Idles the main looper until the condition holds (at most thirty seconds: replies come slower while other test JVMs run). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            Thread.sleep(25);
            // Advances the clock too, so that layout passes (frame callbacks) run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    /** A fragment shown in a plain activity, as MainActivity shows its tabs. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = track(Robolectric.buildActivity(FragmentActivity.class).setup());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps tile position of a grid and returns the screen it starts. */
    static Intent tapTile(Activity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        reachable(grid);
        if (grid.getChildAt(position - grid.getFirstVisiblePosition()) == null) {
            // below the screen's edge: the user scrolls down to it
            grid.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        View tile = reachable(grid.getChildAt(position - grid.getFirstVisiblePosition()));
        grid.performItemClick(tile, position, position);
        return started(activity);
    }

    /** The arrow list draws on its group rows, null when it draws none. */
    public static Drawable groupArrow(ExpandableListView list) throws Exception {
        java.lang.reflect.Field arrow = ExpandableListView.class.getDeclaredField("mGroupIndicator");
        arrow.setAccessible(true);
        return (Drawable) arrow.get(list);
    }

    /** Fails unless text, in a group row of list, starts right of the arrow the list draws, clear of it. */
    public static void clearsArrow(ExpandableListView list, TextView text) throws Exception {
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(((View) text.getParent()).getLeft() + text.getLeft() + text.getTotalPaddingLeft()
                >= groupArrow(list).getBounds().right);
    }

    /**
     * Fails unless text reads on a body its own window draws behind it (nothing of the screen
     * below shows through there) at a contrast of 4.5 or more. Needs native graphics.
     */
    public static void readsOnBody(TextView text) {
        View window = reachable(text).getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        int behind = drawn.getPixel(at[0] + 1, at[1] + 1);
        assertEquals(text.getText() + ": no body behind it", 255, Color.alpha(behind));
        double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), behind);
        assertTrue(text.getText() + " reads at " + contrast, contrast >= 4.5);
    }

    /**
     * Fails unless the user can reach view: it is shown and has a width and a height (a layout
     * pass still pending runs first).
     */
    public static <T extends View> T reachable(T view) {
        assertNotNull("no such view", view);
        if (view.isLayoutRequested() || view.getWidth() == 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        String name = view.toString();
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            name = view.getResources().getResourceEntryName(view.getId());
        }
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Scrolls view into sight as the user would and fails unless it then shows whole on the screen. */
    static void scrollTo(View view) {
        reachable(view).requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        whole(view);
    }

    /** Fails unless view shows whole on the screen, as it stands. */
    static void whole(View view) {
        Rect shown = new Rect();
        assertTrue(view + " is not whole on the screen", view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }

    /** Opens 个人平台 → 个人报销 for the signed-in user. */
    static GrbxActivity claims() {
        return open(GrbxActivity.class, tapTile(host(new GrptFragment()), R.id.grid_view, 6));
    }

    /** Taps view as a user would: only when it is shown and has a size. */
    public static void tap(View view) {
        reachable(view).performClick();
    }

    /** Types text into edit, which must be shown and have a size. */
    public static void type(EditText edit, String text) {
        reachable(edit).setText(text);
    }

    /**
     * The input the user finds below root by its label: the shown ItemLayout whose left text is
     * label and whose input is shown, else the shown EditText hinted 请输入label.
     */
    public static EditText field(View root, String label) {
        EditText found = findField(root, label);
        assertNotNull("no field labelled " + label, found);
        return found;
    }

    private static EditText findField(View root, String label) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ItemLayout) {
            // A label over a shown text (a total, say) is no input; look on.
            EditText edit = ((ItemLayout) root).getEditText();
            return label.equals(((ItemLayout) root).getLeftStr()) && edit.getVisibility() == View.VISIBLE ? edit : null;
        }
        if (root instanceof EditText && ("请输入" + label).equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findField(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps field and picks date (yyyy-MM-dd) on the calendar it opens. */
    static void pickDate(View field, String date) {
        tap(field);
        FarmJobs.pickDay(date);
    }

    /** Taps field and leaves the calendar it opens with the back key, picking no day. */
    static void leaveDatePicker(View field) {
        tap(field);
        shadowOf(Looper.getMainLooper()).idle();
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        calendar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        calendar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("the calendar stays open", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Types text into the field labelled label below root (see field). */
    public static void type(View root, String label, String text) {
        type(field(root, label), text);
    }

    /**
     * The screen started last; the record of earlier starts (the main screen after signing in, for
     * one) is dropped.
     */
    static Intent started(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop
        }
        return last;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = track(Robolectric.buildActivity(screen, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first visible view below root showing exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds view. */
    static View row(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that holds view (its own listener, else the list's item listener). */
    static void tapRow(View view) {
        View row = reachable(row(view));
        if (!row.performClick() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /**
     * Places an order of 30 kg 五花肉 at 28 for 李记猪肉店 as CommitOrderActivity places it (the order
     * screens have their own test) and returns its id_key.
     */
    static String placeOrder() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("client_id", "9002");
        map.put("goods", "[{\"id_key\":\"B02\",\"brand_sort_id\":\"S02\",\"amount\":\"30\",\"price\":\"28\"}]");
        String placed = RetrofitManager.createService(RuntimeEnvironment.getApplication())
                .saveOrders(God.TOKEN, map).toBlocking().first().string();
        return JsonParser.parseString(placed).getAsJsonObject().get("id_key").getAsString();
    }

    static void deleteOrder(String idKey) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("id_key", idKey);
        RetrofitManager.createService(RuntimeEnvironment.getApplication())
                .deleteOrders(God.TOKEN, map).toBlocking().first().string();
    }

    /**
     * zhangsan enters an expense claim of 320 with invoice 04400181 and the album's photo (个人平台 →
     * 个人报销 → "+") and sends it to 李四 for approval; waits for 提交成功.
     */
    static void submitExpenseClaim() throws Exception {
        albumWithOnePhoto();
        signIn("zhangsan");
        final GrbxActivity claims = claims();
        tap(claims.findViewById(R.id.img_right));
        final FybxNewActivity form = open(FybxNewActivity.class, started(claims));
        final View screen = form.getWindow().getDecorView();
        type(screen, "费用项目", "差旅交通");
        type(screen, "报销金额", "320");
        type(screen, "单据数量", "2");
        tap(form.findViewById(R.id.img_fp_add));
        waitFor(() -> form.findViewById(R.id.item_fp_fphm) != null);
        type(screen, "发票类型", "044001800111");
        type(screen, "发票号", "04400181");
        type(screen, "发票金额", "320");
        tap(((AdapterView<?>) form.findViewById(R.id.grd_img)).getChildAt(0).findViewById(R.id.item_grid_image));
        pickFromAlbum(form);
        tap(form.findViewById(R.id.btn_commit));
        waitFor(form::isFinishing);

        waitFor(() -> findText(claims.getWindow().getDecorView(), "提交") != null);
        tap(findText(claims.getWindow().getDecorView(), "提交"));
        final Dialog send = ShadowDialog.getLatestDialog();
        waitFor(() -> findText(send.getWindow().getDecorView(), "李四") != null);
        tap(send.findViewById(R.id.tj_confirm));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs user in and opens 个人平台 → 待办事宜. */
    static DbsyActivity openToDo(String user) throws Exception {
        signIn(user);
        return open(DbsyActivity.class, tapTile(host(new GrptFragment()), R.id.grid_view, 0));
    }

    /** 待办事宜 → list (已审核单据 or 被退回单据) → tab: opens as view the document of the row showing text. */
    static <T extends Activity> T openDocument(DbsyActivity entry, int list, int tab, final String text, Class<T> view) throws Exception {
        tap(entry.findViewById(list));
        final SpActivity documents = open(SpActivity.class, started(entry));
        tap(documents.findViewById(tab));
        waitFor(() -> findText(documents.getWindow().getDecorView(), text) != null);
        tapRow(findText(documents.getWindow().getDecorView(), text));
        return open(view, started(documents));
    }

    /** The phone's album: one photo in 相机. */
    public static class Album extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"1", photo, "b1", "相机"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The album holds one photo (a small JPEG in the cache). */
    static void albumWithOnePhoto() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.photo = file.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    /** 相册 in the picture dialog screen shows: the album's photo, handed back to screen. */
    static void pickFromAlbum(Activity screen) {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo));
        Intent toAlbums = started(screen);
        ImageBucketChooseActivity albums = open(ImageBucketChooseActivity.class, toAlbums);
        AdapterView<?> albumList = (AdapterView<?>) albums.findViewById(R.id.listview);
        albumList.performItemClick(reachable(albumList.getChildAt(0)), 0, 0);
        Intent toPhotos = started(albums);
        ImageChooseActivity photos = open(ImageChooseActivity.class, toPhotos);
        AdapterView<?> photoGrid = (AdapterView<?>) photos.findViewById(R.id.gridview);
        photoGrid.performItemClick(reachable(photoGrid.getChildAt(0)), 0, 0);
        tap(photos.findViewById(R.id.finish_btn));
        shadowOf(albums).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(screen).receiveResult(toAlbums, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
    }

    /** 上班签到 on the sign-in screen once its position has arrived, confirmed; waits for 签到成功. */
    static void signInForWork(SignActivity sign) throws Exception {
        final TextView address = (TextView) sign.findViewById(R.id.tv_adress);
        waitFor(() -> address.getText().length() > 0);
        tap(findText(sign.getWindow().getDecorView(), "上班签到"));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor(() -> "签到成功".equals(latestToast()));
    }

    /** Runs job with the clock's zone set so that "now" is 10:00 (the route screens ask for 00:00-21:00 of a day). */
    public static void atTenOClock(ThrowingRunnable job) throws Throwable {
        TimeZone zone = TimeZone.getDefault();
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset < -12 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset)));
        try {
            job.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The content of the window opened last (a popup, for example). */
    static View latestWindow() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        return windows.getRootView(names[names.length - 1]);
    }

    /** The app's toasts carry their text in their own view (Logger.showToast). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_toast_info)).getText().toString();
    }
}
