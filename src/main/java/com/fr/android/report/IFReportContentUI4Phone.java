/*
 * Shows a report on a phone, reusing the pad controller and changing how the screen is laid out.
 * The title and an up arrow go into the activity's action bar, and the report sits in a vertical
 * root layout. When the report has more than one page, showContentPaneView adds a page bar under
 * it. The parameter pane is built to fill this view. Confirming it resets or refreshes the page
 * caches, stores the page count and cached data, removes the pane, and passes the data on to
 * loadReportComplete.
 */
package com.fr.android.report;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.base.IFEntryNode;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.report.event.SelectListener;
import com.fr.android.utils.IFContextManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * The report page controller on a phone: the title goes to the activity's action bar, and the
 * parameter pane fills the screen in front of the report until it is confirmed.
 */
public class IFReportContentUI4Phone extends IFReportContentUI4Pad {

    public IFReportContentUI4Phone(IFReportActivity activity, IFEntryNode node, String titleName, Map<String, String> para) {
        super(activity, node, titleName, para);
    }

    /**
     * The cache-taking super constructor gets only the title and cache, so the entry node and
     * parameters are assigned here.
     */
    public IFReportContentUI4Phone(IFReportActivity activity, IFEntryNode node, String titleName, Map<String, String> para, IFBaseViewCacheValue viewCache) {
        super(activity, titleName, viewCache);
        this.node = node;
        this.parameters = para;
    }

    protected IFReportContentUI4Phone(Context context, String url, String titleName, Map<String, String> para) {
        super(context, url, titleName, para);
    }

    protected IFReportContentUI4Phone(Context context, String titleName, IFBaseViewCacheValue viewCache) {
        super(context, titleName, viewCache);
    }

    @Override
    protected void initRootPaneAndTitleActionBar(Context context) {
        // The context must be an Activity or this cast throws; a missing action bar just leaves
        // the title unset.
        ActionBar actionBar = ((Activity) context).getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(uiTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The root layout is what the page bar is later added to, so it must exist before
        // showContentPaneView runs.
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(root);
    }

    /**
     * A report of several pages gets a page bar under it: previous, "page/pages" (opens the page
     * chooser) and next.
     */
    @Override
    protected void showContentPaneView() {
        super.showContentPaneView();
        // Only a report with more than one page gets the bar; with getTotalPages() of 1 the report
        // is left as the super class laid it out.
        if (reportUI != null && getTotalPages() > 1) {
            if (reportUI.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                // Height 0 with weight 1 lets the report take whatever height the bar leaves,
                // keeping the bar on screen below it.
                reportUI.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            root.addView(createPageBar(getContext()));
        }
    }

    private View createPageBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        Button previous = new Button(context);
        previous.setText(IFInternationalUtil.getString(context, "fr_previous_page"));
        // Page indices start at 1, so on page 1 the previous button is disabled.
        previous.setEnabled(currentPageIndex > 1);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPreviousPage();
            }
        });
        TextView pages = new TextView(context);
        // The label shows the overall page number from getReportTotalIndex for the current sheet
        // and page, followed by the total page count.
        pages.setText(getReportTotalIndex(reportSheetIndex, currentPageIndex) + "/" + getTotalPages());
        // Padding is in pixels and keeps the label apart from the two buttons.
        pages.setPadding(24, 0, 24, 0);
        pages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPageChooser();
            }
        });
        Button next = new Button(context);
        next.setText(IFInternationalUtil.getString(context, "fr_next_page"));
        // Next stays enabled while the current index is below the totalPages field, so on page 3
        // of 3 it is disabled.
        next.setEnabled(currentPageIndex < totalPages);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextPage();
            }
        });
        bar.addView(previous);
        bar.addView(pages);
        bar.addView(next);
        return bar;
    }

    @Override
    public void justInitParameterUI(JSONObject dataPageObject) {
        // The pane gets the JavaScript context and scope, the base URL, show type and entry id, so
        // it can evaluate and submit the parameters.
        parameterUI = new IFParameterUI(getContext(), jsCx, parentScope, dataPageObject, getBaseUrl(), getShowType(), getEntryID());
        parameterUI.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parameterUI.setSelectListener(new SelectListener() {
            public void onOK(JSONObject dataPageObject) {
                // A null result is ignored, and the pane stays on screen.
                if (dataPageObject != null) {
                    // During a refresh the layout state is switched instead of clearing the cached
                    // page images for this report.
                    if (IFContextManager.isDoingRefresh()) {
                        changeLayoutState(true);
                    } else {
                        IFReportCachePages.clearPageCaches(getReportOnlyOneID4CacheImage());
                    }
                    // A missing "reportTotalPage" counts as a single page.
                    totalPages = dataPageObject.optInt("reportTotalPage", 1);
                    cachePageData(dataPageObject);
                    cacheShowValueData(dataPageObject);
                    // The pane is removed before the report loads so the report is not hidden
                    // behind it.
                    removeView(parameterUI);
                    loadReportComplete(dataPageObject, sessionID);
                }
            }

            public void onCancel() {
                doWhenParameterUICancel();
            }
        });
    }

    public IFParameterUI getParameterUI() {
        return parameterUI;
    }

    /**
     * Takes the parameter pane out of this view so that a rebuilt content UI can show it.
     */
    public void removeParameterUI() {
        // The pane exists only after justInitParameterUI has run, hence the null check.
        if (parameterUI != null) {
            removeView(parameterUI);
        }
    }
}
