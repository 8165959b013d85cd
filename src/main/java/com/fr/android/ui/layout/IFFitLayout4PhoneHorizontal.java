/*
 * Builds a landscape phone fit layout that shows one widget per page in a CoreFitLayoutViewPager.
 * initWidgetsInLayout filters the layout's items down to visible entries whose type can go full
 * screen, keeps them in horizontalWidgets and passes their count to the pager. createWidget then
 * builds the widget for one index, sized to the whole display minus YSHIFT dip. createRenderer
 * creates the pager once and also stores it in the base class's layout field.
 */
package com.fr.android.ui.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.stable.IFHelper;
import com.fr.android.ui.IFWidget;
import com.fr.android.ui.layout.core.CoreFitLayoutHorizontal;
import com.fr.android.ui.layout.core.CoreFitLayoutViewPager;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFWidgetFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFFitLayout4PhoneHorizontal extends IFFitLayoutAbstractPhone {
    private JSONObject options;
    /**
     * Same pager object as the base class's layout field, which this field hides; createRenderer
     * assigns both so base methods such as setLayoutScrollListener reach it.
     */
    private CoreFitLayoutViewPager layout;
    /**
     * Holds the item entries that passed the filter, as they were before optionsConverter
     * unwrapped them; a pager index is a position in this array.
     */
    private JSONArray horizontalWidgets;
    /**
     * Dip amount taken off the display height for every page's widget.
     */
    private static final int YSHIFT = 35;

    public IFFitLayout4PhoneHorizontal(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID, int layoutWidgetW,
                                 int layoutWidgetH, final int entryInfoID) throws JSONException {
        super(context, cx, parentScope, options, sessionID, layoutWidgetW, layoutWidgetH, entryInfoID);
        // The base constructor has already called this method once; this second call rebuilds
        // horizontalWidgets from the same options while this class's constructor is running.
        initWidgetsInLayout(context, options);
    }

    protected void initWidgetsInLayout(Context context, JSONObject options) {
        this.options = options;
        this.horizontalWidgets = new JSONArray();
        JSONArray widgets = options.optJSONArray("items");

        for (int i = 0; i < widgets.length(); i++) {
            JSONObject item = optionsConverter(widgets.optJSONObject(i));
            // An entry is dropped if its unwrapped options are skipped (null, no type, invisible,
            // or a label with an empty value) or if its type cannot be shown full screen.
            if (skipWidget(item) || !IFWidgetFactory.canFullScreen(item.optString("type"))) {
                continue;
            }
            horizontalWidgets.put(widgets.optJSONObject(i));
        }
        layout.setWidgetNumber(horizontalWidgets.length());
        if (layout != null) {
            layout.notifyDataSetChanged();
        }
        // Reloads every widget of the session with its default parameters once the widget list is
        // set.
        IFLinkManager.reloadAllWidgetWithDefaultPara(sessionID);
    }

    public IFWidget createWidget(Context context, final int i) {
        int h = 0;
        int w = 0;
        if(this.getContext() != null){
            final DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
            // If there is no context, both sizes stay 0. Example: heightPixels 1080, with 35 dip
            // converting to 105 px, gives h = 975, while w is the full widthPixels.
            h = dm.heightPixels - IFHelper.dip2px(context, YSHIFT);
            w = dm.widthPixels;
        }

        // Index i must fall within horizontalWidgets; optionsConverter unwraps a wrapper entry to
        // its first child, while the title below is read from the wrapper itself.
        JSONObject item = optionsConverter(horizontalWidgets.optJSONObject(i));

        String type = item.optString("type");
        IFWidget widget = null;

        try {
            item.put("widget_title", optionsConverterTitle(horizontalWidgets.optJSONObject(i)));
            item.put("height", h);
            item.put("width", w);
            // Each page shows its single widget at the top-left corner of the page.
            item.put("x", 0);
            item.put("y", 0);
        } catch (JSONException e) {
        }

        widget = IFWidgetFactory.createWidget(context, jsCx, parentScope, item, getSessionID(), entryInfoID, appRelayout);
        if (widget == null) {
            return null;
        }
        if (widget != null) {
            initWidget(widget, item);
            // The layout params carry the type along with the same full-page size that was written
            // into the options.
            CoreFitLayoutHorizontal.LayoutParams lp = new CoreFitLayoutHorizontal.LayoutParams(type, w, h);
            widget.setLayoutParams(lp);
            widget.fireEvent("afterinit");
            setWidgetBackground(widget, item);
        }

        return widget;
    }

    protected void setWidgetBackground(IFWidget widget, JSONObject item) {
        JSONObject layoutBackground = item.optJSONObject("widgetBackground");
        if (layoutBackground != null) {
            // The pane's second argument is the inverse of appRelayout.
            widget.setBackgroundDrawable(new IFFormUIBackgroundPane(layoutBackground, !appRelayout));
        }
    }

    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {

        if (layout == null) {
            // Created on the first call only; later calls return the same pager.
            layout = new CoreFitLayoutViewPager(context, sessionID, this);
            super.layout = layout;
        }
        return layout;
    }

    public void setAbsHeight(final int height) {
        if (layout == null) {
            return;
        }
    }

    public void jump2Widget(String widgetId) {
        // indexWidget gives a negative index when the id is not found, and then the pager does not
        // move.
        int index = IFLinkManager.indexWidget(widgetId, sessionID);
        if (index >= 0 && layout != null) {
            layout.changeChosenID(index);
        }
    }
}
