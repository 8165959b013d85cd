/*
 * Enumerates map chart kinds with their integer codes. parse caches values() on first use and
 * returns the constant whose code matches; any unmatched code, such as 7, falls back to
 * Map_Normal.
 */
package com.fr.android.chart.base;

import com.fr.android.ifbase.IFComparatorUtils;

public enum IFChartMapType {
    Map_Normal(0),
    Map_Bubble(1),
    Map_Pie(2),
    Map_Column(3);

    private static IFChartMapType[] mapTypes;

    private int mapType;
    IFChartMapType(int mapType) {
        this.mapType = mapType;
    }

    public static IFChartMapType parse(int mapType) {
        if (mapTypes == null) {
            mapTypes = IFChartMapType.values();
        }

        for (IFChartMapType type : mapTypes) {
            if (IFComparatorUtils.equals(Integer.valueOf(mapType), Integer.valueOf(type.mapType))) {
                return type;
            }
        }

        return Map_Normal;
    }
}
