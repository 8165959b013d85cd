/*
 * Keeps static registries of live charts, keyed by chart ID. One map holds IFChartGlyph charts and
 * one holds IFJSJavaScriptInterface charts. A session map links each session ID to the list of
 * chart IDs installed under it. Installing a chart stores it in its map and records its ID under
 * its session. Releasing a session removes every chart recorded under it and calls release on the
 * script interface charts. Parameter and form events find their target charts by matching
 * substrings of the chart IDs and pass the new value on to them.
 */
package com.fr.android.chart;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.script.IFJSJavaScriptInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IFChartManager {
    /**
     * Neither chart map is synchronized; only the session updates in addSessionID hold the class
     * lock.
     */
    private static HashMap<String, IFChartGlyph> idsCharts = new HashMap<String, IFChartGlyph>();
    private static HashMap<String, IFJSJavaScriptInterface> idsNewCharts = new HashMap<String, IFJSJavaScriptInterface>();
    private static Map sessionIds = new ConcurrentHashMap();

    /**
     * Length of the "__index__" marker that chartGetIDIndex skips.
     */
    private static final int PREFIX_LENGTH = 9;
    /**
     * Once more than this many sessions are recorded, addSessionID drops all of them before adding
     * the next.
     */
    private static final int MAX_SOURCE_SIZE = 1000;

    /**
     * Empties both chart maps without calling release and leaves the session lists in place.
     */
    public static void clearAllMapsLoad(){
        idsCharts.clear();
        idsNewCharts.clear();
    }

    public static void releaseAllChartsWithSessionID(String sID){
        if(!IFStringUtils.isEmpty(sID) && getSessionIds().containsKey(sID)){
            // A list can hold the same chart ID more than once, because addSessionID appends
            // without checking; the containsKey guards make repeated IDs harmless.
            ArrayList ids = (ArrayList) sessionIds.get(sID);
            int count = ids == null ? 0 : ids.size();

            for(int i = 0; i < count; i++) {
                String id = (String)ids.get(i);

                if(idsCharts.containsKey(id)) {
                    idsCharts.remove(id);
                }

                if(idsNewCharts.containsKey(id)){
                    if(idsNewCharts.get(id) != null){
                        // Script interface charts are released before removal; glyph charts are
                        // only removed from the map.
                        idsNewCharts.get(id).release();
                    }
                    idsNewCharts.remove(id);
                }
            }
            getSessionIds().remove(sID);
        }
    }
    private static Map getSessionIds(){
        if(sessionIds == null) {
            sessionIds = new ConcurrentHashMap();
        }
        return sessionIds;
    }

    public static void addSessionID(String sID, String cId){
        // A null or empty sID is skipped by the empty check below.
        synchronized (IFChartManager.class){
            // Example: with 1001 sessions recorded, the next call clears every session list, so
            // releaseAllChartsWithSessionID can no longer find the charts installed under those
            // sessions.
            if(getSessionIds().size() > MAX_SOURCE_SIZE) {
                getSessionIds().clear();
            }
            if(!IFStringUtils.isEmpty(sID)){
                if(getSessionIds().get(sID) == null){
                    getSessionIds().put(sID, new ArrayList());
                }
                ((ArrayList)getSessionIds().get(sID)).add(cId);
            }
        }
    }

    public static void chartInstall(IFChartGlyph cg, String chartID, String sessionID){
        if(!IFStringUtils.isEmpty(chartID)){
            // The first glyph installed under an ID is kept; a later glyph with the same ID is not
            // stored, but its ID is still added to the session.
            if(!idsCharts.containsKey(chartID)){
                idsCharts.put(chartID, cg);
            }
            addSessionID(sessionID, chartID);
        }
    }

    public static void chartInstall(IFJSJavaScriptInterface cg, String chartID, String sessionID){
        if(!IFStringUtils.isEmpty(chartID)){
            // A new script interface chart replaces any existing one under the same ID, and the
            // old one's release is called first.
            if(idsNewCharts.containsKey(chartID)){
                idsNewCharts.get(chartID).release();
            }
            idsNewCharts.put(chartID, cg);
            addSessionID(sessionID, chartID);
        }
    }

    public static IFChartGlyph getChartGlyph(String chartID){
        return idsCharts.get(chartID);
    }

    public static IFJSJavaScriptInterface getNewChart(String chartID){
        return idsNewCharts.get(chartID);
    }

    public static String[] chartGetIDIndex(String charId){
        String second = "";
        // Example: "Chart__abc__index__3" gives second "3" and leaves "Chart__abc", whose text
        // after the first "__" gives first "abc"; an ID without the "Chart" prefix is returned
        // whole as first.
        if(charId.indexOf("__index__") >= 0){
            second = charId.substring(charId.indexOf("__index__")+ PREFIX_LENGTH, charId.length());
            charId = charId.substring(0, charId.indexOf("__index__"));
        }

        String first = charId;
        if(charId.indexOf("Chart") == 0){
            if(charId.indexOf("__") >= 0){
                first = charId.substring(charId.indexOf("__") + 2, charId.length());
            }
        }

        return new String[]{first, second};
    }

    public static void changeParameter(String parameterID, String parameter, String value){


        String chartId = "";
        // The search key is the parameter ID and the parameter name joined by "__", with a
        // trailing "__" added for IDs that start with "Cells".
        parameterID = parameterID+"__"+parameter;
        if(parameterID.startsWith("Cells")){
            parameterID += "__";
        }
        // When several chart IDs contain the key, the last one iterated wins, and HashMap
        // iteration order is not defined; with no match, the lookup uses the empty ID, which
        // chartInstall never stores, so nothing is updated.
        for (Object item:idsCharts.keySet()) {
            if(item.toString().indexOf(parameterID) >= 0) {
                chartId = item.toString();
            }
        }
        IFChartGlyph cg = IFChartManager.getChartGlyph(chartId);

        if(null != cg){
            cg.dealChartAjax(value);
        }
    }

    /*
     * 将模版中form元素的选中项传送给图表
     */
    public static void changeParameter4Form(String formName,String eventValue){
        // Every chart of either kind whose ID contains the form name receives the event value, and
        // its painter, if one is found, reloads its widget title.
        Set<String> chartIDs = idsCharts.keySet();
        for (String chartID:chartIDs) {
            if(chartID.contains(formName)){
                IFChartGlyph cg = IFChartManager.getChartGlyph(chartID);

                if(null != cg){
                    cg.dealChartAjax4Form(eventValue);
                    IFChartPainter painter = IFChartPainterManager.getChartPainterWithID(cg.getChartPainterID());
                    if(painter != null){
                        painter.reloadWidgetTitle(eventValue);
                    }
                }
            }
        }

        chartIDs = idsNewCharts.keySet();
        for(String chartID : chartIDs){
            if(chartID.contains(formName)){
                IFJSJavaScriptInterface jsInterface = IFChartManager.getNewChart(chartID);
                if(null != jsInterface){
                    jsInterface.dealChartAjax4Form(eventValue);
                    IFChartPainter painter = IFChartPainterManager.getChartPainterWithID(jsInterface.getChartPainterID());
                    if(painter != null){
                        painter.reloadWidgetTitle(eventValue);
                    }
                }
            }
        }
    }

}
