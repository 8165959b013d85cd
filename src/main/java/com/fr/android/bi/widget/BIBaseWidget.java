/*
 * Base for BI widgets. When loading ends, it builds the view by running initData, initContainer
 * and initView in that order, then wraps the resulting container in a title layout or adds it
 * directly. It also keeps the container's height in line with the widget size and title. The
 * drill, linkage, filter and text hooks of the widget interface do nothing or return null here, so
 * subclasses override only what they support.
 */
package com.fr.android.bi.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.fr.android.bi.utils.IFBIRelateInterface;
import com.fr.android.stable.IFHelper;
import com.fr.android.ui.IFBIWidgetInterface;
import com.fr.android.ui.IFWidget;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public abstract class BIBaseWidget extends IFWidget implements IFBIWidgetInterface{
    public final static int MIN_HEIGHT = 140;
    public final static int MAX_HEIGHT = 350;
    public final static int PADDING = 5;

    //是否显示title
    protected boolean showTitle;
    protected LinearLayout container;
    protected IFBIRelateInterface relateInterface;//有可能为null

    public BIBaseWidget(Context context, org.mozilla.javascript.Context jsCx,
                      Scriptable scope, JSONObject widgetOptions, String tplname,
                      int showWidth, int showHeight, int level, boolean enabled) {
        super(context, jsCx, scope, widgetOptions, tplname, showWidth,
                showHeight, level, enabled);
    }

    @Override
    protected void initView4WidgetWhenLoadEnd(Context context, JSONObject options) {
        // Null options build nothing.
        if (options == null) {
            return;
        }
        View renderer = null;
        renderer = createRenderer(context, jsCx, options);
        if (renderer != null) {
            AbsoluteLayout.LayoutParams absParam = null;
            // When isBaiduGisMap holds, the widget is placed absolutely at startX and startY
            // (default 0) with chartWidth and chartHeight, which read as 0 when absent.
            if (isBaiduGisMap(options)) {
                int startX = options.optInt("startX", 0);
                int startY = options.optInt("startY", 0);
                int chartWidth = options.optInt("chartWidth");
                int chartHeight = options.optInt("chartHeight");
                absParam = new AbsoluteLayout.LayoutParams(chartWidth, chartHeight, startX, startY);
                this.setLayoutParams(absParam);
            }

            // When the title layout is shown, initTitleLayout is responsible for adding renderer
            // to this widget.
            if (shouldShowTitleLayout()) {
                initTitleLayout(context, renderer, widgetTitle);
            } else {
                addView(renderer);
            }

        }
    }

    /**
     * The container is created here but not added; initView fills it and the caller attaches it.
     */
    private void initContainer() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.LTGRAY);
        container = new LinearLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContainerHeight()));
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);

    }

    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context jsCx, JSONObject widgetOptions) {
        // The order matters: BIBaseTable.initData sets showTitle, which getContainerHeight reads
        // when initContainer sizes the container, and initView adds its views to that container.
        this.initData();
        this.initContainer();
        this.initView();
        return container;
    }

    /**
     * Acts only once the container exists, and clears the padding of this widget, not of the
     * container.
     */
    public void hidePadding() {
        if(container != null) {
            this.setPadding(0,0,0,0);
        }
    }

    /**
     * 获取widget的container的高度
     * @return 高度
     */
    protected int getContainerHeight() {
        // showHeight less 5 dp of padding, and less another 30 dp for the title bar when a title
        // is shown. If dip2px turns 5 dp into 10 px and 30 dp into 60 px, a showHeight of 400
        // gives 330.
        int height = showHeight - IFHelper.dip2px(getContext(),(float)PADDING);
        if (showTitle) {
            height -= IFHelper.dip2px(getContext(), (float) 30d);
        }
        return height;
    }

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public void setText(String text) {

    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setValue(String val) {

    }

    @Override
    public void changeDimenInvalidate(int showWidth, int showHeight,
                                      boolean isAnchorLeft, boolean isAnchorTop) {
        // Does nothing until createRenderer has made the container; after that, the new size is
        // stored and the height recomputed so a shown title keeps its 30 dp.
        if (container != null) {
            this.showWidth = showWidth;
            this.showHeight = showHeight;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = getContainerHeight();
            params.width = showWidth;
            container.setLayoutParams(params);
        }
    }

    @Override
    public String getWidgetName() {
        // Reads the name key, while getBIWidgetId reads widgetName, so the two can return
        // different values.
        return widgetOptions != null ? widgetOptions.optString("name") : "";
    }

    @Override
    public JSONObject getRelateOptions(String widgetName, String value) {
        return null;
    }

    @Override
    public JSONObject getCateDrillInfo(String tagName) {
        return null;
    }

    @Override
    public JSONObject getSeriesDrillInfo(String tagName) {
        return null;
    }

    @Override
    public void showDrillMessage(String message) {
    }

    @Override
    public void doCateDrillUp(JSONObject drillInfo) {
    }

    @Override
    public void doSeriesDrillUp(JSONObject drillInfo) {
    }

    @Override
    public void doCateDrillDown(JSONObject drillInfo, JSONObject value) {
    }

    @Override
    public void doSeriesDrillDown(JSONObject drillInfo, JSONObject value) {
    }

    @Override
    public void doRelate(JSONObject where) {

    }

    @Override
    public void doFilterParameter(JSONObject arrays) {

    }

    @Override
    public void doFilterDimensions(JSONObject dimensions, JSONObject view, JSONObject sort) {

    }

    @Override
    public void setRelateInterface(IFBIRelateInterface relateInterface) {
        this.relateInterface = relateInterface;
    }

    @Override
    public String getBIWidgetId() {
        return widgetOptions.optString("widgetName");
    }

}
