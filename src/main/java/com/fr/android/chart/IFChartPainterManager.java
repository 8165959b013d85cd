/*
 * Static registry that maps painter IDs to painters and to the glyphs built for them. A current
 * painter ID decides which painter changeChartSelect, getCurrentShowIndex and getCurrentGlyphs act
 * on. Entries stay until clearAllMaps, which leaves the current ID unchanged. Both maps are plain
 * HashMaps without locking.
 */
package com.fr.android.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IFChartPainterManager {
    /**
     * Raw list type; addChartGlyph puts only IFChartGlyph instances in it.
     */
    private static HashMap<String, List> chartGlyphsMap = new HashMap<String, List>();
    private static HashMap<String, IFChartPainter> chartCollectorMap = new HashMap<String, IFChartPainter>();
    private static String currentChartPainterID = "";

    public static void clearAllMaps() {
        chartGlyphsMap.clear();
        chartCollectorMap.clear();
    }

    /**
     * Appends without checking for duplicates, so adding the same glyph twice lists it twice.
     */
    public static void addChartGlyph(String chartPainterID, IFChartGlyph chartGlyph) {
        if (chartGlyphsMap.containsKey(chartPainterID)) {
            chartGlyphsMap.get(chartPainterID).add(chartGlyph);
        } else {
            List<IFChartGlyph> chartCollectors = new ArrayList<IFChartGlyph>();
            chartCollectors.add(chartGlyph);
            chartGlyphsMap.put(chartPainterID, chartCollectors);
        }
    }

    /**
     * Returns a new array, empty for an unknown ID, so callers can iterate without null checks and
     * changing it leaves the stored list alone.
     */
    public static IFChartGlyph[] getChartGlyphs(String chartPainterID) {
        IFChartGlyph[] result;
        if (chartGlyphsMap.containsKey(chartPainterID)) {
            List<IFChartGlyph> chartCollectors = chartGlyphsMap.get(chartPainterID);
            result = chartCollectors.toArray(new IFChartGlyph[chartCollectors.size()]);
        } else {
            result = new IFChartGlyph[0];
        }

        return result;
    }

    /**
     * Ignored when no painter is registered under the current ID.
     */
    public static void changeChartSelect(int selectIndex) {
        String chartPainterID = currentChartPainterID;
        if (chartCollectorMap.containsKey(chartPainterID)) {
            IFChartPainter chartPainter = chartCollectorMap.get(chartPainterID);
            if (chartPainter != null) {
                chartPainter.showChartGlyphByIndex(selectIndex);
            }
        }
    }

    /**
     * Returns 0 when no painter is registered, the same as a painter showing its first glyph.
     */
    public static int getCurrentShowIndex() {
        String chartPainterID = currentChartPainterID;
        if (chartCollectorMap.containsKey(chartPainterID)) {
            IFChartPainter chartPainter = chartCollectorMap.get(chartPainterID);
            if (chartPainter != null) {
                return chartPainter.getDefaultShowIndex();
            }
        }

        return 0;
    }

    public static IFChartPainter getChartPainterWithID(String chartPainterID) {
        if (chartCollectorMap.containsKey(chartPainterID)) {
            return chartCollectorMap.get(chartPainterID);
        }

        return null;
    }

    /**
     * A later painter with the same ID replaces the earlier one.
     */
    public static void addChartCollector(String chartPainterID, IFChartPainter chartPainter) {
        if (chartCollectorMap.containsKey(chartPainterID)) {
            chartCollectorMap.remove(chartPainterID);//避免重复
        }
        chartCollectorMap.put(chartPainterID, chartPainter);
    }

    public static IFChartGlyph[] getCurrentGlyphs() {
        return getChartGlyphs(currentChartPainterID);
    }

    public static String getCurrentChartPainterID() {
        return currentChartPainterID;
    }

    public static void setCurrentChartPainterID(String currentChartPainterID) {
        IFChartPainterManager.currentChartPainterID = currentChartPainterID;
    }
}
