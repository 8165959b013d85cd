/*
 * Feeds a BaiduMap overlay manager from a plain list of OverlayOptions, which setData replaces as
 * a whole. The list starts empty. Both click callbacks return false, so marker and polyline clicks
 * are reported as not handled.
 */
package com.fr.android.chart;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于绘制标记
 */
public class IFOverLayManager extends OverlayManager {

    private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap 该覆盖物管理器的获取百度地图管理器
     */
    public IFOverLayManager(BaiduMap baiduMap) {
        super(baiduMap);

    }

    /**
     * 获得覆盖物数据
     *
     * @return 覆盖物数据
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return optionsList;
    }

    /**
     * 监听到Marker被点击
     *
     * @param marker 被点击的标记
     * @return 是否处理了该点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public void setData(List<OverlayOptions> options) {
        // Keeps the given list itself, so later changes by the caller show up in
        // getOverlayOptions.
        this.optionsList = options;
    }

    /**
     * 监听到Polyline被点击
     *
     * @param polyline 被点击的折线
     * @return 是否处理了该点击事件
     */
    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }


}
