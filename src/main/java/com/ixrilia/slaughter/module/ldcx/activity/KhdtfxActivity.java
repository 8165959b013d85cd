/*
 * Shows the user's clients on a Baidu map around the device's current position, with a count per
 * client type and a circle for the search radius. Location fixes keep currentLat and currentLng up
 * to date, and the org picker, the radius seek bar and the month filter each send a request built
 * from those coordinates, radiusMeters and the selected org codes. Responses come back to
 * onFirstPair by tag, which stores the client list and type counts and calls refreshMap to redraw.
 * Markers carry their list index, so clientInfos and markerPositions must stay aligned.
 * initListeners uses baiduMap, so it needs initViews to have run first.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.CallbackContracts.SingleCallback;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.grpt.entity.Dict;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrgClients;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrgCode;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.MapUtils;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.oa.PeoplePopup;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
class KhdtfxActivity extends BaseActivity implements TwoArgCallback {
    private static final String TAG = MainActivity.class.getSimpleName();
    Callback2 presenter;
    private GeoCoder geoCoder;
    public KhdtfxActivity.MyLocationListener locationListener = new KhdtfxActivity.MyLocationListener();
    /**
     * Cleared on the first location fix, so only that fix recentres the map.
     */
    boolean firstLocate = true;
    LocationClient  locationClient;
    MapView         mapView;
    BaiduMap        baiduMap;
    /** 地图选择图标 **/
    BitmapDescriptor markerIconYzh;
    BitmapDescriptor markerIconJxs;
    BitmapDescriptor markerIconJy;
    BitmapDescriptor markerIconDzh;
    BitmapDescriptor markerIconZrlss;
    BitmapDescriptor markerIconGszy;
    /**
     * Replaced wholesale by each successful client response; its order is the order of
     * markerPositions and of the marker index bundles.
     */
    List<QueryOrgClients.InfoBean> clientInfos = new ArrayList<>();
    /**
     * Per-type totals shown in the count text views; null until a client response arrives.
     */
    List<QueryOrgClients.TypeNumBean> typeNumList;
    /**
     * Organisations offered in the picker, filled from the queryOrgCode response.
     */
    List<QueryOrgCode.InfosBean> orgInfos = new ArrayList<>();
    /**
     * Org codes picked in the popup; when empty, requests fall back to the login's own unit id.
     */
    List<String> selectedOrgCodes = new ArrayList<>();
    /**
     * Both start at 0.0 and are overwritten by every location fix, so a request sent before the
     * first fix carries 0.0 coordinates.
     */
    private double    currentLat;
    private double    currentLng;
    private SeekBar radiusSeekBar;
    private SeekBar.OnSeekBarChangeListener radiusSeekListener;
    private TextView radiusText;
    private TextView orgText;
    private TextView yzhCountText;
    private TextView jxsCountText;
    private TextView jyCountText;
    private TextView wzCountText;
    private TextView zrlssCountText;
    private TextView gszyCountText;
    private TextView dzhCountText;
    /**
     * Same order as clientInfos; the index stored in each marker's bundle reads from both lists.
     */
    private List<LatLng> markerPositions = new ArrayList<>();
    /**
     * Both set to the current month in initViews and changed only by the month filter; only
     * queryTotalBySale sends them.
     */
    protected String beginMonth;
    protected String endMonth;
    /**
     * Checked states from the last confirmed popup, restored the next time the picker opens; null
     * until the first confirm.
     */
    boolean[] selectedOrgFlags = null;

    // 周边搜索半径，米
    private int radiusMeters = 0;

    @Override
    public
    void initData(Bundle savedInstanceState) {
        // Builds the component with a CurrencyModule bound to this activity and injects it before
        // any view or request work.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this,this))
                .build().inject(this);
        setTitleBar("客户地理位置", 0);
        commonBar.setRightImg(R.drawable.search);
        orgText = (TextView) findViewById(R.id.tv_org);
        orgText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public
                    void onClick(View view) {
                        // Opens the multi-select org popup; a confirmed choice triggers a new
                        // client query.
                        showOrgPicker();
                    }
                }
        );
        radiusText = (TextView) findViewById(R.id.tv_radius);
        yzhCountText = (TextView) findViewById(R.id.client_map_yzh);
        jxsCountText = (TextView) findViewById(R.id.client_map_jxs);
        jyCountText = (TextView) findViewById(R.id.client_map_jy);
        wzCountText = (TextView) findViewById(R.id.client_map_wz);
        dzhCountText = (TextView) findViewById(R.id.client_map_dzh);
        gszyCountText = (TextView) findViewById(R.id.client_map_gszy);
        zrlssCountText = (TextView) findViewById(R.id.client_map_zrlss);
        mapView = (MapView) findViewById(R.id.bmapView);
        // Removes the map view's child at index 1, then hides the zoom buttons.
        mapView.removeViewAt(1);
        mapView.showZoomControls(false);
        radiusSeekBar = (SeekBar) findViewById(R.id.seekbar_radius);
        radiusSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public
            void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radius is 1000 metres per seek bar step, e.g. progress 3 gives 3000, shown
                // as "3公里".
                radiusMeters = 1000;
                radiusMeters = radiusMeters * progress;
                if (radiusMeters == 0) {
                    radiusText.setText("当前搜索的半径为:0米");
                } else {
                    radiusText.setText("当前搜索的半径为:" + radiusMeters / 1000 + "公里");
                }
            }

            @Override
            public
            void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public
            void onStopTrackingTouch(SeekBar seekBar) {
                // The query is sent only when the drag ends, not on each progress step, so one
                // drag sends one request.
                queryOrgClients();
            }
        };
        radiusSeekBar.setOnSeekBarChangeListener(radiusSeekListener);
    }

    @Override
    protected
    void onBarSecondClick() {
        ((Condition.Builder) null).create(new Condition.OnConfirmListener() {
            @Override
            public
            void onConfirm(List<SearchItem> items) {
                // Copies the picked months by their row labels; rows with other labels are
                // ignored, then the totals query reruns with the new range.
                for (SearchItem item : items) {
                    switch (item.getLeft()) {
                        case "开始月份":
                            beginMonth = item.getRight();
                            break;
                        case "结束月份":
                            endMonth = item.getRight();
                            break;
                    }
                }
                queryTotalBySale();
            }
        }, true, this).addItem(Condition.TYPE_TEXT, "开始月份", DateUtil.getCurrentMonth())
                .addItem(Condition.TYPE_TEXT, "结束月份", DateUtil.getCurrentMonth()).show();
    }

    @Override
    protected
    int getLayoutId() {
        return R.layout.activity_khdtfx;
    }

    @Override
    protected
    void initListeners() {
        // A long press centres the map on the pressed point at zoom 18.
        baiduMap.setOnMapLongClickListener(
                new BaiduMap.OnMapLongClickListener() {
                    @Override
                    public
                    void onMapLongClick(LatLng latLng) {
                        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18f).build());
                        baiduMap.setMapStatus(update);
                    }
                });
        baiduMap.setOnMarkerClickListener(
                new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public
                    boolean onMarkerClick(final Marker marker) {
                        // Index written by refreshMap when the marker was added; it addresses both
                        // markerPositions and clientInfos.
                        final int index = marker.getExtraInfo().getInt("info");
                        // The popup is built only after reverse geocoding returns; the returned
                        // address is not shown, the popup carries the client's name.
                        MapUtils.reverseGeocode(new LatLng(markerPositions.get(index).latitude, markerPositions.get(index).longitude),
                                new SingleCallback() {
                                    @Override
                                    public
                                    void onResult(String address) {
                                        View view = View.inflate(KhdtfxActivity.this, R.layout.pop_signed_leader_search, null);
                                        TextView tvclientRemarks = (TextView) view.findViewById(R.id.tv_client_remarks);
                                        TextView tvRemarks = (TextView) view.findViewById(R.id.tv_remarks_time);
                                        Paint paint = tvRemarks.getPaint();
                                        // Underlines the "详情" text so it reads as a link to the
                                        // client detail screen.
                                        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        paint.setAntiAlias(true);
                                        tvRemarks.setText(Html.fromHtml("详情"));
                                        tvRemarks.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public
                                                    void onClick(View v) {
                                                        if (clientInfos.get(index) != null) {
                                                            openClientDetail(clientInfos.get(index));
                                                        }
                                                    }
                                                }
                                        );
                                        if (clientInfos.get(index) != null) {
                                            tvclientRemarks.setText(clientInfos.get(index).getS_client_nm());
                                        }
                                        LatLng ll = marker.getPosition();
                                        InfoWindow mInfoWindow;
                                        // The -47 y-offset lifts the popup above the marker icon
                                        // instead of covering it.
                                        mInfoWindow = new InfoWindow(view, ll, -47);
                                        baiduMap.showInfoWindow(mInfoWindow);
                                    }
                                }
                        );
                        // Returning true consumes the click, so the map does not also handle it.
                        return true;
                    }
                });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public
            boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves point-of-interest taps to the map's default handling.
                return false;
            }

            @Override
            public
            void onMapClick(LatLng latLng) {
                // Any plain tap on the map closes an open client popup.
                baiduMap.hideInfoWindow();
            }
        });
    }

    private
    void queryTotalBySale() {
        // Same parameters as queryOrgClients plus the month range; its response goes through the
        // same branch of onFirstPair.
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(currentLat));
        params.put("lon", String.valueOf(currentLng));
        params.put("raidus", String.valueOf(radiusMeters));
        // Several picked codes are sent comma-joined; with none picked, the login's unit id is
        // sent.
        if (selectedOrgCodes.size() != 0) {
            params.put("org_code", joinOrgCodes(selectedOrgCodes));
        } else {
            params.put("org_code", God.sLogin.getInfo().getC_unitname_id_hs());
        }
        params.put("begin_month", beginMonth);
        params.put("end_month", this.endMonth);
        // The tag string is what onFirstPair switches on to parse the response.
        presenter.onResponse(createPresenter().getTotalBySale(God.TOKEN, params), "getTotalBySale");
    }

    private
    List<Dict> buildOrgDicts(int type) {
        List<Dict> orgDicts = new ArrayList<>();
        // Each org becomes a Dict whose id is the org code as a string and whose name is the org
        // name, in orgInfos order.
        for (int i = 0; i < orgInfos.size(); i++) {
            orgDicts.add(new Dict("" + orgInfos.get(i).getOrg_code(), orgInfos.get(i).getOrg_name()));
        }
        return orgDicts;
    }

    private
    String joinOrgCodes(List<String> orgCodes) {
        // Requires a non-empty list, which both callers check first; ["A","B"] builds "A,B," and
        // the last character is cut to give "A,B".
        String code = "";
        for (int i = 0; i < orgCodes.size(); i++) {
            code = code + orgCodes.get(i);
            code = code + ",";
        }
        return code.substring(0, code.length() - 1);
    }

    private
    void showOrgPicker() {
        final List<Dict> dicts = buildOrgDicts(1);
        boolean[] checkedStates = new boolean[dicts.size()];
        // With nothing picked yet, the login's own unit is pre-checked; once a selection exists,
        // the saved flags below are used.
        if (selectedOrgCodes.size() == 0) {
            for (int i = 0; i < dicts.size(); i++) {
                if (dicts.get(i).getId().equals(God.sLogin.getInfo().getC_unitname_id_hs())) {
                    checkedStates[i] = true;
                }
            }
        }
        final PeoplePopup popup = new PeoplePopup(KhdtfxActivity.this, findViewById(R.id.activity_chdtfx), dicts, checkedStates);
        popup.setTitle("多选框");
        // The saved flags line up with dicts only while orgInfos keeps the same size and order.
        if (selectedOrgFlags != null) {
            popup.setCheckedStates(selectedOrgFlags);
        }
        popup.setOkClickListener(
                new View.OnClickListener() {
                    @Override
                    public
                    void onClick(View v) {
                        boolean[] flags = popup.getCheckedStates();
                        // An empty flag array keeps the popup open and shows a toast, and the code
                        // below still runs.
                        if (flags.length == 0) {
                            popup.autoDismiss = false;
                            Toast.makeText(KhdtfxActivity.this, "请先选择公司！", Toast.LENGTH_SHORT).show();
                        }
                        // The whole selection is rebuilt from the flags, so unchecking an org
                        // drops its code.
                        selectedOrgFlags = flags;
                        selectedOrgCodes.clear();
                        int flagsLen = flags.length;
                        StringBuffer sb = new StringBuffer();
                        StringBuffer nameSb = new StringBuffer();
                        String name;
                        int selectCount = 0;
                        for (int i = 0; i < flagsLen; i++) {
                            if (flags[i]) {
                                sb.append(dicts.get(i).getId());
                                selectedOrgCodes.add(dicts.get(i).getId());
                                sb.append(",");
                                // Only the first three names go into the label; picking A, B, C
                                // and D shows "A,B,C...".
                                if (selectCount < 3) {
                                    nameSb.append(dicts.get(i).getName());
                                    nameSb.append(",");
                                }
                                selectCount++;
                            }
                        }
                        String maybeDot;
                        // More than one character means at least one code plus its trailing comma
                        // was appended, i.e. something was picked.
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                            name = nameSb.deleteCharAt(nameSb.length() - 1).toString();
                            maybeDot = selectCount > 3 ? "..." : "";
                            name += maybeDot;
                            orgText.setText(name);
                            queryOrgClients();
                        } else {
                            // With nothing picked, the label asks for a company and no query is
                            // sent.
                            orgText.setText("请先选择公司");
                        }
                    }
                }
        );
        popup.show(true);
    }

    @Override
    public
    void initViews() {
        // Both months default to the current one, so the first totals query covers just this
        // month.
        beginMonth = DateUtil.getCurrentMonth();
        endMonth = DateUtil.getCurrentMonth();
        // Loads the org list early so the picker has entries when it is first opened.
        queryOrgCode();
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        geoCoder = GeoCoder.newInstance();
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates match the Baidu map, so fixes can be used as map positions without
        // conversion.
        option.setCoorType("bd09ll");
        // Requests a fix every 5000 ms; each one rewrites currentLat and currentLng through the
        // listener.
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private
    void queryOrgClients() {
        Map<String, String> params = new HashMap<>();
        // Uses the latest fix as the search centre; the radius comes from the seek bar, 0 until it
        // is moved.
        params.put("lat", String.valueOf(currentLat));
        params.put("lon", String.valueOf(currentLng));
        params.put("raidus", String.valueOf(radiusMeters));
        if (selectedOrgCodes.size() != 0) {
            params.put("org_code", joinOrgCodes(selectedOrgCodes));
        } else {
            params.put("org_code", God.sLogin.getInfo().getC_unitname_id_hs());
        }
        presenter.onResponse(createPresenter().queryOrgClients(God.TOKEN, params), "queryOrgClients");
    }

    private
    void queryOrgCode() {
        // Starts from the base class's common parameters and adds the login's managed unit.
        Map<String, String> params = getCommonParams();
        params.put("managred_unit", God.sLogin.getInfo().getManagred_unit());
        presenter.onResponse(createPresenter().queryOrgCode(God.TOKEN, params), "queryOrgCode");
    }

    @Override
    public
    boolean onKeyLongPress(int keyCode, KeyEvent event) {
        event.getDownTime();
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * 刷新地图上显示的信息
     */
    private
    void refreshMap() {
        // Removes every overlay, radius circle and info window included, so the whole picture is
        // redrawn from the current data.
        baiduMap.clear();
        markerPositions.clear();
        if (typeNumList != null && typeNumList.size() > 0) {
            for (int i = 0; i < typeNumList.size(); i++) {
                // Types "01" to "06" have their own counters; any other type code is written to
                // the wz counter. A type absent from the list keeps its earlier count.
                switch (typeNumList.get(i).getCompany_type()) {
                    case "01":
                        yzhCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                    case "02":
                        jxsCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                    case "03":
                        jyCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                    case "04":
                        dzhCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                    case "05":
                        zrlssCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                    case "06":
                        gszyCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                    default:
                        wzCountText.setText("" + typeNumList.get(i).getS_count());
                        break;
                }
            }
        } else {
            // With no type totals, every counter is blanked rather than set to zero.
            yzhCountText.setText("");
            jxsCountText.setText("");
            jyCountText.setText("");
            wzCountText.setText("");
            gszyCountText.setText("");
            zrlssCountText.setText("");
            dzhCountText.setText("");
        }
        // The circle and centre dot are drawn before the markers, and the markers' zIndex of 10
        // keeps them above the dot's 5.
        drawRadiusOverlay();
        for (int i = 0, len = clientInfos.size(); i < len; i++) {
            QueryOrgClients.InfoBean info = clientInfos.get(i);
            // Default icon for any type not matched below; it is loaded afresh on every loop step.
            BitmapDescriptor tempMarkerBitmap = BitmapDescriptorFactory.fromAsset("qt.png");

            if ("01".equals(info.getCompany_type())) {
                // Each type icon is loaded on first use and cached in its field for later redraws.
                if (markerIconYzh == null) {
                    markerIconYzh = BitmapDescriptorFactory.fromAsset("yzh.png");
                }
                tempMarkerBitmap = markerIconYzh;
            } else if ("02".equals(info.getCompany_type())) {
                if (markerIconJxs == null) {
                    markerIconJxs = BitmapDescriptorFactory.fromAsset("jxs.png");
                }
                tempMarkerBitmap = markerIconJxs;
            } else if ("03".equals(info.getCompany_type())) {
                if (markerIconJy == null) {
                    markerIconJy = BitmapDescriptorFactory.fromAsset("jy.png");
                }
                tempMarkerBitmap = markerIconJy;
            } else if ("04".equals(info.getCompany_type())) {
                if (markerIconDzh == null) {
                    markerIconDzh = BitmapDescriptorFactory.fromAsset("dzh.png");
                }
                tempMarkerBitmap = markerIconDzh;
            } else if ("05".equals(info.getCompany_type())) {
                if (markerIconZrlss == null) {
                    markerIconZrlss = BitmapDescriptorFactory.fromAsset("zrlss.png");
                }
                tempMarkerBitmap = markerIconZrlss;
            } else if ("06".equals(info.getCompany_type())) {
                if (markerIconGszy == null) {
                    markerIconGszy = BitmapDescriptorFactory.fromAsset("gszy.png");
                }
                tempMarkerBitmap = markerIconGszy;
            }
            // Positions are parsed from the client's latitude and longitude strings.
            LatLng position = new LatLng(ViewUtils.parseDoubleSafe(info.getS_latitude()), ViewUtils.parseDoubleSafe(info.getS_longitude()));
            markerPositions.add(position);
            MarkerOptions markerOptions = new MarkerOptions().position(position).icon(tempMarkerBitmap).zIndex(10).period(5);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            // Stores the loop index so a marker click can find its client in clientInfos and
            // markerPositions.
            bundle.putInt("info", i);
            marker.setExtraInfo(bundle);
        }
    }

    private
    void drawRadiusOverlay() {
        LatLng center = new LatLng(currentLat, currentLng);
        // The circle is drawn at √2 times the search radius, e.g. 3000 m gives (int) 4242.6 = 4242
        // m; a radius of 0 gives an empty circle.
        int radius = (int) (Math.sqrt(2) * radiusMeters);
        // Fill alpha 0x99 keeps the map visible under the circle, with a 2-pixel stroke.
        CircleOptions options = new CircleOptions().fillColor(0x99DEE7E6).center(center).stroke(new Stroke(2, 0xFF73A6F7)).radius(radius);
        baiduMap.addOverlay(options);
        LatLng llDot = new LatLng(currentLat, currentLng);
        // Marks the search centre, the current location, with a small blue dot.
        DotOptions dotOptions = new DotOptions().center(llDot).radius(5).zIndex(5).color(0xFF0000FF);
        baiduMap.addOverlay(dotOptions);
    }

    private
    void openClientDetail(QueryOrgClients.InfoBean client) {
        Bundle bundle = new Bundle();
        // The detail screen reads the client from this extra key, so the key must match on both
        // sides.
        bundle.putSerializable("INTENT_KEY_CLIENT_ADDR", client);
        navigateTo(KhMapDetailActivity.class, bundle);
    }

    @Override
    public
    void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle is allowed and starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected
    void onPause() {
        // The MapView is paused and resumed with the activity so the map stops and restarts its
        // own rendering.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected
    void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected
    void onDestroy() {
        // Location updates stop before the map is torn down; nulling mapView makes any late
        // location callback return early.
        locationClient.stop();
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public
    void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads orientation from the current resources; portrait shows the radius and org
        // controls, landscape hides them but INVISIBLE keeps their layout space.
        Configuration conf = getResources().getConfiguration();
        int ori = conf.orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            radiusSeekBar.setVisibility(View.VISIBLE);
            orgText.setVisibility(View.VISIBLE);
            radiusText.setVisibility(View.VISIBLE);
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            radiusSeekBar.setVisibility(View.INVISIBLE);
            orgText.setVisibility(View.INVISIBLE);
            radiusText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public
    void onFirstPair(String response, String tag) {
        switch (tag) {
            case "queryOrgCode":
                // orgInfos keeps its earlier value unless the status is "200" and info is not
                // null.
                QueryOrgCode orgInfo = new Gson().fromJson(response, QueryOrgCode.class);
                if (orgInfo.getStatus().equals("200") && orgInfo.getInfo() != null) {
                    orgInfos = orgInfo.getInfo();
                }
                break;
            case "queryOrgClients":
            case "getTotalBySale":
                QueryOrgClients queryOrgClients = new Gson().fromJson(response, QueryOrgClients.class);
                // A "200" response with null info breaks out without redrawing; any other status
                // skips the update and redraws the earlier data.
                if (queryOrgClients.getStatus().equals("200")) {
                    if (queryOrgClients.getInfo() == null) {
                        break;
                    }
                    clientInfos = queryOrgClients.getInfo();
                    typeNumList = queryOrgClients.getTypeNum();
                }
                refreshMap();
                break;
        }
    }

    @Override
    public
    void onSecondPair(String response, String tag) {

    }

    public
    class MyLocationListener implements BDLocationListener {
        @Override
        public
        void onReceiveLocation(BDLocation location) {
            // mapView is null once onDestroy has run, so fixes arriving after that are dropped.
            if (location == null || mapView == null) {
                return;
            }
            // Accuracy 0 and direction 100 are fixed values, not taken from the fix; only the
            // latitude and longitude come from it.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            currentLat = location.getLatitude();
            currentLng = location.getLongitude();
            baiduMap.setMyLocationData(locData);
            // Only the first fix animates the map to zoom 10 on the user; later fixes move the
            // location dot and the search centre but not the camera.
            if (firstLocate) {
                firstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(10f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }
}
