// Stand-in for the Baidu trace SDK's LBSTraceClient (com.baidu.trace). No real library code:
// tracking is an online service, so this keeps the track in memory for the process. While
// gathering it records, every gather interval, the position of the system property
// "stub.location" ("<lat>,<lng>", default "39.9087,116.3975") for the traced entity, keeps the
// columns that entities are updated with, and answers the queries from those records on the main
// thread (status 0).
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.api.analysis.OnAnalysisListener;
import com.baidu.trace.api.analysis.StayPoint;
import com.baidu.trace.api.analysis.StayPointRequest;
import com.baidu.trace.api.analysis.StayPointResponse;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.entity.UpdateEntityRequest;
import com.baidu.trace.api.entity.UpdateEntityResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LBSTraceClient {

    /** Gathered points per entity name, oldest first. */
    private static final Map<String, List<TrackPoint>> TRACKS = new HashMap<>();
    /** The columns each entity was last updated with. */
    private static final Map<String, Map<String, String>> ENTITY_COLUMNS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Trace trace;
    private boolean gathering;
    private int gatherInterval = 5;
    private OnCustomAttributeListener attributeListener;

    private final Runnable gatherTask = new Runnable() {
        @Override
        public void run() {
            if (gathering && trace != null) {
                record(trace.getEntityName());
                handler.postDelayed(this, gatherInterval * 1000L);
            }
        }
    };

    /**
     * The context is ignored here, whereas the SDK's client needs it to bind its Android tracing
     * service.
     */
    public LBSTraceClient(Context context) {
    }

    /** @param gatherInterval seconds between gathered points; packInterval is not used here */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = Math.max(gatherInterval, 1);
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        attributeListener = listener;
    }

    private static LatLng currentPosition() {
        String[] parts = System.getProperty("stub.location", "39.9087,116.3975").split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void record(String entityName) {
        long time = now();
        // The attribute map the listener returns is dropped, so no custom attributes are kept with
        // the point, unlike the SDK, which uploads them with each gathered point.
        if (attributeListener != null) {
            attributeListener.onTrackAttributeCallback(time);
        }
        synchronized (TRACKS) {
            List<TrackPoint> points = TRACKS.get(entityName);
            if (points == null) {
                points = new ArrayList<>();
                TRACKS.put(entityName, points);
            }
            points.add(new TrackPoint(currentPosition(), time));
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Start always reports success without checking the service id or entity name, where the SDK
     * reports a non-zero error number when binding or starting fails.
     */
    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBindServiceCallback(0, "成功");
                listener.onStartTraceCallback(0, "成功");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        gathering = false;
        handler.removeCallbacks(gatherTask);
        this.trace = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, "成功");
            }
        });
    }

    /** Fails with error 1 unless a trace was started. */
    public void startGather(final OnTraceListener listener) {
        final boolean ok = trace != null;
        if (ok && !gathering) {
            gathering = true;
            handler.post(gatherTask);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(ok ? 0 : 1, ok ? "成功" : "服务未开启");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        if (gathering && trace != null) {
            record(trace.getEntityName());
        }
        gathering = false;
        handler.removeCallbacks(gatherTask);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "成功");
            }
        });
    }

    /** Nothing runs in the background for real-time locating here. */
    public void stopRealTimeLoc() {
    }

    public void queryRealTimeLoc(final LocRequest request, final OnEntityListener listener) {
        final LatLng position = currentPosition();
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(new TraceLocation(request.getTag(), position.latitude, position.longitude, time));
            }
        });
    }

    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        // The answer is the current stub position at the current time, not the entity's last
        // gathered point as the service returns, and the request's entity name is never read.
        final LatestPoint point = new LatestPoint(currentPosition(), now());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(new LatestPointResponse(request.getTag(), 0, "成功", point));
            }
        });
    }

    public void updateEntity(final UpdateEntityRequest request, final OnEntityListener listener) {
        // The columns are only remembered here and nothing in this class reads them back, while
        // the service stores them on the entity.
        synchronized (ENTITY_COLUMNS) {
            ENTITY_COLUMNS.put(request.getEntityName(), request.getColumns());
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateEntityCallback(new UpdateEntityResponse(request.getTag(), 0, "成功"));
            }
        });
    }

    private static List<TrackPoint> pointsBetween(String entityName, long startTime, long endTime) {
        List<TrackPoint> result = new ArrayList<>();
        synchronized (TRACKS) {
            List<TrackPoint> points = TRACKS.get(entityName);
            if (points != null) {
                for (TrackPoint point : points) {
                    if (point.getLocTime() >= startTime && point.getLocTime() <= endTime) {
                        result.add(point);
                    }
                }
            }
        }
        return result;
    }

    private static double distance(LatLng a, LatLng b) {
        return DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(a.latitude, a.longitude),
                new com.baidu.mapapi.model.LatLng(b.latitude, b.longitude));
    }

    /** Answers one page of the entity's points in the time range, with the whole range's distance. */
    public void queryHistoryTrack(final HistoryTrackRequest request, final OnTrackListener listener) {
        List<TrackPoint> points = pointsBetween(request.getEntityName(), request.getStartTime(), request.getEndTime());
        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            meters += distance(points.get(i - 1).getLocation(), points.get(i).getLocation());
        }
        final TrackPoint start = points.isEmpty() ? null : points.get(0);
        final TrackPoint end = points.isEmpty() ? null : points.get(points.size() - 1);
        if (request.getSortType() == SortType.desc) {
            Collections.reverse(points);
        }
        int from = Math.min(points.size(), Math.max(0, (request.getPageIndex() - 1) * request.getPageSize()));
        int to = Math.min(points.size(), from + request.getPageSize());
        final HistoryTrackResponse response = new HistoryTrackResponse(request.getTag(), 0, "成功",
                points.size(), meters, new ArrayList<>(points.subList(from, to)), start, end);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    /**
     * A stay is a run of points within the stay radius of its first point that lasts at least the
     * stay time.
     */
    public void queryStayPoint(final StayPointRequest request, final OnAnalysisListener listener) {
        // The request's process option is never read, and status is always 0, unlike the service,
        // which runs its own analysis and can answer with an error status.
        List<TrackPoint> points = pointsBetween(request.getEntityName(), request.getStartTime(), request.getEndTime());
        List<StayPoint> stays = new ArrayList<>();
        int i = 0;
        while (i < points.size()) {
            int j = i + 1;
            while (j < points.size()
                    && distance(points.get(i).getLocation(), points.get(j).getLocation()) <= request.getStayRadius()) {
                j++;
            }
            long begin = points.get(i).getLocTime();
            long last = points.get(j - 1).getLocTime();
            if (last - begin >= request.getStayTime()) {
                StayPoint stay = new StayPoint();
                stay.setLocation(points.get(i).getLocation());
                stay.setLocTime(begin);
                stay.setStartTime(begin);
                stay.setEndTime(last);
                stay.setDuration((int) (last - begin));
                stays.add(stay);
            }
            i = j;
        }
        final StayPointResponse response = new StayPointResponse(request.getTag(), 0, "成功", stays);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStayPointCallback(response);
            }
        });
    }
}
