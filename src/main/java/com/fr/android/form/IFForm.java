/*
 * Abstract FrameLayout base for a form view. It holds the JavaScript context and scope, the
 * session ID and the display size used to build the root IFLayout into main. The constructor
 * registers an IFFormLinkHelper with IFLinkManager under the session ID. Widgets are then looked
 * up by name within that session, as getValueByName and doRefreshLinkedWidget do. Filter and
 * collect actions go to an optional IFFormOperator. Subclasses must create main before
 * oldFromCompat runs and must supply isOrientationPortrait. release detaches the views and clears
 * the layout references.
 */
package com.fr.android.form;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.base.IFBaseViewActivity;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.data.IFWidgetLinkHandler;
import com.fr.android.parameter.ui.uitools.IFToolBar;
import com.fr.android.report.event.IFFormOperator;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.IFLayout;
import com.fr.android.ui.layout.IFLayoutFactory;
import com.fr.android.ui.pull2refresh.IFPull2RefreshLayout;
import com.fr.android.ui.pull2refresh.IFPull2RefreshListener;
import com.fr.android.utils.IFFormLinkHelper;
import com.fr.android.utils.IFLinkManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/***
 * 填报表
 */
public abstract class IFForm extends FrameLayout implements IFWidgetLinkHandler {

    /**
     * Passed unchanged to IFLayoutFactory whenever a layout is built.
     */
    protected int entryinfoid;

    /**
     * Used by initFormBackground when no body background is found.
     */
    protected static final String DefaultBackgroundColor = "rgba(243,247,252,1.0)";//默认背景色
    protected LinearLayout main;

    protected TextView bubble;

    protected LinearLayout drawArea;

    protected IFPull2RefreshLayout pull2RefreshLayout;

    /**
     * getResult and onFragReturn call it directly, so they need a layout to have been built and
     * must not run after release.
     */
    protected IFLayout newLayout;// 新版填报表的root节点

    protected Context jsCx;
    protected Scriptable parentScope;
    protected String sessionID;
    protected String uiTitle;

    protected boolean isFavourite;

    protected IFFormOperator operator;

    /**
     * Codes accepted by showErrorMessage; any other value shows nothing.
     */
    protected static final int ERROR_DATA_EMPTY = 1;
    protected static final int ERROR_OLD_VERSION = 2;
    protected int showWidth;

	protected int showHeight;

    protected List<String> bubbleLinkWidgets;//气泡关联的控件名称

    public IFForm(android.content.Context context, Context jsCx, Scriptable parentScope,
            String uiTitle, String sessionID, boolean isFavourite, int entryinfoid, int showWidth,
    		int showHeight) {
        super(context);
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        this.sessionID = sessionID;
        this.entryinfoid = entryinfoid;
        this.uiTitle = uiTitle;
        this.isFavourite = isFavourite;
        this.showWidth = showWidth;
        this.showHeight = showHeight;
        setBackgroundColor(Color.WHITE);
        // 给每个报表添加一个helper用于处理UI之间的联动关系
        IFLinkManager.addHelper(sessionID, new IFFormLinkHelper(this));
        // 控件监控区域添加Form类型
        IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Form","Form"));
    }

    public void getResult(int message, String val, String parentSessionID) {
        newLayout.getResult(message, val, parentSessionID);
    }

    protected void initRefreshLayout() {
        // Only builds and configures the layout; it is not added to any view here.
        pull2RefreshLayout = new IFPull2RefreshLayout(getContext());
        pull2RefreshLayout.setSmallHintHeight();
        pull2RefreshLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pull2RefreshLayout.setRefreshListener(new IFPull2RefreshListener() {

            @Override
            public void doRefresh() {
                if (getContext() instanceof IFBaseViewActivity) {
                    ((IFFormActivity)(getContext())).doRefresh();
                }
            }
        });
    }

