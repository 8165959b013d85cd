/*
 * Shows a team's sign-in records for one day on a Baidu map, lets the user step through days,
 * filter by staff member, and run a ranged search. Start-up first fetches the team's staff under
 * the key querySignIn_Team and turns them into comma-joined id and name lists. It then loads that
 * day's records under querySignIn_lead; each response comes back to onFirstPair by its key, which
 * rebuilds the staff tab strip and redraws numbered markers. listBeans, staffIds, staffNames and
 * selectedStaffId are shared by the tab builder, the marker drawer and the info popup, so tabs
 * must be built before markers. A REFRUSH event can replace the same state, and the title-bar
 * search opens a dialog whose result is shown on another screen.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.QdSelectMerger;
import com.ixrilia.slaughter.module.grpt.entity.QuerySignInTeam;
import com.ixrilia.slaughter.module.grpt.entity.QueryUsrSignIn;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TwoArgCallback so the injected presenter can hand back each raw JSON response
 * together with the key its request was sent with.
 */
public class SIgnSearchActivity extends BaseActivity implements TwoArgCallback {

    private MapView bmapViewRef;
    /**
     * Filled by the inject call in initData; each request goes through onResponse with a key
     * string that onFirstPair switches on.
     */
    Callback2 presenter;

    /**
     * Static, so it is shared by every instance of this screen; initData empties it each time the
     * screen opens.
     */
    public static Map<String, Object> params = new HashMap<>();

    /*定位 */
    LocationClient locationClient = null;
    /**
     * Registered with locationClient in initViews, so it receives a callback for each location
     * fix.
     */
    public SignLocationListener locationListener = new SignLocationListener();
    MapView mapView;
    BaiduMap baiduMap;
    private int tabPos = 1;
    private int tabIndex = 1;

    /**
     * 定位结果不需要每次都相应更新，
     * 因此在接收到首次定位信息时更新一次定位
     */
    boolean firstLocate = true;
    /*当前定位成功，这时currentLat和currentLng不为0*/
    private double currentLat;
    private double currentLng;
    /**
     * Positions of the markers added by reloadMarkers, appended in drawing order; the marker click
     * handler reads from it by the index stored in each marker.
     */
    private List<LatLng> markerPoints = new ArrayList<>();

    /**
     * Day shown in the date bar and sent by loadSignData; static, so it is shared across
     * instances, and shiftDate expects it in yyyy-MM-dd form.
     */
    public static String selectedDate;
    /**
     * Person filter from the search dialog; empty by default, and an empty name passes the check
     * in the queryUsrSignIn branch because every string contains the empty string.
     */
    private String searchName = "";

    private TextView dateText;
    private TextView peopleNumText;
    private ImageView upImage;
    private ImageView downImage;
    private LinearLayout peopleNumLayout;
    private LinearLayout peopleNameLayout;
    private HorizontalScrollView peopleNameScroll;
    private GeoCoder geoCoder;

    /**
     * Records of the shown day, replaced by each querySignIn_lead reply or REFRUSH event; markers
     * and popups index into this list.
     */
    private List<QdSelectMerger.ListBean> listBeans;
    /**
     * Comma-joined staff ids, kept index-aligned with staffNames; buildStaffTabs appends 0 for the
     * all-staff tab, so later loads send that id as well.
     */
    private String staffIds;
    private String staffNames;
    /**
     * Id of the tab in use; the value 0 means every record is drawn.
     */
    private String selectedStaffId;

