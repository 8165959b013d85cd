/*
 * Shows one person's recorded track for a chosen day on a Baidu map and lets the user open a list
 * of its stops. A person arrives either through a "gjselect" EventBus event or, when a userId
 * extra is present, as the logged-in user after a one-second delay. Choosing a day in the month
 * view reruns the queries for that day. Each query first calls resetState, then sends a paged
 * history-track request and a stay-point request to the trace service. Both callbacks feed
 * buildStayPoints, which merges the start point, stay points and end point into allPoints for the
 * detail screen.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts.SingleCallback;
import com.ixrilia.slaughter.module.grpt.TrackApplication;
import com.ixrilia.slaughter.module.grpt.entity.TwoExtraEvent;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.calendar.SnMonthView;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.NumberUtil;
import com.ixrilia.slaughter.util2.map.CoordinateUtil;
import com.ixrilia.slaughter.util2.map.MapManager;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.analysis.DrivingBehaviorResponse;
import com.baidu.trace.api.analysis.OnAnalysisListener;
import com.baidu.trace.api.analysis.StayPoint;
import com.baidu.trace.api.analysis.StayPointRequest;
import com.baidu.trace.api.analysis.StayPointResponse;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.Point;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轨迹查看
 */
public class GjckActivity extends BaseActivity {

