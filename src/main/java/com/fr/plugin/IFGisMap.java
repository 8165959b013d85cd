/*
 * Builds a Baidu map view from a chart's JSON and puts one marker on it for each data point. When
 * addressType is true, the category names are addresses; they are geocoded one at a time, and each
 * successful result in onGetGeoCodeResult adds a marker and label, redraws the overlays and asks
 * for the next address. Otherwise each category name is a "longitude,latitude" pair, and all
 * markers are placed at once and zoomed to fit the farthest pair of points. The lists hyperlink,
 * tooltipContent, markersList and markersNameList are kept aligned by index. A marker click uses
 * that index to show its tooltip and run its hyperlink.
 */
package com.fr.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fr.android.chart.IFBaseGisMap;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFOverLayManager;
import com.fr.android.chart.plot.IFConditionCollection;
import com.fr.android.chart.plot.IFMapAreaValue;
import com.fr.android.chart.plot.IFMapTitleValue;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFGeneralUtils;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPluginUtils;
import com.fr.android.stable.IFResourceUtil;

import java.lang.reflect.Method;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class IFGisMap extends IFBaseGisMap implements OnGetGeoCoderResultListener {

    /**
     * Order matters because getSeparator returns the first of these that occurs: for
     * "${ADDRESS}.${VALUE} x", "," is absent, so "." is chosen even though " " also occurs.
     */
    private static final String[] SEPARATION = new String[]{",", ".", ":", "\n", " "};
    private static final int POINT_LABEL_ZINDEX = 111;
    /**
     * Passed as the third argument when building the marker info window in the click listener.
     */
    private static final int IN = -47;


    private android.content.Context context;
    private org.mozilla.javascript.Context jsCx;
    private Scriptable parentScope;
    private String sessionID;
    private String widgetName;
    /**
     * Every marker and text label added so far; each redraw hands the whole list to a new
     * IFOverLayManager.
     */
    private List<OverlayOptions> optionsOverLayList;
    /**
     * The position of a marker in this list is the index used to read tooltipContent when it is
     * clicked.
     */
    private List<Marker> markersList;
    /**
     * In address mode, the address the geocoder returned for each marker, at the same index as
     * markersList.
     */
    private List<String> markersNameList;
    /**
     * Raw hyperlink JSON text for each accepted data point, in input order.
     */
    private List<String> hyperlink;

    private InfoWindow mInfoWindow;
    private static final int TOP_GAP = 10;
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    private BaiduMap.OnMarkerClickListener markerClickListener;
    private GeoCoder mapSearch = null;
    private List<String> addressNameList = new ArrayList<String>();
    private List<LatLng> addressLatLngList = new ArrayList<LatLng>();
    private boolean addressType = false;
    /**
     * Keyed by category name, so points that share a name keep only the label added last.
     */
    private HashMap<String, String> pointLabelMap = new HashMap<String, String>();
    private LatLngBounds.Builder builder;
    private ArrayList<String> tooltipContent = new ArrayList<String>();
    /**
     * The index in addressNameList of the next address to send to the geocoder.
     */
    private int currentAddressIndex = 0;
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    public IFGisMap(android.content.Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, String sessionID, String widgetName, JSONObject jo, int layoutWidth, int layoutHeight) {
        this.jsCx = jsCx;
        this.context = context;
        this.parentScope = parentScope;
        this.widgetName = widgetName;
        this.sessionID = sessionID;
        this.layoutHeight = layoutHeight;
        this.layoutWidth = layoutWidth;
        // The map, bounds builder and lists are set up before initData because initData may add
        // markers at once or start geocoding.
        builder = new LatLngBounds.Builder();
        mapView = new MapView(context);
        mapView.setAlwaysDrawnWithCacheEnabled(true);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        addressNameList.clear();
        addressLatLngList.clear();
        hyperlink = new ArrayList<String>();
        optionsOverLayList = new ArrayList<OverlayOptions>();

        markersList = new ArrayList<Marker>();
        markersNameList = new ArrayList<String>();

        initData(jo);
    }

    private void initData(JSONObject jo) {
        addressNameList = new ArrayList<String>();
        IFChartAttrContents hotToolTip = null;
        IFConditionCollection conditionCollection = null;
        // jo must contain chartAttr.plotGlyph with a seriesList array; if either is missing, a
        // NullPointerException follows.
        JSONObject plotGlyph = jo.optJSONObject("chartAttr").optJSONObject("plotGlyph");

        addressType = plotGlyph.optBoolean("addressType");
        hotToolTip = new IFChartAttrContents(plotGlyph.optJSONObject("hotTooltipStyle"));
        conditionCollection = new IFConditionCollection(plotGlyph.optJSONObject("conditionCollection"));

        IFChartAttrContents pointLabelContents;

        if (addressType) {//处理百度地址
            JSONArray serieJa = plotGlyph.optJSONArray("seriesList");
            for (int i = 0; i < serieJa.length(); i++) {
                JSONObject serieJo = serieJa.optJSONObject(i);
                JSONArray dataJa = serieJo.optJSONArray("dataPoints");
                for (int j = 0; dataJa != null && j < dataJa.length(); j++) {
                    JSONObject pointJo = dataJa.optJSONObject(j);
                    // In address mode every point is kept, so hyperlink and tooltipContent stay in
                    // input-address order.
                    addressNameList.add(pointJo.optString("categoryName"));
                    hyperlink.add(pointJo.optString("hyperlink"));
                    addTooltipContent(pointJo, hotToolTip, tooltipContent);
                    if (conditionCollection != null) {
                        // Applies the point's matching conditions to a new attribute object; its
                        // series label and format become the point's label.
                        pointLabelContents = (IFChartAttrContents) conditionCollection.getDataSeriesCondition(new IFChartAttrContents(), pointJo, null);
                        addPointLabel(pointJo, pointLabelContents, pointLabelMap);
                    }
                }
            }
        } else {//处理经纬度
            JSONArray serieJa = plotGlyph.optJSONArray("seriesList");
            for (int i = 0; i < serieJa.length(); i++) {
                JSONObject serieJo = serieJa.optJSONObject(i);
                JSONArray dataJa = serieJo.optJSONArray("dataPoints");

                for (int j = 0; dataJa != null && j < dataJa.length(); j++) {
                    JSONObject pointJo = dataJa.optJSONObject(j);
                    // Example: "116.40,39.91" becomes LatLng(39.91, 116.40), so the second part is
                    // latitude. A point that does not split into exactly two parts is skipped
                    // entirely, which keeps hyperlink and tooltips aligned with the markers.
                    String[] address = pointJo.optString("categoryName").split(",");
                    if (address.length == 2) {
                        addressLatLngList.add(new LatLng(IFStringUtils.string2Double(address[1]), IFStringUtils.string2Double(address[0])));
                        hyperlink.add(pointJo.optString("hyperlink"));
                        addTooltipContent(pointJo, hotToolTip, tooltipContent);
                        if (conditionCollection != null) {
                            pointLabelContents = (IFChartAttrContents) conditionCollection.getDataSeriesCondition(new IFChartAttrContents(), pointJo, null);
                            addPointLabel(pointJo, pointLabelContents, pointLabelMap);
                        }
                    }
                }
            }
        }
        if (addressType) {
            // Sends only the first request; each result callback sends the next one.
            resolveSingleBaiduAddress();
        } else {
            initOverlayList();
        }
    }

    /**
     * 给百度地图添加点的信息提示
     */
    private void addTooltipContent(JSONObject pointJo, IFChartAttrContents hotToolTip, ArrayList<String> tooltipContentS) {

        // Exactly one tooltip entry is added for each point, which keeps tooltipContent aligned
        // with the markers.
        if (hotToolTip == null) {
            hotToolTip = new IFChartAttrContents();
        }
        String seriesLabel = hotToolTip.getSeriesLabel();
        if (IFStringUtils.isEmpty(seriesLabel)) {
            // With no label pattern, the tooltip is just the raw category name.
            tooltipContentS.add(pointJo.optString("categoryName"));
        } else {
            Format format = hotToolTip.getFormat() == null ? null : hotToolTip.getFormat();
            if (tooltipContentS != null) {
                tooltipContentS.add(getEndShowTipsString(seriesLabel, pointJo, ";", format));
            }
        }
    }

    /**
     * 给百度地图添加标签显示
     */
    private void addPointLabel(JSONObject pointJo, IFChartAttrContents pointLabel, HashMap<String, String> pointLabelMap) {

        // Nothing is stored when the pattern is empty, so such points get no text label.
        if (pointLabel == null) {
            pointLabel = new IFChartAttrContents();
        }

        String seriesLabel = pointLabel.getSeriesLabel();
        if (IFStringUtils.isNotEmpty(seriesLabel)) {
            Format format = pointLabel.getFormat() == null ? null : pointLabel.getFormat();
            if (pointLabelMap != null) {
                // The separator comes from the pattern text itself, and tooltips always use ";".
                pointLabelMap.put(pointJo.optString("categoryName"), getEndShowTipsString(seriesLabel, pointJo, getSeparator(seriesLabel), format));
            }
        }
    }

    /**
     * 根据属性拼接最终显示的提示字符串
     */
    private String getEndShowTipsString(String series, JSONObject pointJo, String separator, Format format) {
        // Example: pattern "${ADDRESS}${VALUE}", separator ";", category "A" and area values 1 and
        // 2 give "A", then "1;2", and "A;1;2" when joined.
        String result = "";
        if (!IFStringUtils.isEmpty(series)) {

            if (series.contains("${ADDRESS}")) {
                result += pointJo.optString("categoryName");
            }
            if (series.contains("${ADDRESS_NAME}")) {
                result += IFStringUtils.isEmpty(result) ? "" : separator;
                result += pointJo.optString("addressName");
            }

            IFMapAreaValue mapAreaValue = new IFMapAreaValue(pointJo.optJSONObject("mapAreaValue"));
            int areasNumber;
            if (mapAreaValue == null) {
                areasNumber = 0;
            } else {
                areasNumber = mapAreaValue.titleValueSize();
            }
            String tooltipString = "";
            for (int i = 0; i < areasNumber; i++) {
                IFMapTitleValue areaTitleValue = mapAreaValue.getTitleValue(i);
                if (areaTitleValue != null) {
                    String areaTitle = areaTitleValue.getTitle();
                    // The pattern decides each area part: title and value as "title:value", only
                    // the value, or only the title; a pattern with neither adds nothing but the
                    // separators.
                    if (series.contains("${AREA_TITTLE}") && series.contains("${VALUE}")) {
                        tooltipString += areaTitle + ":" + getValue4Show(areaTitleValue, format);
                    } else if (!series.contains("${AREA_TITTLE}") && series.contains("${VALUE}")) {
                        tooltipString += getValue4Show(areaTitleValue, format);
                    } else if (series.contains("${AREA_TITTLE}") && !series.contains("${VALUE}")) {
                        tooltipString += areaTitle;
                    }
                    tooltipString += i != areasNumber - 1 ? separator : "";
                }
            }
            // When an address part is present, the separator is added even if no area text
            // follows, which gives a result such as "A;".
            result += IFStringUtils.isEmpty(result) ? "" : separator;
            result += tooltipString;
        }

        return result;
    }

    private String getValue4Show(IFMapTitleValue areaTitleValue, Format format) {
        if (areaTitleValue == null) {
            return "";
        }

        // A value that parses as a number is formatted, using the given Format on getValue() when
        // there is one; other text is shown as it is.
        Number value = IFGeneralUtils.string2Number(areaTitleValue.getStringValue());
        String result;
        if (value != null) {
            if (format != null) {
                result = format.format(Double.valueOf(areaTitleValue.getValue()));
            } else {
                result = IFStableUtils.convertNumberStringToString(value, true);
            }
        } else {
            result = areaTitleValue.getStringValue();
        }
        return result;
    }

    /***
     * 截取字符串中第一个出现的分割符
     */
    private String getSeparator(String categoryName) {

        for (int i = 0; i < SEPARATION.length; i++) {

            if (categoryName.indexOf(SEPARATION[i]) != -1) {
                return SEPARATION[i];
            }
        }


        return ",";
    }

    /**
     * 逐个解析地址, 结果在onGetGeoCodeResult中处理
     */
    private void resolveSingleBaiduAddress() {
        // Calling this after every address has been sent destroys the geocoder; with no addresses
        // at all it does nothing.
        if (currentAddressIndex < addressNameList.size()) {
            if (mapSearch == null) {
                mapSearch = GeoCoder.newInstance();
                mapSearch.setOnGetGeoCodeResultListener(this);
            }
            // The same address text is passed as both the address and the city.
            mapSearch.geocode(new GeoCodeOption().address(addressNameList.get(currentAddressIndex)).city(addressNameList.get(currentAddressIndex)));
            currentAddressIndex++;
        } else if (mapSearch != null) {
            mapSearch.destroy();
            mapSearch = null;
        }
    }

    private void initOverlayList() {
        for (int i = 0; i < addressLatLngList.size(); i++) {
            LatLng latLng = addressLatLngList.get(i);
            builder.include(latLng);

            OverlayOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(IFResourceUtil.getDrawableId(context, "icon_gismap")));
            // markersList is filled in coordinate order, so marker i matches tooltip i and
            // hyperlink i.
            markersList.add((Marker) baiduMap.addOverlay(options));
            optionsOverLayList.add(options);
        }

        initMarkerClick(context);
        IFOverLayManager overlayManager = new IFOverLayManager(baiduMap);
        overlayManager.setData(optionsOverLayList);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
        // This runs after zoomToSpan, so with two or more points its zoom level replaces the span
        // fit.
        calculateLength4BestZoomlevel();
    }

    /**
     * 计算之间的距离,然后设置合适的缩放级别
     */
    private void calculateLength4BestZoomlevel() {
        double result = 0.0;
        int size = addressLatLngList == null ? 0 : addressLatLngList.size();
        if (size >= 2) {
            // Checks every pair once and keeps the greatest distance. Example: points 3000 apart
            // map to level 13.
            for (int i = 0; i < size; i++) {
                LatLng itemLatLng = addressLatLngList.get(i);
                for (int j = i + 1; j < size; j++) {
                    result = Math.max(DistanceUtil.getDistance(itemLatLng, addressLatLngList.get(j)), result);
                }
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(IFBaiduLevelHelper.converDistanceTOLevel(result)));
        }
    }//method end

    /**
     * 初始化图层点击listener
     */
    private void initMarkerClick(final android.content.Context context) {
        // The listener is built once and reused; later calls register the same instance again.
        if (markerClickListener == null) {
            markerClickListener = new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    Button button = new Button(context);
                    // 给按钮添加背景样式
                    button.setBackgroundResource(IFResourceUtil.getDrawableId(context, "icon_gismap_popup"));
                    // 遍历markersList找到被点击的marker对应的提示内容
                    for (int i = 0; i < markersList.size(); i++) {
                        // Markers are matched by position, so every marker at the clicked spot
                        // opens its info window and runs its hyperlink, and the window opened last
                        // stays shown.
                        if (IFComparatorUtils.equals(marker.getPosition(), markersList.get(i).getPosition())) {
                            button.setMaxLines(2);
                            button.setText(tooltipContent.get(i));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baiduMap.hideInfoWindow();
                                }
                            });
                            LatLng ll = marker.getPosition();
                            mInfoWindow = new InfoWindow(button, ll, IN);
                            baiduMap.showInfoWindow(mInfoWindow);
                            if (addressType) {
                                doAddressTypeHyperlink(i);
                            } else {
                                doHyperlink(i);
                            }
                        }
                    }

                    // Returning true consumes the click.
                    return true;
                }
            };
        }
        baiduMap.setOnMarkerClickListener(markerClickListener);
    }//method end

    //处理添加地址超链
    private void doAddressTypeHyperlink(int i) {
        int addressIndex = i;
        for (int j = 0; j < addressNameList.size(); j++) {
            // Marker i's geocoded address is compared, ignoring case, with each input address;
            // each match j runs hyperlink j, because hyperlinks are stored in input-address order.
            if (IFComparatorUtils.equals(addressNameList.get(j).toLowerCase(), markersNameList.get(addressIndex).toLowerCase())) {
                doHyperlink(j);
            }
        }
    }//method end

    /**
     * 处理地图超链
     */
    private void doHyperlink(int index) {
        if (IFStringUtils.isNotEmpty(hyperlink.get(index))) {
            try {
                JSONArray hyperlinkJa = new JSONArray(hyperlink.get(index));
                // The chart glyph class is loaded through IFPluginUtils.getDexClass and its
                // doHyperlink4Gis is called by reflection with the Class object as receiver; any
                // failure, including bad JSON, is only logged.
                Class c = IFPluginUtils.getDexClass(context, "com.fr.android.chart.IFChartGlyph");
                if (c != null) {
                    Method doHyperlinkM = c.getMethod("doHyperlink4Gis", android.content.Context.class, org.mozilla.javascript.Context.class, Scriptable.class, String.class, JSONArray.class, String.class);
                    doHyperlinkM.invoke(c, context, jsCx, parentScope, sessionID, hyperlinkJa, widgetName);
                }
            } catch (Exception e) {
                IFLogger.error("Error in new JSONArray Hyperlink");
            }
        }
    }//method end


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        // A null result or any error code counts as a failure; the address is dropped and the next
        // one is requested.
        if (geoCodeResult == null
                || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // Earlier failures already dropped their tooltips, so the current address's tooltip
            // sits right after those of the successful addresses.
            int lastIndex = markersList.size();
            if (lastIndex >= 0 && lastIndex < tooltipContent.size()) {
                tooltipContent.remove(lastIndex);
            }
            resolveSingleBaiduAddress();
        } else {
            LatLng latLng = geoCodeResult.getLocation();
            // A successful result adds its marker, address and label together, so their lists stay
            // the same length.
            addressLatLngList.add(latLng);
            builder.include(latLng);

            OverlayOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(IFResourceUtil.getDrawableId(context, "icon_gismap")));
            markersList.add((Marker) baiduMap.addOverlay(options));
            markersNameList.add(geoCodeResult.getAddress());
            optionsOverLayList.add(options);
            resolvePointLabels(latLng, geoCodeResult);

            // The map is redrawn after each address, so markers appear one by one as results
            // arrive.
            initOverlay();
            resolveSingleBaiduAddress();

        }
    }

    /**
     * 处理标签
     */
    private void resolvePointLabels(LatLng latLng, GeoCodeResult geoCodeResult) {
        String address = geoCodeResult.getAddress();
        // A label is drawn only when the returned address equals an input address exactly and has
        // non-empty label text.
        if (addressNameList.contains(address)) {
            if (pointLabelMap.containsKey(address) && IFStringUtils.isNotEmpty(pointLabelMap.get(address))) {
                OverlayOptions options = new TextOptions()
                        .position(latLng)
                        .fontColor(Color.WHITE)
                        .bgColor(Color.rgb(85, 148, 255))
                        .fontSize(IFHelper.pcPix2MobilePix(IFContextHelper.getDeviceContext(), 11))
                        .typeface(Typeface.create("SimSun", Typeface.NORMAL))
                        .zIndex(POINT_LABEL_ZINDEX)
                        .text(" " + pointLabelMap.get(address) + " ");
                // The label is only appended to the options; it is drawn on the next initOverlay.
                optionsOverLayList.add(options);
            }
        }
    }

    private void initOverlay() {
        LatLngBounds llb = builder.build();
        // The map is centred on the bounds of all points so far, and then zoomToSpan fits them.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llb.getCenter()));
        IFOverLayManager overlayManager = new IFOverLayManager(baiduMap);
        overlayManager.setData(optionsOverLayList);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
        // The click listener is registered again on each redraw.
        initMarkerClick(context);

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    public int getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public int getLayoutHeight() {
        return layoutHeight;
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public void setReportFromZoom(boolean reportFromZoom) {
        // The double-tap zoom is added only when this map is not itself the zoomed view, both
        // widget name and session ID are set, the device is in portrait and a zoom activity class
        // is available.
        if (this.baiduMap != null) {
            if (!reportFromZoom) {
                if (!IFStringUtils.isEmpty(widgetName) && !IFStringUtils.isEmpty(sessionID)) {
                    if (IFDeviceUtils.isPortrait(context)) {
                        if (IFPluginUtils.getZoomActivityClass() != null) {
                            this.baiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
                                @Override
                                public void onMapDoubleClick(LatLng latLng) {
                                    // The session ID and widget name are passed so the zoom
                                    // activity can find the same widget.
                                    Intent intent = new Intent(context, IFPluginUtils.getZoomActivityClass());
                                    intent.putExtra("sessionID", sessionID);
                                    intent.putExtra("widgetName", widgetName);
                                    context.startActivity(intent);
                                }//method end
                            });
                        }
                    }
                }
            }
        }
    }//method end


}
