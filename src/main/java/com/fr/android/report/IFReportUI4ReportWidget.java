/*
 * Shows a report block inside a form. The show type is always VIEW and the widget name is stored.
 * The action bar is left alone, and the widget tree is built like the pad UI's but without cell
 * report ids. setDimension later resizes both this view and its main page.
 */
package com.fr.android.report;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.fr.android.stable.IFReportShowType;
import com.fr.android.ui.IFHorizontalScrollView;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The report UI of a report block inside a form: the block's page in the given size, without an
 * action bar of its own.
 */
public class IFReportUI4ReportWidget extends IFReportUI {

    public IFReportUI4ReportWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String uiTitle, JSONObject pageJSON, String sessionID,
                                   IFHyperLinkDynamicHandler dynamicHandler, int entryinfoid, int showWidth, int showHeight, String widgetName) {
        super(context, jsCx, scope, sessionID, uiTitle, entryinfoid, showWidth, showHeight);
        // The block is always shown read-only, whatever the page JSON holds.
        this.showType = IFReportShowType.VIEW;
        this.widgetName = widgetName;
        setOrientation(VERTICAL);
        initParas(pageJSON);
        initActionBar(context);
        initWidget(context, jsCx, scope, sessionID, dynamicHandler);
    }

    /**
     * This is left empty so that a block never looks up or hides the hosting activity's action
     * bar.
     */
    @Override
    protected void initActionBar(Context context) {
    }

    @Override
    protected void initWidget(Context context, org.mozilla.javascript.Context cx, Scriptable scope, String sessionID, IFHyperLinkDynamicHandler dynamicHandler) {
        sub = new LinearLayout(context);
        sub.setOrientation(VERTICAL);
        frozenColLayout = new LinearLayout(context);
        frozenColLayout.setOrientation(VERTICAL);
        horizontalScrollView = new IFHorizontalScrollView(context);
        initRefreshMainPage();
        initAllWidgetWithBlock(context, cx, scope, sessionID, dynamicHandler);
        // Unlike the pad UI, setCellReportId is not called here.
        setReportIndex4Grid();
    }

    /**
     * The block is resized with its form widget.
     */
    public void setDimension(int width, int height) {
        // The size fields are updated before the layout params, so later reads see the new size.
        this.showWidth = width;
        this.showHeight = height;
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The main page is resized only once it exists; before that only this view changes size.
        if (mainBasePage != null) {
            mainBasePage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }

    @Override
    protected boolean isOrientationPortrait() {
        // Any non-portrait configuration, including undefined, counts as not portrait.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