    /**
     * Shared with MainActivity. It supplies the trace client and the request tags used by both
     * queries, and it is handed to the map helper.
     */
    private TrackApplication trackApplication = MainActivity.trackApplication;
    private RelativeLayout selectLayout;
    private SnMonthView monthView;
    /**
     * Added to startTime to give endTime, so every query window runs from startTime to startTime +
     * 75600 (21 * 3600).
     */
    private final long dayStartOffset = 21 * 3600;//结束时间为当天21点
    private MapManager trackMapHelper = null;
    /**
     * Reused for every page and every person. initViews sets its fixed options once, and
     * queryHistoryTrack overwrites the entity, window and page before each send.
     */
    private HistoryTrackRequest historyRequest = new HistoryTrackRequest();
    private long endTime = 0;//结束时间
    private long startTime = 0;
    /**
     * 1-based page of the history query. onHistoryTrackCallback advances it while more points
     * remain; resetState and date selection reset it to 1.
     */
    private int pageIndex = 1;//默认1
    /**
     * Collects valid map points across all pages of one query. It is drawn only after the last
     * page and emptied by resetState.
     */
    private List<LatLng> trackLatLngs = new ArrayList<>();
    private OnTrackListener trackListener = null;
    private SortType sortType = SortType.asc;//默认升序
    private StayPointRequest stayPointRequest = new StayPointRequest();
    /**
     * Holds the latest stay-point response list, and is null until the first successful response.
     */
    private List<StayPoint> stayPoints;
    private OnAnalysisListener analysisListener = null;
    /**
     * Start and end of the track from the last history response. onBarFirstClick requires both to
     * be non-null before it opens the detail screen.
     */
    private Point startPoint, endPoint;
    /**
     * Ordered as start point, stay points, end point. buildStayPoints rebuilds it, and it is
     * serialized for GjmxActivity.
     */
    private List<Point> allPoints = new ArrayList<>();
    private boolean markersVisible = true;
    /**
     * Stay-point markers added to the map. drawStayPoints appends to it and applies markersVisible
     * to every entry.
     */
    private List<Marker> markers = new ArrayList<>();
    //传递过来的
    private String userId = "";//获取当前登陆人的轨迹
    private String staffName = "";
    /**
     * Entity name sent to the trace service, set from the selection event or from the logged-in
     * user's id.
     */
    private String entityId = "";
    /**
     * Posts the delayed self-track load. onDestroy drops pending posts so the load cannot run
     * after the activity is gone.
     */
    private final Handler delayHandler = new Handler();

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        // A non-empty userId switches initListeners into self-track mode.
        userId = bundle.getString("userId", "");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy. Without it, onEvent never receives the person
        // selection.
        EventBus.getDefault().register(this);
        monthView = (SnMonthView) findViewById(R.id.sn_month_view);
        selectLayout = (RelativeLayout) findViewById(R.id.layout_select);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gyck;
    }

    @Override
    protected void initViews() {
        setTitleBar("轨迹查看", 0);
        // rangeStart holds the selected day string. It is used both for display and to derive
        // startTime.
        rangeStart = DateUtil.getToday();//当前日期
        monthView.setFlag(1);

        // The initial window covers today until a date is chosen in the month view.
        startTime = DateUtil.toTimestamp(DateUtil.getToday());
        endTime = startTime + dayStartOffset;
        commonBar.setRightText("明细");
        // trackMapHelper must be set before resetState runs, because resetState clears the map
        // through it.
        trackMapHelper = MapManager.getInstance();
        trackMapHelper.init((MapView) findViewById(R.id.track_query_mapView), this);
        trackMapHelper.setTrackApplication(trackApplication);
        // The listeners are created here so they exist before any query passes them to the trace
        // client.
        createTrackListeners();

        // This returns a fixed walking option with map matching and vacuation.
        historyRequest.setProcessOption(buildProcessOption());

        // bd09ll output lets the returned points go onto the Baidu map directly.
        // setProcessed(true) applies the process option above, and ascending sort hands
        // drawHistoryTrack the points in time order.
        historyRequest.setSupplementMode(SupplementMode.walking);
        historyRequest.setProcessed(true);
        historyRequest.setSortType(sortType);
        historyRequest.setCoordTypeOutput(CoordType.bd09ll);

    }

    /**
     * Denoising is off here. The stay-point query is the opposite: it denoises and does not
     * vacuate.
     */
    private ProcessOption buildProcessOption() {

        ProcessOption processOption = new ProcessOption();

        processOption.setTransportMode(TransportMode.walking);
        processOption.setNeedDenoise(false);
        processOption.setNeedMapMatch(true);
        processOption.setNeedVacuate(true);

        return processOption;
    }

    @Override
    protected void onBarFirstClick() {//轨迹明细
        // Requires a selected person; staffName stays empty until onEvent or loadCurrentUserTrack
        // sets it.
        if (staffName.trim().equals("")) {
            Logger.toast(this, "请先选择人员");
            return;
        }
        if (startPoint == null || endPoint == null) {//两个点都没有定位点，则不应该也没有轨迹的
            Logger.toast(this, "暂未查询到轨迹数据");
            return;
        }
        //启动明细页面
        String data = "{\"info\":" + new Gson().toJson(allPoints) + "}";
        // allPoints is wrapped as {"info": [...]} so GjmxActivity can parse it into GjmxBean and
        // read its getInfo list.
        Intent intent = new Intent(this, GjmxActivity.class);
        intent.putExtra("gjmx", data);
        startActivity(intent);
    }

    private void createTrackListeners() {

        trackListener = new OnTrackListener() {

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                // total counts points across all pages, so it drives the paging check below even
                // on the first page.
                int total = response.getTotal();
                //状态非0，查询失败
                if (response.getStatus() != 0) {
                    // A message containing "不存在" is shown as a no-track toast with the person's
                    // name. Any other failure shows the raw message and logs the response.
                    if (response.getMessage().contains("不存在")) {
                        Logger.toast(GjckActivity.this, "未查询到" + staffName + "轨迹");
                    } else {
                        Logger.toast(GjckActivity.this, response.getMessage());
                        Logger.log(logTag, "错误=" + response.toString());
                    }
                } else {//状态是0，返回成功
                    if (total == 0) {
                        Logger.toast(GjckActivity.this, "未查询到" + staffName + "轨迹");
                    } else {//返回的轨迹
                        Logger.log(logTag, "轨迹获取成功=" + rangeStart);
                        List<TrackPoint> points = response.getTrackPoints();
                        if (points != null) {
                            for (TrackPoint trackPoint : points) {
                                // Points rejected by CoordinateUtil.isInvalidLocation are dropped,
                                // so trackLatLngs can hold fewer entries than points.size().
                                if (!CoordinateUtil.isInvalidLocation(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude())) {
                                    trackLatLngs.add(MapManager.toMapLatLng(trackPoint.getLocation()));
                                }
                            }
                            Logger.log(logTag, "当前历史轨迹点个数为=" + points.size());
                            double distance = response.getDistance();//单位-米
                            Logger.log(logTag, "当前distance=" + distance + "  " + rangeStart);
                            // Each page overwrites start and end and rebuilds allPoints, possibly
                            // before the stay-point response has arrived.
                            startPoint = response.getStartPoint();
                            endPoint = response.getEndPoint();
                            buildStayPoints();
                            // Above 1000 meters the label switches to kilometers. 2500 m is shown
                            // as NumberUtil.format(2.5) followed by 公里; 800 m is shown as
                            // NumberUtil.format(800) followed by 米.
                            if (distance > 1000) {
                                String ndis = NumberUtil.format(distance / 1000.00);
                                monthView.setTimeText(rangeStart + "(" + ndis + "公里)");
                            } else {
                                String ndis = NumberUtil.format(distance);
                                monthView.setTimeText(rangeStart + "(" + ndis + "米)");
                            }
                        }
                    }
                }
                //请求下一页
                if (total > pageIndex * 2000) {
                    pageIndex += 1;
                    historyRequest.setPageIndex(pageIndex);
                    queryHistoryTrack();
                } else {
                    //绘制
                    trackMapHelper.drawHistoryTrack(trackLatLngs, sortType);
                }
            }

            @Override
            public void onDistanceCallback(DistanceResponse response) {//里程
                Logger.log(logTag, "里程数=" + response.toString());
                super.onDistanceCallback(response);
            }

            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                super.onLatestPointCallback(response);
            }
        };

        analysisListener = new OnAnalysisListener() {

            @Override//停留点打点
            public void onStayPointCallback(StayPointResponse response) {

                // A failure only logs, and stayPoints keeps its previous value.
                if (response.getStatus() != 0) {
                    Logger.log(logTag, "onStayPointCallback=" + response.getMessage() + "  " + rangeStart);
                } else {
                    Logger.log(logTag, "onStayPointCallback=" + response.toString() + "  " + rangeStart);
                    stayPoints = response.getStayPoints();
                    Logger.log(logTag, "停留点个数=" + stayPoints.size());
                    // Both callbacks call buildStayPoints because the two responses can arrive in
                    // either order; whichever comes last produces the complete list.
                    buildStayPoints();
                    //添加停留点
                    drawStayPoints(markers, stayPoints, markersVisible);
                }

            }

            @Override
            public void onDrivingBehaviorCallback(DrivingBehaviorResponse response) {

                if (response.getStatus() == 0) {
                    Logger.log(logTag, "onDrivingBehaviorCallback=" + response.toString());
                    if (response.getSpeedingNum() == 0 && response.getHarshAccelerationNum() == 0
                            && response.getHarshBreakingNum() == 0 && response.getHarshSteeringNum() == 0) {
                    }
                }

            }
        };

    }

    //构造所有点，包含起点，停留点，终点
    private void buildStayPoints() {
        // Cleared first so repeated calls from either callback never duplicate entries.
        allPoints.clear();
        if (startPoint != null) {

            if (!CoordinateUtil.isInvalidLocation(startPoint.getLocation().getLatitude(), startPoint.getLocation().getLongitude())) {
                // Start and end are wrapped as StayPoints with equal start and end times and
                // duration 0, so they sit in the same list as real stops.
                StayPoint stayPoint = new StayPoint();
                stayPoint.setEndTime(startPoint.getLocTime());
                stayPoint.setStartTime(startPoint.getLocTime());
                stayPoint.setDuration(0);
                stayPoint.setLocation(startPoint.getLocation());
                allPoints.add(stayPoint);

            }
        }
        // Service stay points go between the start and end entries, keeping the list in start,
        // stops, end order.
        if (stayPoints != null && stayPoints.size() > 0) {
            allPoints.addAll(stayPoints);
        }
        if (endPoint != null) {
            if (!CoordinateUtil.isInvalidLocation(endPoint.getLocation().getLatitude(), endPoint.getLocation().getLongitude())) {
                StayPoint stayPoint = new StayPoint();
                stayPoint.setEndTime(endPoint.getLocTime());
                stayPoint.setStartTime(endPoint.getLocTime());
                stayPoint.setLocation(endPoint.getLocation());
                stayPoint.setDuration(0);
                allPoints.add(stayPoint);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Only "gjselect" events are handled. The payload must be a TwoExtraEvent, or the cast
        // throws ClassCastException.
        if (event.getType().equals("gjselect")) {//选择人员
            // Clears the previous person's map and points before both queries start for the new
            // entity.
            resetState();
            TwoExtraEvent gjEvent = (TwoExtraEvent) event.getPayload();
            entityId = gjEvent.getExtraO();
            staffName = gjEvent.getExtraTwo();
            setTitleBar(staffName + "人员轨迹", 0);
            queryHistoryTrack();
            queryStayPoints();
            Logger.log("tagtag", "searchEntityName=" + staffName + " searchEntityId= " + entityId);
        }
    }

    //获取当前登录人的轨迹
    private void loadCurrentUserTrack() {
        resetState();
        // Uses the logged-in user's id as the entity name, which matches the self-track mode
        // chosen by a non-empty userId.
        entityId = God.sLogin.getUsrinfo().getUsrid();
        staffName = God.sLogin.getUsrinfo().getStaff_name();
        setTitleBar(staffName + "人员轨迹", 0);
        queryHistoryTrack();
        queryStayPoints();
    }

    @Override
    protected void initListeners() {
        monthView.setMonthViewListener(new SingleCallback() {
            @Override
            public void onResult(String s) {//轨迹查看时，选择日期
                // A date chosen without a selected person is rejected. Otherwise the window is
                // rebuilt from the day string and both queries rerun.
                if (staffName.equals("")) {
                    Logger.toast(GjckActivity.this, "请先选择人员");
                    return;
                }
                pageIndex = 1;
                rangeStart = s;
                // endTime is recomputed from the new startTime, keeping the 75600 offset.
                startTime = DateUtil.toTimestamp(rangeStart);
                endTime = startTime + dayStartOffset;
                setTitleBar(staffName + "人员轨迹", 0);
                monthView.setTimeText(rangeStart);//设置时间的月历
                resetState();
                queryHistoryTrack();
                queryStayPoints();
            }
        });
        //如果是自己看自己的轨迹
        if (!userId.equals("")) {//显示自己登陆人的轨迹
            // Self-track mode hides the person picker and loads the logged-in user after 1000 ms.
            selectLayout.setVisibility(View.GONE);
            //延迟1秒进行查询
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCurrentUserTrack();
                }
            }, 1000);
        }

    }

    private void resetState() {
        pageIndex = 1;
        // Clears map overlays through trackMapHelper, then empties the collected points so the
        // next query starts from page 1 with nothing carried over.
        trackMapHelper.clear();
        if (trackLatLngs != null) {
            trackLatLngs.clear();
        }
        if (stayPoints != null) {
            stayPoints.clear();
        }
        if (startPoint != null) {
            // Nulling start and end makes onBarFirstClick refuse to open details until a new
            // history response arrives.
            startPoint = null;
        }
        if (endPoint != null) {
            endPoint = null;
        }
    }

    private void queryHistoryTrack() {

        // Each send gets a request tag and sets the entity, window and page again, because the
        // same request object serves every page and person.
        trackApplication.attachRequestTag(historyRequest);
        historyRequest.setEntityName(entityId);
        historyRequest.setStartTime(startTime);
        historyRequest.setEndTime(endTime);
        historyRequest.setPageIndex(pageIndex);
        // This page size must match the 2000 used in the paging check in onHistoryTrackCallback.
        historyRequest.setPageSize(2000);

        trackApplication.traceClient.queryHistoryTrack(historyRequest, trackListener);

    }

    private void queryStayPoints() {

        trackApplication.attachRequestTag(stayPointRequest);
        Logger.log(logTag, "queryStayPoint=>searchEntityId=" + entityId);
        stayPointRequest.setEntityName(entityId);
        stayPointRequest.setStartTime(startTime);
        stayPointRequest.setEndTime(endTime);
        stayPointRequest.setTag(6);
        // Stay time 1200 and radius 20 set how long, and within what radius, the service counts a
        // stop.
        stayPointRequest.setStayTime(1200);
        stayPointRequest.setStayRadius(20);

        // Unlike the history query, this option denoises and does not vacuate.
        ProcessOption processOption = new ProcessOption();
        processOption.setTransportMode(TransportMode.walking);
        processOption.setNeedDenoise(true);
        processOption.setNeedMapMatch(true);
        processOption.setNeedVacuate(false);
        stayPointRequest.setProcessOption(processOption);
        trackApplication.traceClient.queryStayPoint(stayPointRequest, analysisListener);

    }

    private void drawStayPoints(List<Marker> markers, List<? extends Point> stayPoints, boolean visible) {
        if (markers == null || stayPoints == null) {
            return;
        }
        for (Point point : stayPoints) {
            // Entries that are not StayPoints are ignored.
            if (point instanceof StayPoint) {
                Logger.log(logTag, "点=" + MapManager.toMapLatLng(point.getLocation()).toString());
                // Stops with duration 0 get no marker.
                if (((StayPoint) point).getDuration() == 0) {
                    continue;
                }
                Logger.log(logTag, "画");
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromAsset("map_t.png");
                LatLng latLng = new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude());
                MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor).zIndex(9).period(6);
                Marker marker = (Marker) trackMapHelper.map.addOverlay(options);
                // Start time, end time and duration are stored on the marker through its
                // extra-info bundle.
                Bundle bundle = new Bundle();
                bundle.putLong("startTime", ((StayPoint) point).getStartTime());
                bundle.putLong("endTime", ((StayPoint) point).getEndTime());
                bundle.putInt("duration", ((StayPoint) point).getDuration());
                marker.setExtraInfo(bundle);
                markers.add(marker);
                Logger.log(logTag, "画wan");
            }
        }
        // Applies markersVisible to every marker in the list, including markers from earlier
        // calls.
        setMarkersVisible(markers, visible);
    }

    private void setMarkersVisible(List<Marker> markers, boolean visible) {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        for (Marker marker : markers) {
            marker.setVisible(visible);
        }
    }

    public void select(View view) {
        navigateTo(GjRyActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed load; the unregister pairs with the register in initData.
        delayHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