    @Override
    public void initData(Bundle savedInstanceState) {

        /*带有模块的inject*/
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this)).build().inject(this);
        // Paired with the unregister in onDestroy; onEvent only receives events while registered.
        EventBus.getDefault().register(this);
        params.clear();

        setTitleBar("签到查询", 0);
        commonBar.setRightImg(R.drawable.search);
        dateText = findViewById(R.id.tv_date_search);
        peopleNumText = findViewById(R.id.tv_people_num);

        bmapViewRef = findViewById(R.id.bmapView);
        upImage = findViewById(R.id.img_up_time);
        downImage = findViewById(R.id.img_down_time);
        peopleNumLayout = findViewById(R.id.ll_people_num);

        peopleNameLayout = findViewById(R.id.ll_peopeo_name);
        peopleNameScroll = findViewById(R.id.hs_people_name);

        mapView = findViewById(R.id.bmapView);
        // Drops the map view's child at index 1 before the map is used.
        mapView.removeViewAt(1);
        // Starts on today's date, but records load only after the staff list arrives, since
        // loadSignData needs staffIds.
        selectedDate = DateUtil.getToday();
        updateDateText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_search;
    }

    @Override
    protected void initViews() {


        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom 6 is the wide starting view; the first location fix later animates to zoom 15.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6));

        geoCoder = GeoCoder.newInstance();

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll gives latitude and longitude in Baidu's own coordinate system, so fixes can be
        // set on the map without conversion.
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms; each fix updates the my-location dot, while only the first
        // one moves the camera.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onBarSecondClick() {
        // Opens a three-field condition dialog filled with the last chosen range; the person field
        // starts empty each time.
        DialogHelper.showCondition(this,
                new SearchItem("t", "开始日期", rangeStart, true, 0),
                new SearchItem("t", "结束日期", rangeEnd, true, 0),
                new SearchItem("et", "人员", "", false, 0)).setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> searchItems) {
                // Fields are matched by their label text, so these labels must stay identical to
                // those passed to showCondition.
                for (SearchItem item : searchItems)
                    switch (item.getLeft()) {
                        case "开始日期":
                            // rangeStart and rangeEnd hold the start and end dates chosen here and
                            // are sent by requestSignIn.
                            rangeStart = item.getRight();
                            break;
                        case "结束日期":
                            rangeEnd = item.getRight();
                            break;
                        case "人员":
                            searchName = item.getRight();
                            break;
                    }
                // Runs the ranged search only after all three values have been copied.
                requestSignIn();
            }
        });
    }

    @Override
    protected void initListeners() {

        /*日期选择*/
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerPopup(SIgnSearchActivity.this, commonBar).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The popup keeps the day picked in it in DateUtil.emptyString; closing
                        // it shows and reloads that day.
                        selectedDate = DateUtil.emptyString;
                        updateDateText();
                        loadSignData(selectedDate);
                    }
                });
            }
        });

        peopleNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press centres the map on the pressed point at zoom 18.
                MapStatus mapStatus = new MapStatus.Builder().
                        target(latLng).zoom(18).build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            }
        });


        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The stored int is the record's position in listBeans, set by reloadMarkers.
                int position = marker.getExtraInfo().getInt("info");
                showInfoPopup(marker, markerPoints.get(position));
                // Returning true marks the click as handled here.
                return true;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping the map closes any open record popup.
                baiduMap.hideInfoWindow();

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled by this listener.
                return false;
            }
        });

        //时间上移日期栏
        upImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shiftDate subtracts its argument, so the up arrow moves one day back and the
                // down arrow one day forward; each move reloads that day.
                shiftDate(selectedDate, 1);
                updateDateText();
                loadSignData(selectedDate);
            }
        });
        //时间下移日期栏
        downImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing -1 makes shiftDate add one day.
                shiftDate(selectedDate, -1);
                updateDateText();
                loadSignData(selectedDate);
            }
        });

        // Starts the load chain: team staff first, then the day's records once onFirstPair has
        // built staffIds.
        requestTeamStaffs();
    }

    @Override
    public void onFirstPair(String result, String key) {
        switch (key) {

            case "queryUsrSignIn": {
                // Gson returns null for an empty body, which the null check below covers.
                QueryUsrSignIn queryUsrSignIn = new Gson().fromJson(result, QueryUsrSignIn.class);
                if (queryUsrSignIn != null && queryUsrSignIn.getInfo() != null) {
                    // The name filter is a plain substring test on the raw JSON text, so a name
                    // found anywhere in the response passes.
                    if (!result.contains(searchName.trim()) || queryUsrSignIn.getInfo().size() == 0) {
                        Logger.toast(SIgnSearchActivity.this, "没有数据");
                        return;
                    }
                    Intent intent = new Intent(this, SignAdressActivity.class);
                    // Hands the trimmed name and the full JSON to SignAdressActivity under its own
                    // keys.
                    intent.putExtra(SignAdressActivity.filterKey, searchName.trim());
                    intent.putExtra(SignAdressActivity.jsonKey, result);
                    startActivity(intent);
                }
                break;
            }

            case "querySignIn_lead": {
                QdSelectMerger qdSelectMerger = new Gson().fromJson(result, QdSelectMerger.class);
                if (qdSelectMerger != null && qdSelectMerger.getList() != null) {
                    listBeans = qdSelectMerger.getList();
                    if (listBeans != null) {
                        // Tabs are built before markers because buildStaffTabs resets
                        // selectedStaffId to 0, which reloadMarkers then uses to draw every
                        // record.
                        buildStaffTabs();
                        reloadMarkers();
                        Logger.log(logTag, "list=" + listBeans.size());
                        // Updates the header count after the tabs exist, since the count is taken
                        // from the tab views.
                        updateCountText(staffNames);
                    }
                }
                break;
            }


            case "querySignIn_Team": {
                QuerySignInTeam querySignInTeam = new Gson().fromJson(result, QuerySignInTeam.class);
                // Only a status of 200 is handled; any other status leaves the staff lists and the
                // map as they were.
                if (querySignInTeam.getStatus().equals("200")) {
                    List<QuerySignInTeam.InfoBean> info = querySignInTeam.getInfo();
                    // With no team rows the method returns before staffIds is set, so no records
                    // are loaded.
                    if (info == null || info.size() == 0)
                        return;
                    // Both lists are rebuilt from scratch on each reply.
                    staffIds = "";
                    staffNames = "";
                    for (QuerySignInTeam.InfoBean infoBean : info) {
                        // Wrapping both sides in commas makes this a whole-id match: with staffIds
                        // 12,7, the test string is ,12,7, so id 7 (,7,) is skipped as a duplicate
                        // while id 1 (,1,) is still added.
                        if (!("," + staffIds).contains("," + infoBean.getStaff_id() + ",")) {
                            staffIds += infoBean.getStaff_id() + ",";
                            staffNames += infoBean.getStaff_nm() + ",";
                        }
                        // Each row adds both its staff and its team staff, so a person on many
                        // rows is kept once; a name is added only with a new id, keeping both
                        // lists index-aligned.
                        if (!("," + staffIds).contains("," + infoBean.getTeam_staff_id() + ",")) {
                            staffIds += infoBean.getTeam_staff_id() + ",";
                            staffNames += infoBean.getTeam_staff_nm() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(staffIds) && !TextUtils.isEmpty(staffNames)) {
                        // Drops the trailing comma left by the loop, so 12,7, becomes 12,7.
                        staffIds = staffIds.substring(0, staffIds.length() - 1);
                        staffNames = staffNames.substring(0, staffNames.length() - 1);
                    }
                    Logger.log(logTag, "staffs=" + staffIds);
                    Logger.log(logTag, "staffs_nm=" + staffNames);

                    // Next step of the chain: load the shown day's records for the collected ids.
                    loadSignData(selectedDate);
                }
                break;
            }

        }
    }

    @Override
    public void onSecondPair(String s, String s1) {

    }

    /**
     * When true, markers carry only the staff name without the index number; reloadMarkers sets it
     * back to false before each redraw.
     */
    public boolean badgeDisabled;

    /**
     * Adds one marker per record whose staff id matches selectedStaffId, or per record when that
     * id is 0. The id is turned into a string with + "" to compare with the tab ids, and each
     * latitude and longitude string must parse as a double or parseDouble throws.
     */
    private void reloadMarkers() {

        badgeDisabled = false;
        // Clearing also removes the markers of the previous filter or day.
        baiduMap.clear();
        Logger.log(logTag, "s_qd_staff=" + selectedStaffId);
        for (int i = 0; i < listBeans.size(); i++) {
            QdSelectMerger.ListBean visitRecord = listBeans.get(i);
            if ("0".equals(selectedStaffId) || (visitRecord.getS_qd_staff_id() + "").equals(selectedStaffId)) {
                LatLng ll = new LatLng(Double.parseDouble(visitRecord.getS_latitude()), Double.parseDouble(visitRecord.getS_longitude()));
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(buildMarkerBitmap(R.drawable.img_map_draw, visitRecord.getS_index(), visitRecord.getS_qd_staff_nm()));
                Logger.log(logTag, "index:" + visitRecord.getS_index() + "  name:" + visitRecord.getS_qd_staff_nm());
                markerPoints.add(ll);
                MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                // Stores the index in listBeans, not in the filtered set, so the click and popup
                // code can fetch the full record.
                bundle.putInt("info", i);
                marker.setExtraInfo(bundle);
            }
        }
    }


    /**
     * Builds a popup for the clicked marker's record, fetched from listBeans by the index kept in
     * the marker's extra info, with an underlined 详情 link that opens the record's detail screen.
     */
    private void showInfoPopup(Marker marker, LatLng testLatLng) {

        int position = marker.getExtraInfo().getInt("info");
        final View view = View.inflate(this, R.layout.pop_signed_leader_search, null);
        TextView remarkText = view.findViewById(R.id.tv_client_remarks);

        TextView timeText = view.findViewById(R.id.tv_remarks_time);
        QdSelectMerger.ListBean visitRecord = listBeans.get(position);
        timeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        timeText.getPaint().setAntiAlias(true);
        timeText.setText(Html.fromHtml("详情"));

        LatLng ll = marker.getPosition();
        // Converts the marker point to screen pixels, raises it by 47 px and converts back,
        // anchoring the popup above the marker's point.
        Point p = baiduMap.getProjection().toScreenLocation(ll);
        p.y -= 47;
        LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);

        // A record with no place shows only the staff name; otherwise name, date, place and remark
        // are shown on four lines.
        if (TextUtils.isEmpty("") && TextUtils.isEmpty(visitRecord.getS_qd_place())) {
            remarkText.setText(visitRecord.getS_qd_staff_nm());
        } else if (TextUtils.isEmpty(visitRecord.getS_qd_place())) {
            remarkText.setText(visitRecord.getS_qd_staff_nm() + "," + "");
        } else {
            remarkText.setText(visitRecord.getS_qd_staff_nm() + "\n"
                    + visitRecord.getS_qd_date() + "\n"
                    + "地点：" + visitRecord.getS_qd_place() + "\n"
                    + "备注：" + visitRecord.getS_qd_remark());
        }
        remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(visitRecord);
            }
        });
        // The -47 y offset is applied on top of the already raised anchor point.
        InfoWindow infoWindow = new InfoWindow(view, llInfo, -47);
        Logger.log("tagtag", remarkText.getText().toString());

        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Passes the whole record to the detail screen as a Gson JSON string under that screen's
     * jsonKey.
     */
    private void openDetail(QdSelectMerger.ListBean bean) {
        Intent intent = new Intent(this, SignedLeaderSearhImageActivity.class);
        intent.putExtra(SignedLeaderSearhImageActivity.jsonKey, new Gson().toJson(bean));
        startActivity(intent);
    }

    /**
     * Receives each location fix from locationClient and shows it as the my-location dot on the
     * map.
     */
    public class SignLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            /*从MapView销毁时候此时并没有被销毁，因此需要加判断mapView*/
            if (bdLocation == null || mapView == null) {
                return;
            }
            MyLocationData data = new MyLocationData.Builder().
                    accuracy(bdLocation.getRadius()).
                    direction(100).
                    latitude(bdLocation.getLatitude()).
                    longitude(bdLocation.getLongitude()).
                    build();
            // The latest fix is kept on every callback, not only the first.
            currentLat = bdLocation.getLatitude();
            currentLng = bdLocation.getLongitude();
            baiduMap.setMyLocationData(data);
            /*当前是首次则更新地图内容，否则不更新地图*/
            if (firstLocate) {
                // Cleared before animating so later fixes, arriving every second, leave the camera
                // where the user put it.
                firstLocate = false;
                LatLng center = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(center).zoom(15);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the MapView so it pauses its own rendering with the screen.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the MapView, matching the pause above.
        mapView.onResume();
        super.onResume();
    }

    /**
     * Runs on the main thread because it rebuilds views and map overlays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case "REFRUSH":
                // The event key carries a whole QdSelectMerger as JSON, with records plus
                // comma-joined staff ids and names; these replace the current state before the
                // same rebuild steps as querySignIn_lead.
                QdSelectMerger merger = new Gson().fromJson(event.getKey(), QdSelectMerger.class);
                listBeans = merger.getList();
                staffIds = merger.getStaffs();
                staffNames = merger.getStaffs_nm();
                buildStaffTabs();
                reloadMarkers();
                updateCountText(staffNames);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Location stops first; mapView is then set to null so any callback still arriving is
        // dropped by the check in SignLocationListener.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        geoCoder.destroy();
        mapView.onDestroy();
        mapView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Sets selectedDate and requests that day's records for all ids in staffIds; without ids it
     * shows a toast and sends nothing. The reply arrives in onFirstPair under querySignIn_lead.
     */
    public void loadSignData(String date) {
        selectedDate = date;
        if (TextUtils.isEmpty(staffIds)) {
            Toast.makeText(SIgnSearchActivity.this, "人员加载失败，请尝试重新进入此页面", Toast.LENGTH_SHORT).show();
            return;
        }

        // Starts from the common parameters and adds the day and the comma-joined staff ids.
        Map<String, String> keyValues = getCommonParams();
        keyValues.put("begin_dt", date);
        keyValues.put("usrId", staffIds);
        presenter.onResponse(createPresenter().querySignInLead(God.TOKEN, keyValues), "querySignIn_lead");
    }

    /**
     * 更新日期栏
     */
    private void updateDateText() {
        dateText.setText(selectedDate);
    }

    /**
     * Counts every tab added, hidden ones included, minus the last tab, which is 全部 or 暂无签到.
     */
    private void updateCountText(String staffNames) {
        peopleNumText.setText("总人数：" + (peopleNameLayout.getChildCount() - 1) + "人");
    }

    /**
     * 构造marker的Bitmap
     */
    private Bitmap buildMarkerBitmap(int res, int index, String name) {
        // The resource must be a bitmap drawable; otherwise w and h become 0 and
        // Bitmap.createBitmap throws on the zero size.
        Bitmap orig = loadBitmap(res);
        int w = orig != null ? orig.getWidth() : 0;
        int h = orig != null ? orig.getHeight() : 0;
        // Text size is the smaller of the width split into name-length-plus-one slots and a
        // quarter of the height: for a 120 x 160 image and a three-character name, 120 / 4 = 30
        // against 40, so 30.
        int size = w / (name.length() + 1) <= (int) (h * 0.25) ? w / (name.length() + 1) : (int) (h * 0.25);
        // Draws on a new bitmap of the same size, so the resource bitmap itself is left unchanged.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect src = new Rect(0, 0, w, h);
        Rect dst = new Rect(0, 0, w, h);

        if (orig != null) {
            canvas.drawBitmap(orig, src, dst, paint);
        }

        // An index of 0 or below gives a plain marker with neither name nor number.
        if (index > 0) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(size);
            p.setTypeface(Typeface.DEFAULT_BOLD);

            String indexStr = String.valueOf(index);

            // Indexes above 99 are shown as 99+.
            if (index > 99)
                indexStr = "99+";
            Rect bounds = new Rect();
            p.getTextBounds(indexStr, 0, indexStr.length(), bounds);
            p.getTextBounds(name, 0, name.length(), bounds);
            //顶端显示名字
            canvas.drawText(name, (w - name.length() * size) / 2, size + (int) (0.24 * h), p);
            // The number sits lower, at size plus 54% of the height, 30 + 86 = 116 in the same
            // example.
            if (!badgeDisabled)
                canvas.drawText(indexStr, (w - indexStr.length() * size) / 2, size + (int) (0.54 * h), p);
        }

        return result;
    }

    private Bitmap loadBitmap(int res) {
        Drawable drawable = getResources().getDrawable(res);
        // Any drawable that is not a BitmapDrawable gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 日期加减
     *
     * @param dateStr 日期字符串
     * @param add     要减去的天数。负数为加
     */
    private void shiftDate(String dateStr, int add) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A string not in yyyy-MM-dd form throws here and is swallowed below, leaving
            // selectedDate as it was, so the caller reloads the same day.
            Date date = dateFormat.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Subtracts add days; Calendar rolls over month and year, so with add = 1 the first of
            // a month becomes the previous month's last day.
            calendar.add(Calendar.DATE, -add);
            selectedDate = dateFormat.format(calendar.getTime());
        } catch (Exception ex) {
        }
    }

    /**
     * Child index of the tab last tapped, set by the tab click handler.
     */
    protected int selectedIndex = 0;


    /**
     * Rebuilds the horizontal staff tab strip from the parallel staffNames and staffIds lists,
     * ending with a 全部 tab whose id 0 selects every record.
     */
    protected void buildStaffTabs() {
        // Every rebuild returns the selection to the 全部 tab, even if another staff member was
        // chosen before.
        selectedStaffId = "0";

        // The check keeps repeated rebuilds from adding the all-staff entry twice; names and ids
        // must split into the same number of parts or the staff_ids lookups go out of step.
        if (!staffNames.contains(",全部")) {
            staffNames += ",全部";
            staffIds += ",0";
        }


        Logger.log(logTag, "staffs=" + staffIds);
        Logger.log(logTag, "staffs_nm=" + staffNames);
        String[] split = staffNames.split(",");
        String[] staff_ids = staffIds.split(",");
        int length = split.length;

        if (length > 0) {
            peopleNameScroll.setVisibility(View.VISIBLE);
            // Old tabs are removed first so child indexes match positions in split and staff_ids,
            // which the click handler relies on.
            peopleNameLayout.removeAllViews();
        } else {
            peopleNameScroll.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(SdCardUtil.dpToPx(this, 5), 0, SdCardUtil.dpToPx(this, 5), 0);

        for (int i = 0; i < length; i++) {
            final TextView tabView = new TextView(this);
            tabView.setText(split[i]);
            tabView.setLayoutParams(params);
            tabView.setTextSize(14);

            tabView.setPadding(SdCardUtil.dpToPx(this, 5), SdCardUtil.dpToPx(this, 3), SdCardUtil.dpToPx(this, 5), SdCardUtil.dpToPx(this, 3));
            tabView.setTextColor(getResources().getColor(R.color.white));

            //无签到记录时只显示最后一项
            if (listBeans.size() == 0) {
                // With no records only the last tab shows, relabelled 暂无签到.
                if (i == length - 1) {
                    tabView.setText("暂无签到");
                } else {
                    tabView.setVisibility(View.GONE);
                }
            } else {
                //防止出现不能显示的按钮
                if (i != length - 1) {
                    // A staff tab stays visible only if some record's staff name equals its label;
                    // the last, 全部, tab is never hidden here.
                    for (int j = 0; j < listBeans.size(); j++) {
                        if (split[i].equals(listBeans.get(j).getS_qd_staff_nm())) {
                            tabView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            tabView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every tab to the blue background and finds the tapped tab's position
                    // to pick its id.
                    for (int i = 0; i < peopleNameLayout.getChildCount(); i++) {
                        peopleNameLayout.getChildAt(i).setBackgroundResource(R.color.blue);
                        if (peopleNameLayout.getChildAt(i) == tabView) {
                            selectedIndex = i;
                            selectedStaffId = staff_ids[i];
                        }
                    }
                    tabView.setBackgroundResource(R.drawable.shape_app_style1_noframe);
                    // Redraws only the markers from the loaded records; no new request is sent.
                    reloadMarkers();
                }
            });

            // Highlights the tab matching the current selection, which after the reset above is
            // the 全部 tab with id 0.
            if (staff_ids[i].equals(selectedStaffId)) {
                tabView.setBackgroundResource(R.drawable.shape_app_style1_noframe);
            }
            peopleNameLayout.addView(tabView);
        }
    }


    /**
     * Sends the dialog's date range and person name with the logged-in user's id; the reply is
     * handled in onFirstPair under queryUsrSignIn.
     */
    private void requestSignIn() {
        Map<String, String> keyValues = getCommonParams();
        keyValues.put("begin_dt", rangeStart);
        keyValues.put("end_dt", rangeEnd);
        keyValues.put("name", searchName);
        keyValues.put("sUrid", God.sLogin.getInfo().getUsrid());
        Logger.log(logTag, keyValues.toString());
        presenter.onResponse(createPresenter().queryUsrSignIn(God.TOKEN, keyValues), "queryUsrSignIn");
    }

    /**
     * Asks for the logged-in user's team; the reply under querySignIn_Team builds the staff lists
     * and then loads the day's records.
     */
    private void requestTeamStaffs() {
        Map<String, String> keyValues = getCommonParams();
        keyValues.put("sUrid", God.sLogin.getInfo().getUsrid());
        presenter.onResponse(createPresenter().querySignInTeam(God.TOKEN, keyValues), "querySignIn_Team");
    }


}
