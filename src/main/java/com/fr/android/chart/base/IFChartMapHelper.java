package com.fr.android.chart.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The maps loaded so far, by name, kept apart for SVG maps and image maps, so that each map is
 * loaded from the server once per process.
 */
public class IFChartMapHelper {

    private static IFChartMapHelper instance;

    private final Map<String, IFChartMapAttr> svgMaps = new HashMap<String, IFChartMapAttr>();
    private final Map<String, IFChartMapAttr> imageMaps = new HashMap<String, IFChartMapAttr>();

    private IFChartMapHelper() {
    }

    public static synchronized IFChartMapHelper getInstance() {
        if (instance == null) {
            instance = new IFChartMapHelper();
        }
        return instance;
    }

    private Map<String, IFChartMapAttr> getMaps(boolean isSvgMap) {
        return isSvgMap ? svgMaps : imageMaps;
    }

    public synchronized IFChartMapAttr getMapAttr(String mapName, boolean isSvgMap) {
        return mapName == null ? null : getMaps(isSvgMap).get(mapName);
    }

    public synchronized void addMap(String mapName, IFChartMapAttr mapAttr, boolean isSvgMap) {
        if (mapName != null && mapAttr != null) {
            getMaps(isSvgMap).put(mapName, mapAttr);
        }
    }

    public synchronized boolean hasMap(String mapName, boolean isSvgMap) {
        return getMapAttr(mapName, isSvgMap) != null;
    }
}
