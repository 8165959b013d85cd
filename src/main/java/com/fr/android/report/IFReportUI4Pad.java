/*
 * Builds the report view of one page for pads. The constructor stores the show type, the local
 * flag and the owning content controller. It then reads the page JSON, handles the action bar and
 * builds the widget tree, in that order. The widget tree is a vertical sub layout, a frozen-column
 * layout and a horizontal scroll view, followed by the refresh page, block widgets, grid report
 * indexes and cell report ids.
 */
package com.fr.android.report;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.fr.android.stable.IFReportShowType;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The report UI of a viewed page: the frozen and body grids of the page inside the pull-to-refresh
 * main page.
 */
public class IFReportUI4Pad extends IFReportUI {

    protected IFReportContentUI contentUI;
    /**
     * The page comes from the local history (an offline copy) rather than from the server.
     */
    protected boolean fromLocal;

    public IFReportUI4Pad(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String uiTitle, JSONObject pageJSON, String sessionID,
                          IFReportShowType showType, IFReportContentUI contentUI, int entryinfoid, int showWidth, int showHeight) {
        // Pages built through this constructor count as coming from the server, since fromLocal is
        // false.
        this(context, jsCx, scope, uiTitle, pageJSON, sessionID, showType, false, contentUI, entryinfoid, showWidth, showHeight);
    }

    public IFReportUI4Pad(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String uiTitle, JSONObject pageJSON, String sessionID,
                          IFReportShowType showType, boolean fromLocal, IFReportContentUI contentUI, int entryinfoid, int showWidth, int showHeight) {
        super(context, jsCx, scope, sessionID, uiTitle, entryinfoid, showWidth, showHeight);
        this.showType = showType;
        this.fromLocal = fromLocal;
        this.contentUI = contentUI;
        setOrientation(VERTICAL);
        initParas(pageJSON);
        initActionBar(context);
        // The context doubles as the hyperlink handler only when it implements
        // IFHyperLinkDynamicHandler; otherwise null is passed.
        initWidget(context, jsCx, scope, sessionID, context instanceof IFHyperLinkDynamicHandler ? (IFHyperLinkDynamicHandler) context : null);
    }

    @Override
    protected void initActionBar(Context context) {
        // With a non-Activity context actionBar4Report is left as it was.
        if (context instanceof Activity) {
            actionBar4Report = ((Activity) context).getActionBar();
            // The bar is hidden only when showToolbar is false and the activity has a bar.
            if (actionBar4Report != null && !showToolbar) {
                actionBar4Report.hide();
            }
        }
    }

    @Override
    protected void initWidget(Context context, org.mozilla.javascript.Context cx, Scriptable scope, String sessionID, IFHyperLinkDynamicHandler dynamicHandler) {
        // These containers are created before initRefreshMainPage and initAllWidgetWithBlock run.
        sub = new LinearLayout(context);
        sub.setOrientation(VERTICAL);
        frozenColLayout = new LinearLayout(context);
        frozenColLayout.setOrientation(VERTICAL);
        horizontalScrollView = new com.fr.android.ui.IFHorizontalScrollView(context);
        initRefreshMainPage();
        initAllWidgetWithBlock(context, cx, scope, sessionID, dynamicHandler);
        setReportIndex4Grid();
        setCellReportId();
    }

    @Override
    protected boolean isOrientationPortrait() {
        // This reads the current configuration on every call, so it follows rotations; any
        // non-portrait value, including undefined, gives false.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
