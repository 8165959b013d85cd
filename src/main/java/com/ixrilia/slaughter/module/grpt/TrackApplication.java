/*
 * Sets up the trace SDK client for one user and answers location queries. The constructor runs
 * init, which stores the user and context and runs AppInitializer. Unless the current process is
 * named "com.baidu.track:remote", init also builds the client, the Trace, the "track_conf"
 * preferences and a real-time location request. It then registers an attribute listener, sets the
 * gather and pack intervals and checks the saved trace state. In that one process the client,
 * preferences and requests stay null, so queryLocation needs init to have taken the main branch.
 * queryLocation picks between a real-time query and a latest-point query using network state and
 * two saved flags. Request tags come from a shared atomic counter.
 */
package com.ixrilia.slaughter.module.grpt;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.track.AppInitializer;
import com.ixrilia.slaughter.util2.map.CoordinateUtil;
import com.ixrilia.slaughter.util2.track.NetworkUtil;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.ProcessOption;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
* Track Application类
*
*/
public class TrackApplication implements Serializable {

    /**
     * 屏幕宽度
     */
    public static int screenWidth = 0;

    /**
     * 屏幕高度
     */
    public static int screenHeight = 0;

    /**
     * 用于请求标识的自增字段
     */
    private AtomicInteger requestCounter = new AtomicInteger();

    /**
     * 实时定位请求实体
     */
    private LocRequest locRequest = null;

    /**
     * 通知
     */
    private Notification notification = null;

    /**
     * 获取context
     */
    public Context context = null;

    /**
     * 配置文件
     */
    public SharedPreferences prefs = null;

    /**
     * The same preferences as prefs, under the name the trace screen reads.
     */
    public SharedPreferences sharedPreferences = null;

    /**
     * 轨迹客户端
     */
    public LBSTraceClient traceClient = null;

    /**
     * Trace实体
     */
    public Trace trace = null;

    /**
     * 鹰眼服务ID
     */
    public long serviceId = 0L;

    /**
     * 被监控对象标识
     */
    public String userId = "";

    public boolean traceFlag = false;

    public boolean gatherFlag = false;

    public boolean reportFlag = false;

    /**
     * 构造时完成初始化
     */
    public TrackApplication(Context context, String userId) {
        // Field initializers run first, so serviceId is still 0 when init builds the Trace and
        // LocRequest.
        init(context, userId);
    }

    /**
     * Application初始化
     *
     */
    public void init(Context context, String userId) {
        String processName;
        this.userId = userId;
        this.context = context;
        AppInitializer.init();
        processName = CoordinateUtil.getProcessName(this.context);

        // Only the listed process skips SDK setup. Every other process name, including null, goes
        // through it.
        if (!"com.baidu.track:remote".equals(processName)) {
            traceClient = new LBSTraceClient(this.context);
            // The monitored user id is also used as the entity name.
            String entityName = userId;

            /**
             * trace实例化
             */
            this.trace = new Trace(serviceId, entityName);
            this.prefs = context.getSharedPreferences("track_conf",
                    Context.MODE_PRIVATE);
            this.sharedPreferences = this.prefs;

            locRequest = new LocRequest(serviceId);

            // Both callbacks return empty maps, so no custom attributes are attached. The timed
            // callback also prints locTime.
            traceClient.setOnCustomAttributeListener(new OnCustomAttributeListener() {

                @Override
                public Map<String, String> onTrackAttributeCallback() {
                    return new HashMap<String, String>();
                }

                @Override
                public Map<String, String> onTrackAttributeCallback(long locTime) {
                    System.out.println("onTrackAttributeCallback, locTime : "
                            + locTime);
                    return new HashMap<String, String>();
                }
            });
            // 采集周期（单位 : 秒）
            int gatherInterval = 5;
            // 打包周期（单位 : 秒）
            int packInterval = 10;
            traceClient.setInterval(gatherInterval, packInterval);
            // Must come after prefs is assigned above, because checkLastState reads it.
            checkLastState();
            // Writes the static width and height, which every instance shares.
            readScreenSize();


        }
    }

    public void queryLocation(OnEntityListener entityListener, OnTrackListener trackListener) {
        // A real-time query is used unless the network is up and both keys are present and true.
        // For example, with the network up, is_trace_started true and is_gather_started missing,
        // it still takes the real-time branch.
        if (!NetworkUtil.isNetworkAvailable(context) || !prefs.contains("is_trace_started") || !prefs.contains("is_gather_started") ||
                !(prefs.getBoolean("is_trace_started", false) && prefs
                        .getBoolean("is_gather_started", false))) {
            traceClient.queryRealTimeLoc(locRequest, entityListener);
        } else {
            // Each latest-point request gets a new tag and asks for denoising with a radius
            // threshold of 100.
            final LatestPointRequest request = new LatestPointRequest(
                    nextRequestTag(), serviceId, userId);
            ProcessOption processOption = new ProcessOption();
            processOption.setNeedDenoise(true);
            processOption.setRadiusThreshold(100);
            request.setProcessOption(processOption);

            traceClient.queryLatestPoint(request, trackListener);
            Logger.log("tagtag", "获取用户ID=" + userId);
        }
    }

    /**
     * 读取屏幕尺寸
     *
     */
    private void readScreenSize() {

        DisplayMetrics displayMetrics = this.context
                .getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * 判断是否为正常退出
     */
    private void checkLastState() {
        // Either key being present, whatever its value, posts an isGoingTrace BaseEvent. Because
        // this runs during construction, only subscribers already registered receive it.
        if (prefs.contains("is_trace_started") || prefs.contains("is_gather_started")) {
            BaseEvent<?> isGoingTrace = new BaseEvent<>("isGoingTrace");
            EventBus.getDefault().post(isGoingTrace);
            Logger.log("tagtag", "非正常终止");
        } else {
            Logger.log("tagtag", "正常终止");
        }
    }

    /**
     * Gives any request a new tag and the current serviceId.
     */
    public void attachRequestTag(BaseRequest baseRequest) {
        baseRequest.setTag(nextRequestTag());
        baseRequest.setServiceId(serviceId);
    }

    /**
     * incrementAndGet is atomic, so concurrent callers get distinct tags starting at 1. The value
     * wraps to negative after Integer.MAX_VALUE.
     */
    public int nextRequestTag() {
        return requestCounter.incrementAndGet();
    }
}
