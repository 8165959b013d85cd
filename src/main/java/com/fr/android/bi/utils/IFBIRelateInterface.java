package com.fr.android.bi.utils;

import org.json.JSONObject;

import java.util.List;

/**
 * Linkage between BI widgets: a chart point (widget id, series, category) or a table cell (its
 * filter and the ids of the target widgets) asks the dashboard to filter the linked widgets.
 */
public interface IFBIRelateInterface {

    void doRelate(String id, String series, String category);

    void doTableRelate(JSONObject filter, List<String> ids);
}
