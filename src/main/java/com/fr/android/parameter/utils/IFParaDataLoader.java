/*
 * Builds the request parameters for the report server's option lookups and hands each request to
 * IFNetworkHelper with an op and cmd from the constants below. Each public method starts from one
 * of two parameter sets: widgetParams names a parameter widget, and cellParams names a fill-in
 * cell by column, row and sheet index. It may then add paging (putPage) or a "filter" keyword, and
 * fires one asynchronous request. Replies return through a callback: pageCallback passes them to
 * the editor's setData, filterCallback to getFilteredData, and the two offline-copy methods use
 * the caller's own callback. No state is kept between calls, because each call builds a fresh map.
 */
package com.fr.android.parameter.utils;

import android.content.Context;

import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the options of a parameter editor from the report server. A report parameter is named by
 * its widget name (op=fr_dialog); a widget in a fill-in cell by its cell and sheet (op=fr_write).
 * Every reply is an array of {text, value} options ({id, text, value, hasChildren} nodes for a
 * tree) and goes back to the editor: a page of options to setData, search results to
 * getFilteredData.
 */
public class IFParaDataLoader {
    /**
     * The op picks the server service: the parameter dialog for parameter widgets, or the write
     * service for widgets inside fill-in cells.
     */
    static final String OP_PARAMETER = "fr_dialog";
    static final String OP_WRITE = "fr_write";
    /**
     * The cmd picks the reply shape: a flat list of options, or a whole tree of nodes.
     */
    static final String CMD_DATA = "widget_getdata";
    static final String CMD_TREE = "widget_gettree";

    private IFParaDataLoader() {
    }

    /**
     * Requests options startIndex to limitIndex of a named parameter widget. It uses the helper
     * variant that takes the Context, and the reply goes to the editor through setData.
     */
    public static void loadData(Context context, String widgetName, int startIndex, int limitIndex, String host, String sessionID,
                                String dependence, final IFParaBaseEditor editor) {
        Map<String, String> map = widgetParams(widgetName, sessionID, dependence);
        putPage(map, startIndex, limitIndex);
        IFNetworkHelper.loadJSONArrayAsyncWithWaitDialog(host, OP_PARAMETER, CMD_DATA, map, pageCallback(editor), context);
    }

    /**
     * Sends no paging keys, only the keyword as "filter". There is no Context here, so the helper
     * variant without one is used, and results go to getFilteredData.
     */
    public static void loadFilterData(String widgetName, String keyword, String host, String sessionID, String dependence,
                                      final IFParaBaseEditor editor) {
        Map<String, String> map = widgetParams(widgetName, sessionID, dependence);
        map.put("filter", keyword);
        IFNetworkHelper.loadJSONArrayAsync(host, OP_PARAMETER, CMD_DATA, map, filterCallback(editor));
    }

    /**
     * Makes the same paged request as loadData, but the widget is located by col, row and
     * reportIndex instead of by name, and the request goes to the write op.
     */
    public static void loadSubmitData(Context context, String host, String sessionID, String dependence, int startIndex, int limitIndex,
                                      int col, int row, int reportIndex, final IFParaBaseEditor editor) {
        Map<String, String> map = cellParams(sessionID, dependence, col, row, reportIndex);
        putPage(map, startIndex, limitIndex);
        IFNetworkHelper.loadJSONArrayAsyncWithWaitDialog(host, OP_WRITE, CMD_DATA, map, pageCallback(editor), context);
    }

    /**
     * Unlike loadSubmitData, the cell parameters here also carry widgetName, so a filter request
     * names both the cell and the widget.
     */
    public static void loadSubmitFilterData(String widgetName, String host, String sessionID, String keyword, String dependence,
                                            int col, int row, int reportIndex, final IFParaBaseEditor editor) {
        Map<String, String> map = cellParams(sessionID, dependence, col, row, reportIndex);
        map.put("widgetName", widgetName);
        map.put("filter", keyword);
        IFNetworkHelper.loadJSONArrayAsync(host, OP_WRITE, CMD_DATA, map, filterCallback(editor));
    }

    /**
     * The whole tree of a fill-in cell's tree widget, for the offline copy.
     */
    public static void autoLoadNode4Write(String host, String sessionID, String dependence, int col, int row, int reportIndex,
                                          Callback<JSONArray> callback) {
        // Sends no paging keys, so the tree command is asked for every node at once, and the reply
        // goes to the caller's callback instead of an editor.
        IFNetworkHelper.loadJSONArrayAsync(host, OP_WRITE, CMD_TREE, cellParams(sessionID, dependence, col, row, reportIndex), callback);
    }

    /**
     * One page of a fill-in cell widget's options, for the offline copy.
     */
    public static void loadData4Write(String host, String sessionID, String dependence, int startIndex, int limitIndex,
                                      int col, int row, int reportIndex, Callback<JSONArray> callback) {
        // Uses the same keys as loadSubmitData, but the reply goes to the supplied callback, so no
        // editor is involved.
        Map<String, String> map = cellParams(sessionID, dependence, col, row, reportIndex);
        putPage(map, startIndex, limitIndex);
        IFNetworkHelper.loadJSONArrayAsync(host, OP_WRITE, CMD_DATA, map, callback);
    }

    /**
     * Returns a new map on every call, so callers can add keys without touching any other request.
     */
    private static Map<String, String> widgetParams(String widgetName, String sessionID, String dependence) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("widgetName", widgetName);
        map.put("sessionID", sessionID);
        map.put("dependence", dependence);
        return map;
    }

    /**
     * The map holds only strings, so the integers are sent in decimal form: col 2, row 4 and
     * reportIndex 0 become "2", "4" and "0".
     */
    private static Map<String, String> cellParams(String sessionID, String dependence, int col, int row, int reportIndex) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionID", sessionID);
        map.put("dependence", dependence);
        map.put("col", String.valueOf(col));
        map.put("row", String.valueOf(row));
        map.put("reportIndex", String.valueOf(reportIndex));
        return map;
    }

    /**
     * Both bounds are written exactly as given; their order is not checked here.
     */
    private static void putPage(Map<String, String> map, int startIndex, int limitIndex) {
        map.put("startIndex", String.valueOf(startIndex));
        map.put("limitIndex", String.valueOf(limitIndex));
    }

    /**
     * The final editor is captured per call, so each asynchronous reply reaches the editor that
     * made that request.
     */
    private static Callback<JSONArray> pageCallback(final IFParaBaseEditor editor) {
        return new Callback<JSONArray>() {
            @Override
            public void load(JSONArray result) {
                editor.setData(result);
            }
        };
    }

    /**
     * Kept separate from pageCallback so the editor receives search results through a different
     * method from loaded pages.
     */
    private static Callback<JSONArray> filterCallback(final IFParaBaseEditor editor) {
        return new Callback<JSONArray>() {
            @Override
            public void load(JSONArray result) {
                editor.getFilteredData(result);
            }
        };
    }
}
