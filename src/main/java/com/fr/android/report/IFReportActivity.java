/*
 * Builds the report screen from the launching intent. It collects request parameters, then picks a
 * pad or phone content view and hands it the node title and the parameter map. On phone, a second
 * call that finds a content view already present either lays it out again or replaces it with a
 * new one. The replacement carries over the cached write cells, the cache value and the parameter
 * panel. The "writeData" extra is applied last, to whichever view is current.
 */
package com.fr.android.report;

import android.content.Intent;

import com.fr.android.base.IFEntryNode;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.utils.IFContextManager;
import com.fr.android.write.IFWriteDataNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表界面
 */
public class IFReportActivity extends IFBaseReportViewActivity {

    // 重载初始化
    @Override
    protected void initViewContentUI() {
        // Parameters are gathered before any view exists so they can be passed to whichever
        // content view constructor is chosen below.
        Map<String, String> parameterMap = getParametersFromHyperlinkIntent();

        initActivityServerUrl();

        // A missing node gives an empty title instead of a null one.
        String titleName = node == null ? "" : node.getText();

        if (IFContextManager.isPad()) {
            reportContentUI = new IFReportContentUI4Pad(this, node, titleName, parameterMap);
            this.setContentView(reportContentUI);
        } else {
            // A non-null content view means the view is being initialised again; the pad branch
            // above always builds a fresh view instead.
            if (reportContentUI != null) {
                if (reportContentUI.isNowPrameterOrPageUI()) {
                    reportContentUI.requestLayout();
                } else {
                    // The old view's write lists and cache value are read before it is replaced,
                    // so cell input the user entered can be applied to the new view.
                    List<IFWriteDataNode> tempSList = reportContentUI.getsList();
                    List<IFWriteDataNode> tempVList = reportContentUI.getvList();
                    List<IFWriteDataNode> tempEveryCells = reportContentUI.getCacheEveryCellValueList();
                    IFBaseViewCacheValue temp = reportContentUI.getBaseViewCacheValue();

                    // The parameter panel must be detached from the old view before the new view
                    // is built with the same cache value.
                    cacheSaveParameterUI(temp);
                    reportContentUI = new IFReportContentUI4Phone(this, node, titleName, parameterMap, temp);
                    reportContentUI.resetWithBaseCacheVaue();
                    reportContentUI.applyCacheCells(tempSList, tempVList, tempEveryCells);
                    this.setContentView(reportContentUI);
                }
            } else {
                reportContentUI = new IFReportContentUI4Phone(this, node, titleName, parameterMap);
                this.setContentView(reportContentUI);
            }
        }
        // Runs after every branch, so in the requestLayout case the existing view receives the
        // write data.
        String writeData = getIntent().getStringExtra("writeData");
        if(IFStringUtils.isNotEmpty(writeData)) {
            reportContentUI.setWriteData(writeData);
        }
    }

    @Override
    protected boolean isEditParameterUI() {
        return reportContentUI != null && reportContentUI.isNowPrameterOrPageUI();
    }

    /**
     * Only a phone view's parameter panel is kept. It is removed from the old view even when temp
     * is null, and in that case it is not stored anywhere.
     */
    protected void cacheSaveParameterUI(IFBaseViewCacheValue temp) {
        if (reportContentUI instanceof IFReportContentUI4Phone) {
            IFParameterUI paraUI = ((IFReportContentUI4Phone) reportContentUI).getParameterUI();
            ((IFReportContentUI4Phone) reportContentUI).removeParameterUI();
            if (temp != null) {
                temp.setParameterUI(paraUI);
            }
        }
    }

    @Override
    protected String getTestViewName() {
        // Reads the node straight from the intent extra rather than the node field, returning ""
        // when the extra is absent.
        IFEntryNode initialNode = getIntent().getParcelableExtra("node");
        return initialNode != null ? initialNode.getText() : "";
    }

    @Override
    protected Map<String, String> getParametersFromHyperlinkIntent() {
        Intent intent = getIntent();
        // An absent intent yields an empty map. Otherwise "reportlet" comes from the "tpl" extra,
        // "id" from the node, and then the entries parsed from the "para" extra are added.
        Map<String, String> parameterMap = new HashMap<String, String>();
        if (intent != null) {
            String tpl = intent.getStringExtra("tpl");
            if (IFStringUtils.isNotEmpty(tpl)) {
                parameterMap.put("reportlet", tpl);
            }

            if (node != null) {
                parameterMap.put("id", node.getId() + "");
                // An ANILI node turns off paging with __bypagesize__=false and records a
                // Report/view monitor event.
                if (node.getShowType() == IFReportShowType.ANILI) {
                    parameterMap.put("__bypagesize__", "false");
                    IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Report", "view"));
                }
            }

            String para = getIntent().getStringExtra("para");
            IFWebHelper.putParaStringIntMaps(para, parameterMap);
            // A parsed op=view records the same event, so an ANILI node whose para also has
            // op=view records it twice.
            if (parameterMap.containsKey("op") && IFComparatorUtils.equals(parameterMap.get("op"), "view")) {
                IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Report", "view"));
            }
        }
        return parameterMap;
    }
}
