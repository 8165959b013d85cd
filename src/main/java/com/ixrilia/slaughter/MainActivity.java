/*
 * Hosts the main tabbed screen and drives location tracking through the Baidu trace client.
 * initViews builds the page fragments, pairs the ViewPager with CustomTab, and calls initTrack,
 * which creates the shared TrackApplication, the map and the three listeners. EventBus events
 * "startTrace" and "stopTrace" start or stop the service. traceListener's callbacks then chain the
 * service start into the gather start, save state flags in trackApplication.prefs and register a
 * screen/GPS receiver. Meanwhile a handler-posted runnable queries the latest location at a fixed
 * interval and writes it into CurrentLocation and the map.
 */
package com.ixrilia.slaughter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.fragment.BreedScglFragment;
import com.ixrilia.slaughter.module.grpt.TrackApplication;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.module.grpt.entity.CurrentLocation;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.module.ldcx.LdcxFragment;
import com.ixrilia.slaughter.module.tz.SlaughterFragment;
import com.ixrilia.slaughter.ui.CustomTab;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.MapUtils;
import com.ixrilia.slaughter.util2.StatisticsHelper;
import com.ixrilia.slaughter.util2.map.CoordinateUtil;
import com.ixrilia.slaughter.util2.map.MapManager;
import com.ixrilia.slaughter.widget.ExitApplication;
import com.ixrilia.slaughter.widget.receiver.TrackReceiver;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.entity.AddEntityResponse;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.entity.UpdateEntityRequest;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends  BaseActivity {
    /**
     * The field is static, so code outside this activity can reach it. It is created in initTrack,
     * so it stays null until initViews has run, and every trace method here dereferences it.
     */
    public static TrackApplication trackApplication = null;
    public static boolean isTraceActive = false;
    private long lastBackPressTime;
    private ViewPager viewPager;
    private CustomTab customTab;

    private List<Fragment> fragments = new ArrayList<>();

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TrackReceiver trackReceiver = null;

    /**
     * Track request listener
     */
    private OnTraceListener traceListener = null;
    /**
     * Track query listener
     */
    private OnTrackListener trackListener = null;
    private OnEntityListener entityListener = null;
    /**
     * Handler
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * 轨迹采集周期轮询
     */
    private GatherRunnable gatherRunnable = null;
    /**
     * GatherRunnable checks this before each query and repost. Clearing it ends the loop, even
     * when a run is already queued.
     */
    private boolean isLooping = true;

    private int retryCount = 0;

    /**
     * Only an "isGoingTrace" event sets this. initTrack reads it once to resume collection after
     * an abnormal exit.
     */
    private boolean wasTracing = false;

    /**
     * Seconds between location queries. At the default of 10, the runnable reposts itself every 10
     * * 1000 = 10000 ms.
     */
    public int gatherIntervalSeconds = 10;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The map SDK is initialised before initMap builds a MapView, and EventBus registration
        // here lets onEvent receive trace events. viewPager and customTab, found below, are used
        // later by initViews and initListeners.
        SDKInitializer.initialize(getApplicationContext());
        EventBus.getDefault().register(this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        customTab = (CustomTab) findViewById(R.id.customTab);
    }

    @Override
    protected int getLayoutId() {
        // The same ItemUtil.enabled() switch picks the layout here and the fragment list in
        // initViews. Tab positions in each layout therefore line up with the fragment order built
        // there.
        return ItemUtil.enabled() ? R.layout.activity_main : R.layout.activity_main_jx;
    }

    @Override
    protected void initViews() {
        setBarVisibility(View.GONE);
        initImmersionBar();
        // Page order decides tab index. With the switch on, GrptFragment, SlaughterFragment,
        // BreedScglFragment and LdcxFragment sit at 0 to 3. With it off, SlaughterFragment is left
        // out and the other three sit at 0 to 2. In both branches God.sLogin gets the token before
        // BreedScglFragment receives it.
        if (ItemUtil.enabled()) {
            fragments.add(new GrptFragment());
            fragments.add(new SlaughterFragment());
            God.sLogin.setToken(God.TOKEN);
            fragments.add(BreedScglFragment.newInstance(God.sLogin));
            fragments.add(new LdcxFragment());
        } else {
            fragments.add(new GrptFragment());
            God.sLogin.setToken(God.TOKEN);
            fragments.add(BreedScglFragment.newInstance(God.sLogin));
            fragments.add(new LdcxFragment());
        }

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // Setting the limit to the page count keeps every fragment alive rather than letting
        // off-screen pages be torn down during swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        loadStatistics();
        initTrack();
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void initListeners() {
        // Tabs and pages stay in sync in both directions using the same index: a swipe moves the
        // tab highlight, and a tab tap moves the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                customTab.setTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        customTab.setOnTabSelectedListener(new CustomTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int currentTab) {
                viewPager.setCurrentItem(currentTab);
            }
        }, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes the activity directly. Returning false after exit() leaves the
        // decision to the double-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Quitting needs two presses within 2000 ms. lastBackPressTime starts at 0, so the first
        // press always shows the toast. A second press 1500 ms later exits, while one 2500 ms
        // later only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Unregistering before finishAll stops further events reaching an activity that is
            // closing.
            EventBus.getDefault().unregister(this);
            ExitApplication.getInstance().finishAll(this);
        }
    }

    private void loadStatistics() {
        StatisticsHelper.loadStatistics(this);
    }

    /**
     * EventBus delivers these events on the main thread, so the handler posts, receiver
     * registration and activity starts below all run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            // A "login" event closes the app's activities through ExitApplication and then opens
            // LoginActivity.
            case "login":
                ExitApplication.getInstance().exit();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                break;
            case "startTrace":
                // reportFlag becomes true only after a successful start in onStartTraceCallback.
                // While tracing is on, repeated "startTrace" events are therefore ignored.
                boolean reportFlag = trackApplication.reportFlag;
                if (!reportFlag) {
                    startGatherLoop(gatherIntervalSeconds);
                    startTrace();
                    requestIgnoreBatteryOptimization();
                }
                break;
            case "stopTrace":
                // Gathering stops before the service, then the polling loop is cancelled. The
                // saved flags are cleared at once rather than waiting for the stop callbacks,
                // which also remove them.
                stopGather();
                stopTrace();
                stopGatherLoop();
                clearTraceFlags();
                break;
            case "isGoingTrace":
                wasTracing = true;
                break;
            case "statistice":
                break;
        }
    }

    /**
     * Removes the two keys written by the start callbacks, so the saved state no longer says
     * tracing or gathering is on.
     */
    private void clearTraceFlags() {
        SharedPreferences.Editor editor = trackApplication.prefs.edit();
        editor.remove("is_trace_started");
        editor.remove("is_gather_started");
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        // Clearing isLooping and removing the pending runnable end the location loop. The receiver
        // is unregistered only when tracking was set up. EventBus is unregistered only if exit()
        // has not already done so.
        isLooping = false;
        if (null != gatherRunnable) {
            handler.removeCallbacks(gatherRunnable);
        }
        if (null != trackApplication) {
            unregisterTraceReceiver();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mapManager is null until initMap runs from initViews, hence the null check in both
        // lifecycle forwards.
        if (mapManager != null) mapManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapManager != null) mapManager.onResume();
    }

    /**
     * Start tracking
     */
    private void startTrace() {
        // Results arrive through traceListener. A successful start triggers startGather from
        // onStartTraceCallback, so the event path never calls startGather directly.
        trackApplication.traceClient.startTrace(trackApplication.trace, traceListener);
    }

    /**
     * Stop tracking
     */
    private void stopTrace() {
        trackApplication.traceClient.stopTrace(trackApplication.trace, traceListener);
    }

    /**
     * Start gather
     */
    private void startGather() {
        trackApplication.traceClient.startGather(traceListener);
    }

    /**
     * Stop gather
     */
    private void stopGather() {
        trackApplication.traceClient.stopGather(traceListener);
    }

    /**
     * 初始化轨迹服务、地图及监听器
     */
    private void initTrack() {
        // Builds the per-user TrackApplication from the logged-in user id, so God.sLogin must
        // already hold a login result. The map and listeners are created before any start, so
        // traceListener and powerManager are ready when callbacks arrive.
        trackApplication = new TrackApplication(getApplicationContext(),God.sLogin.getUsrinfo().getUsrid());
        if (trackApplication != null) {
            initMap();
            initTrackListeners();
            // Resuming repeats the "startTrace" steps, but without the reportFlag check.
            if (wasTracing) {
                Logger.log(logTag, "非正常退出，继续采集");
                startGatherLoop(gatherIntervalSeconds);
                startTrace();
                requestIgnoreBatteryOptimization();
            }
        }
    }

    private MapManager mapManager = null;

    /**
     * 初始化地图
     */
    private void initMap() {
        // The MapView is created in code and passed, together with trackApplication, to the
        // MapManager singleton. registerTraceReceiver and requestIgnoreBatteryOptimization both
        // need the powerManager obtained here.
        mapManager = MapManager.getInstance();
        MapView mapView = new MapView(this);
        mapManager.init(mapView, this);
        mapManager.bindTrackApplication(trackApplication);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }


    /**
     * 轨迹采集定位轮询
     */
    public void startGatherLoop(int intervalSeconds) {
        // The first run is posted at once, and each run schedules the next. One query therefore
        // happens immediately and then one per interval.
        isLooping = true;
        gatherRunnable = new GatherRunnable(intervalSeconds);
        handler.post(gatherRunnable);
    }

    public void stopGatherLoop() {
        isLooping = false;

        if (null != handler && null != gatherRunnable) {
            handler.removeCallbacks(gatherRunnable);
        }
        // Besides cancelling the loop, this also stops the trace client's real-time location.
        trackApplication.traceClient.stopRealTimeLoc();
    }

    /**
     * Message handler
     */
    static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Gather runnable
     */
    class GatherRunnable implements Runnable {
        private int intervalSeconds = 0;

        public GatherRunnable(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }

        @Override
        public void run() {
            // When isLooping is false the runnable neither queries nor reposts, which ends the
            // chain. Query results go to entityListener and trackListener.
            if (MainActivity.this.isLooping) {
                trackApplication.queryLocation(entityListener, trackListener);
                // Multiplying by 1000 converts seconds to milliseconds, e.g. 10 becomes 10000. The
                // handler was created with the activity on the main thread, so every run happens
                // there.
                handler.postDelayed(this, intervalSeconds * 1000);
            }
        }
    }

    /**
     * 初始化请求监听器
     */
    private void initTrackListeners() {
        // 轨迹监听器
        trackListener = new OnTrackListener() {
            // Handles the latest-point query result. A non-zero status, a missing point or a point
            // outside China is dropped. Otherwise the converted coordinates and locTime go into
            // the static CurrentLocation, and the map marker moves.
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                if (response.getStatus() != 0) {
                    return;
                }
                LatestPoint latestPoint = response.getLatestPoint();
                if (null == latestPoint || CoordinateUtil.isOutOfChina(latestPoint.getLocation().getLatitude(), latestPoint.getLocation().getLongitude())) {
                    return;
                }

                LatLng currentLatLng = MapManager.toLatLng(latestPoint.getLocation());
                if (null == currentLatLng) {
                    return;
                }
                CurrentLocation.locTime = latestPoint.getLocTime();
                CurrentLocation.latitude = currentLatLng.latitude;
                CurrentLocation.longitude = currentLatLng.longitude;
                Logger.log(logTag, "currentLatLng.latitude=" + currentLatLng.latitude + "currentLatLng.longitude=" + currentLatLng.longitude + "point.getLocTime()=" + latestPoint.getLocTime());
                if (null != mapManager) {
                    mapManager.updateLocation(currentLatLng, true);
                }
            }
        };
        // Applies the same filtering to a single received location. The differences are that the
        // time is converted with CoordinateUtil.toLocalTime before it is stored, and nothing is
        // logged.
        entityListener = new OnEntityListener() {
            @Override
            public void onReceiveLocation(TraceLocation location) {
                if (location.getStatus() != 0) {
                    return;
                }
                if (CoordinateUtil.isOutOfChina(location.getLatitude(), location.getLongitude())) {
                    return;
                }
                LatLng currentLatLng = MapManager.toLatLng(location);
                if (null == currentLatLng) {
                    return;
                }
                CurrentLocation.locTime = CoordinateUtil.toLocalTime(location.getTime());
                CurrentLocation.latitude = currentLatLng.latitude;
                CurrentLocation.longitude = currentLatLng.longitude;

                if (null != mapManager) {
                    mapManager.updateLocation(currentLatLng, true);
                }
            }
        };
        traceListener = new OnTraceListener() {
            /**
             * 绑定服务回调接口
             */
            @Override
            public void onBindServiceCallback(int errorNo, String message) {
                Logger.log(logTag, String.format("onBindServiceCallback, errorNo:%d, message:%s ", errorNo, message));
            }

            /**
             * 开启服务回调接口
             */
            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                // Error 0, and every error number from 10003 upward, is handled as a started
                // service. reportFlag then blocks further "startTrace" events, gathering starts,
                // the state is saved and the screen/GPS receiver is registered.
                if (0 == errorNo || 10003 <= errorNo) {
                    trackApplication.reportFlag = true;
                    startGather();
                    // 记录开启服务状态
                    SharedPreferences.Editor editor = trackApplication.prefs.edit();
                    editor.putBoolean("is_trace_started", true);
                    editor.apply();
                    // 开启服务成功后，注册服务状态接收器
                    registerTraceReceiver();
                }
                Logger.log(logTag, String.format("onStartTraceCallback, errorNo:%d, message:%s ", errorNo, message));
            }

            /**
             * 停止服务回调接口
             */
            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                // Only 0 and 11004 clear the flags, the saved keys and the receiver. Any other
                // code leaves reportFlag true, so later "startTrace" events stay ignored.
                if (0 == errorNo || 11004 == errorNo) {
                    trackApplication.reportFlag = false;
                    trackApplication.traceFlag = false;
                    // 停止服务成功后，清除状态记录并注销服务状态接收器
                    SharedPreferences.Editor editor = trackApplication.prefs.edit();
                    editor.remove("is_trace_started");
                    editor.remove("is_gather_started");
                    editor.apply();
                    unregisterTraceReceiver();
                }
                Logger.log(logTag, String.format("onStopTraceCallback, errorNo:%d, message:%s ", errorNo, message));
            }

            /**
             * 开启采集回调接口
             */
            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                // On 0 or 12003 the gather state is recorded and "traceYes" is posted on EventBus.
                // The entity on the trace service is then updated with the staff name from
                // God.sLogin, under trackApplication's service id and user id.
                if (0 == errorNo || 12003 == errorNo) {
                    trackApplication.traceFlag = true;
                    // 记录开启采集状态
                    SharedPreferences.Editor editor = trackApplication.prefs.edit();
                    editor.putBoolean("is_gather_started", true);
                    EventBus.getDefault().post(new BaseEvent<>("traceYes"));
                    editor.apply();
                    String entityName = God.sLogin.getInfo().getStaff_name();
                    UpdateEntityRequest updateEntityRequest = MapUtils.buildUpdateRequest(MapUtils.buildParams("android", entityName), trackApplication.serviceId, trackApplication.userId);
                    trackApplication.traceClient.updateEntity(updateEntityRequest, new OnEntityListener() {
                        @Override
                        public void onAddEntityCallback(AddEntityResponse response) {
                            Logger.log("tagtag", response.toString());
                            super.onAddEntityCallback(response);
                        }

                    });
                }
                Logger.log(logTag, String.format("onStartGatherCallback, errorNo:%d, message:%s ", errorNo, message));
            }

            /**
             * 停止采集回调接口
             */
            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                // On 0 or 13003 the gather flag and its saved key are cleared and "traceExit" is
                // posted. Any other code is only logged.
                if (0 == errorNo || 13003 == errorNo) {
                    trackApplication.traceFlag = false;
                    // 停止采集成功后，记录采集状态
                    SharedPreferences.Editor editor = trackApplication.prefs.edit();
                    editor.remove("is_gather_started");
                    editor.apply();
                    EventBus.getDefault().post(new BaseEvent<>("traceExit"));
                }
                Logger.log(logTag, String.format("onStopGatherCallback, errorNo:%d, message:%s ", errorNo, message));
            }

            /**
             * 推送消息回调接口
             */
            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {
            }

            @Override
            public void onInitBOSCallback(int errorNo, String message) {
                // BOS initialisation results are only shown as a toast.
                Toast.makeText(MainActivity.this, String.format("onInitBOSCallback, errorNo:%d, message:%s ", errorNo, message), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 注册服务状态接收器
     */
    private void registerTraceReceiver() {
        // gatherFlag prevents the receiver from being registered twice. The wake lock and receiver
        // are built once and reused on later registrations. powerManager must already be set by
        // initMap.
        if (!trackApplication.gatherFlag) {
            if (null == wakeLock) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }
            if (null == trackReceiver) {
                trackReceiver = new TrackReceiver(wakeLock);
            }
            // The receiver listens for screen off, screen on, user unlock and the trace SDK's GPS
            // status broadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            registerReceiver(trackReceiver, filter);
            trackApplication.gatherFlag = true;
        }
    }

    /**
     * 取消注册服务状态接收器
     */
    private void unregisterTraceReceiver() {
        // Unregisters only when the flag records a registration, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        if (trackApplication.gatherFlag) {
            if (null != trackReceiver) {
                unregisterReceiver(trackReceiver);
            }
            trackApplication.gatherFlag = false;
        }
    }

    /**
     * 请求忽略电池性能优化选项
     */
    private void requestIgnoreBatteryOptimization() {
        // isIgnoringBatteryOptimizations and this settings action exist only from API 23 (M), so
        // older devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String packageName = this.getPackageName();
            // The system dialog opens only when the app is not yet exempt. If starting it fails,
            // the stack trace is printed and tracking carries on.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