    /**
     * Returns the widgetBackground of the first item whose el is named "BODY". It returns null,
     * with nothing further checked, as soon as an item has no el. It also returns null when no
     * BODY item exists or BODY has no background.
     */
    protected JSONObject getWidgetBackground(JSONArray items) {
        JSONObject background = null;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject el = item.optJSONObject("el");
            if (el == null) {
                return null;
            }
            if (IFComparatorUtils.equals(el.optString("widgetName"),
                    "BODY")) { // 获取form_body的 widgetBackground
                background = el.optJSONObject("widgetBackground");
                break;
            }
        }
        return background;
    }


    public void notifyRefreshEnd(boolean enable) {

    }

    public IFToolBar getBottomBar() {
        return null;
    }

    public void onFragReturn(String content) {
        newLayout.onFragReturn(content);
    }

	@Override
	public void doRefreshLinkedWidget(final Map<String, String> depParaMap, List<String> widgetNames) {
        if (widgetNames == null) {
            return;
        }

        for (String widgetName : widgetNames) {
            IFWidget widget = IFLinkManager.getWidget(widgetName, sessionID);
            if (widget == null) {
                continue;
            }
            widget.reset();
            widget.setDepParaMap(depParaMap);
            widget.setNeedRefresh(true);
        }
    }

    /**
     * 旧版本填报表兼容
     */
    protected void oldFromCompat(JSONObject data) {
        // The whole data object is passed as the layout source. A null result adds nothing, and a
        // non-null one needs main to exist already.
        newLayout = IFLayoutFactory.createLayout(getContext(), jsCx, parentScope, data, sessionID,
                showWidth, showHeight, entryinfoid);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (newLayout != null) {
            newLayout.setLayoutParams(lp);
            main.addView(newLayout);
        }
    }

    /**
     * Empty data shows a toast for 1000 ms, while an old-format form shows its message through
     * IFUIMessager.info.
     */
    protected void showErrorMessage(int type) {
        switch (type) {
            case ERROR_DATA_EMPTY:
                String m = getContext().getString(
                        IFResourceUtil.getStringId(getContext(), "fr_no_data"));
                IFUIMessager.toast(getContext(), m, 1000);
                break;
            case ERROR_OLD_VERSION:
                m = getContext().getString(
                        IFResourceUtil.getStringId(getContext(),
                                "fr_earlier_form_not_supported"));
                IFUIMessager.info(getContext(), m);
                break;
        }
    }

    /**
     * A null background becomes an object with only the default color; the JSONException from put
     * is ignored. A non-null argument is returned unchanged.
     */
    public JSONObject initFormBackground(JSONObject bg) {
        if (bg == null) {
            bg = new JSONObject();
            try {
                bg.put("color", DefaultBackgroundColor);
            } catch (JSONException e) {}
        }
        return bg;
    }

    protected abstract boolean isOrientationPortrait();

    public void setPullRefreshEnable(boolean enable) {

    }

    public void setOperator(IFFormOperator operator) {
        this.operator = operator;
    }

    public IFFormOperator getOperator() {
        return this.operator;
    }

    public void doFilter() {
        if (operator != null) {
            operator.doFilter();
        }
    }


    public void doCollection() {
        if (operator != null) {
            operator.doCollection();
        }
    }

    public void doShare() {
        if (operator != null) {
        }
    }

    public IFWidget getWidgetByName(String name) {
        return IFLinkManager.getWidget(name, sessionID);
    }

    public String getValueByName(String name) {
        IFWidget widget = getWidgetByName(name);
        // An unknown name yields an empty string rather than null.
        return widget == null ? "" : widget.getValue();
    }

	public void checkToolBarVisible(boolean isCollect) {
	}
	
	/**
	 * Removes all child views and drops references to main, drawArea and newLayout. The link
	 * helper registered in the constructor is left in place.
	 */
	public void release(){
		removeAllViews();
		main = null;
		drawArea = null;
		newLayout = null;
		
	}

    public void filterBIParameter(JSONObject biParam){
    }

    public void filterBIDimensions(String type, JSONObject dims, JSONObject newWi, JSONObject wiWithDs){
    }
}
