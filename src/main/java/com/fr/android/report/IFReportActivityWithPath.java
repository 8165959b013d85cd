/*
 * Variant of the report screen that opens a report from a URL rather than an entry node. The URL,
 * the title and the parameters all come from intent extras, and path-based pad or phone content
 * views are built from them. An "op=view" in the URL, or an op=view entry in the parameters, is
 * turned into __bypagesize__=false after a view monitor event is recorded. Drill-down registration
 * uses the path form.
 */
package com.fr.android.report;

import android.content.Intent;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.utils.IFContextManager;
import com.fr.android.write.IFWriteDataNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFReportActivityWithPath extends IFReportActivity {


    @Override
    protected void addDrilledToManager() {
        // Registers drilled reports with the path-based method in place of the base one.
        addDrilledToManager4Path();
    }

    @Override
    protected void initViewContentUI() {
        // The "url" extra must be present, because contains is called on it without a null check.
        String url = getIntent().getStringExtra("url");
        // A plain substring replace: for example "a.cpt&op=view" becomes
        // "a.cpt&__bypagesize__=false".
        if (url.contains("op=view")) {
            url = url.replace("op=view", "__bypagesize__=false");
        }

        // The server address is set from the rewritten URL before any content view is built.
        initActivityServerUrlWithPath(url);

        String titleName = getIntent().getStringExtra("title");

        Map<String, String> parameterMap = getParametersFromHyperlinkIntent();

        if (IFContextManager.isPad()) {
            reportContentUI = new IFReportContentUI4PadWithPath(this, url, titleName, parameterMap);
            this.setContentView(reportContentUI);
        } else {
            // Same phone re-initialisation as the base activity, but it builds path views and
            // never applies a "writeData" extra.
            if (reportContentUI != null) {
                if (reportContentUI.isNowPrameterOrPageUI()) {
                    reportContentUI.requestLayout();
                } else {
                    List<IFWriteDataNode> tempSList = reportContentUI.getsList();
                    List<IFWriteDataNode> tempVList = reportContentUI.getvList();
                    List<IFWriteDataNode> tempEveryCells = reportContentUI.getCacheEveryCellValueList();
                    IFBaseViewCacheValue temp = reportContentUI.getBaseViewCacheValue();

                    cacheSaveParameterUI(temp);
                    reportContentUI = new IFReportContentUI4PhoneWithPath(this, url, titleName, parameterMap, temp);
                    reportContentUI.resetWithBaseCacheVaue();
                    reportContentUI.applyCacheCells(tempSList, tempVList, tempEveryCells);
                    this.setContentView(reportContentUI);
                }
            } else {
                reportContentUI = new IFReportContentUI4PhoneWithPath(this, url, titleName, parameterMap);
                this.setContentView(reportContentUI);
            }
        }
    }

    @Override
    protected String getTestViewName() {
        // Returns the raw "url" extra, before the op=view rewrite.
        return getIntent().getStringExtra("url");
    }


    @Override
    protected Map<String, String> getParametersFromHyperlinkIntent() {
        Intent intent = getIntent();
        // Entries from the "parameters" extra come first, then the reportlet is checked against
        // them. For example {op=view, a=1} ends as {a=1, __bypagesize__=false}.
        Map<String, String> parameterMap = new HashMap<String, String>();
        if (intent != null) {
            String para = intent.getStringExtra("parameters");
            if (IFStringUtils.isNotEmpty(para)) {
                IFWebHelper.putParaStringIntMaps(para, parameterMap);
            }

            String reportlet = intent.getStringExtra("reportlet");
            if (IFStringUtils.isNotEmpty(reportlet)) {
                IFWebHelper.checkReportletInHypers(reportlet, parameterMap);
            }
            if (parameterMap.containsKey("op") && IFComparatorUtils.equals(parameterMap.get("op"), "view")) {
                IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Report", "view"));
                parameterMap.remove("op");
                parameterMap.put("__bypagesize__", "false");
            }
        }
        return parameterMap;
    }
}
