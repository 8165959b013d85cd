package com.fr.android.bi.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.fr.android.bi.utils.IFBIDrillListener;
import com.fr.android.bi.utils.IFBIDrillTableHelper;
import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.bi.utils.bridge.IFBIDrillAbstract;
import com.fr.android.bi.utils.bridge.IFBIDrillTableImplement;
import com.fr.android.bi.widget.table.model.IFBIGroupTableExpander;
import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.utils.OnRowClickedListener;
import com.fr.android.bi.widget.table.utils.OnRowLongClickedListener;
import com.fr.android.bi.widget.table.view.IFBIComplexTableView;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * BI group table: row groups down a frozen left column with pinned group headers. A tap on a
 * group opens or closes it (the open groups go to the server as the row "expander"), a long press
 * drills the row dimension, and a tap on a linked cell filters the linked widgets.
 */
public class BIGroupTable extends BIBaseTable {

    /**
     * Told when a linked cell is tapped, with the dimension the cell belongs to.
     */
    public interface TableRelateInterface {
        void doRelate(String dimensionName, IFBITableCell cell);
    }

    /**
     * initView runs inside the super constructor, so these are made on first use.
     */
    private IFBIGroupTableExpander expander;
    private IFBIDrillAbstract drillImp;

    public BIGroupTable(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject widgetOptions,
                        String tplname, int showWidth, int showHeight, int level, boolean enabled) {
        super(context, jsCx, scope, widgetOptions, tplname, showWidth, showHeight, level, enabled);
    }

    @Override
    protected void initView() {
        int padding = IFHelper.dip2px(getContext(), 4f);
        IFBIComplexTableView complexTableView = new IFBIComplexTableView(getContext());
        tableView = complexTableView;
        container.setPadding(padding, padding, padding, padding);
        container.addView(tableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (tableData != null) {
            tableView.setDataSource(tableData);
        }
        complexTableView.setRowClickedListener(new OnRowClickedListener() {
            @Override
            public void onRowClicked(IFBITableCell cell) {
                toggleGroup(cell);
            }
        });
        complexTableView.setRowLongClickedListener(new OnRowLongClickedListener() {
            @Override
            public void onRowLongClicked(IFBITableCell cell) {
                showDrill(cell);
            }
        });
        complexTableView.setTableRelateInterface(new TableRelateInterface() {
            @Override
            public void doRelate(String dimensionName, IFBITableCell cell) {
                if (relateInterface != null) {
                    IFBIUtils.doTableRelate(dimensionName, cell, relateInterface, tableData);
                }
            }
        });
    }

    private IFBIGroupTableExpander getExpander() {
        if (expander == null) {
            expander = new IFBIGroupTableExpander();
        }
        return expander;
    }

    private IFBIDrillAbstract getDrillImp() {
        if (drillImp == null) {
            drillImp = new IFBIDrillTableImplement(widgetOptions);
            // the table drills its rows alone: the dimensions in use are its own
            drillImp.setRelateDriller(drillImp);
        }
        return drillImp;
    }

    /**
     * Opens or closes the group and loads the page again with the open groups as
     * "expander": {"x": {"type": all open, "value": [open group tree]}}.
     */
    private void toggleGroup(IFBITableCell cell) {
        if (cell.isSummary() || cell.getLevel() >= tableData.getMaxLevel() - 1) {
            return;
        }
        getExpander().adjust(cell);
        try {
            JSONObject rows = new JSONObject();
            rows.put("type", tableData.isOpenRowNode());
            rows.put("value", getExpander().toJSONArray());
            JSONObject expanderJSON = widgetOptions.optJSONObject("expander");
            if (expanderJSON == null) {
                expanderJSON = new JSONObject();
            }
            expanderJSON.put("x", rows);
            widgetOptions.put("expander", expanderJSON);
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
        fetchData();
    }

    private void showDrill(final IFBITableCell cell) {
        IFBIDrillTableHelper.showDrillDialog(getContext(), this, IFBIDrillTableHelper.TYPE_DRILL_TARGET_CATE, cell.getText(),
                new IFBIDrillListener() {
                    @Override
                    public void doDrill(JSONObject drillFilter, JSONObject drill) {
                        if (drillFilter == null) {
                            return;
                        }
                        filter = IFBIUtils.mergeFilters(filter, drillFilter);
                        keepFilter();
                        widgetOptions = getDrillImp().createDrillDownOption(widgetOptions, widgetOptions.optJSONObject("clicked"), drillFilter, drill);
                        gotoPage(1);
                    }

                    @Override
                    public void doDrillUp(JSONObject drillFilter) {
                        filter = IFBIUtils.removeLastFilter(filter);
                        keepFilter();
                        widgetOptions = getDrillImp().createDrillUpOption(widgetOptions, widgetOptions.optJSONObject("clicked"));
                        gotoPage(1);
                    }
                });
    }

    /**
     * The request sends widgetOptions, so the drilled filter is kept there.
     */
    private void keepFilter() {
        try {
            widgetOptions.put("filter", filter);
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }

    @Override
    public JSONObject getCateDrillInfo(String dimensionId) {
        return getDrillImp().getDrillInfo(widgetOptions, dimensionId);
    }
}
